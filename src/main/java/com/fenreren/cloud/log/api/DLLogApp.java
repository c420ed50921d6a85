/*
 * Builds and sends the login and first-install analytics requests through the Retrofit log API.
 * Each public method assembles a signed form map, enqueues the call asynchronously and returns it
 * at once so the caller can track or cancel it. Results reach the OnLogListener only on a
 * successful response with a body, or on a failure not caused by cancellation; other outcomes give
 * no callback. Both parameter maps share partner, channel, network, device and version fields, and
 * both end with an auth value computed from all entries already present.
 */
package com.fenreren.cloud.log.api;

import com.evvovia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.fenreren.cloud.app.miit.MiitHelper;
import com.fenreren.cloud.bean.PartnerData;
import com.fenreren.cloud.bean.SimpleResult;
import com.fenreren.cloud.log.listener.OnLogListener;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.util.PartnerUtil;
import com.fenreren.cloud.util.PermissionDataUtils;
import com.fenreren.cloud.util.UserInfoCache;
import com.netease.LDNetDiagnoService.LDNetUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DLLogApp {

    private static final String TAG = "DLLogApp";
    /**
     * app启动
     */
    public static final String LOG_OPEN_APP = "1";
    /**
     * 登录
     */
    public static final String LOG_LOGIN_APP = "2";

    /**
     * 首次安装记录统计
     */
    public Call doLogFirstInstall(PartnerData partnerData, final OnLogListener onLogListener) {
        // The form reads partnerData without a null check, so callers must pass a non-null value,
        // as DLLogApi does.
        Map formBody = doLogFirstInstallParams(partnerData);
        Call<SimpleResult> call = RetrofitUtil.createLogApi().logFirstInstall(formBody);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                // A non-2xx response or a null body gives the listener no callback at all.
                if (onLogListener != null && response.isSuccessful() && response.body() != null) {
                    onLogListener.onLogSuccess(response.body());
                }

            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                // Failures caused by cancelling the call are not reported, so a call cancelled
                // through DLLogApi's map stays silent.
                if (onLogListener != null && !call.isCanceled()) {
                    DLFailLog dlFailLog = makeHttpFailLog("", "doLogFirstInstall", t);
                    onLogListener.onLogFailed(dlFailLog);
                }
            }
        });
        return call;
    }

    private DLFailLog makeHttpFailLog(String url, String functionName, Throwable t) {
        // Both callers pass an empty URL; the tag and the class name are both this class's TAG.
        DLFailLog dlFailLog = new DLFailLog(1);
        dlFailLog.setFunctionName(functionName);
        dlFailLog.setUrl(url);
        dlFailLog.setThrowable(t);
        dlFailLog.setTag(TAG);
        dlFailLog.setClassName(TAG);
        return dlFailLog;
    }

    private Map doLogFirstInstallParams(PartnerData partnerData) {
        // The initial capacity of 11 matches the eleven entries this method puts, auth included.
        Map<String, String> mapAppKeyPassportInfo = new HashMap<String, String>(11);
        mapAppKeyPassportInfo.put("partner", partnerData.getPartnalId());
        mapAppKeyPassportInfo.put("channelcode", partnerData.getChannelId());
        mapAppKeyPassportInfo.put("mark", "1");
        String nstatuString = "2";
        // nstatus is "1" only when the reported network type is exactly "WIFI", and "2" for any
        // other value, null included.
        if ("WIFI".equals(LDNetUtil.getNetWorkType(AppInfo.getContext()))) {
            nstatuString = "1";
        } else {
            nstatuString = "2";
        }
        mapAppKeyPassportInfo.put("nstatus", nstatuString);
        mapAppKeyPassportInfo.put("device", CommonUtils.getDeviceModelName());
        mapAppKeyPassportInfo.put("version", AppInfo.getVersionCode() + "");

        // The device id goes under the key "unidenty" here, while the login request uses "udid".
        mapAppKeyPassportInfo.put("unidenty", PermissionDataUtils.getInstance().getDeviceId());
        mapAppKeyPassportInfo.put("imei", PermissionDataUtils.getInstance().getIMEI());
        mapAppKeyPassportInfo.put("oaid", MiitHelper.getInstance().getOaid());
        mapAppKeyPassportInfo.put("appkey", PartnerUtil.getPartnerAppkey());
        // auth is computed last, from the map holding every other entry, and is not part of its
        // own input; any field added after this line would be sent outside the signature.
        mapAppKeyPassportInfo.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(mapAppKeyPassportInfo)));
        return mapAppKeyPassportInfo;
    }

    /**
     * 登陆标识  -- 用于统计
     */
    public Call doLogLogin(String loginOrFirstInstallFlag, String userName,
            PartnerData partnerData, final OnLogListener onLogListener) {
        // Same flow as doLogFirstInstall, with the login form and the login endpoint.
        Map formBody = doLogLoginParams(loginOrFirstInstallFlag, userName, partnerData);
        Call<SimpleResult> call = RetrofitUtil.createLogApi().logLoginLog(formBody);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> responseHttp) {
                if (onLogListener != null && responseHttp.isSuccessful() && responseHttp.body() != null) {
                    onLogListener.onLogSuccess(responseHttp.body());
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (onLogListener != null && !call.isCanceled()) {
                    DLFailLog dlFailLog = makeHttpFailLog("", "doLogLogin", t);
                    onLogListener.onLogFailed(dlFailLog);
                }
            }
        });
        return call;
    }


    private Map doLogLoginParams(String loginOrFirstInstallFlag, String userName,
            PartnerData partnerData) {
        Map<String, String> mapAppKeyPassportInfo = new HashMap<String, String>(14);
        // type carries the flag given to DLLogApi.logLogin, for example "2" for login.
        mapAppKeyPassportInfo.put("type", loginOrFirstInstallFlag);
        mapAppKeyPassportInfo.put("uname", userName);
        mapAppKeyPassportInfo.put("mark", "1");
        mapAppKeyPassportInfo.put("partner", partnerData.getPartnalId());
        mapAppKeyPassportInfo.put("channelcode", partnerData.getChannelId());
        String nstatuString = "";
        if ("WIFI".equals(LDNetUtil.getNetWorkType(AppInfo.getContext()))) {
            nstatuString = "1";
        } else {
            nstatuString = "2";
        }
        mapAppKeyPassportInfo.put("nstatus", nstatuString);

        mapAppKeyPassportInfo.put("device", CommonUtils.getDeviceModelName());
        mapAppKeyPassportInfo.put("version", AppInfo.getVersionCode() + "");
        mapAppKeyPassportInfo.put("udid", PermissionDataUtils.getInstance().getDeviceId());
        mapAppKeyPassportInfo.put("imei", PermissionDataUtils.getInstance().getIMEI());
        mapAppKeyPassportInfo.put("oaid", MiitHelper.getInstance().getOaid());
        // vip_status is "1" when the cached user has authority, else "0".
        mapAppKeyPassportInfo.put("vip_status", !UserInfoCache.isHaveAuthority() ? "0" : "1");

        mapAppKeyPassportInfo.put("appkey", PartnerUtil.getPartnerAppkey());
        // param_pub is added before signing, so auth covers it.
        mapAppKeyPassportInfo.put("param_pub", PartnerUtil.getPartnerParams());
        // This is the same signing step as the first-install form, here over the fourteen entries
        // already in the map.
        mapAppKeyPassportInfo.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(mapAppKeyPassportInfo)));
        return mapAppKeyPassportInfo;
    }

}
