package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.app.JobRoute;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.adapter.VoiceImTextAdapter;
import com.lanvivia.voicemodel.utils.ImJobTest;
import com.lanvivia.voicemodel.utils.RoomUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** Entering a game's live room the way home modules and game pages do (RoomUtil.enterRoom), and chatting in it. */
// the room loads the RTC engine's native library through ReLinker: under Robolectric (the host) such loads are no-ops
@Config(instrumentedPackages = "com.getkeepsafe.relinker")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomJobTest {
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    @After
    public void unhook() throws Exception {
        ImJobTest.unhookInstrumentation();
    }

    @Test
    public void enteringARoomShowsItsSeatsAndChatAndAMessageSentThereShowsInTheChat() throws Exception {
        // another user opened a game live room (sub type 2: players take seats)
        int roomId = RoomOwner.makeLiveRoom("host@voice.example", "Late night raid", 2);

        ImJobTest.startSignedIn("chatter@voice.example");
        // the host listens to the room's live state (its Application sets this)
        App.setLiveStateCallback(state -> { });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the page the user taps the room on
        RoomOwner.openPage();
        RoomUtil.enterRoom(roomId);
        Intent intent = RoomOwner.awaitRoomStart();
        assertEquals(VoiceActivity.class.getName(), intent.getComponent().getClassName());

        RoomOwner.bindRoomServices(intent, roomId, false);
        ActivityController<VoiceActivity> controller = Robolectric.buildActivity(VoiceActivity.class, intent).setup();
        VoiceActivity activity = controller.get();
        for (int i = 0; i < 60 && activity.findViewById(R.id.rc_talk_data_view) == null; i++) ImJobTest.idle();
        ImJobTest.idle();
        assertEquals(roomId, activity.getRoomId());
        // the eight mic seats of a relay room, all open (the owner is not in the room)
        assertEquals(8, activity.getRoomSeats().size());
        for (SeatBean seat : activity.getRoomSeats()) assertTrue(TextUtils.isEmpty(seat.getUserId()));
        // the members online: the one who just joined
        assertEquals(1, activity.findViewById(R.id.tv_audience_num).getTag());
        // the room's page view reached the data reports (api/data/report), signed, with the event
        assertTrue(JobRoute.settleUntil(() -> StubServer.startOnce().store.logs.stream()
                .anyMatch(l -> l.contains("api/data/report") && l.contains("\"$pageview\"") && l.contains("\"sign\""))));

        // the room's message page (RoomMsgView): the chat list
        RecyclerView chat = activity.findViewById(R.id.rv_msg);
        VoiceImTextAdapter adapter = (VoiceImTextAdapter) chat.getAdapter();
        int before = adapter.getData().size();
        JobRoute.press(activity, "Say something…");
        ((EditText) activity.findViewById(R.id.et_comment)).setText("gg, one more round?");
        JobRoute.press(activity, "Send");
        for (int i = 0; i < 60 && adapter.getData().size() == before; i++) ImJobTest.idle();

        assertEquals(before + 1, adapter.getData().size());
        chat.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        chat.layout(0, 0, 1080, 1920);
        View row = chat.findViewHolderForAdapterPosition(before).itemView;
        assertTrue(((TextView) row.findViewById(R.id.tv_voice_im)).getText().toString().contains("gg, one more round?"));
        assertEquals(0, ((EditText) activity.findViewById(R.id.et_comment)).length());
        controller.pause().stop().destroy();
    }
}
