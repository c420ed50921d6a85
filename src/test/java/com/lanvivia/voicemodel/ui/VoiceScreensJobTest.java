package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
import com.lanvivia.voicemodel.ui.activity.ChatRoomActivity;
import com.lanvivia.voicemodel.widget.dialog.ReportDialog;
import com.lanvivia.voicemodel.widget.dialog.UserCardDialog;

import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import static org.robolectric.Shadows.shadowOf;

import stubserver.Store;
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

    /** A report from a user card: in a game's group chat, a member's icon opens their card; Report there reaches the server with the chosen reason. */
    @Test
    public void reportingAUserSendsTheChosenReasonAndDetails() throws Exception {
        StubServer server = StubServer.startOnce();
        server.store.reports.clear();
        Store.User pal = server.store.userByEmail("pal@voice.example", true);
        pal.nickname = "pal";
        com.lanvivia.voicemodel.utils.ImJobTest.startSignedIn("listener@voice.example");
        ChatRoomActivity.launch(null, 77, "Evening squad", "g77");
        com.lanvivia.voicemodel.utils.ImJobTest.unhookInstrumentation();
        ActivityController<ChatRoomActivity> page = Robolectric.buildActivity(ChatRoomActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        RecyclerView chat = page.get().findViewById(R.id.rc_chat);
        assertTrue(RongIMClient.deliver(String.valueOf(pal.id), Conversation.ConversationType.GROUP, "g77", "RC:CustomMsg",
                PrivateChatJobTest.line(pal, "anyone?", "g77")));
        assertTrue(JobRoute.settleUntil(() -> chat.getAdapter().getItemCount() == 1));
        PrivateChatJobTest.row(chat, 0).findViewById(R.id.rl_img).performClick();
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof UserCardDialog));
        JobRoute.press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Report");
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof ReportDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        JobRoute.settle(200);

        String reason = page.get().getResources().getStringArray(R.array.voice_report_type)[1];
        JobRoute.press(dialog.getWindow().getDecorView(), reason);
        ((EditText) dialog.findViewById(R.id.et_desc)).setText("keeps insulting people on the mic");
        JobRoute.press(dialog.getWindow().getDecorView(), "Submit");
        assertTrue(JobRoute.settleUntil(() -> !server.store.reports.isEmpty() && !dialog.isShowing()));

        assertEquals(1, server.store.reports.size());
        Map<String, String> report = server.store.reports.get(0);
        assertEquals(String.valueOf(pal.id), report.get("uid"));
        assertEquals(reason, report.get("reason"));
        assertEquals("keeps insulting people on the mic", report.get("description"));
        assertEquals(String.valueOf(server.store.userByEmail("listener@voice.example", false).id), report.get("reporter"));
        assertEquals(page.get().getString(R.string.voice_report_success), ShadowToast.getTextOfLatestToast());
        page.pause().stop().destroy();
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
        assertTrue(JobRoute.settleUntil(() -> found.getVisibility() == View.VISIBLE && found.findViewHolderForAdapterPosition(0) != null));
        assertEquals(1, found.getAdapter().getItemCount());
        View row = found.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("raider", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        TextView follow = row.findViewById(R.id.tv_btn_text);
        assertEquals(search.getString(R.string.voice_text_follow), follow.getText().toString());
        // its word stands out from its button's fill
        assertTrue(((android.graphics.drawable.GradientDrawable) follow.getBackground()).getColor().getDefaultColor() != follow.getCurrentTextColor());
        JobRoute.press(row, "Follow");
        assertTrue(JobRoute.settleUntil(() -> search.getString(R.string.voice_text_has_follow).equals(
                ((TextView) found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_btn_text)).getText().toString())));

        ((EditText) search.findViewById(R.id.et_search)).setText("karaoke");
        JobRoute.press(search, "Search");
        assertTrue(JobRoute.settleUntil(() -> search.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE));
    }

    /** Recommended anchors (opened by its launch link) lists the rooms' owners under its title bar; Follow on one follows them; Back leaves. */
    @Test
    public void recommendedAnchorsListsRoomOwnersAndFollowsOne() throws Exception {
        RoomOwner.makeRoom("anchor@voice.example", "Chill talk", 0);
        signIn("fan@voice.example");
        HomeRecommendUserActivity page = JobRoute.open(HomeRecommendUserActivity.class.getName());
        RecyclerView anchors = page.findViewById(R.id.rv_recommend);
        assertTrue(JobRoute.settleUntil(() -> anchors.getAdapter().getItemCount() > 0));
        // the list lies below the title bar's back button
        int[] listAt = new int[2], backAt = new int[2];
        View back = page.findViewById(R.id.iv_back);
        anchors.getLocationInWindow(listAt);
        back.getLocationInWindow(backAt);
        assertTrue(anchors.getHeight() > 0 && listAt[1] >= backAt[1] + back.getHeight());
        java.util.List<com.lanvivia.voicemodel.model.HomeAttentionModel.HomeAttention> listed = ((HomeRecommendUserAdapter) anchors.getAdapter()).getData();
        int at = -1;
        for (int i = 0; i < listed.size(); i++) {
            if ("anchor".equals(listed.get(i).getUser().getRealName())) at = i;
        }
        int followed = at;
        anchors.scrollToPosition(followed); // the user scrolls to the anchor's row
        assertTrue(JobRoute.settleUntil(() -> anchors.findViewHolderForAdapterPosition(followed) != null));
        View row = anchors.findViewHolderForAdapterPosition(at).itemView;
        assertEquals("anchor", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(page.getString(R.string.voice_text_add_follow), ((TextView) row.findViewById(R.id.tv_follow)).getText().toString());

        JobRoute.press(row, "Follow");
        assertTrue(JobRoute.settleUntil(() -> anchors.findViewHolderForAdapterPosition(followed) != null
                && page.getString(R.string.voice_text_has_follow).equals(((TextView) anchors.findViewHolderForAdapterPosition(followed).itemView.findViewById(R.id.tv_follow)).getText().toString())));
        JobRoute.press(page, "Back");
        assertTrue(page.isFinishing());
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
