package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.HomeRecommendUserModel;

public interface HomeRecommendUserContact {
    interface View extends BaseView {
        /**
         * 推荐回调
         *
         * @param model 推荐到用户
         */
        void recommendCallback(HomeRecommendUserModel model);

        /**
         * 关注结果回调
         *
         * @param isAttention 当前是否关注
         * @param pos         item索引
         */
        void attentionCallBack(boolean isAttention, int pos);
    }

    interface Presenter {
        /**
         * 推荐请求接口
         */
        void getRecommend();

        /**
         * 用户关注
         *
         * @param otherId 被关注的用户ID
         */
        void attention(String otherId);
    }
}
