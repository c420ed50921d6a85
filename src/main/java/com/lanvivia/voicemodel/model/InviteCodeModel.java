/*
 * Holds one read-only invite_code string, which is null unless filled by reflection.
 */
package com.lanvivia.voicemodel.model;

public class InviteCodeModel {

    private String invite_code;

    public String getInvite_code() {
        return invite_code;
    }
}
