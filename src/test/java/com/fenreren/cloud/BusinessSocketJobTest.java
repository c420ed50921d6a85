package com.fenreren.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.fenreren.cloud.app.JobRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The business websocket: the App's start connects it for the signed-in user; what the server's state pushes
 * reaches the screen the user is on (an announcement is acknowledged, play time running out shows its tip), and
 * after the server drops the connection the app connects again.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessSocketJobTest {

    @Test
    public void startConnectsPushesReachTheScreenAndADroppedSocketReconnects() throws Exception {
        Store store = StubServer.startOnce().store;
        String mail = "socket@found.example";
        Store.User user = JobRoute.signIn(mail);
        long connectedAt = System.currentTimeMillis();
        // the last step of App.onCreate, for a user signed in on an earlier run
        ((App) RuntimeEnvironment.getApplication()).initWebsocket();
        assertTrue(JobRoute.settleUntil(() -> store.connections(user) == 1));
        HomeShellJobTest.openHomeSignedIn(mail);

        Store.Message notice = store.postMessage(user, "Maintenance tonight", "Servers restart at 02:00.");
        assertTrue(JobRoute.settleUntil(() -> notice.delivered));

        store.cloudSessions.put("7001", "session-key"); // an open cloud session with 3 minutes left
        store.playClock.start(user, "7001", 3 * 60);
        assertTrue(JobRoute.settleUntil(() -> "Your play time ends in 3 minutes.".equals(shownTip())));

        // the app connects at most once in 10 s: let that pass, then the server cuts the socket
        while (System.currentTimeMillis() - connectedAt < 10_500) JobRoute.settle(200);
        store.dropConnections(user);
        assertEquals(0, store.connections(user));
        assertTrue(JobRoute.settleUntil(() -> store.connections(user) == 1));
    }

    /** The message of the alert dialog on screen, if one shows. */
    private static String shownTip() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() ? null
                : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }
}
