/*
 * Keeps one app-wide queue tracker that asks the server whether the user is queueing and, while
 * so, polls the position every 10 seconds. It shows that position either in a floating bubble,
 * driven through FloatingService action codes, or in a QueuePageDialog tied to one activity.
 * mServiceIsStarting marks active polling and decides whether dismissFloating tears everything
 * down or only hides the bubble. Polling and the delayed close share mCompositeDisposable, so
 * stopInterval ends both together. The queued product is persisted as JSON via SPUtils, and
 * queue-state changes are broadcast on RxBus with that product attached.
 */
package com.fenreren.cloud.app.queuefloating;

import android.app.Activity;

import com.lornelia.dlbaselib.util.GsonUtil;
import com.fenreren.cloud.api.connection.BcApi;
import com.fenreren.cloud.bean.Products;
import com.fenreren.cloud.bean.ServiceInfo;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.common.ActivityLifeCycleManager;
import com.fenreren.cloud.core.common.lifecycle.ActivityMgr;
import com.fenreren.cloud.core.common.lifecycle.callback.ActivityCallbackAdapter;
import com.fenreren.cloud.core.dialog.QueuePageDialog;
import com.fenreren.cloud.data.io.connection.DurationAndBeanRes;
import com.fenreren.cloud.data.io.connection.ParamsPubReq;
import com.fenreren.cloud.data.io.connection.QueueInfoRes;
import com.fenreren.cloud.event.QueueStatusEvent;
import com.fenreren.cloud.log.LogUtil;
import com.fenreren.cloud.net.exception.ApiException;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.net.response.Response;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.PartnerUtil;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.util.RxUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

public class QueueFloatingProxy {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile QueueFloatingProxy INSTANCE;
    /**
     * Last known queue position as a string; it stays "0" until a poll or showQueueDialog sets it.
     */
    private String mLastQueueNum = "0";
    /**
     * Last state sent by postQueueStateEvent, used to suppress repeated events with the same
     * value.
     */
    private boolean mIsQueueing;
    private BcApi mBcApi;
    /**
     * Holds the polling and delayed-close subscriptions; stopInterval clears rather than disposes
     * it, so it can be reused when polling restarts.
     */
    private final CompositeDisposable mCompositeDisposable;
    private QueuePageDialog mQueuePageDialog;
    private boolean mQueueAssist;
    /**
     * mFloatIsShow tracks whether the bubble was requested; mServiceIsStarting is true while the
     * polling interval runs; mFlicking keeps dismissFloating from stopping the service during
     * floatingFlick.
     */
    private boolean mFloatIsShow, mServiceIsStarting, mFlicking;
    //总豆大小
    int mTotalBean;
    //游戏总时长
    int mTotalDuration;
    DurationAndBeanRes mDurationAndBeanRes;
    //是否免费排队
    boolean mIsFreeQueue = false;

    /**
     * Set from outside and reset whenever showDialog runs; showQueueDialogIfFormBackground reopens
     * the dialog only while it is true.
     */
    private boolean mHasClickFloating;


    private QueueFloatingProxy() {
        mCompositeDisposable = new CompositeDisposable();
    }


    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * keeps two racing threads from both constructing one.
     */
    public static QueueFloatingProxy getInstance() {
        if (INSTANCE == null) {
            synchronized (QueueFloatingProxy.class) {
                if (INSTANCE == null) {
                    INSTANCE = new QueueFloatingProxy();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * One-shot check. An empty result or in_queue false posts a not-queueing event and tears down.
     * Otherwise polling starts (a no-op if already running) and the position is applied at once
     * instead of waiting 10 seconds for the first tick.
     */
    public void checkInQueue() {
        Observable<Response<QueueInfoRes>> queueInfo = getQueueInfoObservable();
        CommonSubscriber<RespResult<QueueInfoRes>> commonSubscriber = new CommonSubscriber<RespResult<QueueInfoRes>>() {
            @Override
            public void onNext(RespResult<QueueInfoRes> queueInfoRes) {
                if (queueInfoRes.isEmpty() || (queueInfoRes.get() != null && !queueInfoRes.get().getIn_queue())) {
                    LogUtil.d("排队信息", "checkInQueue 不在队列");
                    postQueueStateEvent(false);
                    dismissFloating();
                } else {
                    startInterval();
                    updateQueueInfo(queueInfoRes.get().getQueue_info());
                }
            }

            @Override
            protected void handleApiException(ApiException exception) {
                super.handleApiException(exception);
                LogUtil.d("排队信息", "-handleApiException-> " + exception.getMessage());
            }

            @Override
            protected void handleHttpException(HttpException exception) {
                super.handleHttpException(exception);
                LogUtil.d("排队信息", "-handleHttpException-> " + exception.getMessage());
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };
        // Added to the shared composite, so a stopInterval before the reply arrives drops it.
        mCompositeDisposable.add(RxUtil.addHttpSubscribe(queueInfo, commonSubscriber));
    }


    /**
     * Lazily caches the API; each call builds a new request with the current partner parameters.
     */
    public Observable<Response<QueueInfoRes>> getQueueInfoObservable() {
        if (mBcApi == null) {
            mBcApi = ApiUtil.INSTANCE.getBcApi();
        }
        return mBcApi.queueInfo(PartnerUtil.getPartnerParams());
    }

    /**
     * Guarded by mServiceIsStarting so a second call does not start a parallel interval.
     */
    private void startInterval() {
        LogUtil.d("排队信息", "开始获取队列");
        if (mServiceIsStarting) {
            return;
        }
        mServiceIsStarting = true;
        // The first tick fires after 10 seconds, then every 10; flatMap subscribes one request per
        // tick.
        Observable<Response<QueueInfoRes>> objectObservable = Observable.interval(10, 10, TimeUnit.SECONDS)
                .flatMap(aLong -> getQueueInfoObservable().onErrorResumeNext(Observable.empty())); // a failed poll waits for the next one
        mCompositeDisposable.add(RxUtil.addHttpSubscribe(objectObservable, new CommonSubscriber<RespResult<QueueInfoRes>>() {
            @Override
            public void onNext(RespResult<QueueInfoRes> queueInfoRes) {
                // Leaving the queue does not close at once: delayCloseQueueService waits another
                // 10 seconds before dismissing.
                if (queueInfoRes.isEmpty() || !queueInfoRes.get().getIn_queue()) {
                    LogUtil.d("排队信息", "不在队列");
                    delayCloseQueueService();
                } else {
                    updateQueueInfo(queueInfoRes.get().getQueue_info());
                }
            }

            // Only errors that get past the per-request recovery reach here; they end polling
            // through dismissFloating.
            @Override
            public void onError(Throwable throwable) {
                dismissFloating();
            }
        }));

    }

    /**
     * A position update marks the user as queueing. When the dialog is hidden, or the foreground
     * activity does not own it, the bubble gets the number: ACTION_UPDATE if it is already up,
     * ACTION_SHOW_FLOATING with the vip value if not. When the dialog is showing, its number and
     * assist switch are refreshed.
     */
    private void updateQueueInfo(QueueInfoRes.QueueInfoResponse response) {
        if (response == null) {
            return;
        }
        LogUtil.d("排队信息", "排队数量" + response.getIndex());
        postQueueStateEvent(true);
        mLastQueueNum = response.getIndex() + "";
        // Because of the short-circuit, the activity check only runs while the dialog is showing.
        if (!isShowDialog() || !queueIsCurActivity(ActivityMgr.INST.getLastActivity())) {
            if (mFloatIsShow) {
                startService(FloatingService.ACTION_UPDATE, mLastQueueNum);
            }
            showFloating(response.getIndex() + "", response.getVip() + "", true);
        }
        if (isShowDialog()) {
            setQueueNum(response.getIndex() + "");
            setDialogQueueAssistStatus(response.getQueue_assist() == 1);
        }
    }

    /**
     * The timer joins the shared composite, so a stopInterval during the 10 seconds cancels the
     * pending dismiss.
     */
    private void delayCloseQueueService() {
        LogUtil.d("排队信息", "延迟10秒关闭排队服务");
        mCompositeDisposable.add(Observable.timer(10, TimeUnit.SECONDS)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(aLong -> dismissFloating()));
    }


    private void stopInterval() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * Shows the bubble with the last known position and, if the dialog is up, refreshes its
     * floating text.
     */
    public void showFloating() {
        showFloating(mLastQueueNum);
        if (isShowDialog()) {
            mQueuePageDialog.setSviFloatStr();
        }
    }

    private void showFloating(String pos) {
        showFloating(pos, null, false);
    }

    /**
     * The action code goes to FloatingService unchanged; mFloatIsShow makes repeat calls no-ops
     * until dismissFloating clears it.
     */
    public void showFloating(int i) {
        if (!mFloatIsShow) {
            mFloatIsShow = true;
            startService(i);
        }
    }

    private void showFloating(String pos, String vip, boolean b) {
        if (!mFloatIsShow) {
            mFloatIsShow = true;
            startService(FloatingService.ACTION_SHOW_FLOATING, pos, vip);
        }
    }

    /**
     * mFlicking is set before the teardown, so while polling, dismissFloating(true) skips
     * FloatingService.stop() after action 105 is sent and resets mFlicking in that path. Without
     * polling, the service is stopped anyway.
     */
    public void floatingFlick() {
        LogUtil.d("排队信息", "闪烁了");
        mFlicking = true;
        if (mServiceIsStarting) {
            startService(105);
        }
        dismissFloating();

    }

    /**
     * Routes the number to the dialog when it is showing, otherwise to the bubble.
     */
    private void setQueueNum(String num) {
        mLastQueueNum = num;
        if (!isShowDialog()) {
            showFloating();
        } else {
            mQueuePageDialog.setQueueNumber(mLastQueueNum);
        }
    }

    private void setDuration(int duration) {
        if (isShowDialog()) {
            mQueuePageDialog.setDuration(duration);
        }
    }

    private void setBean(int bean) {
        if (isShowDialog()) {
            mQueuePageDialog.setBean(bean);
        }
    }

    public void dismissFloating() {
        dismissFloating(true);
    }

    /**
     * Always marks the bubble hidden. Without polling, it clears the saved product and stops the
     * service. With polling and b true, it does a full teardown: queue event false, polling and
     * timers cleared, dialog dismissed and dropped, activity callback removed. With polling and b
     * false, it only sends action 103 and polling continues; showDialog and onActivityStart rely
     * on this.
     */
    public void dismissFloating(boolean b) {
        mFloatIsShow = false;
        if (!mServiceIsStarting) {
            LogUtil.d("排队信息", "退出悬浮球");
            saveProductBean(null, false);
            FloatingService.stop();
        } else {
            if (b) {
                LogUtil.d("排队信息", "关闭排队服务");
                postQueueStateEvent(false);
                mServiceIsStarting = false;
                stopInterval();
                dismissQueueDialog();
                if (!mFlicking) {
                    FloatingService.stop();
                }
                mQueuePageDialog = null;
                ActivityMgr.INST.unRegisterActivityEvent(mActivityCallback);
                mActivityCallback = null;
                mFlicking = false;
            } else {
                startService(103);
            }
        }
    }

    /**
     * toString of the activity that owns the dialog, used as its identity by queueIsCurActivity.
     */
    private String mLastActivityAddress;

    private void initQueueDialog(Activity activity) {
        mQueuePageDialog = new QueuePageDialog(activity);
        // exitFrom -1 cancels the queue on the server; any other value brings back the bubble
        // while polling.
        mQueuePageDialog.setQueuePageListener(exitFrom -> {
            if (exitFrom == -1) {
                cancelQueue();
            } else if (mServiceIsStarting) { // the page is closed while still queueing: the bubble shows the place
                showFloating();
            }
        });
    }

    /**
     * The teardown runs only on a successful reply; this request is not in the composite, so
     * stopInterval does not cancel it.
     */
    private void cancelQueue() {
        if (mBcApi == null) {
            mBcApi = ApiUtil.INSTANCE.getBcApi();
        }
        RxUtil.addHttpSubscribe(mBcApi.cancelQueue(new ParamsPubReq(PartnerUtil.getPartnerParams())),
                new CommonSubscriber<RespResult<Object>>() {
                    @Override
                    public void onNext(RespResult<Object> result) {
                        dismissFloating(true);
                    }
                });
    }

    /**
     * A null serviceInfo clears the stored product. Otherwise the first stored product wins, and a
     * later call returns early while one is stored. A blank product code falls back to "PRODUCT"
     * plus the id, so id 12 gives "PRODUCT12". The boolean goes to showOvernight.
     */
    public void saveProductBean(ServiceInfo serviceInfo, boolean duration) {
        if (serviceInfo == null) {
            SPUtils.put("queueing_service_bean", "");
        } else {
            if (getQueueingProducts() != null) {
                return;
            }
            Products products = new Products();
            products.setShowOvernight(duration);
            products.setProductcode(StringUtil.isBlank(serviceInfo.getProductcode()) ? "PRODUCT" + serviceInfo.getProductId() : serviceInfo.getProductcode());
            products.setName(serviceInfo.getName());
            products.setInQueue(true);
            if (serviceInfo.getExtra_configure() != null) {
                products.setExtra_configure(new Products.ExtraConfigureBean(serviceInfo.getExtra_configure().getTitle_color()));
            }
            products.setPic_service_main(serviceInfo.getPic_service_main());
            SPUtils.put("queueing_service_bean", GsonUtil.ToJsonString(products));
            LogUtil.d("排队信息", "saveProductBean " + GsonUtil.ToJsonString(products));
        }
    }

    /**
     * Reads back the JSON saved by saveProductBean; callers treat null as no product stored.
     */
    public Products getQueueingProducts() {
        return GsonUtil.GsonToBean(SPUtils.get("queueing_service_bean", ""), Products.class);
    }

    /**
     * Posts only on a change of state. mIsQueueing is updated even when no product is stored, so
     * that change sends no event. inQueue is set on the parsed copy, and leaving the queue also
     * clears the stored product.
     */
    private void postQueueStateEvent(boolean b) {
        if (mIsQueueing == b) {
            return;
        }
        mIsQueueing = b;
        Products products = getQueueingProducts();
        if (products == null) {
            return;
        }
        products.setInQueue(b);
        RxBus.getDefault().post(new QueueStatusEvent(products));
        if (!b) {
            saveProductBean(null, false);
        }
    }

    /**
     * Stores the values, then fetches totals; the dialog appears only after that request returns
     * data.
     */
    public void showQueueDialog(String mLastQueueNum, boolean mQueueAssist, boolean mIsFreeQueue) {
        this.mQueueAssist = mQueueAssist;
        this.mLastQueueNum = mLastQueueNum;
        this.mIsFreeQueue = mIsFreeQueue;
        getTotalBeanAndTotalDuration();
    }

    private void getTotalBeanAndTotalDuration() {
        CommonSubscriber<RespResult<DurationAndBeanRes>> subscribe = new CommonSubscriber<RespResult<DurationAndBeanRes>>() {
            @Override
            public void onNext(RespResult<DurationAndBeanRes> durationAndBeanResRespResult) {
                if (durationAndBeanResRespResult.get() != null) {
                    mDurationAndBeanRes = durationAndBeanResRespResult.get();
                    showDialog(mDurationAndBeanRes);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };
        // Not added to the composite, so a teardown does not cancel a pending reply.
        RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getBcApi().getStatisticalTotal(), subscribe);
    }

    /**
     * Reuses the dialog only when it exists and belongs to the current activity; otherwise it
     * builds a new one there. Polling starts here if not running. After the totals are filled in,
     * dismissFloating(false) hides the bubble while polling continues.
     */
    private void showDialog(DurationAndBeanRes durationAndBeanRes) {
        Activity activity = ActivityLifeCycleManager.getInstance().getCurActivity();
        if (activity == null) {
            return;
        }
        mHasClickFloating = false;
        if (!queueIsCurActivity(activity) || (mQueuePageDialog == null)) {
            mLastActivityAddress = activity.toString();
            initQueueDialog(activity);
        }
        registerActivityEvent(activity);
        if (!mServiceIsStarting) {
            postQueueStateEvent(true);
            startInterval();
        }
        mQueuePageDialog.show();
        if (durationAndBeanRes != null) {
            mTotalBean = durationAndBeanRes.getTotal_bean();
            mTotalDuration = durationAndBeanRes.getTotal_duration();
            setQueueNum(mLastQueueNum);
            setDialogQueueAssistStatus(mQueueAssist);
            setDuration(mTotalDuration);
            setBean(mTotalBean);
            if (isShowDialog()) {
                mQueuePageDialog.setMainImg();
                mQueuePageDialog.setSviFloatStr();
                mQueuePageDialog.setFreeQueueVis(mIsFreeQueue);
            }
            dismissFloating(false);
        }
    }

    /**
     * Only reopens the dialog while polling is active, using the stored position, assist and
     * free-queue values.
     */
    public void showQueueDialog() {
        if (mServiceIsStarting) {
            showQueueDialog(mLastQueueNum, mQueueAssist, mIsFreeQueue);
        }
    }

    /**
     * The value is kept even while the dialog is hidden, so the next showDialog applies it.
     */
    public void setDialogQueueAssistStatus(boolean assist) {
        mQueueAssist = assist;
        if (isShowDialog()) {
            mQueuePageDialog.setAuxiliaryQueue(assist);
        }
    }

    public void dismissQueueDialog() {
        if (isShowDialog() && mQueuePageDialog != null) {
            mQueuePageDialog.dismiss();
        }
    }


    public void setHasClickFloating(boolean hasClickFloating) {
        this.mHasClickFloating = hasClickFloating;
    }

    public void showQueueDialogIfFormBackground() {
        if (mHasClickFloating) {
            showQueueDialog();
        }
    }

    /**
     * act must not be null; identity is matched by comparing its toString with the saved one.
     */
    private boolean queueIsCurActivity(Activity act) {
        return StringUtil.equals(act.toString(), mLastActivityAddress);
    }


    private ActivityCallbackAdapter mActivityCallback;

    /**
     * The previous callback is removed first, so only one stays registered at a time.
     */
    private void registerActivityEvent(Activity activity) {
        if (mActivityCallback != null) {
            ActivityMgr.INST.unRegisterActivityEvent(mActivityCallback);
        }
        mActivityCallback = new ActivityCallbackAdapter(activity) {
            // While the dialog is up, a start hides the bubble but keeps polling.
            @Override
            public void onActivityStart(Activity currentActiv) {
                if (isShowDialog()) {
                    dismissFloating(false);
                }
            }

            // Leaving brings back the bubble; showFloating is a no-op if the bubble is already up.
            @Override
            public void onActivityStop(Activity currentActiv) {
                showFloating(mLastQueueNum, null, true);
            }
        };
        ActivityMgr.INST.registerActivityEvent(mActivityCallback);
    }


    private boolean isShowDialog() {
        return mQueuePageDialog != null && mQueuePageDialog.isShowing();
    }

    /**
     * These overloads fill missing arguments with null before reaching FloatingService.start.
     */
    private void startService(int i) {
        startService(i, null);
    }

    private void startService(int i, String pos) {
        startService(i, pos, null);
    }

    private void startService(int i, String pos, String other) {
        FloatingService.start(i, pos, other);
    }

    /**
     * Hides the dialog without touching polling, the bubble or the saved product.
     */
    public void dismissOnly() {
        if (isShowDialog()) {
            mQueuePageDialog.dismiss();
        }
    }

    //更新游戏总时长/云豆
    public void getYunBeanDuration() {
        // Updates the totals fields on every non-null reply, but pushes them into the dialog only
        // when it is showing.
        CommonSubscriber<RespResult<DurationAndBeanRes>> subscriber = new CommonSubscriber<RespResult<DurationAndBeanRes>>() {
            @Override
            public void onNext(RespResult<DurationAndBeanRes> beanRespResult) {
                if (beanRespResult.get() != null) {
                    mDurationAndBeanRes = beanRespResult.get();
                    mTotalDuration = mDurationAndBeanRes.getTotal_duration();
                    mTotalBean = mDurationAndBeanRes.getTotal_bean();
                    setDuration(mTotalDuration);
                    setBean(mTotalBean);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };
        RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getBcApi().getStatisticalTotal(), subscriber);

    }

}
