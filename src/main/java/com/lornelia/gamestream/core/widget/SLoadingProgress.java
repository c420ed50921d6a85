/*
 * A full-screen loading view that shows a background (video, GIF, flipping images or a default
 * picture), a row of stage icons, a tip line and a bar filling from 0 to 100 percent. One initData
 * overload must run after construction: it sets three stage flags, builds the ordered tips and
 * starts three threads, which animate dots, creep the bar within the current stage's cap and call
 * closeLoading after a timeout. updateProgress jumps the bar to stage starts and resets the
 * timeout. closeLoading and detaching stop all three threads through mIsRunning and mTimeOutCount.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.widget.RoundCornerImageView;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.bean.LoadingBean;
import com.lornelia.gamestream.core.bean.LoadingImgs;
import com.lornelia.gamestream.core.bean.LoadingTips;
import com.lornelia.gamestream.core.bean.LoadingTipsBean;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.NetIpUtils;
import com.lornelia.gamestream.core.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 串流加载界面
 */

public class SLoadingProgress extends FrameLayout {

    private Context mContext;
    private FrameLayout mProgressBg, mFlVideo;
    private VideoView mVideoProgressBg;
    private RoundCornerImageView mImgProgress;
    private TextView mTvTip, mTvDance, mTvProgressNum;
    private ImageView mImgDance, mImgStart, mImgFile, mImgGame, mImgAssistant, mImgEnd, mImgBackground;
    private ViewFlipper mViewFlipper;
    private TextSwitchView mTextSwitchView;
    private View mSpaceFile, mSpaceGame, mSpaceAssistant;

    /**
     * Stage flags set by initData. Each one adds a tip and shows an icon with its spacer, so
     * together they decide how many stages exist.
     */
    private boolean mIsFile, mIsStartGame, mIsAssistant;
    /**
     * Ordered stage tips: two fixed leading entries, then the file, game and assistant entries
     * when their flags are set, then the end entry. A stage index selects one entry.
     */
    private List<LoadingTipsBean> mTips;
    /**
     * Percent given to each stage, 100 / mDataSize with integer division, e.g. 16 for six stages.
     * Stage n starts at n times this value.
     */
    private int mPerProgress;
    /**
     * Current percent, read and written both by the creep thread and on the main thread.
     */
    private volatile int mProgress;
    /**
     * Index of the current stage in mTips. Every shown call keeps it between 0 and mDataSize - 1.
     */
    private volatile int mIndex;
    /**
     * Full bar width in pixels, taken from the bar background on the first positive measurement.
     * Until then updatePercent computes a width of 0.
     */
    private int mProgressMaxWidth;
    /**
     * Creep sleep in milliseconds, mDataSize * 20. Four stages give 25 steps of 80 ms, so each
     * stage takes about two seconds to creep; three and six stages come out close to that too.
     */
    private float mSleepTim;
    /**
     * Stage count, mTips.size(): between 3 and 6 depending on the flags.
     */
    private int mDataSize;
    /**
     * Dot thread ticks, cycling through 1..300.
     */
    private int mDanceCount;
    /**
     * Half-second ticks since the last accepted stage event. Writing TIMEOUT_MAX_COUNT + 100 ends
     * the timeout thread without closing.
     */
    private int mTimeOutCount;
    /**
     * When set, stage caps and the already-past guards are skipped, so the bar can keep moving
     * past a stage's cap.
     */
    private volatile boolean mIsHaopei;

    /**
     * Cleared by closeLoading and onDetachedFromWindow. The dot and creep threads exit at their
     * next loop check.
     */
    private volatile boolean mIsRunning;
    private final int MSG_TEXT_DANCE = 0x1001;
    /**
     * 240 ticks of 500 ms, so about 120 seconds without a stage event before the timeout closes
     * the loading.
     */
    private final int TIMEOUT_MAX_COUNT = 240;

    public SLoadingProgress(Context context) {
        this(context, null);
    }

    public SLoadingProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. They only inflate and cache views; no thread starts until
     * initData.
     */
    public SLoadingProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Resets counters and flags, inflates dl_view_screen_loading into this view and caches its
     * children. Both initData overloads rely on these cached views.
     */
    private void init() {
        mIsRunning = true;
        mIndex = 0;
        mDataSize = 0;
        mSleepTim = 0;
        mDanceCount = 0;
        mTimeOutCount = 0;
        mIsHaopei = false;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dl_view_screen_loading, this);
        mViewFlipper = view.findViewById(R.id.view_flipper);
        mImgBackground = view.findViewById(R.id.img_progress_bg);
        mProgressBg = view.findViewById(R.id.flt_progress);
        mImgProgress = view.findViewById(R.id.img_progress);
        mFlVideo = view.findViewById(R.id.fl_video);
        mVideoProgressBg = view.findViewById(R.id.vv_progress_bg);
        mImgDance = view.findViewById(R.id.img_dance);
        mImgStart = view.findViewById(R.id.img_start);
        mImgFile = view.findViewById(R.id.img_file);
        mImgGame = view.findViewById(R.id.img_game);
        mImgAssistant = view.findViewById(R.id.img_assistant);
        mImgEnd = view.findViewById(R.id.img_end);
        mSpaceFile = view.findViewById(R.id.space_file);
        mSpaceGame = view.findViewById(R.id.space_game);
        mSpaceAssistant = view.findViewById(R.id.space_assistant);
        mTvTip = view.findViewById(R.id.tv_progress_tips);
        mTvDance = view.findViewById(R.id.tv_dot_dance);
        mTvProgressNum = view.findViewById(R.id.tv_progress_num);
        mTextSwitchView = view.findViewById(R.id.text_switch_view);
    }

    /**
     * Takes the stage flags as given rather than deriving them. It always uses the default
     * background and passes the messages to the text switcher before building the stages.
     */
    public void initData(boolean file, boolean isStartGame, boolean gAccount, List<LoadingTips> message) {
        GSLog.info("file file initSkillKeyData = " + file + " , " + isStartGame + " , " + gAccount);
        this.mIsFile = file;
        this.mIsStartGame = isStartGame;
        this.mIsAssistant = gAccount;
        setDefaultImg();
        mTextSwitchView.setLoadingText(message);
        initProgressAndTips();
    }

    public void initData(GStreamApp app) {
        GameAccountInfo gameAccountInfo = app.getGameAccountInfo();
        // With no account info all three flags are false, leaving the three fixed stages. The file
        // stage needs is_archives equal to 1, and the assistant stage needs both account and
        // password to be non-empty.
        this.mIsFile = gameAccountInfo != null && gameAccountInfo.getIs_archives() == 1;
        this.mIsStartGame = gameAccountInfo != null;
        this.mIsAssistant = gameAccountInfo != null
                && !TextUtils.isEmpty(gameAccountInfo.getGaccount())
                && !TextUtils.isEmpty(gameAccountInfo.getGpasswd());
        LoadingBean loadingBean = app.getLoadingBean();
        // Background precedence is video, then GIF, then the image list. With no loading bean the
        // default picture is used; a bean carrying none of the three leaves the background unset.
        if (loadingBean == null) {
            setDefaultImg();
        } else {
            List<String> loadingImgs = new ArrayList<>();
            if (loadingBean.getLoadingVideo() != null && !TextUtils.isEmpty(loadingBean.getLoadingVideo().getContent())) {
                // Off Wi-Fi a toast warns about data use, but the video still plays.
                if (NetIpUtils.isWifi(mContext) == false) {
                    ToastUtil.getInstance().show("当前流量播放视频中，请注意流量消耗");
                }
                mFlVideo.setVisibility(VISIBLE);
                // The video area replaces the text switcher, which is hidden.
                mTextSwitchView.setVisibility(GONE);
                Uri uri = Uri.parse(loadingBean.getLoadingVideo().getContent());
                mVideoProgressBg.setVideoURI(uri);
                mVideoProgressBg.requestFocus();
                // Once prepared, the player is muted, set to play once and started.
                mVideoProgressBg.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = new MediaPlayer();
                        }
                        mediaPlayer.setVolume(0, 0);
                        mediaPlayer.setLooping(false);
                        mediaPlayer.start();
                    }
                });
                mVideoProgressBg.setFocusable(false);
                mVideoProgressBg.start();
            } else if (loadingBean.getLoadingGif() != null && !TextUtils.isEmpty(loadingBean.getLoadingGif().getContent())) {
                DLImageLoader.getInstance().displayImage(mImgBackground, loadingBean.getLoadingGif().getContent());
            } else if (loadingBean.getLoadingImgs() != null) {
                for (int i = 0; i < loadingBean.getLoadingImgs().size(); i++) {
                    String content = ((LoadingImgs) loadingBean.getLoadingImgs().get(i)).getContent();
                    loadingImgs.add(content);
                }
                setImageList(loadingImgs);
            }
            // In every non-null case the tips come from the bean, whichever background was chosen.
            mTextSwitchView.setLoadingText(loadingBean.getLoadingTips());
        }
        initProgressAndTips();
    }

    /**
     * Adds one center-cropped ImageView per URL to the flipper; a null or empty list falls back to
     * the default picture. Fade animations, a 3000 ms interval and auto-start are set only for
     * more than one image, so a single image stays still.
     */
    private void setImageList(List<String> loadingImgs) {
        if (loadingImgs == null || loadingImgs.size() == 0) {
            setDefaultImg();
            return;
        }
        for (int i = 0; i < loadingImgs.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewFlipper.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            DLImageLoader.getInstance().displayImage(imageView, loadingImgs.get(i));
            mViewFlipper.addView(imageView);
        }

        mViewFlipper.setBackgroundColor(getResources().getColor(R.color.dl_black));
        if (loadingImgs.size() > 1) {
            mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dl_gradually_out));
            mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dl_gradually_in));
            mViewFlipper.setFlipInterval(3000);
            mViewFlipper.setAutoStart(true);
        }
    }

    /**
     * Paints the flipper black and shows the bundled dl_sloading picture in the background image
     * view.
     */
    private void setDefaultImg() {
        mViewFlipper.setBackgroundColor(getResources().getColor(R.color.dl_black));
        DLImageLoader.getInstance().displayImage(mImgBackground, R.mipmap.dl_sloading);
    }

    /**
     * Sets the stage images, starts the dot thread, rebuilds the tips, sizes the stages and then
     * starts the creep and timeout threads. Each call starts three new threads.
     */
    private void initProgressAndTips() {
        mImgProgress.setRadiusDp(2);
        // IS_ZSWK selects the alternate resource set. Otherwise the dance view plays an animated
        // GIF.
        if (ConstantData.IS_ZSWK) {
            DLImageLoader.getInstance().displayImage(mImgProgress, R.drawable.dl_loading_gradient_zswk);
            DLImageLoader.getInstance().displayImage(mImgDance, R.mipmap.dl_loading_rocket_zswk);
            DLImageLoader.getInstance().displayImage(mImgStart, R.mipmap.dl_loading_connect_unpassed_zswk);
            DLImageLoader.getInstance().displayImage(mImgFile, R.mipmap.dl_loading_file_unpassed_zswk);
            DLImageLoader.getInstance().displayImage(mImgGame, R.mipmap.dl_loading_game_unpassed_zswk);
            DLImageLoader.getInstance().displayImage(mImgAssistant, R.mipmap.dl_loading_assistant_unpassed_zswk);
            DLImageLoader.getInstance().displayImage(mImgEnd, R.mipmap.dl_loading_end_unpassed_zswk);
        } else {
            DLImageLoader.getInstance().displayImage(mImgProgress, R.drawable.dl_loding_gradient);
            DLImageLoader.getInstance().displayGif(mImgDance, R.drawable.dl_loading_dragon);
            DLImageLoader.getInstance().displayImage(mImgStart, R.mipmap.dl_loading_connect_unpassed);
            DLImageLoader.getInstance().displayImage(mImgFile, R.mipmap.dl_loading_file_unpassed);
            DLImageLoader.getInstance().displayImage(mImgGame, R.mipmap.dl_loading_game_unpassed);
            DLImageLoader.getInstance().displayImage(mImgAssistant, R.mipmap.dl_loading_assistant_unpassed);
            DLImageLoader.getInstance().displayImage(mImgEnd, R.mipmap.dl_loading_end_unpassed);
        }
        // Ticks every 500 ms until stopped or progress reaches 100. The count wraps from 300 to 1,
        // and because 300 is divisible by 3 the dot cycle keeps its order: 299 gives three dots,
        // 300 one and 1 two.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (mIsRunning && mProgress < 100) {
                    try {
                        Thread.sleep(500);
                        if (mDanceCount == 300) {
                            mDanceCount = 0;
                        }
                        mDanceCount++;
                        mHandler.sendEmptyMessage(MSG_TEXT_DANCE);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // Clearing the list lets a repeated call rebuild it rather than append to it.
        if (mTips == null) {
            mTips = new ArrayList<>();
        } else {
            mTips.clear();
        }
        // Indexes 0 and 1 always exist, which is why status 1001 can always target index 1.
        mTips.add(new LoadingTipsBean(getResources().getString(R.string.dl_loading_pre_start_tip)));
        mTips.add(new LoadingTipsBean(getResources().getString(R.string.dl_loading_start_tip)));

        if (mIsFile) {
            mTips.add(new LoadingTipsBean(getResources().getString(R.string.dl_loading_file_tip)));
        }

        if (mIsStartGame) {
            mTips.add(new LoadingTipsBean(getResources().getString(R.string.dl_loading_game_tip)));
        }

        if (mIsAssistant) {
            mTips.add(new LoadingTipsBean(getResources().getString(R.string.dl_loading_assistant_tip)));
        }
        mTips.add(new LoadingTipsBean(getResources().getString(R.string.dl_loading_end_tip)));

        // Each optional icon and its spacer follow the same flag as its tip, so the icon row
        // matches mTips.
        mImgFile.setVisibility(mIsFile ? VISIBLE : GONE);
        mSpaceFile.setVisibility(mIsFile ? VISIBLE : GONE);
        mImgGame.setVisibility(mIsStartGame ? VISIBLE : GONE);
        mSpaceGame.setVisibility(mIsStartGame ? VISIBLE : GONE);
        mImgAssistant.setVisibility(mIsAssistant ? VISIBLE : GONE);
        mSpaceAssistant.setVisibility(mIsAssistant ? VISIBLE : GONE);

        mDataSize = mTips.size();
        GSLog.info("file file dataSize = " + mDataSize + " , " + (mImgGame.getVisibility() == VISIBLE));
        mIndex = 0;
        mIsRunning = true;
        // 计算连接流程所占的权重相同
        mPerProgress = 100 / mDataSize;
        GSLog.info("file file mPerProgress = " + mPerProgress);
        // The creep thread reads mDataSize and mPerProgress, so both must be set before it starts.
        autoUpdateProgress();
        startTimeOutThread();
    }

    /**
     * 超时检查
     */
    private void startTimeOutThread() {
        // Counts half-second ticks until TIMEOUT_MAX_COUNT. Stage events reset the count to 0, so
        // the 120 seconds start again after each accepted event.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (mTimeOutCount < TIMEOUT_MAX_COUNT) {
                        Thread.sleep(500);
                        mTimeOutCount++;
                    }
                    // closeLoading and detaching write TIMEOUT_MAX_COUNT + 100, which fails this
                    // check, so only a real timeout closes. closeLoading then runs on this
                    // background thread.
                    if (mIsRunning && mTimeOutCount < TIMEOUT_MAX_COUNT + 100) {
                        closeLoading();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Starts the creep thread with a step delay of mDataSize * 20 ms.
     */
    private void autoUpdateProgress() {
        mSleepTim = mDataSize * 20;
        GSLog.info("file file sleeptime = " + mSleepTim);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (mIsRunning && mProgress <= 100) {
                    synchronized (SLoadingProgress.this) {
                        // Steps only while isSetValid reports the stage is below its cap, or
                        // always when mIsHaopei is set. Locking the view keeps each step and its
                        // setProgress together against main-thread setProgress calls. With four
                        // stages at index 0 it climbs to 25 and waits.
                        if (isSetValid(mIndex) || mIsHaopei) {
                            mProgress++;
                            setProgress(mProgress);
                        }
                    }
                    try {
                        Thread.sleep((long) mSleepTim);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * Reports progress for the current stage.
     */
    private void setProgress(int pro) {
        setProgress(pro, mIndex);
    }

    private synchronized void setProgress(int pro, final int index) {
        // 100 or more calls closeLoading only when a listener is set. closeLoading calls back in
        // with 99, so this does not recurse further. In the last stage the creep always reaches
        // 100, so the loading ends there.
        if (pro >= 100 && mListener != null) {
            //某个阶段执行完成之后,最后的处理
            closeLoading();
        }
        GSLog.info("file file progress = " + pro + ", index = " + index + " , " + (mPerProgress * (index + 1)));

        // Without mIsHaopei, an update for the same stage is dropped once progress has passed that
        // stage's cap plus its slack. A call naming a different stage is always applied. With four
        // stages at index 0, 27 is dropped.
        if (!mIsHaopei && index == mIndex && isInvalid(index)) {
            return;
        }
        mProgress = pro;
        mIndex = index;
        // UI changes go through the main-looper handler because this method also runs on the creep
        // and timeout threads.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The runnable reads mIndex and mProgress when it runs, not the values passed to
                // this call.
                if (mIndex <= mDataSize) {
                    mTvTip.setText(mTips.get(mIndex).getTip());
                }
                mTvProgressNum.setText(Math.min(mProgress, 100) + "%");
                updatePercent();
            }
        });
    }

    /**
     * 某些阶段的情况,会出现进度条卡在 卡点的位置,就向前退
     */
    private boolean isInvalid(int index) {
        // Slack above the stage cap is 1 percent for four or five stages, 2 for three and 5 for
        // six. With four stages at index 1 the cap is 50, so 52 is invalid. Anything above 100 is
        // invalid at any size.
        return mProgress > mPerProgress * (index + 1) + 1 && (mDataSize == 4 || mDataSize == 5)
                || mProgress > mPerProgress * (index + 1) + 2 && mDataSize == 3
                || mProgress > mPerProgress * (index + 1) + 5 && mDataSize == 6
                || (mProgress > 100);
    }

    private boolean isSetValid(int index) {
        // The creep limit is the cap itself for four or five stages, cap + 2 for three and cap + 5
        // for six, and always below 100. Three stages at index 0 stop at 35.
        return ((mProgress < mPerProgress * (index + 1)) && (mDataSize == 4 || mDataSize == 5)
                || (mProgress < mPerProgress * (index + 1) + 2 && mDataSize == 3)
                || (mProgress < mPerProgress * (index + 1) + 5 && mDataSize == 6))
                && (mProgress < 100);
    }

    /**
     * Converts dp to pixels with the display density, truncating toward zero.
     */
    public static int dp2px(Context context, int num) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, num, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first positive measurement is kept; later width changes of the bar background
        // are not picked up.
        if (mProgressMaxWidth <= 0) {
            mProgressMaxWidth = mProgressBg.getMeasuredWidth();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending dot messages and posted UI runnables.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mVideoProgressBg != null && mVideoProgressBg.isPlaying()) {
            mVideoProgressBg.pause();
        }
        // The dot and creep threads stop at their next check. The large timeout value makes the
        // timeout thread exit without calling closeLoading.
        mIsRunning = false;
        mTimeOutCount = TIMEOUT_MAX_COUNT + 100;//View被移除,就停止线程
    }

    /**
     * Runs on the main looper. It handles the dot messages and every runnable posted for UI
     * updates.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TEXT_DANCE) {
                // The count modulo 3 picks one, two or three dots.
                if (mDanceCount % 3 == 0) {
                    mTvDance.setText(" .");
                } else if (mDanceCount % 3 == 1) {
                    mTvDance.setText(" . .");
                } else if (mDanceCount % 3 == 2) {
                    mTvDance.setText(" . . .");
                }
            }
        }
    };

    /**
     * Width is full width minus the unfilled part: 600 px at 25 percent gives 600 - (int)(600 *
     * 0.75) = 150 px. The dance icon sits 35 dp plus that width from the left, so it rides the
     * bar's end.
     */
    private void updatePercent() {
        float per = (float) mProgress / 100;
        Log.e("pppppppppppppe: ", per + "--------pr: " + mProgress);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mImgProgress.getLayoutParams();
        lp.width = mProgressMaxWidth - (int) (mProgressMaxWidth * (1 - per));
        mImgProgress.setLayoutParams(lp);
        mImgProgress.postInvalidate();

        RelativeLayout.LayoutParams relP = (RelativeLayout.LayoutParams) mImgDance.getLayoutParams();
        relP.leftMargin = dp2px(mContext, 35) + lp.width;
        mImgDance.setLayoutParams(relP);
    }

    /**
     * 当前的状态更新
     */
    public void updateProgress(final int status, boolean isHaopei) {
        // The flag is stored on the calling thread right away, so the creep thread sees it before
        // the posted stage change runs.
        this.mIsHaopei = isHaopei;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Events that arrive while the view is not visible are ignored, including 101.
                if (getVisibility() != VISIBLE) {
                    return;
                }
                // Each status jumps to the start of one stage and marks its icon passed. Without
                // mIsHaopei the jump is skipped if progress is already past that start; later
                // stages get 5 percent of slack, so the bar can step back by at most that much.
                switch (status) {
                    case 1001:
                        if (mProgress > mPerProgress && !mIsHaopei) {
                            return;
                        }
                        // Each accepted event resets the timeout count.
                        mTimeOutCount = 0;
                        // With four stages the bar jumps to 25 at index 1, and the creep then
                        // climbs toward 50.
                        setProgress(mPerProgress, 1);
                        DLImageLoader.getInstance().displayImage(mImgStart, R.mipmap.dl_loading_connect_passed);
                        break;
                    case 31:
                        // Status 31 is ignored when there is no file stage.
                        if (!mIsFile) {
                            return;
                        }
                        if (mProgress > 2 * mPerProgress + 5 && !mIsHaopei) {
                            return;
                        }
                        mTimeOutCount = 0;
                        setProgress(2 * mPerProgress, 2);
                        DLImageLoader.getInstance().displayImage(mImgFile, R.mipmap.dl_loading_file_passed);
                        break;
                    case 32:
                        if (!mIsStartGame) {
                            return;
                        }

                        // The game stage is index 3 after a file stage, otherwise 2.
                        if (mIsFile) {
                            if (mProgress > 3 * mPerProgress + 5 && !mIsHaopei) {
                                return;
                            }
                            mTimeOutCount = 0;
                            setProgress(3 * mPerProgress, 3);
                        } else {
                            if (mProgress > 2 * mPerProgress + 5 && !mIsHaopei) {
                                return;
                            }
                            mTimeOutCount = 0;
                            setProgress(2 * mPerProgress, 2);
                        }
                        DLImageLoader.getInstance().displayImage(mImgGame, R.mipmap.dl_loading_game_passed);
                        break;
                    case 33:
                        if (!mIsAssistant) {
                            return;
                        }
                        // The assistant stage is index 4 after a file stage, otherwise 3.
                        if (mIsFile) {
                            if (mProgress > 4 * mPerProgress + 5 && !mIsHaopei) {
                                return;
                            }
                            mTimeOutCount = 0;
                            setProgress(4 * mPerProgress, 4);
                        } else {
                            if (mProgress > 3 * mPerProgress + 5 && !mIsHaopei) {
                                return;
                            }
                            mTimeOutCount = 0;
                            setProgress(3 * mPerProgress, 3);
                        }
                        DLImageLoader.getInstance().displayImage(mImgAssistant, R.mipmap.dl_loading_assistant_passed);
                        break;
                    case 34:
                    case 35:
                        // 34 and 35 both move to the last stage, e.g. 75 for four stages. From
                        // there the creep runs on to 100.
                        if (mProgress > (mPerProgress * (mDataSize - 1) + 5) && !mIsHaopei) {
                            return;
                        }

                        mTimeOutCount = 0;
                        setProgress(mPerProgress * (mDataSize - 1), mDataSize - 1);
                        DLImageLoader.getInstance().displayImage(mImgEnd, R.mipmap.dl_loading_end_passed);
                        break;
                    case 101:
                        closeLoading();
                        break;
                }
            }
        });
    }

    /**
     * The listener receives onHide from closeLoading. Without one, reaching 100 does not trigger
     * closeLoading.
     */
    public void setOnSloadingListener(SloadingListener listener) {
        this.mListener = listener;
    }

    private SloadingListener mListener;

    public interface SloadingListener {
        void onHide();
    }

    /**
     * Stops all threads, shows the last tip at 99 percent, hides the video and calls onHide. It
     * can run on the main thread (status 101), the timeout thread or the creep thread, and onHide
     * runs on whichever thread called it.
     */
    private void closeLoading() {
        //当进度条被关闭后,不在进行其它的操作
        mIsRunning = false;
        mTimeOutCount = TIMEOUT_MAX_COUNT + 100;//停止线程
        // Runs after mIsRunning is cleared. The last index makes the end tip the one shown.
        setProgress(99, mDataSize - 1);
        if (mVideoProgressBg != null) {
            // Hiding is posted to the video view so the visibility change happens on the main
            // thread, even when closeLoading runs in the background.
            mVideoProgressBg.post(new Runnable() {
                @Override
                public void run() {
                    if (mVideoProgressBg == null) {
                        return;
                    }
                    mVideoProgressBg.setVisibility(GONE);
                }
            });
        }
        if (mListener != null) {
            mListener.onHide();
            // The video is paused only when a listener is set.
            mVideoProgressBg.pause();
        }
    }

    /**
     * Returning true claims every touch that reaches this view, so none falls through to views
     * behind the loading screen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;//禁用 loading界面的所有事件
    }
}
