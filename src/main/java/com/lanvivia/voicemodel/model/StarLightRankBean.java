/*
 * Ranking list that reuses WealthRankBean's WealthInfo entries, so each entry exposes only an
 * avatar.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class StarLightRankBean {

    private List<WealthRankBean.WealthInfo> ranking;

    public List<WealthRankBean.WealthInfo> getRanking() {
        return ranking;
    }
}
