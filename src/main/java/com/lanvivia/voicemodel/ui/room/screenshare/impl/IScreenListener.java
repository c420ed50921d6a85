/*
 * Declares callbacks for screen-share events: preparing the preview, joining the channel, a remote
 * user joining, media projection becoming ready, and the first local or remote video frames.
 */
package com.lanvivia.voicemodel.ui.room.screenshare.impl;

public interface IScreenListener {


    void preparePreview();

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoin(String uid);

    void onMediaProjectReady();

    void onFirstLocalVideoFrame(int width, int height, int elapsed);

    void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed);
}
