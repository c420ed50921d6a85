/*
 * Holds two boolean options, use_code and use_vip_server, which are both false at construction,
 * and a product code string that starts null.
 */
package com.fenreren.cloud.bean;

/**
 * 实体类
 */
public class NonMemberBeanNew {
   /**
    * The explicit false initializers match the Java default, and both flags change only through
    * their setters.
    */
   private boolean use_code = false;
   private boolean use_vip_server = false;
   private String product_code;
    public boolean isUse_code() {
        return use_code;
    }

    public void setUse_code(boolean use_code) {
        this.use_code = use_code;
    }

    public boolean isUse_vip_server() {
        return use_vip_server;
    }

    public void setUse_vip_server(boolean use_vip_server) {
        this.use_vip_server = use_vip_server;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }
}
