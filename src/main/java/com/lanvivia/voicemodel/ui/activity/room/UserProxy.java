/*
 * Holds the viewer's relation to the room owner as flags (fan group membership, following, being
 * the owner, and whether the follow action is enabled) so other room code can read and set them.
 * Only the fan group and follow setters log the new value.
 */
package com.lanvivia.voicemodel.ui.activity.room;

import androidx.lifecycle.LifecycleOwner;

import com.lanvivia.voicemodel.base.VoiceLifecycleObservable;
import com.lanvivia.voicemodel.utils.LogUtil;

public class UserProxy extends VoiceLifecycleObservable {
    private static final String TAG = "UserProxy";

    private boolean mFansGroupMember; //是否是粉丝团
    private boolean mFollowOwner; //是否关注主播
    private boolean mOwner; //是否是主播

    private boolean isClickFollow = true;//是否可以点击关注

    public UserProxy(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public boolean isFansGroupMember() {
        return mFansGroupMember;
    }

    public void setFansGroupMember(boolean fansGroupMember) {
        this.mFansGroupMember = fansGroupMember;
        LogUtil.d1(TAG, "粉丝牌 %b", fansGroupMember);
    }

    public boolean isFollowOwner() {
        return mFollowOwner;
    }

    /**
     * Copies the new follow value into the click-follow flag, so the two stay equal unless
     * setClickFollow is called afterwards.
     */
    public void setFollowOwner(boolean followOwner) {
        this.mFollowOwner = followOwner;
        LogUtil.d1(TAG, "关注 %b", followOwner);
        setClickFollow(followOwner);
    }

    public boolean isOwner() {
        return mOwner;
    }

    public void setOwner(boolean owner) {
        mOwner = owner;
    }

    public boolean isClickFollow() {
        return isClickFollow;
    }

    public void setClickFollow(boolean clickFollow) {
        isClickFollow = clickFollow;
    }
}
