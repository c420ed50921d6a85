/*
 * Holds name, url and value, all set together by the constructor. Only url can be read or replaced
 * later; name and value stay fixed.
 */
package com.lanvivia.voicemodel.model;

/**
 * Laysi数据收集--事件
 */
public class LayEventModel {

    private String name;
    private String url;
    private String value;

    public LayEventModel(String name, String url, String value) {
        this.name = name;
        this.url = url;
        this.value = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
