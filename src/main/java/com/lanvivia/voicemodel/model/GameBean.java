/*
 * Serializable game descriptor, so it can travel in a Bundle or Intent extra. Most fields have
 * setters, while game_name, cover and is_replay are read-only.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

/**
 * 游戏
 */
public class GameBean implements Serializable {

    /**
     * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
     * removing fields stops earlier serialized instances from deserializing.
     */
    private int productid;
    private String productcode;
    private String name;
    /**
     * Kept separately from name, and only name has a setter.
     */
    private String game_name;
    private String pic_service_main;
    private String service_name;
    private String cover;
    /**
     * An int rather than a boolean.
     */
    private int is_replay;
    /**
     * Defaults to false and is toggled through setCheck.
     */
    private boolean check;

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getProductcode() {
        return productcode;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getPic_service_main() {
        return pic_service_main;
    }

    public void setPic_service_main(String pic_service_main) {
        this.pic_service_main = pic_service_main;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getCover() {
        return cover;
    }

    public int getIs_replay() {
        return is_replay;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
