package com.lornelia.gamestream.core.widget.viewpagertransformers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Page transformers of the image pagers: each page starts from its plain state, pages off screen
 * are hidden, then the transformer moves the page for its position (-1 left, 0 centre, 1 right).
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(@NonNull View view, float position) {
        onPreTransform(view, position);
        onTransform(view, position);
    }

    protected void onPreTransform(View view, float position) {
        view.setRotationX(0);
        view.setRotationY(0);
        view.setRotation(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setPivotX(0);
        view.setPivotY(0);
        view.setTranslationY(0);
        view.setTranslationX(0);
        view.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
    }
}
