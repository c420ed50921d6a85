package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenreren.cloud.app.JobRoute;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.ui.activity.GroupManageActivity;
import com.lanvivia.voicemodel.ui.activity.NoticeSettingActivity;
import com.lanvivia.voicemodel.ui.activity.chatIm.FansChatActivity;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.ImJobTest;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.RoomCompanion;
import com.lanvivia.voicemodel.model.SignGiftModel;
import com.lanvivia.voicemodel.widget.dialog.ChestDialog;
import com.lanvivia.voicemodel.widget.dialog.EnvelopeDialog;
import com.lanvivia.voicemodel.widget.dialog.EnvelopeOldDialog;
import com.lanvivia.voicemodel.widget.dialog.InviteMicDialog;
import com.lanvivia.voicemodel.widget.dialog.NamingSeatDialog;
import com.lanvivia.voicemodel.widget.dialog.OpenFanGroupDialog;
import com.lanvivia.voicemodel.widget.dialog.ScratchDialog;
import com.lanvivia.voicemodel.widget.dialog.SignInDialog;
import com.lanvivia.voicemodel.widget.dialog.VoiceRoomUserDialog;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** A voice room's extras, in a room entered by its beltetra://voice link: the owner's fans group and its settings; chests; the naming seat; an invite to a seat; sign-in and scratch card; red envelopes. */
// the room loads the RTC engine's native library through ReLinker: under Robolectric (the host) such loads are no-ops
@Config(instrumentedPackages = "com.getkeepsafe.relinker", qualifiers = "w360dp-h800dp") // a phone tall enough for the live room's page under its seats
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class VoiceFunJobTest {
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    private ActivityController<VoiceActivity> room;

    @After
    public void leave() throws Exception {
        ImJobTest.unhookInstrumentation();
        if (room != null) room.pause().stop().destroy();
        // the room is left as its exit does (BaseVoiceActivity.leaveResult), so that the next test may enter one
        ImKit.getInstance().quitRoom();
        JobRoute.settle(300);
    }

    @Test
    public void aListenerJoinsTheOwnersFansGroupAndThenSeesItsNameAndTheirLevel() throws Exception {
        Store store = StubServer.startOnce().store;
        int roomId = makeRoom("host@voice.example", 0);
        // the owner named their fans group (FanGroupNameActivity)
        HttpRequest.instance().getBaseService(0).updateFunName(Collections.singletonMap("groupName", "Night Owls")).blockingFirst();
        VoiceActivity activity = enter("fan@voice.example", roomId);
        Store.VoiceAccount wallet = store.voiceAccount(store.userByEmail("fan@voice.example", false));
        wallet.crystal = 15;

        JobRoute.press(activity, "Fan group");
        Dialog card = await(() -> ShadowDialog.getLatestDialog() instanceof OpenFanGroupDialog ? ShadowDialog.getLatestDialog() : null);
        assertEquals(View.GONE, card.findViewById(R.id.ll_join_info).getVisibility());
        // Join the fans group reads on what it sits on (its own background, else the first one behind it: the card's panel)
        TextView join = card.findViewById(R.id.tv_join_group);
        View behind = join;
        while (behind.getBackground() == null) behind = (View) behind.getParent();
        assertTrue(LiveRoomJobTest.contrast(join.getCurrentTextColor(),
                ((android.graphics.drawable.GradientDrawable) behind.getBackground()).getColor().getDefaultColor()) >= 4.5);
        JobRoute.press(activity, "Join the fans group");
        await(() -> card.isShowing() ? null : card);
        assertEquals(activity.getString(R.string.voice_join_success), ShadowToast.getTextOfLatestToast());
        assertEquals(5, wallet.crystal);

        // the group's card again: a member now, with the group's name and their level
        JobRoute.press(activity, "Fan group");
        Dialog again = await(() -> ShadowDialog.getLatestDialog() != card && ShadowDialog.getLatestDialog() instanceof OpenFanGroupDialog ? ShadowDialog.getLatestDialog() : null);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_join_info).getVisibility());
        assertEquals("Night Owls", ((TextView) again.findViewById(R.id.tv_fan_name)).getText().toString());
        // the member's words read on the same panel: the group's name and "You are in this host's fan group"
        int panel = ((android.graphics.drawable.GradientDrawable) ((View) again.findViewById(R.id.tv_fan_group_desc).getParent()).getBackground()).getColor().getDefaultColor();
        assertTrue(LiveRoomJobTest.contrast(((TextView) again.findViewById(R.id.tv_fan_name)).getCurrentTextColor(), panel) >= 4.5);
        assertTrue(LiveRoomJobTest.contrast(((TextView) again.findViewById(R.id.tv_fan_group_desc)).getCurrentTextColor(), panel) >= 4.5);
        assertTrue(((TextView) again.findViewById(R.id.tv_current_level)).getText().toString().startsWith("lv1 "));
        assertTrue(((TextView) again.findViewById(R.id.tv_group_number)).getText().toString().contains("1"));
    }

    /** The owner reaches the fans group's chat from their room's audience list (the room hides Fan group from its owner);
     *  the group's settings open the notice page. */
    @Test
    @Config(qualifiers = "w320dp-h470dp") // the phone's default size
    public void theFansGroupsOwnerOpensItsChatFromTheRoomAndItsNoticePageFromTheGroupSettings() throws Exception {
        Store store = StubServer.startOnce().store;
        int roomId = makeRoom("crew@voice.example", 0);
        int owner = store.userByEmail("crew@voice.example", false).id;
        // ten listeners joined the group (its chat opens at 10 members), the first of them "member"
        for (int i = 0; i < 10; i++) {
            Store.User fan = store.userByEmail((i == 0 ? "member" : "crewfan" + i) + "@voice.example", true);
            store.voiceAccount(fan).crystal = 10;
            assertTrue(post(store.issueToken(fan).value, "api/base/my/joinFansGroup", "{\"user_id\":\"" + owner + "\"}").contains("\"code\":100"));
        }
        VoiceActivity activity = enter("crew@voice.example", roomId);
        JobRoute.press(activity, activity.getString(R.string.voice_text_online_user_info, 1));
        Dialog list = await(() -> ShadowDialog.getLatestDialog() instanceof VoiceRoomUserDialog ? ShadowDialog.getLatestDialog() : null);
        assertTrue(((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0).getBackground() != null); // the list's panel
        JobRoute.press(activity, "Fans group chat");
        Intent opened = await(() -> shadowOf(activity).peekNextStartedActivity());
        assertEquals(FansChatActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<FansChatActivity> chat = Robolectric.buildActivity(FansChatActivity.class, opened).setup();
        JobRoute.settle(500);
        JobRoute.click(chat.get(), R.id.iv_manager);
        Intent settings = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(GroupManageActivity.class.getName(), settings.getComponent().getClassName());
        GroupManageActivity manage = Robolectric.buildActivity(GroupManageActivity.class, settings).setup().get();
        JobRoute.settle(1000);
        // the group's members: its owner and the fans who joined
        assertEquals("共11位", manage.<TextView>findViewById(R.id.tv_manager_count).getText().toString());
        RoomOwner.layout(manage.findViewById(R.id.rc_group_manager));
        assertTrue(JobRoute.texts(manage.findViewById(R.id.rc_group_manager)).contains("member"));
        assertEquals(View.VISIBLE, manage.findViewById(R.id.tv_notice).getVisibility());
        assertTrue(JobRoute.press(manage, "Not set").getHeight() >= 48 * manage.getResources().getDisplayMetrics().density);
        Intent notice = shadowOf(manage).getNextStartedActivity();
        assertEquals(NoticeSettingActivity.class.getName(), notice.getComponent().getClassName());
        // the owner writes the notice and confirms it: the group's settings, opened again, show it
        NoticeSettingActivity edit = Robolectric.buildActivity(NoticeSettingActivity.class, notice).setup().get();
        edit.<EditText>findViewById(R.id.et_notice).setText("Practice on Friday");
        JobRoute.press(edit, "Confirm");
        assertTrue(JobRoute.settleUntil(edit::isFinishing));
        GroupManageActivity again = Robolectric.buildActivity(GroupManageActivity.class, settings).setup().get();
        JobRoute.settle(1000);
        assertEquals("Practice on Friday", again.<TextView>findViewById(R.id.tv_group_notice).getText().toString());
    }

    /** A listener earns the day's first chest by staying 3 minutes; entering a room then shows it, and opening it pays its yundou. */
    @Test
    public void aListenerEarnsAChestByStayingInTheRoomAndOpensIt() throws Exception {
        int roomId = makeRoom("chesthost@voice.example", 0);
        VoiceActivity activity = enter("chest@voice.example", roomId);
        assertEquals(null, chestIcon(activity.getWindow().getDecorView()));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3 * 60 + 5));
        assertTrue(JobRoute.settleUntil(() -> HttpRequest.instance().getBaseService(0).getChest().blockingFirst().getTemp().size() == 1));

        // the room reads the chests on entering
        room.pause().stop().destroy();
        ImKit.getInstance().quitRoom();
        activity = enter("chest@voice.example", roomId);
        VoiceActivity again = activity;
        assertTrue(JobRoute.settleUntil(() -> chestIcon(again.getWindow().getDecorView()) != null));
        View chest = chestIcon(activity.getWindow().getDecorView());
        ((View) chest.getParent()).performClick();
        Dialog chests = await(() -> ShadowDialog.getLatestDialog() instanceof ChestDialog ? ShadowDialog.getLatestDialog() : null);
        androidx.recyclerview.widget.RecyclerView row = chests.findViewById(R.id.rv_chest);
        RoomOwner.layout(row);
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(JobRoute.settleUntil(() -> HttpRequest.instance().getBaseService(0).getYundou().blockingFirst().getTemp().getYundou() == 5));
    }

    /** A listener who earned two chests opens the first: the chest icon keeps its dot, since the second is still closed. */
    @Test
    public void aListenerWithTwoChestsOpensOneAndTheChestIconKeepsItsDot() throws Exception {
        int roomId = makeRoom("twochesthost@voice.example", 0);
        enter("twochests@voice.example", roomId);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6 * 60 + 10));
        assertTrue(JobRoute.settleUntil(() -> HttpRequest.instance().getBaseService(0).getChest().blockingFirst().getTemp().size() == 2));

        room.pause().stop().destroy();
        ImKit.getInstance().quitRoom();
        VoiceActivity activity = enter("twochests@voice.example", roomId);
        assertTrue(JobRoute.settleUntil(() -> chestIcon(activity.getWindow().getDecorView()) != null));
        android.view.ViewGroup chest = (android.view.ViewGroup) chestIcon(activity.getWindow().getDecorView()).getParent();
        View dot = chest.getChildAt(1);
        assertEquals(View.VISIBLE, dot.getVisibility());
        chest.performClick();
        Dialog chests = await(() -> ShadowDialog.getLatestDialog() instanceof ChestDialog ? ShadowDialog.getLatestDialog() : null);
        androidx.recyclerview.widget.RecyclerView row = chests.findViewById(R.id.rv_chest);
        RoomOwner.layout(row);
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(JobRoute.settleUntil(() -> HttpRequest.instance().getBaseService(0).getYundou().blockingFirst().getTemp().getYundou() == 5));
        JobRoute.settle(300);
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    /** The naming seat: a listener who gave 100 crystals of gifts in the room applies from the seat; the owner sees them queued. */
    @Test
    @Config(qualifiers = "w320dp-h470dp") // the phone's default size
    public void aListenerWhoGaveEnoughInTheRoomAppliesForTheNamingSeat() throws Exception {
        Store store = StubServer.startOnce().store;
        int roomId = makeRoom("namehost@voice.example", 1);
        Store.User owner = store.userByEmail("namehost@voice.example", false);
        VoiceActivity activity = enter("namer@voice.example", roomId);
        Store.User namer = store.userByEmail("namer@voice.example", false);
        // before any gift the seat's page opens at the first tap, with what is still to give
        JobRoute.press(activity, "Named seat");
        Dialog early = await(() -> ShadowDialog.getLatestDialog() instanceof NamingSeatDialog ? ShadowDialog.getLatestDialog() : null);
        assertTrue(JobRoute.texts(early.getWindow().getDecorView()).contains(activity.getString(R.string.voice_text_naming_need, 100)));
        early.onBackPressed();
        store.voiceAccount(namer).crystal = 100;
        // five Roses (20 crystals each) to the owner in this room
        assertTrue(post(store.issueToken(namer).value, "api/base/my/reward",
                "{\"giftId\":\"1\",\"num\":\"5\",\"userId\":\"" + owner.id + "\",\"roomId\":\"" + roomId + "\"}").contains("\"code\":100"));

        JobRoute.press(activity, "Named seat");
        Dialog naming = await(() -> ShadowDialog.getLatestDialog() instanceof NamingSeatDialog && ShadowDialog.getLatestDialog() != early ? ShadowDialog.getLatestDialog() : null);
        // its words lie on the dialog's opaque panel, not over the room's chat
        View panel = ((android.view.ViewGroup) naming.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(android.graphics.PixelFormat.OPAQUE, panel.getBackground().getOpacity());
        JobRoute.press(activity, activity.getString(R.string.voice_apply_mic));
        assertTrue(JobRoute.settleUntil(() -> ShadowToast.showedToast(activity.getString(R.string.voice_text_naming_apply_success))));

        // the owner's applicants
        com.lanvivia.voicemodel.utils.SPUtils.setToken(store.issueToken(owner).value);
        assertEquals(namer.id, HttpRequest.instance().getBaseService(0).getApplyNamingSeatQueue(roomId).blockingFirst().getTemp().get(0).getUser_id());
    }

    /** The owner invites a listener to seat 2 (RoomManageJobTest: the owner's app keeps them on its white list and tells
     *  the room through IM): the listener's room shows them the invite; a tap on its words seats them there. */
    @Test
    @Config(qualifiers = "w320dp-h470dp") // the phone's default size
    public void aListenerInvitedToASeatTakesItFromTheInvite() throws Exception {
        Store store = StubServer.startOnce().store;
        int roomId = makeRoom("invitehost@voice.example", 0);
        Store.User owner = store.userByEmail("invitehost@voice.example", false);
        VoiceActivity activity = enter("guest@voice.example", roomId);
        Store.User guest = store.userByEmail("guest@voice.example", false);
        // the owner's invite as the room's IM brings it (ImKit.sendUpMicMsg): the invitee's name and id, the seat
        CustomMessage invite = new CustomMessage(1, guest.nickname, "2");
        invite.setObj2(String.valueOf(guest.id));
        invite.setUserInfo(new io.rong.imlib.model.UserInfo(String.valueOf(owner.id), owner.email, null));
        assertTrue(io.rong.imlib.RongIMClient.deliver(String.valueOf(owner.id), io.rong.imlib.model.Conversation.ConversationType.CHATROOM,
                String.valueOf(roomId), "RC:CustomMsg", invite.encode()));
        Dialog shown = await(() -> ShadowDialog.getLatestDialog() instanceof InviteMicDialog ? ShadowDialog.getLatestDialog() : null);
        JobRoute.press(shown.getWindow().getDecorView(), activity.getString(R.string.voice_invite_mic_desc));
        assertTrue(JobRoute.settleUntil(() -> !shown.isShowing()));
        // the stub has them on seat 2 (a room of four seats, where others ask the owner), and the seat shows their name
        assertTrue(JobRoute.settleUntil(() -> String.valueOf(guest.id).equals(seatOf(roomId, "2"))));
        JobRoute.settleUntil(() -> guest.nickname.equals(seatName(activity, 1)));
        assertEquals(guest.nickname, seatName(activity, 1));
    }

    /** A listener in a room anyone may sit in (eight seats) presses Take seat: the first free seat is theirs. Then they tap
     *  another empty seat and press Change seat: they leave their seat for it. */
    @Test
    @Config(qualifiers = "w320dp-h470dp") // the phone's default size
    public void aListenerTakesTheFirstFreeSeatThenChangesToAnotherEmptySeat() throws Exception {
        Store store = StubServer.startOnce().store;
        int roomId = makeRoom("movehost@voice.example", 1);
        VoiceActivity activity = enter("mover@voice.example", roomId);
        Store.User mover = store.userByEmail("mover@voice.example", false);
        JobRoute.press(activity, "Take seat");
        assertTrue(JobRoute.settleUntil(() -> String.valueOf(mover.id).equals(seatOf(roomId, "1"))));
        assertTrue(JobRoute.settleUntil(() -> mover.nickname.equals(seatName(activity, 0))));
        JobRoute.press(activity, "Seat 3");
        JobRoute.press(activity, activity.getString(R.string.voice_change_seat));
        // the stub has them on seat 3 only, and the room shows seat 1 empty and seat 3 theirs
        assertTrue(JobRoute.settleUntil(() -> String.valueOf(mover.id).equals(seatOf(roomId, "3"))));
        assertEquals(null, seatOf(roomId, "1"));
        JobRoute.settleUntil(() -> mover.nickname.equals(seatName(activity, 2)));
        assertEquals(mover.nickname, seatName(activity, 2));
        assertEquals("Seat 1", seatName(activity, 0));
    }

    /** Who the voice API has on the room's seat. */
    private static String seatOf(int roomId, String seat) {
        return HttpRequest.instance().getBaseService(0).getRoomSeats(String.valueOf(roomId)).blockingFirst().getTemp().get(seat).getUserId();
    }

    /** The name the room's seat (0 the first) shows. */
    private static String seatName(VoiceActivity activity, int position) {
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = activity.<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.rc_voice_view).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.<TextView>findViewById(R.id.tv_item_voice_man).getText().toString();
    }

    /** The room's chest icon (RoomBannerView), if it shows one. */
    private static View chestIcon(View v) {
        if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null
                && shadowOf(((android.widget.ImageView) v).getDrawable()).getCreatedFromResId() == R.mipmap.room_icon_chest) return v;
        if (!(v instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = chestIcon(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** In a room of four seats, where a listener's Take seat asks the owner, two listeners press it: the owner's Seat requests
     *  list shows on its panel, its title first, each row's words reading on it at a height a finger taps; a tap on a
     *  requester's name invites them to the seat they asked for (the stub keeps them on its white list). */
    @Test
    @Config(qualifiers = "w320dp-h470dp") // the phone's default size
    public void theOwnerSeesTheSeatRequestsOnAPanelAndInvitesARequesterByName() throws Exception {
        Store store = StubServer.startOnce().store;
        int roomId = makeRoom("askhost@voice.example", 0);
        VoiceActivity activity = enter("askhost@voice.example", roomId);
        Store.User first = store.userByEmail("asker@voice.example", true);
        Store.User second = store.userByEmail("latecomer@voice.example", true);
        askForSeat(first, roomId);
        Dialog list = await(() -> ShadowDialog.getLatestDialog() instanceof com.lanvivia.voicemodel.widget.dialog.NamingQueueDialog ? ShadowDialog.getLatestDialog() : null);
        askForSeat(second, roomId);
        View page = list.getWindow().getDecorView();
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(page).contains(second.nickname) && JobRoute.texts(page).contains(first.nickname)));
        assertEquals(activity.getString(R.string.voice_text_seat_title), JobRoute.texts(page).get(0));
        View panel = ((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        int panelColor = ((android.graphics.drawable.GradientDrawable) panel.getBackground()).getColor().getDefaultColor();
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.rv_user);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            assertTrue(row.getHeight() >= 48 * activity.getResources().getDisplayMetrics().density);
            for (TextView words : textViews(row)) {
                assertTrue(words.getText() + " reads on the panel", LiveRoomJobTest.contrast(words.getCurrentTextColor(), panelColor) >= 4.5);
            }
        }
        JobRoute.press(page, first.nickname);
        assertTrue(JobRoute.settleUntil(() -> activity.getString(R.string.voice_has_send_invite_msg).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(store.seatInvites.get(roomId + "/1").contains(String.valueOf(first.id)));
    }

    /** What the listener's app sends the room when they press Take seat where the owner must agree (ImKit.sendApplySeat):
     *  the first free seat, seat 1. */
    private static void askForSeat(Store.User listener, int roomId) {
        CustomMessage ask = new CustomMessage(36);
        ask.setObj("{\"realName\":\"" + listener.nickname + "\",\"avatar\":\"" + listener.avatar + "\",\"user_id\":\"" + listener.id
                + "\",\"seatId\":\"1号麦\",\"seatIndex\":1}");
        ask.setUserInfo(new io.rong.imlib.model.UserInfo(String.valueOf(listener.id), listener.nickname, null));
        assertTrue(io.rong.imlib.RongIMClient.deliver(String.valueOf(listener.id), io.rong.imlib.model.Conversation.ConversationType.CHATROOM,
                String.valueOf(roomId), "RC:CustomMsg", ask.encode()));
    }

    /** The shown TextViews with words under a view. */
    private static List<TextView> textViews(View v) {
        List<TextView> out = new java.util.ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).length() > 0) out.add((TextView) v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(textViews(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void inALiveRoomTheUserSignsInForTheDayAndBuysAndScratchesACard() throws Exception {
        Store store = StubServer.startOnce().store;
        // another user opened a game live room
        int roomId = RoomOwner.makeLiveRoom("host@voice.example", "Late night raid", 2);
        VoiceActivity activity = enter("fan@voice.example", roomId);
        Store.VoiceAccount wallet = store.voiceAccount(store.userByEmail("fan@voice.example", false));
        wallet.crystal = 30;

        // the daily sign-in: the first day is taken, the server counts it once
        JobRoute.press(activity, "Check in");
        Dialog sign = await(() -> ShadowDialog.getLatestDialog() instanceof SignInDialog ? ShadowDialog.getLatestDialog() : null);
        JobRoute.press(activity, "Check in");
        JobRoute.settleUntil(() -> activity.getString(R.string.stepped_on).equals(((TextView) sign.findViewById(R.id.tv_sign_in)).getText().toString()));
        assertEquals(activity.getString(R.string.stepped_on), ((TextView) sign.findViewById(R.id.tv_sign_in)).getText().toString());
        assertEquals(activity.getString(R.string.sign_received), ((TextView) sign.findViewById(R.id.tv_sign1)).getText().toString());
        SignGiftModel today = HttpRequest.instance().getBaseService(0).getSignData().blockingFirst().getTemp();
        assertTrue(today.isCheck_in());
        assertEquals(1, today.getDuration());
        sign.dismiss();

        // the scratch card: one bought (20 crystals), then scratched: the prize shows
        JobRoute.press(activity, "Scratch card");
        Dialog card = await(() -> ShadowDialog.getLatestDialog() instanceof ScratchDialog ? ShadowDialog.getLatestDialog() : null);
        JobRoute.press(activity, "x1");
        JobRoute.press(activity, "Buy scratch cards");
        JobRoute.settleUntil(() -> wallet.crystal == 10);
        assertEquals(10, wallet.crystal);
        Thread.sleep(600); // the dialog takes one tap on auto-scratch each 1.5 s (a press waits 1 s more)
        JobRoute.press(activity, "Auto scratch");
        JobRoute.settleUntil(() -> "Rose".equals(((TextView) card.findViewById(R.id.tv_gift_name)).getText().toString()));
        assertEquals("Rose", ((TextView) card.findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals(0, HttpRequest.instance().getBaseService(0).getScratchInfo().blockingFirst().getTemp().getRemainNum());
        // the win shows as a line in the room's chat
        View page = activity.getWindow().getDecorView();
        assertTrue(JobRoute.texts(page).toString(), JobRoute.settleUntil(() -> JobRoute.texts(page).stream().anyMatch(t -> t.contains("scratch card") && t.endsWith("Rose"))));
    }

    @Test
    public void aRedEnvelopeSentInTheRoomIsGrabbedInEqualPartsThatAddUpToItsCrystals() throws Exception {
        Store store = StubServer.startOnce().store;
        int roomId = makeRoom("host@voice.example", 0);
        Store.User host = store.userByEmail("host@voice.example", false);
        VoiceActivity activity = enter("fan@voice.example", roomId);
        Store.VoiceAccount wallet = store.voiceAccount(store.userByEmail("fan@voice.example", false));
        wallet.crystal = 0;
        // with the listener in the room (an envelope is open 30 s: entering may take them on a slow machine), the owner sends
        // 100 crystals in 3 parts from the room's send page (SendEnvelopeDialog's web page posts it); their app tells the room
        store.voiceAccount(host).crystal = 100;
        String sent = post(store.issueToken(host).value, "api/base/red-envelope",
                "{\"room_id\":" + roomId + ",\"crystal\":100,\"num\":3,\"rule_key\":\"all\",\"description\":\"Have fun\"}");
        assertTrue(sent, sent.contains("\"code\":100"));
        assertEquals(0, store.voiceAccount(host).crystal);
        tellRoomOfEnvelope(host, roomId);
        // the room shows the envelope, and Open once it has counted down the time it has over 30 s (a second here); a tap opens it,
        // and 抢 takes a part
        View badge = activity.findViewById(R.id.fl_envelope);
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(badge).contains(activity.getString(R.string.voice_text_open))));
        JobRoute.press(activity, "Red envelope");
        Dialog envelope = await(() -> ShadowDialog.getLatestDialog() instanceof EnvelopeDialog ? ShadowDialog.getLatestDialog() : null);
        JobRoute.press(activity, "抢"); // the word the dialog puts on its grab button
        JobRoute.settleUntil(() -> envelope.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE);
        assertEquals("33", ((TextView) envelope.findViewById(R.id.tv_envelope_result)).getText().toString());
        assertEquals(33, wallet.crystal);
        JobRoute.press(activity, "Close");

        // while the first is still open, the owner sends a second (20 crystals in 2 parts)
        store.voiceAccount(host).crystal = 20;
        assertTrue(post(store.issueToken(host).value, "api/base/red-envelope",
                "{\"room_id\":" + roomId + ",\"crystal\":20,\"num\":2,\"rule_key\":\"all\",\"description\":\"One more\"}").contains("\"code\":100"));
        tellRoomOfEnvelope(host, roomId);
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(badge).contains("1"))); // one more than the one it offers
        // the room offers the second one; meanwhile two other listeners take the rest of the first: the last part is what is left
        JobRoute.press(activity, "Red envelope");
        Dialog second = await(() -> ShadowDialog.getLatestDialog() instanceof EnvelopeDialog && ShadowDialog.getLatestDialog() != envelope ? ShadowDialog.getLatestDialog() : null);
        Store.User two = store.userByEmail("second@voice.example", true);
        Store.User three = store.userByEmail("third@voice.example", true);
        assertTrue(post(store.issueToken(two).value, "api/base/red-envelope/receive/1", "{\"type\":\"common\"}").contains("\"crystal\":33"));
        assertTrue(post(store.issueToken(three).value, "api/base/red-envelope/receive/1", "{\"type\":\"common\"}").contains("\"crystal\":34"));
        // Open takes a part of the second
        JobRoute.press(activity, "抢");
        JobRoute.settleUntil(() -> second.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE);
        assertEquals("10", ((TextView) second.findViewById(R.id.tv_envelope_result)).getText().toString());
        assertEquals(43, wallet.crystal);
        // the first is over, its parts adding up to its crystals
        assertEquals(100, wallet.crystal - 10 + store.voiceAccount(two).crystal + store.voiceAccount(three).crystal);
        assertEquals(1, HttpRequest.instance().getBaseService(0).getEnvelopes(roomId).blockingFirst().getTemp().size());
        assertEquals(1, HttpRequest.instance().getBaseService(0).getEnvelopeOld(roomId).blockingFirst().getTemp().size());
        JobRoute.press(activity, "Close");

        // the second's last part goes too; when its 30 s are up the room looks again and offers the envelopes that are over
        assertTrue(post(store.issueToken(two).value, "api/base/red-envelope/receive/2", "{\"type\":\"common\"}").contains("\"crystal\":10"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(badge).contains("捡漏"))); // the word the room puts on it: pick up
        JobRoute.press(activity, "Red envelope");
        Dialog old = await(() -> ShadowDialog.getLatestDialog() instanceof EnvelopeOldDialog ? ShadowDialog.getLatestDialog() : null);
        // a row for each, from the owner, collected by the listener
        List<String> rows = JobRoute.texts(old.getWindow().getDecorView());
        assertEquals(rows.toString(), 2, Collections.frequency(rows, activity.getString(R.string.to_envelope, host.nickname)));
        assertEquals(rows.toString(), 2, Collections.frequency(rows, activity.getString(R.string.collected)));
        assertTrue(rows.toString(), rows.stream().anyMatch(t -> t.startsWith(activity.getString(R.string.expiration_time, ": "))));
    }

    /** What the sender's app tells the room once its envelope is sent (type 19, VoiceActivity.postSuccessId). */
    private static void tellRoomOfEnvelope(Store.User host, int roomId) {
        CustomMessage news = new CustomMessage(19);
        news.setFlag(1);
        news.setUserInfo(new io.rong.imlib.model.UserInfo(String.valueOf(host.id), host.email, null));
        assertTrue(io.rong.imlib.RongIMClient.deliver(String.valueOf(host.id), io.rong.imlib.model.Conversation.ConversationType.CHATROOM,
                String.valueOf(roomId), "RC:CustomMsg", news.encode()));
    }

    /** What another client (or a web page) sends to the voice API as the user holding the token. */
    static String post(String token, String path, String json) throws Exception {
        okhttp3.Request request = new okhttp3.Request.Builder().url(com.lanvivia.voicemodel.net.api.Contact.HOST + path)
                .header("Authorization", "Bearer " + token)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json"), json)).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** A room (seat type: 1 eight seats, else four) the owner made through the voice API; the owner's token stays set. */
    static int makeRoom(String owner, int seatType) {
        return RoomOwner.makeRoom(owner, "Fun night", seatType);
    }

    /** The user signs in and opens the room's link from an app screen (as ActUtils does); answers the room screen. */
    VoiceActivity enter(String email, int roomId) throws Exception {
        JobRoute.settle(0);
        // one user for the class: the module keeps its IM link for the process
        ImJobTest.startSignedIn(email);
        RoomCompanion.getInstance().setJoinRoomJsonElement(null);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("beltetra://voice?room_id=" + roomId));
        ImJobTest.hookInstrumentation();
        ActivityController<AppCompatActivity> page = RoomOwner.openPage();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        page.get().startActivity(link);
        Intent intent = RoomOwner.awaitRoomStart();
        assertEquals(VoiceActivity.class.getName(), intent.getComponent().getClassName());
        RoomOwner.bindRoomServices(intent, roomId, true);
        room = Robolectric.buildActivity(VoiceActivity.class, intent).setup();
        VoiceActivity activity = room.get();
        for (int i = 0; i < 60 && (activity.getRoomSeats() == null || activity.getRoomSeats().isEmpty()); i++) ImJobTest.idle();
        JobRoute.settle(1000);
        return activity;
    }

    static <T> T await(Supplier<T> what) {
        Object[] got = new Object[1];
        JobRoute.settleUntil(() -> (got[0] = what.get()) != null);
        @SuppressWarnings("unchecked") T t = (T) got[0];
        assertTrue("nothing came", t != null);
        return t;
    }
}
