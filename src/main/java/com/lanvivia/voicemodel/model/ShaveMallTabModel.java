/*
 * Mutable tab entry with a name, a number kept as a string, and a select flag; each field has both
 * a getter and a setter.
 */
package com.lanvivia.voicemodel.model;

public class ShaveMallTabModel {

    private String name;
    private String number;
    /**
     * Starts as false until setSelect is called.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
