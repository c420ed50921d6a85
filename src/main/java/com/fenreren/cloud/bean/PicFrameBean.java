/*
 * Holds one head_frame string, read and replaced through a plain getter and setter.
 */
package com.fenreren.cloud.bean;

public class PicFrameBean {
    private String head_frame;

    public String getHead_frame() {
        return head_frame;
    }

    public void setHead_frame(String head_frame) {
        this.head_frame = head_frame;
    }
}
