/*
 * Text option with a name and a select flag; both can be changed, and select starts false.
 */
package com.lanvivia.voicemodel.model;

public class TxTStrModel {

    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
