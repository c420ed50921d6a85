/*
 * Shows a draggable floating ball with an icon, a VIP label and the user's queue number. Dragging
 * the root view moves the window by raw-coordinate deltas while keeping it below the status bar. A
 * short touch with little movement counts as a tap. A tap brings the app to the front when it is
 * in the background; otherwise it asks the queue floating proxy to show the queue dialog. The last
 * queue number is cached, so that showFloating() redraws the ball with it.
 */
package com.fenreren.cloud.app.queuefloating;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovia.base.components.AppInfo;
import com.lornelia.dlbaselib.util.ScreenUtil;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.appstarter.AppStarterActivity;
import com.fenreren.cloud.core.common.ActivityLifeCycleManager;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.UserInfoCache;

public class QueueFloating extends BaseFloatingBall implements View.OnTouchListener{

    /**
     * 头像View
     */
    private ImageView mIcon;
    private TextView mQueueVip;
    private TextView mQueueNum;
    /**
     * Assigned after the superclass constructor, and therefore after initView, but only read when
     * the ball is shown.
     */
    private String queueNum = "1";

    /**
     * 手指触摸出的坐标
     */
    private float mStartX;
    private float mStartY;
    /**
     * 状态栏的高度信息
     */
    private int statusBarHeight;
    /**
     * 设置点击出发的限制条件,
     * 最好的设置方式是如果动的距离小于此值,就当成一次点击
     */
    private final int mSlidLimit;
    /**
     * xy 移动坐标
     */
    private float touchStartX;
    private float touchStartY;
    private long touchStartTime;

    /**
     * mSlidLimit and the default tap listener are set here, after initView has already run inside
     * super(context).
     */
    public QueueFloating(Context context) {
        super(context);
        mSlidLimit = context.getResources().getDimensionPixelOffset(R.dimen.px10);
        mOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                    // 首先跳转到app主界面
                    if(ActivityLifeCycleManager.getInstance().isAppInTheBackground()){
                        // FLAG_ACTIVITY_NEW_TASK lets this launcher intent start an activity from
                        // outside an Activity context.
                        Intent intent = new Intent(AppInfo.getContext(), AppStarterActivity.class);
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pIntent = PendingIntent.getActivity(AppInfo.getContext(), 0, intent, 0);
                        try {
                            pIntent.send();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        QueueFloatingProxy.getInstance().setHasClickFloating(true);
                    } else {
                        // 显示排队对话框
                        QueueFloatingProxy.getInstance().showQueueDialog();
                    }
            }
        };
    }

    @Override
    protected void initView() {
        // The status bar height is passed as the minimum y for every drag update, which keeps the
        // ball from moving under the bar.
        statusBarHeight = ScreenUtil.getStatusBarSize(context);
        View  rootView = findView(R.id.dl_queue_floating_layout);
        mIcon = findView(R.id.dl_queue_floating_icon);
        mQueueVip = findView(R.id.dl_queue_floating_vip);
        mQueueNum = findView(R.id.dl_queue_floating_num);
        // Touch is handled on the root view and every event is consumed, so this class receives
        // the whole gesture.
        rootView.setOnTouchListener(this);
    }

    /**
     * 显示排队悬浮窗
     */
    @Override
    public void showFloating() {
        // The content is refilled even if the base call returned early because the ball was
        // already showing.
        super.showFloating();
        String iconUrl = (String) SPUtils.get(context, "key_cur_queue_icon", "");
        setFloatingContent(iconUrl, UserInfoCache.isHaveAuthority(), queueNum);
    }

    private void setFloatingContent(String iconUrl, boolean isVip, String queueNum) {
        // An empty or missing cached icon URL falls back to the default mipmap icon.
        if(!TextUtils.isEmpty(iconUrl)){
            DLImageLoader.getInstance().displayImage(mIcon, iconUrl);
        } else {
            DLImageLoader.getInstance().displayImage(mIcon, R.mipmap.floating_queue_default_icon);
        }
        if(isVip){
            mQueueVip.setText(context.getString(R.string.queue_vip_tip) + context.getString(R.string.wait_vip_right_hint));
        } else {
            mQueueVip.setText(context.getString(R.string.queue_not_vip) + context.getString(R.string.wait_vip_right_hint));
        }
        mQueueNum.setText(queueNum);
    }
    /**
     * 设置排队人数
     *
     * @param queueNum
     */
    public void setQueueNum(String queueNum) {
        // Cached so that a later showFloating() shows the same number again.
        this.queueNum = queueNum;
        mQueueNum.setText(queueNum);
    }

    /**
     * 设置vip 信息
     *
     * @param isVip 是否是VIP
     */
    public void setVipQueue(boolean isVip){
        if(isVip){
            mQueueVip.setText(context.getString(R.string.queue_vip_tip) + context.getString(R.string.wait_vip_right_hint));
        } else {
            mQueueVip.setText(context.getString(R.string.queue_not_vip) + context.getString(R.string.wait_vip_right_hint));
        }
    }

    @Override
    protected boolean isShow() {
        return super.isShow();
    }

    @Override
    protected void onCreateFloatBall() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dl_queue_floating;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // mStartX/mStartY track the last point for incremental moves, while touchStart*
                // keep the down point for tap detection.
                mStartX = event.getRawX();
                mStartY = event.getRawY();
                //用于判断上移与抬起时的位置是否超过了一个滑动距离
                touchStartX = event.getRawX();
                touchStartY = event.getRawY();
                touchStartTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // 算出我移动的距离
                int dx = (int) (event.getRawX() - mStartX);
                int dy = (int) (event.getRawY() - mStartY);
                // 把最新的坐标点记录在成员变量中
                mStartX = event.getRawX();
                mStartY = event.getRawY();
                // 在当前的位置基础上 + 我移动的距离
                updateFloating(dx, dy, statusBarHeight);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        // 抬起或取消时更新位置，移动距离和时间都很小则视为点击
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Applies any movement left since the last MOVE event.
            int rawXs = (int) (event.getRawX() - mStartX);
            int rawYs = (int) (event.getRawY() - mStartY);
            updateFloating(rawXs, rawYs, statusBarHeight);
            // It is a tap only if both axes moved less than mSlidLimit since the down event and
            // the touch lasted under 500 ms. For example, with a limit of 10 px, going from
            // (100,200) down to (104,203) up after 300 ms counts as a tap.
            if (Math.abs(event.getRawX() - touchStartX) < mSlidLimit && Math.abs(event.getRawY() - touchStartY) < mSlidLimit) {
                if (System.currentTimeMillis() - touchStartTime < 500) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v);
                    }
                }
            }
        }
        // 消耗事件
        return true;
    }
    /**
     * 设置点击事件
     *
     * @param OnClickListener
     */
    public void setOnClickListener(OnClickListener OnClickListener) {
        // Replaces the default tap behaviour set in the constructor; passing null disables taps.
        mOnClickListener = OnClickListener;
    }

    private OnClickListener mOnClickListener;

}
