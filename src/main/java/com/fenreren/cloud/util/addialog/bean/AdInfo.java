package com.fenreren.cloud.util.addialog.bean;

/**
 * 弹窗广告的一项：标题、跳转地址、图片
 */
public class AdInfo {
    private String adId;
    private String title;
    private String url;
    private String activityImg;
    private int activityImgId;
    private boolean clicked;

    public AdInfo() {
    }

    public AdInfo(String title, String url, String activityImg) {
        this.title = title;
        this.url = url;
        this.activityImg = activityImg;
    }

    public String getAdId() {
        return adId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getActivityImg() {
        return activityImg;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public int getActivityImgId() {
        return activityImgId;
    }

    public void setActivityImgId(int activityImgId) {
        this.activityImgId = activityImgId;
    }

    /** 用户是否点开过这一项（上报广告点击） */
    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
