package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

import com.lornelia.dlbaselib.recyclerview.entity.MultiItemEntity;

/**
 * A row of the keyboard list: its view type and the entry it shows.
 */
public class VKeyboardMulitBean implements MultiItemEntity {
    private final int itemType;
    private final IVKeyboardListBean data;

    public VKeyboardMulitBean(int itemType, IVKeyboardListBean data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public IVKeyboardListBean getData() {
        return data;
    }
}
