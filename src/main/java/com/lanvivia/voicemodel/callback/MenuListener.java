/*
 * Receives a chosen menu string and, separately, a chat apply action.
 */
package com.lanvivia.voicemodel.callback;

public interface MenuListener {

    void onMenu(String menu);

    void chatApply();
}
