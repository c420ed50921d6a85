/*
 * Generic presenter that ties a view able to show loading states to RxJava subscriptions and
 * lazily built API clients. Each request helper first runs resetHttpSet. That step may show the
 * loading page or a prompt dialog, creates the CompositeDisposable if needed, and passes the view
 * and flags to the CommonSubscriber. The stream then gets the shared scheduler transform and, for
 * the HTTP variants, result handling or decryption, before its disposable joins the composite.
 * attachView records the view and its activity and subscribes to network-change events. detachView
 * clears the view and every subscription held in the composite.
 */
package com.fenreren.cloud.core.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.fenreren.cloud.api.connection.BcApi;
import com.fenreren.cloud.bean.BaseEncryptData;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.common.callback.BooleanCallback;
import com.fenreren.cloud.core.common.callback.IntervalCallback;
import com.fenreren.cloud.core.common.callback.SimpleCallback;
import com.fenreren.cloud.core.viewmodule.ILoadingView;
import com.fenreren.cloud.event.NetChangedEvent;
import com.fenreren.cloud.log.LogUtil;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.api.BaseApi;
import com.fenreren.cloud.net.api.BusinessCenterApi;
import com.fenreren.cloud.net.api.ErrApi;
import com.fenreren.cloud.net.api.EssApi;
import com.fenreren.cloud.net.api.GatewayApi;
import com.fenreren.cloud.net.api.LogApi;
import com.fenreren.cloud.net.api.StreamingDesktopApi;
import com.fenreren.cloud.net.api.YunApi;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.net.response.Response;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.NetworkUtils;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.util.RxUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RxPresenter<T extends ILoadingView> implements BasePresenter<T> {

    /**
     * Set by attachView and nulled by detachView; resetHttpSet and the network listener call into
     * it without a null check, so requests must be issued while a view is attached.
     */
    public T mView;
    /**
     * Created lazily on first use and cleared, not replaced, on detach, so it can keep accepting
     * subscriptions afterwards.
     */
    protected CompositeDisposable mCompositeDisposable;
    /**
     * True only while a view's initial request is being issued; together with mNeedShowLoadingPage
     * it decides whether the full-page loading view appears.
     */
    protected boolean mIsInitRequest;
    protected boolean mNeedShowLoadingPage = true;//请求数据时是否显示拦截页
    /**
     * Activity used for permission requests: the view itself, or the activity of a fragment view
     * at attach time; null for any other view type.
     */
    protected Activity mActivity;
    /**
     * The client fields below are built on first access by their getters and then reused.
     */
    private BcApi mBcApi;
    private BaseApi mBaseApi;
    private YunApi mYunApi;
    private GatewayApi mGatewayApi;
    private BusinessCenterApi mBusinessCenterApi;
    private StreamingDesktopApi mStreamingDesktopApi;
    private EssApi mEssApi;

    @Override
    public void attachView(T view) {
        this.mView = view;
        if (view instanceof Activity) {
            mActivity = (Activity) view;
        } else if (view instanceof Fragment) {
            mActivity = ((Fragment) view).getActivity();
        }
        // Each attach adds a new network listener to the composite.
        registerNetState();

    }

    /**
     * @param onB        被观察者
     * @param subscriber 观察者
     */
    protected <T> void addHttpSubscribe(Observable<Response<T>> onB, CommonSubscriber<RespResult<T>> subscriber) {
        this.addHttpSubscribe(onB, subscriber, false);
    }

    /**
     * 通用的订阅管理 无bean解析 无统一处理
     *
     * @param subscriber
     * @param ob
     * @param showLoading
     */
    protected void simpleOb(Consumer<Integer> ob, CommonSubscriber<Integer> subscriber, boolean showLoading) {
        // Observable.just(1) emits once, so the consumer runs a single time with the value 1; the
        // subscriber then receives that 1 and completes.
        addCommonSubscribe(Observable.just(1).doOnNext(ob), subscriber, showLoading);
    }

    protected void simpleOb(Consumer<Integer> ob, CommonSubscriber<Integer> subscriber) {
        addCommonSubscribe(Observable.just(1).doOnNext(ob), subscriber, false);
    }

    protected <T> void addCommonSubscribe(Observable<T> onB, CommonSubscriber<T> subscriber) {
        addCommonSubscribe(onB, subscriber, false);
    }

    /**
     * 通用的订阅管理 无bean解析 无统一处理
     *
     * @param subscriber
     * @param onB
     * @param showLoading
     * @param <T>
     */
    protected <T> void addCommonSubscribe(Observable<T> onB, CommonSubscriber<T> subscriber, boolean showLoading) {
        // resetHttpSet must come first because it creates mCompositeDisposable, which the next
        // line adds to.
        resetHttpSet(showLoading, subscriber);
        mCompositeDisposable.add(onB.compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(subscriber));
    }


    /**
     * @param onB         被观察者
     * @param subscriber  观察者
     * @param showLoading 是否显示加载框
     */
    protected <T> void addHttpSubscribe(Observable<Response<T>> onB, CommonSubscriber<RespResult<T>> subscriber, boolean showLoading) {
        resetHttpSet(showLoading, subscriber);
        // handleHttpResult converts the Response stream into the RespResult type the subscriber
        // takes, and is given the subscriber as well.
        mCompositeDisposable.add(onB.compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleHttpResult(subscriber))
                .subscribeWith(subscriber));
    }


    /**
     * @param onB        被观察者
     * @param subscriber 观察者
     * @param key        解密key
     */
    protected <T> void addHttpSubscribe(Observable<BaseEncryptData> onB, CommonSubscriber<RespResult<T>> subscriber, String key) {

        addHttpSubscribe(onB, subscriber, key, false);
    }

    /**
     * @param onB         被观察者
     * @param subscriber  观察者
     * @param key         解密key
     * @param showLoading 是否显示加载框
     */
    protected <T> void addHttpSubscribe(Observable<BaseEncryptData> onB, CommonSubscriber<RespResult<T>> subscriber, String key, boolean showLoading) {
        resetHttpSet(showLoading, subscriber);
        // Same pipeline as the plain HTTP variant, except the encrypted body is decrypted with key
        // into the RespResult the subscriber takes.
        mCompositeDisposable.add(onB.compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.decryptHttpResult(key, subscriber))
                .subscribeWith(subscriber));
    }


    /**
     * 接收某一类型的事件
     *
     * @param eventType
     * @param next
     */
    public <U> void addRxBusSubscribe(Class<U> eventType, Consumer<U> next) {
        addRxBusSubscribe(eventType, next, false);
    }

    /**
     * 接收某一类型的事件
     *
     * @param eventType
     * @param next
     * @param isSticky  是否接收粘性事件
     */
    public <U> void addRxBusSubscribe(Class<U> eventType, Consumer<U> next, boolean isSticky) {
        // Bus subscriptions join the same composite as requests, so detachView also stops event
        // delivery.
        initCompositeDisposable();
        if (isSticky) {
            mCompositeDisposable.add(RxBus.getDefault().toObservableSticky(eventType, next));
        } else {
            mCompositeDisposable.add(RxBus.getDefault().toDefaultObservable(eventType, next));
        }
    }

    public void requestPermission(BooleanCallback callback, String... per) {
        // With no activity, such as a view that is neither an Activity nor a Fragment, the request
        // is skipped with only a log line and the callback never fires.
        if (mActivity == null) {
            LogUtil.d("权限请求时activity为空");
            return;
        }
        addDisposable(
                new RxPermissions(mActivity)
                        .request(per)
                        .subscribeWith(new CommonSubscriber<Boolean>() {
                            @Override
                            public void onNext(Boolean aBoolean) {
                                // A null callback still lets the permission request run; only the
                                // result delivery is skipped.
                                if (callback != null) {
                                    callback.callback(aBoolean);
                                }
                            }
                        })
        );
    }

    private void initCompositeDisposable() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
    }

    public void addDisposable(Disposable disposable) {
        initCompositeDisposable();
        mCompositeDisposable.add(disposable);
    }

    private void resetHttpSet(boolean showLoading, CommonSubscriber subscriber) {

        // The full-page loading view shows only when both flags are set: an initial request
        // (flagged by the view around startRequest) with the loading page enabled. A pull-down
        // refresh turns the page off, so it shows no loading view.
        if (mIsInitRequest && mNeedShowLoadingPage) {
            mView.showloading("");
        }

        if (showLoading) {
            mView.showPromptDialog("");
        }
        initCompositeDisposable();

        // The subscriber receives the view and copies of both flags at subscribe time, so later
        // changes to mIsInitRequest do not affect this request.
        subscriber.setBaseView(mView);
        subscriber.setIsInitRequest(mIsInitRequest);
        subscriber.setShowLoading(showLoading);
    }

    /**
     * 注册网络改变状态监听
     */
    public void registerNetState() {
        addRxBusSubscribe(NetChangedEvent.class, new Consumer<NetChangedEvent>() {
            @Override
            public void accept(NetChangedEvent netChangedEvent) throws Exception {
                // 4: 当前页面处于网络错误状态
                if (netChangedEvent.isConnect() && (mView.getShowState() == 4)) {
                    // Turning the loading page back on lets the retried initial request replace
                    // the error view with the loading state.
                    mNeedShowLoadingPage = true;//打开页面拦截
                    mView.initRequest();
                }
            }
        });
    }

    /**
     * rx定时器
     *
     * @param millise  延时时间 ms
     * @param callback 任务
     * @return
     */
    public Disposable timer(long millise, final SimpleCallback callback) {
        // Emits once after millise ms; the disposable is tracked and also returned, so the caller
        // can cancel early.
        Disposable disposable = Observable.timer(millise, TimeUnit.MILLISECONDS)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        callback.callback();
                    }
                });
        addDisposable(disposable);
        return disposable;
    }

    /**
     * rx定时器
     *
     * @param millise  间隔时间 ms
     * @param maxCount 最大次数
     * @param callBack 成功回调
     * @return
     */
    public Disposable interval(long millise, final int maxCount, final IntervalCallback callBack) {
        // The first tick fires immediately, then one every millise ms, and take stops after
        // maxCount ticks. For example, millise 1000 and maxCount 3 call next with 0, 1 and 2 at 0,
        // 1000 and 2000 ms, then completed. A maxCount of 0 goes straight to completed.
        Disposable disposable = Observable.interval(0, millise, TimeUnit.MILLISECONDS)
                .take(maxCount)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        callBack.next(aLong);
                    }

                    @Override
                    public void onComplete() {
                        callBack.completed();
                    }
                });
        addDisposable(disposable);
        return disposable;
    }

    @Override
    public void setNeedInitRequest(boolean needInitRequest) {
        this.mIsInitRequest = needInitRequest;
    }

    @Override
    public void setNeedShowLoadingPage(boolean needShowLoadingPage) {
        this.mNeedShowLoadingPage = needShowLoadingPage;
    }

    protected BcApi getBcApi() {
        if (null == mBcApi) {
            mBcApi = ApiUtil.INSTANCE.getBcApi();
        }
        return mBcApi;
    }

    protected BaseApi getBaseApi() {
        if (null == mBaseApi) {
            mBaseApi = RetrofitUtil.createApi(BaseApi.BASE_URL, BaseApi.class);
        }
        return mBaseApi;
    }

    protected YunApi getYunApi() {
        if (null == mYunApi) {
            mYunApi = RetrofitUtil.createApi(YunApi.BASE_URL, YunApi.class);
        }
        return mYunApi;
    }

    protected GatewayApi getGatewayApi() {
        if (null == mGatewayApi) {
            mGatewayApi = RetrofitUtil.createApi(GatewayApi.BASE_URL, GatewayApi.class);
        }
        return mGatewayApi;
    }

    protected BusinessCenterApi getBusinessCenterApi() {
        if (null == mBusinessCenterApi) {
            mBusinessCenterApi = RetrofitUtil.createApi(BusinessCenterApi.BASE_URL, BusinessCenterApi.class);
        }
        return mBusinessCenterApi;
    }

    protected StreamingDesktopApi getStreamingDesktopApi() {
        if (null == mStreamingDesktopApi) {
            // Unlike the other clients, this one is built by NetworkUtils against a base URL
            // written inline instead of a class constant.
            mStreamingDesktopApi = NetworkUtils.createApi("http://127.0.0.1:8080/", StreamingDesktopApi.class);
        }
        return mStreamingDesktopApi;
    }

    protected EssApi getEssApi() {
        if (null == mEssApi) {
            mEssApi = RetrofitUtil.createApi(EssApi.BASE_URL, EssApi.class);
        }
        return mEssApi;
    }

    protected ErrApi getErrApi() {
        // Not kept in a field, so createApi runs again on every call, unlike the cached getters
        // above.
        return RetrofitUtil.createApi(ErrApi.BASE_URL, ErrApi.class);
    }

    protected LogApi getLogApi() {
        return RetrofitUtil.createApi(LogApi.BASE_URL, LogApi.class);
    }

    @Override
    public void detachView() {
        mView = null;
        mActivity = null;
        unSubscribe();
    }

    protected void unSubscribe() {
        if (mCompositeDisposable != null) {
            // clear disposes every tracked subscription but leaves the container usable for later
            // additions.
            mCompositeDisposable.clear();//取消相关 Observable
        }
    }
}
