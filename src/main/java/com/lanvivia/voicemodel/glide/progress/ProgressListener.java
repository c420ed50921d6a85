/*
 * Abstract callback that subclasses implement to receive progress, total and a completion flag.
 */
package com.lanvivia.voicemodel.glide.progress;

/**
 * 监听文件 下载/上传 进度
 */
public abstract class ProgressListener {

    public abstract void onProgress(long progress, long total, boolean done);

    @Override
    public int hashCode() {
        // Every instance reports hash code 0, while equals stays identity-based.
        return 0;
    }

}
