/*
 * Result callbacks for a URL bitmap load; on success both onSuccess variants are called.
 */
package com.lornelia.gamestream.core.loader;

import android.graphics.Bitmap;

public interface IDLImageCallback {
    void onSuccess();

    void onSuccess(String imageUrl, Bitmap loadedImage);

    void onFail(Throwable throwable);
}
