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

    @Test
    public void homeShowsDeviceAndProfileTabsAndLogoutFromProfileReturnsToLogin() throws Exception {
        HomePageActivityNew home = openHomeSignedIn("home.user@mail.example");
        Screen.print(home);
        BottomBar bar = home.findViewById(R.id.bottom_bar_home);
        assertEquals(2, bar.getTabSize());
        List<String> texts = Screen.texts(home);
        assertTrue(texts.toString(), texts.contains("Device") && texts.contains("Profile"));
        // the 1.2 s start-up loading dialog has gone; the server's version is not newer: no update dialog
        assertTrue(Screen.dialogs().toString(), Screen.dialogs().isEmpty());

        JobRoute.press(home, "Profile");
        Screen.settle(500);
        JobRoute.press(home, "Log out");
        Screen.settleUntil(3000, () -> !SPUtils.isLoggedIn());
        assertFalse(SPUtils.isLoggedIn());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoogleLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
