/*
 * Reports part of the online user list, a count and the full list together.
 */
package com.lanvivia.voicemodel.callback;

import com.lanvivia.voicemodel.model.UserBean;
import java.util.List;

public interface IOnlineUserCallback {

    void onlineNotify(List<UserBean> notifyPartOnLineList, int num, List<UserBean> allData);
}
