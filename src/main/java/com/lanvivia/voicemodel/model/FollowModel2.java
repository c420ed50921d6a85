/*
 * Recommendation payload. Each DataBean has a user id, reason text, a follow flag with a setter,
 * and a user typed as FollowModel.DataBean.UserBean.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class FollowModel2 {

    private List<DataBean> recommended;

    public List<DataBean> getRecommended() {
        return recommended;
    }

    public static class DataBean {

        /**
         * An int here, while the nested user's userId is a String.
         */
        private int user_id;
        private String reason;
        private boolean follow;
        private FollowModel.DataBean.UserBean user;

        public int getUser_id() {
            return user_id;
        }

        public String getReason() {
            return reason;
        }

        public boolean isFollow() {
            return follow;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }

        public FollowModel.DataBean.UserBean getUser() {
            return user;
        }
    }
}
