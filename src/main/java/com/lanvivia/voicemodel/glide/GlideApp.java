package com.lanvivia.voicemodel.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * 语音模块的 Glide 入口，与 Glide 生成 API 的 GlideApp 用法相同：GlideApp.with(context).load(..)
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return new GlideRequests(Glide.with(context));
    }
}
