/*
 * A rounded white card that recommends a live room: it shows the room logo, a looping animation
 * and a countdown in seconds, and removes itself from its parent when the countdown runs out. The
 * constructor inflates the layout into the view, binds the child views, starts the animation and
 * schedules a runnable that reposts itself once a second. A tap enters the room by its id and
 * reports the click. Detaching from the window cancels a pending tick while time remains and
 * releases the view bindings.
 */
package com.lanvivia.voicemodel.widget.chatroom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.model.RecommendLiveBean;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;

/**
 * 推荐房间
 */
public class RecommendLiveView extends LinearLayout {

    /**
     * Countdown length in milliseconds; the timer text shows it divided by 1000, so the display
     * starts at 5.
     */
    public final static int DURATION = 5 * 1000;

    @BindView(R2.id.tv_timer)
    TextView mTvTimer;
    @BindView(R2.id.iv_live_anim)
    ImageView mIvAnim;
    @BindView(R2.id.iv_head)
    ImageView mIvHead;

    private Unbinder mBind;
    private Context mContext;
    private Runnable mRunnable;
    private RecommendLiveBean mLiveBean;
    /**
     * Remaining time in milliseconds, lowered by 1000 on each tick.
     */
    private int mCurrentTime = DURATION;//当前时间

    public RecommendLiveView(Context context, RecommendLiveBean liveBean) {
        super(context);
        this.mContext = context;
        this.mLiveBean = liveBean;

        initView();
    }

    private void initView() {
        setBackgroundResource(R.drawable.solid_white_stroke_r8);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(mContext).inflate(R.layout.layout_chat_room_recommend_live, this, true);
        mBind = ButterKnife.bind(this);
        // Each tick shows the current value before lowering it, so starting from 5000 the ticks at
        // 1 to 6 seconds show 5, 4, 3, 2, 1, 0; the tick that shows 0 takes the value to -1000 and
        // removes the view instead of posting again.
        mRunnable = () -> {
            updateTimer();
            if (mCurrentTime >= 0) {
                mCurrentTime = mCurrentTime - 1000;
            }
            if (mCurrentTime >= 0) {
                postDelayed(mRunnable, 1000);
            } else {
                ViewUtil.removeFromParent(this);
            }
        };
        //1初始化
        updateTimer();
        setLiveAnim();
        GlideUtil.loadImage(mContext, mLiveBean.getLogo(), mIvHead, null, 40, 40, R.mipmap.voice_default_3);
        //2开启轮播
        postDelayed(mRunnable, 1000);
        // The whole card is clickable as well as the bound ll_live child, and both routes call
        // click.
        setOnClickListener(this::click);
    }

    @OnClick(R2.id.ll_live)
    public void click(View view) {
        //去往该房间
        RoomUtil.enterRoom(mLiveBean.getId());
        //统计点击
        OnLayUtils.onLayRoomList("PRODUCT" + mLiveBean.getGame_id(), mLiveBean.getGame_id(), mLiveBean.getId(), mLiveBean.getRoom_name(), 14, mLiveBean.getRoom_type());
    }


    private void updateTimer() {
        // Guards calls made after unbind has set the bound views to null.
        if (mTvTimer == null) return;
        mTvTimer.setText(Utils.getString(R.string.voice_recommend_live_timer, mCurrentTime / 1000));
    }

    //设置动画
    private void setLiveAnim() {
        mIvAnim.setBackgroundResource(R.drawable.animation_video_room);
        Drawable background = mIvAnim.getBackground();
        if (background instanceof AnimationDrawable) {
            AnimationDrawable video = (AnimationDrawable) background;
            video.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // When the view removes itself the value is already -1000 and no tick is pending, so only
        // an earlier detach needs the callback removed.
        if (mCurrentTime > 0) {
            removeCallbacks(mRunnable);
        }
        Utils.safeUnbind(mBind);
    }
}
