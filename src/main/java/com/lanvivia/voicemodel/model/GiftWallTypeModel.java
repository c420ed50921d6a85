/*
 * Groups a list of GiftTypeInfo entries under an id and image, alongside two counts kept as
 * separate integers. Nothing here ties has_gift_num or category_gift_num to the size of gifts, so
 * they can differ.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class GiftWallTypeModel {

    private int id;
    private String img_url;
    private int category_gift_num;
    private int has_gift_num;
    private List<GiftTypeInfo> gifts;

    public int getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getCategory_gift_num() {
        return category_gift_num;
    }

    public int getHas_gift_num() {
        return has_gift_num;
    }

    public List<GiftTypeInfo> getGifts() {
        return gifts;
    }
}
