/*
 * Single-method callback that is invoked when an animation has ended.
 */
package com.lanvivia.voicemodel.ui.activity.room.fragment;

public interface IAnimationEndCallback {
    void animationEnd();
}
