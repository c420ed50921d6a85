/*
 * Holds two lists, banner of BannerModel and chest of ChestModel. Each has a getter and setter, so
 * calling code can replace either list wholesale.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class RoomBannerModel {

    private List<BannerModel> banner;
    private List<ChestModel> chest;

    public List<BannerModel> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerModel> banner) {
        this.banner = banner;
    }

    public List<ChestModel> getChest() {
        return chest;
    }

    public void setChest(List<ChestModel> chest) {
        this.chest = chest;
    }
}
