/*
 * Plays a click ripple at the last touch-down point, with separate left-button and right-button
 * looks. Each look is a layout holding an inner circle that shrinks and an outer circle that grows
 * while fading out. onTouchEvent records the ACTION_DOWN coordinates. showMouseEffect then shows
 * the chosen layout centred on that point, hides the other layout, and starts both of its
 * animations. When the inner animation ends, it hides its layout again.
 */
package com.lornelia.base.widget.mousetouch.spreadview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;

/**
 * 模拟鼠标左右单击时的效果view
 */
public class DlSpreadView extends FrameLayout {
    /** 左键点击时 内圈球-背景颜色 */
    private int mLeftInnerBgColor;
    /** 左键点击时内圈球-阴影颜色 */
    private int mLeftInnerShadowColor;
    /** 左键点击时外圈球-背景颜色 */
    private int mLeftOuterBgColor;
    /** 左键点击时外圈球-阴影颜色 */
    private int mLeftOuterShadowColor;
    /** 右键点击时内圈球-背景颜色 */
    private int mRightInnerBgColor;
    /** 右键点击时内圈球-阴影颜色 */
    private int mRightInnerShadowColor;
    /** 右键点击时外圈球-背景颜色 */
    private int mRightOuterBgColor;
    /** 右键点击时外圈球-阴影颜色 */
    private int mRightOuterShadowColor;
    /**
     * Kept from the constructor and used for the layout inflater in init.
     */
    private final Context mContext;
    /**左键单击时的2个自定义view*/
    private FrameLayout mAnimLayoutLeft;
    private InnerCircle mInnerCircleLeft;
    private OuterCircle mOuterCircleLeft;
    /**右键单击时的2个自定义view*/
    private FrameLayout mAnimLayoutRight;
    private InnerCircle mInnerCircleRight;
    private OuterCircle mOuterCircleRight;

    /**
     * Each set is created on first use and then reused for every later click of the same button.
     */
    private AnimationSet mInnerAnimationSetLeft, mOuterAnimSetLeft;
    private AnimationSet mInnerAnimationSetRight, mOuterAnimSetRight;
    /** 左键-内圈动画是否结束 */
    private boolean mIsInnerAnimEndLeft = true;
    /** 左键-外圈动画是否结束 */
    private boolean isOuterAnimEndLeft = true;
    /** 右键-内圈动画是否结束 */
    private boolean mIsInnerAnimEndRight = true;
    /** 右键-外圈动画是否结束 */
    private boolean isOuterAnimEndRight = true;

    /**touch event点击的x轴坐标和y轴坐标*/
    private float mX, mY;
    /** 内/外圈 总体大小 */
    private int mLayoutSize;

    public DlSpreadView(Context context) {
        this(context, null);
    }

    public DlSpreadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DlSpreadView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        this.mContext = context;
        // The colors must be set before init, because init passes them to the circles.
        intMouseEffectColor();
        init();
    }

    private void intMouseEffectColor(){
        mLeftInnerBgColor = Color.parseColor("#cc00f0c6");
        mLeftInnerShadowColor = Color.parseColor("#89fff2");
        mLeftOuterBgColor = Color.TRANSPARENT;
        mLeftOuterShadowColor = Color.parseColor("#6689fff2");

        mRightInnerBgColor = Color.parseColor("#cc00b4ff");
        mRightInnerShadowColor = Color.parseColor("#33007cef");
        mRightOuterBgColor = Color.parseColor("#33007cef");
        mRightOuterShadowColor = Color.parseColor("#66007cef");
    }

    private void init() {
        // The radii are converted from dp, so the effect has the same physical size on every
        // screen density.
        float innerRadius = CommonUtils.dip2px(getContext(), 9);
        float outerRadius = CommonUtils.dip2px(getContext(), 20);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dl_spread_view,
                this, true);

        /**左键单击时的展示效果-------------------------------------开始*/
        mInnerCircleLeft = (InnerCircle) view.findViewById(R.id.inner_circler_left);
        mOuterCircleLeft =  view.findViewById(R.id.outer_circle_left);

        mAnimLayoutLeft = view.findViewById(R.id.dl_spread_id_animview_left);
        // The layout is twice the outer circle's diameter, 4r on a side with its centre at (2r,
        // 2r). A circle of radius r drawn there still fits when the outer animation scales it to
        // 2r.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) mAnimLayoutLeft.getLayoutParams();
        layoutParams.width = (int) (outerRadius * 2 * 2);
        layoutParams.height = (int) (outerRadius * 2 * 2);
        mAnimLayoutLeft.setLayoutParams(layoutParams);
        // Half the integer layout size is used as the circle centre. For example, a 160 px layout
        // puts the centre at (80, 80).
        mInnerCircleLeft.setParams(innerRadius, layoutParams.width / 2, layoutParams.height / 2,
                mLeftInnerBgColor, mLeftInnerShadowColor);
        mOuterCircleLeft.setParams(outerRadius, layoutParams.width / 2, layoutParams.height / 2,
                mLeftOuterBgColor, mLeftOuterShadowColor);
        // One size serves both layouts, because the right layout below is given the same
        // dimensions.
        mLayoutSize = layoutParams.width;
        /**左键单击时的展示效果-------------------------------------结束*/

        /**右键单击时的展示效果-------------------------------------开始*/
        mInnerCircleRight = (InnerCircle) view.findViewById(R.id.inner_circler_right);
        mOuterCircleRight =  view.findViewById(R.id.outer_circle_right);

        mAnimLayoutRight = view.findViewById(R.id.dl_spread_id_animview_right);
        FrameLayout.LayoutParams lpRight = (LayoutParams) mAnimLayoutRight.getLayoutParams();
        lpRight.width = (int) (outerRadius * 2 * 2);
        lpRight.height = (int) (outerRadius * 2 * 2);
        mAnimLayoutRight.setLayoutParams(lpRight);
        mInnerCircleRight.setParams(innerRadius, lpRight.width / 2, lpRight.height / 2,
                mRightInnerBgColor, mRightInnerShadowColor);
        mOuterCircleRight.setParams(outerRadius, lpRight.width / 2, lpRight.height / 2,
                mRightOuterBgColor, mRightOuterShadowColor);
        /**右键单击时的展示效果-------------------------------------结束*/
    }


    /**
     * 显示鼠标点击动画效果布局
     * @param isLeft 单击时是否左键 true则左键显示此效果
     */
    public void showMouseEffect(boolean isLeft) {
        // The other button's layout is hidden first, so only one ripple is on screen when the user
        // switches buttons.
        if (isLeft){
            if (mAnimLayoutLeft.getVisibility() != View.VISIBLE){
                mAnimLayoutLeft.setVisibility(View.VISIBLE);
            }
            mAnimLayoutRight.setVisibility(GONE);
            // The layout is offset by half its size so the touch point falls in its centre. For
            // example, a touch at (300, 400) with a 160 px layout gives x = 220 and y = 320.
            // Before any touch, mX and mY are 0, so the layout is centred on this view's top-left
            // corner.
            mAnimLayoutLeft.setX(mX- mLayoutSize /2);
            mAnimLayoutLeft.setY(mY- mLayoutSize /2);
            startAnimLeft();
        } else {
            mAnimLayoutLeft.setVisibility(View.GONE);
            if (mAnimLayoutRight.getVisibility() != View.VISIBLE){
                mAnimLayoutRight.setVisibility(VISIBLE);
            }
            mAnimLayoutRight.setX(mX- mLayoutSize /2);
            mAnimLayoutRight.setY(mY- mLayoutSize /2);
            startAnimRight();
        }
    }


    /**
     * Shrinks the inner circle to 40% around its own centre over 400 ms. When it ends, it hides
     * the left layout. The outer animation lasts the same 400 ms, so it has finished by then as
     * well.
     */
    private void startInnerAnimLeft() {
        if (mInnerAnimationSetLeft == null) {
            mInnerAnimationSetLeft = new AnimationSet(true);
            ScaleAnimation sa = new ScaleAnimation(1.0f, 0.4f, 1.0f, 0.4f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            sa.setDuration(400);
            mInnerAnimationSetLeft.addAnimation(sa);
            // setFillAfter keeps the shrunken state after the run, so the circle does not snap
            // back to full size before the layout is hidden.
            mInnerAnimationSetLeft.setFillAfter(true);
            mInnerAnimationSetLeft.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mIsInnerAnimEndLeft = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsInnerAnimEndLeft = true;
                    mAnimLayoutLeft.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // startAnimation attaches the set to the view only the first time.
            mInnerCircleLeft.startAnimation(mInnerAnimationSetLeft);
        }
        // Later clicks restart the already attached set by resetting its start time to now. A
        // click during a run restarts it from the beginning.
        mInnerAnimationSetLeft.startNow();
    }

    /**
     * Over 400 ms the outer circle doubles in size around its own centre while its alpha falls
     * from 1 to 0, giving the spreading ring.
     */
    private void startOuterAnimLeft() {
        if (mOuterAnimSetLeft == null) {
            mOuterAnimSetLeft = new AnimationSet(true);
            ScaleAnimation sa = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            sa.setDuration(400);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(400);
            mOuterAnimSetLeft.addAnimation(sa);
            mOuterAnimSetLeft.addAnimation(alphaAnimation);
            mOuterAnimSetLeft.setFillAfter(true);
            mOuterAnimSetLeft.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isOuterAnimEndLeft = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isOuterAnimEndLeft = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mOuterCircleLeft.startAnimation(mOuterAnimSetLeft);
        }
        mOuterAnimSetLeft.startNow();
    }

    /**
     * Same as the left inner animation, but it drives the right circle and hides the right layout
     * when it ends.
     */
    private void startInnerAnimRight() {
        if (mInnerAnimationSetRight == null) {
            mInnerAnimationSetRight = new AnimationSet(true);
            ScaleAnimation sa = new ScaleAnimation(1.0f, 0.4f, 1.0f, 0.4f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            sa.setDuration(400);
            mInnerAnimationSetRight.addAnimation(sa);
            mInnerAnimationSetRight.setFillAfter(true);
            mInnerAnimationSetRight.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mIsInnerAnimEndRight = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsInnerAnimEndRight = true;
                    mAnimLayoutRight.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mInnerCircleRight.startAnimation(mInnerAnimationSetRight);
        }
        mInnerAnimationSetRight.startNow();
    }

    /**
     * Same as the left outer animation, but it applies to the right outer circle.
     */
    private void startOuterAnimRight() {
        if (mOuterAnimSetRight == null) {
            mOuterAnimSetRight = new AnimationSet(true);
            ScaleAnimation sa = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            sa.setDuration(400);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(400);
            mOuterAnimSetRight.addAnimation(sa);
            mOuterAnimSetRight.addAnimation(alphaAnimation);
            mOuterAnimSetRight.setFillAfter(true);
            mOuterAnimSetRight.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isOuterAnimEndRight = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isOuterAnimEndRight = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mOuterCircleRight.startAnimation(mOuterAnimSetRight);
        }
        mOuterAnimSetRight.startNow();
    }


    /** 启动动画 */
    public void startAnimLeft(){
        // The inner and outer animations start together and run in parallel. This method does not
        // position or show the layout; showMouseEffect does that first.
        startInnerAnimLeft();
        startOuterAnimLeft();
    }

    public void startAnimRight(){
        startInnerAnimRight();
        startOuterAnimRight();
    }

    /**
     * Only the down position is recorded, and the event still goes to the default handling.
     * showMouseEffect uses whichever down point came last.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            mX = event.getX();
            mY = event.getY();
        }
        return super.onTouchEvent(event);
    }
}
