/*
 * Checks that a grid RecyclerAdapter with a divider can be laid out again after a footer view is
 * added to it. The test passes if those layouts throw nothing and the adapter counts one footer.
 */
package com.beltetra.matisse.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A grid with the adapter's divider keeps laying out when a footer of one's own is added. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerAdapterDividerTest {

    @Test
    public void gridWithDividerTakesAnAddedFooter() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        // The anonymous subclass binds each string into the TextView that simple_list_item_1
        // inflates.
        RecyclerAdapter<String> adapter = new RecyclerAdapter<String>(list, android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder viewHolder, String s, int position) {
                ((TextView) viewHolder.getItemView()).setText(s);
            }
        };
        // Two columns and three items give two rows, one of them half full, before the footer is
        // added.
        adapter.setUseGridLayoutManager(true, 2);
        adapter.setDivider(8);
        adapter.setDatas(Arrays.asList("a", "b", "c"));
        layOut(list);

        // The footer is added after the first layout. Layout, idle and layout again let the change
        // and any work it posts take effect with the footer in place.
        adapter.addFooterView(new TextView(activity));
        adapter.notifyDataSetChanged();
        layOut(list);
        shadowOf(Looper.getMainLooper()).idle();
        layOut(list);

        assertEquals(1, adapter.getFooterViewsCount());
    }

    /**
     * Fixed 1080x1920 bounds, because the list gets no real window size under Robolectric.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
