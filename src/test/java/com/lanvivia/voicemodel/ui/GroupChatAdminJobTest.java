/*
 * A chat-group manager mutes a member for ten minutes and recalls their message, and a member
 * whose ten-minute mute notice arrives fifteen seconds late still cannot send. Each test signs a
 * user in against the stub server, launches the group page and builds the activity that launch
 * started, then feeds group messages in through RongIMClient.deliver. Results are checked in the
 * chat adapter's rows, in toasts, and for the mute in the server's own list read back through the
 * app's HTTP service. The longPress helper opens a row's message menu and is used twice for the
 * same row.
 */
package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.app.JobRoute;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.ChatRoomModel;
import com.lanvivia.voicemodel.model.ForbiddenModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.ui.activity.ChatRoomActivity;
import com.lanvivia.voicemodel.ui.adapter.ChatRoomAdapter;
import com.lanvivia.voicemodel.ui.fragment.ChatRoomFragment;
import com.lanvivia.voicemodel.utils.ImJobTest;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.widget.WithdrawDialog;
import com.lanvivia.voicemodel.widget.dialog.ForbiddenGroupDialog;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** A chat-group manager in a game's group chat: a member's message offers mute and recall; both take effect. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatAdminJobTest {
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    @After
    public void unhook() throws Exception {
        ImJobTest.unhookInstrumentation();
    }

    /**
     * Opens the popup menu on a chat row by long-pressing its message body, and returns the new
     * popup.
     */
    private static PopupWindow longPress(Application app, RecyclerView list, int position) throws InterruptedException {
        // The popup shown before the press is kept so the wait below passes only when a different
        // popup appears; otherwise the second call would return the mute menu left over from the
        // first.
        PopupWindow before = shadowOf(app).getLatestPopupWindow();
        PrivateChatJobTest.row(list, position).findViewById(R.id.rl_im).performLongClick();
        assertTrue(PrivateChatJobTest.await(() -> shadowOf(app).getLatestPopupWindow() != before));
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void aManagerMutesAMemberAndRecallsTheirMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = StubServer.startOnce();
        Store.User pal = server.store.userByEmail("pal@voice.example", true);
        pal.nickname = "pal";
        // The staff user's id, as a string, in the store's manager list is what makes the page
        // treat them as a manager.
        server.store.chatGroupManagers.add(String.valueOf(server.store.userByEmail("staff@voice.example", true).id));
        ImJobTest.startSignedIn("staff@voice.example");

        ChatRoomActivity.launch(null, 77, "Evening squad", "g77");
        ImJobTest.unhookInstrumentation();
        // The activity is built by Robolectric from the start that launch recorded, so the test
        // holds its controller and can tear it down.
        ActivityController<ChatRoomActivity> page = Robolectric.buildActivity(ChatRoomActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        ChatRoomActivity group = page.get();
        ChatRoomFragment chat = (ChatRoomFragment) group.getSupportFragmentManager().getFragments().get(0);
        // Waiting for the fragment to see the manager role first means the message's menu already
        // offers the manager actions.
        assertTrue(PrivateChatJobTest.await(() -> chat.isAdmin));
        RecyclerView list = group.findViewById(R.id.rc_chat);
        ChatRoomAdapter adapter = (ChatRoomAdapter) list.getAdapter();
        // The spam line arrives from pal as a custom group message in g77, encoded the way
        // PrivateChatJobTest.line builds it.
        assertTrue(RongIMClient.deliver(String.valueOf(pal.id), Conversation.ConversationType.GROUP, "g77", "RC:CustomMsg",
                PrivateChatJobTest.line(pal, "buy cheap coins here", "g77")));
        assertTrue(PrivateChatJobTest.await(() -> adapter.getData().size() == 1));

        // mute: ten minutes; the group's mutes now hold pal, and the chat says so
        PopupWindow menu = longPress(app, list, 0);
        // Delete and Mute both show only because the signed-in user is a manager of this group.
        assertEquals(View.VISIBLE, menu.getContentView().findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.VISIBLE, menu.getContentView().findViewById(R.id.tv_no_talk).getVisibility());
        JobRoute.press(menu.getContentView(), "Mute");
        JobRoute.settle(200);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ForbiddenGroupDialog);
        View mute = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(JobRoute.texts(mute).contains("1 day"));
        JobRoute.press(mute, "10 minutes");
        // The mute appends a notice row after pal's message, so pal's line stays at position 0 for
        // the recall below.
        assertTrue(PrivateChatJobTest.await(() -> adapter.getData().size() == 2));
        assertEquals(ChatRoomAdapter.IM_NO_TALK_TYPE, adapter.getData().get(1).getItemType());
        List<ForbiddenModel> muted = HttpRequest.instance().getBaseService(0).getNoTalk("g77").blockingFirst().getTemp();
        assertEquals(1, muted.size());
        assertEquals(String.valueOf(pal.id), muted.get(0).getUser().getUserId());
        // The expiry is in seconds: with now at 1,000,000 s it should be near 1,000,600, and 120 s
        // of slack covers the time between the tap and this check.
        assertTrue(Math.abs(muted.get(0).getExpire() - System.currentTimeMillis() / 1000 - 600) < 120); // its end, ten minutes on

        // recall: confirmed, pal's message leaves the chat and a manager's recall notice stays
        JobRoute.press(longPress(app, list, 0).getContentView(), "Delete");
        assertTrue(ShadowDialog.getLatestDialog() instanceof WithdrawDialog);
        JobRoute.press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Recall");
        // The recall notice is awaited as the last row; the checks after it only run once it has
        // arrived.
        assertTrue(PrivateChatJobTest.await(() -> adapter.getData().get(adapter.getData().size() - 1).getItemType() == ChatRoomAdapter.IM_WITHDRAW_TYPE));
        for (ChatRoomModel m : adapter.getData()) assertFalse("buy cheap coins here".equals(m.getContent()));
        // The last row's admin flag marks the recall as made by a manager rather than by the
        // sender.
        assertTrue(adapter.getData().get(adapter.getData().size() - 1).isAdmin());
        // The page is torn down so its listeners do not outlive this test.
        page.pause().stop().destroy();
    }

    @Test
    public void aMemberMutedForTenMinutesCannotSendWhenTheNoticeComesSecondsLate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store.User staff = StubServer.startOnce().store.userByEmail("staff@voice.example", true);
        // The signed-in member's id is kept so the mute notice can name this user.
        int me = ImJobTest.startSignedIn("member@voice.example");
        ChatRoomActivity.launch(null, 78, "Night squad", "g78");
        ImJobTest.unhookInstrumentation();
        ActivityController<ChatRoomActivity> page = Robolectric.buildActivity(ChatRoomActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        ChatRoomActivity group = page.get();
        // The send button gets its listener only once the page is ready, so pressing Send earlier
        // would test nothing.
        assertTrue(PrivateChatJobTest.await(() -> group.findViewById(R.id.tv_send).hasOnClickListeners()));
        ChatRoomAdapter adapter = (ChatRoomAdapter) group.<RecyclerView>findViewById(R.id.rc_chat).getAdapter();

        // a manager muted this member for 10 minutes; the notice their app sent then reaches the member 15 s later
        CustomMessage notice = new CustomMessage();
        notice.setType(0x2003);
        // The notice names this member, a 10-minute mute and a start 15 s in the past; the mute
        // thus ends about 585 s from now and still holds.
        notice.setObj(JsonUtil.toJson(new ChatRoomModel.NoTalkImModel(String.valueOf(me), "member", 10, TimeUtils.getDateToString(System.currentTimeMillis() - 15_000), "g78", 4104)));
        // The notice is delivered as if sent from the manager's app into group g78.
        assertTrue(RongIMClient.deliver(String.valueOf(staff.id), Conversation.ConversationType.GROUP, "g78", "RC:CustomMsg", notice.encode()));
        assertTrue(PrivateChatJobTest.await(() -> adapter.getData().size() == 1));
        assertEquals(ChatRoomAdapter.IM_NO_TALK_TYPE, adapter.getData().get(0).getItemType());

        // still muted: Send is refused and nothing goes out
        ((EditText) group.findViewById(R.id.et_enter)).setText("can I talk?");
        JobRoute.press(group, "Send");
        JobRoute.settle(200);
        assertEquals(app.getString(R.string.voice_chat_room_you_has_muted), ShadowToast.getTextOfLatestToast());
        // The single row is still the mute notice, so the refused text never reached the chat.
        assertEquals(1, adapter.getData().size());
        page.pause().stop().destroy();
    }
}
