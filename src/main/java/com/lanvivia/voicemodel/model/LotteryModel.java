/*
 * Describes one entry with id, name, image, price and a list of Lottery gifts, each holding a name
 * and an image. select is the only field that can be written.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class LotteryModel {

    private int id;
    private String name;
    private String image;
    private int price;
    private boolean select;
    /**
     * gifts stays null when not filled, and a null list and an empty list are different states for
     * any caller iterating it.
     */
    private List<Lottery> gifts;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getPrice() {
        return price;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<Lottery> getGifts() {
        return gifts;
    }

    public static class Lottery {

        private String name;
        private String img_url;

        public String getName() {
            return name;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
