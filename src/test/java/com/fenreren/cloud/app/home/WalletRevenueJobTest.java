/*
 * Checks the wallet's withdraw path into the voice module. A starlight balance of 90 is seeded in
 * the stub store, and the Withdraw press is captured as an intent. That intent is resolved to its
 * target and then built into a real VoiceRevenueActivity, whose star field must show 90.
 */
package com.fenreren.cloud.app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.home.activity.WalletActivity;
import com.lanvivia.voicemodel.ui.activity.VoiceRevenueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/** Wallet → "live earnings": the wallet's withdraw button opens the voice module's revenue screen with the user's earnings. */
@RunWith(RobolectricTestRunner.class)
public class WalletRevenueJobTest {

    @Test
    public void walletsWithdrawButtonOpensTheRevenueScreen() throws Exception {
        Store store = StubServer.startOnce().store;
        Store.User user = JobRoute.signIn("earner@home.example");
        store.voiceAccount(user).starlight = 90;

        WalletActivity wallet = JobRoute.open(WalletActivity.class.getName());
        JobRoute.press(wallet, "Withdraw");
        // The start is read from the application shadow rather than the wallet's. The package
        // manager then resolves it, so an intent that does not name its class outright is still
        // matched to a screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name;
        assertEquals(VoiceRevenueActivity.class.getName(), screen);

        VoiceRevenueActivity revenue = Robolectric.buildActivity(VoiceRevenueActivity.class, next).setup().get();
        TextView star = revenue.findViewById(com.lanvivia.voicemodel.R.id.tv_star);
        // The figure loads asynchronously after setup, so the test waits until the field reads 90.
        JobRoute.settleUntil(() -> "90".contentEquals(star.getText()));
        assertEquals("90", star.getText().toString());
    }
}
