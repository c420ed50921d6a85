package com.fenreren.cloud.app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.home.activity.WalletActivity;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** beltetra://launch?target=…WalletActivity: the wallet shows the user's balances as the stub backend keeps them;
 *  its charge buttons open the recharge page. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    @Test
    public void walletShowsBalancesFromTheBackend() throws Exception {
        Store store = StubServer.startOnce().store;
        Store.User user = JobRoute.signIn("wallet@home4.example");
        store.voiceAccount(user).crystal = 37;

        WalletActivity wallet = JobRoute.open(WalletActivity.class.getName());
        JobRoute.settleUntil(() -> "37".contentEquals(((TextView) wallet.findViewById(R.id.tv_crystal_num)).getText()));
        assertEquals("37", ((TextView) wallet.findViewById(R.id.tv_crystal_num)).getText().toString());
        assertEquals("0", ((TextView) wallet.findViewById(R.id.tv_cloud_bean_num)).getText().toString());

        // both charge buttons open the recharge page (which stays unpaid: the backend never credits anything)
        for (String charge : new String[]{"Recharge", "Recharge crystals"}) {
            JobRoute.press(wallet, charge);
            Intent page = shadowOf(wallet).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(Constant.New_Recharge_Url, page.getStringExtra(WebViewActivity.URL_KEY));
        }
    }
}
