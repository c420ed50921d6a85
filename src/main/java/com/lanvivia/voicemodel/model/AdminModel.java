/*
 * A single public flag read directly, with no accessors.
 */
package com.lanvivia.voicemodel.model;

public class AdminModel {

    public boolean isManager;
}
