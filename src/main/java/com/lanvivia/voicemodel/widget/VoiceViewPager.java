/*
 * A ViewPager whose swiping can be turned off and which drops move events whose active pointer is
 * no longer in the event. On ACTION_MOVE it reads the parent's private mActivePointerId by
 * reflection and discards the event if that pointer's index is out of range. When scrolling is
 * disabled every event is refused; otherwise the event is dispatched normally, and any exception
 * counts as not handled.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class VoiceViewPager extends ViewPager {

    private boolean mEnableScroll = true;

    public VoiceViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceViewPager(Context context) {
        this(context, null);
    }

    public void enableScroll(boolean enable) {
        mEnableScroll = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            try {

                // The field is looked up on the runtime class's direct superclass. If it is
                // missing or inaccessible, the exception is printed and the check is skipped.
                Field activePointerIdField = getClass().getSuperclass().getDeclaredField("mActivePointerId");
                activePointerIdField.setAccessible(true);
                int mActivePointerId = (int) activePointerIdField.get(this);

                // -1 means there is no active pointer, so there is nothing to check.
                if (mActivePointerId != -1) {
                    //这里同主源码一样进行检查
                    int pointerIndex = ev.findPointerIndex(mActivePointerId);

                    if (pointerIndex < 0 || pointerIndex >= ev.getPointerCount()) {
                        //指针索引无效时不分发此事件
                        return false;
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }

        // Returning false refuses every event, so neither swipes nor touches on child pages reach
        // the pager.
        if (!mEnableScroll) {
            return false;
        }

        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
