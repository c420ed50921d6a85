/*
 * Keeps one app-wide instance that turns a product code into a running connection. connect shows a
 * loading dialog, requests the service info and, on success, destroys any previous
 * ConnectionHelper and starts a new one built from that info. The ConnectListener callback goes
 * through the same path without skipping the confirm step. releaseServer asks the server to cancel
 * the queue and removes the queue floating window once the server accepts.
 */
package com.fenreren.cloud.components;

import android.app.Activity;


import com.fenreren.cloud.api.connection.ConnectionHelper;
import com.fenreren.cloud.app.queuefloating.QueueFloatingProxy;
import com.fenreren.cloud.bean.ServiceInfo;
import com.fenreren.cloud.core.dialog.QueuePageDialog;
import com.fenreren.cloud.data.io.connection.ParamsPubReq;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.net.response.Response;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.PartnerUtil;
import com.fenreren.cloud.util.RxUtil;
import com.fenreren.cloud.wiget.dialog.LoadingDialog;
import com.lanvivia.voicemodel.callback.ConnectListener;

import io.reactivex.Observable;

/**
 * Connects to a cloud service from anywhere in the app (home cards, web pages, pushes):
 * loads the service's info, then hands it to one {@link ConnectionHelper}. Voice live rooms connect through it too.
 */
public class ServiceHelper implements ConnectListener {
    private static final ServiceHelper INSTANCE = new ServiceHelper();
    /**
     * The latest connection; each time service info arrives, it is replaced after onDestroy has
     * run on the old one.
     */
    private ConnectionHelper mConnectionHelper;
    private LoadingDialog mLoadingDialog;

    public static ServiceHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Delegates to QueuePageDialog, so the queue page and this helper use the same service-info
     * request.
     */
    public static Observable<Response<ServiceInfo>> getServiceInfoOb(String productCode) {
        return QueuePageDialog.getServiceInfoOb(productCode);
    }

    public ConnectionHelper getConnectHelper() {
        return mConnectionHelper;
    }

    public void connect(Activity activity, String productCode) {
        connect(activity, productCode, false);
    }

    @Override
    public void connectServiceFlow(Activity activity, String service) {
        connect(activity, service);
    }

    /**
     * @param skipConfirm true when the user already agreed (a queue push): go straight into the game
     */
    public void connect(final Activity activity, final String productCode, final boolean skipConfirm) {
        // A null activity returns before any dialog is shown or request is made.
        if (activity == null) {
            return;
        }
        // Closes a dialog left by an earlier call first, so at most one loading dialog is
        // referenced.
        dimissLoading();
        mLoadingDialog = new LoadingDialog(activity);
        mLoadingDialog.show();
        RxUtil.addHttpSubscribe(getServiceInfoOb(productCode), new CommonSubscriber<RespResult<ServiceInfo>>() {
            @Override
            public void onNext(RespResult<ServiceInfo> result) {
                // The old helper is torn down before the new one is built, so two connections are
                // not held at once.
                if (mConnectionHelper != null) {
                    mConnectionHelper.onDestroy();
                }
                mConnectionHelper = new ConnectionHelper().init(activity, productCode, result.get(), null);
                mConnectionHelper.setSkipConfirmDialog(skipConfirm);
                mConnectionHelper.connect(false, false, false, true);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the base subscriber handles the error first, then the loading dialog
                // is closed; the success path does not close it here.
                super.onError(e);
                dimissLoading();
            }
        });
    }

    /** Leaves the queue this helper joined. */
    public void releaseServer(Activity activity) {
        RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getBcApi().cancelQueue(new ParamsPubReq(PartnerUtil.getPartnerParams())),
                new CommonSubscriber<RespResult<Object>>() {
                    @Override
                    public void onNext(RespResult<Object> value) {
                        QueueFloatingProxy.getInstance().dismissFloating(true);
                    }
                });
    }

    /**
     * The field is cleared after dismissing, so a second call, or a call with no dialog shown,
     * does nothing.
     */
    public void dimissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
