/*
 * Drives the deep-linked wear page through two tabs: avatar frames at tab 0 and mounts at tab 4.
 * Each test signs in and sets the voice module's bridge and activity list before the activity is
 * built. Then it finds the tab's fragment in the fragment manager, waits for the list rows, checks
 * the explanation dialog through explained, and presses an item and Wear now. The frames test
 * waits with the local settleUntil, which returns without failing, so an assertion follows each
 * wait; the mounts test uses JobRoute.settleUntil inside assertTrue.
 */
package com.fenreren.cloud.app.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.wear.activity.WearActivity;
import com.fenreren.cloud.app.wear.fragment.MountFragment;
import com.fenreren.cloud.app.wear.fragment.PictureFrameFragment;
import com.fenreren.cloud.core.bridge.AppBridgeImpl;
import com.fenreren.cloud.wiget.dialog.WearExplainDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The wear page from its deep link (beltetra://wear?tab_position=0): the avatar frames come from the stub
 * backend (v1/member/header_frame); wearing the owned one is saved there and the list shows it worn. The link's
 * tab_position opens its tab: the mounts (api/base/user-mounts/*).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class WearJobTest {

    @Test
    public void framesListedAndTheOwnedOneWorn() throws Exception {
        JobRoute.signIn("wear@test.example");
        // what App's start does (App.java is the start part's): the voice module's bridge and activity list
        com.lanvivia.voicemodel.base.App.setAppBridge(new AppBridgeImpl());
        com.lanvivia.voicemodel.component.lifecycle.ActivityMgr.INST.init(RuntimeEnvironment.getApplication());
        // setClassName sends the deep link straight to WearActivity, so Robolectric builds the
        // activity with this intent.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("beltetra://wear?tab_position=0"))
                .setClassName(RuntimeEnvironment.getApplication(), WearActivity.class.getName());
        Activity wear = Robolectric.buildActivity(WearActivity.class, link).setup().get();
        View page = null;
        // Keeps the last PictureFrameFragment found; with none, page stays null and the next
        // lookup throws.
        for (Fragment f : ((WearActivity) wear).getSupportFragmentManager().getFragments()) {
            if (f instanceof PictureFrameFragment) page = f.getView();
        }
        RecyclerView frames = page.findViewById(R.id.recyclerView);
        // Waits for all three frame rows; the assertEquals below fails if they never arrive.
        settleUntil(() -> frames.getChildCount() == 3);
        assertEquals(3, frames.getChildCount());
        assertEquals("Starter", ((TextView) frames.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Before wearing, the first row must not show the worn mark.
        assertEquals(View.GONE, frames.getChildAt(0).findViewById(R.id.iv_worn).getVisibility());
        explained(page);

        JobRoute.press(frames, "Starter");
        JobRoute.press(page, "Wear now");
        settleUntil(() -> frames.getChildAt(0).findViewById(R.id.iv_worn).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, frames.getChildAt(0).findViewById(R.id.iv_worn).getVisibility());
        // Wearing one frame must leave the second row unworn.
        assertEquals(View.GONE, frames.getChildAt(1).findViewById(R.id.iv_worn).getVisibility());
    }

    /** The link's tab_position opens the mounts tab; its list comes from api/base/user-mounts/list; the owned one is worn. */
    @Test
    public void linkOpensTheMountsTabAndTheOwnedMountIsWorn() throws Exception {
        JobRoute.signIn("mounts@test.example");
        com.lanvivia.voicemodel.base.App.setAppBridge(new AppBridgeImpl());
        com.lanvivia.voicemodel.component.lifecycle.ActivityMgr.INST.init(RuntimeEnvironment.getApplication());
        WearActivity wear = JobRoute.open("beltetra://wear?tab_position=4");
        // tab_position=4 in the link must select the mounts tab.
        assertEquals(4, wear.mTabLayout.getSelectedTabPosition());
        MountFragment tab = null;
        for (Fragment f : wear.getSupportFragmentManager().getFragments()) {
            if (f instanceof MountFragment) tab = (MountFragment) f;
        }
        // The fragment's recyclerView field is read directly, not looked up by view id.
        RecyclerView mounts = tab.recyclerView;
        assertTrue(JobRoute.settleUntil(() -> mounts.getChildCount() == 2));
        assertEquals("Bicycle", ((TextView) mounts.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        explained(tab.getView());

        Thread.sleep(1500); // the list takes one tap in 1.5 s
        JobRoute.press(mounts, "Bicycle");
        JobRoute.press(tab.getView(), "Wear now");
        JobRoute.settle(500);
        // A fresh page reads the worn mount from the backend rather than from the previous page's
        // views.
        WearActivity again = JobRoute.open("beltetra://wear?tab_position=4");
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            if (f instanceof MountFragment) tab = (MountFragment) f;
        }
        TextView worn = tab.tvMount;
        assertTrue(JobRoute.settleUntil(() -> worn.getText().toString().contains("Every account has it.")));
    }

    /** The tab's description line opens the explanation of decorations. */
    private static void explained(View tab) throws Exception {
        // Presses the description line, waits for a showing WearExplainDialog, then dismisses it
        // so the test's next presses reach the page.
        JobRoute.press(tab, "How decorations work");
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof WearExplainDialog && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().dismiss();
    }

    /**
     * Advances the main looper 100 ms at a time until done holds or about 5 s of wall-clock time
     * pass; it returns silently on timeout.
     */
    private static void settleUntil(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
