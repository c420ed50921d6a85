/*
 * ViewPager page transformer that stacks pages like a deck of cards. It sorts each page into one
 * of four bands by position: below -1, -1 to 0, 0 to 1, and above 1. In each band it sets a
 * vertical scale between 0.8 and 1 and a Z order from 0 to 3, so the centred page draws on top.
 * The horizontal offset is (transX + tempSclX) times the page width. The band formulas meet at
 * their edges, so pages move smoothly across them.
 */
package com.fenreren.cloud.components;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CardTransformer implements ViewPager.PageTransformer {
    /**
     * Used only for 0 < position <= 0.45. At 0.45 it gives 0.45 * 0.038 * 2 / 0.45 = 0.076, the
     * same offset the next band starts with.
     */
    private static final float TRANS_X = 0.038F;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        // This default applies to the band below -1 and to the -1 to -0.55 range.
        float transX = 0.962F;
        float tempSclX = 0f;
        if (position < -1) {
            // Position -1 gives an offset of 0.962. Position -2 gives 0.962 + 1.076 = 2.038.
            tempSclX = Math.abs(position + 1) * 1.076F;
            setScaleY(page, 0.8f);

            // pages far to the left go behind the others
            if (position < -1.3) {
                page.setTranslationZ(0);
            } else {
                page.setTranslationZ(1);
            }
        } else if (position <= 0f) { // -1 <= position <= 0
            // Position -1 gives a scale of 0.8, position 0 gives 1.
            setScaleY(page, 1 - Math.abs(position) * 0.2f); // 0.8 -- 1

            // Just above -0.55 the offset is 0. In the else branch at -0.55, tempSclX is -0.95,
            // giving 0.962 - 0.95 = 0.012. At -1 it gives 0.962, which matches the band below.
            if (position > -0.55) {
                page.setTranslationZ(3);
                transX = 0;
            } else {
                tempSclX = (position + 1) * -0.95F / 0.45f;
                page.setTranslationZ(2);
            }
        } else if (position <= 1) { // 0 < position <= 1
            setScaleY(page, 0.8f + Math.abs(1 - position) * 0.2f);  // 0.8f -- 1

            if (position > 0.45) {
                transX = 0.076F;
                // At position 1 this gives 0.076 + (0.45 - 1) * 1.038 / 0.55 = -0.962, which
                // matches the start of the band above 1.
                tempSclX = (0.45f - position) * 1.038F / 0.55F;
                page.setTranslationZ(2);
            } else {
                page.setTranslationZ(3);
                tempSclX = position * TRANS_X * 2 / 0.45f;
                transX = 0;
            }
        } else { // position > 1
            transX = -0.962F;
            // Position 2 gives -0.962 - 1.076 = -2.038.
            tempSclX = (position - 1) * -1.076F;
            setScaleY(page, 0.8f);

            // pages far to the right go behind the others
            if (position > 1.3) {
                page.setTranslationZ(0);
            } else {
                page.setTranslationZ(1);
            }
        }
        // A page at position 1 would normally sit one full width to the right. An offset of -0.962
        // pulls it back so only 3.8% of its width shows beside the current page, and the same
        // happens at position -1 on the left.
        page.setTranslationX((transX + tempSclX) * pageWidth);
    }

    private void setScaleY(View view, float scaleY) {
        view.setScaleY(scaleY);
        // Example: scale 0.8 on a page 1000 high moves it down 100. With the default centred
        // pivot, this keeps the bottom edge where it was.
        float dis = (1 - scaleY) / 2f;
        float trans = view.getHeight() * dis;
        view.setTranslationY(trans);

    }
}
