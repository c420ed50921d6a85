// Stand-in for uCrop (com.yalantis.ucrop; the served 2.2.0 has no UCropFragment): crops to the aspect ratio, scales to the maximum size, saves a JPEG.
package com.yalantis.ucrop;

public interface UCropFragmentCallback {
    void loadingProgress(boolean showLoader);

    void onCropFinish(UCropFragment.UCropResult result);
}
