/*
 * Maps t to 2^(-10t) * sin((t - factor/4) * 2π / factor) + 1: it starts at 0 because sin is -1 at
 * t=0, overshoots, then settles near 1.
 */
package com.lanvivia.voicemodel.widget;

import android.view.animation.Interpolator;

public class SpringScalingInterpolator implements Interpolator {
    private float factor;

    public SpringScalingInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float f) {
        return (float) (Math.pow(2.0d, (double) (-10.0f * f)) * Math.sin((((f - (factor / 4.0f)) * 6.283185307179586d) / factor)) + 1.0d);
    }
}
