/*
 * Header for SmartRefreshLayout that meets the RefreshHeader interface with no drawing or
 * animation: every callback does nothing and each query returns a fixed default. The three
 * constructors let it be created in code or inflated from XML.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class VoiceRefreshHead extends FrameLayout implements RefreshHeader {

    public VoiceRefreshHead(Context context) {
        super(context);
    }

    public VoiceRefreshHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceRefreshHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    /**
     * Returning false declines the auto-open request.
     */
    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    /**
     * Reports that horizontal drag is not supported.
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * The RefreshKernel passed in is not kept, so this header never drives the layout itself.
     */
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /**
     * The return value is the delay in milliseconds before the layout closes the header; 0 closes
     * it at once.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }


    /**
     * Returns null rather than this view; getSpinnerStyle below also returns null.
     */
    @Override
    public View getView() {
        return null;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return null;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }
}
