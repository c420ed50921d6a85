/*
 * Holds one token string, readable but with no setter.
 */
package com.lanvivia.voicemodel.model;

public class AgoraTokenModel {

    private String token;

    public String getToken() {
        return token;
    }
}
