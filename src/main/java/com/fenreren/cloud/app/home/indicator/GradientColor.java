/*
 * Immutable start and end color pair, one gradient that GradientLinearIndicator blends toward the
 * next tab's pair.
 */
package com.fenreren.cloud.app.home.indicator;

/**
 * 指示器的渐变色：起始色与结束色
 */
public class GradientColor {
    private final int mStartColor;
    private final int mEndColor;

    public GradientColor(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
    }

    public int getStartColor() {
        return mStartColor;
    }

    public int getEndColor() {
        return mEndColor;
    }
}
