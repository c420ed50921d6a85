/*
 * Pairs an int uri with a name and a selected flag. The two-argument constructor leaves select
 * false.
 */
package com.fenreren.cloud.bean;

public class SelectGameThemeBean {

    private int uri;
    /**
     * Final and set once by either constructor. The class offers no getter for it.
     */
    private final String name;
    private boolean select;

    public SelectGameThemeBean(int uri, String name) {
        this.uri = uri;
        this.name = name;
    }

    public SelectGameThemeBean(int uri, String name, boolean select) {
        this.uri = uri;
        this.name = name;
        this.select = select;
    }

    public int getUri() {
        return uri;
    }

    public void setUri(int uri) {
        this.uri = uri;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
