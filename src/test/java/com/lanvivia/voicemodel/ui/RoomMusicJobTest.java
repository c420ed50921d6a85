package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.lanvivia.voicemodel.ui.RoomOwner.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.app.JobRoute;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.ui.activity.MusicPlayerActivity;
import com.lanvivia.voicemodel.ui.room.screenshare.impl.RtcLiveManager;
import com.lanvivia.voicemodel.utils.DbUtils;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.ImJobTest;
import com.lornelia.dlbaselib.util.DlPermissionUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import stubserver.StubServer;

/** A voice room's owner plays the device's songs into the room. */
// the room loads the RTC engine's native library through ReLinker: under Robolectric (the host) such loads are no-ops
@Config(instrumentedPackages = "com.getkeepsafe.relinker")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class RoomMusicJobTest {
    @ClassRule
    public static final TestRule STUB = StubServer.rule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void unhook() throws Exception {
        ImJobTest.unhookInstrumentation();
    }

    /**
     * The owner's music: the player's list filled from the device's songs (kept in the music DB), play, pause, next;
     * each through the RTC engine's audio mixing, which moves on to the next song when one ends.
     */
    @Test
    public void theOwnerAddsLocalSongsAndPlaysPausesAndSkipsThem() throws Exception {
        VoiceActivity room = enterOwnRoom("Music hour");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DlPermissionUtil.PermissionType.PERMISSION_STORAGE_TYPE.getPermissions());
        Robolectric.setupContentProvider(SongsProvider.class, MediaStore.AUTHORITY);
        String first = folder.newFile("first.mp3").getAbsolutePath();
        String second = folder.newFile("second.mp3").getAbsolutePath();
        SongsProvider.add("First song", first, "Singer A", 600_000);
        SongsProvider.add("Second song", second, "Singer B", 2000);
        ShadowMediaMetadataRetriever.addMetadata(second, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");

        JobRoute.press(room, "Music");
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), next.getComponent().getClassName());
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, next).setup().get();
        RecyclerView songs = player.findViewById(R.id.rc_music_list);
        assertEquals(View.GONE, songs.getVisibility());

        // add the local songs: asked first, then listed and kept
        JobRoute.press(player, "Add music");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals(2, songs.getAdapter().getItemCount());
        assertEquals(2, DbUtils.getInstance().searchAll().size());

        // play: the first song mixes into the room; pause; next: the second
        JobRoute.press(player, "Play");
        assertTrue(RtcLiveManager.getInstance().isAudioMixing());
        assertEquals(first, RtcLiveManager.getInstance().getAudioMixingInfo().getPath());
        assertEquals("Singer A", playing(player));
        JobRoute.press(player, "Play");
        assertTrue(!RtcLiveManager.getInstance().isAudioMixing());
        JobRoute.press(player, "Next");
        assertEquals(second, RtcLiveManager.getInstance().getAudioMixingInfo().getPath());
        assertEquals("Singer B", playing(player));

        // the second song ends in the engine: the list goes round to the first
        assertTrue(JobRoute.settleUntil(() -> first.equals(RtcLiveManager.getInstance().getAudioMixingInfo().getPath())));
        assertTrue(RtcLiveManager.getInstance().isAudioMixing());

        // a long press on a song offers its deletion: Delete takes it off the list and the music DB
        RoomOwner.layout(songs);
        songs.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        android.app.Dialog delete = ShadowDialog.getLatestDialog();
        JobRoute.settle(200);
        assertEquals("Delete", ((TextView) delete.findViewById(R.id.tv_delete)).getText().toString());
        assertEquals("Cancel", ((TextView) delete.findViewById(R.id.tv_cancel)).getText().toString());
        JobRoute.press(delete.getWindow().getDecorView(), "Delete");
        assertEquals(1, songs.getAdapter().getItemCount());
        assertEquals(1, DbUtils.getInstance().searchAll().size());
    }

    /** The player's song line (the list's rows have their own). */
    private static String playing(MusicPlayerActivity player) {
        ViewGroup page = (ViewGroup) player.findViewById(R.id.pb_volume).getParent(); // the player line, not a row of the list
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == R.id.tv_music_name) return ((TextView) page.getChildAt(i)).getText().toString();
        }
        return null;
    }

    /** The device's songs: the media store's audio table. */
    public static class SongsProvider extends ContentProvider {
        private static final List<Object[]> ROWS = new ArrayList<>();

        static void add(String title, String path, String artist, int duration) {
            ROWS.add(new Object[]{ROWS.size() + 1L, title, path, artist, 1024L, duration, 1L});
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) cursor.addRow(row);
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

}
