/*
 * Drives the wallet screen against the stub backend. Each test signs a user in through JobRoute,
 * opens WalletActivity, and checks either its text views or the store that StubServer.startOnce
 * returns, so both tests rely on the app's requests landing in that same store. The first test
 * seeds a crystal balance before the page opens, so the screen can only show it by fetching it.
 * The second test follows the recharge page into its pay sheet and reads back the order the stub
 * records.
 */
package com.fenreren.cloud.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** beltetra://launch?target=…WalletActivity: the wallet shows the user's balances as the stub backend keeps them;
 *  its charge buttons open the recharge page. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    @Test
    public void walletShowsBalancesFromTheBackend() throws Exception {
        Store store = StubServer.startOnce().store;
        Store.User user = JobRoute.signIn("wallet@home.example");
        // Seeded before the wallet opens, so the 37 can reach the screen only through the wallet's
        // balance request.
        store.voiceAccount(user).crystal = 37;

        WalletActivity wallet = JobRoute.open(WalletActivity.class.getName());
        // The balance arrives asynchronously: settleUntil keeps running the app until the crystal
        // field reads 37, and the assertion after it reports the actual text if that never
        // happens.
        JobRoute.settleUntil(() -> "37".contentEquals(((TextView) wallet.findViewById(R.id.tv_crystal_num)).getText()));
        assertEquals("37", ((TextView) wallet.findViewById(R.id.tv_crystal_num)).getText().toString());
        // Nothing seeded the cloud bean balance, and the screen is expected to show 0 for it.
        assertEquals("0", ((TextView) wallet.findViewById(R.id.tv_cloud_bean_num)).getText().toString());

        // both charge buttons open the recharge page (which stays unpaid: the backend never credits anything)
        for (String charge : new String[]{"Recharge", "Recharge crystals"}) {
            JobRoute.press(wallet, charge);
            // getNextStartedActivity takes the intent off the queue, so on the second pass only
            // the second button's start is checked.
            Intent page = shadowOf(wallet).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(Constant.New_Recharge_Url, page.getStringExtra(WebViewActivity.URL_KEY));
        }
    }

    @Test
    public void alipayOnTheRechargePagePlacesAnOrderThatStaysUnpaid() throws Exception {
        Store store = StubServer.startOnce().store;
        JobRoute.signIn("alipay@home.example");
        // Counted after sign-in, so the final assertion looks only at toasts raised by the
        // recharge flow itself.
        int toasts = ShadowToast.shownToastCount(); // the login page's welcome
        WalletActivity wallet = JobRoute.open(WalletActivity.class.getName());
        JobRoute.press(wallet, "Recharge crystals");
        // The recorded intent is built into a real WebViewActivity, because Robolectric records
        // starts but does not launch them.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        // the page's charge call opens the pay sheet for its sum; Alipay places the order, which stays unpaid
        page.charge("30", "1");
        JobRoute.settle(500);
        // The pay sheet is a popup window, not a dialog, so it is found through the application
        // shadow's latest popup and pressed through its content view.
        android.view.View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        JobRoute.press(sheet, "Alipay");
        JobRoute.press(sheet, "OK");
        // settleUntil returns false if no order ever arrives, so the test fails here rather than
        // at the get(0) below.
        assertTrue(JobRoute.settleUntil(() -> !store.orders.isEmpty()));
        // The extra settling lets any late response or toast from the order call arrive before the
        // final checks.
        JobRoute.settle(500);
        assertEquals("30", store.orders.get(0).get("amount"));
        assertEquals("alipay", store.orders.get(0).get("pay_type"));
        assertEquals(0, store.orders.get(0).get("status"));
        // An equal count means no toast appeared after sign-in while the order was placed.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
