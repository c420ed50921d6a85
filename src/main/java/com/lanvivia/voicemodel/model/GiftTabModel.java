/*
 * Holds one mutable selected flag, which stays false until setSelect changes it.
 */
package com.lanvivia.voicemodel.model;

public class GiftTabModel {

    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
