/*
 * Plays a repeated hit effect for gifts: each round aims the gift image from every listed seat
 * toward the sender's seat, and gifts arriving mid-run wait in a queue. addGift starts or queues a
 * gift, hitRun re-enters showGift after a delay until cont passes frequency, and then checkGift
 * starts the next queued gift or calls the listener.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.os.Handler;

import com.lanvivia.voicemodel.callback.SimpleCallback;
import com.lanvivia.voicemodel.model.DoubleHitModel;
import com.lanvivia.voicemodel.utils.DoubleHitManager;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SmashEffectView extends DoubleHitEffectView {
    private LinkedList<DoubleHitModel> linkedGift;
    /**
     * True while a gift's rounds are running; when set, addGift queues the new gift instead of
     * starting it.
     */
    private boolean showGift = false;

    private List<String> micList;   //麦位
    private int micSize = 0;        //麦位数量
    private List<int[]> listHit = new ArrayList<>();
    private int frequency;          //次数
    private String imgUrl;           //图片
    private String uid;              //自己
    private int[] myId;

    /**
     * 1-based number of the next round; checkGift resets it to 1.
     */
    private int cont = 1;

    private SimpleCallback listener;

    public SmashEffectView(Context context) {
        super(context);
    }

    public void setOnCheckListener(SimpleCallback listener) {
        this.listener = listener;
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
        this.micList = model.getUsers();
        this.imgUrl = model.getImgUrl();
        this.frequency = model.getFrequency();
        this.uid = model.getOwnId();
        micSize = micList.size();
    }

    private void showGift() {
        // Once every round has run (for example frequency 3 once cont reaches 4), finish this
        // gift; frequency 0 finishes before any round is shown.
        if (cont > frequency) {
            checkGift();
            return;
        }
        listHit.clear();
        Map<String, int[]> locationSeat = DoubleHitManager.INSTANCE().getLocationSeat();
        if (locationSeat == null) locationSeat = new HashMap<>();
        for (int i = 0; i < micSize; i++) {
            String mic = micList.get(i);
            if (locationSeat.get(mic) != null) {
                listHit.add(locationSeat.get(mic));
            } else {
                // A seat with no known location falls back to the own position, shifted down by
                // 80dp.
                int[] hitLocation = new int[]{DoubleHitManager.INSTANCE().getMyId()[0], DoubleHitManager.INSTANCE().getMyId()[1] + ScreenUtil.dp2px(80)};
                listHit.add(hitLocation);
            }
        }
        if (locationSeat.get(uid) != null) {
            myId = locationSeat.get(uid);
        } else {
            myId = DoubleHitManager.INSTANCE().getMyId();
        }
        showDoubleHitEffect(imgUrl, cont, listHit, myId);
        // Middle rounds of long runs are faster: with frequency 10, rounds 1-3 and 8-10 wait
        // 1700ms, while rounds 4-7 wait 500ms.
        if (frequency > 6 && cont > 3 && frequency - 3 >= cont) {
            hitHandler.postDelayed(hitRun, 500);
        } else {
            hitHandler.postDelayed(hitRun, 1700);
        }

        // Incremented after posting, but hitRun only runs later on the handler's thread, so it
        // sees the new value.
        cont++;
    }

    private void checkGift() {
        cont = 1;
        showGift = false;
        removeAllViews();
        DoubleHitModel model;
        synchronized (this) {
            // Queue access is locked on this, the same lock addToQueue uses.
            model = linkedGift.poll();
        }
        if (model != null) {
            updateModel(model);
            showGift();
        } else {
            mResource = null;
            linkedGift.clear();
            if (listener != null) listener.callback();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (showGift) {
            // Restarts a sequence that onDetachedFromWindow paused, at once; removing first keeps
            // only one pending run.
            hitHandler.removeCallbacks(hitRun);
            hitHandler.post(hitRun);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        hitHandler.removeCallbacks(hitRun);
        super.onDetachedFromWindow();
    }

    private void initShowGiftLink() {
        if (linkedGift == null) linkedGift = new LinkedList<>();
    }

    private void addToQueue(DoubleHitModel model) {
        synchronized (this) {
            linkedGift.add(model);
        }
    }

    /**
     * Created on the constructing thread's looper, so every round runs on that thread.
     */
    Handler hitHandler = new Handler();
    Runnable hitRun = new Runnable() {
        @Override
        public void run() {
            hitHandler.removeCallbacks(this);
            showGift();
        }
    };
}
