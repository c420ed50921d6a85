/*
 * Tests MessageAdapterNew alone, without the backend. Two hand-built messages, one unread ("0")
 * and one read ("1"), are bound into a RecyclerView inside a bare Activity. A listener records
 * which message each row event hands back. Rows exist only after an explicit measure and layout
 * pass, so the list is laid out before rows are read and again after the delete.
 */
package com.fenreren.cloud.app.messagenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.messagenew.adapter.MessageAdapterNew;
import com.fenreren.cloud.bean.MessageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The message centre's list: unread messages are marked, opening one clears its mark, deleting removes the row. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    /**
     * Builds a message from an id, a title and a read flag; the body is derived from the title,
     * and the time is now in seconds (current millis divided by 1000).
     */
    private static MessageData.Message message(String id, String title, String read) {
        MessageData.Message m = new MessageData.Message(title, "Body of " + title);
        m.setMsgid(id);
        m.setIs_read(read);
        m.setCtime(String.valueOf(System.currentTimeMillis() / 1000));
        return m;
    }

    @Test
    public void unreadMarkClearsOnOpenAndDeleteRemovesTheRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        List<MessageData.Message> opened = new ArrayList<>();
        List<MessageData.Message> deleted = new ArrayList<>();
        MessageAdapterNew adapter = new MessageAdapterNew(activity);
        adapter.setOnItemEventListener(new MessageAdapterNew.OnItemEventListener() {
            @Override
            public void onItemClicked(MessageData.Message message, int position) {
                opened.add(message);
            }

            @Override
            public void onItemDel(MessageData.Message message, int position) {
                deleted.add(message);
            }
        });
        MessageData.Message first = message("1", "Welcome", "0");
        MessageData.Message second = message("2", "Maintenance", "1");
        adapter.setData(new ArrayList<>(Arrays.asList(first, second)));
        list.setAdapter(adapter);
        layout(list);

        View row = list.getChildAt(0);
        // Row 0's mark is looked up as tv_msg_new_first and row 1's as tv_msg_new. The unread
        // first row must show its mark and the read second row must not.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_msg_new_first).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_msg_new).getVisibility());

        // Clicking the row's layout must hand the same message object to onItemClicked and hide
        // the mark at once, with no new layout pass in between.
        row.findViewById(R.id.fl_msg_layout).performClick();
        assertSame(first, opened.get(0));
        assertEquals(View.GONE, row.findViewById(R.id.tv_msg_new_first).getVisibility());

        row.findViewById(R.id.btn_msg_del).performClick();
        assertSame(first, deleted.get(0));
        // The listener only records the message, so the drop to one item shows the adapter removed
        // the row itself.
        assertEquals(1, adapter.getItemCount());
        // Laid out again so the RecyclerView's children reflect the removal before they are
        // counted.
        layout(list);
        assertEquals(1, list.getChildCount());
    }

    /**
     * Exact 720 by 1280 specs give the list a real size, so both rows are attached after layout.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }
}
