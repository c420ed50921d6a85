package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lanvivia.voicemodel.ui.RoomOwner.*;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.app.JobRoute;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.ui.activity.RoomManagerDialog;
import com.lanvivia.voicemodel.ui.activity.agoraroom.dialog.RoomUserInfoDialog;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.adapter.AllVoiceManagerAdapter;
import com.lanvivia.voicemodel.ui.adapter.VoiceImTextAdapter;
import com.lanvivia.voicemodel.widget.dialog.ForbiddenDialog;
import com.lanvivia.voicemodel.widget.dialog.InputRoomPwdDialog;
import com.lanvivia.voicemodel.widget.dialog.ManagerDialog;
import com.lanvivia.voicemodel.widget.dialog.VoiceRoomUserDialog;
import com.lanvivia.voicemodel.utils.ImJobTest;
import com.lanvivia.voicemodel.utils.RoomCompanion;
import com.lanvivia.voicemodel.utils.RoomUtil;

import io.rong.imlib.model.Message;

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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A voice room's owner manages the room: seats, admins, mutes, password, notice. */
// the room loads the RTC engine's native library through ReLinker: under Robolectric (the host) such loads are no-ops
@Config(instrumentedPackages = "com.getkeepsafe.relinker")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class RoomManageJobTest {
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    @After
    public void unhook() throws Exception {
        ImJobTest.unhookInstrumentation();
    }

    /**
     * The owner manages the room: invites a listener to a seat, locks a seat, makes the listener an admin and mutes them,
     * makes it a password room and posts a notice; each reaches the voice API, and the room shows it.
     */
    @Test
    public void theOwnerInvitesToASeatLocksASeatSetsAnAdminMutesAUserSetsAPasswordAndANotice() throws Exception {
        int roomId = makeRoom("Quiz night");
        assertEquals(100, join("listener@voice.example", roomId, null));
        String listener = String.valueOf(StubServer.startOnce().store.userByEmail("listener@voice.example", false).id);
        VoiceActivity room = enterOwnRoom(roomId);
        VoiceImTextAdapter chat = (VoiceImTextAdapter) room.<RecyclerView>findViewById(R.id.rc_talk_data_view).getAdapter();

        // seat 2 → Invite to seat → the listener's row, laid across: picture, name, then its Invite to seat on the name's line
        RecyclerView seats = room.findViewById(R.id.rc_voice_view);
        layout(seats);
        seats.findViewHolderForAdapterPosition(1).itemView.performClick();
        JobRoute.settle(200);
        JobRoute.press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Invite to seat");
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof VoiceRoomUserDialog));
        RecyclerView users = ShadowDialog.getLatestDialog().findViewById(R.id.rv_user);
        assertTrue(JobRoute.settleUntil(() -> users.getChildCount() == 2)); // the owner's row, then the listener's
        View row = users.getChildAt(1);
        android.graphics.Rect head = new android.graphics.Rect(), name = new android.graphics.Rect(), invite = new android.graphics.Rect();
        row.findViewById(R.id.iv_head).getGlobalVisibleRect(head);
        row.findViewById(R.id.tv_name).getGlobalVisibleRect(name);
        row.findViewById(R.id.btn_invite).getGlobalVisibleRect(invite);
        assertTrue(head + " " + name + " " + invite, head.right <= name.left && name.right <= invite.left && invite.top < name.bottom && name.top < invite.bottom);
        JobRoute.press(row, "Invite to seat");
        assertTrue(JobRoute.settleUntil(() -> room.getString(R.string.voice_has_send_invite_msg).equals(ShadowToast.getTextOfLatestToast())));
        // the stub keeps the listener on seat 2's white list; the owner's app tells them through the room's IM
        // (VoiceFunJobTest: the listener's room then asks them to take it)
        assertTrue(StubServer.startOnce().store.seatInvites.get(roomId + "/2").contains(listener));
        java.util.List<Message> sent = new java.util.concurrent.CopyOnWriteArrayList<>();
        io.rong.imlib.RongIMClient.getInstance().getHistoryMessages(io.rong.imlib.model.Conversation.ConversationType.CHATROOM, String.valueOf(roomId), -1, 50,
                new io.rong.imlib.RongIMClient.ResultCallback<java.util.List<Message>>() {
                    @Override public void onSuccess(java.util.List<Message> messages) { sent.addAll(messages); }
                    @Override public void onError(io.rong.imlib.RongIMClient.ErrorCode e) { }
                });
        assertTrue(JobRoute.settleUntil(() -> sent.stream().anyMatch(m -> m.getContent() instanceof CustomMessage && ((CustomMessage) m.getContent()).getType() == 1
                && "2".equals(((CustomMessage) m.getContent()).getObj1()) && listener.equals(((CustomMessage) m.getContent()).getObj2()))));
        ShadowDialog.getLatestDialog().dismiss();

        // seat 2 → Lock
        seats.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog seatMenu = ShadowDialog.getLatestDialog();
        JobRoute.settle(200);
        JobRoute.press(seatMenu.getWindow().getDecorView(), "Lock seat");
        assertTrue(JobRoute.settleUntil(() -> room.getRoomSeats().get(1).getLock() == 1));
        assertEquals(0, room.getRoomSeats().get(0).getLock());

        // the listener's card (the audience's second face, after the owner's): make admin, then mute for 10 minutes
        JobRoute.press(room, "Member 2");
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof RoomUserInfoDialog));
        Dialog card = ShadowDialog.getLatestDialog();
        JobRoute.press(card.getWindow().getDecorView(), "Add admin");
        assertTrue(JobRoute.settleUntil(() -> room.getString(R.string.voice_manager_add_success).equals(ShadowToast.getTextOfLatestToast())));
        // the room's message stream tells of the new admin
        assertTrue(JobRoute.settleUntil(() -> chat.getData().stream().anyMatch(m -> m instanceof Message
                && ((Message) m).getContent() instanceof CustomMessage && ((CustomMessage) ((Message) m).getContent()).getType() == CustomMessage.CHECK_MANAGER
                && listener.equals(((CustomMessage) ((Message) m).getContent()).getObj()))));
        JobRoute.press(card.getWindow().getDecorView(), "Mute");
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof ForbiddenDialog));
        View lengths = ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(lengths.getBackground() != null); // the lengths lie on the dialog's panel
        long mutedAt = System.currentTimeMillis();
        JobRoute.press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "10 minutes");
        assertTrue(JobRoute.settleUntil(() -> room.getString(R.string.voice_this_user_has_muted).equals(ShadowToast.getTextOfLatestToast())));

        // room management lists them; then the password room mode, with its password
        RoomManagerDialog manager = openRoomManagement(room);
        RecyclerView muted = manager.findViewById(R.id.rc_ban_view);
        assertTrue(JobRoute.settleUntil(() -> muted.getAdapter().getItemCount() == 1));
        layout(muted); // muted until ten minutes after the mute
        String until = muted.findViewHolderForAdapterPosition(0).itemView.<TextView>findViewById(R.id.tv_forbidden_time).getText().toString();
        assertTrue(until, Math.abs(new java.text.SimpleDateFormat("'Muted until 'yyyy-MM-dd HH:mm").parse(until).getTime() - mutedAt - 600_000) < 120_000);
        // its Add admins opens the admins' list: the listener
        JobRoute.press(manager.getWindow().getDecorView(), room.getString(R.string.voice_manage_add_manager));
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof ManagerDialog));
        Dialog admins = ShadowDialog.getLatestDialog();
        AllVoiceManagerAdapter listed = (AllVoiceManagerAdapter) admins.<RecyclerView>findViewById(R.id.rc_manager).getAdapter();
        assertTrue(listed.getData().stream().anyMatch(m -> listener.equals(String.valueOf(m.getUser_id()))));
        admins.dismiss();
        JobRoute.press(manager.getWindow().getDecorView(), room.getString(R.string.voice_text_common_room));
        Dialog mode = ShadowDialog.getLatestDialog();
        JobRoute.press(mode.getWindow().getDecorView(), "Confirm"); // the wheel's first mode: the password room
        assertEquals(room.getString(R.string.voice_text_pwd_room), manager.<TextView>findViewById(R.id.tv_room_mode).getText().toString());
        manager.<EditText>findViewById(R.id.et_pwd).setText("4321");
        JobRoute.press(manager.getWindow().getDecorView(), "Add"); // the title bar's right word, shown once a password is typed
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        assertTrue(JobRoute.settleUntil(room::pwdRoomState));
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_pwd_lock).getVisibility());
        manager.dismiss();

        // the notice
        JobRoute.press(room, "Room notice");
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.<EditText>findViewById(R.id.et_input).setText("Be kind on the mic");
        JobRoute.press(notice.getWindow().getDecorView(), "Confirm");
        assertTrue(JobRoute.settleUntil(() -> !notice.isShowing()));

        // what the voice API now has: a locked seat, the admin, the mute, the password, the notice
        signInAs("owner@voice.example");
        assertEquals(1, HttpRequest.instance().getBaseService(0).getRoomSeats(String.valueOf(roomId)).blockingFirst().getTemp().get("2").getLock());
        assertTrue(HttpRequest.instance().getBaseService(0).isManager(roomId, listener).blockingFirst().getTemp().isResult());
        assertEquals(listener, HttpRequest.instance().getBaseService(0).getRoomForbiddenList(String.valueOf(roomId)).blockingFirst().getTemp().get(0).getUser().getUserId());
        assertEquals("Be kind on the mic", HttpRequest.instance().getBaseService(0).getRoomInfo(roomId).blockingFirst().getTemp().getRoom().getProclamation());
        assertEquals(400, join("latecomer@voice.example", roomId, null));
        assertEquals(100, join("latecomer@voice.example", roomId, "4321"));
    }

    /** A listener asked for a password room's password types it, then presses Cancel: the room does not open. */
    @Test
    public void aListenerWhoCancelsThePasswordAskStaysOutOfTheRoom() throws Exception {
        int roomId = makeRoom("lockowner@voice.example", "Locked den", 0);
        assertEquals(100, HttpRequest.instance().getBaseService(0).setRoomPwd(roomId, java.util.Map.of("password", "8765")).blockingFirst().getCode());
        ImJobTest.startSignedIn("doubter@voice.example");
        openPage();
        JobRoute.settle(1200); // RoomUtil drops a second entry within 1 s
        RoomCompanion.getInstance().setJoinRoomJsonElement(null); // a room entered (and left) before in this JVM
        RoomUtil.enterRoom(roomId);
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof InputRoomPwdDialog && ShadowDialog.getLatestDialog().isShowing()));
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.<EditText>findViewById(R.id.et_pwd).setText("8765");
        JobRoute.press(ask.getWindow().getDecorView(), "Cancel");
        JobRoute.settle(1500);
        assertFalse(ask.isShowing());
        assertNull(RoomCompanion.getInstance().getJoinRoomJsonElement());
    }

}
