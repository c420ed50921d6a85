/*
 * Runs the message centre end to end. A message is posted to the stub store, the deep link opens
 * MessageActivityNew, and the test then works on the RecyclerView inside the pager's first page.
 * Opening and deleting are checked on the store's own message object and list, not only on screen.
 */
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
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store;
import stubserver.StubServer;

/** beltetra://message_center: the user's system messages are listed; opening one reads it, deleting removes it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MessageCentreJobTest {

    @Test
    public void deepLinkListsReadsAndDeletesSystemMessages() throws Exception {
        Store store = StubServer.startOnce().store;
        Store.User user = JobRoute.signIn("messages@home.example");
        Store.Message notice = store.postMessage(user, "Maintenance tonight", "Servers restart at 02:00.");

        Activity activity = JobRoute.open("beltetra://message_center");
        assertTrue(activity instanceof MessageActivityNew);
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.vp_message);
        assertEquals(0, pager.getCurrentItem());
        // getChildAt(0) is the first attached page, which matches the current item 0 asserted just
        // above.
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.rv);
        assertTrue(JobRoute.settleUntil(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(JobRoute.texts(list).contains("Maintenance tonight"));

        JobRoute.press(list, "Maintenance tonight");
        // notice is the store's own object, so its read flag flips only when the app's read
        // request reaches the stub.
        assertTrue(JobRoute.settleUntil(() -> notice.read));

        JobRoute.press(list, "Delete");
        assertTrue(JobRoute.settleUntil(() -> store.messagesOf(user).isEmpty()));
        // With the only message gone, the page's empty-state text must be visible.
        assertEquals(View.VISIBLE, pager.getChildAt(0).findViewById(R.id.tv_empty_content).getVisibility());
    }
}
