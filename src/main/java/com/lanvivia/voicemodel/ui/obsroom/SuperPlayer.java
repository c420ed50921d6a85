/*
 * Contract for a video player driven by a URL: callers control playback through it, read back the
 * current URL, state and type, and receive events through one registered SuperPlayerObserver.
 */
package com.lanvivia.voicemodel.ui.obsroom;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * <pre>
 *     desc  : SuperPlayer接口声明
 * </pre>
 */
public interface SuperPlayer {

    void play(String url);

    void reStart();

    void pause();

    void resume();

    void stop();

    void destroy();

    void setPlayerView(TXCloudVideoView view);

    void enableHardwareDecode(boolean enable);

    String getPlayURL();

    SuperPlayerDef.PlayerState getPlayerState();

    SuperPlayerDef.PlayerType getPlayerType();

    void setObserver(SuperPlayerObserver ob);
}
