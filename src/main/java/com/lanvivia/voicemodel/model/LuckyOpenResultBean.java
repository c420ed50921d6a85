/*
 * Wraps the award list from an open result; the setter returns this for chaining, and the list
 * stays null until set.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class LuckyOpenResultBean {
    private List<GiftDomain.GiftInfo> awards;

    public List<GiftDomain.GiftInfo> getAwards() {
        return awards;
    }

    public LuckyOpenResultBean setAwards(List<GiftDomain.GiftInfo> awards) {
        this.awards = awards;
        return this;
    }
}
