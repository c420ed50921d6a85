package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


import com.fenreren.cloud.app.JobRoute;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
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
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** The owner in their own game live room: the live button asks for screen capture, as publishing the screen needs. */
// the room loads the RTC engine's native library through ReLinker: under Robolectric (the host) such loads are no-ops
@Config(instrumentedPackages = "com.getkeepsafe.relinker")
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobTest {
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    @After
    public void unhook() throws Exception {
        ImJobTest.unhookInstrumentation();
    }

    @Test
    public void theOwnersLiveButtonAsksToCaptureTheScreen() throws Exception {
        int roomId = RoomOwner.makeLiveRoom("streamer@voice.example", "Ranked climb", 2);

        ImJobTest.startSignedIn("streamer@voice.example");
        App.setLiveStateCallback(state -> { });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RoomOwner.openPage();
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
        JobRoute.click(room, R.id.tv_live_state);
        ShadowActivity.IntentForResult ask;
        do {
            ask = shadowOf(room).getNextStartedActivityForResult();
        } while (ask != null && ask.requestCode != 103);
        assertTrue(ask != null);
        assertTrue(ask.intent.getComponent().getClassName().endsWith("MediaProjectionPermissionActivity"));
        shadowOf(room).receiveResult(ask.intent, Activity.RESULT_OK, new Intent());
        ImJobTest.idle();
        assertTrue(!room.isFinishing());
        controller.pause().stop().destroy();
    }
}
