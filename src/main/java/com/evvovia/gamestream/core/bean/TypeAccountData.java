/*
 * Generic envelope that pairs a type code, a start mode and a background string with a payload of
 * any type. Every instance also carries the constant version field 2.
 */
package com.evvovia.gamestream.core.bean;

/**
 * 综合账号
 */
public class TypeAccountData<T> implements INoProguard {

    //接口版本号
    private final int version = 2;

    /**
     * The initial values (1 here, empty string for deskbg) are always replaced, because the
     * four-argument constructor is the only one.
     */
    private int type = 1;

    private int startmode;

    /**
     * 壁纸背景
     */
    private String deskbg = "";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStartmode() {
        return startmode;
    }

    public void setStartmode(int startmode) {
        this.startmode = startmode;
    }

    public String getDeskbg() {
        return deskbg;
    }

    public void setDeskbg(String deskbg) {
        this.deskbg = deskbg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    private T data;

    /**
     * data can be any type. ConnectionHelper passes an account list, a single account, or an empty
     * string.
     */
    public TypeAccountData(int type, int startmode, String deskbg, T data){
        this.type = type;
        this.startmode = startmode;
        this.deskbg = deskbg;
        this.data = data;
    }
}
