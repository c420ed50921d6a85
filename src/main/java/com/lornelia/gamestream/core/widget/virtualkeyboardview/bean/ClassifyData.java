package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

import java.io.Serializable;

/**
 * A keyboard category (id and name) of the keyboard API; an entry (type 1) of the category list.
 */
public class ClassifyData implements Serializable, IVKeyboardListBean {
    private int cate_id;
    private String cate_name;

    public int getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    @Override
    public int getType() {
        return 1;
    }
}
