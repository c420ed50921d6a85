/*
 * Describes one feature entry with ten String fields covering name, number, service id, click
 * type, jump link, icon image, icon type, module name, tag image and icon rule. Every member is a
 * plain getter or setter, and no value is parsed, defaulted or validated, so unset fields stay
 * null.
 */
package com.fenreren.cloud.bean;

public class MineFeatureBean {
    private String feat_name;
    /**
     * feat_num is held as a String, so a reader needing a number must parse it and handle null or
     * non-numeric text itself.
     */
    private String feat_num;
    private String service_id;
    private String click_type;
    private String jump_link;
    private String icon_image;
    private String icon_type;
    /**
     * moduleName is the only camelCase field among the snake_case ones, and its accessors follow
     * the same spelling.
     */
    private String moduleName;
    private String icon_tag_image;
    private String icon_rule;

    public String getFeat_name() {
        return feat_name;
    }

    public void setFeat_name(String feat_name) {
        this.feat_name = feat_name;
    }

    public String getFeat_num() {
        return feat_num;
    }

    public void setFeat_num(String feat_num) {
        this.feat_num = feat_num;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getClick_type() {
        return click_type;
    }

    public void setClick_type(String click_type) {
        this.click_type = click_type;
    }

    public String getJump_link() {
        return jump_link;
    }

    public void setJump_link(String jump_link) {
        this.jump_link = jump_link;
    }

    public String getIcon_image() {
        return icon_image;
    }

    public void setIcon_image(String icon_image) {
        this.icon_image = icon_image;
    }

    public String getIcon_type() {
        return icon_type;
    }

    public void setIcon_type(String icon_type) {
        this.icon_type = icon_type;
    }

    public String getIcon_rule() {
        return icon_rule;
    }

    public void setIcon_rule(String icon_rule) {
        this.icon_rule = icon_rule;
    }

    public String getIcon_tag_image() {
        return icon_tag_image;
    }

    public void setIcon_tag_image(String icon_tag_image) {
        this.icon_tag_image = icon_tag_image;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
