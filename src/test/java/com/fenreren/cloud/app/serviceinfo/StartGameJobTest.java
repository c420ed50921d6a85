package com.fenreren.cloud.app.serviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.testserver.widget.TestServerDialog;
import com.fenreren.cloud.wiget.dialog.HintDialog;
import com.fenreren.cloud.wiget.dialog.recharge.ToBeVipRechargeDialog;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;

import android.os.SystemClock;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The game detail's Start button, as a signed-in user reaches it through beltetra://service_info: the region test
 * measures the stub backend's data centres and names the one picked, the backend gives a server there, the user
 * confirms within the countdown, and the stream is entered; the page then offers the held host's repair. A region picked
 * on the page is the one Start uses. A paid game with no balance offers a recharge instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartGameJobTest.DeviceSleep.class)
public class StartGameJobTest {

    /** SystemClock.sleep waits as on a device (Robolectric's clock jumps at once): the confirm countdown runs in real seconds. */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class DeviceSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Test
    public void startPicksARegionConfirmsTheServerAndEntersTheStream() throws Exception {
        JobRoute.signIn("starter@detail.example");
        Activity page = JobRoute.open("beltetra://service_info?product_code=PRODUCT1");
        page.findViewById(R.id.fl_start).performClick();

        TestServerDialog test = settleUntil(15_000, () -> shown(TestServerDialog.class) != null
                && shown(TestServerDialog.class).findViewById(R.id.testserver_dlg_twobtn).isShown()) ? shown(TestServerDialog.class) : null;
        assertNotNull("the region test names the data centre it picked", test);
        assertTrue(JobRoute.texts(test.getWindow().getDecorView()).contains("East 1"));
        Thread.sleep(1000); // FastClickUtil takes one click a second, app-wide
        test.findViewById(R.id.testserver_dlg_rightBtn).performClick();

        assertTrue(JobRoute.settleUntil(() -> shown(HintDialog.class) != null));
        HintDialog confirm = shown(HintDialog.class);
        assertTrue(JobRoute.texts(confirm.getWindow().getDecorView()).contains("A server in East 1 is ready for you. Start the game before the countdown ends."));
        Thread.sleep(1000);
        confirm.findViewById(R.id.dialog_hint_rightBtn).performClick();

        assertTrue(JobRoute.settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameStreamActivity.class.getName(), launched.getComponent().getClassName());

        // back on the game's page the user holds the host: its repair sets it right
        Activity again = JobRoute.open("beltetra://service_info?product_code=PRODUCT1");
        assertTrue(JobRoute.settleUntil(() -> again.findViewById(R.id.tv_reset_server).isShown()));
        JobRoute.click(again, R.id.tv_reset_server);
        assertTrue(JobRoute.settleUntil(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && JobRoute.texts(ShadowToast.getLatestToast().getView()).contains("The cloud host was repaired. Start the game again.")));
    }

    @Test
    public void aRegionPickedOnTheDetailPageIsTheOneStartUses() throws Exception {
        JobRoute.signIn("picker@detail.example");
        Activity page = JobRoute.open("beltetra://service_info?product_code=PRODUCT1");
        JobRoute.press(page, "Region");
        PopupWindow regions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(regions.getContentView()).contains("South 1")));
        JobRoute.press(regions.getContentView(), "South 1");
        JobRoute.press(shown(HintDialog.class).getWindow().getDecorView(), "OK");
        assertTrue(JobRoute.settleUntil(() -> "Your region is now South 1.".equals(ShadowToast.getTextOfLatestToast())));
        regions.dismiss();
        // the picker opened again marks the region chosen
        JobRoute.press(page, "Region");
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = again.getContentView().findViewById(R.id.recyclerview);
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(rows).contains("South 1")));
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals(JobRoute.texts(rows.getChildAt(i)).contains("South 1"), rows.getChildAt(i).isSelected());
        }
        again.dismiss();

        // Start asks for no region test: the server given is in the region picked
        java.util.Map<String, String> sessions = StubServer.startOnce().store.cloudSessions;
        int before = sessions.size();
        JobRoute.press(page, "Start game");
        assertTrue(settleUntil(15_000, () -> shown(HintDialog.class) != null && JobRoute.texts(shown(HintDialog.class).getWindow().getDecorView())
                .contains("A server in South 1 is ready for you. Start the game before the countdown ends.")));
        // Cancel gives the server back: its session ends
        assertEquals(before + 1, sessions.size());
        JobRoute.press(shown(HintDialog.class).getWindow().getDecorView(), "Cancel");
        assertTrue(JobRoute.settleUntil(() -> sessions.size() == before));
    }

    @Test
    public void aPaidGameWithNoBalanceOffersARecharge() throws Exception {
        JobRoute.signIn("nobeans@detail.example");
        Activity page = JobRoute.open("beltetra://service_info?product_code=PRODUCT2");
        page.findViewById(R.id.fl_start).performClick();
        assertTrue(settleUntil(15_000, () -> shown(TestServerDialog.class) != null
                && shown(TestServerDialog.class).findViewById(R.id.testserver_dlg_twobtn).isShown()));
        Thread.sleep(1000);
        shown(TestServerDialog.class).findViewById(R.id.testserver_dlg_rightBtn).performClick();
        assertTrue(JobRoute.settleUntil(() -> shown(ToBeVipRechargeDialog.class) != null));
        ToBeVipRechargeDialog offer = shown(ToBeVipRechargeDialog.class);
        assertTrue(JobRoute.texts(offer.getWindow().getDecorView()).contains("30¥"));
        Thread.sleep(1000);
        offer.findViewById(R.id.tv_activate_now).performClick();
        // the payment app is absent on this device: nothing is paid, no order is placed
        assertTrue(JobRoute.settleUntil(() -> "Please install WeChat first".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(StubServer.startOnce().store.orders.isEmpty());
    }

    static boolean settleUntil(long millis, java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) JobRoute.settle(100);
        return done.getAsBoolean();
    }

    static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return type.cast(d);
        return null;
    }
}
