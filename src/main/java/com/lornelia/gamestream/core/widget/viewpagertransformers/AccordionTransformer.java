/*
 * Squeezes pages horizontally toward their outer edge as they move away from the centre position.
 */
package com.lornelia.gamestream.core.widget.viewpagertransformers;

import android.view.View;

public class AccordionTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0 ? 0 : view.getWidth());
        view.setScaleX(position < 0 ? 1f + position : 1f - position);
    }
}
