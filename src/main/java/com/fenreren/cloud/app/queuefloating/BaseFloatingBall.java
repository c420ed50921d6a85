/*
 * Shows a single inflated layout as a floating overlay window through the application's
 * WindowManager, and lets subclasses drag it, hide it and make it blink. The constructor inflates
 * the layout and builds the window parameters, then hands off to the subclass hooks. The last
 * shown or moved position is kept in lastX/lastY, so showing again without coordinates reuses it.
 * The isShowing flag guards against adding the view twice and against removing it when it is not
 * attached. The blink animator is shared with dismissFloating, which cancels it.
 */
package com.fenreren.cloud.app.queuefloating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lornelia.dlbaselib.util.ScreenUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.log.LogUtil;

public abstract class BaseFloatingBall{

    protected Context context;
    /**
     * 悬浮球对象
     */
    private final View view;
    /**
     * 窗口管理
     */
    private WindowManager mWindowManger;
    /**
     * 窗体的布局样式
     */
    private WindowManager.LayoutParams wmParams;

    /**
     * 获取布局
     *
     * @return 布局id
     */
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void onCreateFloatBall();
    /**
     * The view is inflated before init() and before the subclass hooks, so initView() can look up
     * children. These hooks run inside the superclass constructor, so a subclass's own field
     * initializers and constructor body have not run yet at that point.
     */
    public BaseFloatingBall(Context context) {
        this.context=context;
        view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        init();
        getLayoutId();
        initView();
        onCreateFloatBall();
    }
    /**
     * 上一个位置的坐标
     */
    private int lastX, lastY;

    /**
     * 初始化WindowManager
     */
    protected void init() {
        if (mWindowManger == null)
            mWindowManger = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Default position before anything is shown: the screen width for x, and the screen height
        // minus the px480 dimension for y. If the screen size is unavailable, both default to 200.
        wmParams = getParams();
        // 设置悬浮球的坐标 - 若没有设置坐标，默认的悬浮球会居中
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        Point point = ScreenUtil.getScreenSize(context);
        if (point != null) {
            lastX = point.x;
            lastY = point.y - context.getResources().getDimensionPixelOffset(R.dimen.px480);
        } else {
            lastX = 200;
            lastY = 200;
        }
    }

    /**
     * 生成悬浮窗的布局参数
     *
     * @return 新的布局参数
     */
    private WindowManager.LayoutParams getParams() {
        wmParams = new WindowManager.LayoutParams();
        // Picks the window type by API level: above 25 uses TYPE_APPLICATION_OVERLAY, exactly 25
        // uses TYPE_SYSTEM_ALERT, 19 to 24 use TYPE_TOAST, and anything lower uses
        // TYPE_SYSTEM_ALERT. For example, API 26 gets the overlay type.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1){
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1){
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        wmParams.format = PixelFormat.RGBA_8888; // 背景透明
        // With NOT_FOCUSABLE, key input stays with the window underneath. With NOT_TOUCH_MODAL,
        // touches outside the ball pass through to whatever is below it.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        return wmParams;
    }

    /**
     * 获取View中的控件,可以设置点击
     *
     * @param id
     * @param <E>
     * @return
     */

    public final <E extends View> E findView(int id) {
        // This is an unchecked cast, so asking for the wrong view type fails with a
        // ClassCastException where the result is used.
        return (E) view.findViewById(id);
    }

    /**
     * 获取View中的控件,可以设置点击
     *
     * @param id
     * @param listener
     * @param <E>
     * @return
     */
    public final <E extends View> E findView(int id, View.OnClickListener listener) {
        // The id must exist in the layout, because the listener is set on the result without a
        // null check.
        View view = findView(id);
        view.setOnClickListener(listener);
        return (E) view;
    }


    /**
     * 显示在原来的位置
     */
    protected void showFloating() {
        showFloating(lastX, lastY);
    }


    protected void showFloating(int x, int y) {
        showFloating(x, y, false);
    }

    private boolean isShowing = false;

    /**
     * 显示悬浮窗，已显示时不做处理
     *
     * @param x      需要显示的X坐标
     * @param y      需要显示的Y坐标
     * @param isFull 是否铺满屏幕
     */
    protected void showFloating(int x, int y, boolean isFull) {
        // Adding an already attached view to the WindowManager throws, so a second call is ignored
        // and the ball stays where it is.
        if (isShowing) {
            return;
        }
        if(isFull){
            wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        wmParams.x = x;
        wmParams.y = y;
        // The position is remembered so that the no-argument showFloating() redisplays the ball at
        // this spot.
        lastX = x;
        lastY = y;
        mWindowManger.addView(view, wmParams);
        isShowing = true;
    }

    /**
     * 手动从一个位置移动到另一个为位置
     *
     * @param dx x轴移动的位置
     * @param dy y轴移动的位置
     */

    public void updateFloating(int dx, int dy) {
        if (view != null && mWindowManger != null) {
            // Requires the view to be attached already, so that its layout params are the window
            // params set in showFloating.
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view.getLayoutParams();
            layoutParams.x += dx;
            layoutParams.y += dy;
            lastX = layoutParams.x;
            lastY = layoutParams.y;
            // A failed window update is ignored, but lastX/lastY already hold the new position.
            try {
                mWindowManger.updateViewLayout(view, layoutParams);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 手动从一个位置移动到另一个为位置。 最小位置不小于高度
     *
     * @param dx x轴移动的位置
     * @param dy y轴移动的位置
     * @param minHeight y轴的最小位置
     */

    public void updateFloating(int dx, int dy,int minHeight) {
        if (view != null && mWindowManger != null) {
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view.getLayoutParams();
            layoutParams.x += dx;
            layoutParams.y += dy;
            //判断Y轴移动最小的位置
            if(layoutParams.y <= minHeight){
                layoutParams.y = minHeight;
            }
            lastX = layoutParams.x;
            lastY = layoutParams.y;
            try {
                mWindowManger.updateViewLayout(view, layoutParams);
            } catch (Exception e) {
            }
        }
    }
    /**
     * 闪烁动画
     */
    private ObjectAnimator mAnimator;
    public void dismissFloating() {
        // Any running blink is cancelled before the view is removed, and isShowing is cleared so
        // the ball can be shown again later.
        if (view != null && mWindowManger != null && isShowing) {
            if(mAnimator != null && mAnimator.isRunning()){
                mAnimator.cancel();
            }
            isShowing = false;
            mWindowManger.removeView(view);
        }

    }

    public View getView() {
        return view;
    }

    /**
     * 排队悬浮球闪烁
     */
    public void startFlick(){
        if(view == null){
            return;
        }
        if(mAnimator != null && mAnimator.isRunning()){
            mAnimator.cancel();
        }
        // Alpha runs from 0 to 1 over 500 ms, reverses, and repeats 120 times, so there are 121
        // passes lasting about 60.5 s in total. Because the last pass runs forward, the ball ends
        // fully opaque.
        mAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        mAnimator.setRepeatCount(120);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.setDuration(500);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtil.d("闪烁结束");
                // When the animation finishes, the queue floating proxy is asked to dismiss the
                // ball.
                final QueueFloatingProxy queueFloatingProxy = QueueFloatingProxy.getInstance();
                queueFloatingProxy.dismissFloating();
            }
        });
        mAnimator.start();
        LogUtil.d("开始闪烁"+view.getAnimation());
    }
    protected boolean isShow(){
        return isShowing;
    }
}
