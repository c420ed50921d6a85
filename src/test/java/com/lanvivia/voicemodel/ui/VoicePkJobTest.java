package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lanvivia.voicemodel.ui.RoomOwner.*;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.fenreren.cloud.app.JobRoute;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.ImJobTest;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.widget.dialog.PKOptionDialog;
import com.lanvivia.voicemodel.widget.dialog.PKPatternDialog;
import com.lanvivia.voicemodel.widget.dialog.PKVictoryDialog;
import com.lanvivia.voicemodel.widget.dialog.PkDrawDialog;
import com.lanvivia.voicemodel.widget.dialog.PkStartLoadDialog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** PK in a voice room: the owner starts it from the room (again after a draw, and after a win's punishment), gifts to the red or blue seats score for their team, the end shows the winners. */
// the room loads the RTC engine's native library through ReLinker: under Robolectric (the host) such loads are no-ops
@Config(instrumentedPackages = "com.getkeepsafe.relinker")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class VoicePkJobTest {
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    /** What the main thread threw and nothing caught (RxJava hands it to the thread's handler): on a phone, the app closes. */
    private final java.util.List<Throwable> thrown = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void watchMainThread() {
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> thrown.add(e));
    }

    /** A listener's room, which they leave at the end (More → Leave room) so that the next test may enter one. */
    private VoiceActivity listening;

    @After
    public void unhook() throws Exception {
        ImJobTest.unhookInstrumentation();
        if (listening == null) return;
        JobRoute.press(listening, "More");
        JobRoute.press(listening, "Leave room");
        assertTrue(JobRoute.settleUntil(listening::isFinishing));
    }

    @Test
    public void theOwnerStartsAPkAGiftToARedSeatScoresForRedAndTheEndShowsRedWon() throws Exception {
        Store store = StubServer.startOnce().store;
        int roomId = VoiceFunJobTest.makeRoom("owner@voice.example", 1); // eight seats: red 1-4, blue 5-8
        // two listeners take seat 1 (red) and seat 5 (blue), as their apps send it
        for (String[] s : new String[][]{{"red@voice.example", "1"}, {"blue@voice.example", "5"}}) {
            assertEquals(100, join(s[0], roomId, null));
            assertEquals(200, HttpRequest.instance().getBaseService(0).takeSeat(String.valueOf(roomId), Integer.parseInt(s[1])).blockingFirst().getCode());
        }
        VoiceActivity room = enterOwnRoom(roomId);
        Store.User red = store.userByEmail("red@voice.example", false);
        assertEquals(String.valueOf(red.id), room.getRoomSeats().get(0).getUserId());

        // a first PK in which nobody gives a gift: its 3 minutes run out in a draw, whose result closes by itself
        startPk(room, "Dance");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3 * 60 + 10));
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PkDrawDialog && d.isShowing())));
        // it says the PK ended in a draw, its words reading on its panel
        Dialog draw = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PkDrawDialog && d.isShowing()).findFirst().get();
        android.view.ViewGroup drawPanel = (android.view.ViewGroup) draw.findViewById(R.id.tv_close).getParent();
        assertTrue(JobRoute.texts(drawPanel).toString(), JobRoute.texts(drawPanel).contains("Draw"));
        int drawBackground = ((android.graphics.drawable.GradientDrawable) drawPanel.getBackground()).getColor().getDefaultColor();
        for (int i = 0; i < drawPanel.getChildCount(); i++) {
            TextView words = (TextView) drawPanel.getChildAt(i);
            assertTrue(words.getText() + " reads", words.getHeight() > 0 && LiveRoomJobTest.contrast(words.getCurrentTextColor(), drawBackground) >= 4.5);
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(20));
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof PkDrawDialog && d.isShowing())));
        // the owner starts the next PK; the PK length shown chosen (the first) is the one the server is sent
        String chosen = startPk(room, "Sing a song");
        assertEquals(chosen, HttpRequest.instance().getBaseService(0).getRoomInfo(roomId).blockingFirst().getTemp().getBattle().getBattle_time() + " m");

        // listeners give Roses (20 crystals): fan 3 and pal 2 to the red seat, rich 4 to the blue one (the top giver, on
        // the losing side); fan's app tells the room the seats' crystals changed
        Store.User fan = store.userByEmail("fan@voice.example", true);
        for (Object[] g : new Object[][]{{"fan", 3, red}, {"pal", 2, red}, {"rich", 4, store.userByEmail("blue@voice.example", false)}}) {
            Store.User giver = store.userByEmail(g[0] + "@voice.example", true);
            store.voiceAccount(giver).crystal = 100;
            assertTrue(VoiceFunJobTest.post(store.issueToken(giver).value, "api/base/my/reward", "{\"giftId\":\"1\",\"num\":\"" + g[1]
                    + "\",\"userId\":\"" + ((Store.User) g[2]).id + "\",\"roomId\":\"" + roomId + "\"}").contains("\"code\":100"));
        }
        CustomMessage crystals = new CustomMessage(26);
        crystals.setUserInfo(new io.rong.imlib.model.UserInfo(String.valueOf(fan.id), fan.email, null));
        assertTrue(RongIMClient.deliver(String.valueOf(fan.id), Conversation.ConversationType.CHATROOM, String.valueOf(roomId), "RC:CustomMsg", crystals.encode()));
        TextView redScore = room.findViewById(R.id.tv_pk_red);
        assertTrue(JobRoute.settleUntil(() -> redScore.getText().toString().contains("100")));
        assertTrue(room.<TextView>findViewById(R.id.tv_pk_blue).getText().toString().contains("80"));
        // under the PK bar, each seated user's figure is the crystals given to them: red seat 1's 100, blue seat 5's 80
        assertTrue(JobRoute.settleUntil(() -> "100".equals(seatCrystals(room, R.id.rv_user_left)) && "80".equals(seatCrystals(room, R.id.rv_user_right))));
        // the scores show on the page, and the chat keeps its place below the PK
        for (int id : new int[]{R.id.tv_pk_red, R.id.tv_pk_blue, R.id.rc_talk_data_view}) {
            View shown = room.findViewById(id);
            assertTrue(shown.isShown() && shown.getHeight() > 0 && shown.getGlobalVisibleRect(new android.graphics.Rect()));
        }

        // the PK's 3 minutes run out: the room asks for the end, and the result shows red's winners
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3 * 60 + 10));
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PKVictoryDialog && d.isShowing())));
        Dialog result = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PKVictoryDialog).findFirst().get();
        // the top giver to the winning side is its MVP
        assertEquals(fan.nickname != null ? fan.nickname : fan.email, result.<TextView>findViewById(R.id.tv_mvp_name).getText().toString());
        // on its winning side's panel
        View panel = result.findViewById(R.id.ll_bg_victory);
        assertTrue(JobRoute.settleUntil(() -> panel.getBackground() != null && panel.getHeight() > 0));
        // the winners under the MVP read on that panel: the first, red seat 1's user, with the 100 crystals given to them
        View seat = result.<android.view.ViewGroup>findViewById(R.id.rv_victory).getChildAt(0);
        assertEquals("100", seat.<TextView>findViewById(R.id.tv_crystal).getText().toString());
        int panelBackground = ((android.graphics.drawable.GradientDrawable) panel.getBackground()).getColor().getDefaultColor();
        for (int id : new int[]{R.id.tv_crystal, R.id.tv_name}) {
            TextView words = seat.findViewById(id);
            assertTrue(words.getText() + " reads", words.getWidth() > 0 && LiveRoomJobTest.contrast(words.getCurrentTextColor(), panelBackground) >= 4.5);
        }
        // the top giver's row reads: its name and its crystals (shown at 60%) on the row's own background
        View top = result.<android.view.ViewGroup>findViewById(R.id.rv_ranking).getChildAt(0);
        int topBackground = ((android.graphics.drawable.GradientDrawable) top.findViewById(R.id.rl_item_ranking).getBackground()).getColor().getDefaultColor();
        for (int id : new int[]{R.id.tv_name, R.id.tv_crystal}) {
            TextView words = top.findViewById(id);
            int shown = androidx.core.graphics.ColorUtils.setAlphaComponent(words.getCurrentTextColor(), Math.round(255 * words.getAlpha()));
            assertTrue(words.getText() + " reads", words.getWidth() > 0 && LiveRoomJobTest.contrast(shown, topBackground) >= 4.5);
        }
        // 18 s after the result the punishment runs its 3 minutes, then the app ends it with the server: the PK bar goes,
        // and the owner starts a second PK the same way
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(20 + 3 * 60 + 30));
        assertTrue(JobRoute.settleUntil(() -> room.findViewById(R.id.ll_pk_brace).getVisibility() != View.VISIBLE));
        startPk(room, "Tell a joke");
        assertTrue(thrown.toString(), thrown.isEmpty());
    }

    /** A listener has the room open when the owner starts a PK; while its start plays, a user takes a seat: the listener's room stays open, its seats updated. */
    @Test
    public void aListenersRoomTakesASeatChangeWhileThePkStarts() throws Exception {
        Store store = StubServer.startOnce().store;
        int roomId = VoiceFunJobTest.makeRoom("pkhost@voice.example", 1);
        VoiceActivity room = listening = enterRoom("ear@voice.example", roomId);
        // the owner's app starts a PK; the server tells the room, whose start animation (1 s) plays: frames run as the clock goes
        ShadowChoreographer.setPaused(true);
        signInAs("pkhost@voice.example");
        assertEquals(100, HttpRequest.instance().getBaseService(0).startPK(roomId,
                java.util.Map.of("battle_time", "3", "punishment_time", "3", "punishment_text", "Dance")).blockingFirst().getCode());
        for (int i = 0; i < 60 && !(ShadowDialog.getLatestDialog() instanceof PkStartLoadDialog); i++) ImJobTest.idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof PkStartLoadDialog && loading.isShowing());
        // meanwhile a user takes seat 2, and their app tells the room its seats (ImKit.sendMicUpdateMsg)
        assertEquals(100, join("singer@voice.example", roomId, null));
        Store.User singer = store.userByEmail("singer@voice.example", false);
        CustomMessage seats = new CustomMessage(18);
        seats.setObj(JsonUtil.toJson(HttpRequest.instance().getBaseService(0).takeSeat(String.valueOf(roomId), 2).blockingFirst().getTemp()));
        seats.setUserInfo(new io.rong.imlib.model.UserInfo(String.valueOf(singer.id), singer.email, null));
        signInAs("ear@voice.example");
        assertTrue(RongIMClient.deliver(String.valueOf(singer.id), Conversation.ConversationType.CHATROOM, String.valueOf(roomId), "RC:CustomMsg", seats.encode()));
        // the room takes the seats and asks for the PK's figures while the animation plays on, 10 ms a step
        for (int i = 0; i < 150 && loading.isShowing() && thrown.isEmpty(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(50);
        }
        assertTrue(thrown.toString(), thrown.isEmpty());
        assertEquals(String.valueOf(singer.id), room.getRoomSeats().get(1).getUserId());
        // the start ends: the PK panel shows
        assertTrue(JobRoute.settleUntil(() -> !loading.isShowing() && room.findViewById(R.id.ll_pk_brace).isShown()));
        assertTrue(thrown.toString(), thrown.isEmpty() && !room.isFinishing());
    }

    /** The figure under the PK bar of a side's first seat (red's left, blue's right). */
    private static String seatCrystals(VoiceActivity room, int side) {
        android.view.ViewGroup seats = room.findViewById(side);
        return seats.getChildCount() == 0 ? null : seats.getChildAt(0).<TextView>findViewById(R.id.tv_crystal).getText().toString();
    }

    /** More (…) → PK (the owner's last item) → the mode → options with a punishment → Start: the PK panel shows; answers the PK length shown chosen. */
    private String startPk(VoiceActivity room, String punishment) throws Exception {
        JobRoute.press(room, "More");
        JobRoute.press(room, "PK");
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof PKPatternDialog));
        // In-room PK's word reads on its tile
        Dialog modes = ShadowDialog.getLatestDialog();
        TextView inside = (TextView) modes.<android.view.ViewGroup>findViewById(R.id.ll_pk_bg).getChildAt(1);
        assertEquals("In-room PK", inside.getText().toString());
        assertTrue(LiveRoomJobTest.contrast(inside.getCurrentTextColor(), ((android.graphics.drawable.GradientDrawable)
                modes.<android.widget.ImageView>findViewById(R.id.img_inside).getDrawable()).getColor().getDefaultColor()) >= 4.5);
        JobRoute.press(room, "In-room PK");
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof PKOptionDialog));
        Dialog options = ShadowDialog.getLatestDialog();
        // the lengths read on their items, the chosen (the first) one and the others
        androidx.recyclerview.widget.RecyclerView lengths = options.findViewById(R.id.pk_recycler);
        for (int i = 0; i < 2; i++) {
            TextView length = lengths.getChildAt(i).findViewById(R.id.tv_duration);
            int background = ((android.graphics.drawable.GradientDrawable) length.getBackground()).getColor().getDefaultColor();
            assertTrue(length.getText() + " reads", LiveRoomJobTest.contrast(length.getCurrentTextColor(), background) >= 4.5);
        }
        options.<EditText>findViewById(R.id.et_content).setText(punishment);
        TextView start = options.findViewById(R.id.tv_launch_pk);
        assertTrue(LiveRoomJobTest.contrast(start.getCurrentTextColor(),
                ((android.graphics.drawable.GradientDrawable) start.getBackground().getCurrent()).getColor().getDefaultColor()) >= 4.5);
        JobRoute.press(room, "Start");
        // the server's PK start reaches the room: after the start animation the PK panel shows
        assertTrue(JobRoute.settleUntil(() -> !thrown.isEmpty() || !options.isShowing() && ShadowDialog.getLatestDialog() != options));
        assertTrue(thrown.toString(), thrown.isEmpty());
        Dialog loading = ShadowDialog.getLatestDialog();
        if (loading.isShowing()) loading.dismiss();
        JobRoute.settle(500);
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_pk_brace).getVisibility());
        assertEquals(punishment, room.<TextView>findViewById(R.id.tv_punish_content).getText().toString());
        return lengths.getChildAt(0).<TextView>findViewById(R.id.tv_duration).getText().toString();
    }
}
