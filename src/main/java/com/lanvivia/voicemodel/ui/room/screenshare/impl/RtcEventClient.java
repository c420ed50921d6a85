/*
 * Implements every IScreenListener callback with an empty body. A subclass or anonymous class can
 * then override only the screen-share events it cares about and ignore the rest.
 */
package com.lanvivia.voicemodel.ui.room.screenshare.impl;

public class RtcEventClient implements IScreenListener {

    @Override
    public void preparePreview() {
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    @Override
    public void onUserJoin(String uid) {

    }

    @Override
    public void onMediaProjectReady() {

    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {

    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {

    }
}
