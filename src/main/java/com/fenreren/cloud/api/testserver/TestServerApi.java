/*
 * Sends the signed requests behind server line testing: fetching the servers to test, saving the
 * user's chosen default line, and uploading the lines found usable. Each method fills a string map
 * and signs it with the MD5 of AuthUtil.getAuth, which must be computed after every other entry.
 * It then enqueues the request through RetrofitUtil.createApi() and returns the Call. Caller flags
 * and positions are not sent to the server; they are captured and handed back to the listener so
 * it knows which request a result belongs to. In every method, HTTP errors, empty bodies and
 * transport failures all report the same net_timeOut text.
 */
package com.fenreren.cloud.api.testserver;

import com.evvovia.base.components.AppInfo;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.listener.OnGetTestServerListListener;
import com.fenreren.cloud.api.listener.OnSimpleListener;
import com.fenreren.cloud.api.listener.OnUploadUseableListener;
import com.fenreren.cloud.app.testserver.bean.SelectedIdcData;
import com.fenreren.cloud.app.testserver.bean.TestServerDelayData;
import com.fenreren.cloud.app.testserver.bean.UseableIdc;
import com.fenreren.cloud.bean.SimpleResult;
import com.fenreren.cloud.mode.ApiResponse;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.UserInfoCache;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestServerApi {
    /**
     * Requests the test server list for a product; isStartupAutoTest is only passed back through
     * onSuccess.
     */
    public Call doGetTestServerList(String productType, final boolean isStartupAutoTest, final OnGetTestServerListListener listListener) {
        Map<String, String> param = new HashMap<>(4);
        param.put("uname", (String) SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""));
        // The build's version type is sent so the server can answer for that release line.
        param.put("trunk", App.getVersionType());
        param.put("productcode", productType);
        param.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(param)));
        Call<TestServerDelayData> call = RetrofitUtil.createApi().getTestServerList(param);
        call.enqueue(new Callback<TestServerDelayData>() {
            @Override
            public void onResponse(Call<TestServerDelayData> call, Response<TestServerDelayData> response) {
                if (listListener == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    TestServerDelayData data = response.body();
                    // A parsed body whose success flag is false reports the server's own message;
                    // every onFail here passes true.
                    if (data.isSuccess()) {
                        listListener.onSuccess(data, isStartupAutoTest);
                    } else {
                        listListener.onFail(true, data.getMsg());
                    }
                } else {
                    listListener.onFail(true, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }

            @Override
            public void onFailure(Call<TestServerDelayData> call, Throwable t) {
                if (listListener != null) {
                    listListener.onFail(true, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;
    }


    //设置默认线路
    public Call doSetSelectedIdc(SelectedIdcData idc, int position, final OnSimpleListener listener) {
        Map<String, String> param = new HashMap<>(3);
        param.put("uname", (String) SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""));
        param.put("select_idc", new Gson().toJson(idc));
        param.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(param)));
        Call<SimpleResult> call = RetrofitUtil.createApi().setSelectedList(param);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (listener == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().isSuccess()) {
                        // The position is not sent; it is returned to the listener as a string,
                        // and -1 fills the first argument of every callback here.
                        listener.onSuccess(-1, position + "", response.body().getMsg());
                    } else {
                        // A rejected request passes the server message on, while HTTP errors and
                        // exceptions use net_timeOut.
                        listener.onFail(-1, true, response.body().getMsg());
                    }
                } else {
                    listener.onFail(-1, true, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (listener != null) {
                    listener.onFail(-1, true, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;
    }

    /**
     * Uploads the lines found usable for a product as one JSON array; isAuto is sent, while
     * isRefreshList only returns to the listener.
     */
    public Call doUploadUseableIdcList(String productCode, List<UseableIdc> useableIdcList, final boolean isAuto, final boolean isRefreshList, final OnUploadUseableListener listener) {
        Map<String, String> param = new HashMap<>(6);
        // Visitors are named by the stored tourists_uname, and other users by their phone number,
        // so the server can tell guest uploads apart.
        boolean isTourists = UserInfoCache.getUserType().equals("visitor");
        if (isTourists) {
            param.put("uname", (String) SPUtils.get(AppInfo.getContext(), "tourists_uname", ""));
        } else {
            param.put("uname", (String) SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""));
        }
        param.put("idc_data", new Gson().toJson(useableIdcList));
        if (isAuto) {
            // The boolean is sent as "1" or "0", the same coding used for the tourists flag below.
            param.put("is_auto", "1");
        } else {
            param.put("is_auto", "0");
        }
        param.put("productcode", productCode);
        // Mirrors isTourists, so the server knows which kind of name uname holds.
        param.put("tourists", isTourists ? "1" : "0");
        param.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(param)));
        Call<ApiResponse<List<SelectedIdcData>>> call = RetrofitUtil.createApi().uploadUseableIdcList(param);
        call.enqueue(new Callback<ApiResponse<List<SelectedIdcData>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<SelectedIdcData>>> call, Response<ApiResponse<List<SelectedIdcData>>> response) {
                if (listener == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().isSuccess()) {
                        // The whole response is passed on, not just its data list, together with
                        // the message and both caller flags unchanged.
                        listener.onSuccess(response.body(), response.body().getMsg(), isAuto, isRefreshList);
                    } else {
                        listener.onFail(false, response.body().getMsg());
                    }
                } else {
                    // Non-2xx responses and empty bodies report net_timeOut with false as the
                    // first argument, as does onFailure.
                    listener.onFail(false, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<SelectedIdcData>>> call, Throwable t) {
                if (listener != null) {
                    listener.onFail(false, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;
    }
}
