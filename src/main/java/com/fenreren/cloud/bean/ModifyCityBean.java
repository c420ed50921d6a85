/*
 * Holds one string, birth_city, behind a plain getter and setter.
 */
package com.fenreren.cloud.bean;

public class ModifyCityBean {

    private String birth_city;

    public String getBirth_city() {
        return birth_city;
    }

    public void setBirth_city(String birth_city) {
        this.birth_city = birth_city;
    }
}
