package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenreren.cloud.app.JobRoute;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.GiftAnimModel;
import com.lanvivia.voicemodel.model.ImExtraModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.adapter.VoiceImTextAdapter;
import com.lanvivia.voicemodel.utils.ImJobTest;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.RoomCompanion;
import com.lanvivia.voicemodel.utils.JsonUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.time.Duration;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Gifts to two seats at once in a voice room: with all seats chosen, a Rose goes to the owner and the seated singer; the
 * Rocket, a combo gift, brings up the combo button: each press is one more Rocket to both, the button counts them, and
 * when its time runs out the hits are paid from the balance and the room announces the combo. The room is still laid out
 * after it: the next Rose's receiver mark and chat row show.
 */
// the room loads the RTC engine's native library through ReLinker: under Robolectric (the host) such loads are no-ops
@Config(instrumentedPackages = "com.getkeepsafe.relinker")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class GiftComboJobTest {
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    @After
    public void unhook() throws Exception {
        ImJobTest.unhookInstrumentation();
        // the room is left as its exit does (as VoiceFunJobTest leaves), so that the next test may enter one
        ImKit.getInstance().quitRoom();
        RoomCompanion.getInstance().setJoinRoomJsonElement(null);
        JobRoute.settle(300);
    }

    @Test
    public void aRoseToBothSeatsThenARocketComboPaidPerHitAndCountedInTheRoom() throws Exception {
        Store store = StubServer.startOnce().store;
        int roomId = RoomOwner.makeRoom("host@combo.example", "Combo night", 0);
        RoomOwner.join("host@combo.example", roomId, null);
        // a singer takes the first seat, as their app sends it
        assertEquals(100, RoomOwner.join("singer@combo.example", roomId, null));
        assertEquals(200, HttpRequest.instance().getBaseService(0).takeSeat(String.valueOf(roomId), 1).blockingFirst().getCode());
        Store.VoiceAccount host = store.voiceAccount(store.userByEmail("host@combo.example", false));
        Store.VoiceAccount singer = store.voiceAccount(store.userByEmail("singer@combo.example", false));
        Store.VoiceAccount wallet = store.voiceAccount(store.userByEmail("fan@combo.example", true));
        wallet.crystal = 5040;
        VoiceActivity room = RoomOwner.enterRoom("fan@combo.example", roomId);

        // the gift panel: the owner and the singer as receivers; All mic chooses both
        JobRoute.press(room, "Gifts");
        View panel = room.findViewById(R.id.gift_container);
        TextView money = panel.findViewById(R.id.tv_money);
        assertTrue(JobRoute.settleUntil(() -> panel.getVisibility() == View.VISIBLE && money.getText().toString().endsWith("5040")));
        assertEquals(2, panel.<RecyclerView>findViewById(R.id.rv_gift_user).getAdapter().getItemCount());
        RoomOwner.tap(panel.findViewById(R.id.tv_all_mic));

        // a Rose (20 crystals) to both seats at once
        JobRoute.press(room, "Rose");
        RoomOwner.tap(panel.findViewById(R.id.tv_send));
        assertTrue(JobRoute.settleUntil(() -> money.getText().toString().endsWith("5000")));
        assertEquals(20, host.starlight);
        assertEquals(20, singer.starlight);

        // the Rocket (500 crystals, third on the first row) is a combo gift: Send brings up the combo button. The effect's picture,
        // not in memory yet, is decoded by Glide's worker (held at Glide's array pool until the button is laid out) and handed to
        // its listener while the main looper stands still
        JobRoute.press(room, "Rocket");
        View decor = room.getWindow().getDecorView();
        synchronized (Glide.get(room).getArrayPool()) {
            RoomOwner.tap(panel.findViewById(R.id.tv_send));
            assertTrue(JobRoute.settleUntil(() -> room.findViewById(R.id.circle) != null && !decor.isLayoutRequested()));
        }
        for (int idleChecks = 0, i = 0; !decor.isLayoutRequested() && idleChecks < 40 && i < 2000; i++, Thread.sleep(5)) {
            idleChecks = glideIdle() ? idleChecks + 1 : 0;
        }
        View combo = room.findViewById(R.id.circle);
        // two more presses while its ring runs: three Rockets to each seat, six in all, shown on the button
        for (int i = 0; i < 2; i++) {
            combo.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        ImageView digit = room.findViewById(R.id.x_img1);
        assertEquals(R.mipmap.num_6, shadowOf(digit.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, room.findViewById(R.id.x_img2).getVisibility());
        assertEquals(5000, wallet.crystal); // nothing is paid until the combo ends

        // the ring runs out: the hits are paid and the room's stream announces the combo of three to both seats
        assertTrue(JobRoute.settleUntil(() -> wallet.crystal == 2000));
        assertEquals(1520, host.starlight);
        assertEquals(1520, singer.starlight);
        assertTrue(JobRoute.settleUntil(() -> room.findViewById(R.id.circle) == null));
        VoiceImTextAdapter chat = (VoiceImTextAdapter) room.<RecyclerView>findViewById(R.id.rc_talk_data_view).getAdapter();
        assertTrue(JobRoute.settleUntil(() -> chat.getData().stream().anyMatch(m -> m instanceof Message
                && ((Message) m).getContent() instanceof CustomMessage && ((CustomMessage) ((Message) m).getContent()).getType() == 4
                && ((CustomMessage) ((Message) m).getContent()).getObj1().contains("3个Rocket")
                && JsonUtil.fromJson(((Message) m).getContent().getUserInfo().getExtra(), ImExtraModel.class).getHits().getFrequency() == 3)));
        // and its gift banner shows the six Rockets
        assertTrue(JobRoute.settleUntil(() -> room.findViewById(R.id.tv_count) != null && "6".contentEquals(room.<TextView>findViewById(R.id.tv_count).getText())));

        // the panel, opened again, shows what is left
        JobRoute.press(room, "Gifts");
        assertTrue(JobRoute.settleUntil(() -> panel.getVisibility() == View.VISIBLE && money.getText().toString().endsWith("2000")));

        // the Rocket's picture, come on Glide's worker, must not stop the room window being laid out: the receiver marks
        // follow the taps (Cancel clears both seats, a tap marks the singer's), and a Rose to the singer is the chat's last row
        RecyclerView receivers = panel.findViewById(R.id.rv_gift_user);
        RoomOwner.tap(panel.findViewById(R.id.tv_all_mic));
        RoomOwner.tap(receivers.getChildAt(1));
        RecyclerView.ViewHolder owner = receivers.findViewHolderForAdapterPosition(0), seat1 = receivers.findViewHolderForAdapterPosition(1);
        View seat1Mark = seat1 == null ? null : seat1.itemView.findViewById(R.id.iv_flag);
        assertTrue("the receiver mark did not move to the singer's seat", owner != null && owner.itemView.findViewById(R.id.iv_flag).getVisibility() == View.GONE
                && seat1Mark != null && seat1Mark.isShown() && seat1Mark.getWidth() > 0 && seat1Mark.getGlobalVisibleRect(new Rect()));
        JobRoute.press(room, "Rose");
        RoomOwner.tap(panel.findViewById(R.id.tv_send));
        RecyclerView chatList = room.findViewById(R.id.rc_talk_data_view);
        assertTrue("the Rose is not the chat's last row on screen", JobRoute.settleUntil(() -> {
            RecyclerView.ViewHolder last = chatList.findViewHolderForAdapterPosition(chat.getItemCount() - 1);
            return last != null && last.itemView.isShown() && last.itemView.getHeight() > 0 && last.itemView.getTop() >= 0
                    && last.itemView.getBottom() <= chatList.getHeight() && JobRoute.texts(last.itemView).toString().contains("singer 1个Rose");
        }));
        assertEquals(1980, wallet.crystal);
        assertEquals(1540, singer.starlight);
    }

    @Test
    public void anotherUsersComboBannerShowsWhenTheirMessageHasNoExtra() throws Exception {
        Store store = StubServer.startOnce().store;
        int roomId = RoomOwner.makeRoom("host@banner.example", "Banner night", 0);
        RoomOwner.join("host@banner.example", roomId, null);
        Store.User giver = store.userByEmail("giver@banner.example", true);
        VoiceActivity room = RoomOwner.enterRoom("fan@banner.example", roomId);

        // the giver's combo of three Rockets, as their app announces it (ImKit.sendGiftCountMsg), comes without an extra
        CustomMessage combo = new CustomMessage(16);
        combo.setObj(JsonUtil.toJson(new GiftAnimModel("Rocket", "", String.valueOf(giver.id), "giver", "", 3, true)));
        combo.setUserInfo(new UserInfo(String.valueOf(giver.id), giver.email, null));
        assertTrue(RongIMClient.deliver(String.valueOf(giver.id), Conversation.ConversationType.CHATROOM, String.valueOf(roomId), "RC:CustomMsg", combo.encode()));
        // the banner shows the giver's three Rockets, and the room stays open
        assertTrue(JobRoute.settleUntil(() -> room.findViewById(R.id.tv_name) != null && "giver".contentEquals(room.<TextView>findViewById(R.id.tv_name).getText())
                && "3".contentEquals(room.<TextView>findViewById(R.id.tv_count).getText())));
        assertFalse(room.isFinishing());
    }

    @Test
    public void aRocketToASingerWhoLeavesTheMicMeanwhileSaysTheyLeft() throws Exception {
        Store store = StubServer.startOnce().store;
        int roomId = RoomOwner.makeRoom("host@left.example", "Left night", 0);
        RoomOwner.join("host@left.example", roomId, null);
        assertEquals(100, RoomOwner.join("singer@left.example", roomId, null));
        assertEquals(200, HttpRequest.instance().getBaseService(0).takeSeat(String.valueOf(roomId), 1).blockingFirst().getCode());
        Store.User singer = store.userByEmail("singer@left.example", false);
        Store.VoiceAccount wallet = store.voiceAccount(store.userByEmail("fan@left.example", true));
        wallet.crystal = 600; // one Rocket: no combo button
        VoiceActivity room = RoomOwner.enterRoom("fan@left.example", roomId);

        // the gift panel: the singer alone chosen, the Rocket
        JobRoute.press(room, "Gifts");
        View panel = room.findViewById(R.id.gift_container);
        assertTrue(JobRoute.settleUntil(() -> panel.getVisibility() == View.VISIBLE && panel.<TextView>findViewById(R.id.tv_money).getText().toString().endsWith("600")));
        RecyclerView receivers = panel.findViewById(R.id.rv_gift_user);
        RoomOwner.tap(receivers.getChildAt(0));
        RoomOwner.tap(receivers.getChildAt(1));
        JobRoute.press(room, "Rocket");
        // the singer's app leaves the seat and tells the room, which hears of it while the fan's Send waits for its answer (the
        // server reads the wallet under its lock)
        RoomOwner.signInAs("singer@left.example");
        CustomMessage seats = new CustomMessage(18);
        seats.setObj(JsonUtil.toJson(HttpRequest.instance().getBaseService(0).leaveSeat(String.valueOf(roomId), 1, new java.util.HashMap<>()).blockingFirst().getTemp()));
        seats.setUserInfo(new UserInfo(String.valueOf(singer.id), singer.email, null));
        RoomOwner.signInAs("fan@left.example");
        java.util.List<Throwable> thrown = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> thrown.add(e)); // what RxJava hands it: on a phone, the app closes
        try {
            synchronized (wallet) {
                RoomOwner.tap(panel.findViewById(R.id.tv_send));
                assertTrue(RongIMClient.deliver(String.valueOf(singer.id), Conversation.ConversationType.CHATROOM, String.valueOf(roomId), "RC:CustomMsg", seats.encode()));
                assertTrue(JobRoute.settleUntil(() -> room.getRoomSeats().get(0).getUserId() == null));
            }
            // the room says the singer left the mic, takes nothing and stays open
            assertTrue(JobRoute.settleUntil(() -> room.getString(R.string.user_has_down_end).equals(ShadowToast.getTextOfLatestToast())));
            JobRoute.settle(2000);
            if (!thrown.isEmpty()) throw new AssertionError("the app closed", thrown.get(0));
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        assertEquals(600, wallet.crystal);
        assertFalse(room.isFinishing());
        // the Rocket then goes to the owner, still on the mic
        JobRoute.press(room, "Gifts");
        assertTrue(JobRoute.settleUntil(() -> panel.getVisibility() == View.VISIBLE && receivers.getAdapter().getItemCount() == 1));
        JobRoute.press(room, "Rocket");
        RoomOwner.tap(panel.findViewById(R.id.tv_send));
        assertTrue(JobRoute.settleUntil(() -> wallet.crystal == 100));
        assertEquals(500, store.voiceAccount(store.userByEmail("host@left.example", false)).starlight);
    }

    /** Glide's workers all wait for work: the picture they were decoding has been handed to its listener. */
    private static boolean glideIdle() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("glide-"))
                .allMatch(t -> t.getState() == Thread.State.WAITING || t.getState() == Thread.State.TIMED_WAITING);
    }
}
