/*
 * Collects brand, manufacturer, model and name strings plus two screen dimensions, all write-only
 * through setters. Unset strings stay null.
 */
package com.lanvivia.voicemodel.model;

public class LayDeviceModel {

    private String brand;
    private String manufacturer;
    private String model;
    private String name;
    private int screen_height;
    private int screen_width;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Height and width have separate setters, so a caller that sets one and not the other leaves
     * the other at 0.
     */
    public void setScreen_height(int screen_height) {
        this.screen_height = screen_height;
    }

    public void setScreen_width(int screen_width) {
        this.screen_width = screen_width;
    }
}
