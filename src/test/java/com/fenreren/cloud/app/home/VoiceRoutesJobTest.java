package com.fenreren.cloud.app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.ImJobTest;


import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.lanvivia.voicemodel.ui.RoomOwner;

import stubserver.StubServer;

/**
 * The app's route into the voice module by link: a {@code beltetra://voice?room_id=N} link opened from an app screen
 * (as ActUtils does for banners and web pages) enters room N.
 */
// the room loads the RTC engine's native library through ReLinker: under Robolectric (the host) such loads are no-ops
@Config(instrumentedPackages = "com.getkeepsafe.relinker")
@RunWith(RobolectricTestRunner.class)
public class VoiceRoutesJobTest {
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    @After
    public void unhook() throws Exception {
        ImJobTest.unhookInstrumentation();
    }

    @Test
    public void voiceLinkOpensThatRoom() throws Exception {
        int roomId = RoomOwner.makeRoom("host2@voice.example", "Open mic", 0);
        ImJobTest.startSignedIn("guest@voice.example");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("beltetra://voice?room_id=" + roomId));
        // the manifest's filter takes the link to the room screen
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(VoiceActivity.class.getName(), info.activityInfo.name);

        // a screen of the app opens the link (as ActUtils does for banners and web pages): the voice module's hook
        // reads the room and joins it, then starts the room screen with it
        ImJobTest.hookInstrumentation();
        ActivityController<AppCompatActivity> page = RoomOwner.openPage();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // RoomUtil drops a second tap within 1 s
        page.get().startActivity(link);
        Intent intent = RoomOwner.awaitRoomStart();
        assertEquals(VoiceActivity.class.getName(), intent.getComponent().getClassName());

        RoomOwner.bindRoomServices(intent, roomId, true);
        ActivityController<VoiceActivity> controller = Robolectric.buildActivity(VoiceActivity.class, intent).setup();
        VoiceActivity room = controller.get();
        for (int i = 0; i < 60 && (room.getRoomSeats() == null || room.getRoomSeats().isEmpty()); i++) ImJobTest.idle();

        assertEquals(roomId, room.getRoomId());
        assertEquals(4, room.getRoomSeats().size());
        controller.pause().stop().destroy();
    }
}
