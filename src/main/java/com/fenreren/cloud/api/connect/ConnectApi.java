/*
 * Wraps three cloud-connection requests: looking up a test server by cid, cancelling the user's
 * queue, and connecting to a chosen region. The first two build a form map, add an "auth" field
 * holding the MD5 of AuthUtil.getAuth over the fields already present, enqueue a Retrofit call,
 * and report to the given listener on the callback thread. Both return the Call so the caller can
 * cancel it. The region request instead runs through RxUtil with a CommonSubscriber, and on error
 * it only shows a toast. In every map the auth value is computed last, after all other fields are
 * put.
 */
package com.fenreren.cloud.api.connect;

import com.evvovia.base.components.AppInfo;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.gamestream.core.api.RetrofitClient;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.listener.OnCancelQueListener;
import com.fenreren.cloud.api.listener.OnConnectServiceByPushListener;
import com.fenreren.cloud.api.listener.OnGetTestServerResListener;
import com.fenreren.cloud.bean.SimpleResult;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.data.io.connect.TestServerRes;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.params.ParamsBuild;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.PermissionDataUtils;
import com.fenreren.cloud.util.RxUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.UserInfoCache;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConnectApi {
    /**
     * Api 获取测试服
     */
    public Call doGetTestServer(String cid, final OnGetTestServerResListener listener) {
        // Builds the signed cid map with the private overload further down.
        Map<String, String> params = doGetTestServer(cid);
        Call<TestServerRes> call = RetrofitClient.createService(ConnectService.class).doGetTestServerRes(params);
        call.enqueue(new Callback<TestServerRes>() {
            @Override
            public void onResponse(Call<TestServerRes> call, Response<TestServerRes> response) {
                if (listener != null) {
                    // A non-2xx status and an empty body are both reported with the same generic
                    // server error text.
                    if (response.isSuccessful() && response.body() != null) {
                        TestServerRes server = response.body();
                        listener.onGetTestServer(true, server, "");
                    } else {
                        listener.onGetTestServer(false, null, AppInfo.getContext().getString(R.string.server_err));
                    }
                }
            }

            @Override
            public void onFailure(Call<TestServerRes> call, Throwable t) {
                if (listener != null) {
                    // DLException turns the throwable, for example a timeout or no connection,
                    // into a message for the user.
                    listener.onGetTestServer(false, null, DLException.getException(AppInfo.getContext(), t).getExceptionMsg());
                }
            }
        });
        return call;
    }

    public Call doCancelQueue(String cdata, boolean isRentAccount, final OnCancelQueListener listener) {
        Map<String, String> params = new HashMap<>(4);
        // Visitors are identified by device ID and marked tourists=1. Signed-in users are
        // identified by the stored phone number and marked tourists=0. A missing phone number
        // falls back to an empty string.
        boolean userType = UserInfoCache.getUserType().equals("visitor");
        if (userType) {
            //游客身份
            params.put("uname", PermissionDataUtils.getInstance().getDeviceId());
            params.put("tourists", "1");
        } else {
            //正式用户
            params.put("uname", SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""));
            params.put("tourists", "0");
        }
        // Encodes the boolean as "1" or "0", so the signature below covers this field too.
        params.put("is_rent_account", isRentAccount ? "1" : "0");
        String auth = AuthUtil.getAuth(params);
        params.put("auth", EncryptUtil.MD5(auth));
        // The "auth" field must be in the map before the call is created, because it carries the
        // signature of all the other fields.
        Call<SimpleResult> call = RetrofitUtil.createApi().cancelQue(params);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (listener == null) {
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    listener.onFail(true, AppInfo.getContext().getString(R.string.server_err));
                } else {
                    SimpleResult simpleResult = response.body();
                    if (simpleResult.isSuccess()) {
                        // cdata is never sent to the server. It is only handed back so the caller
                        // can match the success to its request.
                        listener.onSuccess(cdata);
                    } else {
                        // If the HTTP call succeeds but the server rejects the request, the
                        // server's own message is passed on.
                        listener.onFail(true, simpleResult.getMsg());
                    }
                }

            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (listener != null) {
                    // Every transport failure is reported with the timeout text, whatever its real
                    // cause.
                    listener.onFail(true, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;
    }

    private Map<String, String> doGetTestServer(String cid) {
        // Capacity 2 fits the two entries, "cid" and "auth".
        Map<String, String> params = new HashMap<>(2);
        params.put("cid", cid);
        String auth = AuthUtil.getAuth(params);
        params.put("auth", EncryptUtil.MD5(auth));
        return params;
    }

    /**
     * desc:根据配置连接到指定服区
     */
    public void connectServiceByPush(String resid, String selectIdc, OnConnectServiceByPushListener listener) {
        // resid and select_idc are serialized together into one JSON string. That string is sent
        // as the single form field "select_idc", for example {"resid":"12","select_idc":"3"}.
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("resid", resid);
        reqMap.put("select_idc", selectIdc);
        Map<String, String> parmaes = ParamsBuild.newBuild()
                .addUName()
                .addTourists()
                .addParams("select_idc", GsonUtil.ToJsonString(reqMap))
                .build();
        RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getGatewayApi().connectServiceByPush(parmaes), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> baseDataRespResult) {
                // A null listener and a null result both show the server error toast, and success
                // is not reported.
                if (listener == null || baseDataRespResult == null) {
                    ToastUtil.getInstance().show(AppInfo.getContext().getString(R.string.server_err));
                    return;
                }
                listener.success();
            }

            @Override
            public void onError(Throwable t) {
                // super.onError runs the subscriber's shared error handling before the raw
                // throwable message is shown as a toast.
                super.onError(t);
                ToastUtil.getInstance().show(t.getMessage());
            }

        });
    }
}
