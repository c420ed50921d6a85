package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetra.matisse.MatissePickTest;
import com.fenreren.cloud.app.JobRoute;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.contract.ZegoDataCenter;
import com.lanvivia.voicemodel.model.BuildRoomBean;
import com.lanvivia.voicemodel.model.ChatRoomBuildBean;
import com.lanvivia.voicemodel.model.JoinModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.service.RongService;
import com.lanvivia.voicemodel.service.VoiceService;
import com.lanvivia.voicemodel.ui.activity.RoomManagerDialog;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.ImJobTest;
import com.lanvivia.voicemodel.utils.RoomCompanion;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lornelia.dlbaselib.util.DlPermissionUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** A voice room's owner in their room, as the job tests reach it (a room entered before in the JVM is left first). */
public final class RoomOwner {
    private RoomOwner() {
    }

    /** The owner's room entered the way the app enters rooms (RoomUtil.enterRoom), the host binding its services. */
    static VoiceActivity enterOwnRoom(String roomName) throws Exception {
        return enterOwnRoom(makeRoom(roomName));
    }

    /** A voice room the owner made (as the create-room form sends it). */
    static int makeRoom(String roomName) {
        return makeRoom("owner@voice.example", roomName, 0);
    }

    /** A voice room (seat type: 1 eight seats, else four) the owner made through the voice API; the owner's token stays set. */
    public static int makeRoom(String ownerEmail, String roomName, int seatType) {
        signInAs(ownerEmail);
        ChatRoomBuildBean form = new ChatRoomBuildBean();
        form.setRoomName(roomName);
        form.setSeatType(seatType);
        return HttpRequest.instance().getBaseService(0).buildRoom(new BuildRoomBean(form)).blockingFirst().getTemp().getRoomId();
    }

    /** A game's live room (sub type 2: players take seats) the host opened; the host's token stays set. */
    public static int makeLiveRoom(String hostEmail, String roomName, int subType) {
        signInAs(hostEmail);
        ChatRoomBuildBean form = new ChatRoomBuildBean();
        form.setSubType(subType);
        form.setRoomName(roomName);
        form.setGameId(77);
        form.setStartGameId("1"); // the game the room starts (the stub catalog's PRODUCT1)
        form.setType("2");
        return HttpRequest.instance().getBaseService(0).buildLiveRoom(form).blockingFirst().getTemp().getRoomId();
    }

    public static void signInAs(String email) {
        StubServer server = StubServer.startOnce();
        com.lanvivia.voicemodel.utils.SPUtils.setToken(server.store.issueToken(server.store.userByEmail(email, true)).value);
    }

    /** What another user's app sends on entering a room (the password if one is asked). */
    static int join(String email, int roomId, String password) {
        signInAs(email);
        return HttpRequest.instance().getBaseService(0).uploadJoinRoom(roomId, new JoinModel().setPassword(password)).blockingFirst().getCode();
    }

    static VoiceActivity enterOwnRoom(int roomId) throws Exception {
        return enterRoom("owner@voice.example", roomId);
    }

    /** The user, signed in on the app, enters the room as the app enters rooms. */
    static VoiceActivity enterRoom(String email, int roomId) throws Exception {
        ImJobTest.startSignedIn(email);
        openPage();
        JobRoute.settle(1200); // RoomUtil drops a second entry within 1 s
        RoomCompanion.getInstance().setJoinRoomJsonElement(null); // a room entered (and left) before in this JVM
        RoomUtil.enterRoom(roomId);
        Intent intent = awaitRoomStart();
        bindRoomServices(intent, roomId, true);
        VoiceActivity room = Robolectric.buildActivity(VoiceActivity.class, intent).setup().get();
        for (int i = 0; i < 60 && (room.getRoomSeats() == null || room.getRoomSeats().isEmpty()); i++) ImJobTest.idle();
        JobRoute.settle(500);
        assertEquals(roomId, room.getRoomId());
        return room;
    }

    /** A plain app page the user taps a room on. */
    public static ActivityController<AppCompatActivity> openPage() {
        ActivityController<AppCompatActivity> page = Robolectric.buildActivity(AppCompatActivity.class);
        page.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return page.setup();
    }

    /** The room is read and joined on the voice API, then the room screen started: the start the host recorded. */
    public static Intent awaitRoomStart() throws Exception {
        for (int i = 0; i < 60 && RoomCompanion.getInstance().getJoinRoomJsonElement() == null; i++) ImJobTest.idle();
        ImJobTest.idle();
        // the start went through the module's instrumentation hook to the host's, which recorded it
        ImJobTest.unhookInstrumentation();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The host binds the room's IM service (and the voice service) as Android would. */
    public static void bindRoomServices(Intent intent, int roomId, boolean withVoiceService) {
        RongService rong = Robolectric.buildService(RongService.class, intent).create().get();
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), RongService.class).putExtra(ZegoDataCenter.EXTRA_RONG_ROOM_ID, roomId);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), rong.onBind(bind));
        if (!withVoiceService) return;
        Intent voiceBind = new Intent(RuntimeEnvironment.getApplication(), VoiceService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(voiceBind, voiceBind.getComponent(),
                Robolectric.buildService(VoiceService.class, voiceBind).create().get().onBind(voiceBind));
    }

    /** More (…) → Room management: the owner's management page. */
    static RoomManagerDialog openRoomManagement(VoiceActivity room) throws Exception {
        JobRoute.press(room, "More");
        // a voice room's owner: share, room management, ...
        JobRoute.press(room, "Room management");
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof RoomManagerDialog));
        return (RoomManagerDialog) ShadowDialog.getLatestDialog();
    }

    static void putPhotoInGallery(TemporaryFolder folder) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DlPermissionUtil.PermissionType.PERMISSION_STORAGE_TYPE.getPermissions());
        Robolectric.setupContentProvider(MatissePickTest.MediaProvider.class, MediaStore.AUTHORITY);
        File file = folder.newFile("cover.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** A user's tap on a dialog's view, as JobRoute.click taps a page's (one click a second, ButterKnife's debounce). */
    static void tap(View view) throws Exception {
        Thread.sleep(1000);
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        view.performClick();
        JobRoute.settle(300);
    }
}
