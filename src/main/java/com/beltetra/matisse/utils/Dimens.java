package com.beltetra.matisse.utils;

import com.beltetra.matisse.R;

/** px[n] is the dimen resource pxN (n design pixels of a 750-pixel-wide design, n/2 dp). */
public class Dimens {
    public static final int MAX = 750;
    public static final int[] px = new int[MAX + 1];

    static {
        for (int i = 0; i <= MAX; i++) {
            try {
                px[i] = R.dimen.class.getField("px" + i).getInt(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("missing dimen px" + i, e);
            }
        }
    }
}
