/*
 * An overlay that animates "Connecting" dots, consumes touches and reports through
 * SloadingListener.onHide when it should go away. Construction starts the dot animation and a
 * background timer, which after about two minutes posts a close to the main thread. updateProgress
 * maps status codes to an immediate close, or to a failure message followed by a delayed close.
 * closeLoading and onDetachedFromWindow both stop the dots and set the shared counter to 340. That
 * value ends the timer loop and keeps it from posting a close.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.base.communication.dlstream.http.GStreamAppLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.LoadingBean;
import com.lornelia.gamestream.core.utils.NetIpUtils;
import com.lornelia.gamestream.core.utils.ToastUtil;

public class SLoadingProgressLocal extends FrameLayout{

    /**
     * This listener is the only thing told about a close; closeLoading itself does not change this
     * view's visibility.
     */
    private SloadingListener mListener;
    private final Context mContext;
    private FrameLayout mLoadingContainer;
    /**
     * Bound to the main looper, so posts from the timer thread and from updateProgress run on the
     * UI thread.
     */
    private final Handler mHandler;
    /**
     * 240 ticks of 500 ms each add up to 120 seconds.
     */
    private final int TIMEOUT_MAX_COUNT = 240;//每500ms计时一次 所以是2分钟的超时设置
    /**
     * Written by both the timer thread and the UI thread, hence volatile. The value 340 marks a
     * stop: it is above the loop limit and fails the post check.
     */
    private volatile int mTimeOutCount = 0;
    /**
     * Cleared on close or detach; it halts the dot loop and blocks a late timeout close.
     */
    private boolean mIsRunning = true;
    private int mDotIndex = 0;
    /**
     * The dots grow by one on each tick and wrap back to none after three.
     */
    private final String[] mDotsArray = {"", ".", "..", "..."};
    private TextView mTvLoadingText;
    private Handler mAnimationHandler;
    private ImageView mIvLoading;


    public SLoadingProgressLocal(Context context) {
        this(context,null);
    }

    public SLoadingProgressLocal(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SLoadingProgressLocal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler = new Handler(Looper.getMainLooper());
        this.mContext = context;
        init();
    }

    private void init(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dl_view_screen_loading_simple,this);
        mLoadingContainer = (FrameLayout) view.findViewById(R.id.loading_container);
        mIvLoading = (ImageView) view.findViewById(R.id.iv_loading);
        mTvLoadingText = (TextView) view.findViewById(R.id.tv_loading_text);
        mLoadingContainer.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
        startDotsAnimation();
        startTimeOutThread();
    }

    /**
     * 初始化loading界面
     */
    public void initData(GStreamAppLocal rowData){
        if(null != rowData){
            LoadingBean loading = rowData.getLoadingBean();
            if(loading != null){
                // The toast appears only when the loading video has content and the device is not
                // on Wi-Fi.
                if (!TextUtils.isEmpty(loading.getLoadingVideo().getContent()) && !NetIpUtils.isWifi(mContext)) {
                    ToastUtil.getInstance().show("Video is currently streaming using mobile data. Please be mindful of your data usage.");
                }
            }
        }
    }

    /**
     * 开始点动画
     */
    private void startDotsAnimation() {
        // Created without a looper argument, so it binds to the looper of the thread that runs the
        // constructor.
        mAnimationHandler = new Handler();
        Runnable dotRunnable = new Runnable() {
            @Override
            public void run() {
                if (!mIsRunning) return;
                // The first run moves the index from 0 to 1, so the text starts as "Connecting.".
                mDotIndex = (mDotIndex + 1) % mDotsArray.length;
                mTvLoadingText.setText("Connecting" + mDotsArray[mDotIndex]);
                // Reposts itself every 500 ms until mIsRunning is false or stopDotsAnimation
                // removes the pending run.
                mAnimationHandler.postDelayed(this, 500);
            }
        };
        mAnimationHandler.post(dotRunnable);
    }

    /**
     * 停止点动画
     */
    private void stopDotsAnimation() {
        if (mAnimationHandler != null) {
            // A null token removes every pending callback and message on this handler, including
            // the repeating dot runnable.
            mAnimationHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 启动超时线程
     */
    private void startTimeOutThread(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each pass sleeps 500 ms; an outside write of 340 ends the loop at the next
                    // check.
                    while (mTimeOutCount < TIMEOUT_MAX_COUNT){
                        Thread.sleep(500L);
                        mTimeOutCount ++;
                    }
                    // Only a natural timeout, which leaves the count at 240, posts a close; the
                    // stop mark of 340 skips it.
                    if(mTimeOutCount < 340){//如果已经被关闭, 则不用超时关掉连接界面
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the main thread, because the overlay may have
                                // closed while the post was queued.
                                if(mIsRunning){
                                    closeLoading();
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending posts, such as the delayed failure close, so they do not fire after
        // detach.
        if(null != mHandler){
            mHandler.removeCallbacksAndMessages(null);
        }
        mIsRunning = false;
        mTimeOutCount = 340;//不用超时,关闭界面
        stopDotsAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch, so views under the overlay get none while it is attached.
        return true;
    }

    public void updateProgress(int mCode, boolean isShowLoading){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Updates that arrive while the overlay is not visible are ignored.
                if(getVisibility() != View.VISIBLE){
                    return;
                }
                switch (mCode){
                    // Codes 1001, 34 and 35 close at once. Code 101 stops the dots, shows a
                    // failure text and closes after 3 seconds. Any other code does nothing.
                    case 1001:
                    case 34:
                    case 35:
                        closeLoading();
                        break;
                    case 101:
                        stopDotsAnimation();
                        mTvLoadingText.setText("连接失败");
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                closeLoading();
                            }
                        },3000);
                }
            }
        });
    }

    public interface SloadingListener{
        void onHide();
    }

    public void setOnSloadingListener(SloadingListener listener){
        this.mListener = listener;
    }

    /**
     * Not guarded, so repeated calls, for example from several updateProgress codes, notify the
     * listener each time.
     */
    private void closeLoading(){
        mIsRunning = false;
        mTimeOutCount = 340;//不用超时,关闭界面
        stopDotsAnimation();
        if(null != mListener){
            mListener.onHide();
        }
    }


}
