/*
 * Holds the current chat room's build data and the user record in one lazily created singleton.
 * The room bean is static and created together with the instance, so every setter writes into that
 * one shared ChatRoomBuildBean and data() hands out the same object, letting any caller change it.
 */
package com.lanvivia.voicemodel.utils;

import com.lanvivia.voicemodel.model.ChatRoomBuildBean;
import com.lanvivia.voicemodel.model.UserBean;

public class DataUtils {

    private static ChatRoomBuildBean chatRoomBuildBean;

    private static DataUtils dateUtils;

    private UserBean mUserBean;

    private DataUtils() {
    }

    public static DataUtils INSTANCE() {
        // Creates the instance and the bean together; no lock, so first use is meant for a single
        // thread.
        if (dateUtils == null) {
            dateUtils = new DataUtils();
            chatRoomBuildBean = new ChatRoomBuildBean();
        }
        return dateUtils;
    }

    public void setRoomId(int roomId) {
        chatRoomBuildBean.setRoomId(roomId);
    }

    public void setOwnerId(String ownerId) {
        chatRoomBuildBean.setOwnerId(ownerId);
    }

    public void setOwnerName(String ownerName) {
        chatRoomBuildBean.setOwnerName(ownerName);
    }

    public void setRoomIcon(String roomIcon) {
        chatRoomBuildBean.setRoomIcon(roomIcon);
    }

    public void setGameId(int gameId) {
        chatRoomBuildBean.setGameId(gameId);
    }

    public void setStartGameId(String startGameId) {
        chatRoomBuildBean.setStartGameId(startGameId);
    }

    public void setRoomName(String roomName) {
        chatRoomBuildBean.setRoomName(roomName);
    }

    public void setProductCode(String productCode) {
        chatRoomBuildBean.setProductCode(productCode);
    }

    public void setRoomCover(String roomCover) {
        chatRoomBuildBean.setRoomCover(roomCover);
    }

    public ChatRoomBuildBean data() {
        return chatRoomBuildBean;
    }

    public void setUserBean(UserBean userBean) {
        mUserBean = userBean;
    }

    public UserBean getmUserBean() {
        // With no user set, each call returns a new empty UserBean that is not stored, so changes
        // to it are lost.
        return mUserBean == null ? new UserBean() : mUserBean;
    }

    public void setAudioTag(String audioTag) {
        chatRoomBuildBean.setAudioTag(audioTag);
    }

    public void setSeatType(int seatType) {
        chatRoomBuildBean.setSeatType(seatType);
    }
}
