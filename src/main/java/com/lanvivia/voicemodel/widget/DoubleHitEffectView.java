/*
 * Plays a gift combo effect, one per target point: a gift icon with a hidden "x" and digit row
 * starts at the sender's point. It grows, then shrinks while sliding toward the target; after that
 * the count row appears and pops before the group's children are cleared. The drawable is loaded
 * through GlideUtil and cached in mResource, so later calls reuse it without loading. Each effect
 * builds its own LinearLayout inside this RelativeLayout, positioned by margins.
 */
package com.lanvivia.voicemodel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.utils.GiftAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.List;

public class DoubleHitEffectView extends RelativeLayout {

    private Context mContext;

    /**
     * Cached after the first successful load; while it is null, every point in a call starts its
     * own load request.
     */
    public Drawable mResource;
    private int size = ScreenUtil.dp2px(55);
    /**
     * Extra lift so the slide ends this far above the target point.
     */
    private int sumHeight = ScreenUtil.dp2px(13);

    public DoubleHitEffectView(Context context) {
        super(context);
        mContext = context;
    }

    public void showDoubleHitEffect(String url, final int frequency, List<int[]> points, final int[] own_points) {

        // The loop's local size shadows the icon-size field only inside this loop; null points are
        // skipped.
        for (int i = 0, size = points.size(); i < size; i++) {
            final int[] location = points.get(i);

            if (location == null) {
                continue;
            }

            if (mResource != null) {
                results(location, own_points, frequency, mResource);
            } else {
                GlideUtil.loadImg(mContext, url, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        // Returning false leaves failure handling to Glide, and no effect is built
                        // for that point.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        mResource = resource;
                        App.execute(() -> results(location, own_points, frequency, resource));
                        // Returning false lets Glide still deliver the drawable to its target as
                        // usual.
                        return false;
                    }
                });
            }

        }
    }

    private void results(int[] location, int[] own_points, int frequency, Drawable resource) {
        int mX = location[0];
        int mX2 = own_points[0];

        int mY = location[1];
        int mY2 = own_points[1];

        // Offset from start to target, e.g. target (300, 120) and start (100, 400) give moveX 200
        // and moveY -280.
        int moveX = mX - mX2;
        int moveY = mY - mY2;

        final LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The start point is used as margins, so it is read as an offset inside this layout.
        layoutParams.leftMargin = own_points[0];
        layoutParams.topMargin = own_points[1];
        root.setLayoutParams(layoutParams);
        addView(root);

        LinearLayout xll = new LinearLayout(mContext);
        xll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The count row stays hidden until the slide ends.
        xll.setVisibility(GONE);
        root.addView(xll);

        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.mipmap.num_x);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ScreenUtil.dp2px(10), ScreenUtil.dp2px(10));
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(layoutParams1);
        xll.addView(imageView);

        String stringNum = String.valueOf(frequency);
        char[] chars = stringNum.toCharArray();
        for (int j = 0, length = stringNum.length(); j < length; j++) {
            // Each decimal digit of frequency indexes giftNums, e.g. 25 adds the images for 2 then
            // 5, so giftNums needs entries for 0 to 9.
            int demoInt = Integer.parseInt(chars[j] + "");
            ImageView num = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dp2px(14), ScreenUtil.dp2px(13));
            num.setLayoutParams(params);
            num.setImageResource(GiftAnimManager.giftNums[demoInt]);
            xll.addView(num);
        }

        ImageView giftIconIv = new ImageView(mContext);
        LinearLayout.LayoutParams gifyIconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        gifyIconParams.height = size;
        gifyIconParams.width = size;
        gifyIconParams.gravity = Gravity.CENTER_VERTICAL;
        giftIconIv.setLayoutParams(gifyIconParams);
        giftIconIv.setImageDrawable(resource);
        giftIconIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(giftIconIv);


        // With false, each child keeps its own interpolator. For the first 500 ms only the spring
        // grow toward 1.6 runs; from 500 to 1000 ms the shrink to half multiplies with it while
        // the linear slide runs.
        AnimationSet animationSet = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1F, 1.6F, 1F, 1.6F,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setInterpolator(new SpringScalingInterpolator(0.6f));

        ScaleAnimation disAnimation = new ScaleAnimation(1F, 0.5F, 1F, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        disAnimation.setStartOffset(500);
        disAnimation.setDuration(500);

        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, moveX,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, moveY - sumHeight);

        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(500);
        translateAnimation.setStartOffset(500);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The count row is shown when the slide ends, then scaled from 1 to 1.4 over 500
                // ms.
                xll.setVisibility(VISIBLE);
                startAinSum(xll, root);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationSet.reset();
        // fillAfter keeps the group at its end position and scale, since view animations do not
        // move the real layout.
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(disAnimation);
        animationSet.addAnimation(translateAnimation);

        root.startAnimation(animationSet);
    }

    private void startAinSum(LinearLayout num, LinearLayout rootll) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(num, "scaleX", 1, 1.4f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(num, "scaleY", 1, 1.4f);

        animatorSet.setDuration(500);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clears the group's children once the count has popped; the emptied group itself
                // stays in this layout.
                rootll.removeAllViews();
            }
        });
        animatorSet.start();
    }
}
