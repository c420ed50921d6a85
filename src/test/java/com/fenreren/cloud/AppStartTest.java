/*
 * Both tests start the app's first screen against the stub backend, answer its dialogs by button
 * text through JobRoute.press, and wait with Screen.settle. They pass when the consent flag is
 * stored, GoogleLoginActivity is started next and the first screen is finishing.
 */
package com.fenreren.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.appstarter.AppStarterActivity;
import com.fenreren.cloud.util.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.StubServer;

/**
 * The start command (README "Start"): launches the manifest's launcher activity against the stub backend,
 * lets it settle, prints the activity and the texts on screen and saves a PNG of the screen
 * (target/screens/app-start.png); then job 1: agreeing to the privacy dialog stores the consent and
 * routes a logged-out user to the login page; so does Disagree, then Agree and the permission hint.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Starts the stub backend before the first test of the class.
     */
    @BeforeClass
    public static void startBackend() {
        StubServer.startOnce();
    }

    @Test
    public void launcherShowsPrivacyAndAgreeingOpensLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof App);
        // Reads the launcher activity from the manifest, so the first test follows whatever class
        // the manifest names.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String launcherName = launch.getComponent().getClassName();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launcherName);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Gives the screen 1.5 seconds to show its dialogs before the screen is printed and saved.
        Screen.settle(1500);

        Screen.print(activity);
        File png = Screen.savePng(activity, new File("target/screens/app-start.png"));
        System.out.println("Screen saved: " + png.getAbsolutePath());

        // The privacy dialog must be the first dialog on screen. It is matched by class name.
        Dialog privacy = Screen.dialogs().get(0);
        assertEquals("com.fenreren.cloud.wiget.dialog.PrivacyDialog", privacy.getClass().getName());
        JobRoute.press(activity, "Agree");
        Screen.settle(500);

        // The consent flag defaults to false when missing, so this check fails unless Agree
        // actually stored it.
        assertTrue(SPUtils.get("already_agree_use_app", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.fenreren.cloud.app.login.GoogleLoginActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeThenAgreeAndThePermissionHintOpenLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The storage permission is granted before launch. The flow still shows its permission
        // hint, which the second Agree answers.
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // This test builds AppStarterActivity directly rather than the class found in the
        // manifest.
        Activity activity = Robolectric.buildActivity(AppStarterActivity.class, launch).setup().get();
        Screen.settle(1500);

        // Disagree has to bring up the hint dialog, which is the first dialog on screen after it.
        JobRoute.press(activity, "Disagree");
        Dialog hint = Screen.dialogs().get(0);
        assertEquals("com.fenreren.cloud.wiget.dialog.PrivacyHintDialog", hint.getClass().getName());
        JobRoute.press(activity, "Agree");
        JobRoute.press(activity, "Agree"); // the permission hint
        Screen.settle(500);

        assertTrue(SPUtils.get("already_agree_use_app", false));
        // Both routes have to end at the same login page.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.fenreren.cloud.app.login.GoogleLoginActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
