/*
 * Plays a room owner changing the room's background, name, game tag and cover, then checks the
 * room the voice API keeps. An initial cover is saved directly through HttpRequest, and the
 * RoomOwner helpers enter the room and open its management dialog. Each screen started for a
 * result is built from the recorded intent and driven. Its result code and intent are then handed
 * back with receiveResult, so the caller handles them as on a device. settle and settleUntil give
 * the asynchronous requests time between steps.
 */
package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.lanvivia.voicemodel.ui.RoomOwner.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetra.matisse.internal.ui.MatisseActivity;
import com.beltetra.matisse.internal.ui.MatisseCropImgActivity;
import com.fenreren.cloud.app.JobRoute;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.model.JoinModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.ui.activity.ChoosePhotoActivity;
import com.lanvivia.voicemodel.ui.activity.RoomManagerDialog;
import com.lanvivia.voicemodel.ui.activity.VoiceBackGroundActivity;
import com.lanvivia.voicemodel.ui.activity.roomManger.UpdateRoomActivity;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.ImJobTest;
import com.lanvivia.voicemodel.widget.dialog.GameTagsDialog;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** A voice room's owner edits the room from its management page. */
// the room loads the RTC engine's native library through ReLinker: under Robolectric (the host) such loads are no-ops
@Config(instrumentedPackages = "com.getkeepsafe.relinker")
// the cover's crop screen decodes the photo: native graphics
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class RoomEditJobTest {
    /**
     * Class-level rule wrapped around the whole class, reached through the API calls below.
     */
    @ClassRule
    public static final TestRule STUB = StubServer.rule();
    /**
     * A fresh folder for each test; putPhotoInGallery writes the cover photo into it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void unhook() throws Exception {
        // Runs after every test, including a failed one.
        ImJobTest.unhookInstrumentation();
    }

    /** Room management → room background: another one (the room's cover kept); room info: a new name, a game tag chosen, a cover picked and cropped. */
    @Test
    public void theOwnerRenamesTheRoomAndChangesItsCoverAndBackground() throws Exception {
        // a room whose cover the owner set before (as the room info page saves it)
        int roomId = makeRoom("Open mic");
        // The cover is saved before entering so the test can show that the background change keeps
        // it; a code of 100 counts as success.
        String cover = "http://static.example/voice/cover/open-mic.png";
        assertEquals(100, HttpRequest.instance().getBaseService(0).updateRoomInfo(new JoinModel("0", "Open mic", cover, null, null)).blockingFirst().getCode());
        VoiceActivity room = enterOwnRoom(roomId);
        RoomManagerDialog manager = openRoomManagement(room);

        // the background
        JobRoute.press(manager.getWindow().getDecorView(), manager.<TextView>findViewById(R.id.tv_room_bg_setting).getText().toString());
        // The background page is started for a result by the room activity, not by the dialog.
        Intent bg = shadowOf(room).getNextStartedActivityForResult().intent;
        VoiceBackGroundActivity backgrounds = Robolectric.buildActivity(VoiceBackGroundActivity.class, bg).setup().get();
        RecyclerView list = backgrounds.findViewById(R.id.rc_back_view);
        // The tiles must be showing before Forest can be pressed by its label.
        assertTrue(JobRoute.settleUntil(() -> list.getChildCount() == 2)); // the two tiles show
        JobRoute.press(backgrounds, "Forest");
        JobRoute.press(backgrounds, "Confirm");
        // Handing the result back is what updates the manager's background label to Forest.
        shadowOf(room).receiveResult(bg, shadowOf(backgrounds).getResultCode(), shadowOf(backgrounds).getResultIntent());
        assertTrue(JobRoute.settleUntil(() -> manager.<TextView>findViewById(R.id.tv_room_bg_setting).getText().toString().equals("Forest")));
        // Gives the save request time to finish.
        JobRoute.settle(500);
        // the voice API has the room's new background, and its cover still
        RoomModel.Room[] now = new RoomModel.Room[1];
        // A one-element array lets the lambda store each fetch. Fetching repeats until the
        // background is set, and the last room is kept for the cover check.
        assertTrue(JobRoute.settleUntil(() -> (now[0] = HttpRequest.instance().getBaseService(0).getRoomInfo(roomId).blockingFirst().getTemp().getRoom()).getBackground() != null));
        assertEquals(cover, now[0].getLogo());

        // room info: the edit screen, with the room as it is
        JobRoute.press(manager.getWindow().getDecorView(), "Room info");
        // The edit screen is started for a result, which is handed back once it finishes.
        Intent edit = shadowOf(room).getNextStartedActivityForResult().intent;
        UpdateRoomActivity update = Robolectric.buildActivity(UpdateRoomActivity.class, edit).setup().get();
        EditText name = update.findViewById(R.id.tv_room);
        // Waits for the loaded name before typing a new one.
        assertTrue(JobRoute.settleUntil(() -> "Open mic".equals(name.getText().toString())));
        name.setText("Chill lounge");

        // the room's tag: the chooser lists the catalogue's games; the user searches one and picks it
        JobRoute.press(update, "Game tag");
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof GameTagsDialog));
        Dialog tags = ShadowDialog.getLatestDialog();
        // The chooser lists seven catalogue games before any search.
        assertEquals(7, tags.<ViewGroup>findViewById(R.id.flow_view2).getChildCount());
        tags.<EditText>findViewById(R.id.et_search).setText("tactics");
        ViewGroup found = tags.findViewById(R.id.flow_view3);
        // The search narrows the results to one game.
        assertEquals(1, found.getChildCount());
        JobRoute.settle(200); // the results show
        // Pressing the found game both chooses it and closes the chooser.
        JobRoute.press(update, "Castle Tactics");
        assertFalse(tags.isShowing());
        assertEquals("Castle Tactics", update.<TextView>findViewById(R.id.tv_game_tags).getText().toString());

        // the cover: a photo of the gallery, cropped, then uploaded
        putPhotoInGallery(folder);
        JobRoute.press(update, "Cover");
        // The picker is started without a result request, so it is read as a plain started
        // activity.
        Intent pick = shadowOf(update).getNextStartedActivity();
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick).setup().get();
        JobRoute.settle(300);
        RecyclerView grid = picker.findViewById(com.beltetra.matisse.R.id.recyclerview);
        // Lays out the grid so its first view holder exists to be clicked.
        layout(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.findViewById(com.beltetra.matisse.R.id.button_apply).performClick();
        // Applying the pick starts the crop screen for a result from the picker.
        Intent cropIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        MatisseCropImgActivity crop = Robolectric.buildActivity(MatisseCropImgActivity.class, cropIntent).setup().get();
        JobRoute.settle(200);
        crop.findViewById(com.beltetra.matisse.R.id.select_crop_btn).performClick();
        assertTrue(JobRoute.settleUntil(crop::isFinishing));
        // The crop's result intent is passed back to the picker with RESULT_OK.
        shadowOf(picker).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        JobRoute.settle(300);
        // After the crop, the choose-photo screen is started for a result by the edit screen, not
        // the picker.
        Intent choose = shadowOf(update).getNextStartedActivityForResult().intent;
        assertEquals(ChoosePhotoActivity.class.getName(), choose.getComponent().getClassName());
        ChoosePhotoActivity chooser = Robolectric.buildActivity(ChoosePhotoActivity.class, choose).setup().get();
        JobRoute.press(chooser, "Upload");
        assertTrue(JobRoute.settleUntil(chooser::isFinishing));
        // The upload's result reaches the edit screen, which keeps it for Confirm.
        shadowOf(update).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        JobRoute.press(update, "Confirm");
        assertTrue(JobRoute.settleUntil(update::isFinishing));
        // Handing the edit result back updates the room's title and its game line.
        shadowOf(room).receiveResult(edit, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        assertEquals("Chill lounge", ((TextView) room.findViewById(R.id.tv_room_name)).getText().toString());
        assertEquals("Castle Tactics", ((TextView) room.findViewById(R.id.tv_room_info)).getText().toString());

        // the room as the voice API now has it
        JobRoute.settle(500);
        // A fresh fetch, taken after the save requests have had time to finish.
        RoomModel.Room saved = HttpRequest.instance().getBaseService(0).getRoomInfo(roomId).blockingFirst().getTemp().getRoom();
        assertEquals("Chill lounge", saved.getRoomName());
        // The uploaded cover replaces the one saved at the start.
        assertTrue(saved.getLogo(), saved.getLogo().startsWith("http://static.example/uploads/"));
        assertEquals("http://static.example/voice/bg/forest.png", saved.getBackground());
        // Choosing Castle Tactics stores both its catalogue id, 2, and its name.
        assertEquals(2, saved.getGameId());
        assertEquals("Castle Tactics", saved.getGameName());
    }

}
