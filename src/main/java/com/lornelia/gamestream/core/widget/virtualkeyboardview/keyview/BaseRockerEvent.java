/*
 * Turns CRockerView joystick callbacks into calls on a VirtualKeyboardCall: directions become key
 * presses and releases, touch coordinates become mouse moves, and angle readings are passed on as
 * radians. direction2int maps a direction to the arrow key codes in arrow mode or to the codes
 * named w, a, s and d in key mode. Each diagonal gives two codes, read from integer resources
 * through the stored Context. Every callback does nothing until setVirtualKeyboardCall supplies a
 * receiver. It also starts and cancels a repeating downward slide animation on a view for
 * subclasses.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.lornelia.gamestream.core.R;

import java.util.ArrayList;

/**
 * <摇杆事件处理类>
 */
public class BaseRockerEvent implements CRockerView.OnShakeListener, CRockerView.OnCoordinateListener, CRockerView.OnAngleChangeListener {

    /**
     * A single result list reused by direction2int; each call clears it, so callers copy its
     * contents before the next call.
     */
    private ArrayList<Integer> keycodes;

    // 当前方向对应的按键
    private final ArrayList<Integer> curArrayList = new ArrayList<>();
    // 上次方向对应的按键
    private final ArrayList<Integer> preArrayList = new ArrayList<>();
    // 记录需要移除的下标
    private final ArrayList<Integer> removeArrayList = new ArrayList<>();

    /**
     * Receives all key, mouse and angle events. It is null until set, and every callback returns
     * early or skips its work while it is null.
     */
    private VirtualKeyboardCall mCall;
    private final Context context;

    public BaseRockerEvent(Context context) {
        keycodes = new ArrayList<>();
        this.context = context;
    }

    public void setVirtualKeyboardCall(VirtualKeyboardCall call) {
        this.mCall = call;
    }

    /**
     * 获取摇杆方向
     *
     * @param direction    当前摇杆方向
     * @param oldDirection 上次摇杆方向
     */
    @Override
    public void direction(CRockerView.Direction direction, CRockerView.Direction oldDirection, CRockerView.ShakerDirectionMode dirMode) {

        if (mCall == null) {
            return;
        }
        // Old keys are gathered only when the direction changed and the old one was not centre.
        // For an unchanged direction the release list stays empty and the current keys are just
        // sent as pressed again.
        preArrayList.clear();
        if (oldDirection != direction && oldDirection != CRockerView.Direction.DIRECTION_CENTER) {
            ArrayList<Integer> keys = direction2int(oldDirection, dirMode);
            // Copied now because the next direction2int call clears the shared list.
            preArrayList.addAll(keys);
        }
        curArrayList.clear();
        ArrayList<Integer> keys = direction2int(direction, dirMode);
        curArrayList.addAll(keys);

        // Records the indices of old keys that also appear in the new direction, then removes them
        // one at a time; intValue() makes remove take an index rather than an Integer object.
        // Example: from up-left to up in key mode, old is [w, a] and new is [w], so index 0 is
        // removed, only a is released, and w is sent as pressed.
        if (preArrayList.size() > 0) {
            removeArrayList.clear();
            for (int i = 0; i < preArrayList.size(); i++) {
                for (int j = 0; j < curArrayList.size(); j++) {
                    if (preArrayList.get(i).intValue() == curArrayList.get(j).intValue()) {
                        removeArrayList.add(i);
                    }
                }
            }
            if (removeArrayList.size() > 0) {
                for (int m = 0; m < removeArrayList.size(); m++) {
                    preArrayList.remove(removeArrayList.get(m).intValue());
                }
            }
            for (Integer key : preArrayList) {
                mCall.onKey(key, false);
            }
        }

        // Every key of the current direction is reported as pressed on each call, including keys
        // already held.
        for (Integer key : curArrayList) {
            mCall.onKey(key, true);
        }

    }

    /**
     * 摇杆结束的监听事件
     *
     * @param direction 摇杆方向
     * @param dirMode   指示模式
     */
    @Override
    public void onShakerFinish(CRockerView.Direction direction, CRockerView.ShakerDirectionMode dirMode) {
        if (mCall == null) {
            return;
        }
        // Releases the keys of the direction passed in; a centre direction or an unmatched mode
        // gives no keys, so nothing is sent.
        ArrayList<Integer> keys = direction2int(direction, dirMode);
        for (Integer key : keys) {
            //虚拟按键抬起事件
            mCall.onKey(key, false);
        }
    }

    /**
     * disc触摸位置点坐标
     *
     * @param x x坐标
     * @param y y坐标
     */
    @Override
    public void coordinate(float x, float y) {
        if (null != this.mCall) {
            // true marks an active move carrying the touch coordinates.
            this.mCall.onMouseMove(true, x, y);
        }
    }

    /**
     * 摇杆结束的监听事件
     */
    @Override
    public void onCoordinateFinish() {
        if (null != this.mCall) {
            // false with -1, -1 reports the end of the move instead of a position.
            this.mCall.onMouseMove(false, -1, -1);
        }
    }

    /**
     * Only the two listed modes produce keys, and directions without a case, such as centre, leave
     * the list empty. Each diagonal adds two codes, for example down-left in arrow mode gives left
     * and then down.
     */
    private ArrayList<Integer> direction2int(CRockerView.Direction direction, CRockerView.ShakerDirectionMode dirMode) {
        keycodes.clear();
        if (dirMode == CRockerView.ShakerDirectionMode.SHAKER_DIRECTION_ARROW_MODE) {
            switch (direction) {
                case DIRECTION_UP:
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_arrow_up));
                    break;
                case DIRECTION_DOWN:
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_arrow_down));
                    break;
                case DIRECTION_LEFT:
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_arrow_left));
                    break;
                case DIRECTION_RIGHT:
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_arrow_right));
                    break;
                case DIRECTION_UP_LEFT:
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_arrow_up));
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_arrow_left));
                    break;
                case DIRECTION_UP_RIGHT:
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_arrow_up));
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_arrow_right));
                    break;
                case DIRECTION_DOWN_LEFT:
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_arrow_left));
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_arrow_down));
                    break;
                case DIRECTION_DOWN_RIGHT:
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_arrow_down));
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_arrow_right));
                    break;
            }
        } else if (dirMode == CRockerView.ShakerDirectionMode.SHAKER_DIRECTION_KEY_MODE) {
            switch (direction) {
                case DIRECTION_UP:
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_w));
                    break;
                case DIRECTION_DOWN:
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_s));
                    break;
                case DIRECTION_LEFT:
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_a));
                    break;
                case DIRECTION_RIGHT:
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_d));
                    break;
                case DIRECTION_UP_LEFT:
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_w));
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_a));
                    break;
                case DIRECTION_UP_RIGHT:
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_w));
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_d));
                    break;
                case DIRECTION_DOWN_LEFT:
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_a));
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_s));
                    break;
                case DIRECTION_DOWN_RIGHT:
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_s));
                    keycodes.add(getIntegerRes(R.integer.dl_keycode_d));
                    break;
            }
        }
        return keycodes;
    }

    /**
     * Kept so cancelPullAnim can stop the animation started last; each new start replaces it.
     */
    private TranslateAnimation translateAnimation;

    private int getIntegerRes(int resId) {
        return context
                .getResources()
                .getInteger(resId);
    }

    protected void startPullAnim(View view) {
        if (view == null) {
            return;
        }
        // Moves the view's drawing from its place to 10 pixels lower over 500 ms, then restarts.
        // The repeat count of -1 equals Animation.INFINITE, so it runs until cancelled. A null
        // view is ignored.
        translateAnimation = new TranslateAnimation(0,0,0,10);
        translateAnimation.setDuration(500);
        translateAnimation.setRepeatCount(-1);
        view.setAnimation(translateAnimation);
        translateAnimation.start();
    }

    protected void cancelPullAnim() {
        // Nothing to cancel if no animation was ever started.
        if (translateAnimation == null) {
            return;
        }
        translateAnimation.cancel();
    }

    /**
     * 实时回调
     */
    @Override
    public void angle(double angle_double, double radian_double, float coefficient, int direction) {
        if (null != this.mCall) {
            // Only the radian value, coefficient and direction are passed on; the degree value is
            // dropped.
            this.mCall.onAngle(radian_double, coefficient, direction);
        }
    }

    /**
     * 结束回调
     */
    @Override
    public void onFinish(int direction) {
        if (null != this.mCall) {
            // Sends the fixed values -1000.0 and 1 in place of a live radian and coefficient,
            // keeping the final direction.
            this.mCall.onAngle(-1000.0, 1f, direction);
        }
    }
}
