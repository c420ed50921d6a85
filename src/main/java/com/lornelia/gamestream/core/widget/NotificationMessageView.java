/*
 * Top message bar that starts hidden, sets its text and slides in on show. It hides in two ways:
 * the close button plays a slide-out animation and sets GONE at its end, and a swipe handled by
 * SwipeDismissTouchListener sets GONE directly. Both animations are loaded on first use, cached,
 * and given a 290 ms fast-out-slow-in timing.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.helper.SwipeDismissTouchListener;

/**
 * 通用信息提示消息条
 * <p>
 * 自定义view提示信息，顶部滑入，可以上滑隐藏
 */
public class NotificationMessageView extends LinearLayout {

    private static final int ANIMATION_DURATION = 290;
    private final Interpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();

    private Animation mAnimationInFromTopToDown;
    private Animation mAnimationOutFromBottomToTop;
    private Context mContext;

    private View mContentView;
    private TextView mMessageTv;
    private ImageView mCloseNotificationMsgIv;


    public NotificationMessageView(Context context) {
        this(context, null);
    }

    public NotificationMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // With this view as the root, inflate attaches the layout and returns this view itself, so
        // mContentView is the whole bar, and its visibility and animations apply to all of it.
        mContentView = LayoutInflater.from(context).inflate(R.layout.dl_layout_notifycation_message_view, this);
        findViews(mContentView);
        mCloseNotificationMsgIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dissmiss();
            }
        });
        setClickable(true);
        // 滑动隐藏逻辑
        SwipeDismissTouchListener touchListener =
                new SwipeDismissTouchListener(
                        this,
                        null,
                        new SwipeDismissTouchListener.DismissCallbacks() {

                            @Override
                            public boolean canDismiss(Object token) {
                                // Every swipe may dismiss; the token is not checked.
                                return true;
                            }

                            @Override
                            public void onDismiss(View view, Object token) {
                                // The swipe path hides the bar without the slide-out animation
                                // used by the close button.
                                view.setVisibility(GONE);
                            }
                        }
                );
        setOnTouchListener(touchListener);
        // Hidden until show is called; show makes it visible again before animating in.
        setVisibility(GONE);
    }

    private void findViews(View view) {
        mCloseNotificationMsgIv = (ImageView) view.findViewById(R.id.iv_close_notification_msg);
        mMessageTv = (TextView) view.findViewById(R.id.tv_notifycation_msg);
    }

    /**
     * 显示
     */
    public void show(String message) {
        // Null or empty text leaves the bar as it is, hidden or showing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        mMessageTv.setText(message);
        mContentView.setVisibility(VISIBLE);
        animateViewIn(mContentView);
    }

    /**
     * 隐藏
     */
    public void dissmiss() {
        // Visibility becomes GONE only when the out animation ends, so the bar stays shown during
        // the 290 ms slide-out.
        animateViewOut(mContentView);
    }

    private void animateViewIn(View view) {
        if (mAnimationInFromTopToDown == null) {
            mAnimationInFromTopToDown = AnimationUtils.loadAnimation(mContext, R.anim.dl_notification_msg_top_in);
            mAnimationInFromTopToDown.setInterpolator(FAST_OUT_SLOW_IN_INTERPOLATOR);
            mAnimationInFromTopToDown.setDuration(ANIMATION_DURATION);
        }
        view.startAnimation(mAnimationInFromTopToDown);
    }

    private void animateViewOut(View view) {
        if (mAnimationOutFromBottomToTop == null) {
            mAnimationOutFromBottomToTop = AnimationUtils.loadAnimation(mContext, R.anim.dl_notification_msg_out);
            mAnimationOutFromBottomToTop.setInterpolator(FAST_OUT_SLOW_IN_INTERPOLATOR);
            mAnimationOutFromBottomToTop.setDuration(ANIMATION_DURATION);
            // The listener is attached once to the cached animation, so every later dismissal also
            // ends with GONE.
            mAnimationOutFromBottomToTop.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        view.startAnimation(mAnimationOutFromBottomToTop);
    }
}
