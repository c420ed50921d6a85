/*
 * Exposes one public UserBean field, which is read and written directly without accessors.
 */
package com.lanvivia.voicemodel.model;

public class InfoBean {

    public UserBean info;
}
