package com.fenreren.cloud.app.serviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.archivemanagement.ArchiveManagementActivity;
import com.fenreren.cloud.app.archivemanagement.adapter.GameListAdapter;
import com.fenreren.cloud.wiget.dialog.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.Store;
import stubserver.StubServer;

/** The tools the game detail page opens: game saves (from its "more" menu), the share sheet; its Back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone tall enough to show the notes and both saves
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn: the title bar's Edit is sized by its word
public class DetailPageToolsJobTest {

    /** Nothing in the app uploads a save (the cloud host writes them), so the user's saves are put on the server. */
    @Test
    public void gameSavesFromTheDetailPageAreListedAndOneIsDeleted() throws Exception {
        Store.User user = JobRoute.signIn("saver@detail.example");
        // The map is handed to the stub server, which answers requests away from the test thread;
        // the last assertion reads this same map to see the deletion on the server side.
        Map<String, Map<String, Object>> saves = new ConcurrentHashMap<>();
        saves.put("Sky Racer", save("Sky Racer", 3));
        saves.put("Castle Siege", save("Castle Siege", 5));
        // Saves are keyed by the user's email, so only this user's list holds these two.
        StubServer.startOnce().store.saves.put(user.email, saves);

        Activity page = JobRoute.open("beltetra://service_info?product_code=PRODUCT1");
        JobRoute.press(page, "More");
        // The More menu is a PopupWindow, so it is taken as the latest popup the application
        // shadow recorded and pressed through its content view.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        JobRoute.press(more.getContentView(), "Game saves");
        // Game saves starts ArchiveManagementActivity, whose intent is then used to build it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArchiveManagementActivity.class.getName(), intent.getComponent().getClassName());

        ArchiveManagementActivity archive = Robolectric.buildActivity(ArchiveManagementActivity.class, intent).setup().get();
        RecyclerView rows = archive.findViewById(R.id.archive_management_recyclerview_list);
        GameListAdapter list = (GameListAdapter) rows.getAdapter();
        // Rows load asynchronously; two laid-out children means both seeded saves arrived.
        assertTrue(JobRoute.settleUntil(() -> rows.getChildCount() == 2));
        List<String> shown = JobRoute.texts(rows);
        assertTrue(shown.toString(), shown.contains("Sky Racer") && shown.contains("Castle Siege"));

        // Edit, the Castle Siege row, Delete and OK are pressed in that order to pick that save
        // and confirm its removal.
        JobRoute.press(archive, "Edit");
        JobRoute.press(archive, "Castle Siege");
        JobRoute.press(archive, "Delete");
        JobRoute.press(archive, "OK");
        assertTrue(JobRoute.settleUntil(() -> rows.getChildCount() == 1));
        // The remaining save must be Sky Racer both in the adapter's data and in the server's map.
        assertEquals("Sky Racer", list.getData().get(0).getGameName());
        assertEquals(java.util.Collections.singleton("Sky Racer"), saves.keySet());
    }

    /** Share offers the share sheet (no invite code: no secret row, nor its picture); Back closes the page. */
    @Test
    public void shareOffersTheSheetAndBackClosesThePage() throws Exception {
        JobRoute.signIn("sharer@detail.example");
        Activity page = JobRoute.open("beltetra://service_info?product_code=PRODUCT1");
        JobRoute.press(page, "Share");
        // This waits until StartGameJobTest.shown finds a ShareDialog before reading its views.
        assertTrue(JobRoute.settleUntil(() -> StartGameJobTest.shown(ShareDialog.class) != null));
        ShareDialog sheet = StartGameJobTest.shown(ShareDialog.class);
        // With no invite code the iv_secret view must not be visible.
        assertFalse(sheet.findViewById(R.id.iv_secret).isShown());
        JobRoute.press(sheet.getWindow().getDecorView(), "Cancel");
        // The sheet is cancelled first, so Back is pressed on the detail page itself.
        JobRoute.press(page, "Back");
        assertTrue(page.isFinishing());
    }

    /**
     * TotalSize is 4096 bytes per file, computed as a long: 3 files give 12288 and 5 give 20480.
     */
    private static Map<String, Object> save(String game, int files) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("GameName", game);
        s.put("TotalCount", files);
        s.put("TotalSize", files * 4096L);
        s.put("UploadTime", "2026-12-01 20:00:00");
        return s;
    }
}
