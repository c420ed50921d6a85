// Stand-in for uCrop's fragment API (not served in the AndroidX version): what the host activity is told.
package com.yalantis.ucrop;

public interface UCropFragmentCallback {
    void loadingProgress(boolean showLoader);
    void onCropFinish(UCropFragment.UCropResult result);
}
