/*
 * Holds one read-only realname string, which is null until filled.
 */
package com.lanvivia.voicemodel.model;

public class Rewarder {

    private String realname;

    public String getRealname() {
        return realname;
    }
}
