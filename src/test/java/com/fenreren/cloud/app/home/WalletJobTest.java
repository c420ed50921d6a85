package com.fenreren.cloud.app.home;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.home.activity.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** beltetra://launch?target=…WalletActivity: the wallet shows the user's balances as the stub backend keeps them. */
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
    }
}
