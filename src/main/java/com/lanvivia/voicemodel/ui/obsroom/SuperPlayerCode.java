package com.lanvivia.voicemodel.ui.obsroom;

/**
 * desc :错误事件
 */
public class SuperPlayerCode {

    /**
     * 网络错误
     */
    public static final int NET_ERROR        = 10001;
    /**
     * URL 为空
     */
    public static final int PLAY_URL_EMPTY   = 20001;
    /**
     * 播放结束
     */
    public static final int LIVE_PLAY_END    = 30001;
    /**
     * 时移失败
     */
    public static final int LIVE_SHIFT_FAIL  = 30002;
}
