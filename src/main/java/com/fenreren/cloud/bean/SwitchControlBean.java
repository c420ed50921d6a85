/*
 * Groups several on/off switches, the commentBtnType code and a ShareData object into one mutable
 * holder. Every boolean reads false and commentBtnType reads 0 until set, so an unset instance
 * reports each switch off and the comment code as 0.
 */
package com.fenreren.cloud.bean;

import com.lornelia.gamestream.core.bean.ShareData;
import com.fenreren.cloud.util.INoProGuard;

/**
 * "fastStartGame": true, // 快速开始游戏开关
 * "commentBtnType": 1, // 评论按钮 0 不显示 1 显示 2 跳WAP
 * "touchModelStatus": true //触控模式切换开关
 */
public class SwitchControlBean implements INoProGuard {

    private boolean fastStartGame;
    /**
     * An int code rather than a boolean; the setter does no range check, so values outside those
     * listed in the class comment are stored unchanged.
     */
    private int commentBtnType;
    private boolean touchModelStatus;
    private boolean gameRepair;
    /**
     * Null until setShareData runs, so callers must check before use.
     */
    private ShareData shareData;
    //limited time coupon switch
    private boolean overtimeCoupon;

    public boolean isFastStartGame() {
        return fastStartGame;
    }

    public void setFastStartGame(boolean fastStartGame) {
        this.fastStartGame = fastStartGame;
    }

    public int getCommentBtnType() {
        return commentBtnType;
    }

    public void setCommentBtnType(int commentBtnType) {
        this.commentBtnType = commentBtnType;
    }

    public boolean isTouchModelStatus() {
        return touchModelStatus;
    }

    public void setTouchModelStatus(boolean touchModelStatus) {
        this.touchModelStatus = touchModelStatus;
    }

    public boolean isGameRepair() {
        return gameRepair;
    }

    public void setGameRepair(boolean gameRepair) {
        this.gameRepair = gameRepair;
    }

    public ShareData getShareData() {
        return shareData;
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    public boolean isOvertimeCoupon() {
        return overtimeCoupon;
    }

    public void setOvertimeCoupon(boolean overtimeCoupon) {
        this.overtimeCoupon = overtimeCoupon;
    }
}
