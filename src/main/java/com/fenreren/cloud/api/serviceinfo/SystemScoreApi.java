/*
 * Sends three signed HTTP requests about scoring: uploading a score with stream quality, network
 * and server details; fetching the list of score reasons; and fetching the server information
 * recorded for a paycode. Every method follows the same path: fill a string map, add an "auth"
 * entry that is the MD5 of AuthUtil.getAuth over the map, enqueue the request through a
 * RetrofitUtil service, and return the Call so the caller can cancel it. Results reach the
 * listener from Retrofit's asynchronous callbacks. The UsedServerInfo from doGetUsedServerData has
 * the type doUploadScore takes, so one can feed the other. The class keeps no state between calls.
 */
package com.fenreren.cloud.api.serviceinfo;

import android.content.Context;
import android.text.TextUtils;

import com.evvovia.base.components.AppInfo;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.dlbaselib.util.MyLog;
import com.evvovia.gamestream.core.bean.QualityDelayTime;
import com.lornelia.gamestream.core.config.SupportForApp;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.listener.OnGetScoreReasonListener;
import com.fenreren.cloud.api.listener.OnUploadScoreListener;
import com.fenreren.cloud.api.listener.OnUsedServerInfoListener;
import com.fenreren.cloud.app.serviceinfo.scorsystem.bean.ScoreReason;
import com.fenreren.cloud.app.serviceinfo.scorsystem.bean.UsedServerInfo;
import com.fenreren.cloud.bean.PartnerData;
import com.fenreren.cloud.mode.ApiResponse;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.util.PartnerUtil;
import com.fenreren.cloud.util.SPUtils;
import com.netease.LDNetDiagnoService.LDNetUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SystemScoreApi {
    /**
     * Uploads one score. The quality delay list for appCur is flattened into packet_loss, session
     * fields come from usedServerInfo, and the request is signed last.
     */
    public Call doUploadScore(Context context, String paycode, String appCur, String grade, String reason, UsedServerInfo usedServerInfo, final OnUploadScoreListener listener) {
        List<QualityDelayTime> qualityDelayTimes = SupportForApp.getInstance().getQualityDelayTime(appCur);
        MyLog.d("BY000", "SystemScoreApi appCur = " + appCur + ", qualityDelayTimes: " + qualityDelayTimes);
        // Stays empty when there is no quality data, so packet_loss is sent as an empty string
        // rather than left out.
        String packetLossJsonStr = "";
        if (qualityDelayTimes != null) {
            for (int i = 0; i < qualityDelayTimes.size(); i++) {
                packetLossJsonStr = packetLossJsonStr +
                        String.format(context.getString(R.string.scoring_quality_gear), qualityDelayTimes.get(i).getGear(), qualityDelayTimes.get(i).getTime() + "");
                // Adds a comma after every entry except the last; three entries give two commas
                // and no trailing one.
                if (i != qualityDelayTimes.size() - 1) {
                    packetLossJsonStr = packetLossJsonStr + ",";
                }
            }
        }

        Map<String, String> para = new HashMap<>(10);
        para.put("paycode", paycode);
        // Request time in whole seconds; the integer division drops the milliseconds, so 1500 ms
        // becomes "1".
        para.put("ctime", System.currentTimeMillis() / 1000 + "");
        para.put("uname", (String) SPUtils.get(context, "UserPhoneNum", ""));
        para.put("grade", grade);
        para.put("packet_loss", packetLossJsonStr);
        para.put("nstatus", LDNetUtil.getNetWorkType(context));
        // The mobile operator is only sent off Wi-Fi; when the network type is "WIFI" the field is
        // an empty string.
        para.put("operator", "WIFI".equals(LDNetUtil.getNetWorkType(context)) ? "" : LDNetUtil.getMobileOperator(context));
        para.put("mark", "1");
        para.put("reason", reason);

        // A null usedServerInfo sends each of these five server fields as an empty string instead
        // of failing.
        para.put("start_time", usedServerInfo == null ? "" : usedServerInfo.getStart_time());
        para.put("innerip", usedServerInfo == null ? "" : usedServerInfo.getInnerip());
        para.put("idc_title", usedServerInfo == null ? "" : usedServerInfo.getIdc_title());
        // Appending "" turns total_time into a string, because the map only holds strings.
        para.put("total_time", usedServerInfo == null ? "" : usedServerInfo.getTotal_time() + "");
        para.put("connect_count", usedServerInfo == null ? "" : usedServerInfo.getConnect_count());
        // Must be the last put, because getAuth only sees the entries already in the map.
        para.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(para)));
        Call<ApiResponse> call = RetrofitUtil.createLogApi().uploadScore(para);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (listener == null) return;
                // Requires HTTP success, a parsed body and an application-level success flag
                // before onSuccess is called.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
            }
        });
        return call;
    }

    /**
     * Fetches the score reasons, adding the partner app key when partner data is set up.
     */
    public Call doGetScoreReason(final OnGetScoreReasonListener listener) {
        PartnerData partnerData = PartnerUtil.getPartnerData(AppInfo.getContext());
        Map<String, String> param = new HashMap<>(2);
        // The app key is sent only when partner data exists and both its partner id and app key
        // are non-empty; otherwise the map is signed empty.
        if (partnerData != null && !TextUtils.isEmpty(partnerData.getPartnalId()) && !TextUtils.isEmpty(partnerData.getAppKey())) {
            param.put("appkey", partnerData.getAppKey());
        }
        param.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(param)));
        Call<ApiResponse<List<ScoreReason>>> call = RetrofitUtil.createYunApi().getScoreReson(param);
        call.enqueue(new Callback<ApiResponse<List<ScoreReason>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<ScoreReason>>> call, Response<ApiResponse<List<ScoreReason>>> response) {
                if (listener == null) return;

                // A successful HTTP response with no data is still treated as a failure, and the
                // HTTP status message is passed on.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    listener.onSuccess(response.body().getData());
                } else {
                    listener.onFail(false, response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<ScoreReason>>> call, Throwable t) {
                if (listener != null) {
                    // Network or parsing errors report the generic server error text instead of
                    // the exception, always with false as the first argument.
                    listener.onFail(false, AppInfo.getContext().getString(R.string.server_err));
                }
            }
        });
        return call;
    }

    /**
     * Looks up the server information for one paycode and signs the request in the same way.
     */
    public Call doGetUsedServerData(String paycode, final OnUsedServerInfoListener listener) {
        Map<String, String> param = new HashMap<>(2);
        param.put("paycode", paycode);
        param.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(param)));
        Call<ApiResponse<UsedServerInfo>> call = RetrofitUtil.createApi().getUsedServerInfo(param);
        call.enqueue(new Callback<ApiResponse<UsedServerInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<UsedServerInfo>> call, Response<ApiResponse<UsedServerInfo>> response) {
                if (listener == null) return;

                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    // Data is passed to onSuccessd only when the HTTP call succeeded and the body
                    // carries data.
                    listener.onSuccessd(response.body().getData());
                } else {
                    listener.onFail(false, response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<UsedServerInfo>> call, Throwable t) {
                if (listener != null) {
                    listener.onFail(false, AppInfo.getContext().getString(R.string.server_err));
                }
            }
        });
        return call;
    }
}
