/*
 * Single callback fired when edit is clicked.
 */
package com.lanvivia.voicemodel.callback;

public interface IUserCardCallback {

    void clickEdit();
}
