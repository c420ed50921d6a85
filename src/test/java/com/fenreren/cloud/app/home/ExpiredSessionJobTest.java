/*
 * Signs a user in, has the stub server expire that user's tokens, and starts the new home page as
 * a splash start would, so its token refresh meets the refusal. The test waits for the one-button
 * dialog whose text is token_invalid_hint and clicks its OK. It then scans the started intents for
 * the phone login page and checks that home is finishing and the user type has dropped to Visitor.
 * dialogSaying is polled repeatedly and searches every shown dialog on each call.
 */
package com.fenreren.cloud.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.app.quicklogin.QuickLoginActivity;
import com.fenreren.cloud.util.UserInfoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/**
 * A member whose session the server no longer honours opens the app: the home page's token refresh (GatewayApi
 * POST v1/login/token_refresh) is refused (103), the "sign in again" dialog shows, and its button opens the phone
 * login page (QuickLoginActivity) and closes home.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpiredSessionJobTest {

    @Test
    public void refusedRefreshLeadsToPhoneLogin() {
        Store.User user = JobRoute.signIn("expired13@mail.example");
        // startOnce returns the running stub server; expiring after sign-in leaves the app holding
        // a token the server now refuses.
        StubServer.startOnce().store.expireTokens(user);
        // The splash-page flag is passed under its literal key string.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomePageActivityNew.class)
                .putExtra("com.fenreren.cloud.activity.KEY_FROM_SPLASH_PAGE", true);
        HomePageActivityNew home = Robolectric.buildActivity(HomePageActivityNew.class, start).setup().get();

        String hint = home.getString(R.string.token_invalid_hint);
        assertTrue(JobRoute.settleUntil(() -> dialogSaying(hint) != null));
        dialogSaying(hint).findViewById(R.id.dialog_onebtn_ok).performClick();
        JobRoute.settle(300);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other activities may be started before the login page, so intents are drained until the
        // QuickLoginActivity one; a null left over means it was never started.
        while (next != null && !QuickLoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertTrue(home.isFinishing());
        // After the refusal the cached user type must be Visitor, not a signed-in member.
        assertEquals(UserInfoCache.Visitor, UserInfoCache.getUserType());
    }

    private static Dialog dialogSaying(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView content = d.findViewById(R.id.dialog_onebtn_content);
            // Only a dialog still showing, with the one-button content view and exactly the given
            // text, matches; dialogs without that view are passed over by the null check.
            if (d.isShowing() && content != null && text.equals(content.getText().toString())) return d;
        }
        return null;
    }
}
