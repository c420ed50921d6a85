/*
 * Shows broadcast messages one at a time in a scrolling marquee bar that slides in and out.
 * showMarqueeLayout either displays a message at once or, while one is showing, hands it to the
 * RadioMsgHelper queue. The bar closes when the marquee finishes one pass or the close view is
 * tapped. When the slide-out animation ends, the next queued message is passed back to
 * showMarqueeLayout. Taps are reported through RadioMessageCallback, and preShowMsg holds the
 * message both click handling and the slide-in listener read.
 */
package com.lornelia.gamestream.core.widget.messageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.lornelia.gamestream.core.R;

public class RadioMessageLayout extends FrameLayout implements View.OnClickListener {
    private FrameLayout marqueeLayout;
    private MarqueeView marqueeView;
    private View closeView;
    Animation animIn;
    Animation animOut;
    private RadioMessageCallback mCallback;
    private RadioMsgHelper radioMsgHelper;
    /**
     * Message currently on screen; it is replaced only when a message is shown directly, never
     * when one is queued.
     */
    private RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean> preShowMsg;

    public RadioMessageLayout(Context context) {
        this(context, null);
    }

    public RadioMessageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioMessageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this view makes the layout's views children here, so the findViewById calls
        // below resolve.
        LayoutInflater.from(context).inflate(R.layout.dl_view_broadcast_msg, this, true);
        marqueeLayout = findViewById(R.id.marquee_layout);
        marqueeView = findViewById(R.id.marquee_view);
        closeView = findViewById(R.id.marquee_close);

        // The bar stays hidden until the first message arrives.
        marqueeLayout.setVisibility(GONE);
        marqueeView.setOnPlayFinishListener(new MarqueeView.OnPlayFinishListener() {
            @Override
            public void onOnePlayedFinished() {
                closeMarqueeLayout(); // 播放一次后，自动关闭
            }
        });

        closeView.setOnClickListener(this);
        marqueeView.setOnClickListener(this);

        radioMsgHelper = new RadioMsgHelper();
    }

    @Override
    public void onClick(View v) {
        // Closing happens before tracking. The name is the title only when the message has click
        // type 2 and a non-empty jump link; otherwise it is type "1" with an empty name.
        if (v.equals(closeView)) {
            closeMarqueeLayout();
            if (preShowMsg != null && preShowMsg.getData() != null && preShowMsg.getData().getClick_type() == 2 && !TextUtils.isEmpty(preShowMsg.getData().getJump_link())) {
                if(mCallback!=null){
                    mCallback.track("4","2",preShowMsg.getData().getTitle());
                }
            } else {
                if(mCallback!=null){
                    mCallback.track("4","1","");
                }
            }
        } else if (v.equals(marqueeView)) {
            if (preShowMsg != null && preShowMsg.getData() != null) {
                //跳转链接
                if (preShowMsg != null && preShowMsg.getData() != null && preShowMsg.getData().getClick_type() == 2 && !TextUtils.isEmpty(preShowMsg.getData().getJump_link())) {
                    if(mCallback!=null){
                        mCallback.track("0","2",preShowMsg.getData().getTitle());
                        mCallback.startWebView(preShowMsg.getData().getTitle(),preShowMsg.getData().getJump_link());
                    }
                } else {
                    if(mCallback!=null){
                        mCallback.track("0","1","");
                    }
                }
            }
        }
    }

    // 关闭marquee layout
    private void closeMarqueeLayout() {
        // This guard turns a second close into a no-op, such as a tap on close after the
        // auto-close, so the slide-out does not restart.
        if (!radioMsgHelper.isShowing()) {
            return;
        }
        marqueeView.stopRoll();
        // The flag is cleared before the slide-out starts, so a message arriving during it is
        // shown directly rather than queued.
        radioMsgHelper.setShowing(false);
        strtAnimOut();
    }

    public void showMarqueeLayout(RadioMsgHelper.MessagBean msg) {
        // While showing is set, new messages wait in the helper's queue until the current bar
        // closes.
        if (radioMsgHelper.isShowing()) {
            radioMsgHelper.addQueue(msg);
        } else {
            marqueeLayout.setVisibility(VISIBLE);
            preShowMsg = msg;
            // The flag is set before the slide-in, so messages arriving during the animation are
            // queued.
            radioMsgHelper.setShowing(true);
            startAnimIn();
        }
    }

    private void startAnimIn() {
        clearAnimation();
        // The animation is loaded once and reused. Its listener reads preShowMsg when it fires, so
        // it always sees the latest message.
        if (animIn == null) {
            animIn = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_bottom_in);
            animIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    radioMsgHelper.setShowing(true);
                    // Text is set only after the slide-in ends, so scrolling starts on a fully
                    // placed bar. It is an empty string when the message has no data.
                    marqueeView.setContent(preShowMsg != null && preShowMsg.getData() != null ? preShowMsg.getData().getContent() : "");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        marqueeLayout.startAnimation(animIn);
    }

    private void strtAnimOut() {
        if (animOut == null) {
            animOut = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_top_out);
            animOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The bar is hidden before the next message is pulled. showMarqueeLayout makes
                    // it visible again and slides it in.
                    marqueeLayout.setVisibility(View.GONE);
                    if (!radioMsgHelper.isQueueEmpty()) {
                        RadioMsgHelper.MessagBean msg = radioMsgHelper.getQueueData();
                        if (msg != null) {
                            showMarqueeLayout(msg);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        marqueeLayout.startAnimation(animOut);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // On detach, pending messages are dropped and the scrolling and animation are stopped.
        radioMsgHelper.clearQueue();
        marqueeView.stopRoll();
        marqueeLayout.clearAnimation();
    }

    public void setRadioCallback(RadioMessageCallback radioCallback) {
        mCallback=radioCallback;
    }

    /**
     * The host supplies tracking and web navigation. The position values used here are "4" for
     * close and "0" for marquee taps.
     */
    public interface RadioMessageCallback{
        void track(String position,String position_type,String position_name);
        void startWebView(String start,String link);
    }
}
