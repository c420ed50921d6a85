/*
 * Serializable holder for one floating-menu entry: a numeric id matched against ItemsID, a display
 * label and a drawable resource id, each set and read through plain accessors.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.bean;

import java.io.Serializable;

public class HomePageItem implements Serializable {
    private int id;
    String mText;
    private int resId;

    public void setId(int id) {
        this.id = id;
    }

    public void setString(String s) {
        mText = s;
    }

    public int getId() {
        return id;
    }

    public String getString() {
        return mText;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
