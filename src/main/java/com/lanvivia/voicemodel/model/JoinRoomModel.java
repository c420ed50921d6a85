/*
 * Holds room flags for a free gift and a chat effect, plus an EffectInfo with a tail URL and
 * border and background colors. The flags start false and chatEffectInfo starts null;
 * hasChatEffect is stored independently, so it can be true while chatEffectInfo is still null.
 */
package com.lanvivia.voicemodel.model;

public class JoinRoomModel {

    /**
     * 是否存在免费礼物
     */
    private boolean hasFreeGift;
    /**
     * 是否存在聊天特效
     */
    private boolean hasChatEffect;
    /**
     * 聊天特效信息
     */
    private EffectInfo chatEffectInfo;
    public boolean isHasFreeGift() {
        return hasFreeGift;
    }

    public void setHasFreeGift(boolean hasFreeGift) {
        this.hasFreeGift = hasFreeGift;
    }

    public boolean isHasChatEffect() {
        return hasChatEffect;
    }

    public void setHasChatEffect(boolean hasChatEffect) {
        this.hasChatEffect = hasChatEffect;
    }

    public EffectInfo getChatEffectInfo() {
        return chatEffectInfo;
    }

    public void setChatEffectInfo(EffectInfo chatEffectInfo) {
        this.chatEffectInfo = chatEffectInfo;
    }

    /**
     * EffectInfo is a non-static inner class, so building one by hand needs an enclosing instance,
     * as in outer.new EffectInfo().
     */
    public class EffectInfo {
        /**
         * 拖尾地址
         */
        private String tail_url;
        /**
         * 私聊ta气泡特效注意点 /-1 flag 根据不同的flag 会显示不同的气泡
         * 4-边框颜色
         */
        private String border_color= "";
        /**
         * 私聊ta气泡特效注意点 /-1 flag 根据不同的flag 会显示不同的气泡
         * 4-背景颜色
         */
        private String background_color= "";

        public String getTail_url() {
            return tail_url;
        }

        public void setTail_url(String tail_url) {
            this.tail_url = tail_url;
        }

        /**
         * Returns an empty string rather than null until a setter passes another value; the same
         * holds for the background color.
         */
        public String getBorder_color() {
            return border_color;
        }

        public void setBorder_color(String border_color) {
            this.border_color = border_color;
        }

        public String getBackground_color() {
            return background_color;
        }

        public void setBackground_color(String background_color) {
            this.background_color = background_color;
        }
    }
}
