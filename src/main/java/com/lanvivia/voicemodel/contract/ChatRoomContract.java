/*
 * Declares the chat-room contract as two nested interfaces. Presenter holds the requests: joining
 * a group, fetching a group notice and the mute list, muting a user, preparing a user card and
 * uploading an image. View holds the screen side, with methods that take the matching model types,
 * such as GroupNoticeModel, ForbiddenModel lists and UserCardModel. View also has getters that
 * report screen state, such as admin and muted flags, room type, product code and the message
 * RecyclerView. Message history reaches the View as a list of io.rong.imlib Message objects.
 */
package com.lanvivia.voicemodel.contract;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.AdminModel;
import com.lanvivia.voicemodel.model.ChatRoomCodeModel;
import com.lanvivia.voicemodel.model.ChatRoomModel;
import com.lanvivia.voicemodel.model.ForbiddenModel;
import com.lanvivia.voicemodel.model.GangUpCardModel;
import com.lanvivia.voicemodel.model.GroupNoticeModel;
import com.lanvivia.voicemodel.model.UserCardModel;
import com.lanvivia.voicemodel.model.UserInfoModel;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室契约类
 */
public interface ChatRoomContract {
    /**
     * Because this extends BaseView, every chat-room screen must also implement BaseView's methods
     * alongside the ones below.
     */
    interface View extends BaseView {
        /**
         * 将刷新后的消息设置到控件上
         *
         * @param list 新刷新的消息
         */
        void refreshHistoryResult(List<Message> list);

        /**
         * 显示聊天输入框
         */
        void showEmoticon();

        /**
         * 隐藏聊天输入框
         */
        void hideEmoticon();

        /**
         * 返回聊天输入框显示状态
         *
         * @return true，表示show
         */
        boolean isShowEmoticon();

        /**
         * 拿到view的引用
         *
         * @return view
         */
        android.view.View getRootView();

        /**
         * 添加@好友到View
         *
         * @param nickName 昵称
         */
        void addEmoticon(String nickName, String uuid);

        /**
         * 上传图片结果
         *
         * @param result 结果
         */
        void uploadResult(String result);

        /**
         * Takes the GroupNoticeModel that matches Presenter.getGroupNotice, which is keyed by a
         * group code string.
         */
        void getNoticeResult(GroupNoticeModel noticeModel);

        /**
         * 舰队消息
         */
        void getGangUpCard(List<GangUpCardModel> carModels);

        /**
         * Takes no arguments, unlike starGangUp, which carries group, avatar, user and id details.
         */
        void starSingle();
        /**
         * 星舰提示
         */
        void starGangUp(boolean isMore, int current, String GroupName, String headImg, String userName, String RongYunID);

        /**
         * Returns the room type as a bare int; this contract declares no constants for its values.
         */
        int getRoomType();

        /**
         * 强制刷新表情键盘
         */
        void updateEmo();

        /**
         * 隐藏键盘
         *
         * @param isShow 是否显示键盘
         */
        void setSoftKeyBoard(boolean isShow);

        /**
         * This is one of three withdraw entry points, along with withdrawDialog (takes a
         * ChatRoomModel) and withdrawMsg (takes a message id); this one takes only an id string.
         */
        void OnWithdrawListener(String wid);

        /**
         * 游戏id
         */
        String getUserGameSign();

        /**
         * Takes no arguments and returns nothing, so whatever it sets up must come from the View's
         * own state.
         */
        void setInitChat();

        /**
         * 游戏id
         *
         * @param gameSignModel gameSignModel
         */
        void getGameSignResult(UserInfoModel gameSignModel);
        /***
         *禁言列表
         */

        void setForbiddenList(ArrayList<ForbiddenModel> list);

        /**
         * Hands out the message RecyclerView itself, so a caller can change the list widget
         * directly instead of going through the callbacks.
         */
        RecyclerView getImView();

        /**
         * 当前登录用户角色是否为管理员
         *
         * @return
         */
        boolean getIsAdmin();

        /**
         * Takes the full AdminModel, while getIsAdmin above reports only a boolean.
         */
        void setAdmin(AdminModel adminModel);

        /**
         * Returns the product code as a string; nothing else in this contract takes it as a
         * parameter.
         */
        String getProductCode();
        /**
         * 当前登录用户角色是否为禁言状态
         *
         * @return
         */
        boolean getIsNoTalk();

        /**
         * Mirrors Presenter.setNoTalk, but reports only the user id, user name and an int, not the
         * mute days or reason.
         */
        void setNoTalkResult(String userId, String userName, int no);
        /**
         * 长按消息列表上昵称处理
         */

        void clickUserIcon(ChatRoomModel fullData, Drawable drawable);
        /**
         * 长按消息列表上昵称@处理
         */
        void clickATInfo(String userToken, String userName, String content);

        /**
         * Takes five source and time strings by position (SrcId, SrcName, SrcContent, SrcTime,
         * MsgTime), so swapping two of them still compiles and the wrong values show silently.
         */
        void setReplyMsg(int type, String SrcId, String SrcName, String SrcContent, String SrcTime, String MsgTime, int SrcType, boolean isSys);
        /**
         * 返回举报需要的rongYunid
         */
        String getTrigger();

        /**
         * The parameter is named ryUserID but has type ChatRoomModel, so callers pass the whole
         * message model.
         */
        void withdrawDialog(ChatRoomModel ryUserID);

        /**
         * Takes no data; a successful join is reported only by this call.
         */
        void joinGroupSuccess();

        /**
         * Takes the UserCardModel that matches Presenter.prepareUserCardInfo, which takes a rongId
         * string.
         */
        void showUserCardDialog(UserCardModel userCardModel);
        /**
         * 撤回消息
         */
        void withdrawMsg(String msgId);

        /**
         * Returns the title as a plain string.
         */
        String getTitle();

        /**
         * Takes a ChatRoomCodeModel rather than a bare code string.
         */
        void setGroupCode(ChatRoomCodeModel roomCodeModel);

        /**
         * Returns void, so any answer must arrive another way, for example through isUserManager
         * below.
         */
        void getUserIsManager(String userId);

        /**
         * Takes only a boolean; the user it refers to is the one last passed to getUserIsManager.
         */
        void isUserManager(boolean isManager);
    }

    /**
     * Extends nothing, so an implementation needs only the seven requests below.
     */
    interface Presenter {
        /**
         * 进群接口
         */
        void joinGroup(String id);

        /**
         * 获取舰队信息
         */
        void getGroupNotice(String groupCode);

        /**
         * Takes no group or user argument, unlike the other requests here.
         */
        void initAdim();
        /**
         * 获取禁言列表
         */

        void getNoTalkList(String groupCode);

        /**
         * 获取用户禁言结果
         */
        void setNoTalk(String id, int gloomDay, String Nickname, String gloomReason);
        /**
         * 用户信息小弹窗
         */

        void prepareUserCardInfo(String rongId);

        /**
         * 上传图片到服务器
         *
         * @param path 图片本地路径
         */
        void uploadImg(String path);

    }
}
