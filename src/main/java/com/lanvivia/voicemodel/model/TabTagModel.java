/*
 * Tab tag whose id, name and url are read-only. The select flag is the only mutable state and
 * starts false.
 */
package com.lanvivia.voicemodel.model;

public class TabTagModel {

    private int id;
    private String name;
    private String url;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
