/*
 * Describes one emoticon entry for display: a local image id or an image URL, a sign, a picture
 * id, a static flag and a shown state.
 */
package com.lanvivia.voicemodel.model;

/**
 * 用于动态表情包显示对象
 */
public class CustomEmoModel {
    private boolean isShow = false;//是否显示
    private int imageId;//资源id
    /**
     * An int rather than a boolean, so it holds whatever number is assigned to it, with no range
     * check.
     */
    private int isStatic;//是否静态表情
    private String imageUrl;
    private String sign;
    private int picId;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getIsStatic() {
        return isStatic;
    }

    public void setIsStatic(int isStatic) {
        this.isStatic = isStatic;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }
}
