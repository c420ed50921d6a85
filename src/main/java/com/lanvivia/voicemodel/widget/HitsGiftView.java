/*
 * Plays a burst effect for one gift model at a time, repeating it once per unit of the model's
 * frequency, and queues models that arrive during playback. Each round looks up screen positions
 * for every sender and for the receiver from DoubleHitManager, calls showDoubleHitEffect, and
 * schedules the next round through hitRun on a Handler. When the round counter passes the
 * frequency, checkGift resets the counter, removes the child views and moves on to the next queued
 * model. Rounds stop while the view is detached and resume when it is reattached if a model was
 * still playing.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.os.Handler;

import com.lanvivia.voicemodel.model.DoubleHitModel;
import com.lanvivia.voicemodel.utils.DoubleHitManager;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HitsGiftView extends DoubleHitEffectView {
    private boolean showGift;
    private LinkedList<DoubleHitModel> linkedGift;
    private List<String> micList;
    private String imgUrl;
    private int frequency;
    private String uid;
    private int micSize = 0;
    private int[] myId;
    private List<int[]> listHit = new ArrayList<>();
    /**
     * One-based round counter for the current model; checkGift resets it to 1.
     */
    private int cont = 1;
    /**
     * Created without a Looper argument, so it posts to the thread that constructs the view.
     */
    Handler hitHandler = new Handler();


    public HitsGiftView(Context context) {
        super(context);
        showGift = false;

    }

    public void addGift(DoubleHitModel model) {
        initShowGiftLink();
        if (showGift) {
            addToQueue(model);
        } else {
            updateModel(model);
            showGift();
        }
    }

    private void updateModel(DoubleHitModel model) {
        showGift = true;
        micList = model.getUsers();
        imgUrl = model.getImgUrl();
        frequency = model.getFrequency();
        uid = model.getOwnId();
        // The user list must not be null, because its size is read here.
        micSize = micList.size();
    }

    private void showGift() {

        // Example: with frequency 3, rounds 1, 2 and 3 play, and the fourth call goes to checkGift
        // instead.
        if (cont > frequency) {
            checkGift();
            return;
        }
        listHit.clear();
        Map<String, int[]> locationSeat = DoubleHitManager.INSTANCE().getLocationSeat();
        if (locationSeat == null) {
            locationSeat = new HashMap<>();
        }
        for (int i = 0; i < micSize; i++) {
            String micId = micList.get(i);
            if (locationSeat.get(micId) != null) {
                listHit.add(locationSeat.get(micId));
            } else {
                // A sender with no known seat is drawn from a point 80 dp below the position
                // returned by getMyId.
                int[] iMyId = new int[]{DoubleHitManager.INSTANCE().getMyId()[0], DoubleHitManager.INSTANCE().getMyId()[1] + ScreenUtil.dp2px(80)};
                listHit.add(iMyId);
            }
        }
        if (locationSeat.get(uid) != null) {
            myId = locationSeat.get(uid);
        } else {
            myId = DoubleHitManager.INSTANCE().getMyId();
        }
        showDoubleHitEffect(imgUrl, cont, listHit, myId);
        // Long runs speed up in the middle. With frequency 10, rounds 4 to 7 wait 500 ms before
        // the next one, while rounds 1 to 3 and 8 to 10 wait 1700 ms.
        if (frequency > 6 && cont > 3 && (frequency - cont) >= 3) {
            hitHandler.postDelayed(hitRun, 500);
        } else {
            hitHandler.postDelayed(hitRun, 1700);
        }
        cont++;
    }

    private void checkGift() {
        cont = 1;
        showGift = false;
        removeAllViews();
        DoubleHitModel model;
        synchronized (this) {
            model = linkedGift.poll();
        }
        if (model != null) {
            updateModel(model);
            showGift();
        } else {
            // The queue is empty: the parent's mResource is dropped, and showGift stays false so
            // the next addGift plays at once.
            mResource = null;
            linkedGift.clear();
        }
    }

    Runnable hitRun = new Runnable() {
        @Override
        public void run() {
            // Removing any other pending copy first keeps at most one round scheduled.
            hitHandler.removeCallbacks(hitRun);
            showGift();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If a model was playing, the next round is rescheduled right away after reattaching.
        if (showGift) {
            hitHandler.removeCallbacks(hitRun);
            hitHandler.post(hitRun);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending round is cancelled before detaching so that no round runs while the view is
        // off-window.
        hitHandler.removeCallbacks(hitRun);
        super.onDetachedFromWindow();
    }

    private void initShowGiftLink() {
        if (linkedGift == null) {
            linkedGift = new LinkedList<>();
        }
    }

    private void addToQueue(DoubleHitModel model) {
        synchronized (this) {
            linkedGift.add(model);
        }
    }
}
