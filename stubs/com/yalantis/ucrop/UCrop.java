// Stand-in for uCrop's fragment API (not served in the AndroidX version): the crop request (source,
// destination, aspect ratio, maximum size) and the fragment that carries it out.
package com.yalantis.ucrop;

import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";

    private final Bundle options = new Bundle();

    public static UCrop of(Uri source, Uri destination) {
        UCrop u = new UCrop();
        u.options.putParcelable(EXTRA_INPUT_URI, source);
        u.options.putParcelable(EXTRA_OUTPUT_URI, destination);
        return u;
    }

    public UCrop withOptions(Options o) {
        options.putAll(o.bundle);
        return this;
    }

    public UCrop withAspectRatio(float x, float y) {
        options.putFloat(EXTRA_ASPECT_RATIO_X, x);
        options.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        options.putInt(EXTRA_MAX_SIZE_X, width);
        options.putInt(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public UCropFragment getFragment() {
        return UCropFragment.newInstance(new Bundle(options));
    }

    public static class Options {
        final Bundle bundle = new Bundle();

        /**
         * The flag is stored in the options, but this stub's fragment draws no controls, so it
         * changes nothing; in uCrop it hides the bottom control bar.
         */
        public void setHideBottomControls(boolean hide) {
            bundle.putBoolean("com.yalantis.ucrop.HideBottomControls", hide);
        }
    }
}
