/*
 * Base RxJava subscriber that turns a request's outcome into toasts and updates on an attached
 * BaseView. onComplete shows content for initial requests, ends loading and can stop the progress
 * indicator. onError disposes, checks the network, then reports the error by exception type and
 * sets the view's loading and error state. The four fields are shared by both paths; setBaseView,
 * setIsInitRequest and setStopProgress must be called before the stream emits to take effect, and
 * onDispose drops the view.
 */
package com.lanvivia.voicemodel.component;

import android.net.ParseException;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.net.exception.ApiException;
import com.lanvivia.voicemodel.net.exception.HandleException;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.NetworkUtil;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.TrackUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public abstract class CommonSubscriber<T> extends NoLeakSubscriber<T> {

  private static final String TAG = "CommonSubscriber";
  protected CommonSubscriber() {
  }


  /**
   * A non-blank msg makes onError toast this text instead of handling the exception by type.
   */
  protected CommonSubscriber(String msg) {
    mErrorMsg = msg;
  }

  /**
   * Null means only toasts and logging happen; onDispose resets it to null.
   */
  private BaseView mView;
  private String mErrorMsg;
  /**
   * Marks a request that loads a screen's first data, so failure shows the error or no-network
   * view and success shows content.
   */
  private boolean mIsInitRequest;
  private boolean mIsStopProgress;

  public void setBaseView(BaseView baseView) {
    this.mView = baseView;
  }

  public void setIsInitRequest(boolean isInitRequest) {
    this.mIsInitRequest = isInitRequest;
  }

  @Override
  public void onComplete() {
    if (mView == null) {
      return;
    }
    // Content is shown only for initial requests whose view is not in its empty state.
    if (!mView.isEmptyState() && mIsInitRequest) {
      mView.stateShowContent();
    }
    mView.finishLoading();
    hideProgress();
    dispose();
  }

  @Override
  public void onError(Throwable e) {
    // Global progress is switched off first, on every error path, including the no-network return.
    Utils.notifyProgressState(false);
    LogUtil.d(e.toString());
    TrackUtil.getInstance().writeContent("网络错误" + e.toString());

    dispose();
    //网络不可用
    if (!NetworkUtil.isNetworkAvailable()) {
      if (mIsInitRequest && mView != null) {
        mView.showNoNetView();
      }
      if (mView != null) {
        mView.finishLoading();
      }
      return;
    }

    if (!StringUtil.isBlank(mErrorMsg)) {
      //已指定错误信息时不再按异常类型处理
      ToastUtil.show(mErrorMsg);
    } else if (e instanceof ApiException) {
      handleApiException((ApiException) e);
    } else if (e instanceof HttpException) {
      handleHttpException((HttpException) e);
    } else if (e instanceof HandleException) {
      handleHandleException((HandleException) e);
    } else if (e instanceof RuntimeException) {
      //运行时异常
      mIsInitRequest = false;
      e.printStackTrace();
    } else { //其他错误
      handleOtherException(e);
    }

    if (mView == null) {
      return;
    }

    // Progress stops for any exception except a HandleException, which stops it only for code
    // "11"; code "12", for example, leaves it running.
    if (!(e instanceof HandleException) || StringUtil.equals(((HandleException)e).getCode(), "11")) {
      mView.stopProgress();
    }
    mView.finishLoading();
    // The flag may have been cleared above, so RuntimeException and HandleException codes 11 and
    // 12 skip the error state.
    if (mIsInitRequest) {
      mView.stateError();
    }
  }

  private void hideProgress() {
    // Completion stops progress only after setStopProgress(true).
    if (mIsStopProgress && mView != null) {
      mView.stopProgress();
    }
  }

  /**
   * 处理api异常
   *
   * @param apiException e
   */
  protected void handleApiException(ApiException apiException) {
    LogUtil.d(apiException.getCode() + "---" + apiException.toString());
    if (mView != null) {
      // The view decides how to present the server's code and message; with no view nothing is
      // shown.
      mView.handleError(apiException.getCode(), apiException.getMsg());
    }
  }

  /**
   * 处理Http异常
   *
   * @param httpException e
   */
  protected void handleHttpException(HttpException httpException) {
    try {
      // 401 expires the session using the last activity, 429 toasts a rate-limit message, and any
      // other status toasts the message parsed from the error body as DLApiResponse.
      if (httpException != null && httpException.code() == 401) {
        //token过期
        //处理token过期
        App.expire(ActivityMgr.INST.getLastActivity());
      } else if (httpException.code() == 429) {
        // 操作太频繁
        ToastUtil.show(R.string.voice_operate_interval_fast);
      } else {
        String errorBodyStr = httpException.response().errorBody().string();
        DLApiResponse response = JsonUtil.fromJson(errorBodyStr, DLApiResponse.class);
        ToastUtil.show(response.getMessage());
      }
    } catch (IOException | RuntimeException e) {
      // Reading or parsing failures are only printed, so no toast appears.
      e.printStackTrace();
    }

  }

  /**
   * 处理HandleException异常
   *
   * @param e e
   */
  private void handleHandleException(HandleException e) {
    // Codes 11 and 12 clear mIsInitRequest so onError skips stateError; other codes change
    // nothing.
    switch (e.getCode()) {
      case "11":
        mIsInitRequest = false;
        break;
      case "12":
        mIsInitRequest = false;
        break;
      default:
        break;
    }
  }

  /**
   * 处理其他的异常
   *
   * @param e e
   */
  private void handleOtherException(Throwable e) {
    // These branches only classify the error; apart from a printed stack trace for
    // UnknownHostException, nothing is shown.
    if (e instanceof JsonParseException
        || e instanceof JSONException
        || e instanceof JsonSyntaxException
        || e instanceof JsonSerializer
        || e instanceof NotSerializableException
        || e instanceof ParseException
        || e instanceof ClassCastException
        || e instanceof MalformedJsonException

        ) {
      //均视为解析错误
    } else if (e instanceof ConnectException
        || e instanceof SSLHandshakeException) {
      //均视为网络错误
    } else if (e instanceof ConnectTimeoutException
        || e instanceof SocketTimeoutException) {
      //均视为网络超时
    } else if (e instanceof UnknownHostException) {
      //视为未知主机错误
      e.printStackTrace();
    }
  }

  /**
   * 是否在完成时停止Progress，默认不停止
   */
  public void setStopProgress(boolean stopProgress) {
    // Defaults to false, so completion leaves progress running unless enabled.
    mIsStopProgress = stopProgress;
  }

  @Override
  protected void onDispose() {
    // Releasing the view lets it be collected; later onComplete calls then return before touching
    // it.
    mView = null;
    super.onDispose();
    LogUtil.d1(TAG , "CommonSubscriber onDispose with view = " + mView);
  }

}
