/*
 * Carries one stored keyboard layout: its id, name, game resolution, layout version and two
 * strings with the key and line data. The getters of openFrom, key_info and line_info never return
 * null. openFrom is also stored as "" when set to null or empty, while key_info and line_info are
 * turned into "" only when read.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class KeysInfo implements Serializable {
    private int key_id;//游戏id
    private String key_name;//游戏名称
    private int width;//游戏分辨率宽
    private int height;//游戏分辨率高
    /**
     * Defaults to 0 unless the full constructor or the setter changes it.
     */
    private int keyboard_type = 0;//键盘版本
    /**
     * Starts as "", and the setter stores "" for null or empty input.
     */
    private String openFrom = "";
    /**
     * Raw text returned by getKey_info. This class does not parse it.
     */
    private String key_info;//键盘 key的数组
    private String line_info;//按键线 数组

    public KeysInfo() {
    }

    /**
     * Sets every field except openFrom, which keeps "".
     */
    public KeysInfo(int key_id, String key_name, int width, int height, int keyboard_type, String key_info, String line_info) {
        this.key_id = key_id;
        this.key_name = key_name;
        this.width = width;
        this.height = height;
        this.keyboard_type = keyboard_type;
        this.key_info = key_info;
        this.line_info = line_info;
    }

    /**
     * Sets only the name and resolution. Id and version stay 0, and both data strings stay null
     * until set, though their getters return "".
     */
    public KeysInfo(String key_name, int width, int height) {
        this.key_name = key_name;
        this.width = width;
        this.height = height;
    }

    public String getOpenFrom() {
        return TextUtils.isEmpty(openFrom) ? "" : openFrom;
    }

    public void setOpenFrom(String openFrom) {
        this.openFrom = TextUtils.isEmpty(openFrom) ? "" : openFrom;
    }

    public int getKey_id() {
        return key_id;
    }

    public void setKey_id(int key_id) {
        this.key_id = key_id;
    }

    public String getKey_name() {
        return key_name;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getKeyboard_type() {
        return keyboard_type;
    }

    public void setKeyboard_type(int keyboard_type) {
        this.keyboard_type = keyboard_type;
    }

    public String getKey_info() {
        return TextUtils.isEmpty(key_info) ? "" : key_info;
    }

    public String getLine_info() {
        return TextUtils.isEmpty(line_info)?"":line_info;
    }

    public void setKey_info(String key_info) {
        this.key_info = key_info;
    }

    public void setLine_info(String line_info) {
        this.line_info = line_info;
    }
}
