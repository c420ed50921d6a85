/*
 * Animates ViewPager pages as a stack, or as a scaled slide for any other type. Both use each
 * page's position relative to the current page, where 0 is the current page, -1 is one page left
 * and 1 is one page right.
 */
package com.lanvivia.voicemodel.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 描述：堆叠和平移的PageTransformer
 */
public class CardTransformer implements ViewPager.PageTransformer {
    /**
     * 堆叠
     */
    public static final  int ANIM_TYPE_STACK      = 1;
    private              int mTransformerType     = 0;
    /**
     * Offsets in pixels. mTranslation pulls each page right of centre back by 40 px per page, and
     * mScale shrinks the scale by 60 px of width per page of position.
     */
    private              int mTranslation         = 40;
    private              int mScale               = 60;


    /**
     *
     * @param transformerType 传入使用的效果类型,若都不是该类型,则使用平移效果
     */
    public CardTransformer(int transformerType) {
        mTransformerType = transformerType;
    }


    @Override
    public void transformPage(View view, float position) {

        switch (mTransformerType) {
            case ANIM_TYPE_STACK:
                animStack(view, position);
                break;
            default:
                animTranslation(view, position);
                break;
        }
    }

    /**
     * 堆叠动画效果
     */
    private void animStack(View view, float position) {

        // Example: with width 600 and position 1, myScale is (600-60)/600 = 0.9, giving scales of
        // 0.828 by 0.882. At position 0 the scales are 0.92 by 0.98.
        float myScale = (view.getWidth() - mScale * position) / view.getWidth();
        view.setScaleX(myScale * 0.92f);
        view.setScaleY(myScale * 0.98f);
        if (position <= 0) {
            view.setTranslationX((view.getWidth() / 3f) * position);
            view.setClickable(true);
        } else if (position > 0) {
            // Pages to the right move left by nearly a full width; at width 600 and position 1 the
            // shift is -600+40 = -560, which piles them behind the current page. Only pages at or
            // left of centre stay clickable.
            view.setTranslationX(-view.getWidth() * position + mTranslation * position);
            view.setClickable(false);
        }

    }

    /**
     * 平移动画效果
     */
    private void animTranslation(View view, float position) {

        float mScaleT = (view.getWidth() - mScale * position) / view.getWidth();
        // Pages more than one position away get a fixed 0.9 scale and cannot be clicked.
        if (position < -1 || position > 1) {
            view.setClickable(false);
            view.setScaleX(0.9f);
            view.setScaleY(0.9f);
        } else {
            view.setClickable(true);
            view.setScaleX(mScaleT * 0.93f);
            view.setScaleY(mScaleT * 1f);
        }
    }
}
