/*
 * Base presenter that runs Rx streams for a view and ties them to the view's attachment. Each
 * add*Subscribe helper first resets the subscriber (loading page, progress dialog, view and
 * flags), then subscribes through RxUtil's scheduler transformer, and for HTTP calls also through
 * a transformer from DLApiResponse to RespResult. Every disposable goes into one
 * CompositeDisposable. attachView stores the view, derives a Context and listens for network
 * changes; detachView clears all collected subscriptions. The helpers call methods on mView, so
 * they must run between attachView and detachView.
 */
package com.lanvivia.voicemodel.base;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.lanvivia.voicemodel.callback.IntervalCallback;
import com.lanvivia.voicemodel.callback.SimpleCallback;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.event.NetworkConnectChangedEvent;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.RxBus;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RxPresenter<T extends BaseView> implements BasePresenter<T> {
    private static final String TAG = "RxPresenter";
    /**
     * Set to the type 0 service by the constructor; setApiType replaces it.
     */
    protected BaseApi mBaseApi;
    /**
     * Created lazily by initCompositeDisposable and reused after detach, because unSubscribe
     * clears it instead of disposing it.
     */
    protected CompositeDisposable mCompositeDisposable;
    protected T mView;
    protected Context mContext;
    protected LifecycleProvider mLifecycleProvider;
    /**
     * When true, each request going through resetHttpSet first switches the view to its loading
     * page, provided mNeedShowLoadingPage is also true.
     */
    protected boolean mIsInitRequest;
    protected boolean mNeedShowLoadingPage = true;

    public RxPresenter() {
        isEmpty();
    }

    /**
     * 选择BaseApi类型
     *
     */
    protected void setApiType(int type) {
        mBaseApi = HttpRequest.instance().getBaseService(type);
    }


    /*
     * 未设置时使用类型0
     **/
    public void isEmpty() {
        if (mBaseApi == null) {
            mBaseApi = HttpRequest.instance().getBaseService(0);
        }
    }

    /**
     * 取消订阅，释放资源
     */
    protected void unSubscribe() {
        if (mCompositeDisposable != null) {
            LogUtil.d1(TAG, "mCompositeDisposable disposable");
            // clear disposes every held subscription but leaves the container usable, so a later
            // attachView can add new ones.
            mCompositeDisposable.clear();
        }
    }

    /**
     * 请求公共
     *
     * @param <T>        （DLApiResponse <T> , RespResult<T>）
     */
    protected  <T> void addHttpSubscribe(Observable<DLApiResponse<T>> baseResponseObservable
            , CommonSubscriber<RespResult<T>> subscriber) {
        isEmpty();
        addHttpSubscribe(baseResponseObservable, subscriber, PROGRESS_NONE);
    }

    protected  <T> void addClickSubScribe(Observable<DLApiResponse<T>> baseResponseObservable, CommonSubscriber<RespResult<T>> subscriber) {
        isEmpty();
        resetHttpSet(PROGRESS_NONE, subscriber);
        // throttleFirst passes an item and drops any others in the following 500 ms; items at 0,
        // 200 and 600 ms yield those at 0 and 600.
        mCompositeDisposable.add(baseResponseObservable
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleHttpResult()).subscribeWith(subscriber)
        );
    }

    /**
     * 顶级Observable DLApiResponse 的Observable
     */
    protected <T> void addCommonSubscribeDL(Observable<DLApiResponse<T>>
                                                    baseResponseObservable
            , CommonSubscriber<RespResult<T>> subscriber) {
        isEmpty();
        addHttpSubscribe(baseResponseObservable, subscriber, PROGRESS_NONE);
    }


    public final static int PROGRESS_NONE = 0;
    public final static int PROGRESS_STANDARD = 1;

    /**
     * 简单的处理
     */
    protected void simpleOb(Consumer<Integer> consumer, CommonSubscriber<Integer> subscriber, int progressType) {
        // Emits the single value 1; the consumer runs in doOnNext on the scheduler that
        // rxSchedulerHelper applies, and the subscriber then receives 1.
        Observable<Integer> observable = Observable.just(1).doOnNext(consumer);
        addCommonSubscribe(observable, subscriber, progressType);
    }

    protected void simpleOb(Consumer<Integer> consumer, CommonSubscriber<Integer> subscriber) {
        simpleOb(consumer, subscriber, PROGRESS_NONE);
    }


    /**
     * 通用的Observable
     */
    protected <T> void addCommonSubscribe(Observable<T> observable
            , CommonSubscriber<T> subscriber) {
        addCommonSubscribe(observable, subscriber, PROGRESS_NONE);
    }

    protected <T> void addCommonSubscribe(Observable<T> observable
            , CommonSubscriber<T> subscriber, int progressType) {
        isEmpty();
        resetHttpSet(progressType, subscriber);
        mCompositeDisposable.add(observable
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(subscriber)
        );
    }

    /**
     * 请求公用
     *
     * @param progressType 页面加载状态 0为不加载 1为加载
     */
    protected <T> void addHttpSubscribe(Observable<DLApiResponse<T>> baseResponseObservable
            , CommonSubscriber<RespResult<T>> subscriber, int progressType) {
        isEmpty();
        resetHttpSet(progressType, subscriber);
        mCompositeDisposable.add(baseResponseObservable
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleHttpResult()).subscribeWith(subscriber)
        );
    }

    /**
     * 请求公用
     *
     * @param progressType 页面加载状态 0为不加载 1为加载
     */
    protected <T> void addHttpSubscribe(Observable<DLApiResponse<T>> baseResponseObservable
            , CommonSubscriber<RespResult<T>> subscriber, int progressType,
                                        ObservableTransformer<? super DLApiResponse<T>, ? extends RespResult<T>> transformer) {
        isEmpty();
        resetHttpSet(progressType, subscriber);
        // Like the three-argument form, except the caller's transformer takes the place of
        // RxUtil.handleHttpResult for turning DLApiResponse into RespResult.
        mCompositeDisposable.add(baseResponseObservable
                .compose(RxUtil.rxSchedulerHelper())
                .compose(transformer)
                .subscribeWith(subscriber)
        );
    }


    /**
     * 默认监听
     */
    public <U> void addRxBusSubscribe(Class<U> eventType, Consumer<U> next) {
        isEmpty();
        addRxBusSubscribe(eventType, next, false);
    }

    /**
     * 增加rx监听
     */
    protected <U> void addRxBusSubscribe(Class<U> eventType, Consumer<U> next
            , boolean isSticky) {
        isEmpty();
        initCompositeDisposable();
        // Sticky and plain subscriptions use different RxBus streams; in both cases the disposable
        // is held, so detachView ends it.
        if (isSticky) {
            mCompositeDisposable.add(RxBus.getDefault()
                    .toObservableSticky(eventType, next));
        } else {
            mCompositeDisposable.add(RxBus.getDefault()
                    .toDefaultObservable(eventType, next));
        }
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



    @SuppressWarnings("unchecked")
    private void resetHttpSet(int progressType, CommonSubscriber subscriber) {
        // The full loading page is shown only for an initial request that may show it;
        // PROGRESS_STANDARD also shows the progress dialog.
        if (mIsInitRequest && mNeedShowLoadingPage) {
            mView.stateLoading();
        }
        if (progressType == PROGRESS_STANDARD) {
            mView.showProgress();
        }
        initCompositeDisposable();
        // The subscriber receives the view and flags here so it can report results to the view;
        // isStop() supplies its stop-progress setting.
        subscriber.setBaseView(mView);
        subscriber.setIsInitRequest(mIsInitRequest);
        subscriber.setStopProgress(isStop());
    }


    @Override
    public void attachView(T view) {
        mView = view;
        // Activity and Service views are their own Context; a Fragment uses its host activity,
        // which is null while the fragment is not attached.
        if (mView instanceof Activity) {
            mContext = (Activity) mView;
        } else if (mView instanceof Fragment) {
            mContext = ((Fragment) mView).getActivity();

        } else if (mView instanceof Service) {
            mContext = (Context) mView;
        }
        // Kept so subclasses can bind streams to the view's lifecycle when the view, such as an
        // RxAppCompatActivity, provides one.
        if (mView instanceof LifecycleProvider) {
            mLifecycleProvider = (LifecycleProvider) mView;
        }
        //监听网络
        registerNetState();
    }

    @Override
    public void detachView() {
        // unSubscribe also ends the network listener added in attachView, so later reconnect
        // events do not reach the cleared view.
        mView = null;
        mContext = null;
        unSubscribe();
    }

    public void registerNetState() {
        // Each attachView adds one such listener. It reloads only when the connection returns
        // while the view reports its no-network state, and it turns the loading page back on for
        // that reload.
        addRxBusSubscribe(NetworkConnectChangedEvent.class, new Consumer<NetworkConnectChangedEvent>() {
            @Override
            public void accept(NetworkConnectChangedEvent networkConnectChangedEvent) throws Exception {
                if (networkConnectChangedEvent.isConnect() && mView.isNoNetState()) {
                    mNeedShowLoadingPage = true;
                    mView.initRequest();
                }
            }
        });

    }


    public void timer(long period, SimpleCallback callback) {
        // Fires once after period milliseconds; kept in the composite so detachView cancels a
        // timer that is still pending.
        Disposable disposable = Observable.timer(period, TimeUnit.MILLISECONDS)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        callback.callback();
                    }

                });
        addDisposable(disposable);
    }

    public Disposable interval(long period, int n, IntervalCallback callback) {
        // Ticks start at once and repeat every period ms until n values have passed. With period
        // 1000 and n 3 it delivers 0, 1 and 2 at 0, 1 and 2 seconds, then calls completed(); n of
        // 0 completes at once.
        Disposable disposable = Observable.interval(0L, period, TimeUnit.MILLISECONDS)
                .take(n)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<Long>() {

                    @Override
                    public void onNext(Long aLong) {
                        callback.next(aLong);
                    }

                    @Override
                    public void onComplete() {
                        callback.completed();
                    }
                });
        addDisposable(disposable);
        // Returned so the caller can stop the ticks early with cancelDisposable.
        return disposable;
    }

    @Override
    public void setNeedInitRequest(boolean need) {
        this.mIsInitRequest = need;
    }

    @Override
    public void setNeedShowLoadingPage(boolean need) {
        this.mNeedShowLoadingPage = need;
    }

    /**
     * 取消订阅
     *
     * @param disposable Disposable
     */
    public void cancelDisposable(Disposable disposable) {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    public T getmView() {
        return mView;
    }

    protected boolean isStop() {
        // Overridable value handed to each subscriber as its stop-progress setting; true unless a
        // subclass changes it.
        return true;
    }
}
