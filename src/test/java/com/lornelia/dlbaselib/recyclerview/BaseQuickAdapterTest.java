/*
 * Exercises the quick adapter's row layout and callbacks using the library's real layouts. Rows go
 * header, data, footer, then a load-more row, and with no data the empty view stands alone unless
 * it is told to keep the header. The multi-item subclass maps each entity's type to its own
 * layout. An adapter bound to a RecyclerView reports clicks by data position, with headers not
 * counted.
 */
package com.lornelia.dlbaselib.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.dlbaselib.R;
import com.lornelia.dlbaselib.recyclerview.entity.MultiItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Uses the load-more layout as a plain item: each item's text goes into its end view, which is
     * also registered as a child-click target.
     */
    private static class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        TextAdapter(List<String> data) {
            super(R.layout.quick_view_load_more, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.load_more_load_end_view, item).addOnClickListener(R.id.load_more_load_end_view);
        }
    }

    /**
     * Its type is fixed at construction, so each test chooses which registered layout the
     * multi-item adapter uses.
     */
    private static class Entity implements MultiItemEntity {
        final int type;

        Entity(int type) {
            this.type = type;
        }

        @Override
        public int getItemType() {
            return type;
        }
    }

    @Test
    public void rowsAreHeaderThenDataThenFooterThenLoadMore() {
        TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList("a", "b", "c")));
        adapter.addHeaderView(new View(context));
        adapter.addFooterView(new View(context));
        int[] requests = {0};
        adapter.setOnLoadMoreListener(() -> requests[0]++);

        // Three items plus one header, one footer and the load-more row that the listener enables:
        // 3 + 1 + 1 + 1 = 6.
        assertEquals(6, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.HEADER_VIEW, adapter.getItemViewType(0));
        // Data rows at adapter positions 1 and 3 both report view type 0.
        assertEquals(0, adapter.getItemViewType(1));
        assertEquals(0, adapter.getItemViewType(3));
        assertEquals(BaseQuickAdapter.FOOTER_VIEW, adapter.getItemViewType(4));
        assertEquals(BaseQuickAdapter.LOADING_VIEW, adapter.getItemViewType(5));
        // getItem takes a data index, so the adapter position is shifted by the header count: 1 -
        // 1 = 0, which is "a".
        assertEquals("a", adapter.getItem(1 - adapter.getHeaderLayoutCount()));
        // Data index 3 is past the three items and yields null rather than throwing.
        assertNull(adapter.getItem(3));

        // binding the last row asks for more, once, until the load completes
        FrameLayout parent = new FrameLayout(context);
        BaseViewHolder loading = adapter.onCreateViewHolder(parent, BaseQuickAdapter.LOADING_VIEW);
        // Binding the load-more row twice before completion still makes only one request.
        adapter.onBindViewHolder(loading, 5);
        adapter.onBindViewHolder(loading, 5);
        assertEquals(1, requests[0]);
        assertEquals(View.VISIBLE, loading.getView(R.id.load_more_loading_view).getVisibility());
        // loadMoreComplete lets the next bind of the load-more row ask again, which raises the
        // count to 2.
        adapter.loadMoreComplete();
        adapter.onBindViewHolder(loading, 5);
        assertEquals(2, requests[0]);

        // the end of the list without its row: the load-more row goes
        adapter.loadMoreEnd(true);
        // loadMoreEnd(true) drops the load-more row, so the count goes from 6 to 5. After "d" is
        // added, position 5 is the footer: header, four items, footer.
        assertEquals(5, adapter.getItemCount());
        adapter.addData("d");
        assertEquals(BaseQuickAdapter.FOOTER_VIEW, adapter.getItemViewType(5));
    }

    @Test
    public void noDataShowsTheEmptyViewWithTheHeaderWhenAsked() {
        // Null data acts as no items: with an empty view set, that view is the only row and the
        // header and footer are left out.
        TextAdapter adapter = new TextAdapter(null);
        adapter.addHeaderView(new View(context));
        adapter.addFooterView(new View(context));
        adapter.setEmptyView(new View(context));
        assertEquals(1, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, adapter.getItemViewType(0));

        // setHeaderFooterEmpty(true, false) keeps the header beside the empty view but not the
        // footer, giving two rows.
        adapter.setHeaderFooterEmpty(true, false);
        assertEquals(2, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.HEADER_VIEW, adapter.getItemViewType(0));
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, adapter.getItemViewType(1));

        // With one item the empty view goes away: header, item, footer = 3.
        adapter.setNewData(new ArrayList<>(Arrays.asList("a")));
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void itemTypesPickTheirLayouts() {
        // The instance initializer registers type-to-layout pairs before any holder is created:
        // type 1 uses the load-more layout and type 2 the empty layout.
        BaseMultiItemQuickAdapter<Entity, BaseViewHolder> adapter =
                new BaseMultiItemQuickAdapter<Entity, BaseViewHolder>(Arrays.asList(new Entity(2), new Entity(1))) {
                    {
                        addItemType(1, R.layout.quick_view_load_more);
                        addItemType(2, R.layout.matisse_view_empty);
                    }

                    @Override
                    protected void convert(BaseViewHolder helper, Entity item) {
                    }
                };
        // View types come from each entity's getItemType, not from its position.
        assertEquals(2, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        FrameLayout parent = new FrameLayout(context);
        assertNotNull(adapter.onCreateViewHolder(parent, 1).getView(R.id.load_more_loading_view));
        // The type-2 layout's root view is itself a TextView.
        assertEquals(TextView.class, adapter.onCreateViewHolder(parent, 2).itemView.getClass());
    }

    @Test
    public void clicksReportTheDataPosition() {
        TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList("a", "b", "c")));
        adapter.addHeaderView(new TextView(context));
        // Slot 0 records the item-click position and slot 1 the child-click position; -1 means the
        // listener was never called.
        int[] clicked = {-1, -1};
        adapter.setOnItemClickListener((a, view, position) -> clicked[0] = position);
        adapter.setOnItemChildClickListener((a, view, position) -> clicked[1] = position);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Measuring and laying out at 480x2000 creates holders for all five rows, so they can be
        // looked up by position.
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);

        // Adapter position 3 is the third data row; its click reports 3 - 1 header = 2.
        RecyclerView.ViewHolder third = recyclerView.findViewHolderForAdapterPosition(3);
        third.itemView.performClick();
        assertEquals(2, clicked[0]);
        // getViewByPosition takes an adapter position: row 2 is data index 1, "b". The child click
        // reports that index and the text confirms the item.
        adapter.getViewByPosition(2, R.id.load_more_load_end_view).performClick();
        assertEquals(1, clicked[1]);
        assertEquals("b", ((TextView) adapter.getViewByPosition(2, R.id.load_more_load_end_view)).getText().toString());
    }
}
