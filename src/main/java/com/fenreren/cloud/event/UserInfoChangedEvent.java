/*
 * An event holding the changed UserInfo. The constructor stores the given reference as is, so
 * later changes to that object show through.
 */
package com.fenreren.cloud.event;

import com.fenreren.cloud.bean.UserInfo;

/**
 * 用户资料已修改
 */
public class UserInfoChangedEvent {
    private final UserInfo userInfo;

    public UserInfoChangedEvent(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
