/*
 * Checks that a voice room's audio channel is joined, reports speakers, goes quiet on mute and
 * stops when the room is left. The test signs in and listens on SocialBridge for channel joins and
 * volume reports. It then stands in for the room screen with a proxy of VoiceContract.View: a
 * token refresh goes through the real VoicePresenter, and a renewed token joins the channel
 * through RtcLiveManager. With the proxy attached, it starts VoiceService with the room's extras
 * and gives the bound service the proxy as its activity. Each step is awaited by polling the
 * listener lists, which are copy-on-write so the test thread can read them while callbacks add to
 * them.
 */
package com.lanvivia.voicemodel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanvivia.voicemodel.callback.agora.AgoraEventImpl;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.presenter.VoicePresenter;
import com.lanvivia.voicemodel.ui.room.screenshare.impl.RtcLiveManager;
import com.lanvivia.voicemodel.utils.ImJobTest;
import com.lanvivia.voicemodel.utils.SocialBridge;


import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.agora.rtc2.IRtcEngineEventHandler;
import stubserver.StubServer;

/** The room's voice engine as VoiceActivity drives it: VoiceService binds the room, the channel token comes from the voice API. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomEngineJobTest {
    /**
     * As a class rule, one stub server wraps every test in the class.
     */
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    /**
     * Runs after each test, passing or failing, so the instrumentation hook does not carry over
     * into the next test.
     */
    @After
    public void unhook() throws Exception {
        ImJobTest.unhookInstrumentation();
    }

    @Test
    public void ownerJoinsTheRoomChannelSpeaksMutesAndLeaves() throws Exception {
        // The signed-in user's id is the uid the channel join is expected to report.
        int me = ImJobTest.startSignedIn("chatter@voice.example");
        int roomId = 10077;
        List<String> joined = new CopyOnWriteArrayList<>();
        List<Integer> speakers = new CopyOnWriteArrayList<>();
        // what the room screen (VoiceChatRoomFragment) listens with
        SocialBridge.getInstance().addAgoraEvent(new AgoraEventImpl() {
            // Stored as "channel/uid", so a join to room 10077 by user 5 reads "10077/5".
            @Override public void onJoinChannelSuccess(String channel, int uid, int elapsed) { joined.add(channel + "/" + uid); }
            // Stores how many entries each volume report has: one while the owner speaks, zero
            // once muted.
            @Override public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] info, int total) { speakers.add(info.length); }
        });

        VoicePresenter presenter = new VoicePresenter();
        // The proxy answers only four methods; every other call gets a default.
        VoiceContract.View room = (VoiceContract.View) Proxy.newProxyInstance(VoiceContract.View.class.getClassLoader(),
                new Class<?>[]{VoiceContract.View.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isOwner": return true;
                        case "getRoomId": return roomId;
                        // The token request goes through the real presenter, so it reaches the
                        // stub server, where it is checked after the join.
                        case "refreshAgoraToken": presenter.getChannelToken(String.valueOf(roomId), (Integer) args[0]); return null;
                        // the room fragment's checkTokenAndJoinChannel
                        case "renewToken": RtcLiveManager.getInstance().joinChannel(roomId, (String) args[0], false); return null;
                    }
                    // Primitive return types need a non-null default, because a proxy that returns
                    // null for them throws a NullPointerException.
                    Class<?> r = method.getReturnType();
                    if (r == boolean.class) return Boolean.FALSE;
                    if (r == int.class) return 0;
                    return null;
                });
        // The view is attached before the service starts, so the presenter has a view when the
        // join begins.
        presenter.attachView(room);

        Intent intent = new Intent().putExtra("room_id", roomId).putExtra("room_name", "Evening squad");
        VoiceService service = Robolectric.buildService(VoiceService.class, intent).create().startCommand(0, 1).get();
        ((VoiceService.VoiceBinder) service.onBind(intent)).setActivity(room);
        // Waits for at most 60 idle rounds; if no join arrives, get(0) throws.
        for (int i = 0; i < 60 && joined.isEmpty(); i++) ImJobTest.idle();
        assertEquals(roomId + "/" + me, joined.get(0));
        StubServer server = StubServer.startOnce();
        // The stub's store must hold a token issued for this room and this user.
        assertTrue(server.store.agoraTokens.containsValue(roomId + "/" + me + "/1"));

        // the owner speaks: the engine's volume reports reach the room with the owner as speaker
        for (int i = 0; i < 70 && speakers.isEmpty(); i++) Thread.sleep(50);
        // Polls for up to 3.5 s (70 × 50 ms); the latest report must name exactly one speaker.
        assertEquals(Integer.valueOf(1), speakers.get(speakers.size() - 1));
        RtcLiveManager.getInstance().muteUserAudio(true);
        // Counts the reports so far, so that only a report arriving after the mute is checked.
        int before = speakers.size();
        for (int i = 0; i < 70 && speakers.size() == before; i++) Thread.sleep(50);
        assertEquals(Integer.valueOf(0), speakers.get(speakers.size() - 1));

        // leaving the room ends the channel: no more reports
        ((VoiceService.VoiceBinder) service.onBind(intent)).exit();
        // After exit the count must stay the same through 2.7 s of waiting.
        int after = speakers.size();
        Thread.sleep(2700);
        assertEquals(after, speakers.size());
    }
}
