package com.fenreren.cloud.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.appstarter.AppStarterActivity;
import com.fenreren.cloud.app.login.GoogleLoginActivity;
import com.fenreren.cloud.app.quicklogin.QuickLoginActivity;
import com.fenreren.cloud.data.io.user.DLUserManager;
import com.fenreren.cloud.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

/**
 * Settings → log out: the server drops the session token (BaseApi api/index.php/user/login_out), the app clears
 * what it kept of the account and goes back to the phone login page; the launcher then opens the login page.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        StubServer server = StubServer.startOnce();
        SPUtils.put("already_agree_use_app", true); // the user agreed to the privacy terms before signing in
        com.fenreren.cloud.app.JobRoute.signIn("logout2@mail.example");
        String token = DLUserManager.getInstance().getUserToken();
        // what App's start does through GameStreamInit.init (App.java is the start part's)
        com.lornelia.base.db.SPController.getInstance().init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SettingActivity.launch(host);
        Activity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();

        com.fenreren.cloud.app.JobRoute.press(settings, "Log out");
        Intent next = null;
        for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(settings).getNextStartedActivity();
        }

        assertNotNull(next);
        assertEquals(QuickLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertNull(server.store.token(token));
        assertEquals("", DLUserManager.getInstance().getUserInfo().getToken());

        // the next start from the launcher asks for a sign-in again instead of reopening home
        Activity launcher = Robolectric.buildActivity(AppStarterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(GoogleLoginActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
