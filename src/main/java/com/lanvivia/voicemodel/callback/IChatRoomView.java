/*
 * Chat room view contract: read the group title, run the admin option and update the shown title.
 */
package com.lanvivia.voicemodel.callback;

public interface IChatRoomView {

    String getGroupTitle();

    void adminOption();

    void updateTitle(String title);
}
