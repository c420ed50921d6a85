/*
 * Generic read-only message whose data type T is chosen by the caller; NewUserCoupon is a nested
 * payload of two strings.
 */
package com.fenreren.cloud.bean;

/**
 * 推送的活动消息
 */
public class DataBeanMsg<T> {
    private String type;
    private T data;

    public String getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    /** 新用户优惠券弹层 */
    public static class NewUserCoupon {
        private String hintMsg;
        private String layerPic;

        public String getHintMsg() {
            return hintMsg;
        }

        public String getLayerPic() {
            return layerPic;
        }
    }
}
