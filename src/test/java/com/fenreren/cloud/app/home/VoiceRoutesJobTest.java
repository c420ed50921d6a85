package com.fenreren.cloud.app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvivia.voicemodel.contract.ZegoDataCenter;
import com.lanvivia.voicemodel.model.BuildRoomBean;
import com.lanvivia.voicemodel.model.ChatRoomBuildBean;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.service.RongService;
import com.lanvivia.voicemodel.service.VoiceService;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.ImJobTest;
import com.lanvivia.voicemodel.utils.RoomCompanion;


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

    private static int makeRoom(String owner, String name) {
        StubServer server = StubServer.startOnce();
        com.lanvivia.voicemodel.utils.SPUtils.setToken(server.store.issueToken(server.store.userByEmail(owner, true)).value);
        ChatRoomBuildBean form = new ChatRoomBuildBean();
        form.setRoomName(name);
        return HttpRequest.instance().getBaseService(0).buildRoom(new BuildRoomBean(form)).blockingFirst().getTemp().getRoomId();
    }

    @Test
    public void voiceLinkOpensThatRoom() throws Exception {
        int roomId = makeRoom("host2@voice.example", "Open mic");
        ImJobTest.startSignedIn("guest@voice.example");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("beltetra://voice?room_id=" + roomId));
        // the manifest's filter takes the link to the room screen
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(VoiceActivity.class.getName(), info.activityInfo.name);

        // a screen of the app opens the link (as ActUtils does for banners and web pages): the voice module's hook
        // reads the room and joins it, then starts the room screen with it
        ImJobTest.hookInstrumentation();
        ActivityController<AppCompatActivity> page = Robolectric.buildActivity(AppCompatActivity.class);
        page.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        page.setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // RoomUtil drops a second tap within 1 s
        page.get().startActivity(link);
        for (int i = 0; i < 60 && RoomCompanion.getInstance().getJoinRoomJsonElement() == null; i++) ImJobTest.idle();
        ImJobTest.idle();
        ImJobTest.unhookInstrumentation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoiceActivity.class.getName(), intent.getComponent().getClassName());

        // the host binds the room's IM service as Android would
        RongService rong = Robolectric.buildService(RongService.class, intent).create().get();
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), RongService.class).putExtra(ZegoDataCenter.EXTRA_RONG_ROOM_ID, roomId);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), rong.onBind(bind));
        Intent voiceBind = new Intent(RuntimeEnvironment.getApplication(), VoiceService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(voiceBind, voiceBind.getComponent(),
                Robolectric.buildService(VoiceService.class, voiceBind).create().get().onBind(voiceBind));
        ActivityController<VoiceActivity> controller = Robolectric.buildActivity(VoiceActivity.class, intent).setup();
        VoiceActivity room = controller.get();
        for (int i = 0; i < 60 && (room.getRoomSeats() == null || room.getRoomSeats().isEmpty()); i++) ImJobTest.idle();

        assertEquals(roomId, room.getRoomId());
        assertEquals(4, room.getRoomSeats().size());
        controller.pause().stop().destroy();
    }
}
