package com.fenreren.cloud.app.messagenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** beltetra://message_center: the user's system messages are listed; opening one reads it, deleting removes it. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreJobTest {

    @Test
    public void deepLinkListsReadsAndDeletesSystemMessages() throws Exception {
        Store store = StubServer.startOnce().store;
        Store.User user = JobRoute.signIn("messages@home4.example");
        Store.Message notice = store.postMessage(user, "Maintenance tonight", "Servers restart at 02:00.");

        Activity activity = JobRoute.open("beltetra://message_center");
        assertTrue(activity instanceof MessageActivityNew);
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.vp_message);
        assertEquals(0, pager.getCurrentItem());
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.rv);
        assertTrue(JobRoute.settleUntil(() -> list.getAdapter().getItemCount() == 1));
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.getChildAt(0);
        assertTrue(JobRoute.texts(row).contains("Maintenance tonight"));

        row.findViewById(R.id.fl_msg_layout).performClick();
        assertTrue(JobRoute.settleUntil(() -> notice.read));

        row.findViewById(R.id.btn_msg_del).performClick();
        assertTrue(JobRoute.settleUntil(() -> store.messagesOf(user).isEmpty()));
        assertEquals(View.VISIBLE, pager.getChildAt(0).findViewById(R.id.tv_empty_content).getVisibility());
    }
}
