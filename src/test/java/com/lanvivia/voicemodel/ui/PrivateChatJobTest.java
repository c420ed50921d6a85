/*
 * Walks one signed-in user from a group chat into a private chat with another user and checks both
 * ends. A custom message from that user is delivered into the group through RongIMClient, and the
 * sender's card leads to SingleChatActivity. There the test sends a text, an emoji and a gallery
 * image, recalls the text and opens the settings page. Each page is built with Robolectric from
 * the intent the shadow application recorded, and await and row make asynchronous work and
 * unlaid-out lists observable. Finally it logs out, connects as the other user and checks the four
 * messages waiting for them.
 */
package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetra.matisse.MatissePickTest;
import com.beltetra.matisse.internal.ui.MatisseActivity;
import com.fenreren.cloud.app.JobRoute;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.ChatRoomExtraModel;
import com.lanvivia.voicemodel.model.ChatRoomModel;
import com.lanvivia.voicemodel.ui.activity.ChatRoomActivity;
import com.lanvivia.voicemodel.ui.activity.chatIm.SingleChatActivity;
import com.lanvivia.voicemodel.ui.activity.chatIm.SingleManagerActivity;
import com.lanvivia.voicemodel.ui.adapter.ChatRoomAdapter;
import com.lanvivia.voicemodel.utils.ImJobTest;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.widget.dialog.UserCardDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/**
 * A private chat opened from a group member's card (group chat → tap their icon → card → private chat): their
 * message arrives; text, an emoji and a picked image go out; a recall takes the text back; the other user gets them.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // lines of text at their real height
@RunWith(RobolectricTestRunner.class)
public class PrivateChatJobTest {
    /**
     * Class-level rule wrapped around the whole class; the test reaches the same server through
     * StubServer.startOnce.
     */
    @ClassRule
    public static final TestRule STUB = StubServer.rule();
    /**
     * A fresh folder for each test, which JUnit deletes afterwards; it holds the photo the gallery
     * row points at.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs after every test, including a failed one, so a hook left installed by ImJobTest does
     * not outlast the test.
     */
    @After
    public void unhook() throws Exception {
        ImJobTest.unhookInstrumentation();
    }

    /**
     * Polls at most 80 times, idling the IM side between checks, and returns the condition's final
     * value so callers assert on it. A condition already true returns without idling; one that
     * turns true after three idles exits with i at 3.
     */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) ImJobTest.idle();
        return done.getAsBoolean();
    }

    /**
     * Rows get view holders only once the list is laid out, so an exact 1080 by 4000 pass is
     * forced first; the tall height lets later positions such as base + 1 bind too. If the
     * position is still not laid out, findViewHolderForAdapterPosition returns null and this
     * throws NullPointerException.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The settings page, noting the result it has as it starts to finish: the result a device hands back to the chat
     *  (-1 if it closed some other way). */
    public static class SettingsPage extends SingleManagerActivity {
        /**
         * Holds -1 unless finish runs at least once.
         */
        int resultAsItFinished = -1;

        @Override
        public void finish() {
            // isFinishing stays false until super.finish has run, so only the first call records
            // the code; it is read from the shadow, where setResult left it.
            if (!isFinishing()) resultAsItFinished = shadowOf(this).getResultCode();
            super.finish();
        }
    }

    /** A chat line of the module's own kind (custom message 0x2003), as another user's app sends it. */
    static byte[] line(Store.User from, String text, String target) {
        // Built the way a peer's app would send it, so the receiving page parses it like a real
        // line.
        CustomMessage m = new CustomMessage();
        m.setType(0x2003);
        // Sender id and nickname come from the store user, and target must match the conversation
        // it is delivered in: the group id for the group, our user id for the private chat.
        m.setObj(JsonUtil.toJson(new ChatRoomModel.NormalImModel(String.valueOf(from.id), from.nickname, 0, text, "",
                TimeUtils.getNowTime(), target, 4097)));
        m.setObj2(JsonUtil.toJson(new ChatRoomExtraModel()));
        // The encoded bytes are what deliver takes together with the RC:CustomMsg object name.
        return m.encode();
    }

    @Test
    public void privateChatFromAGroupMembersCardSendsReceivesAndRecalls() throws Exception {
        // Used to read the activities and popups the shadow application records, and to grant
        // permissions.
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = StubServer.startOnce();
        Store.User pal = server.store.userByEmail("pal@voice.example", true);
        // Set before any line is built, because line copies the nickname into each message.
        pal.nickname = "pal";
        // Our user id: the target of pal's private lines and the target id pal's copies must
        // carry.
        int me = ImJobTest.startSignedIn("chatter@voice.example");

        // the game's group chat, as the game page opens it; pal writes there
        ChatRoomActivity.launch(null, 77, "Evening squad", "g77");
        // From here the launch above is only recorded, so the group page is built from that
        // recorded intent.
        ImJobTest.unhookInstrumentation();
        ActivityController<ChatRoomActivity> groupPage = Robolectric.buildActivity(ChatRoomActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        ChatRoomActivity group = groupPage.get();
        // Send having a listener is the readiness sign the test waits for before delivering.
        assertTrue(await(() -> group.findViewById(R.id.tv_send).hasOnClickListeners()));
        assertTrue(RongIMClient.deliver(String.valueOf(pal.id), Conversation.ConversationType.GROUP, "g77", "RC:CustomMsg", line(pal, "anyone?", "g77")));
        RecyclerView groupList = group.findViewById(R.id.rc_chat);
        // A count of exactly 1 also shows the group list started empty.
        assertTrue(await(() -> groupList.getAdapter().getItemCount() == 1));

        // pal's icon opens their card; its letter button opens the private chat with pal
        row(groupList, 0).findViewById(R.id.rl_img).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof UserCardDialog));
        JobRoute.press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Message");
        // Taking the next started activity consumes the intent, so later queries see only newer
        // launches.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), open.getComponent().getClassName());
        // The group page is paused and stopped but not destroyed, as when a device opens another
        // page on top.
        groupPage.pause().stop();
        ActivityController<SingleChatActivity> chatPage = Robolectric.buildActivity(SingleChatActivity.class, open).setup();
        SingleChatActivity chat = chatPage.get();
        assertTrue(await(() -> chat.findViewById(R.id.tv_send).hasOnClickListeners()));
        RecyclerView list = chat.findViewById(R.id.rc_chat);
        ChatRoomAdapter adapter = (ChatRoomAdapter) list.getAdapter();
        // Rows already present in the private chat before anything is sent; later indexes are
        // relative. With base 2, pal's line sits at 2, the text at 3, the emoji at 4 and the image
        // at 5.
        int base = adapter.getData().size();

        // pal writes; then a text, an emoji and an image go out
        assertTrue(RongIMClient.deliver(String.valueOf(pal.id), Conversation.ConversationType.PRIVATE, String.valueOf(me), "RC:CustomMsg",
                line(pal, "hey, team up later?", String.valueOf(me))));
        assertTrue(await(() -> adapter.getData().size() == base + 1));
        // Incoming rows use IM_NORMAL_TYPE, while our own rows use the _MAIN variants checked
        // next.
        assertEquals(ChatRoomAdapter.IM_NORMAL_TYPE, adapter.getData().get(base).getItemType());

        ((EditText) chat.findViewById(R.id.et_enter)).setText("sure, at nine");
        JobRoute.press(chat, "Send");
        assertTrue(await(() -> adapter.getData().size() == base + 2));
        assertEquals(ChatRoomAdapter.IM_NORMAL_TYPE_MAIN, adapter.getData().get(base + 1).getItemType());
        assertEquals("sure, at nine", adapter.getData().get(base + 1).getContent());

        JobRoute.click(chat, R.id.iv_enter_emotion);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_emotion).getVisibility());
        // with the panel open the list still shows both lines
        assertTrue(list.getChildCount() >= 2 && list.getChildAt(1).getTop() < list.getHeight());
        // The whole window is laid out so the emoji pager and its pages have a size before the
        // emoji list is looked up.
        View root = chat.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        RecyclerView emojis = chat.findViewById(R.id.vp_emotion).findViewById(R.id.recycler_emo);
        // The first emoji; pal's copy is later expected to contain [smile].
        row(emojis, 0).performClick();
        assertTrue(await(() -> adapter.getData().size() == base + 3));
        assertEquals(ChatRoomAdapter.IM_EMOTICON_TYPE_MAIN, adapter.getData().get(base + 2).getItemType());

        // The picker reads the gallery, so storage permissions are granted up front.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers the media provider under the MediaStore authority, so the insert below and the
        // picker's query both reach it.
        Robolectric.setupContentProvider(MatissePickTest.MediaProvider.class, MediaStore.AUTHORITY);
        File photo = folder.newFile("photo.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.SIZE, photo.length());
        values.put(MediaStore.MediaColumns.DATA, photo.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, 1);
        // The row's path and size point at the file just written.
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        JobRoute.click(chat, R.id.iv_enter_img);
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), pick.getComponent().getClassName());
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick).setup().get();
        row(picker.findViewById(com.beltetra.matisse.R.id.recyclerview), 0).performClick();
        picker.findViewById(com.beltetra.matisse.R.id.button_apply).performClick();
        // The image row appears only after the pick returns to the chat.
        assertTrue(await(() -> adapter.getData().size() == base + 4));
        ChatRoomModel image = adapter.getData().get(base + 3);
        assertEquals(ChatRoomAdapter.IM_IMG_TYPE_MAIN, image.getItemType());
        // The message argument prints the URL if the check fails; the row must carry the address
        // the upload returned.
        assertTrue(image.getImg(), image.getImg().startsWith("http://static.example/uploads/"));

        // the text is recalled from its long-press menu
        View text = row(list, base + 1).findViewById(R.id.rl_im);
        text.performLongClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        // The mute entry is hidden in a private chat's menu.
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.tv_no_talk).getVisibility());
        JobRoute.settle(200);
        JobRoute.press(menu.getContentView(), "Delete");
        // The recall replaces the text with a withdraw row at the end of the list.
        assertTrue(await(() -> adapter.getData().get(adapter.getData().size() - 1).getItemType() == ChatRoomAdapter.IM_WITHDRAW_TYPE));
        for (ChatRoomModel m : adapter.getData()) assertTrue(!"sure, at nine".equals(m.getContent()));

        // the chat's settings page; the system back closes it with its block state for the chat
        JobRoute.press(chat, "Manage");
        // Manage is started for a result, so it is read from the chat's own shadow.
        Intent settings = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(SingleManagerActivity.class.getName(), settings.getComponent().getClassName());
        // The copied intent keeps the extras but targets SettingsPage, so the result can be
        // captured as it finishes.
        SettingsPage page = Robolectric.buildActivity(SettingsPage.class, new Intent(settings).setClass(app, SettingsPage.class)).setup().get();
        JobRoute.settle(300);
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // The block state the chat would receive is expected as result code 853.
        assertEquals(853, page.resultAsItFinished);

        // pal's app: the messages wait for pal, the text as recalled
        RongIMClient.getInstance().logout();
        List<Message> got = new ArrayList<>();
        // Registered before connecting, so messages handed over as pal connects are caught.
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
                got.add(message);
                // Returning false leaves the listener in place for the remaining messages.
                return false;
            }
        });
        // The callbacks are empty; success is judged only by what reaches got.
        RongIMClient.connect(String.valueOf(pal.id), new RongIMClient.ConnectCallback() {
            @Override public void onSuccess(String userId) { }
            @Override public void onError(RongIMClient.ErrorCode errorCode) { }
            @Override public void onTokenIncorrect() { }
        });
        // the text (recalled), the emoji, the image and the recall notice, in the conversation with me
        assertTrue(await(() -> got.size() == 4));
        // Seen from pal's side, each conversation's target is our user id.
        for (Message m : got) assertEquals(String.valueOf(me), m.getTargetId());
        // The recalled text arrives as a RecallNotificationMessage, in the text's first place.
        assertTrue(got.get(0).getContent() instanceof RecallNotificationMessage);
        assertTrue(((CustomMessage) got.get(1).getContent()).getObj().contains("[smile]"));
        assertTrue(((CustomMessage) got.get(2).getContent()).getObj().contains(image.getImg()));
        // The notice sent last carries type 4105 in its JSON.
        assertTrue(((CustomMessage) got.get(3).getContent()).getObj().contains("\"type\":4105"));
        // Only the private chat is destroyed; the group page stays stopped.
        chatPage.pause().stop().destroy();
    }
}
