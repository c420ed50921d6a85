/*
 * Provides RxJava helpers for network calls and view clicks. One transformer subscribes on the io
 * scheduler and delivers on the Android main thread. The others turn a DLApiResponse into a
 * RespResult according to its code and payload. Accepted results go through createObservableData
 * and rejected ones through createErrorData, and both normally deliver through onNext rather than
 * onError.
 */
package com.lanvivia.voicemodel.utils;

import android.text.TextUtils;
import android.view.View;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxUtil {


    /**
     * 在io线程订阅，在主线程观察
     */
    public static <T> ObservableTransformer<T, T> rxSchedulerHelper() {
        return new ObservableTransformer<T, T>() {
            @Override
            public Observable<T> apply(Observable<T> observable) {
                // subscribeOn moves the upstream subscription, such as the request, onto the io
                // pool. observeOn hands every later operator and the subscriber to the main
                // thread.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 处理Http请求结果
     */
    public static <T> ObservableTransformer<DLApiResponse<T>, RespResult<T>> handleHttpResult() {
        return new ObservableTransformer<DLApiResponse<T>, RespResult<T>>() {
            @Override
            public Observable<RespResult<T>> apply(Observable<DLApiResponse<T>> httpResponseObservable) {
                // Each response becomes a one-item inner Observable. When createObservableData
                // stays silent for an empty RespResult, that inner source never completes.
                return httpResponseObservable.flatMap(response -> {
                    LogUtil.e("---->response.getCode()：" + response.getCode());
                    // For example, code 151 with a payload is delivered as data. Code 151 with a
                    // null payload, or a code such as 500, becomes a RespResult with null data
                    // that still carries the code, message and date.
                    if (response.getCode() == 100 || response.getCode() == 150 || response.getCode() == 151 || response.getCode() == 200) {
                        if (response.getTemp() != null) {
                            T result = response.getTemp();
                            LogUtil.e(JsonUtil.toJson(result));
                            // A null or empty message is stored as the empty string.
                            return RxUtil.createObservableData(new RespResult<>(result, response.getCode(), TextUtils.isEmpty(response.getMessage()) ? "" : response.getMessage(), response.getDate()));
                        } else {
                            return RxUtil.createErrorData(new RespResult<>(null, response.getCode(), TextUtils.isEmpty(response.getMessage()) ? "" : response.getMessage(), response.getDate()));
                        }
                    } else {
                        return RxUtil.createErrorData(new RespResult<>(null, response.getCode(), TextUtils.isEmpty(response.getMessage()) ? "" : response.getMessage(), response.getDate()));
                    }
                });
            }
        };
    }

    /**
     * 处理进入云的http 结果
     */
    public static <T> ObservableTransformer<DLApiResponse<T>, RespResult<T>> handleYunResult() {
        return new ObservableTransformer<DLApiResponse<T>, RespResult<T>>() {
            @Override
            public Observable<RespResult<T>> apply(Observable<DLApiResponse<T>> httpResponseObservable) {
                return httpResponseObservable.flatMap(response -> {
                    // Stricter than handleHttpResult: only code 200 with a non-null payload
                    // passes. Code 100 or 150 with data becomes a null-data result here.
                    if (response.getCode() == 200 && response.getTemp() != null) {
                        T result = response.getTemp();
                        LogUtil.e(JsonUtil.toJson(result));
                        return RxUtil.createObservableData(new RespResult<>(result, response.getCode(), TextUtils.isEmpty(response.getMessage()) ? "" : response.getMessage(), response.getDate()));
                    } else {
                        return RxUtil.createErrorData(new RespResult<>(null, response.getCode(), TextUtils.isEmpty(response.getMessage()) ? "" : response.getMessage(), response.getDate()));
                    }

                });
            }
        };
    }


    /**
     * http 返回结果过滤器
     * 失败或数据为空时提示错误信息，并发出一个空的DLApiResponse
     *
     * @param <T> 泛型
     * @return 返回类型是DLApiResponse
     */
    public static <T> ObservableTransformer<DLApiResponse<T>, DLApiResponse<T>> transformerHttpResult() {
        // A new transformer is created on each call, and it holds no fields.
        return new HttpResultFilterTransformer<>();
    }

    /**
     * 简单处理http结果，失败时提示错误信息
     *
     * @param <T> 泛型
     */
    public static <T> ObservableTransformer<DLApiResponse<T>, RespResult<T>> handleLoginHttpResult() {
        return new ObservableTransformer<DLApiResponse<T>, RespResult<T>>() {
            @Override
            public Observable<RespResult<T>> apply(Observable<DLApiResponse<T>> httpResponseObservable) {
                return httpResponseObservable.flatMap(response -> {
                    // Any non-null payload passes whatever its code, and code 100 passes even with
                    // a null payload. Only the payload is wrapped, so the code and message are not
                    // carried on.
                    if (response.getTemp() != null || response.getCode() == 100) {
                        T result = response.getTemp();
                        LogUtil.e(JsonUtil.toJson(result));
                        return RxUtil.createObservableData(new RespResult<>(result));
                    } else {
                        String msg = response.getMessage();
                        // For codes other than 101, an empty message falls back to the string
                        // resource. For code 101, the raw message is shown as is, even when empty.
                        if (response.getCode() != 101) {
                            if (TextUtils.isEmpty(response.getMessage())) {
                                ToastUtil.show(R.string.voice_request_error_please_retry);
                            } else {
                                ToastUtil.show(response.getMessage());
                            }
                        }else {
                            ToastUtil.show(msg);
                        }
                        // The failure arrives through onNext as a RespResult holding null, so
                        // subscribers tell it apart by its data.
                        return RxUtil.createErrorData(new RespResult<>(null));
                    }
                });
            }
        };
    }

    /**
     * http订阅，用户什么都不做，只是订阅http请求不关心返回和异常结果
     */
    public static <T> Disposable addHttpSubscribe(Observable<DLApiResponse<T>> observable) {
        // Items are dropped and errors are only logged. The returned Disposable is the only way to
        // cancel.
        return observable
                .compose(rxSchedulerHelper())
                .subscribe(response -> {
                }, throwable -> LogUtil.e("---->addHttpSubscribe error：" + throwable.toString()));
    }

    /**
     * http订阅，订阅之后返回结果或者异常
     */
    public static <T> Disposable addHttpSubscribe(Observable<DLApiResponse<T>> observable, CommonSubscriber<RespResult<T>> commonSubscriber) {
        // Threads are switched before handleHttpResult, so the result mapping runs on the main
        // thread. subscribeWith returns the given subscriber as the Disposable.
        return observable
                .compose(rxSchedulerHelper())
                .compose(handleHttpResult())
                .subscribeWith(commonSubscriber);
    }

    /**
     * 返回已切换线程并处理过结果的http Observable
     */
    public static <T> Observable<RespResult<T>> getHttpObservable(Observable<DLApiResponse<T>> observable) {
        // This is the same chain as the subscriber overload, left unsubscribed so the caller
        // decides when the request starts.
        return observable
                .compose(rxSchedulerHelper())
                .compose(handleHttpResult());
    }


    /**
     * 发出失败结果
     *
     * @param data http返回的数据
     * @param <T>  返回结果
     * @return 包装结果
     */
    private static <T> Observable<T> createErrorData(final T data) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) throws Exception {
                // An exception thrown by the downstream onNext is caught and reported through
                // tryOnError, which does not throw if the stream is already disposed.
                try {
                    e.onNext(data);
                    e.onComplete();
                } catch (Exception e1) {
                    LogUtil.d("请求成功，数据处理错误：" + e1.toString());
                    e1.printStackTrace();
                    e.tryOnError(e1);
                }
            }
        });
    }

    /**
     * 正常处理，空数据时不发出任何事件
     *
     * @param data http返回的数据
     * @param <T>  返回结果
     * @return 包装结果
     */
    public static <T> Observable<T> createObservableData(final T data) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) throws Exception {
                try {
                    // data is cast to RespResult, so any other type throws ClassCastException,
                    // which the catch turns into a stream error.
                    if (!((RespResult) data).isEmpty()) {
                        e.onNext(data);
                        e.onComplete();
                    } else {
                        // No onNext, onComplete or onError is emitted here, so the subscriber gets
                        // no terminal event.
                        LogUtil.e("空数据返回，请检查401或解析失败");
                    }
                } catch (Exception e1) {
                    LogUtil.d("请求成功，数据处理错误：" + e1.toString());
                    e1.printStackTrace();
                    e.tryOnError(e1);
                }
            }
        });
    }


    /**
     * 添加Rx点击事件
     */
    public static Disposable rxClick(final View view, Consumer<? super Object> next, LifecycleProvider lifecycleProvider) {
        // The default throttle window is 500 ms.
        return rxClick(view, 500, next, lifecycleProvider);
    }

    /**
     * 添加Rx点击事件
     */
    public static Disposable rxClick(final View view, int delay, Consumer<? super Object> next, LifecycleProvider lifecycleProvider) {
        // throttleFirst passes the first click and drops the rest until delay ms have passed. With
        // delay 500, clicks at 0, 200 and 600 ms yield those at 0 and 600. The stream ends when
        // the activity reaches DESTROY.
        return RxView.clicks(view)
                .throttleFirst(delay, TimeUnit.MILLISECONDS)
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(next);
    }

}
