/*
 * Bundles a user's profile, gang-up cards and gift wall into one object. The constructor takes the
 * card list before the gift wall and stores the list reference it is given, so later changes to
 * that list show through getCardsList.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class UserCardModel {

    private UserInfoModel userInfoModel;
    private GiftWallModel giftInfo;
    private List<GangUpCardModel> cardsList;

    public UserCardModel(UserInfoModel userInfoModel, List<GangUpCardModel> cardsList,GiftWallModel giftInfo) {
        this.userInfoModel = userInfoModel;
        this.cardsList = cardsList;
        this.giftInfo = giftInfo;
    }

    public UserInfoModel getUserInfoModel() {
        return userInfoModel;
    }

    public void setUserInfoModel(UserInfoModel userInfoModel) {
        this.userInfoModel = userInfoModel;
    }

    public List<GangUpCardModel> getCardsList() {
        return cardsList;
    }

    public void setCardsList(List<GangUpCardModel> cardsList) {
        this.cardsList = cardsList;
    }

    public GiftWallModel getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftWallModel giftInfo) {
        this.giftInfo = giftInfo;
    }
}
