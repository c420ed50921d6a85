/*
 * Describes one tab menu entry: name, icons, guide text settings, reminder and click settings, a
 * jump link, and a showed flag. It has a no-argument constructor and a two-argument one that fills
 * only jump_link and click_type, leaving every other field null, 0 or false. getJump_link is the
 * only getter with logic: it turns null or empty into "".
 */
package com.fenreren.cloud.bean;

import android.text.TextUtils;

public class TabMenuBean {

    public TabMenuBean() {
    }

    /**
     * Example: new TabMenuBean(null, 2) gives getClick_type() 2 and getJump_link() "", while
     * getMenu_name() stays null.
     */
    public TabMenuBean(String jump_link, int click_type) {
        this.jump_link = jump_link;
        this.click_type = click_type;
    }

    /**
     * id : 1
     * menu_name : 首页
     * show_guide : 0
     * guide_text : 测试文字
     * guide_color : #FF0000
     * guide_show_rule : 0
     * msg_remind : 0
     * click_type : 0
     * jump_link :
     */
    private int id;
    private String menu_name;
    private String menu_icon;
    private String menu_icon_select;
    /**
     * show_guide, guide_show_rule and msg_remind are ints that read 0 when never set.
     */
    private int show_guide;
    private String guide_text;
    private String guide_color;
    private int guide_show_rule;
    private int msg_remind;
    private int click_type;
    private String jump_link;
    private String menu_name_color;//menu title text color
    /**
     * Not in the sample payload above; it starts false and changes only through setShowed.
     */
    private boolean showed;

    public boolean isShowed() {
        return showed;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }

    public String getMenu_name_color() {
        return menu_name_color;
    }

    public void setMenu_name_color(String menu_name_color) {
        this.menu_name_color = menu_name_color;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getMenu_icon() {
        return menu_icon;
    }

    public void setMenu_icon(String menu_icon) {
        this.menu_icon = menu_icon;
    }

    public String getMenu_icon_select() {
        return menu_icon_select;
    }

    public void setMenu_icon_select(String menu_icon_select) {
        this.menu_icon_select = menu_icon_select;
    }

    public int getShow_guide() {
        return show_guide;
    }

    public void setShow_guide(int show_guide) {
        this.show_guide = show_guide;
    }

    public String getGuide_text() {
        return guide_text;
    }

    public void setGuide_text(String guide_text) {
        this.guide_text = guide_text;
    }

    public String getGuide_color() {
        return guide_color;
    }

    public void setGuide_color(String guide_color) {
        this.guide_color = guide_color;
    }

    public int getGuide_show_rule() {
        return guide_show_rule;
    }

    public void setGuide_show_rule(int guide_show_rule) {
        this.guide_show_rule = guide_show_rule;
    }

    public int getMsg_remind() {
        return msg_remind;
    }

    public void setMsg_remind(int msg_remind) {
        this.msg_remind = msg_remind;
    }

    public int getClick_type() {
        return click_type;
    }

    public void setClick_type(int click_type) {
        this.click_type = click_type;
    }

    /**
     * TextUtils.isEmpty covers null and "", so the result is never null. The stored field stays as
     * set, so a null passed to the setter remains null inside the object.
     */
    public String getJump_link() {
        return TextUtils.isEmpty(jump_link) ? "" : jump_link;
    }

    public void setJump_link(String jump_link) {
        this.jump_link = jump_link;
    }
}
