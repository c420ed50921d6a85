/*
 * Abstract base for chat-room screens that holds room and user state shared by subclasses and
 * answers two ChatRoomContract.View callbacks from that state. The lifecycle overrides only hand
 * off to BaseFragment, so subclasses can extend them. getIsNoTalk reports the mute flag and
 * setSoftKeyBoard records the keyboard flag, and neither has other side effects.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.lanvivia.voicemodel.base.BaseFragment;
import com.lanvivia.voicemodel.contract.ChatRoomContract;
import com.lanvivia.voicemodel.presenter.ChatRoomPresenter;

/**
 * <pre>
 *     desc   : 聊天室基类，提供公共方法
 * </pre>
 */
public abstract class BaseChatRoomFragment extends BaseFragment<ChatRoomPresenter> implements ChatRoomContract.View {

    /**
     * 游戏id
     */
    public int mGameId;
    /**
     * Not read within this class.
     */
    protected String mProductCode;
    protected String targetId;
    /**移动位置
     *
     */
    protected float tranY;
    /**
     * 是否是管理员
     */
    public boolean isAdmin = false;
    /**
     * 是否被禁言
     */
    protected boolean isNoTalk = false;
    /**
     * 是否第一次加入房间
     */
    protected boolean isFirstJoin = true;
    /**
     * 是否显示键盘
     */
    protected boolean isShowKeyBoard = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCcoode, String[] permissions, int[] grantRedisults) {
        super.onRequestPermissionsResult(requestCcoode, permissions, grantRedisults);
    }

    /**
     * 获取是否被禁言的状态
     *
     * @return true 被禁言
     */
    @Override
    public boolean getIsNoTalk() {
        // Returns the stored flag as is. This class never changes it, so it stays false until a
        // subclass sets it.
        return isNoTalk;
    }

    /**
     * 显示键盘
     *
     * @param isShowKeyBoard 是否显示软键盘
     */
    @Override
    public void setSoftKeyBoard(boolean isShowKeyBoard) {
        // Only records the flag. No view is shown or hidden here, so acting on it is left to code
        // that reads isShowKeyBoard.
        this.isShowKeyBoard = isShowKeyBoard;
    }

}
