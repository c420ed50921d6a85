/*
 * Bundles what is shown for one user on a seat: the seat, the user's bean and info model, role
 * flags, follow state, a gift wall, a card list, and flags for which seat controls to offer.
 * Nothing is computed here; every value arrives through a constructor or a setter and is read back
 * unchanged. The two-argument constructor sets only the user bean and info model, so every other
 * field stays null, false or 0 until set. The five-argument constructor also fills the card list,
 * the manager flag and the gift wall.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class MicUserInfoResultModel {

    /**
     * 麦位信息
     */
    private SeatBean seatBean;

    /**
     * Held alongside mInfoModel; the two are set separately, and nothing here keeps them
     * consistent.
     */
    private UserBean mUserBean;

    /**
     * 用户信息
     */
    private UserInfoModel mInfoModel;
    /**
     * 是否是管理员
     */
    private boolean userIsManager = false;
    /**
     * 我是否是房主
     */
    private boolean mineIsOwner = false;

    private List<GangUpCardModel> gangUpList;

    private GiftWallModel giftInfo;

    public GiftWallModel getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftWallModel giftInfo) {
        this.giftInfo = giftInfo;
    }

    private boolean mPersonRoomSeatOne;   //个人房间麦位1
    /**
     * 是否是房主
     */
    private boolean owner;

    private String fanName;

    private boolean fromFanGroup;


    /**
     * Defaults to 0 when setSeatIndex is never called, so an unset index reads the same as index
     * 0.
     */
    private int seatIndex;
    /**
     * Kept as an int, apart from the boolean showMute flag; the two are not linked here.
     */
    private int mute;
    private boolean follow;
    /**
     * 禁麦
     */
    private boolean showMute;
    /**
     * 下麦
     */
    private boolean showDownMic;
    /**
     * 锁麦
     */
    private boolean showLock;

    /**
     * Read by isAi() and written by setAi(), whose names drop the field's is prefix.
     */
    private boolean isAi;
    /**
     * This counter and robotFanNum have no range check, so any int, including a negative one, is
     * stored as given.
     */
    private int robotAttentionNum;
    private int robotFanNum;

    public boolean isPersonRoomSeatOne() {
        return mPersonRoomSeatOne;
    }

    /**
     * Returns this so calls can be chained, unlike the other setters in this class, which return
     * void.
     */
    public MicUserInfoResultModel setPersonRoomSeatOne(boolean mPersonRoomSeatOne) {
        this.mPersonRoomSeatOne = mPersonRoomSeatOne;
        return this;
    }

    public MicUserInfoResultModel(UserBean mUserBean, UserInfoModel mInfoModel) {
        this.mUserBean = mUserBean;
        this.mInfoModel = mInfoModel;
    }

    /**
     * Stores the passed list reference as it is, so later changes to that list show through
     * getGangUpList.
     */
    public MicUserInfoResultModel(UserBean mUserBean, UserInfoModel mInfoModel, List<GangUpCardModel> gangUpList, boolean userIsManager, GiftWallModel giftInfo) {
        this.mUserBean = mUserBean;
        this.mInfoModel = mInfoModel;
        this.gangUpList = gangUpList;
        this.userIsManager = userIsManager;
        this.giftInfo = giftInfo;
    }

    /**
     * Separate from isMineIsOwner; this flag and mineIsOwner are set independently and both start
     * false.
     */
    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public String getFanName() {
        return fanName;
    }

    public void setFanName(String fanName) {
        this.fanName = fanName;
    }

    public boolean isFromFanGroup() {
        return fromFanGroup;
    }

    public void setFromFanGroup(boolean fromFanGroup) {
        this.fromFanGroup = fromFanGroup;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public SeatBean getSeatBean() {
        return seatBean;
    }

    public void setSeatBean(SeatBean seatBean) {
        this.seatBean = seatBean;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isShowMute() {
        return showMute;
    }

    public void setShowMute(boolean showMute) {
        this.showMute = showMute;
    }

    public boolean isShowDownMic() {
        return showDownMic;
    }

    public void setShowDownMic(boolean showDownMic) {
        this.showDownMic = showDownMic;
    }

    public boolean isShowLock() {
        return showLock;
    }

    public void setShowLock(boolean showLock) {
        this.showLock = showLock;
    }

    public boolean isAi() {
        return isAi;
    }

    public void setAi(boolean ai) {
        isAi = ai;
    }

    public int getRobotAttentionNum() {
        return robotAttentionNum;
    }

    public void setRobotAttentionNum(int robotAttentionNum) {
        this.robotAttentionNum = robotAttentionNum;
    }

    public int getRobotFanNum() {
        return robotFanNum;
    }

    public void setRobotFanNum(int robotFanNum) {
        this.robotFanNum = robotFanNum;
    }

    public UserBean getUserBean() {
        return mUserBean;
    }

    public void setUserBean(UserBean mUserBean) {
        this.mUserBean = mUserBean;
    }

    public UserInfoModel getInfoModel() {
        return mInfoModel;
    }

    /**
     * userIsManager has no setter, so it is true only when the five-argument constructor was
     * passed true; otherwise it stays false.
     */
    public boolean isUserIsManager() {
        return userIsManager;
    }

    public boolean isMineIsOwner() {
        return mineIsOwner;
    }

    public void setMineIsOwner(boolean mineIsOwner) {
        this.mineIsOwner = mineIsOwner;
    }

    public void setInfoModel(UserInfoModel mInfoModel) {
        this.mInfoModel = mInfoModel;
    }



    public List<GangUpCardModel> getGangUpList() {
        return gangUpList;
    }

    public void setGangUpList(List<GangUpCardModel> gangUpList) {
        this.gangUpList = gangUpList;
    }
}
