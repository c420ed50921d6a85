package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.app.JobRoute;
import com.google.gson.Gson;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.model.MountBean;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.adapter.VoiceImTextAdapter;
import com.lanvivia.voicemodel.utils.ImJobTest;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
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

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void unhook() throws Exception {
        ImJobTest.unhookInstrumentation();
        // the room is left as its exit does, so that the next test may enter one
        ImKit.getInstance().quitRoom();
        JobRoute.settle(300);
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

    /** Two users' mounts arrive one after the other (the second while the first is on its way): each plays its full second in turn. */
    @Test
    public void aMountArrivingWhileAnotherPlaysWaitsForItsTurn() throws Exception {
        VoiceActivity room = RoomOwner.enterOwnRoom("Mount parade");
        List<FixSvgaImageView> before = svgaViews(room.getWindow().getDecorView(), new ArrayList<>());
        long start = SystemClock.uptimeMillis();
        // the room's answers to the mount look-ups of two users entering
        room.getMountInfo(mount("bicycle"));
        room.getMountInfo(mount("horse"));
        List<FixSvgaImageView> shown = svgaViews(room.getWindow().getDecorView(), new ArrayList<>());
        shown.removeAll(before);
        assertEquals(1, shown.size());
        for (int i = 0; i < 100 && shown.get(0).getParent() != null; i++) ImJobTest.idle();
        // the mount's view leaves when the last has played
        assertTrue(shown.get(0).getParent() == null);
        assertTrue(SystemClock.uptimeMillis() - start >= 2000);
    }

    /** A one-second mount animation (an .svga 1.x file: 20 frames at 20 fps). */
    private MountBean mount(String name) throws Exception {
        File file = folder.newFile(name + ".svga");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("movie.spec"));
            zip.write("{\"movie\":{\"viewBox\":{\"width\":750,\"height\":750},\"fps\":20,\"frames\":20}}".getBytes("UTF-8"));
        }
        return new Gson().fromJson("{\"img_url\":\"" + file.toURI() + "\"}", MountBean.class);
    }

    private static List<FixSvgaImageView> svgaViews(View view, List<FixSvgaImageView> found) {
        if (view instanceof FixSvgaImageView) found.add((FixSvgaImageView) view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) svgaViews(((ViewGroup) view).getChildAt(i), found);
        return found;
    }
}
