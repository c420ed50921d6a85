/*
 * Carries out settings actions as HTTP requests through RxPresenter's subscription helpers and
 * passes the results back to the view. Fetching settings updates the auto-selection flag in
 * UserInfoCache and the view's root visibility. Changing the server mode posts the new mode and
 * updates the cache on success. Root switch taps are logged along with device details. Logout
 * signs out on two APIs, wipes local data and sends the view to login. detachView clears pending
 * subscriptions before detaching.
 */
package com.fenreren.cloud.app.setting;

import android.os.Build;

import com.evvovia.base.components.AppInfo;
import com.lanvivia.voicemodel.base.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.UserSettingInfo;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.net.params.ParamsBuild;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.net.response.Response;
import com.fenreren.cloud.util.ApkInfoUtil;
import com.fenreren.cloud.util.ChannelUtil;
import com.fenreren.cloud.util.LogoutDataUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.RxUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.UserInfoCache;
import com.meituan.android.walle.WalleChannelReader;

import java.util.Map;

public class SettingPresenter extends RxPresenter<SettingContract.View> implements SettingContract.Presenter {


    @Override
    public void getUserSettingInfo(String username) {
        // The channel comes from WalleChannelReader first and falls back to ChannelUtil when that
        // returns null.
        String channel = WalleChannelReader.getChannel(AppInfo.getContext());
        if (channel == null) {
            channel = ChannelUtil.getChannel(AppInfo.getContext());
        }
        Map<String, String> params = ParamsBuild.newBuild().addParams("uname", username)
                .addParams("channelCode", channel)
                .build();


        addHttpSubscribe(getBaseApi().getUserSettingInfo(params), new CommonSubscriber<RespResult<UserSettingInfo>>() {
            @Override
            public void onNext(RespResult<UserSettingInfo> userSettingInfo) {
                // An empty result leaves the cached mode unchanged and keeps the root section
                // hidden.
                if (userSettingInfo.isEmpty()) {
                    return;
                }
                // A speed_mode of 1 means manual selection and any other value means auto, which
                // matches setSelectIdcMode sending "1" for manual and "2" for auto. For example, a
                // value of 2 gives true.
                UserInfoCache.setAutoSelectIdc((userSettingInfo.get().getSpeed_mode() == 1) ? false : true);
                // Root visibility is reported only on API 17 and above; combined with the
                // activity's check for below O, the section can appear only on API 17 to 25.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    mView.showRoot(userSettingInfo.get().isShow_root());
                }
            }
        });
    }


    /**
     * 设置服务器选择模式
     *
     * @param isAutoSelectIdc 自动选择
     */
    @Override
    public void setSelectIdcMode(final boolean isAutoSelectIdc) {
        Map<String, String> params = ParamsBuild.newBuild()
                .addParams("uname", SPUtils.get("UserPhoneNum", ""))
                .addParams("speed_mode", isAutoSelectIdc ? "2" : "1")
                .build();
        addHttpSubscribe(getBaseApi().setSelectIdcMode(params), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> param) {
                // The cache changes only on success, so a failed request keeps the previous mode.
                UserInfoCache.setAutoSelectIdc(isAutoSelectIdc);
                mView.showToast(ResUtil.getS(R.string.setting_succ));
            }
        }, true);
    }

    @Override
    public void stopTask() {
        // Disposes every tracked subscription, so callbacks still in flight do not reach the view.
        mCompositeDisposable.clear();
    }

    /**
     * 记录root开关点击事件
     *
     * @param isRootOn
     */
    @Override
    public void recordRootSwitchsClickedEvent(boolean isRootOn) {
        Map<String, String> params = ParamsBuild.newBuild()
                .addParams("uname", SPUtils.get("UserPhoneNum", ""))
                .addParams("machine_model", Build.MODEL)
                .addParams("android_version", Build.VERSION.RELEASE)
                .addParams("client_version", "" + ApkInfoUtil.getVersionCode(AppInfo.getContext(), AppInfo.getContext().getPackageName()))
                .addParams("root_mode", isRootOn ? "1" : "2")
                .build();

        addHttpSubscribe(getLogApi().rootSwitchsClicked(params), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> response) {
            }
        });
    }


    /**
     * 退出登陆 发送退出服务请求
     */
    @Override
    public void logout() {
        Map params = ParamsBuild.newBuild()
                .addParams("uname", SPUtils.get("UserPhoneNum", ""))
                .addParams("token", SPUtils.get("UserToken", ""))
                .addParams("mark", "1")
                .build();

        // The second sign-out on the other API starts inside doOnNext, so it runs only after the
        // first request passes handleHttpResult. Its errors are ignored, so it cannot block the
        // main chain.
        addCommonSubscribe(getBaseApi().loginOut(params).compose(RxUtil.handleHttpResult())
                        .doOnNext(voidRespResult -> {
                            Map params2 = ParamsBuild.newBuild()
                                    .addParams("username", SPUtils.get("UserPhoneNum", ""))
                                    .build();
                            getYunApi().loginOut(params2).subscribe(new CommonSubscriber<Response<Object>>() {
                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(Response<Object> response) {

                                }
                            });
                        })
                , new CommonSubscriber<RespResult<Object>>() {
                    @Override
                    public void onNext(RespResult<Object> response) {
                        // Local data is removed before the view is sent to the login screen.
                        LogoutDataUtil.removeAllData(mActivity);
                        App.exit();
                        mView.goLogin();
                    }
                }, true);
    }

    @Override
    public void detachView() {
        // Stops all tasks before the base class detaches, so no pending callback uses mView after
        // detachment.
        stopTask();
        super.detachView();
    }
}
