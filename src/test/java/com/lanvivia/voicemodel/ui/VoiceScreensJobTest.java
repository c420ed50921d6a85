package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.app.JobRoute;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.model.BuildRoomBean;
import com.lanvivia.voicemodel.model.ChatRoomBuildBean;
import com.lanvivia.voicemodel.model.ServiceChatRoomModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.ui.activity.HomeRecommendUserActivity;
import com.lanvivia.voicemodel.ui.activity.VoiceSearchActivity;
import com.lanvivia.voicemodel.ui.adapter.HomeRecommendUserAdapter;
import com.lanvivia.voicemodel.ui.activity.buildRoom.BuildRoomActivity;
import com.lanvivia.voicemodel.ui.adapter.ServiceInfoRoomAdapter;
import com.lanvivia.voicemodel.ui.fragment.VoiceRoomListNewFragment;
import com.lanvivia.voicemodel.widget.dialog.ReportDialog;

import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import stubserver.StubServer;

/**
 * Jobs of the voice screens against the stub backend: the rooms of one game (the game page's room tab), room search,
 * recommended anchors, the create-room page, and reporting a user from a user card.
 */
// entering the new room loads the RTC engine's native library through ReLinker: under Robolectric (the host) such loads are no-ops
@org.robolectric.annotation.Config(instrumentedPackages = "com.getkeepsafe.relinker")
@RunWith(RobolectricTestRunner.class)
public class VoiceScreensJobTest {
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    /** A room made through the voice API shows in that game's room list (VoiceRoomListNewFragment), not in another's. */
    @Test
    public void aRoomMadeForAGameIsListedOnThatGamesRoomTab() throws Exception {
        StubServer server = signIn("host@voice.example");

        // what the create-room form sends (BuildRoomPresenter.buildRoom)
        ChatRoomBuildBean form = new ChatRoomBuildBean();
        form.setRoomName("Evening squad");
        form.setGameId(77);
        DLApiResponse<ChatRoomBuildBean> built = HttpRequest.instance().getBaseService(0).buildRoom(new BuildRoomBean(form)).blockingFirst();
        assertEquals(100, built.getCode());
        int roomId = built.getTemp().getRoomId();

        ServiceInfoRoomAdapter adapter = showRoomTab(77);
        assertEquals(1, adapter.getData().size());
        ServiceChatRoomModel.RoomInfo room = adapter.getData().get(0);
        assertEquals("Evening squad", room.getRoom_name());
        assertEquals(roomId, room.getId());

        assertTrue(showRoomTab(78).getData().isEmpty());
    }

    /** The create-room page as RoomUtil opens it for a voice room: Create with the name cleared says so; with a name the room is made. */
    @Test
    public void theCreateRoomPageMakesTheNamedRoom() throws Exception {
        com.lanvivia.voicemodel.utils.ImJobTest.startSignedIn("builder@voice.example");
        AppCompatActivity host = startHost().get();
        BuildRoomActivity.launch(host, 1);
        BuildRoomActivity page = Robolectric.buildActivity(BuildRoomActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        JobRoute.settle(500);
        // the page suggests a name (room/roomTheme); the user clears it
        page.<EditText>findViewById(R.id.tv_room).setText("");
        JobRoute.click(page, R.id.btn_build_room);
        assertTrue(ShadowToast.showedToast(page.getString(R.string.voice_create_room_miss_room_name)));

        page.<EditText>findViewById(R.id.tv_room).setText("Night owls");
        JobRoute.click(page, R.id.btn_build_room);
        // the new room is entered (RoomUtil.enterRoomWithId): it is the named room
        int roomId = RoomOwner.awaitRoomStart().getIntExtra("room_id", 0);
        assertEquals("Night owls", HttpRequest.instance().getBaseService(0).getRoomInfo(roomId).blockingFirst().getTemp().getRoom().getRoomName());
    }

    /** A report from a user card (ReportDialog as UserCardDialog opens it) reaches the server with the chosen reason. */
    @Test
    public void reportingAUserSendsTheChosenReasonAndDetails() throws Exception {
        StubServer server = signIn("listener@voice.example");
        server.store.reports.clear();
        AppCompatActivity activity = startHost().get();
        ReportDialog dialog = new ReportDialog(activity, "4242", null, 0);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView reasons = dialog.findViewById(R.id.rv_type);
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        reasons.layout(0, 0, 1080, reasons.getMeasuredHeight());
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) dialog.findViewById(R.id.et_desc)).setText("keeps insulting people on the mic");
        JobRoute.press(dialog.getWindow().getDecorView(), "Submit");
        for (int i = 0; i < 300 && server.store.reports.isEmpty(); i++) {
            Thread.sleep(50);
        }
        for (int i = 0; i < 300 && dialog.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, server.store.reports.size());
        Map<String, String> report = server.store.reports.get(0);
        assertEquals("4242", report.get("uid"));
        assertEquals(activity.getResources().getStringArray(R.array.voice_report_type)[1], report.get("reason"));
        assertEquals("keeps insulting people on the mic", report.get("description"));
        assertEquals(String.valueOf(server.store.userByEmail("listener@voice.example", false).id), report.get("reporter"));
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.voice_report_success), ShadowToast.getTextOfLatestToast());
    }

    /** Search (opened by its launch link): a room found by a word of its name shows its owner; a word nothing holds shows the empty page. */
    @Test
    public void searchFindsARoomByItsNameAndShowsItsOwner() throws Exception {
        RoomOwner.makeRoom("raider@voice.example", "Late night raid", 0);
        signIn("seeker@voice.example");
        VoiceSearchActivity search = JobRoute.open(VoiceSearchActivity.class.getName());
        ((EditText) search.findViewById(R.id.et_search)).setText("RAID");
        JobRoute.press(search, "Search");
        RecyclerView found = search.findViewById(R.id.search_result);
        assertTrue(JobRoute.settleUntil(() -> found.getVisibility() == View.VISIBLE));
        RoomOwner.layout(found);
        assertEquals(1, found.getAdapter().getItemCount());
        View row = found.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("raider", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(search.getString(R.string.voice_text_follow), ((TextView) row.findViewById(R.id.tv_btn_text)).getText().toString());

        ((EditText) search.findViewById(R.id.et_search)).setText("karaoke");
        JobRoute.press(search, "Search");
        assertTrue(JobRoute.settleUntil(() -> search.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE));
    }

    /** Recommended anchors (opened by its launch link) lists the rooms' owners; Follow on one follows them. */
    @Test
    public void recommendedAnchorsListsRoomOwnersAndFollowsOne() throws Exception {
        RoomOwner.makeRoom("anchor@voice.example", "Chill talk", 0);
        signIn("fan@voice.example");
        HomeRecommendUserActivity page = JobRoute.open(HomeRecommendUserActivity.class.getName());
        RecyclerView anchors = page.findViewById(R.id.rv_recommend);
        assertTrue(JobRoute.settleUntil(() -> anchors.getAdapter().getItemCount() > 0));
        java.util.List<com.lanvivia.voicemodel.model.HomeAttentionModel.HomeAttention> listed = ((HomeRecommendUserAdapter) anchors.getAdapter()).getData();
        int at = -1;
        for (int i = 0; i < listed.size(); i++) {
            if ("anchor".equals(listed.get(i).getUser().getRealName())) at = i;
        }
        RoomOwner.layout(anchors);
        View row = anchors.findViewHolderForAdapterPosition(at).itemView;
        assertEquals("anchor", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(page.getString(R.string.voice_text_add_follow), ((TextView) row.findViewById(R.id.tv_follow)).getText().toString());

        row.performClick();
        int followed = at;
        assertTrue(JobRoute.settleUntil(() -> {
            RoomOwner.layout(anchors);
            return page.getString(R.string.voice_text_has_follow).equals(((TextView) anchors.findViewHolderForAdapterPosition(followed).itemView.findViewById(R.id.tv_follow)).getText().toString());
        }));
    }

    private static StubServer signIn(String email) {
        JobRoute.signIn(email);
        return StubServer.startOnce();
    }

    private static ActivityController<AppCompatActivity> startHost() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup();
    }

    private static ServiceInfoRoomAdapter showRoomTab(int gameId) throws InterruptedException {
        ActivityController<AppCompatActivity> controller = startHost();
        VoiceRoomListNewFragment fragment = VoiceRoomListNewFragment.instance(gameId);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rc_room_list);
        ServiceInfoRoomAdapter adapter = (ServiceInfoRoomAdapter) list.getAdapter();
        // the answer comes on an io thread and is handed to the main looper (up to 15 s, as on a busy machine)
        for (int i = 0; i < 300 && adapter.getData().isEmpty() && list.getVisibility() != android.view.View.GONE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }
}
