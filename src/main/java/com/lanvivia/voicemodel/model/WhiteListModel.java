/*
 * A single public boolean result, read and written directly with no accessors; it defaults to
 * false.
 */
package com.lanvivia.voicemodel.model;

public class WhiteListModel {

    public boolean result;
}
