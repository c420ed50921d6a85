/*
 * Wraps a list of HomeAttentionModel.HomeAttention entries, reusing that nested type rather than
 * declaring its own.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class HomeRecommendUserModel {

    private List<HomeAttentionModel.HomeAttention> data;

    public List<HomeAttentionModel.HomeAttention> getData() {
        return data;
    }
}
