package com.lanvivia.voicemodel.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 逐帧动画：按间隔把帧图设置到 ImageView 上
 */
public class FrameAnimation {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageView mImageView;
    private final int[] mFrames;
    private final int mDuration;
    private final boolean mRepeat;
    private int mIndex;

    public FrameAnimation(ImageView imageView, int[] frames, int duration, boolean repeat) {
        this.mImageView = imageView;
        this.mFrames = frames;
        this.mDuration = duration;
        this.mRepeat = repeat;
        play();
    }

    private void play() {
        if (mImageView == null || mFrames == null || mFrames.length == 0) {
            return;
        }
        mImageView.setImageResource(mFrames[mIndex]);
        mIndex++;
        if (mIndex >= mFrames.length) {
            if (!mRepeat) {
                return;
            }
            mIndex = 0;
        }
        mHandler.postDelayed(this::play, mDuration);
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mImageView = null;
    }
}
