/*
 * Puts a ten-item RecyclerView of fixed-height rows into a list 350 pixels tall and checks which
 * positions RvExposureManager reports on updateVisible. Every report appends its position to
 * mShown and its last-item flag to mLastFlags, and the tests compare those lists with the expected
 * ones. JUnit builds a new instance for each test, so both lists start empty.
 */
package com.lanvivia.voicemodel.expose;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Exposure reporting on a list: an item counts as shown when more than half of it is on screen; a position
 * the page marks as ignored (a header, an ad slot) is never reported.
 */
@RunWith(RobolectricTestRunner.class)
public class RvExposureTest {

    private RecyclerView mList;
    private final List<Integer> mShown = new ArrayList<>();
    private final List<Boolean> mLastFlags = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        mList = new RecyclerView(activity);
        mList.setLayoutManager(new LinearLayoutManager(activity));
        mList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // Every row is 100 px tall, so in 350 px rows 0 to 2 show fully and row 3 shows 50
                // px, exactly half.
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        // three whole items and exactly half of the fourth fit
        root.addView(mList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 350));
        activity.setContentView(root);
        // Idling the main looper runs the layout pass, so the rows have positions before any test
        // measures them.
        ShadowLooper.idleMainLooper();
    }

    private RvExposureManager watch() {
        RvExposureManager manager = RvExposureManager.createManager(0, false);
        manager.setRecyclerItemExposureListener(mList, (isVisible, position, isLast) -> {
            mShown.add(position);
            mLastFlags.add(isLast);
        });
        return manager;
    }

    @Test
    public void itemsMoreThanHalfOnScreenAreReported() {
        watch().updateVisible();
        // Position 3 is exactly half on screen and is not reported, so only more than half counts.
        assertEquals(Arrays.asList(0, 1, 2), mShown);
        // None of the three is position 9, the last of ten, so every last flag is false.
        assertEquals(Arrays.asList(false, false, false), mLastFlags);
    }

    @Test
    public void theIgnoredPositionIsNeverReported() {
        RvExposureManager manager = watch();
        manager.setIgnorePosition(1);
        manager.updateVisible();
        // Only position 1 is dropped; 0 and 2 are still reported in order.
        assertEquals(Arrays.asList(0, 2), mShown);
    }
}
