/*
 * Filters a stream of DLApiResponse objects so that only accepted responses pass through
 * unchanged. Each rejected response may show a toast and is replaced with an empty DLApiResponse
 * from EmptyResponseSource.
 */
package com.lanvivia.voicemodel.utils;

import android.text.TextUtils;

import com.lanvivia.voicemodel.net.response.DLApiResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

class HttpResultFilterTransformer<T> implements ObservableTransformer<DLApiResponse<T>, DLApiResponse<T>> {

    @Override
    public Observable<DLApiResponse<T>> apply(Observable<DLApiResponse<T>> upstream) {
        return upstream.flatMap((Function<DLApiResponse<T>, ObservableSource<DLApiResponse<T>>>) response -> {
            LogUtil.e("---->response.getCode()：" + response.getCode());
            // Codes 100, 150 and 200 pass only with a non-null payload. Unlike handleHttpResult,
            // code 151 is rejected here.
            if ((response.getCode() == 100 || response.getCode() == 150 || response.getCode() == 200)
                    && response.getTemp() != null) {
                LogUtil.e(JsonUtil.toJson(response.getTemp()));
                return Observable.just(response);
            } else {
                String msg = response.getMessage();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.show(msg);
                }
                // The replacement emits an item and completes instead of signalling onError, so
                // subscribers see an empty response rather than an error.
                return Observable.create(new EmptyResponseSource(this));
            }
        });
    }
}
