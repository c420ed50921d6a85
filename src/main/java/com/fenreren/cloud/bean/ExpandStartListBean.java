/*
 * Java bean with a getter and a setter for each field of a start check result and its goods list;
 * is_exists keeps its underscore name in both accessors.
 */
package com.fenreren.cloud.bean;

import java.util.List;

/**
 * 游戏可用的扩展（启动前的扩展列表）
 */
public class ExpandStartListBean {
    private int status;
    private String info;
    private String popUpInfo;
    private boolean is_exists;
    /**
     * Null until set; setList stores the given list reference as it is.
     */
    private List<ListBean> list;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }
    public String getPopUpInfo() { return popUpInfo; }
    public void setPopUpInfo(String popUpInfo) { this.popUpInfo = popUpInfo; }
    public boolean getIs_exists() { return is_exists; }
    public void setIs_exists(boolean is_exists) { this.is_exists = is_exists; }
    public List<ListBean> getList() { return list; }
    public void setList(List<ListBean> list) { this.list = list; }

    /**
     * A goods entry whose status and open flags are plain ints that default to 0.
     */
    public static class ListBean {
        private int goods_id;
        private String goods_name;
        private int goods_status;
        private int is_open;
        private int type;

        public int getGoods_id() { return goods_id; }
        public void setGoods_id(int goods_id) { this.goods_id = goods_id; }
        public String getGoods_name() { return goods_name; }
        public void setGoods_name(String goods_name) { this.goods_name = goods_name; }
        public int getGoods_status() { return goods_status; }
        public void setGoods_status(int goods_status) { this.goods_status = goods_status; }
        public int getIs_open() { return is_open; }
        public void setIs_open(int is_open) { this.is_open = is_open; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }

        /**
         * Prints all five fields. For example, ListBean(goods_id=3, goods_name=x, goods_status=1,
         * is_open=0, type=2); a null name prints as null.
         */
        @Override
        public String toString() {
            return "ListBean(goods_id=" + goods_id + ", goods_name=" + goods_name + ", goods_status=" + goods_status
                    + ", is_open=" + is_open + ", type=" + type + ")";
        }
    }
}
