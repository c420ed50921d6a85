package com.fenreren.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.app.login.GoogleLoginActivity;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.wiget.view.bottomnavigationbar.BottomBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/** Job 3 and the Profile tab's logout (job 5): the home shell a signed-in user lands on after login. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class HomeShellJobTest {

    private static StubServer server;

    @BeforeClass
    public static void startBackend() {
        server = StubServer.startOnce();
    }

    /** The home GoogleLoginActivity opens after a successful sign-in. */
    static HomePageActivityNew openHomeSignedIn(String mail) {
        JobRoute.signIn(mail);
        Screen.settle(1500);
        return (HomePageActivityNew) JobRoute.top();
    }

    /** Robolectric draws no frames, and a pager's page change (a smooth scroll) moves only while frames are drawn: one
     *  frame, as a device draws after the tap, brings the page the tab asked for on screen. */
    private static void drawFrame(android.app.Activity page) {
        android.view.View decor = page.getWindow().getDecorView();
        decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void homeShowsDeviceAndProfileTabsAndLogoutFromProfileReturnsToLogin() throws Exception {
        // what the main thread does not catch (an answer reaching a page that is gone) is kept here instead of printed
        List<Throwable> uncaught = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, error) -> uncaught.add(error));
        HomePageActivityNew home;
        try {
            JobRoute.signIn("home.user@mail.example");
            home = (HomePageActivityNew) JobRoute.top();
            android.view.View devices = home.findViewById(R.id.all_devices_container);
            Screen.settle(1500);
            // the sign-in's home stays the one page: its Device tab is the one it first showed, and nothing went wrong
            assertFalse(home.isFinishing());
            assertTrue(devices.isAttachedToWindow() && home.findViewById(R.id.all_devices_container) == devices);
            assertTrue(uncaught.toString(), uncaught.isEmpty());
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
        Screen.print(home);
        BottomBar bar = home.findViewById(R.id.bottom_bar_home);
        assertEquals(2, bar.getTabSize());
        List<String> texts = Screen.texts(home);
        assertTrue(texts.toString(), texts.contains("Device") && texts.contains("Profile"));
        // the 1.2 s start-up loading dialog has gone; the server's version is not newer: no update dialog
        assertTrue(Screen.dialogs().toString(), Screen.dialogs().isEmpty());

        JobRoute.press(home, "Profile");
        drawFrame(home);
        Screen.settle(500);
        JobRoute.press(home, "Log out");
        Screen.settleUntil(3000, () -> !SPUtils.isLoggedIn());
        assertFalse(SPUtils.isLoggedIn());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoogleLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
