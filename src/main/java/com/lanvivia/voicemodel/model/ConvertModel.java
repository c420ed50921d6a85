/*
 * Request body holding one crystal amount fixed at construction, with no getter.
 */
package com.lanvivia.voicemodel.model;

/**
 * 兑换请求
 */
public class ConvertModel {

    private int crystal;

    public ConvertModel(int crystal) {
        this.crystal = crystal;
    }
}
