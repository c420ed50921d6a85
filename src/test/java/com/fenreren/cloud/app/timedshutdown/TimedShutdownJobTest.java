package com.fenreren.cloud.app.timedshutdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.setting.SettingActivity;
import com.fenreren.cloud.app.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Timed shutdown (hang-up time), from Settings' Regular shutdown: the time picked is saved on the stub backend
 * (PUT v1/provider/server_timeout) and shows chosen; opened again, the page shows the saved choice.
 */
@RunWith(RobolectricTestRunner.class)
public class TimedShutdownJobTest {

    @Test
    public void chosenTimeIsSavedAndShownChosenWhenOpenedAgain() throws Exception {
        Store.User user = JobRoute.signIn("shutdown@test.example");
        Activity settings = openSettings();

        JobRoute.click(settings, R.id.settingAct_regular_shutdown);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(TimedShutDownAcitivty.class.getName(), next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(TimedShutDownAcitivty.class, next).setup().get();
        // nothing set yet: Never is chosen
        assertTrue(JobRoute.settleUntil(() -> row(page, 5).findViewById(R.id.img_select).getVisibility() == View.VISIBLE));
        row(page, 1).findViewById(R.id.item_view).performClick(); // 30 minutes
        Map<Integer, Map<String, Object>> saved = StubServer.startOnce().store.hangUpTimes;
        assertTrue(JobRoute.settleUntil(() -> saved.containsKey(user.id)));
        assertEquals("30", saved.get(user.id).get("timeout"));
        assertEquals(1, saved.get(user.id).get("off_type"));
        assertEquals(View.VISIBLE, row(page, 1).findViewById(R.id.img_select).getVisibility());

        Activity again = Robolectric.buildActivity(TimedShutDownAcitivty.class, next).setup().get();
        assertTrue(JobRoute.settleUntil(() -> row(again, 1).findViewById(R.id.img_select).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.img_select).getVisibility());
    }

    private static View row(Activity page, int i) {
        RecyclerView list = page.findViewById(R.id.view_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Settings, as the help page's JS bridge opens it. */
    private static Activity openSettings() throws Exception {
        WebViewActivity web = JobRoute.open("beltetra://webview?webViewActUrl=http%3A%2F%2Fyun.cloudapp.example%2Fhelp");
        web.skipInnerPage("3", "");
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        JobRoute.settle(500);
        return settings;
    }
}
