/*
 * Checks that a recycled game row drops its old tag views, across three game-list adapters. Each
 * test parses a tagged and an untagged game from JSON with Gson. tagsAfterRebinding binds the
 * tagged one into a single-row RecyclerView, lays it out, replaces the data with the untagged one,
 * lays out again and counts the children of the row's ll_tags container. The three beans carry
 * tags differently: a JSON array, one "|"-separated string, or a string paired with tags_arr.
 */
package com.fenreren.cloud.app.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.R;
import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.fenreren.cloud.app.home.adapter.sub.HomeModuleSub7Adapter;
import com.fenreren.cloud.app.home.gametab.adapter.CategoryGameAdapter;
import com.fenreren.cloud.app.home.gametab.adapter.GameCategoryRightAdapter;
import com.fenreren.cloud.bean.CategoryGameBean;
import com.fenreren.cloud.bean.GameCategoryBean;
import com.fenreren.cloud.bean.HomeGameBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** A game row that once showed a tagged game shows no tags when it is bound to a game without any. */
@RunWith(RobolectricTestRunner.class)
public class GameTagRowTest {

    @Test
    public void rowReboundToAGameWithoutTagsShowsNoTags() {
        // The home module adapter takes tags as an array; the second game has an empty array
        // rather than no field.
        assertEquals(0, tagsAfterRebinding(new HomeModuleSub7Adapter(new ArrayList<>()),
                game("{\"product_name\":\"Siege\",\"tags\":[\"Co-op\"]}", HomeGameBean.class),
                game("{\"product_name\":\"Chess\",\"tags\":[]}", HomeGameBean.class)));
    }

    /** The game tab's category list: its tags are one "|"-separated text, each shown as a tag label. */
    @Test
    public void categoryRowReboundToAGameWithoutTagsShowsNoTags() {
        // The untagged game has no tags field at all, so its tags text stays null after parsing.
        assertEquals(0, tagsAfterRebinding(new CategoryGameAdapter(),
                game("{\"game_name\":\"Siege\",\"often_image\":\"\",\"tags\":\"Co-op|Strategy\"}", CategoryGameBean.ListBean.class),
                game("{\"game_name\":\"Chess\",\"often_image\":\"\"}", CategoryGameBean.ListBean.class)));
    }

    /** The older category page: a game whose tag text is empty comes without a tag list. */
    @Test
    public void olderCategoryRowReboundToAGameWithoutTagsShowsNoTags() {
        // The adapter is built with null as its argument; the untagged game has empty tag text and
        // no tags_arr.
        assertEquals(0, tagsAfterRebinding(new GameCategoryRightAdapter(null),
                game("{\"product_info_name\":\"Siege\",\"tags\":\"Co-op\",\"tags_arr\":[\"Co-op\"]}", GameCategoryBean.GameInfo.class),
                game("{\"product_info_name\":\"Chess\",\"tags\":\"\"}", GameCategoryBean.GameInfo.class)));
    }

    /**
     * Returns how many tag views remain in row 0 after the rebind; any count above zero means
     * views from the tagged game were kept.
     */
    private static <T> int tagsAfterRebinding(BaseQuickAdapter<T, ?> adapter, T tagged, T untagged) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // Binding ties the adapter to this list so the row at position 0 can be looked up
        // afterwards.
        adapter.bindToRecyclerView(list);

        adapter.setNewData(Collections.singletonList(tagged));
        layOut(list);
        // The untagged game takes position 0, so the same row is bound again, now with data that
        // has no tags.
        adapter.setNewData(Collections.singletonList(untagged));
        layOut(list);

        // The view holder for position 0 exists only because layOut ran after the data change.
        ViewGroup tags = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_tags);
        return tags.getChildCount();
    }

    /**
     * Beans are built from JSON so fields are filled as parsed responses fill them, with absent
     * fields left at their defaults.
     */
    private static <T> T game(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    private static void layOut(RecyclerView list) {
        // An exact 1080 by 1920 measure and layout makes the RecyclerView create and bind its rows
        // without a frame being drawn.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
