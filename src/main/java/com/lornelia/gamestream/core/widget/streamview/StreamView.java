package com.lornelia.gamestream.core.widget.streamview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lornelia.gamestream.core.base.IGamesListener;
import com.lornelia.gamestream.core.binding.helper.InputHelper;
import com.lornelia.gamestream.core.constant.ConstantData;

/**
 * The video view of the cloud stream: the local stream's view (zoom, stretch, touch gestures),
 * reporting to this stream's listener, InputHelper and touch-mode flag. The decoder renders into
 * its surface.
 */
public class StreamView extends com.evvovia.gamestream.core.widget.streamview.StreamView {
    public static final float MAX_ZOOM = 2.0f;

    private InputHelper inputHelper;
    private IGamesListener gamesListener;

    public interface StreamViewListener {
        void onShowKeyboard();

        void onStreamViewBeginTouch();

        void onStreamViewEndTouch();

        void onStreamViewLeftTouch(float x, float y, boolean isLongPress, MotionEvent event);

        void onStreamViewMove(float x, float y, boolean isScrolling);

        void onStreamViewRightTouch(float x, float y, boolean isLongPress, MotionEvent event);

        void onStreamViewScroll(boolean isUp);

        void onTouchState(int touchState, float x, float y);
    }

    public StreamView(Context context) {
        super(context);
    }

    public StreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StreamView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setStreamViewListener(final StreamViewListener listener) {
        super.setStreamViewListener(listener == null ? null
                : new com.evvovia.gamestream.core.widget.streamview.StreamView.StreamViewListener() {
            @Override
            public void onDownTouch(int pointer, float x, float y) {
            }

            @Override
            public void onStreamViewMove(float x, float y, boolean isDown) {
                listener.onStreamViewMove(x, y, isDown);
            }

            @Override
            public void onTouchMove(int number, float x, float y, MotionEvent e) {
            }

            @Override
            public void onCancelTouchUp(int pointerCount, int pointerIdx, float x, float y) {
            }

            @Override
            public void onOneTouchUp(int pointerCount, float x, float y) {
            }

            @Override
            public void onStreamViewLeftTouch(float x, float y, boolean isDown, MotionEvent e) {
                listener.onStreamViewLeftTouch(x, y, isDown, e);
            }

            @Override
            public void onStreamViewRightTouch(float x, float y, boolean isDown, MotionEvent e) {
                listener.onStreamViewRightTouch(x, y, isDown, e);
            }

            @Override
            public void onStreamViewScroll(boolean scrollDown, float delta) {
                listener.onStreamViewScroll(scrollDown);
            }

            @Override
            public void onStreamViewBeginTouch() {
                listener.onStreamViewBeginTouch();
            }

            @Override
            public void onStreamViewEndTouch() {
                listener.onStreamViewEndTouch();
            }

            @Override
            public void onTouchState(int finger, float x, float y) {
                listener.onTouchState(finger, x, y);
            }

            @Override
            public void onShowKeyboard() {
                listener.onShowKeyboard();
            }
        });
    }

    public void setInputHelper(InputHelper inputHelper) {
        this.inputHelper = inputHelper;
    }

    public void setIGamesListener(IGamesListener gamesListener) {
        this.gamesListener = gamesListener;
    }

    @Override
    public void setZoom(float zoom) {
        super.setZoom(zoom);
        if (gamesListener != null) {
            gamesListener.showPermanentScaleTips(zoom > 1.0f);
        }
    }

    @Override
    protected boolean isTouchMode() {
        return ConstantData.IS_TOUCH_MODE;
    }

    @Override
    protected boolean dispatchToInputHelper(MotionEvent event) {
        boolean consumed = false;
        if (inputHelper != null) {
            consumed = inputHelper.onMyGenericMotion(event);
            consumed = consumed | inputHelper.onTouchEvent(event);
        }
        return consumed;
    }
}
