package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


import com.fenreren.cloud.app.JobRoute;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.ImJobTest;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.ui.activity.agoraroom.dialog.RoomUserInfoDialog;
import com.lanvivia.voicemodel.ui.activity.giftWall.GiftWallActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

/** In a room, the owner's user card (RoomUserInfoDialog) from the owner's icon: it shows the owner, Follow follows them on the voice API, their gift wall opens, and Report (below the card's details) opens the report dialog. */
// the room loads the RTC engine's native library through ReLinker: under Robolectric (the host) such loads are no-ops
@Config(instrumentedPackages = "com.getkeepsafe.relinker")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class UserCardJobTest {
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    @After
    public void unhook() throws Exception {
        ImJobTest.unhookInstrumentation();
    }

    @Test
    public void theOwnersCardShowsThemAndFollowFollowsThem() throws Exception {
        // another user opened a game live room (sub type 2: players take seats)
        StubServer server = StubServer.startOnce();
        stubserver.Store.User owner = server.store.userByEmail("host@voice.example", true);
        owner.nickname = "host";
        int ownerId = owner.id;
        int roomId = RoomOwner.makeLiveRoom("host@voice.example", "Late night raid", 2);
        // a fan gave the owner 4 Roses (one kind: gift wall level 1)
        stubserver.Store.User fan = server.store.userByEmail("fan@voice.example", true);
        server.store.voiceAccount(fan).crystal = 100;
        assertTrue(VoiceFunJobTest.post(server.store.issueToken(fan).value, "api/base/my/reward", "{\"giftId\":\"1\",\"num\":\"4\",\"userId\":\""
                + ownerId + "\",\"roomId\":\"" + roomId + "\"}").contains("\"code\":100"));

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        JobRoute.press(activity, "Owner");
        android.app.Dialog card = null;
        for (int i = 0; i < 60 && !(card instanceof RoomUserInfoDialog); i++) {
            ImJobTest.idle();
            card = ShadowDialog.getLatestDialog();
        }
        assertTrue(card.isShowing());
        assertEquals("host", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        // its words lie on the card's panel, not over the room
        android.view.View panel = ((android.view.ViewGroup) card.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(panel.getBackground() != null && panel.getHeight() > 0);
        // its gift wall row: the lit stars on one line, on the window
        TextView stars = card.findViewById(R.id.tv_light_star);
        assertTrue(JobRoute.settleUntil(() -> "4 stars lit".equals(stars.getText().toString())));
        assertEquals(1, stars.getLineCount());
        assertTrue(stars.isShown() && stars.getGlobalVisibleRect(new android.graphics.Rect()));

        JobRoute.press(card.getWindow().getDecorView(), "Follow");
        for (int i = 0; i < 60 && !activity.getString(R.string.voice_text_operate_success).equals(ShadowToast.getTextOfLatestToast()); i++) ImJobTest.idle();
        assertEquals(activity.getString(R.string.voice_text_operate_success), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.voice_text_has_follow), ((TextView) card.findViewById(R.id.tv_follow)).getText().toString());
        // the voice API now has the chatter following the owner
        assertTrue(HttpRequest.instance().getBaseService(0).getUserInfo(String.valueOf(ownerId)).blockingFirst().getTemp().isMyAttention());

        // the owner's gift wall from the card: the catalogue's gifts by kind
        JobRoute.press(card.getWindow().getDecorView(), "Gift wall");
        Intent wall = shadowOf(activity).getNextStartedActivity();
        while (wall != null && !GiftWallActivity.class.getName().equals(wall.getComponent().getClassName())) wall = shadowOf(activity).getNextStartedActivity();
        GiftWallActivity wallPage = Robolectric.buildActivity(GiftWallActivity.class, wall).setup().get();
        androidx.recyclerview.widget.RecyclerView kinds = wallPage.findViewById(R.id.recycler_type);
        assertTrue(com.fenreren.cloud.app.JobRoute.settleUntil(() -> kinds.getAdapter() != null && kinds.getAdapter().getItemCount() > 0));
        // one kind received: level 1, which wants one star
        assertEquals(wallPage.getString(R.string.voice_gift_wall_need_light_star, 1), ((TextView) wallPage.findViewById(R.id.tv_need_star)).getText().toString());
        // Message and Report stay on the window below the card's details: Report opens the report dialog
        android.graphics.Rect message = new android.graphics.Rect();
        assertTrue(card.findViewById(R.id.ll_letter).getGlobalVisibleRect(message) && message.height() >= 48 * activity.getResources().getDisplayMetrics().density);
        JobRoute.press(card.getWindow().getDecorView(), "Report");
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.lanvivia.voicemodel.widget.dialog.ReportDialog));
        controller.pause().stop().destroy();
    }
}
