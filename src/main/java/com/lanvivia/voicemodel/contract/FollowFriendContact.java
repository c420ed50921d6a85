/*
 * Pairs a request for user info with a View callback that takes a UserBean; the request takes no
 * arguments.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.UserBean;

/**
 * 关注 好友契约类
 */
public interface FollowFriendContact {
    interface View extends BaseView {
        /**
         * 返回用户信息
         */
        void repUserInfo(UserBean data);
    }

    interface Presenter {
        /**
         * 获取用户信息
         */
        void initUserInfo();
    }
}
