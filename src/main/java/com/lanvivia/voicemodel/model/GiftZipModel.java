/*
 * Bundles four separately typed gift results into one object: a gift domain, a pack gift domain, a
 * lottery list and a mystery box list, all filled by the single constructor in one call.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

/**
 * 礼物Model
 */
public class GiftZipModel {

    private GiftDomain       mGiftDomain;
    private PackGiftDomain   mPackGiftDomain;
    private List<LotteryModel> lotteryDomain;
    private List<GiftDomain.GiftInfo> mMysteryBox;

    /**
     * Any argument may be null; nothing here checks, so each getter can return null.
     */
    public GiftZipModel(GiftDomain mGiftDomain, PackGiftDomain mPackGiftDomain,
                        List<LotteryModel> lotteryDomain,
                        List<GiftDomain.GiftInfo> mMysteryBox) {
        this.mGiftDomain = mGiftDomain;
        this.mPackGiftDomain = mPackGiftDomain;
        this.lotteryDomain = lotteryDomain;
        this.mMysteryBox = mMysteryBox;
    }

    public GiftDomain getGiftDomain() {
        return mGiftDomain;
    }

    public void setGiftDomain(GiftDomain mGiftDomain) {
        this.mGiftDomain = mGiftDomain;
    }

    public PackGiftDomain getPackGiftDomain() {
        return mPackGiftDomain;
    }

    public void setPackGiftDomain(PackGiftDomain mPackGiftDomain) {
        this.mPackGiftDomain = mPackGiftDomain;
    }

    public List<LotteryModel> getLotteryDomain() {
        return lotteryDomain;
    }

    public void setLotteryDomain(List<LotteryModel> lotteryDomain) {
        this.lotteryDomain = lotteryDomain;
    }

    public List<GiftDomain.GiftInfo> getMysteryBox() {
        return mMysteryBox;
    }

    /**
     * Unlike the other setters, this returns the same instance, so it can be chained after
     * construction.
     */
    public GiftZipModel setMysteryBox(List<GiftDomain.GiftInfo> mysteryBox) {
        mMysteryBox = mysteryBox;
        return this;
    }

}
