package com.lornelia.gamestream.core.api;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.gamestream.core.bean.BaseErrorRepsonse;
import com.lornelia.gamestream.core.bean.BaseResponseBean;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback of the business API: a reply with code 0 goes to {@link #onSuccess} with its data and
 * message; any other reply, an HTTP error (message from its error body when there is one) or a failed call
 * goes to {@link #onError}.
 */
public abstract class OkHttpCallBack<T> implements Callback<BaseResponseBean<T>> {

    @Override
    public void onResponse(Call<BaseResponseBean<T>> call, Response<BaseResponseBean<T>> response) {
        BaseResponseBean<T> body = response.body();
        if (response.isSuccessful() && body != null) {
            if (body.isSuccess()) {
                onSuccess(body.getData(), body.getMsg());
            } else {
                onError(body.getMsg(), body.getCode());
            }
            return;
        }
        String message = response.message();
        int code = response.code();
        try {
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                BaseErrorRepsonse error = GsonHelper.getGson().fromJson(errorBody.string(), BaseErrorRepsonse.class);
                if (error != null && error.getMsg() != null) {
                    message = error.getMsg();
                    code = error.getCode();
                }
            }
        } catch (Exception e) {
            // not a JSON error body: keep the HTTP status
        }
        onError(message, code);
    }

    @Override
    public void onFailure(Call<BaseResponseBean<T>> call, Throwable t) {
        onError(t.getMessage(), -1);
    }

    public void onSuccess(T data, String msg) {
    }

    public void onError(String message, int code) {
    }
}
