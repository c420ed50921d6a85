package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.app.push.JPushSchemeActivity;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.adapter.VoiceImTextAdapter;
import com.lanvivia.voicemodel.utils.ImJobTest;
import com.lanvivia.voicemodel.utils.WebUtils;
import com.lanvivia.voicemodel.widget.dialog.MoneyRechargeH5Dialog;

import io.rong.imlib.model.Message;

import java.util.Map;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Gifts in a voice room, from the room's gift button: the panel lists who can receive (the owner on the host seat) and
 * the balance; a mystery box, chosen and sent, is paid and opens into a gift; Send pays from the balance on the voice API
 * and announces the gift in the room's chat; without the money for it the panel opens the room's recharge (its web page in a dialog):
 * a crystal pack chosen there becomes an order whose pay page goes to the Alipay app (none here); nothing is paid.
 */
// the room loads the RTC engine's native library through ReLinker: under Robolectric (the host) such loads are no-ops
@Config(shadows = GiftPanelJobTest.LoadedWebView.class, instrumentedPackages = "com.getkeepsafe.relinker")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class GiftPanelJobTest {
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    @After
    public void unhook() throws Exception {
        ImJobTest.unhookInstrumentation();
    }

    @Test
    public void aGiftToTheOwnerIsPaidFromTheBalanceAndAnnouncedInTheRoomUntilTheMoneyRunsOut() throws Exception {
        int roomId = RoomOwner.makeRoom("host@voice.example", "Gift night", 0);
        RoomOwner.join("host@voice.example", roomId, null); // the owner is in their room, on the host seat
        Store store = StubServer.startOnce().store;
        Store.User owner = store.userByEmail("host@voice.example", false);
        Store.VoiceAccount wallet = store.voiceAccount(store.userByEmail("chatter@voice.example", true));
        wallet.crystal = 80;
        // signed in (the home refreshes the token), the user taps a push naming the room: the home enters it
        ImJobTest.startSignedIn("chatter@voice.example");
        android.content.Intent tapped = new android.content.Intent(RuntimeEnvironment.getApplication(), JPushSchemeActivity.class)
                .putExtra("JMessageExtra", "{\"n_extras\":{\"path\":\"voice\",\"roomId\":" + roomId + "}}");
        Robolectric.buildActivity(JPushSchemeActivity.class, tapped).create();
        Robolectric.buildActivity(HomePageActivityNew.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        android.content.Intent entered = RoomOwner.awaitRoomStart();
        RoomOwner.bindRoomServices(entered, roomId, true);
        VoiceActivity room = Robolectric.buildActivity(VoiceActivity.class, entered).setup().get();
        assertTrue(JobRoute.settleUntil(() -> room.getRoomSeats() != null && !room.getRoomSeats().isEmpty()));
        assertEquals(roomId, room.getRoomId());

        // the gift button opens the panel: the owner as the receiver, the balance
        JobRoute.press(room, "Gifts");
        View panel = room.findViewById(R.id.gift_container);
        TextView money = panel.findViewById(R.id.tv_money);
        assertTrue(JobRoute.settleUntil(() -> panel.getVisibility() == View.VISIBLE && money.getText().toString().endsWith("80")));
        RecyclerView receivers = panel.findViewById(R.id.rv_gift_user);
        assertEquals(1, receivers.getAdapter().getItemCount());

        // a mystery box (second in the first row, 50 crystals): choosing it shows its rule; sent, it opens into a gift
        RecyclerView page = (RecyclerView) ((ViewGroup) panel.findViewById(R.id.vp_gift)).getChildAt(0);
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        page.layout(0, 0, 1080, page.getMeasuredHeight());
        page.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(room.getString(R.string.voice_text_mystery_desc), panel.<TextView>findViewById(R.id.tv_desc).getText().toString());
        JobRoute.press(panel, "Send");
        assertTrue(JobRoute.settleUntil(() -> money.getText().toString().endsWith("30")));
        assertEquals(room.getString(R.string.voice_gift_send_success), ShadowToast.getTextOfLatestToast());
        assertEquals(30, wallet.crystal);
        assertEquals(50, store.voiceAccount(owner).starlight);
        JobRoute.settle(1000);
        page.findViewHolderForAdapterPosition(0).itemView.performClick();

        // the first gift (a Rose, 20 crystals) to the owner
        JobRoute.press(panel, "Send");
        assertTrue(JobRoute.settleUntil(() -> money.getText().toString().endsWith("10")));
        assertEquals(10, wallet.crystal);
        assertEquals(70, store.voiceAccount(owner).starlight);
        // the room's message stream shows the gift
        VoiceImTextAdapter chat = (VoiceImTextAdapter) room.<RecyclerView>findViewById(R.id.rc_talk_data_view).getAdapter();
        assertTrue(JobRoute.settleUntil(() -> chat.getData().stream().anyMatch(m -> m instanceof Message
                && ((Message) m).getContent() instanceof CustomMessage && ((CustomMessage) ((Message) m).getContent()).getType() == 4
                && ((CustomMessage) ((Message) m).getContent()).getObj1().contains("Rose"))));

        // 10 crystals left: the next Rose is refused and nothing is taken
        JobRoute.settle(1000);
        JobRoute.press(panel, "Send");
        assertTrue(JobRoute.settleUntil(() -> "Not enough money".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(10, wallet.crystal);
        assertEquals(70, store.voiceAccount(owner).starlight);

        // the panel offers the room's recharge: its page loads in the recharge dialog, which shows once the page has loaded
        WebView web = WebUtils.INST().obt();
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(MoneyRechargeH5Dialog.COMMON_RECHARGE + "&source=2"));
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof MoneyRechargeH5Dialog) || !ShadowDialog.getLatestDialog().isShowing());
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, served.code());
        }
        shadowOf(web).getWebViewClient().onPageFinished(web, url); // the web engine's report: the page has loaded
        JobRoute.settle(300);
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertTrue(recharge instanceof MoneyRechargeH5Dialog && recharge.isShowing());

        // the page lists the crystal packs; the user taps the first (60 crystals for ¥1): the page follows it to an order,
        // whose pay page the room takes over and loads; it hands the order to the Alipay app, which is not installed
        String html;
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            html = served.body().string();
        }
        assertTrue(html, html.contains("60 crystals for ¥1"));
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(link.find());
        String order = java.net.URI.create(url).resolve(link.group(1).replace("&amp;", "&")).toString();
        String pay = followedBy(web, order);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pay); // the order's redirect to its pay page
        JobRoute.settle(300);
        assertFalse(recharge.isShowing());
        WebView payPage = WebUtils.INST().obt();
        assertEquals(pay, shadowOf(payPage).getLastLoadedUrl());
        shadowOf(payPage).getWebViewClient().shouldOverrideUrlLoading(payPage, followedBy(payPage, pay));
        JobRoute.settle(300);
        assertEquals(room.getString(R.string.voice_pay_not_alipay), ShadowToast.getTextOfLatestToast());
        Map<String, Object> placed = store.orders.get(store.orders.size() - 1);
        assertEquals(store.userByEmail("chatter@voice.example", false).id, placed.get("uid"));
        assertEquals("alipay", placed.get("pay_type"));
        assertEquals(0, placed.get("status"));
        assertEquals(10, wallet.crystal); // nothing is paid
    }

    /** A web view's navigation to the address (a link the page follows): it loads it, and the server's redirect is where it goes next. */
    private static String followedBy(WebView web, String address) throws Exception {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, address);
        java.net.HttpURLConnection load = (java.net.HttpURLConnection) new java.net.URL(address).openConnection();
        load.setInstanceFollowRedirects(false);
        assertEquals(302, load.getResponseCode());
        return load.getHeaderField("Location");
    }

    /** The web engine's progress: a page whose load was reported is fully loaded (the JVM host has no engine). */
    @Implements(WebView.class)
    public static class LoadedWebView extends ShadowWebView {
        @Implementation
        protected int getProgress() {
            return 100;
        }
    }
}
