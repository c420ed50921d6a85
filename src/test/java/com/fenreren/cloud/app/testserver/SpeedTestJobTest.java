/*
 * Runs three Robolectric tests against the region speed test. The first goes from a game detail
 * page through the region dialog into TestServerActivity, then asks the backend which data centre
 * is now the default. The second starts a test in the region popup and cancels it when the popup
 * reopens. The third feeds a fixed 35 ms delay straight into TestNetworkManager. The first two
 * sign in through JobRoute, wait by settling the main looper against wall-clock deadlines, and
 * share the helpers regionDialog and measured.
 */
package com.fenreren.cloud.app.testserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.testserver.testnetwork.TestNetworkManager;
import com.fenreren.cloud.app.testserver.testnetwork.TestNetworkManagerHelper;
import com.fenreren.cloud.app.testserver.widget.TestServerDialog;
import com.fenreren.cloud.data.io.connection.SpeedListRes;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.RxUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import io.reactivex.Observable;

/**
 * Server region speed test as the app reaches it: the game detail's Start runs the region test, whose "Speed test"
 * button opens TestServerActivity; its test measures the stub backend's data centres (all on this machine) and
 * uploads the delays, and the backend then marks the one it picked as the user's default.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestJobTest {

    @Test
    public void speedTestFromTheGameDetailMeasuresTheDataCentresAndSavesTheChoice() throws Exception {
        JobRoute.signIn("pinger@detail.example");
        Activity page = JobRoute.open("beltetra://service_info?product_code=PRODUCT1");
        JobRoute.press(page, "Start game");
        // The region dialog appears only after asynchronous work, so this polls in 100 ms steps
        // for up to 15 s; if the deadline passes, regionDialog() returns null and the next line
        // fails.
        long end = System.currentTimeMillis() + 15_000;
        while (regionDialog() == null && System.currentTimeMillis() < end) JobRoute.settle(100);
        JobRoute.press(regionDialog().getWindow().getDecorView(), "Speed test");

        // The Speed test button's start is read from the application's record of started
        // activities, and must name TestServerActivity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TestServerActivity.class.getName(), intent.getComponent().getClassName());
        TestServerActivity speed = Robolectric.buildActivity(TestServerActivity.class, intent).setup().get();
        // One second of settling lets the activity's startup work finish before Start test is
        // pressed.
        JobRoute.settle(1000);
        JobRoute.press(speed, "Start test");

        // Waits up to 20 s for measured to report a delay between 0 and 99 ms for every data
        // centre in the first region.
        end = System.currentTimeMillis() + 20_000;
        while (!measured(speed) && System.currentTimeMillis() < end) JobRoute.settle(100);
        assertTrue("every data centre has a delay to this machine", measured(speed));
        // Extra settling so that the delays the test uploads reach the stub backend before it is
        // queried.
        JobRoute.settle(1500);

        // blockingFirst takes the raw response, and Observable.just wraps it again so
        // RxUtil.handleHttpResult can unwrap it; get() then yields the SpeedListRes.
        SpeedListRes next = Observable.just(ApiUtil.INSTANCE.getBcApi().speedList("PRODUCT1", "").blockingFirst())
                .compose(RxUtil.handleHttpResult()).blockingFirst().get();
        // Counts the default flags in the first region's list: zero would mean no choice was
        // saved, and two would make the choice ambiguous.
        int defaults = 0;
        for (SpeedListRes.IdcListResponse idc : next.getList().get(0).getIdc_list()) if (idc.is_default()) defaults++;
        assertEquals(1, defaults);
    }

    @Test
    public void aTestStartedInTheRegionPickerCanBeCancelledWhenThePickerOpensAgain() throws Exception {
        JobRoute.signIn("canceller@detail.example");
        Activity page = JobRoute.open("beltetra://service_info?product_code=PRODUCT1");
        JobRoute.press(page, "Region");
        PopupWindow regions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's list loads asynchronously, so the button is read only once "South 1" shows.
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(regions.getContentView()).contains("South 1")));
        TextView start = regions.getContentView().findViewById(R.id.tv_right_btn);
        assertEquals("Start test", start.getText().toString());
        // quick taps, before any data centre has answered: Start test, close the picker, Region again
        start.performClick();
        regions.dismiss();
        Thread.sleep(1000); // FastClickUtil takes one click a second, app-wide
        page.findViewById(R.id.tv_choose_area).performClick();
        TextView button = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_right_btn);
        // The label must be "Cancel test", one or more spaces and a percentage, e.g. "Cancel test
        // 0%"; "Cancel test" alone fails.
        assertTrue(button.getText().toString(), button.getText().toString().matches("Cancel test +\\d+%"));
        button.performClick();
        assertEquals("Start test", button.getText().toString());
        // Cancelling must also drop the helper's manager instance.
        assertTrue("the test stopped", TestNetworkManagerHelper.Companion.instanceIsNull());
    }

    @Test
    public void aDelayBetweenTheExcellentAndGoodThresholdsIsRatedGood() {
        // the data centres here answer in a millisecond or two, so the list is built: 35 ms lies between 30 and 40
        SpeedListRes.ListResponse res = new SpeedListRes.ListResponse();
        // One data centre whose delay string is "35".
        res.setIdc_list(Collections.singletonList(new SpeedListRes.IdcListResponse(1, "35", 0, 0.0, 0)));
        ArrayList<SpeedListRes.ListResponse> list = new ArrayList<>();
        list.add(res);
        TestNetworkManager manager = new TestNetworkManager();
        manager.selectGoodIdc(false, new SpeedListRes(list, null), false);
        // The level must be LEVEL_GOOD, since 35 lies between the 30 and 40 thresholds.
        assertEquals(SpeedListRes.IdcListResponse.Companion.getLEVEL_GOOD(), (int) manager.getUsableIdcs(false).get(0).getIdc_list().get(0).getLevel());
    }

    /**
     * False when the list is null or empty, or when any delay in the first region is missing,
     * non-numeric or outside 0..99. For example "-1" or "100" give false, and "2" passes; a null
     * or non-numeric string makes parseInt throw and is caught below.
     */
    static boolean measured(TestServerActivity speed) {
        if (speed.getCurTestServerInfos() == null || speed.getCurTestServerInfos().isEmpty()) return false;
        for (SpeedListRes.IdcListResponse idc : speed.getCurTestServerInfos().get(0).getIdc_list()) {
            try {
                int delay = Integer.parseInt(idc.getDelay());
                if (delay < 0 || delay >= 100) return false;
            } catch (RuntimeException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first shown dialog that is a TestServerDialog, is showing and shows its
     * two-button row, or null if none does.
     */
    static TestServerDialog regionDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof TestServerDialog && d.isShowing() && d.findViewById(R.id.testserver_dlg_twobtn).isShown()) return (TestServerDialog) d;
        }
        return null;
    }
}
