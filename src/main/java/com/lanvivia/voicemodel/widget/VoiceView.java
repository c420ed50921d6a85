/*
 * A seat voice animation view built on FixSvgaImageView. startAnim loads the
 * voice_seat_animation.svga asset the first time, or restarts an already loaded drawable, and then
 * shows the view. stopAnim makes the view INVISIBLE, which keeps its layout space, and stops
 * playback. mAnimationState guards both methods, so repeated calls do nothing, and excite picks
 * one of them from a boolean. Drawing, invalidation and background calls catch and print
 * exceptions instead of letting them propagate.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.SvgaKit;
import com.lanvivia.voicemodel.utils.ViewUtil;

public class VoiceView extends FixSvgaImageView {

    private static final String TAG = "VoiceView";

    private FrameAnimation mFrameAnimation;
    /**
     * True from startAnim until stopAnim; read by isStart.
     */
    private boolean mAnimationState;

    public VoiceView(Context context) {
        this(context, null);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void startAnim() {
        if (!mAnimationState){
            mAnimationState = true;
            // A null drawable means the asset was never loaded, so SvgaKit loads it into this
            // view; otherwise playback restarts only if it is not already running.
            if (getDrawable() == null){
                SvgaKit.getInstance().loadAssetSvga("voice_seat_animation.svga", this);
            }else if (!isAnimating()){
                startAnimation();
            }
            ViewUtil.setGone(false, this);
        }
    }

    public void stopAnim() {
        if (mAnimationState) {
            mAnimationState = false;
            setVisibility(INVISIBLE);
            stopAnimation();
        }
    }

    public void excite(boolean shouldUp) {
        if (shouldUp) {
            startAnim();
        } else {
            stopAnim();
        }
    }

    public boolean isStart() {
        return mAnimationState;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        try {
            super.invalidateDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d1(TAG, "invalidateDrawable error %s", e.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setBackground(Drawable background) {
        try {
            super.setBackground(background);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // On detach the background is cleared, and the frame animation is released if one is set.
        setBackgroundResource(0);
        if (mFrameAnimation != null) {
            mFrameAnimation.release();
        }
    }

    private int[] getRes(int resId) {
        // Reads the resource ids from an array resource. Entries without a resource id become -1,
        // and the TypedArray is recycled after reading.
        TypedArray typedArray = getResources().obtainTypedArray(resId);
        int length = typedArray.length();
        int[] ids = new int[length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return ids;
    }


}
