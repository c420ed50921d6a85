package com.lanvivia.voicemodel.callback.gift;

import com.lanvivia.voicemodel.model.GiftGroupConfigModel;

import java.util.List;

public interface IGiftConfigCallback {
    /**
     * 礼物请求成功
     */
    int GIFT = 1;

    /**
     * 礼包请求成功
     */
    int PACK = 2;

    /**
     * 礼物配置回调
     *
     * @param type   1 礼物返回成功
     *               2 礼包返回成功
     * @param models 数据对象
     */
    void onConfigResult(int type, List<GiftGroupConfigModel> models);
}
