/*
 * Follow-list payload of DataBean rows, each with its own nested UserBean and AttentionUserBean
 * rather than the package's top-level UserBean. myAttentionList and check are the only row fields
 * with setters, so they are what the client can change after creation.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class FollowModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int uid;
        private int fans_uid;
        /**
         * This is FollowModel.DataBean.UserBean, not the package's UserBean class, despite the
         * same simple name.
         */
        private UserBean user;
        private AttentionUserBean attention_user;
        private boolean myAttentionList;
        /**
         * isFansGroup and online are ints, not booleans, so callers compare values rather than
         * test a flag.
         */
        private int isFansGroup;
        private int intimacy;
        private int online;
        private String play_product;
        /**
         * Held as an int, and its getter is named isCheck but returns this int rather than a
         * boolean.
         */
        private int check;

        public int getUid() {
            return uid;
        }

        public int getFans_uid() {
            return fans_uid;
        }

        public UserBean getUser() {
            return user;
        }

        public AttentionUserBean getAttention_user() {
            return attention_user;
        }

        public boolean isMyAttentionList() {
            return myAttentionList;
        }

        public void setMyAttentionList(boolean myAttentionList) {
            this.myAttentionList = myAttentionList;
        }

        public int getIsFansGroup() {
            return isFansGroup;
        }

        public int getIntimacy() {
            return intimacy;
        }

        public int getOnline() {
            return online;
        }

        public String getPlay_product() {
            return play_product;
        }

        public void setCheck(int check) {
            this.check = check;
        }

        public int isCheck() {
            return check;
        }

        /**
         * Also used as the user type of FollowModel2.DataBean.
         */
        public static class UserBean {

            private String userId;
            /**
             * Also present as an int in AttentionUserBean.
             */
            private int roomId;
            private String realname;
            private String avatar;
            private String vip_grade;
            private String header_frame;

            public String getUserId() {
                return userId;
            }

            public int getRoomId() {
                return roomId;
            }

            public String getRealname() {
                return realname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getVip_grade() {
                return vip_grade;
            }

            public String getHeader_frame() {
                return header_frame;
            }
        }

        /**
         * Read-only pair of a room id and an int status.
         */
        public static class AttentionUserBean {

            private int roomId;
            private int status;

            public int getRoomId() {
                return roomId;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
