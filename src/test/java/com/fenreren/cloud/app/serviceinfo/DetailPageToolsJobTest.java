package com.fenreren.cloud.app.serviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.archivemanagement.ArchiveManagementActivity;
import com.fenreren.cloud.app.archivemanagement.adapter.GameListAdapter;
import com.fenreren.cloud.core.base.BaseAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.Store;
import stubserver.StubServer;

/** The tools the game detail page opens: game saves (from its "more" menu). */
@RunWith(RobolectricTestRunner.class)
public class DetailPageToolsJobTest {

    /** Nothing in the app uploads a save (the cloud host writes them), so the user's saves are put on the server. */
    @Test
    public void gameSavesFromTheDetailPageAreListedAndOneIsDeleted() throws Exception {
        Store.User user = JobRoute.signIn("saver@detail6.example");
        Map<String, Map<String, Object>> saves = new ConcurrentHashMap<>();
        saves.put("Sky Racer", save("Sky Racer", 3));
        saves.put("Castle Tactics", save("Castle Tactics", 5));
        StubServer.startOnce().store.saves.put(user.email, saves);

        Activity page = JobRoute.open("beltetra://service_info?product_code=PRODUCT1");
        page.findViewById(R.id.iv_more).performClick();
        JobRoute.settle(200);
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View saveRow = more.getContentView().findViewById(R.id.tv_game_save);
        assertEquals(View.VISIBLE, saveRow.getVisibility());
        saveRow.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArchiveManagementActivity.class.getName(), intent.getComponent().getClassName());

        ArchiveManagementActivity archive = Robolectric.buildActivity(ArchiveManagementActivity.class, intent).setup().get();
        RecyclerView rows = archive.findViewById(R.id.archive_management_recyclerview_list);
        GameListAdapter list = (GameListAdapter) rows.getAdapter();
        assertTrue(JobRoute.settleUntil(() -> list.getData().size() == 2));

        ((BaseAcitivity<?>) archive).getmTitleBar().getmTvRight().performClick();
        int castle = list.getData().get(0).getGameName().equals("Castle Tactics") ? 0 : 1;
        list.setPosChecked(castle);
        archive.findViewById(R.id.archive_management_tv_action_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        assertTrue(JobRoute.settleUntil(() -> list.getData().size() == 1));
        assertEquals("Sky Racer", list.getData().get(0).getGameName());
        assertEquals(java.util.Collections.singleton("Sky Racer"), saves.keySet());
    }

    private static Map<String, Object> save(String game, int files) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("GameName", game);
        s.put("TotalCount", files);
        s.put("TotalSize", files * 4096L);
        s.put("UploadTime", "2026-12-01 20:00:00");
        return s;
    }
}
