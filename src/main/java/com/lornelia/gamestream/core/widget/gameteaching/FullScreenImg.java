/*
 * Shows the teaching images full size in a ViewFlipper, and reports back through
 * OnCurrentViewListener with the page being shown when the user taps or pinches inward. Each URL
 * becomes a stretched ImageView loaded by DLImageLoader in list order, so a flipper child index
 * equals a list index. Touches on the flipper first pass a two-finger distance check, and anything
 * that check does not consume goes to a GestureDetector, whose fling handling pages forward or
 * back with a fade. The owner calls setCurrentView to jump to a page when showing this view.
 */
package com.lornelia.gamestream.core.widget.gameteaching;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.loader.DLImageLoader;

import java.util.List;

/**
 * 功能：游戏教学全屏画轴
 *
 */

public class FullScreenImg extends FrameLayout implements View.OnTouchListener {


    private final GestureDetector mDetector;

    private ViewFlipper viewFlipper;

    private final OnCurrentViewListener onCurrentViewListener;

    /**
     * Finger distance in pixels at the first two-finger move after a touch begins; 0 means no
     * baseline has been taken yet.
     */
    private float baseValue;//双指缩放的默认下基准值
    private final List<String> imageUrlArray;
    private final Context mContext;
    private static final String TAG = FullScreenImg.class.getSimpleName();

    public FullScreenImg(Context context, List<String> imgUrllist, OnCurrentViewListener onCurrentViewListener) {
        super(context);
        this.mContext = context;
        imageUrlArray = imgUrllist;
        this.onCurrentViewListener = onCurrentViewListener;
        mDetector = new GestureDetector(new simpleGestureListener());
        // initData adds pages to the flipper that initView inflates, so these two calls must keep
        // this order.
        initView();
        initData();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_gameteach_full_screen, this, true);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
        viewFlipper.setOnTouchListener(this);
    }

    private void initData() {
        ImageView iv;
        int size = imageUrlArray.size();
        for (int i = 0; i < size; i++) {
            iv = new ImageView(getContext());
            DLImageLoader.getInstance().displayImage(iv, imageUrlArray.get(i));
            // FIT_XY stretches each image to fill the page and ignores its aspect ratio.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            viewFlipper.addView(iv);
        }
    }

    public void setCurrentView(int index) {
        // Clearing the fades first makes the jump to the requested page immediate instead of
        // animated.
        stopAnimation();
        viewFlipper.setDisplayedChild(index);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 双指缩放
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts without a baseline, so the next two-finger move measures the
            // spread afresh.
            baseValue = 0;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE&&event.getPointerCount()==2) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                float value = (float) Math.sqrt(x * x + y * y);// 计算两点的距离
                if (baseValue == 0) {
                    baseValue = value;
                } else {
                    // Closes when the spread has grown by at most 10 px from the baseline, which
                    // covers any inward pinch. With a baseline of 200, a distance of 205 gives 5,
                    // so the view closes and the event is consumed; 215 gives 15 and the event
                    // falls through to the detector.
                    if ( value - baseValue<=10.0f) {
                        onCurrentViewListener.closeCurrentView(getIndex());
                        return true;
                    }
                }
        }
        //非多指手势事件交由 GestureDetector处理
        return mDetector.onTouchEvent(event);
    }


    public int getIndex() {
        return viewFlipper.getDisplayedChild();
    }

    private void showVFPrevious() {
        viewFlipper.showPrevious();
    }

    private void showVFNext() {
        viewFlipper.showNext();
    }

    private void gradualAnimation() {
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dl_gameteach_gradually_out));
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dl_gameteach_gradually_in));
        // The interval only matters for automatic flipping; manual showNext and showPrevious just
        // play the two fades.
        viewFlipper.setFlipInterval(3000);
    }

    private void stopAnimation() {
        viewFlipper.setOutAnimation(null);
        viewFlipper.setInAnimation(null);
    }

    private class simpleGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Distance is in pixels and velocity in pixels per second.
         */
        final int FLING_MIN_DISTANCE = 100, FLING_MIN_VELOCITY = 100;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            //快速点击
            onCurrentViewListener.closeCurrentView(getIndex());
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            return false;
        }
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            // A leftward swipe pages forward. A start x of 500 and an end x of 350 give 150 > 100,
            // and with a horizontal speed above 100 px/s the next page is shown. ViewFlipper wraps
            // from the last page to the first, and from the first back to the last.
            if ((e1.getX() - e2.getX()) > FLING_MIN_DISTANCE &&
                    Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                // Fling left
                gradualAnimation();
                showVFNext();
            } else if ((e2.getX() - e1.getX()) > FLING_MIN_DISTANCE
                    && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                gradualAnimation();
                showVFPrevious();
                // Fling right
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true makes the detector report the DOWN as consumed, so the flipper keeps
            // receiving the MOVE and UP events that fling and tap detection need.
            return true;
        }

    }


}
