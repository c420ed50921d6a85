/*
 * Describes one keyboard layout shown in a list: its id and name, its game, the share, collect and
 * vote flags, the use and vote counts, author details, layout version and the list category in
 * type. It meets IVKeyboardListBean through getType, which returns type (default 3). isChecked is
 * a local selection flag that no constructor sets. productCode is set only through its setter.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

import java.io.Serializable;

public class KeyboardInfo implements Serializable, IVKeyboardListBean {
    // 当前键盘是否要被删除
    private boolean isChecked = false;

    /**
     * Keyboard id. It stays 0 when the six-argument constructor is used, because that constructor
     * does not set it.
     */
    private int key_id;
    private String key_name;//键盘名称
    private int cate_id;//玩家的游戏ID
    private int is_share;//键盘是否可分享
    private int is_collect;//是否已收藏
    private int is_like;//是否点过赞
    private int is_cai;//是否点过踩
    private int use_num;//被使用次数
    private int zan_num;//赞数量
    private int cai_num;//踩数量
    private String cate_name;//游戏名称
    private String realname;//真实姓名
    private String username;//用户手机号
    private String authorname;//用户昵称
    /**
     * Defaults to 0. Only the full constructor and the setter change it.
     */
    private int keyboard_type = 0;//键盘版本
    /**
     * 当前库类型：
     * 01 本地库  1
     * 02 游戏库  2
     * 03 键盘库  3
     * 04 官推库  4
     * 05 我的收藏  5
     */
    private int type = 3;
    /**
     * Not taken by any constructor.
     */
    private String productCode;

    /**
     * Leaves type at 3 and every other field at 0, false or null.
     */
    public KeyboardInfo() {
    }

    /**
     * Fills only the name, game and author fields. Ids, flags, counts and version stay 0, and type
     * stays 3.
     */
    public KeyboardInfo(String key_name, int cate_id, String cate_name, String username, String authorname, String realname) {
        this.key_name = key_name;
        this.cate_id = cate_id;
        this.cate_name = cate_name;
        this.username = username;
        this.authorname = authorname;
        this.realname = realname;
    }

    /**
     * Sets every field except isChecked and productCode. The type argument replaces the default 3.
     */
    public KeyboardInfo(int key_id, String key_name, int cate_id, int is_share, int is_collect, int is_like, int is_cai, int use_num, int zan_num, int cai_num, String cate_name, String realname, String username, String authorname, int keyboard_type, int type) {
        this.key_id = key_id;
        this.key_name = key_name;
        this.cate_id = cate_id;
        this.is_share = is_share;
        this.is_collect = is_collect;
        this.is_like = is_like;
        this.is_cai = is_cai;
        this.use_num = use_num;
        this.zan_num = zan_num;
        this.cai_num = cai_num;
        this.cate_name = cate_name;
        this.realname = realname;
        this.username = username;
        this.authorname = authorname;
        this.keyboard_type = keyboard_type;
        this.type = type;
    }

    /**
     * Selection flag for deletion. It is not transient, so it is serialized with the other fields.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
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

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    /**
     * Flags are stored as ints and returned unchanged. Nothing here limits them to 0 or 1.
     */
    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getIs_cai() {
        return is_cai;
    }

    public void setIs_cai(int is_cai) {
        this.is_cai = is_cai;
    }

    public int getUse_num() {
        return use_num;
    }

    public void setUse_num(int use_num) {
        this.use_num = use_num;
    }

    /**
     * Counts are plain ints, and the setters accept any value, including negative ones.
     */
    public int getZan_num() {
        return zan_num;
    }

    public void setZan_num(int zan_num) {
        this.zan_num = zan_num;
    }

    public int getCai_num() {
        return cai_num;
    }

    public void setCai_num(int cai_num) {
        this.cai_num = cai_num;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAuthorname() {
        return authorname;
    }

    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }

    public int getKeyboard_type() {
        return keyboard_type;
    }

    public void setKeyboard_type(int keyboard_type) {
        this.keyboard_type = keyboard_type;
    }

    /**
     * The setter accepts any int, not only the five category codes listed on the field.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Exposes the category through IVKeyboardListBean.
     */
    @Override
    public int getType() {
        return type;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
