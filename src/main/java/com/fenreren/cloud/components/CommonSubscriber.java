/*
 * Abstract DLSubscriber base that turns a request's completion or error into updates on an
 * optional ILoadingView and into error handling. Both paths hide the prompt dialog and finish
 * loading. With the init-request flag set, completion shows the content and an error shows a
 * full-page network or server error. onError checks the network first. Then, unless the
 * constructor was given an error message, it sends the throwable to a protected handler chosen by
 * its type, and subclasses override these handlers. onDispose drops the view so that later
 * callbacks skip the view updates.
 */
package com.fenreren.cloud.components;

import android.net.ParseException;
import android.util.Log;

import com.beltetra.matisse.utils.NetUtil;
import com.evvovia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.evvovia.gamestream.core.utils.GSLog;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.archivemanagement.exception.JlApiException;
import com.fenreren.cloud.core.common.ActivityLifeCycleManager;
import com.fenreren.cloud.core.viewmodule.ILoadingView;
import com.fenreren.cloud.data.io.CommonErrRes;
import com.fenreren.cloud.log.LogUtil;
import com.fenreren.cloud.net.exception.ApiException;
import com.fenreren.cloud.net.exception.CommonHttException;
import com.fenreren.cloud.net.exception.GatewayApiException;
import com.fenreren.cloud.net.exception.HandleException;
import com.fenreren.cloud.util.DLSnackbarUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.wiget.dialog.LoginHintDialog;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public abstract class CommonSubscriber<T> extends DLSubscriber<T> {
    /**
     * When true, a failure replaces the page with an error state and completion calls showContent.
     * When false, onError uses showToast instead.
     */
    private boolean mIsInitRequest = false; // 是否是首次加载数据
    private ILoadingView mView;
    private static final String TAG = "CommonSubscriber";
    /**
     * When not blank, onError skips every type-specific handler and only updates the view.
     */
    private String mErrorMsg;
    private boolean mIsShowLoading;

    protected CommonSubscriber() {

    }
    protected CommonSubscriber(String errorMsg) {
        mErrorMsg=errorMsg;
    }

    public void setBaseView(ILoadingView loadingView) {
        mView = loadingView;
    }

    public void setIsInitRequest(boolean isInitDataLoad) {
        mIsInitRequest = isInitDataLoad;
    }

    public boolean isShowLoading() {
        return mIsShowLoading;
    }

    public void setShowLoading(boolean showLoading) {
        mIsShowLoading = showLoading;
    }

    @Override
    public void onComplete() {
        // mView is null when no view was set and after onDispose, so nothing is updated.
        if (mView == null) {
            return;
        }

        mView.hidePromptDialog();

        mView.finishLoading();
        // showContent runs only for init requests, and only when the view is not in its empty
        // state, so an empty screen that is already showing stays.
        if (!mView.isEmptyState()) {
            if (mIsInitRequest)
                mView.showContent();
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.d(Log.getStackTraceString(e));
        // The network check comes first. When offline, no type handler runs, even if no custom
        // error message was set.
        if (!NetUtil.isNetAvailable(App.getInstance())) {
            if (mIsInitRequest) {
                if (mView != null)
                    mView.showNetError(null,null);
            } else {
                showToast(false, ResUtil.getS(R.string.common_no_network_hint));
            }
            if (mView != null)
                mView.hidePromptDialog();
            if (mView != null)
                mView.finishLoading();
            // Returning here skips the server-error screen below, so an offline init request shows
            // only the network error.
            return;
        }

        // The type checks run in order, so a type listed earlier wins over the RuntimeException
        // branch if it is also a RuntimeException.
        if (StringUtil.isBlank(mErrorMsg)) {

            if (e instanceof JlApiException) {
                handleJlApiException((JlApiException) e);
            } else if (e instanceof GatewayApiException) {
                // Gateway messages matching these texts are sent to the CommonErrRes hook with
                // code 0, not to the gateway code switch. The null check comes before any contains
                // call.
                if (e.getLocalizedMessage() != null && ("请先使用服务后再来评价".equals(e.getLocalizedMessage())||e.getLocalizedMessage().contains("已经评论")
                ||e.getLocalizedMessage().contains("您的操作太快")||e.getLocalizedMessage().contains("回复不合规"))) {
                    handleHttpExceptionResponse(new CommonErrRes(0, e.getLocalizedMessage()));
                } else {
                    handleGatewayApiException((GatewayApiException) e);

                }
            } else if (e instanceof ApiException) {
                handleApiException((ApiException) e);
            } else if (e instanceof HttpException) {//网络异常
                handleHttpException((HttpException) e);
            } else if (e instanceof HandleException) {
                handleHandleException((HandleException) e);
            } else if (e instanceof RuntimeException) {
                showToast(true, "~处理异常,请稍后重试！");
                e.printStackTrace();
            } else {
                handleOtherException(e);
            }
        }

        if (mView == null) {
            return;
        }
        mView.finishLoading();
        // The prompt dialog stays open only for a HandleException with code "11". Every other
        // error hides it.
        if (!(e instanceof HandleException && StringUtil.equals(((HandleException) e).getCode(), "11"))) {
            mView.hidePromptDialog();
        }

        // For init requests, the server-error screen is shown after any type handler runs,
        // whatever the exception type.
        if (mIsInitRequest) {
            mView.showError(AppInfo.getContext().getString(R.string.server_err),null);
        }
    }

    /**
     * Empty hook for subclasses to override.
     */
    protected void handleJlApiException(JlApiException e) {

    }

    protected void handleApiException(ApiException e) {
        LogUtil.d(e.getStatus() + "---" + e.toString());
    }

    protected void handleHttpException(HttpException e) {
        LogUtil.d("~数据加载失败ヽ(≧Д≦)ノ----" + e.code());
        // For a 400, the error body is parsed as CommonErrRes JSON and its code and message go to
        // all three response hooks in turn. A subclass that overrides any one of them therefore
        // receives the error.
        if (e.code() == 400) {
            try {

                String errorStr = e.response().errorBody().string();
                CommonErrRes commonErrRes = GsonHelper.getGson().fromJson(errorStr, CommonErrRes.class);
                GSLog.info("-handHttpExceptionResponse-> " + GsonHelper.getGson().toJson(commonErrRes));

                CommonHttException commonHttException = new CommonHttException(commonErrRes.getCode(), commonErrRes.getMsg());
                handHttpExceptionResponse(commonHttException);


                CommonErrRes handHttpExceptionResponse = new CommonErrRes(commonErrRes.getCode(), commonErrRes.getMsg());
                handleHttpExceptionResponse(handHttpExceptionResponse);

                com.fenreren.cloud.net.response.CommonErrRes errRes=new com.fenreren.cloud.net.response.CommonErrRes(commonErrRes.getCode(), commonErrRes.getMsg());
                handleHttpExceptionResponse(errRes);
            } catch (Exception e1) {
                GSLog.info("--handleHttpException--> e1 " + e1.getMessage());
                // Any exception in the parsing, such as a null body or bad JSON, ends here. Only
                // the CommonHttException hook is called, with null, so an override must accept
                // null.
                handHttpExceptionResponse(null);

            }
        } else if (e.code() == 401) {
            // A 401 shows the login dialog over the activity the lifecycle manager tracks as
            // current.
            LoginHintDialog.showLoginDialog(ActivityLifeCycleManager.getInstance().getCurActivity(), ResUtil.getS(R.string.token_invalid_hint));
        } else {
            // Any other status, for example 500, is passed on as the fixed code 10033 with a
            // generic message.
            handleHttpExceptionResponse(new CommonErrRes(10033, "~请求异常，获取不到数据，请稍后重试。"));
        }
    }

    //预先定义好的错误类型
    protected void handHttpExceptionResponse(CommonHttException commonHttException){

    }
    protected void handleHttpExceptionResponse(CommonErrRes commonHttException){

    }
    protected void handleHttpExceptionResponse(com.fenreren.cloud.net.response.CommonErrRes commonHttException){

    }
    protected void handleGatewayApiException(GatewayApiException e) {
        GSLog.info("-handleGatewayApiException-> " + e.getCode() + " " + e.getMessage());
        // 102 shows the server message, or a resource text when it is empty. 103 and 105 show
        // fixed resource hints in the login dialog. 104 and 106 show the server message there
        // instead. Any other code shows the server message in a snackbar.
        switch (e.getCode()) {
            case 102://游戏已下架
                String errMsg = e.getMessage();
                if (StringUtil.isEmpty(errMsg)) {
                    errMsg = ResUtil.getS(R.string.game_is_off_the_shelf);
                }
                DLSnackbarUtil.showError(errMsg);
                break;
            case 103:
                LoginHintDialog.showLoginDialog(ActivityLifeCycleManager.getInstance().getCurActivity(), ResUtil.getS(R.string.token_invalid_hint));
                break;
            case 104:
            case 106:
                LoginHintDialog.showLoginDialog(ActivityLifeCycleManager.getInstance().getCurActivity(), e.getMessage());
                break;
            case 105://异地登录

                LoginHintDialog.showLoginDialog(ActivityLifeCycleManager.getInstance().getCurActivity(), ResUtil.getS(R.string.remote_login_hint));
                break;
            default:
                DLSnackbarUtil.showError(e.getMessage());
                break;
        }

    }

    private void handleHandleException(HandleException e) {
        // Only code "12" triggers any action here. The caller hides the prompt dialog for codes
        // other than "11".
        switch (e.getCode()) {
            case "12":
                showToast(true, "~请求异常,获取不到数据,请稍后重试！");
                break;
        }
    }

    protected void handleOtherException(Throwable e) {
        if (!(e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof JsonSyntaxException
                || e instanceof JsonSerializer
                || e instanceof NotSerializableException
                || e instanceof ParseException
                || e instanceof ClassCastException
                || e instanceof MalformedJsonException
                || e instanceof ConnectException
                || e instanceof SSLHandshakeException
                || e instanceof ConnectTimeoutException
                || e instanceof SocketTimeoutException)
                && e instanceof UnknownHostException) {
            e.getMessage();
        }
        // Every throwable that reaches this method ends with the network-error message passed to
        // showToast, whatever the check above decides.
        showToast(false, "网络异常,请检查后重试");
    }

    private void showToast(boolean isForceShow, String message) {
        if (isForceShow) {
            boolean showLoading = mIsShowLoading;
        }
    }

    @Override
    protected void onDispose() {
        // Cleared before super.onDispose, so any later onComplete or onError returns before
        // touching the view.
        mView = null;
        super.onDispose();
        com.lanvivia.voicemodel.utils.LogUtil.d1(TAG, "CommonSubscriber onDispose with view = " + mView);
    }


}
