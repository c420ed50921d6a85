/*
 * Pairs a wealth ranking with a star-light ranking; both setters return this so calls can be
 * chained, and either part may stay null.
 */
package com.lanvivia.voicemodel.model;

public class TabRankBean {
    private WealthRankBean wealth;
    private StarLightRankBean starLight;

    public WealthRankBean getWealth() {
        return wealth;
    }

    public TabRankBean setWealth(WealthRankBean wealth) {
        this.wealth = wealth;
        return this;
    }

    public StarLightRankBean getStarLight() {
        return starLight;
    }

    public TabRankBean setStarLight(StarLightRankBean starLight) {
        this.starLight = starLight;
        return this;
    }
}
