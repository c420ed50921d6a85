/*
 * Drives the free-good flow end to end: it signs in, opens the detail page for good 1, claims it,
 * activates it through the confirm dialog, and then asks the backend's start-up list for PRODUCT1
 * directly to see the result. Each press waits with JobRoute.settleUntil for a visible effect of
 * the step before, because the detail page loads and reacts asynchronously.
 */
package com.fenreren.cloud.app.expandmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.bean.ExpandStartListBean;
import com.fenreren.cloud.util.ApiUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A free good taken in its detail page becomes the user's; "activate" (confirmed) switches it on for its game, which
 * the game's start-up list then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpandActivateJobTest {

    @Test
    public void takenGoodActivatesForItsGame() throws Exception {
        JobRoute.signIn("activate@home.example");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpandDetailActivity.class).putExtra("goodId", "1");
        // The detail activity is built straight from an intent carrying goodId 1 rather than
        // reached through the mall list.
        ExpandDetailActivity detail = Robolectric.buildActivity(ExpandDetailActivity.class, intent).setup().get();
        View archive = detail.findViewById(R.id.tv_archive);
        TextView name = detail.findViewById(R.id.tv_expand_name);
        // The claim button is pressed only after the page shows good 1's name, so the page holds
        // the good's data by then.
        assertTrue(JobRoute.settleUntil(() -> "Desert map pack".contentEquals(name.getText())));

        JobRoute.press(detail, "立即领取");
        // The archive view turning visible is the sign that the claim went through and the
        // activate control can be pressed.
        assertTrue(JobRoute.settleUntil(() -> archive.getVisibility() == View.VISIBLE));

        JobRoute.press(detail, "Activate save");
        JobRoute.press(detail, "确认"); // "confirm"
        // A fixed settle is used here, since the test checks no on-screen effect of activation;
        // the outcome is read from the server below.
        JobRoute.settle(1500);

        // blockingFirst makes the Rx call synchronous; exactly one entry with is_open 1 means the
        // good is switched on for PRODUCT1.
        ExpandStartListBean games = ApiUtil.INSTANCE.getBusinessCenterApi().getExpandStartList("PRODUCT1").blockingFirst().getData();
        assertEquals(1, games.getList().size());
        assertEquals(1, games.getList().get(0).getIs_open());
    }
}
