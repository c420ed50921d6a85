package com.lanvivia.voicemodel.ui.obsroom;

/**
 * <pre>
 *     desc  : 超级播放器SuperPlayer定义管理类
 * </pre>
 */
public class SuperPlayerDef {



    /**
     * 播放器类型
     */
    public enum PlayerType {
        /**
         * 点播
         */
        VOD,
        /**
         * 直播
         */
        LIVE,
        /**
         * 时移直播
         */
        LIVE_SHIFT
    }


    /**
     * 播放状态
     */
    public enum PlayerState {
        /**
         * 播放中
         */
        PLAYING,
        /**
         * 暂停
         */
        PAUSE,
        /**
         * 加载中
         */
        LOADING,
        /**
         * 播放结束
         */
        END,
        /**
         * 开始连接
         */
        CONNECT,

    }

}
