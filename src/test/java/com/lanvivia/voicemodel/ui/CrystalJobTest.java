package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.app.JobRoute;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.ui.activity.ConvertYundouActivity;
import com.lanvivia.voicemodel.ui.activity.CrystalActivity;
import com.lanvivia.voicemodel.ui.activity.VoiceRevenueActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** beltetra://launch?target=…CrystalActivity (the voice banners' class-name links): the crystal page shows the balance and
 *  the packs, buys one with yundou, and a pack paid by Alipay stays an unpaid order (no Alipay app here). */
@RunWith(RobolectricTestRunner.class)
public class CrystalJobTest {
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    @Test
    public void crystalPageBuysAPackWithYundouAndAnAlipayOrderStaysUnpaid() throws Exception {
        Store store = StubServer.startOnce().store;
        Store.User me = JobRoute.signIn("crystal@voice.example");
        Store.VoiceAccount account = store.voiceAccount(me);
        account.crystal = 20;
        account.withdrawAble = 5;
        // the user's yundou: revenue converted on the revenue page (5 for 6 yundou)
        VoiceRevenueActivity revenue = JobRoute.open(VoiceRevenueActivity.class.getName());
        assertTrue(JobRoute.settleUntil(() -> "5.00".contentEquals(revenue.<TextView>findViewById(R.id.tv_money).getText())));
        JobRoute.press(revenue, "Convert to beans");
        ConvertYundouActivity convert = Robolectric.buildActivity(ConvertYundouActivity.class, shadowOf(revenue).getNextStartedActivity()).setup().get();
        JobRoute.press(convert, "Convert");
        assertTrue(JobRoute.settleUntil(() -> account.withdrawAble == 0));

        CrystalActivity page = JobRoute.open(CrystalActivity.class.getName());
        TextView balance = page.findViewById(R.id.tv_crystal_balance);
        RecyclerView packs = page.findViewById(R.id.rc_recharge), pays = page.findViewById(R.id.rc_pay);
        assertTrue(JobRoute.settleUntil(() -> "20".contentEquals(balance.getText()) && pays.getAdapter().getItemCount() == 2));
        assertEquals(4, packs.getAdapter().getItemCount());
        layOut(pays);
        // yundou is the first way to pay, the first pack (60 crystals for 1) chosen: 6 yundou there
        assertEquals("可用：6云豆", ((TextView) pays.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_do_num)).getText().toString());

        JobRoute.press(page, "Recharge");
        assertTrue(JobRoute.settleUntil(() -> "80".contentEquals(balance.getText())));
        assertEquals(80, account.crystal);
        assertEquals(page.getString(R.string.voice_exchange_yundou_success), ShadowToast.getTextOfLatestToast());
        layOut(pays);
        assertEquals("可用：5云豆", ((TextView) pays.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_do_num)).getText().toString());

        // Alipay: the order's pay page loads (in a 1 px WebView on the page) while the page shows it is loading
        pays.findViewHolderForAdapterPosition(1).itemView.performClick();
        JobRoute.press(page, "Recharge");
        Map<String, Object> order = store.orders.get(store.orders.size() - 1);
        assertEquals("alipay", order.get("pay_type"));
        assertEquals(0, order.get("status"));
        android.view.ViewGroup root = page.findViewById(R.id.ll_root);
        WebView pay = (WebView) root.getChildAt(root.getChildCount() - 1);
        String url = shadowOf(pay).getLastLoadedUrl();
        assertTrue(url.endsWith(".voiceapp.example/pay/order/" + String.valueOf(order.get("paycode")).substring(1)));
        // the page hands the order to the Alipay app (the WebView follows its redirect, as a device's does: Robolectric's
        // does not load pages); none is installed: the page says so and stops loading; the order stays unpaid
        HttpURLConnection load = (HttpURLConnection) new URL(url).openConnection();
        load.setInstanceFollowRedirects(false);
        assertEquals(302, load.getResponseCode());
        shadowOf(pay).getWebViewClient().shouldOverrideUrlLoading(pay, load.getHeaderField("Location"));
        JobRoute.settle(500);
        assertEquals(page.getString(R.string.voice_pay_not_alipay), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        assertEquals(0, order.get("status"));
        assertEquals("80", balance.getText().toString());
        assertEquals(80, account.crystal);
    }

    @Test
    public void leavingThePageBeforeTheOrderIsAnsweredKeepsTheAppRunning() throws Exception {
        Store store = StubServer.startOnce().store;
        JobRoute.signIn("leaver@voice.example");
        ActivityController<CrystalActivity> crystal = Robolectric.buildActivity(CrystalActivity.class).setup();
        RecyclerView packs = crystal.get().findViewById(R.id.rc_recharge), pays = crystal.get().findViewById(R.id.rc_pay);
        assertTrue(JobRoute.settleUntil(() -> packs.getAdapter().getItemCount() == 4 && pays.getAdapter().getItemCount() == 2));
        layOut(pays);
        pays.findViewHolderForAdapterPosition(1).itemView.performClick(); // Alipay
        int orders = store.orders.size();
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> thrown.add(e)); // what RxJava hands it: on a phone, the app closes
        try {
            // Recharge, then back at once: the page is gone when the order's answer comes
            crystal.get().findViewById(R.id.btn_recharge).performClick();
            crystal.get().onBackPressed();
            crystal.pause().stop().destroy();
            assertTrue(JobRoute.settleUntil(() -> store.orders.size() > orders));
            JobRoute.settle(1000);
            if (!thrown.isEmpty()) throw new AssertionError("the app closed", thrown.get(0));
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }
}
