/*
 * Exposes one read-only int, wx_bind, which stays 0 unless set reflectively.
 */
package com.lanvivia.voicemodel.model;

public class UserInfo {

    private int wx_bind;

    public int getWx_bind() {
        return wx_bind;
    }
}
