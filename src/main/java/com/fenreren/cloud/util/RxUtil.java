/*
 * Connects network Observables to a DLSubscriber. addHttpSubscribe subscribes on the io scheduler,
 * observes on the main thread, and then maps each response to a RespResult or an error. Plain
 * responses go through handleHttpResult. Encrypted envelopes go through decryptHttpResult, which
 * decrypts data with a key and parses it with Gson into the type read from the subscriber's
 * generic signature.
 */
package com.fenreren.cloud.util;

import com.fenreren.cloud.bean.BaseEncryptData;
import com.fenreren.cloud.components.DLSubscriber;
import com.fenreren.cloud.mode.ApiResponse;
import com.fenreren.cloud.net.exception.ApiException;
import com.fenreren.cloud.net.exception.GatewayApiException;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.net.response.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornelia.dlbaselib.util.EncryptUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 网络请求的线程切换与结果处理
 */
public class RxUtil {

    /** 在 io 线程订阅，在主线程观察 */
    public static <T> ObservableTransformer<T, T> rxSchedulerHelper() {
        // addHttpSubscribe applies this before the result transformers, so their flatMap,
        // including decryption and JSON parsing, runs on the main thread.
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 成功的响应转为 RespResult；失败时按外层发出错误：带 code 的网关错误为 GatewayApiException，
     * 旧接口的 status 错误为 ApiException
     */
    public static <T> ObservableTransformer<Response<T>, RespResult<T>> handleHttpResult() {
        return observable -> observable.flatMap(response -> {
            // Response.isSuccess decides success, and the success branch copies every field, code
            // included, into the RespResult.
            if (response.isSuccess()) {
                return Observable.just(new RespResult<>(response.getData(), response.getStatus(), response.getMsg(),
                        response.getShow(), response.getLast_modify_time(), response.getExtra(), response.getCode()));
            }
            // A non-zero code marks a gateway failure and takes precedence over status.
            if (response.getCode() != 0) {
                return Observable.error(new GatewayApiException(response.getMsg(), response.getCode()));
            }
            return Observable.error(new ApiException(response.getMsg(), response.getStatus(), response.getShow(),
                    response.getLast_modify_time()));
        });
    }

    public static <T> ObservableTransformer<Response<T>, RespResult<T>> handleHttpResult(DLSubscriber<RespResult<T>> subscriber) {
        return handleHttpResult();
    }

    /**
     * 加密接口：用 key 解密 data，按观察者声明的数据类型解析
     */
    public static <T> ObservableTransformer<BaseEncryptData, RespResult<T>> decryptHttpResult(String key, DLSubscriber<RespResult<T>> subscriber) {
        // Resolved once, when the transformer is built, by reading the subscriber's class
        // hierarchy; it is not re-read for each emission.
        final Type dataType = resultDataType(subscriber);
        return observable -> observable.flatMap(encryptData -> {
            // A null data field skips decryption and is handled like a failed decryption.
            String json = encryptData.getData() == null ? "" : EncryptUtil.decryptAES(encryptData.getData(), key);
            if (json == null || json.isEmpty()) {
                // An empty or null plaintext fails with the envelope's own msg and status.
                return Observable.error(new ApiException(encryptData.getMsg(), encryptData.getStatus(), null, null));
            }
            // TypeToken.getParameterized builds ApiResponse<X> at runtime so Gson parses data as
            // X. With the Object fallback, Gson returns its generic maps, lists and primitives
            // instead.
            ApiResponse<T> response = new Gson().fromJson(json, TypeToken.getParameterized(ApiResponse.class, dataType).getType());
            if (response == null || !response.isSuccess()) {
                // If Gson returns null, the envelope's msg and status are reported; otherwise the
                // decrypted response's own are used.
                return Observable.error(new ApiException(response == null ? encryptData.getMsg() : response.getMsg(),
                        response == null ? encryptData.getStatus() : response.getStatus(), null, null));
            }
            return Observable.just(new RespResult<>(response.getData(), response.getStatus(), response.getMsg(),
                    null, null, null, response.getCode()));
        });
    }

    /** 观察者声明的 RespResult<X> 中的 X */
    private static Type resultDataType(Object subscriber) {
        // For an anonymous subscriber declared as DLSubscriber<RespResult<Foo>>, the generic
        // superclass has RespResult<Foo> as its first argument, so Foo is returned.
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType && ((ParameterizedType) arg).getRawType() == RespResult.class) {
                    return ((ParameterizedType) arg).getActualTypeArguments()[0];
                }
            }
        }
        // Reached when no class in the hierarchy has a generic superclass whose first argument is
        // RespResult<X>.
        return Object.class;
    }

    public static <T> Disposable addHttpSubscribe(Observable<Response<T>> observable, DLSubscriber<RespResult<T>> subscriber) {
        return observable
                .compose(rxSchedulerHelper())
                .compose(handleHttpResult())
                .subscribeWith(subscriber);
    }

    /** 加密接口：按 key 解密后交给 subscriber */
    public static <T> Disposable addHttpSubscribe(Observable<BaseEncryptData> observable, DLSubscriber<RespResult<T>> subscriber, String key) {
        return observable
                .compose(rxSchedulerHelper())
                .compose(decryptHttpResult(key, subscriber))
                .subscribeWith(subscriber);
    }
}
