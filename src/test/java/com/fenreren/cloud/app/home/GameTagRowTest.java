package com.fenreren.cloud.app.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.adapter.sub.HomeModuleSub7Adapter;
import com.fenreren.cloud.bean.HomeGameBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** A home game row that once showed a tagged game shows no tags when it is bound to a game without any. */
@RunWith(RobolectricTestRunner.class)
public class GameTagRowTest {

    @Test
    public void rowReboundToAGameWithoutTagsShowsNoTags() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        HomeModuleSub7Adapter adapter = new HomeModuleSub7Adapter(new ArrayList<>());
        adapter.bindToRecyclerView(list);

        adapter.setNewData(Collections.singletonList(game("{\"product_name\":\"Siege\",\"tags\":[\"Co-op\"]}")));
        layOut(list);
        adapter.setNewData(Collections.singletonList(game("{\"product_name\":\"Chess\",\"tags\":[]}")));
        layOut(list);

        ViewGroup tags = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_tags);
        assertEquals(0, tags.getChildCount());
    }

    private static HomeGameBean game(String json) {
        return new Gson().fromJson(json, HomeGameBean.class);
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
