package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.app.JobRoute;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.ui.activity.agoraroom.dialog.RoomUserInfoDialog;
import com.lanvivia.voicemodel.ui.activity.giftWall.GiftTypeActivity;
import com.lanvivia.voicemodel.ui.activity.giftWall.GiftWallActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import stubserver.Store;

/** A user's gift wall from their room card: More on a category lists its gifts the user received (Lit) and those not yet received (Not lit). */
// the room loads the RTC engine's native library through ReLinker: under Robolectric (the host) such loads are no-ops
@Config(instrumentedPackages = "com.getkeepsafe.relinker")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class GiftWallJobTest {
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    @After
    public void unhook() throws Exception {
        ImJobTest.unhookInstrumentation();
    }

    @Test
    public void aCategoryListsTheGiftsLitAndNotLit() throws Exception {
        // a host's game live room; a fan gave the host a Rose (the catalogue also has a Rocket, never given)
        Store store = StubServer.startOnce().store;
        Store.User host = store.userByEmail("host@voice.example", true);
        int roomId = RoomOwner.makeLiveRoom("host@voice.example", "Gift night", 2);
        Store.User fan = store.userByEmail("fan@voice.example", true);
        store.voiceAccount(fan).crystal = 100;
        assertTrue(VoiceFunJobTest.post(store.issueToken(fan).value, "api/base/my/reward",
                "{\"giftId\":\"1\",\"num\":\"1\",\"userId\":\"" + host.id + "\",\"roomId\":\"" + roomId + "\"}").contains("\"code\":100"));

        // a viewer enters the room and opens the host's card from the owner's icon, then the host's gift wall
        ImJobTest.startSignedIn("viewer@voice.example");
        App.setLiveStateCallback(state -> { });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RoomOwner.openPage();
        RoomUtil.enterRoom(roomId);
        Intent intent = RoomOwner.awaitRoomStart();
        RoomOwner.bindRoomServices(intent, roomId, false);
        VoiceActivity room = Robolectric.buildActivity(VoiceActivity.class, intent).setup().get();
        for (int i = 0; i < 60 && room.findViewById(R.id.rc_talk_data_view) == null; i++) ImJobTest.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        JobRoute.press(room, "Owner");
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof RoomUserInfoDialog));
        JobRoute.press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Gift wall");
        GiftWallActivity wall = Robolectric.buildActivity(GiftWallActivity.class, started(room, GiftWallActivity.class)).setup().get();
        RecyclerView kinds = wall.findViewById(R.id.recycler_type);
        assertTrue(JobRoute.settleUntil(() -> kinds.getAdapter() != null && kinds.getAdapter().getItemCount() > 0));

        // More on the category: its gifts the host received (Lit, shown first), then Not lit
        JobRoute.settle(300);
        JobRoute.press(wall, "More");
        GiftTypeActivity category = Robolectric.buildActivity(GiftTypeActivity.class, started(wall, GiftTypeActivity.class)).setup().get();
        View page = category.getWindow().getDecorView();
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(page).contains("Rose")));
        assertFalse(JobRoute.texts(page).contains("Rocket"));
        // Not lit, and back on Lit before Not lit's list came: Lit keeps its gifts, Not lit's go to their tab
        tapAtOnce(category.findViewById(R.id.tv_not_lit));
        Thread.sleep(500); // Not lit's list reaches the page's queue
        tapAtOnce(category.findViewById(R.id.tv_lit));
        JobRoute.settle(500);
        assertTrue(JobRoute.texts(page).contains("Rose"));
        assertFalse(JobRoute.texts(page).contains("Rocket"));
        JobRoute.press(category, "Not lit");
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(page).contains("Rocket")));
        assertFalse(JobRoute.texts(page).contains("Rose"));
    }

    /** A tap with no pause after the one before (ButterKnife's click debounce re-enables itself by a main-looper post). */
    private static void tapAtOnce(View tab) throws Exception {
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        tab.performClick();
    }

    /** The next start of that page the activity made. */
    private static Intent started(android.app.Activity from, Class<?> page) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !page.getName().equals(next.getComponent().getClassName())) next = shadowOf(from).getNextStartedActivity();
        return next;
    }
}
