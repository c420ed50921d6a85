package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * A special entry at the top of the official keyboard list: 1 the text keyboard, 2 the users' uploads.
 */
public class VKSpecialData implements IVKeyboardListBean {
    private final int specialType;
    private final String name;
    private String tips;

    public VKSpecialData(int specialType, String name, String tips) {
        this.specialType = specialType;
        this.name = name;
        this.tips = tips;
    }

    public int getSpecialType() {
        return specialType;
    }

    public String getName() {
        return name;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public int getType() {
        return 4;
    }
}
