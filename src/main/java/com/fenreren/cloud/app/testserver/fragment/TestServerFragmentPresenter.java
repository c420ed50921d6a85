/*
 * Sends the user's line choice to the server through BcApi.singleSpeedSet and relays the outcome
 * to the view. setSelected checks the view and network, shows a loading dialog and posts the
 * selection as JSON with partner parameters. On success it tells the view to select the tapped
 * position, and each error handler hides the dialog. start must run before setSelected because it
 * creates the loading dialog; onDestroy hides it and cancels pending requests.
 */
package com.fenreren.cloud.app.testserver.fragment;

import com.beltetra.matisse.utils.NetUtil;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.connection.BcApi;
import com.fenreren.cloud.app.testserver.bean.SelectedIdcData;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.mvp.BaseView;
import com.fenreren.cloud.net.exception.CommonHttException;
import com.fenreren.cloud.net.exception.GatewayApiException;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.PartnerUtil;
import com.fenreren.cloud.util.RxUtil;
import com.fenreren.cloud.wiget.dialog.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class TestServerFragmentPresenter implements TestServerFragmentContract.Presenter {
    /**
     * Held weakly so a pending request does not keep the fragment alive; isViewNotNull checks
     * whether it has been collected.
     */
    private final WeakReference<TestServerFragmentContract.View> mView;
    private final CompositeDisposable mCompositeDisposable;
    private final BcApi mBcApi;
    private LoadingDialog loadingDialog;

    public TestServerFragmentPresenter(TestServerFragmentContract.View view) {
        mView = new WeakReference<>(view);
        // Registers itself with the view during construction, so the view holds this presenter as
        // soon as it is created.
        view.setPresenter(this);
        mCompositeDisposable = new CompositeDisposable();
        mBcApi = ApiUtil.INSTANCE.getBcApi();
    }

    @Override
    public BaseView getView() {
        return mView.get();
    }

    @Override
    public void start() {
        loadingDialog = new LoadingDialog(mView.get().getContext());
    }

    @Override
    public void setSelected(SelectedIdcData selectedIdcData, final int position) {
        if (isViewNotNull() && selectedIdcData != null) {
            // A null context skips the network check, and the request goes ahead.
            if (mView.get().getContext() != null && !NetUtil.isNetAvailable(mView.get().getContext())) {
                mView.get().showToast(mView.get().getContext().getString(R.string.net_err));
                return;
            }
            loadingDialog.show();
            HashMap<String, String> params = new HashMap<>(3);
            // The whole SelectedIdcData, title included, is sent as one JSON string under
            // select_idc.
            params.put("select_idc", GsonHelper.getGson().toJson(selectedIdcData));
            String pubParam = PartnerUtil.getPartnerParams();
            params.put("param_pub", pubParam);
            mCompositeDisposable.add(RxUtil.addHttpSubscribe(mBcApi.singleSpeedSet(params),
                    new CommonSubscriber<RespResult<Object>>() {

                        @Override
                        public void onNext(RespResult<Object> result) {
                            dismissLoading();
                            // The tapped position is forwarded unchanged so the view can mark that
                            // item.
                            mView.get().changeSelectIdc(position);
                            mView.get().showToast(result.getMsg());
                        }
                        @Override
                        protected void handleGatewayApiException(GatewayApiException e) {
                            super.handleGatewayApiException(e);
                            dismissLoading();
                            ToastUtil.getInstance().show(e.getMessage());
                        }

                        @Override
                        protected void handHttpExceptionResponse(CommonHttException e) {
                            super.handHttpExceptionResponse(e);
                            dismissLoading();
                            ToastUtil.getInstance().show(e.getMessage());
                        }

                        @Override
                        protected void handleOtherException(Throwable e) {
                            // Unlike the two handlers above, no message is shown here beyond what
                            // the superclass handles.
                            super.handleOtherException(e);
                            dismissLoading();
                        }
                    }
            ));
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so the handlers and
     * onDestroy can all call it.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean isViewNotNull() {
        return mView != null && mView.get() != null;
    }

    @Override
    public void onDestroy() {
        // Disposing the composite cancels each request added in setSelected, and RxJava disposes
        // anything added afterwards at once.
        dismissLoading();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }
}
