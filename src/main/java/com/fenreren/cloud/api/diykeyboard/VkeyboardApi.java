/*
 * Fetches data for the custom virtual keyboard feature: background images, the user's saved
 * keyboards, and the keys of one keyboard. Each method builds a form map, signs it by putting the
 * MD5 of AuthUtil.getAuth into "auth", enqueues the call and returns it so the caller can cancel.
 * The background request is sent as plain fields. The other two encrypt the whole signed map with
 * EncryptUtil.encryptParams. Their reply is a BaseEncryptData whose data field is decrypted with
 * the same key string by decryptAES and then parsed by Gson into an ApiResponse. Those two methods
 * skip all listener callbacks once the call is cancelled.
 */
package com.fenreren.cloud.api.diykeyboard;

import com.evvovia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeysInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.listener.OnGetDiyKeyboardBgListener;
import com.fenreren.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.fenreren.cloud.bean.BaseEncryptData;
import com.fenreren.cloud.mode.ApiResponse;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.util.PartnerUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VkeyboardApi {
    public Call doGetVkeyboardBg(OnGetDiyKeyboardBgListener listener) {
        Map<String, String> mParams = new HashMap<>(2);
        // The map holds only the partner appkey and then the signature, which matches the initial
        // capacity of 2.
        mParams.put("appkey", PartnerUtil.getPartnerAppkey());
        String auth = AuthUtil.getAuth(mParams);
        mParams.put("auth", EncryptUtil.MD5(auth));

        Call<ApiResponse<List<VkeyboardBgBean>>> call = RetrofitUtil.createYunApi().getDiyKeyboardBg(mParams);
        call.enqueue(new Callback<ApiResponse<List<VkeyboardBgBean>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<VkeyboardBgBean>>> call, Response<ApiResponse<List<VkeyboardBgBean>>> response) {
                if (listener == null) {
                    return;
                }
                // An HTTP failure, an empty body and a server-side refusal all send the same
                // generic message with false. The server's own msg is not passed on.
                if (!response.isSuccessful() || response.body() == null) {
                    listener.onFail(false, AppInfo.getContext().getString(R.string.server_err));
                } else {
                    ApiResponse<List<VkeyboardBgBean>> body = response.body();
                    if (body.isSuccess()) {
                        // The whole ApiResponse is passed on, not only its list, so the listener
                        // can read its status and message as well.
                        listener.onSuccess(body);
                    } else {
                        listener.onFail(false, AppInfo.getContext().getString(R.string.server_err));
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<VkeyboardBgBean>>> call, Throwable t) {
                if (listener == null) {
                    return;
                }
                // A transport failure reports the same generic server error as a bad response.
                listener.onFail(false, AppInfo.getContext().getString(R.string.server_err));
            }
        });
        return call;
    }

    public Call doMyKeyboardList(String userName, String page, final OnMyKeyboardListListener mListener) {
        HashMap<String, String> maps = new HashMap<>(5);
        maps.put("username", userName);
        maps.put("page", page);
        // "method" and "event" are put before signing, so the signature covers the names of the
        // operation as well.
        maps.put("method", "myKeyboardList");
        maps.put("event", "keyboard");
        String auth = AuthUtil.getAuth(maps);

        maps.put("auth", EncryptUtil.MD5(auth));

        // Encryption runs after "auth" is added, so the encrypted map carries the signature too.
        Call<BaseEncryptData> call = RetrofitUtil.createYunApi().getMyKeyboardList(EncryptUtil.encryptParams(maps, "officalNetworkSecret"));

        call.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                // Any non-2xx response is treated as having no body, so it falls through to the
                // "server busy" branch.
                BaseEncryptData body = response.isSuccessful() ? response.body() : null;
                {
                    if (body != null && body.getData() != null) {
                        String json = EncryptUtil.decryptAES(body.getData(), "officalNetworkSecret");
                        // The anonymous TypeToken subclass keeps the full generic type
                        // ApiResponse<List<KeyboardInfo>>, which erasure would otherwise lose when
                        // Gson parses.
                        Type type = new TypeToken<ApiResponse<List<KeyboardInfo>>>() {
                        }.getType();
                        // Gson returns null for empty JSON, and that case is handled just below as
                        // "server busy".
                        ApiResponse<List<KeyboardInfo>> mKeyboardEntity = GsonHelper.getGson().fromJson(json,type);
                        // Checking isCanceled keeps results from reaching a caller that has
                        // already cancelled the request.
                        if (mListener != null && !call.isCanceled()) {
                            if (mKeyboardEntity == null) {
                                mListener.onKeyboardListFaile(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                            } else if (mKeyboardEntity.isSuccess()) {
                                mListener.onKeyboardListSuccess(mKeyboardEntity.getData());
                            } else {
                                // The server's message is passed on when it answers but refuses
                                // the request.
                                mListener.onKeyboardListFaile(mKeyboardEntity.getMsg());
                            }
                        }
                    } else {
                        if (mListener != null && !call.isCanceled()) {
                            mListener.onKeyboardListFaile(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (mListener != null && !call.isCanceled()) {
                    mListener.onKeyboardListFaile(AppInfo.getContext().getString(R.string.server_err));
                }
            }
        });
        return call;
    }

    /**
     * keyboardInfo must be non-null, because its key id is read at once. It is also passed back
     * unchanged in onSuccess, together with mainOption, so the listener knows which keyboard the
     * keys belong to.
     */
    public Call doGetKeysInfo(String userName, KeyboardInfo keyboardInfo, int mainOption, final OnGetKeysInfoListener mListener) {
        Map<String, String> params = new HashMap<>(5);
        params.put("username", userName);
        params.put("key_id", String.valueOf(keyboardInfo.getKey_id()));
        params.put("event", "keyboard");
        params.put("method", "getSingleKeyboardInfo");
        String auth = AuthUtil.getAuth(params);
        params.put("auth", EncryptUtil.MD5(auth));
        Call<BaseEncryptData> call = RetrofitUtil.createYunApi().getKeysInfo(EncryptUtil.encryptParams(params, "officalNetworkSecret"));
        call.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (mListener != null && !call.isCanceled()) {
                    // Retrofit gives a null body for non-2xx responses, so those end in the -1
                    // "server busy" failure below.
                    BaseEncryptData body = response.body();
                    if (body != null && body.getData() != null) {
                        String json = EncryptUtil.decryptAES(body.getData(), "officalNetworkSecret");
                        Type type = new TypeToken<ApiResponse<KeysInfo>>() {
                        }.getType();
                        ApiResponse<KeysInfo> mKeysEntity = GsonHelper.getGson().fromJson(json, type);
                        if (mKeysEntity == null) {
                            // -1 marks a failure found on the client side, such as unparseable
                            // data. Server refusals carry the server's own status instead.
                            mListener.onFail(true, AppInfo.getContext().getString(R.string.dl_the_server_is_busy), -1);
                        } else if (!mKeysEntity.isSuccess()) {
                            // The server's message and status are passed to the listener, so it
                            // can react to the specific status code.
                            mListener.onFail(true, mKeysEntity.getMsg(), mKeysEntity.getStatus());
                        } else {
                            // Passes the keys together with the keyboard and option that were
                            // requested, and an empty string as the last argument.
                            mListener.onSuccess(mKeysEntity.getData(), keyboardInfo, mainOption, "");
                        }
                    } else {
                        mListener.onFail(true, AppInfo.getContext().getString(R.string.dl_the_server_is_busy), -1);
                    }

                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (mListener != null && !call.isCanceled()) {
                    // Network failures pass false as the first argument, while every failure that
                    // comes from a response passes true.
                    mListener.onFail(false, AppInfo.getContext().getString(R.string.server_err), -1);
                }
            }
        });
        return call;
    }
}
