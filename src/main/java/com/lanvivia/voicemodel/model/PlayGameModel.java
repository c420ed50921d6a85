/*
 * Holds one read-only product_info_name string, which is null until filled.
 */
package com.lanvivia.voicemodel.model;

public class PlayGameModel {

    private String product_info_name;

    public String getProduct_info_name() {
        return product_info_name;
    }
}
