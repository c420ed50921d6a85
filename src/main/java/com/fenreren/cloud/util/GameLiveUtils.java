/*
 * Holds app-wide game-live state in a lazily created shared instance and fetches an authorization
 * redirect URL for a given package. The URL is cached together with the package it was fetched
 * for. A later request for the same package, with a non-empty cached URL, is answered from the
 * cache without a network call. A different package triggers a fresh request whose result
 * overwrites both cached fields.
 */
package com.fenreren.cloud.util;

import android.text.TextUtils;

import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.model.GameLiveBean;
import com.fenreren.cloud.bean.FangkuaiAuthBean;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.net.response.RespResult;

public class GameLiveUtils {

    private static GameLiveUtils manager;
    /**
     * Starts as an empty bean, so getGameLive returns a non-null value until setGameLive replaces
     * it.
     */
    private GameLiveBean data = new GameLiveBean();


    private String mFangkuaiAuthUrl;
    private String mFangkuaiAuthPackage;

    public static GameLiveUtils INSTANCE() {
        if (manager == null) {
            manager = new GameLiveUtils();
        }
        return manager;
    }

    public void setGameLive(GameLiveBean data) {
        this.data = data;
    }

    public GameLiveBean getGameLive() {
        return this.data;
    }

    public void getGameAuthUrl(final SimpleCallback1<String> callback, final String packageName) {
        if (!TextUtils.isEmpty(mFangkuaiAuthUrl) && TextUtils.equals(mFangkuaiAuthPackage, packageName)) {
            if (callback != null) {
                callback.callback(mFangkuaiAuthUrl);
            }
            return;
        }
        RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getBusinessCenterApi().getFangkuaiAuthUrl(packageName),
                new CommonSubscriber<RespResult<FangkuaiAuthBean>>() {
                    @Override
                    public void onNext(RespResult<FangkuaiAuthBean> resp) {
                        FangkuaiAuthBean fangkuaiAuthBean = resp.getIncludeNull();
                        // When the response carries no bean, the callback is never invoked and the
                        // cache keeps its previous URL and package.
                        if(fangkuaiAuthBean != null){
                            mFangkuaiAuthUrl = fangkuaiAuthBean.getRedirecturl();
                            mFangkuaiAuthPackage = packageName;
                            if (callback != null) {
                                callback.callback(mFangkuaiAuthUrl);
                            }
                        }
                    }
                });
    }
}
