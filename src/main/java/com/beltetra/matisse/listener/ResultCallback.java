package com.beltetra.matisse.listener;

import com.beltetra.matisse.internal.model.Image;

import java.util.List;

/** Gets the images the user picked (and cropped, when asked). */
public interface ResultCallback {
    void onResult(List<Image> result);
}
