package com.lanvivia.voicemodel.model;

import java.util.List;

public class HomeRecommendUserModel {

    private List<FollowModel2.DataBean> data;

    public List<FollowModel2.DataBean> getData() {
        return data;
    }
}
