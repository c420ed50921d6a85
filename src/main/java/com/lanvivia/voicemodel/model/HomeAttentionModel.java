/*
 * Holds two lists of HomeAttention entries, the user's own follows and recommendations, using one
 * nested entry type for both. Each entry can carry a followed user as AttentionUserBean, a fuller
 * UserBean, a room id, a live flag and a local follow flag; which of these are filled is not
 * enforced here.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class HomeAttentionModel {

    /**
     * 属性经过抽取，剥离出一层{@link HomeAttention}
     * 与服务端保持一致---字段共用防止出错
     *
     * 关注Fragment首页头部关注
     */

    private List<HomeAttention> myAttention;
    /**
     * Like myAttention, this starts null until set, and the getters hand back the stored list
     * itself.
     */
    private List<HomeAttention> recommended;

    public List<HomeAttention> getMyAttention() {
        return myAttention;
    }

    public void setMyAttention(List<HomeAttention> myAttention) {
        this.myAttention = myAttention;
    }

    public List<HomeAttention> getRecommended() {
        return recommended;
    }

    public void setRecommended(List<HomeAttention> recommended) {
        this.recommended = recommended;
    }

    /**
     * {@link FollowModel.DataBean}
     */
    public static class HomeAttention{

        /**
         * This is a plain int rather than a boolean, so values other than 1 and 0 are stored
         * unchanged.
         */
        private int live_status;//是否在直播 1：直播 0：未直播
        private String reason;
        private FollowModel.DataBean.AttentionUserBean attention_user;
        private UserBean user; //对应最新或热门的推荐列表，包含更多信息
        private int room_id;
        /**
         * Defaults to false; the setter's parameter is named follow, but it writes this field.
         */
        private boolean isFollow;

        public int getRoom_id() {
            return room_id;
        }

        public void setRoom_id(int room_id) {
            this.room_id = room_id;
        }

        public int getLive_status() {
            return live_status;
        }

        public void setLive_status(int live_status) {
            this.live_status = live_status;
        }

        public FollowModel.DataBean.AttentionUserBean getAttention_user() {
            return attention_user;
        }

        public void setAttention_user(FollowModel.DataBean.AttentionUserBean attention_user) {
            this.attention_user = attention_user;
        }

        public boolean isFollow() {
            return isFollow;
        }

        public void setFollow(boolean follow) {
            isFollow = follow;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }
    }
}
