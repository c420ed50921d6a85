/*
 * Wraps four asynchronous Retrofit requests. Each one builds a Call, enqueues it and returns it at
 * once, then turns the outcome into exactly one call on the supplied listener, or into none when
 * the listener is null. The two game-config requests use RetrofitUtil.createGatewayApi(). The two
 * safety-code requests use createYunApi() with a parameter map signed through AuthUtil and MD5.
 * Failures that carry no server message are reported with the net_timeOut string resource.
 */
package com.fenreren.cloud.api.gameaccount;

import com.evvovia.base.components.AppInfo;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.listener.OnGetGameAccountsListener;
import com.fenreren.cloud.api.listener.OnGetGameConfigListener;
import com.fenreren.cloud.api.listener.OnSafetyCodeResetDataListener;
import com.fenreren.cloud.api.listener.OnSimpleListener;
import com.fenreren.cloud.app.accountassistant.bean.GameConfigAccount;
import com.fenreren.cloud.app.accountassistant.bean.GameConfigList;
import com.fenreren.cloud.app.accountassistant.bean.SafetyCodeRestBean;
import com.fenreren.cloud.bean.SimpleResult;
import com.fenreren.cloud.mode.ApiResponse;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.util.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameAccountApi {

    /**
     * Fetches the game config list. isFirst is never sent to the server; it is handed back
     * unchanged to every listener call so the caller can tell which load a result belongs to.
     * Every onFail call here passes true as its first argument.
     */
    public Call doGetGameAccounts(OnGetGameAccountsListener listener, boolean isFirst) {
        Call<ApiResponse<GameConfigList>> call = RetrofitUtil.createGatewayApi().getGameConfigList();
        call.enqueue(new Callback<ApiResponse<GameConfigList>>() {
            @Override
            public void onResponse(Call<ApiResponse<GameConfigList>> call, Response<ApiResponse<GameConfigList>> response) {
                if (listener == null) return;
                // Retrofit leaves body() null for a non-2xx response, so no separate
                // isSuccessful() check is made; that case takes the net_timeOut branch below.
                final ApiResponse<GameConfigList> result = response.body();
                if (result != null) {
                    if (result.getData() != null) {
                        List<GameConfigAccount> list = result.getData().getG_list();
                        listener.onSuccess(list, isFirst);
                    } else {
                        // A body without data is reported with the server's own message instead of
                        // the timeout text.
                        listener.onFail(true, result.getMsg(), isFirst);
                    }
                } else {
                    listener.onFail(true, AppInfo.getContext().getString(R.string.net_timeOut), isFirst);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<GameConfigList>> call, Throwable t) {
                if (listener != null) {
                    listener.onFail(true, AppInfo.getContext().getString(R.string.net_timeOut), isFirst);
                }
            }
        });
        return call;
    }

    /**
     * Fetches one game's config by id. Unlike the list request, every failure reports false and
     * the timeout text, even when the server returned a body with a message.
     */
    public Call doGetGameAccount(int gameId, OnGetGameConfigListener listener) {
        Call<ApiResponse<GameConfigAccount>> call = RetrofitUtil.createGatewayApi().getGameConfig(gameId);
        call.enqueue(new Callback<ApiResponse<GameConfigAccount>>() {
            @Override
            public void onResponse(Call<ApiResponse<GameConfigAccount>> call, Response<ApiResponse<GameConfigAccount>> response) {
                if (listener == null) return;
                final ApiResponse<GameConfigAccount> result = response.body();
                if (result != null) {
                    if (result.getData() != null) {
                        listener.onSuccess(result.getData());
                    } else {
                        listener.onFail(false, AppInfo.getContext().getString(R.string.net_timeOut));
                    }
                } else {
                    listener.onFail(false, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<GameConfigAccount>> call, Throwable t) {
                if (listener != null) {
                    listener.onFail(false, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;
    }

    /**
     * Sends the given type for the phone number stored under UserPhoneNum, which falls back to an
     * empty string when none is saved. Both listener methods receive -1 as the code, whatever the
     * server returns.
     */
    public Call doSetSafetyCodeState(int type, OnSimpleListener simpleListener) {
        Map<String, String> params = new HashMap<String, String>(3);
        String phone = (String) SPUtils.get(AppInfo.getContext(), "UserPhoneNum", "");
        params.put("username", phone);
        params.put("type", type + "");
        // auth is computed from username and type before it is itself put into the map; inserting
        // it earlier would make it part of its own input. Only its MD5 digest is sent.
        String auth = AuthUtil.getAuth(params);
        params.put("auth", EncryptUtil.MD5(auth));
        Call<SimpleResult> call = RetrofitUtil.createYunApi().setSafetyCodeState(params);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (simpleListener == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    final SimpleResult result = response.body();
                    // An HTTP success can still be a rejection; isSuccess() on the body decides,
                    // and the server message reaches the listener either way.
                    if (result.isSuccess()) {
                        simpleListener.onSuccess(-1, result.getMsg());
                    } else {
                        simpleListener.onFail(-1, false, result.getMsg());
                    }
                } else {
                    simpleListener.onFail(-1, false, AppInfo.getContext().getString(R.string.net_timeOut));;
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (simpleListener != null) {
                    simpleListener.onFail(-1, false, AppInfo.getContext().getString(R.string.net_timeOut));;
                }
            }
        });
        return call;
    }

    /**
     * Uses the same signing as doSetSafetyCodeState, but over username alone. A server rejection
     * reports true as the first onFail argument, while HTTP and network failures report false with
     * the timeout text.
     */
    public Call doGetSafetyCodeResetData(OnSafetyCodeResetDataListener dataListener) {
        Map<String, String> params = new HashMap<>(2);
        String phone = (String) SPUtils.get(AppInfo.getContext(), "UserPhoneNum", "");
        params.put("username", phone);
        String auth = AuthUtil.getAuth(params);
        params.put("auth", EncryptUtil.MD5(auth));
        Call<ApiResponse<SafetyCodeRestBean>> call = RetrofitUtil.createYunApi().getSafetyCodeRestData(params);
        call.enqueue(new Callback<ApiResponse<SafetyCodeRestBean>>() {
            @Override
            public void onResponse(Call<ApiResponse<SafetyCodeRestBean>> call, Response<ApiResponse<SafetyCodeRestBean>> response) {
                if (dataListener == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    final ApiResponse<SafetyCodeRestBean> result = response.body();
                    if (result.isSuccess()) {
                        dataListener.onSuccess(result.getData());
                    } else {
                        dataListener.onFail(true, result.getMsg());
                    }
                } else {
                    dataListener.onFail(false, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<SafetyCodeRestBean>> call, Throwable t) {
                if (dataListener != null) {
                    dataListener.onFail(false, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;
    }
}
