/*
 * Wraps a RequestManager and starts drawable loads as GlideRequest, so callers get the narrowed
 * chain types.
 */
package com.lanvivia.voicemodel.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;

/**
 * 生成 API 的 GlideRequests：由 RequestManager 发起返回 GlideRequest 的请求
 */
public final class GlideRequests {

    private final RequestManager mRequestManager;

    GlideRequests(@NonNull RequestManager requestManager) {
        mRequestManager = requestManager;
    }

    @NonNull
    public GlideRequest<Drawable> load(@Nullable Object model) {
        // asDrawable supplies the base builder, which is rewrapped as a GlideRequest before load
        // sets the model.
        return new GlideRequest<>(Drawable.class, mRequestManager.asDrawable()).load(model);
    }
}
