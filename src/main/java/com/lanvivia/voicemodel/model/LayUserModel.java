/*
 * Holds five user strings, with vip_grade and register_time kept as text rather than as numbers or
 * dates. Each is set through its own setter and can be read only by reflection.
 */
package com.lanvivia.voicemodel.model;

public class LayUserModel {

    private String id;
    private String name;
    private String vip_grade;
    private String register_time;
    private String register_channel;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVip_grade(String vip_grade) {
        this.vip_grade = vip_grade;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public void setRegister_channel(String register_channel) {
        this.register_channel = register_channel;
    }
}
