package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;


import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.serviceinfo.StartGameJobTest;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.ui.gamestream.CloudStreamJobTest;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.ImJobTest;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.widget.LiveAlertView;
import com.lanvivia.voicemodel.widget.dialog.GameTagsDialog;

import java.time.Duration;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;
import stubserver.StubServer;

/** The owner in their own game live room picks the game to stream; the live button asks for screen capture, then starts that game's stream and goes live. */
// the room loads the RTC engine's native library through ReLinker: under Robolectric (the host) such loads are no-ops
@Config(instrumentedPackages = "com.getkeepsafe.relinker", shadows = StartGameJobTest.DeviceSleep.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobTest {
    @ClassRule
    public static final TestRule STUB = StubServer.rule();
    @Rule
    public final TestRule stream = CloudStreamJobTest.streamSession();

    @After
    public void unhook() throws Exception {
        ImJobTest.unhookInstrumentation();
    }

    @Test
    public void theOwnersLiveButtonCapturesTheScreenStartsTheRoomsGameAndGoesLive() throws Exception {
        int roomId = RoomOwner.makeLiveRoom("streamer@voice.example", "Ranked climb", 2);

        ImJobTest.startSignedIn("streamer@voice.example");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the owner opens their room from the game's page (an app screen, under the room as on a device)
        JobRoute.open("beltetra://service_info?product_code=PRODUCT1");
        RoomUtil.enterRoom(roomId);
        Intent intent = RoomOwner.awaitRoomStart();
        assertEquals(VoiceActivity.class.getName(), intent.getComponent().getClassName());
        RoomOwner.bindRoomServices(intent, roomId, false);
        ActivityController<VoiceActivity> controller = Robolectric.buildActivity(VoiceActivity.class, intent).setup();
        VoiceActivity room = controller.get();
        for (int i = 0; i < 60 && room.findViewById(R.id.tv_live_state) == null; i++) ImJobTest.idle();
        ImJobTest.idle();
        // its live button (the owner's only) asks Android for screen capture; the grant goes back to the live view
        assertEquals(room.getString(R.string.voice_start_live), ((TextView) room.findViewById(R.id.tv_live_state)).getText().toString());
        // the bar under the tabs' pages: its Say something… stands on one line, clear of Start relay beside it
        ViewGroup page = (ViewGroup) room.findViewById(R.id.view_pager).getParent();
        ViewGroup bar = (ViewGroup) page.getChildAt(page.indexOfChild(room.findViewById(R.id.view_pager)) + 1);
        TextView say = (TextView) bar.getChildAt(0);
        TextView relay = (TextView) bar.getChildAt(1);
        assertEquals("Say something…", say.getText().toString());
        assertEquals("Start relay", relay.getText().toString());
        assertEquals(1, say.getLineCount());
        assertEquals(0, say.getLayout().getEllipsisCount(0));
        int[] sayAt = new int[2], relayAt = new int[2];
        say.getLocationInWindow(sayAt);
        relay.getLocationInWindow(relayAt);
        assertTrue(sayAt[0] + say.getWidth() <= relayAt[0]);
        // the chat tab's own input (the room scrolls on this phone): Say something… on one tappable line below the relay seats, the chat list between them
        ViewGroup chat = (ViewGroup) room.findViewById(R.id.ll_relay_seat).getParent();
        TextView chatSay = chat.findViewById(R.id.iv_text_enter);
        View seats = chat.findViewById(R.id.ll_relay_seat);
        assertEquals(1, chatSay.getLineCount());
        assertTrue(chatSay.getHeight() >= 48 * room.getResources().getDisplayMetrics().density);
        int[] chatSayAt = new int[2], seatsAt = new int[2];
        chatSay.getLocationInWindow(chatSayAt);
        seats.getLocationInWindow(seatsAt);
        assertTrue(seatsAt[1] + seats.getHeight() < chatSayAt[1]);
        assertTrue(chat.findViewById(R.id.rv_msg).getHeight() > 0);
        // the room's words read light on its dark #212124
        for (TextView words : new TextView[]{say, relay, chatSay, room.findViewById(R.id.tv_game_service), room.findViewById(R.id.tv_game_return), room.findViewById(R.id.tv_game_cancel),
                room.findViewById(R.id.tv_live_state)}) {
            assertTrue(words.getText() + " reads on the room", contrast(words.getCurrentTextColor(), 0xFF212124) >= 4.5);
        }
        // the owner's relay seat (the first) says Owner, readable on its label
        TextView owner = ((ViewGroup) seats).getChildAt(0).findViewById(R.id.tv_relay_state);
        assertEquals("Owner", owner.getText().toString());
        assertTrue(contrast(owner.getCurrentTextColor(), ((android.graphics.drawable.GradientDrawable) owner.getBackground()).getColor().getDefaultColor()) >= 4.5);
        // the owner says a line in the chat: its words read on its bubble, and all of them show, wrapping inside the bubble
        String line = "round three: raid at dusk, pick a side now";
        RecyclerView list = chat.findViewById(R.id.rv_msg);
        int sent = list.getAdapter().getItemCount();
        JobRoute.press(room, "Say something…");
        ((EditText) room.findViewById(R.id.et_comment)).setText(line);
        JobRoute.press(room, "Send");
        assertTrue(JobRoute.settleUntil(() -> list.findViewHolderForAdapterPosition(sent) != null
                && ((TextView) list.findViewHolderForAdapterPosition(sent).itemView.findViewById(R.id.tv_voice_im)).getLayout() != null));
        TextView said = list.findViewHolderForAdapterPosition(sent).itemView.findViewById(R.id.tv_voice_im);
        assertTrue(said.getText().toString().endsWith(line));
        int bubble = ((android.graphics.drawable.GradientDrawable) said.getBackground()).getColor().getDefaultColor();
        int shown = Color.alpha(bubble) == 255 ? bubble : ColorUtils.compositeColors(bubble, 0xFF212124);
        for (ForegroundColorSpan words : ((Spanned) said.getText()).getSpans(0, said.length(), ForegroundColorSpan.class)) {
            assertTrue(contrast(words.getForegroundColor(), shown) >= 4.5);
        }
        for (int i = 0; i < said.getLineCount(); i++) {
            assertEquals(0, said.getLayout().getEllipsisCount(i));
            assertTrue(said.getLayout().getLineRight(i) <= said.getWidth() - said.getTotalPaddingLeft() - said.getTotalPaddingRight());
        }
        int[] saidAt = new int[2];
        said.getLocationInWindow(saidAt);
        assertTrue(saidAt[0] >= 0 && saidAt[0] + said.getWidth() <= room.getWindow().getDecorView().getWidth());
        // the line opens with the owner's badge: Owner, in the gap the line's first row is indented by, reading on the badge
        TextView flag = (TextView) ((ViewGroup) said.getParent()).getChildAt(4);
        int[] flagAt = new int[2];
        flag.getLocationInWindow(flagAt);
        assertEquals("Owner", flag.getText().toString());
        assertTrue(flag.isShown() && flagAt[0] >= saidAt[0] && flagAt[0] + flag.getWidth() <= saidAt[0] + said.getTotalPaddingLeft() + said.getLayout().getPrimaryHorizontal(0));
        assertTrue(contrast(flag.getCurrentTextColor(), ((android.graphics.drawable.GradientDrawable) ((android.graphics.drawable.InsetDrawable) flag.getBackground())
                .getDrawable()).getColor().getDefaultColor()) >= 4.5);
        // nothing over the chat list (the pendants, the scratch card) covers the bubble
        android.graphics.Rect bubbleAt = new android.graphics.Rect(saidAt[0], saidAt[1], saidAt[0] + said.getWidth(), saidAt[1] + said.getHeight());
        ViewGroup msgs = (ViewGroup) list.getParent();
        for (int i = msgs.indexOfChild(list) + 1; i < msgs.getChildCount(); i++) {
            View over = msgs.getChildAt(i);
            int[] overAt = new int[2];
            over.getLocationInWindow(overAt);
            assertTrue(over.getVisibility() != View.VISIBLE || !android.graphics.Rect.intersects(bubbleAt,
                    new android.graphics.Rect(overAt[0], overAt[1], overAt[0] + over.getWidth(), overAt[1] + over.getHeight())));
        }
        // the game to stream: the owner confirms a change, then picks one of the catalogue's games
        JobRoute.press(room, "Choose game");
        RoomOwner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bind_id));
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof GameTagsDialog));
        ViewGroup games = ShadowDialog.getLatestDialog().findViewById(R.id.flow_view2);
        assertEquals(7, games.getChildCount());
        JobRoute.press(room, "Street Kart");
        assertEquals("Street Kart", ((TextView) room.findViewById(R.id.tv_game_service)).getText().toString());
        int toasts = ShadowToast.shownToastCount();
        JobRoute.press(room, "Start live");
        ShadowActivity.IntentForResult ask;
        do {
            ask = shadowOf(room).getNextStartedActivityForResult();
        } while (ask != null && ask.requestCode != 103);
        assertTrue(ask != null);
        assertTrue(ask.intent.getComponent().getClassName().endsWith("MediaProjectionPermissionActivity"));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // the starts so far are read
        shadowOf(room).receiveResult(ask.intent, Activity.RESULT_OK, new Intent());
        // the room hands the chosen game to the app's connect flow: that game's stream opens, and the room goes live
        GameStreamActivity stream = CloudStreamJobTest.enterStream();
        assertEquals("PRODUCT5", ((GStreamApp) stream.getIntent().getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_KEY")).getProductCode());
        ImJobTest.idle();
        assertEquals(room.getString(R.string.voice_living_return_game), ((TextView) room.findViewById(R.id.tv_live_state)).getText().toString());
        assertEquals(2, SocialBridge.getInstance().getLiveState());
        // going live posts the stream's relay address for the room's viewers: no error shows, and the room answers it
        JobRoute.settle(500);
        assertEquals(String.valueOf(ShadowToast.getTextOfLatestToast()), toasts, ShadowToast.shownToastCount());
        assertEquals(SocialBridge.getInstance().getConnectInfo(),
                HttpRequest.instance().getBaseService(0).getGameConnectInfo(roomId).blockingFirst().getTemp().getIp());
        // on air, a viewer says twenty lines: the overlay over the game shows the newest, the first ones have gone
        Store.User fan = StubServer.startOnce().store.userByEmail("fan@voice.example", true);
        for (int i = 1; i <= 20; i++) {
            TextMessage words = TextMessage.obtain("line " + i);
            words.setUserInfo(new UserInfo(String.valueOf(fan.id), fan.nickname, null));
            assertTrue(RongIMClient.deliver(String.valueOf(fan.id), Conversation.ConversationType.CHATROOM, String.valueOf(roomId), "RC:TxtMsg", words.encode()));
        }
        JobRoute.settle(500);
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<String> overlay = JobRoute.texts(windows.stream().filter(w -> w instanceof LiveAlertView).findFirst().get());
        assertTrue(overlay.toString(), overlay.contains(fan.nickname + " : line 20"));
        assertFalse(overlay.toString(), overlay.contains(fan.nickname + " : line 1"));
        controller.pause().stop().destroy();
    }

    /** The contrast ratio of a text colour (its alpha blended over the background) to that background. */
    public static double contrast(int text, int background) {
        float a = Color.alpha(text) / 255f;
        int shown = Color.rgb(Math.round(Color.red(text) * a + Color.red(background) * (1 - a)),
                Math.round(Color.green(text) * a + Color.green(background) * (1 - a)), Math.round(Color.blue(text) * a + Color.blue(background) * (1 - a)));
        double l1 = Color.luminance(shown), l2 = Color.luminance(background);
        return (Math.max(l1, l2) + 0.05) / (Math.min(l1, l2) + 0.05);
    }
}
