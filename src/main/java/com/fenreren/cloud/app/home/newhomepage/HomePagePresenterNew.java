/*
 * Runs the home page's background work: update check, token refresh with websocket reconnect,
 * bottom tabs, clipboard code lookup, switch flags, ad click logging, login logging, and a box
 * banner dialog. Most requests go through addHttpSubscribe with a CommonSubscriber and report back
 * through mView. getSwitchControl instead writes app-wide static config and posts a bus event. The
 * banner filter keeps per-day state in SPUtils and the last banner list in Cache, so repeated
 * calls on the same day change what is shown. logLogin also starts the cached error upload and a
 * speed-mode request that uses a plain Retrofit enqueue.
 */
package com.fenreren.cloud.app.home.newhomepage;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.beltetra.matisse.utils.DateEx;
import com.beltetra.matisse.utils.MLog;
import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.evvovia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lanvivia.voicemodel.utils.NetworkUtil;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.bean.BannerInfo;
import com.fenreren.cloud.bean.HomeTabBean;
import com.fenreren.cloud.bean.LogAdInfo;
import com.fenreren.cloud.bean.PartnerData;
import com.fenreren.cloud.bean.SecretBean;
import com.fenreren.cloud.bean.SimpleResult;
import com.fenreren.cloud.bean.SwitchControlBean;
import com.fenreren.cloud.bean.TokenInfo;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.constants.ServiceData;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.core.common.CommonUtils;
import com.fenreren.cloud.data.io.user.DLUserManager;
import com.fenreren.cloud.event.PrizeVisibleEvent;
import com.fenreren.cloud.event.RefreshTokenEvent;
import com.fenreren.cloud.log.api.DLLogApi;
import com.fenreren.cloud.log.listener.OnLogListener;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.exception.ApiException;
import com.fenreren.cloud.net.params.ParamsBuild;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.ChannelUtil;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.ListUtil;
import com.fenreren.cloud.util.LogFile;
import com.fenreren.cloud.util.PartnerUtil;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.UpdateManager;
import com.fenreren.cloud.util.UserInfoCache;
import com.fenreren.cloud.util.WebSocketHelper;
import com.fenreren.cloud.util.addialog.bean.AdInfo;
import com.meituan.android.walle.WalleChannelReader;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePagePresenterNew extends RxPresenter<HomePageContractNew.View> implements HomePageContractNew.Presenter {
    @Override
    public void getBoxBanner(int position) {
        // The request arguments are fixed, so position does not change what is fetched; it is only
        // handed back to the view.
        Map<String, String> param = ParamsBuild.getBannerInfoParams("mine", "3", "");
        addHttpSubscribe(getYunApi().getBannerInfo(param), new CommonSubscriber<RespResult<List<BannerInfo.BannerInfoDetial>>>() {
            @Override
            public void onNext(RespResult<List<BannerInfo.BannerInfoDetial>> result) {
                // The four keys name the stored cached list, the last day shown, the no-reminder
                // day and today's show count for this dialog; a null map means nothing qualifies,
                // and the view is not called.
                Map<AdInfo, BannerInfo.BannerInfoDetial> adInfoMap = parseBoxDialogMapInfo(result.getIncludeNull(), "key_mine_box_banner_info", "key_mine_box_banner_showed_time", "key_mine_box_banner_no_reminder_time", "key_mine_box_banner_showed_count");
                if (adInfoMap != null) {
                    mView.showHomeBoxBanner(adInfoMap,position);
                }
            }

        });
    }

    @Override
    public void logLogin() {
        // Both log callbacks ignore the outcome, and the error upload and speed-mode request start
        // at once without waiting for it.
        DLLogApi.getInstance().logLogin("2", new OnLogListener() {

            @Override
            public void onLogSuccess(SimpleResult data) {
            }

            @Override
            public void onLogFailed(DLFailLog failLog) {
            }
        });
        uploadErrLog();
        setSelectIdcMode();
    }

    @Override
    public void getSwitchControl() {
        PartnerData partnerData = PartnerUtil.getPartnerData(AppInfo.getContext());
        ParamsBuild build = ParamsBuild.newBuild();
        if (partnerData != null) {
            // The appkey parameter is sent only when both the partner id and the app key are
            // non-empty.
            if (!TextUtils.isEmpty(partnerData.getPartnalId()) && !TextUtils.isEmpty(partnerData.getAppKey())) {
                build.addParams("appkey", partnerData.getAppKey());
            }
        }
        // The channel read from the package by Walle is preferred; ChannelUtil is used only when
        // Walle returns null, not when it returns an empty string.
        String channel = WalleChannelReader.getChannel(AppInfo.getContext());
        build.addParams("channelCode", channel == null ? ChannelUtil.getChannel(AppInfo.getContext()) : channel);
        addHttpSubscribe(getYunApi().getSwitchControl(build.build()), new CommonSubscriber<RespResult<SwitchControlBean>>() {
            @Override
            public void onNext(RespResult<SwitchControlBean> result) {
                // The flags are written to static fields shared across the app; commentBtnType 0
                // turns the comment prize on, and the same boolean is posted on RxBus so screens
                // already showing can update.
                if (!result.isEmpty()) {
                    Constant.MINE_COMMEND_PRIZE = result.get().getCommentBtnType() == 0;
                    ConfigFromApp.SHOW_EXTERNAL_DIALOG = result.get().isTouchModelStatus();
                    ConfigFromApp.IS_SHOW_GAME_REPAIR = result.get().isGameRepair();
                    ConfigFromApp.SHARE_DATA = result.get().getShareData();
                    ServiceData.INSTANCE.setOvertimeCoupon(result.get().isOvertimeCoupon());
                    RxBus.getDefault().post(new PrizeVisibleEvent(result.get().getCommentBtnType() == 0));
                }

            }
        });
    }


    @Override
    public void logAdClicked(List<AdInfo> adInfos) {
        // No request is built when ListUtil.isEmpty reports no ads.
        if (ListUtil.isEmpty(adInfos)) return;
        boolean ismember = "member".equals(UserInfoCache.getUserType());
        // Only member users send their stored phone number; everyone else sends an empty string.
        String phone = ismember ? SPUtils.get("UserPhoneNum", "") : "";
        List<LogAdInfo> list = new ArrayList<>();
        for (AdInfo adInfo : adInfos) {
            // One LogAdInfo per ad, with clicked as 1 or 0; the whole list goes as a single JSON
            // array under "data".
            LogAdInfo log = new LogAdInfo(adInfo.isClicked() ? 1 : 0, adInfo.getTitle(), phone, adInfo.getUrl());
            list.add(log);
        }
        Map<String, String> params = ParamsBuild.newBuild("data", GsonUtil.ToJsonString(list)).build();
        addHttpSubscribe(getLogApi().logAdClicked(params), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> result) {
            }
        });
    }

    private void uploadErrLog() {
        // The upload is skipped when MLog's log flag is on or when no error text is cached.
        if (MLog.getLogFlag()) return;
        String error = Cache.getError();
        if (StringUtil.isBlank(error)) return;
        // The request is sent 10 seconds after the call, through flatMap on a timer.
        addHttpSubscribe(Observable.timer(10, TimeUnit.SECONDS).flatMap(new Function<Long, ObservableSource<com.fenreren.cloud.net.response.Response<Object>>>() {
            @Override
            public ObservableSource<com.fenreren.cloud.net.response.Response<Object>> apply(Long aLong) throws Exception {
                // The cached error must parse as a JSON object into a map; if it does not, it is
                // deleted so it is never retried, and the stream fails with code -1002.
                Map<String, String> map = GsonUtil.GsonToBean(error, Map.class);
                if (map == null) {
                    Cache.deleteError();
                    return Observable.error(new ApiException("gson parsing failed", -1002, null, null));
                }
                // The key is the MD5 of the current month formatted as yyyy-MM, so it changes once
                // a month.
                String dataStr = new DateEx("yyyy-MM").getNow();
                String key = EncryptUtil.MD5(dataStr);
                Map<String, String> params = ParamsBuild.newBuild(map)
                        .addParams("key", key)
                        .addParams("uname", SPUtils.get("UserPhoneNum", "")).build();
                return getErrApi().abnormal(params);
            }
        }), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> result) {
                // The cache is cleared only after the server answers through onNext; a failed
                // upload keeps the error for the next logLogin.
                Cache.deleteError();
            }
        });
    }


    @Override
    public void checkUpdate() {
        // NEED_UPDATE is always logged as true; only the debug flag decides what happens next.
        Log.d("UpdateManager", "NEED_UPDATE: " + true + " , " + "isDebug: " + CommonUtils.isDebug());
        // Only non-debug builds run the update check; debug builds log an error instead.
        if (!CommonUtils.isDebug()) {
            new UpdateManager(mActivity).checkUpdate(false);
        } else {
            Log.e("UpdateManager", "检查更新被配置开关拦截了！");
        }
    }

    @Override
    public void refreshToken() {
        addHttpSubscribe(getGatewayApi().refreshToken(), new CommonSubscriber<RespResult<TokenInfo>>() {
            @Override
            public void onNext(RespResult<TokenInfo> result) {
                // An empty result returns without calling the view.
                if (result.isEmpty() || result.get() == null)
                    return;
                // The token is stored and RefreshTokenEvent is posted only for a non-empty token,
                // but refreshTokenResult(true) still fires when the token is blank.
                if (!TextUtils.isEmpty(result.get().getToken())) {
                    DLUserManager.getInstance().refreshToken(result.get().getToken());
                    RxBus.getDefault().post(new RefreshTokenEvent());
                }
                mView.refreshTokenResult(true);
                // The websocket connects only when the wrapper reports it is not connected, so a
                // live connection is not opened twice; each reconnect is written to the log file
                // with a time.
                if (!WebSocketClientWrapper.getInstance().isConnected()) {
                    WebSocketHelper.instance().connect();
                    LogFile.logConnect(TimeUtils.getNowTimeS() + " HomePagePresenterNew refreshToken connect");
                }
            }
        });
    }

    @Override
    public void getBottomTabs() {
        // Tabs are requested by partner channel id along with a fixed version label.
        addHttpSubscribe(getBusinessCenterApi().getBottomTabs(PartnerUtil.getChannelId(),
                "beta_1.5.0"),
                new CommonSubscriber<RespResult<HomeTabBean>>() {
                    @Override
                    public void onNext(RespResult<HomeTabBean> result) {
                        // The view is called only for a non-null, non-empty tab list.
                        if (result.get() != null && result.get().getList() != null && result.get().getList().size() > 0) {
                            mView.showBottomTabs(result.get().getList());
                        }

                    }
                }
        );
    }


    @Override
    public void identifySecret() {
        try {
            // The Handler attaches to the calling thread's Looper, so this must run on a thread
            // that has one; on a thread without a Looper the constructor throws, and the catch
            // below only prints the trace.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String strClip = CommonUtils.getClipContent();
                    // Text qualifies only if it contains the fixed marker phrase and a '~'; for
                    // example, "x~abc~y" gives content "abc~y", end 3 and parseContent "abc".
                    if (!TextUtils.isEmpty(strClip) && strClip.contains("复制口令打开GlintDeskAPP查看") && strClip.contains("~")) {
                        // The secret sits between the first two '~'
                        String content = strClip.substring(strClip.indexOf("~") + 1);
                        int end = content.indexOf("~");
                        // Text with only one '~' stops here, with no request.
                        if (end < 0) return;
                        String parseContent = content.substring(0, end);
                        addHttpSubscribe(getBusinessCenterApi().identifySecret(
                                parseContent),
                                new CommonSubscriber<RespResult<SecretBean>>() {
                                    @Override
                                    public void onNext(RespResult<SecretBean> result) {
                                        mView.showSecretDialog(result.get());
                                        // The clipboard is emptied after the dialog shows, so the
                                        // same text does not match on the next check.
                                        CommonUtils.copyToClip("");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                    }
                                }
                        );
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the user chose no reminder today, when the list is null, or when no entry
     * passes the filters. Otherwise it records today as shown, increments the daily count, caches
     * the list, and returns one AdInfo per qualifying entry.
     */
    private Map<AdInfo, BannerInfo.BannerInfoDetial> parseBoxDialogMapInfo(List<BannerInfo.BannerInfoDetial> list, String keyAdInfo, String keyShowedTime, String keyNoReminderTime, String keyShowedDialogCount) {
        Map<AdInfo, BannerInfo.BannerInfoDetial> adInfoMap = new HashMap<>();
        if (DateEx.isToday(SPUtils.get(keyNoReminderTime, ""))) return null;
        if (list == null) return null;
        List<BannerInfo.BannerInfoDetial> cacheList = Cache.getBannerInfo(keyAdInfo);
        // The cached and new lists are compared by their JSON text; any difference counts as new
        // content and resets the shown-today state.
        boolean noNew = StringUtil.equals(GsonUtil.ToJsonString(cacheList), GsonUtil.ToJsonString(list));

        boolean showedToday = false;
        int showedCount = 0;
        if (!noNew) {
            showedToday = false;
        } else {
            showedToday = DateEx.isToday(SPUtils.get(keyShowedTime, ""));
        }

        if (showedToday) {
            // The count is read only when this same list was already shown today; a new day or a
            // changed list starts again from 0.
            showedCount = (int) SPUtils.get(keyShowedDialogCount, 0);
        }

        for (BannerInfo.BannerInfoDetial infoDetial : list) {
            // Non-members get no entries; members get each entry whose show rule and visual group
            // both pass.
            if (UserInfoCache.isMember() && checkShowRule(infoDetial.getShow_rule(), showedToday, showedCount) && checkVisualGroup(infoDetial.getVisual_group())) {
                adInfoMap.put(new AdInfo(infoDetial.getTitle(), infoDetial.getClick_url(), infoDetial.getAd_image()), infoDetial);
            }
        }
        if (adInfoMap.size() == 0) return null;

        // State is saved only when something will be shown. The stored count is showedCount + 1:
        // with the same list on one day, the saves go 1, 2, 3, and then rule "4" fails because 3 <
        // 3 is false.
        SPUtils.put(keyShowedTime, DateEx.getTodayDate());
        SPUtils.put(keyShowedDialogCount, (showedCount + 1));
        Cache.saveBannerInfo(list, keyAdInfo);
        return adInfoMap;
    }

    private boolean checkShowRule(String showRule, boolean showedToday, int showedCount) {
        boolean isMeet = false;
        // Rule "1" always shows. Rule "2" shows at most once a day for an unchanged list. Rule "4"
        // shows up to three times a day. Any other value never shows.
        switch (showRule) {
            case "1":
                isMeet = true;
                break;
            case "2":
                isMeet = !showedToday;
                break;
            case "4":
                isMeet = showedCount < 3;
                break;
        }

        return isMeet;
    }

    private boolean checkVisualGroup(int visualGroup) {
        if (visualGroup == 0) return true;
        // Comparing booleans: group 1 shows only to users with authority, and any other non-zero
        // group only to users without it; for example, group 2 with authority gives false == true,
        // which is false.
        return visualGroup == 1 == UserInfoCache.isHaveAuthority();
    }

    private void setSelectIdcMode() {
        Map<String, String> params = ParamsBuild.newBuild().addParams("uname", SPUtils.get("UserPhoneNum", ""))
                .addParams("speed_mode", "1").build();
        // On a successful response with a body, and on a failure, auto-select is switched off; a
        // response that is not successful, or that has no body, leaves the flag as it was.
        RetrofitUtil.createApi().setSelectIdcMode(params).enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (response.isSuccessful() && response.body() != null) {
                    UserInfoCache.setAutoSelectIdc(false);
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                UserInfoCache.setAutoSelectIdc(false);
            }
        });
    }

    public void getUnicomFreeFlow() {
        Map<String, String> param = new HashMap<>();
        param.put("type", "1");
        param.put("pip", NetworkUtil.getIPAddress());
        // The sign is built after type and pip are put in the map, so the MD5 of AuthUtil.getAuth
        // covers both values.
        param.put("sign", EncryptUtil.MD5(AuthUtil.getAuth(param)));
        addHttpSubscribe(getEssApi().getUnicomFreeFlow(param), new CommonSubscriber<RespResult<JSONObject>>() {
            @Override
            public void onNext(RespResult<JSONObject> jsonObjectRespResult) {
                // A flag of "0" shows the supported toast; any other value shows the other one.
                if (TextUtils.equals("0", jsonObjectRespResult.get().getString("flag"))) {
                    ToastUtil.show("支持免流");
                } else {
                    ToastUtil.show("不支持免流");
                }
            }
        });
    }

}
