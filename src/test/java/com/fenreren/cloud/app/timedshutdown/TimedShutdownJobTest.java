package com.fenreren.cloud.app.timedshutdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.fenreren.cloud.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Timed shutdown from settings (a web page's bridge, skipInnerPage("3"), then "Timed shutdown"): choosing a time
 * saves it on the stub backend (PUT v1/provider/server_timeout) and marks it; "Never" is saved the same way, and the
 * page opened afresh shows the saved choice (GET v1/provider/server_timeout).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class TimedShutdownJobTest {

    @Test
    public void chosenTimesAreSavedAndShownChosen() throws Exception {
        JobRoute.signIn("shutdown16@mail.example");
        SPUtils.put("UserPhoneNum", "13800000016");
        RecyclerView times = open().findViewById(R.id.view_recycler);
        assertTrue(JobRoute.settleUntil(() -> chosen(times, 0))); // nothing saved yet: the server's first

        JobRoute.press(row(times, 1), "30 minutes");
        assertTrue(JobRoute.settleUntil(() -> chosen(times, 1)));
        assertFalse(chosen(times, 0));
        JobRoute.press(row(times, 5), "Never");
        assertTrue(JobRoute.settleUntil(() -> chosen(times, 5)));
        assertFalse(chosen(times, 1));

        RecyclerView again = open().findViewById(R.id.view_recycler);
        assertTrue(JobRoute.settleUntil(() -> chosen(again, 5)));
        assertFalse(chosen(again, 0));
    }

    /** Custom: the field asks for hours (the page saves hours × 60 minutes) and the row then shows them. */
    @Test
    public void aCustomTimeIsEnteredInHoursAndShownSo() throws Exception {
        JobRoute.signIn("shutdown17@mail.example");
        SPUtils.put("UserPhoneNum", "13800000017");
        Activity page = open();
        RecyclerView times = page.findViewById(R.id.view_recycler);
        assertTrue(JobRoute.settleUntil(() -> chosen(times, 0)));
        JobRoute.press(row(times, 4), "Custom");
        android.widget.EditText hours = page.findViewById(R.id.et_txt);
        assertEquals("Hours", hours.getHint().toString());
        hours.setText("2");
        JobRoute.press(page, "OK");
        assertTrue(JobRoute.settleUntil(() -> chosen(times, 4)));
        assertEquals("(2小时)", ((android.widget.TextView) row(times, 4).findViewById(R.id.tv_des)).getText().toString());
    }

    private static Activity open() throws Exception {
        WebViewActivity web = JobRoute.open("beltetra://webview?webViewActUrl=http%3A%2F%2Fyun.cloudapp.example%2Fhelp");
        web.skipInnerPage("3", "");
        Intent next = shadowOf(web).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        JobRoute.press(settings, "Timed shutdown");
        next = shadowOf(settings).getNextStartedActivity();
        assertEquals(TimedShutDownAcitivty.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TimedShutDownAcitivty.class, next).setup().get();
    }

    /** The list's row at the position, scrolled into view. */
    private static View row(RecyclerView times, int position) {
        times.scrollToPosition(position);
        JobRoute.settle(200);
        return times.getLayoutManager().findViewByPosition(position);
    }

    private static boolean chosen(RecyclerView times, int position) {
        View row = row(times, position);
        return row != null && row.findViewById(R.id.img_select).getVisibility() == View.VISIBLE;
    }
}
