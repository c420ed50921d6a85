/*
 * Runs a combo gift-sending session on top of a host RelativeLayout. showView builds a countdown
 * button panel and an effect layer, and plays the first hit. Each tap then goes through setView,
 * which maps the chosen seat uids to screen coordinates and plays an effect, and through
 * startAnim, which pulses the button and redraws the digit counter. Two Handlers share the timing.
 * runSet fires 1700 ms after the latest hit, and maxRun stops the countdown from restarting once
 * the maximum duration has passed. putHitGift reports the hit count through the callback and clean
 * resets the session. setViewGroup and attach must be called before showView.
 */
package com.lanvivia.voicemodel.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.DoubleHitCallBack;
import com.lanvivia.voicemodel.widget.CircleProgressbar;
import com.lanvivia.voicemodel.widget.DoubleHitEffectView;
import com.lanvivia.voicemodel.widget.SpringScalingInterpolator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton: one session at a time; clean() resets the counters, flags and views
 * between sessions, but micList, micSize and locationSeat keep their last values.
 */
public class DoubleHitManager implements GenericLifecycleObserver {
    private static DoubleHitManager manager;

    private List<int[]> listHit = new ArrayList<>();//存选中的麦上的坐标
    private List<String> micList;//选中的麦上的uid
    private int[] myId = new int[2];//自己的id
    private Map<String, int[]> locationSeat = new HashMap<>();//在麦上的人id对应的坐标
    private int cont = 0;//可点击的次数
    private int frequency = 0;//点击次数
    private boolean maxFrequency = false;//是否到最大次数
    private int maxDuration = 175 * 1000;//最大持续时间
    private int micSize;//选中麦的个数
    private boolean isHitsEnd = false;//选中的麦上是否有人下麦
    private boolean isCombo = false;//是否是连击

    private String uid;
    private Context mContext;
    private DoubleHitCallBack listener;
    private CircleProgressbar circle;
    private LinearLayout llGroup, llRoot;
    private LinearLayout mLlRoot;
    private ImageView xImg1, xImg2, xImg3, xImg4;
    private RelativeLayout layout_2;
    private View mShowView;
    private DoubleHitEffectView animLayout;


    Handler anim = new Handler();

    /**
     * setView reposts this on every hit, so it runs only once taps stop for 1700 ms; it then
     * clears the effect layer and, in combo mode, sends the gift, since no countdown button exists
     * to do it.
     */
    Runnable runSet = new Runnable() {
        @Override
        public void run() {
            anim.removeCallbacks(runSet);
            if (animLayout != null) {
                animLayout.removeAllViews();
            }
            if (isCombo) {
                putHitGift();
            }
        }
    };

    Handler maxHandler = new Handler();

    //持续时间到
    Runnable maxRun = new Runnable() {
        @Override
        public void run() {
            maxHandler.removeCallbacks(maxRun);
            maxFrequency = true;
        }
    };

    private DoubleHitManager() {
    }

    /**
     * Lazily creates the instance; remove() nulls it, so the first call after a destroy builds a
     * fresh one with default fields.
     */
    public static DoubleHitManager INSTANCE() {
        if (manager == null) {
            manager = new DoubleHitManager();
        }
        return manager;
    }

    /**
     * Only a LifecycleOwner context gets an observer; for other contexts nothing calls remove() on
     * destroy.
     */
    public DoubleHitManager attach(Context context) {
        this.mContext = context;
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
        return manager;
    }

    public DoubleHitManager setViewGroup(RelativeLayout layout_2) {
        this.layout_2 = layout_2;
        return manager;
    }

    /**
     * 存各麦上的人对应的坐标
     */
    public void setLocationSeat(Map<String, int[]> locationSeat, int[] myId) {
        this.locationSeat = locationSeat;
        this.myId = myId;
        // The current user's uid; setView uses it to refresh myId from the seat map and putHitGift
        // passes it to the callback.
        uid = App.getUid();
    }

    /**
     * 获取各麦上的人对应的坐标
     */
    public Map<String, int[]> getLocationSeat() {
        return locationSeat;
    }

    /**
     * 获取自己的坐标
     */
    public int[] getMyId() {
        return myId;
    }

    public void setCallBack(DoubleHitCallBack listener) {
        this.listener = listener;
    }

    /**
     * cont is the number of hits still allowed. Below 2 the call switches to combo mode: no button
     * panel is built, one hit is played at once and runSet sends it. Example: 3 seats and cont 5
     * build the panel, play one hit (cont 4, frequency 1) and show "3".
     */
    public void showView(List<String> micList, String giftKey, int cont) {
        this.micList = micList;
        this.cont = cont;
        if (cont < 2) {
            isCombo = true;
        }
        micSize = micList.size();
        maxFrequency = false;

        if (!isCombo) {
            // Posted on every non-combo call, even when the panel already exists, before the early
            // return below.
            maxHandler.postDelayed(maxRun, maxDuration);
            // An existing panel means a session is already running, so a repeated call plays no
            // extra hit.
            if (mShowView != null) {
                return;
            }
            mShowView = LayoutInflater.from(mContext).inflate(R.layout.view_double_hit, null, false);
            circle = mShowView.findViewById(R.id.circle);
            llGroup = mShowView.findViewById(R.id.ll_group);
            llRoot = mShowView.findViewById(R.id.ll_hit_root);
            mLlRoot = mShowView.findViewById(R.id.ll_root);
            xImg1 = mShowView.findViewById(R.id.x_img1);
            xImg2 = mShowView.findViewById(R.id.x_img2);
            xImg3 = mShowView.findViewById(R.id.x_img3);
            xImg4 = mShowView.findViewById(R.id.x_img4);

            mLlRoot.setVisibility(View.GONE);
            circle.setEnabled(true);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llRoot.getLayoutParams();//添加的位置
            layoutParams.height = ScreenUtil.dp2px(210);
            llRoot.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Added to the host at full size and aligned to its bottom; clean() removes it by
            // reference.
            layout_2.addView(mShowView, params);

            // An empty listener makes the group clickable, so touches on it do not reach the views
            // beneath.
            llGroup.setOnClickListener(v -> {
            });

            circle.setTimeMillis(3000);
            circle.setCountdownProgressListener(1, (progress, timeMillis) -> {
                // At zero the pending runSet is cancelled first, so the gift is sent once, by this
                // path only, and further taps are disabled.
                if (timeMillis <= 0) {
                    anim.removeCallbacks(runSet);
                    circle.setEnabled(false);
                    putHitGift();
                }
            });
            circle.start();

            circle.setOnClickListener(v -> {
                // this.cont is the live counter that setView decrements, not the value captured
                // when showView was called.
                if (this.cont <= 0) {
                    ToastUtil.show(mContext.getString(R.string.crystal_Insufficient));
                    return;
                }
                // After a chosen user leaves a seat, isHitsEnd blocks further hits until clean()
                // resets it.
                if (!isHitsEnd) {
                    setView(giftKey);
                    startAnim();
                }
            });
        }
        // createView adds the effect layer only if it is missing; in combo mode this is the only
        // hit played.
        createView();
        setView(giftKey);
        if (!isCombo) {
            startAnim();
        }
    }

    /**
     * 执行点击动画
     */
    private void startAnim() {
        // The shader is switched while the 1.2 to 1.0 pulse runs and restored when it ends.
        circle.updateShader(1);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(circle, "scaleX", 1.2f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(circle, "scaleY", 1.2f, 1.0f);
        animatorSet.setDuration(500);
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                circle.updateShader(0);
            }
        });
        animatorSet.start();

        if (!maxFrequency) {
            circle.reStart();
        }

        mLlRoot.setVisibility(View.VISIBLE);

        xImg1.setVisibility(View.GONE);
        xImg2.setVisibility(View.GONE);
        xImg3.setVisibility(View.GONE);
        xImg4.setVisibility(View.GONE);
        // The counter shows hits times seats. Example: frequency 12 with micSize 3 gives "36", so
        // xImg1 shows 3 and xImg2 shows 6. Digits past the fourth get no image.
        String numString = String.valueOf(frequency * micSize);
        int length = numString.length();
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                int num = Integer.parseInt(numString.substring(0, 1));
                xImg1.setImageResource(GiftAnimManager.giftNums[num]);
                xImg1.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                int num = Integer.parseInt(numString.substring(1, 2));
                xImg2.setImageResource(GiftAnimManager.giftNums[num]);
                xImg2.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                int num = Integer.parseInt(numString.substring(2, 3));
                xImg3.setImageResource(GiftAnimManager.giftNums[num]);
                xImg3.setVisibility(View.VISIBLE);
            } else if (i == 3) {
                int num = Integer.parseInt(numString.substring(3, 4));
                xImg4.setImageResource(GiftAnimManager.giftNums[num]);
                xImg4.setVisibility(View.VISIBLE);
            }
        }

        // Pops the counter from half size to 1.2 with a spring interpolator.
        AnimatorSet animatorSet1 = new AnimatorSet();
        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(mLlRoot, "scaleX", 0.5f, 1.2f);
        ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(mLlRoot, "scaleY", 0.5f, 1.2f);
        animatorSet1.setDuration(500);
        animatorSet1.play(animatorX1).with(animatorY1);
        animatorSet1.setInterpolator(new SpringScalingInterpolator(0.6f));
        animatorSet1.start();
    }

    private void setView(String giftKey) {
        // Rebuilt on every hit so that effects use the current coordinates from locationSeat.
        listHit.clear();
        for (int i = 0; i < micSize; i++) {
            String uid = micList.get(i);
            if (locationSeat.get(uid) != null) {
                listHit.add(locationSeat.get(uid));
            }
        }
        // A chosen uid missing from the seat map means that user has left the mic. If the
        // countdown button exists its progress is set to 10; otherwise clean() is posted.
        if (micList.size() != listHit.size()) {
            isHitsEnd = true;
            ToastUtil.show(mContext.getString(R.string.user_has_down_end));
            if (circle != null) {
                circle.setProgress(10);
            } else {
                anim.post(this::clean);
            }
            return;
        }
        // When the user is not seated, myId keeps the value given to setLocationSeat.
        if (locationSeat.get(uid) != null) {
            myId = locationSeat.get(uid);
        }
        // Counts are updated only after every target is found, so a failed hit consumes nothing.
        cont--;
        frequency++;
        // frequency is passed after the increment, so the first hit is shown as 1.
        animLayout.showDoubleHitEffect(giftKey, frequency, listHit, myId);
        anim.removeCallbacks(runSet);
        anim.postDelayed(runSet, 1700);
    }

    private void createView() {
        if (animLayout == null) {
            animLayout = new DoubleHitEffectView(mContext);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout_2.addView(animLayout, params);
        }
    }

    /**
     * clean() runs whether or not a listener is set, so a send without a listener still ends the
     * session.
     */
    private void putHitGift() {
        if (listener != null) {
            listener.callback(frequency, 2, micList, uid);
        } else {
            ToastUtil.show("发送失败");
        }
        clean();
    }

    /**
     * Removing a null view from the host does nothing, so this is also used after combo sessions
     * that never built the panel.
     */
    private void clean() {
        layout_2.removeView(mShowView);
        layout_2.removeView(animLayout);
        mShowView = null;
        animLayout = null;
        cont = 0;
        frequency = 0;
        isHitsEnd = false;
        maxFrequency = false;
        isCombo = false;
        maxHandler.removeCallbacks(maxRun);
    }

    /**
     * Drops the listener and the singleton as well as the session views; a new session needs
     * INSTANCE(), attach and setViewGroup again.
     */
    private void remove() {
        clean();
        if (listener != null)
            listener = null;

        if (manager != null)
            manager = null;
    }


    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Unregisters before cleanup so no further lifecycle events reach the instance being
        // dropped.
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            remove();
        }
    }
}
