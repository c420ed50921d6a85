/*
 * Presenter behind the launch screen that reports startup events and fetches server settings.
 * LogLogin sends a login log and, only after that succeeds, a first-install report, which clears
 * the stored first-install flag once the server reports success. getSocialShowState fetches
 * whether live info is shown for the channel and updates the shared social flag and home-tab
 * indexes. It calls syncSocialSwitchState on the view when the channel is empty, when a result
 * arrives and when the request errors. getABType maps a style code to a page-style letter stored
 * on ServiceData.
 */
package com.fenreren.cloud.app.appstarter;

import android.text.TextUtils;

import com.evvovia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.io.DLFailLog;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.fenreren.cloud.app.home.HomeViewPagerAdapter;
import com.fenreren.cloud.bean.HomePageTypeBean;
import com.fenreren.cloud.bean.PartnerData;
import com.fenreren.cloud.bean.SimpleResult;
import com.fenreren.cloud.bean.SocialOpenStateModel;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.components.BeltetraApplication;
import com.fenreren.cloud.constants.ServiceData;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.log.api.DLLogApi;
import com.fenreren.cloud.log.listener.OnLogListener;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.PartnerUtil;

import java.util.HashMap;
import java.util.Map;

public class AppStarterPresenter extends RxPresenter<AppStarterContract.View> implements AppStarterContract.Presenter {
    private static final int DEFAULT_COUNT_DOWN_VALUE = 5;

    @Override
    public void LogLogin() {
        // Login-log failures are ignored, so the first-install report is attempted only after a
        // successful login log.
        DLLogApi.getInstance().logLogin("1", new OnLogListener() {

            @Override
            public void onLogSuccess(SimpleResult simpleResult) {
                logFirstInstall();
            }

            @Override
            public void onLogFailed(DLFailLog dlFailLog) {

            }
        });
        trackAnaData();
    }

    /**
     * 组装合作方统计参数
     */
    private void trackAnaData() {
        PartnerData partnerData = PartnerUtil.getPartnerData(AppInfo.getContext());
        // TextUtils.isEmpty treats null as empty, so both partner id and app key must be present
        // and non-empty.
        if (partnerData != null && !TextUtils.isEmpty(partnerData.getPartnalId()) && !TextUtils.isEmpty(partnerData.getAppKey())) {
            Map<String, String> params = new HashMap<>();
            params.put("partner_code", partnerData.getPartnalId());
            params.put("appkey", partnerData.getAppKey());
        }
    }

    /**
     * 首次安装上报，成功后清除首次安装标记
     */
    private void logFirstInstall() {
        // The flag defaults to true, so a device with no stored value counts as a first install.
        // Once the flag is cleared, later calls return here without a request.
        boolean isFirstInstall = SPController.getInstance().getBooleanValue("key_first_install", true);
        if (!isFirstInstall) {
            return;
        }
        PartnerData partnerData = PartnerUtil.getPartnerData(BeltetraApplication.getInstance());
        DLLogApi.getInstance().logFirstInstall(partnerData, new OnLogListener() {
            @Override
            public void onLogSuccess(SimpleResult simpleResult) {
                // Only a successful result clears the flag; a failed log or an unsuccessful result
                // leaves it set, so the next successful login log sends the report again.
                if (simpleResult.isSuccess()) {
                    SPController.getInstance().setBooleanValue("key_first_install", false);
                }
            }

            @Override
            public void onLogFailed(DLFailLog dlFailLog) {

            }
        });
    }

    @Override
    public void getABType(String version) {
        addHttpSubscribe(getGatewayApi().getHomepageType(version), new CommonSubscriber<RespResult<HomePageTypeBean>>() {
            @Override
            public void onNext(RespResult<HomePageTypeBean> result) {
                if (!result.isEmpty() && result.get() != null) {
                    // Style 1 becomes "a" and any other value, for example 2, becomes "b". An
                    // empty or null result leaves the stored style unchanged.
                    String type = 1 == result.get().getStyle_type() ? "a" : "b";
                    ServiceData.INSTANCE.setStyleType(type);
                }
            }
        });
    }

    @Override
    public void getSocialShowState() {
        String channelId = PartnerUtil.getChannelId();
        // Without a channel id no request is made, but the view is still notified.
        if (TextUtils.isEmpty(channelId)) {
            mView.syncSocialSwitchState();
            return;
        }
        addHttpSubscribe(getBusinessCenterApi().getSocialOpenState(channelId), new CommonSubscriber<RespResult<SocialOpenStateModel>>() {
            @Override
            public void onNext(RespResult<SocialOpenStateModel> respResult) {
                // A null body skips the update but still reaches the view notification below.
                SocialOpenStateModel bean = respResult.getIncludeNull();
                if (bean != null) {
                    boolean isOpen = bean.isIs_open_live();
                    SocialBridge.getInstance().setShowLiveInfo(isOpen);
                    // The indexes follow the flag just stored: shown gives room 3 and mine 4,
                    // hidden gives room 4 and mine 3. Both are static fields on
                    // HomeViewPagerAdapter.
                    HomeViewPagerAdapter.TAB_ROOM = SocialBridge.getInstance().isShowLiveInfo() ? 3 : 4;
                    HomeViewPagerAdapter.TAB_MINE = SocialBridge.getInstance().isShowLiveInfo() ? 4 : 3;
                }
                mView.syncSocialSwitchState();
            }

            @Override
            public void onError(Throwable e) {
                // The base error handling runs first; the view is then notified just as on
                // success.
                super.onError(e);
                mView.syncSocialSwitchState();
            }
        });
    }


}
