/*
 * Value for a virtual keyboard background; the name, image URL and id are all set once in the
 * constructor and have no setters.
 */
package com.fenreren.cloud.app.vkeyboard.bean;

public class VkeyboardBgBean {

    private String name;
    private String img_url;
    private String id;

    public VkeyboardBgBean(String name, String img_url, String id) {
        this.name = name;
        this.img_url = img_url;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }
}
