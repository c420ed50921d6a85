/*
 * Ranking list in which each entry exposes only an avatar string; StarLightRankBean reuses the
 * same entry type.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class WealthRankBean {

    private List<WealthInfo> ranking;

    public List<WealthInfo> getRanking() {
        return ranking;
    }

    public static class WealthInfo {

        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
