/*
 * Bridges Tencent QQ SDK callbacks into the app. getUnionId turns the SDK's asynchronous union-id
 * query into an RxJava Observable that emits one id or fails. qqLogin starts the SDK login on the
 * current activity; when the returned JSON parses, it hands the result to initOpenIdAndToken,
 * which stores the token and openid on the shared App.mTencent instance. Both methods depend on
 * App.mTencent, and getUnionId uses the token already held there.
 */
package com.fenreren.cloud.observable;

import android.text.TextUtils;

import com.evvovia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.core.common.ActivityLifeCycleManager;
import com.fenreren.cloud.core.common.callback.BooleanCallback;
import com.fenreren.cloud.data.io.login.QQUserInfoRes;
import com.fenreren.cloud.net.exception.HandleException;
import com.fenreren.cloud.util.ResUtil;
import com.google.gson.JsonSyntaxException;
import com.tencent.connect.UnionInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.json.JSONObject;

public class QQObservable {

    /**
     * 获取qq联合登陆的Id
     */
    public static Observable<String> getUnionId() {
        // Nothing runs until subscription, and each subscriber starts a fresh query.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                UnionInfo unionInfo = new UnionInfo(AppInfo.getContext(), App.mTencent.getQQToken());
                unionInfo.getUnionId(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {//成功
                        // Every failure path here, including a null result, an error and a cancel,
                        // ends in the same HandleException with code "13" and the qq_login_failed
                        // text, so subscribers cannot tell the causes apart.
                        if (o == null) {
                            // Unlike onError, tryOnError does not route the error to RxJava's
                            // global handler if the subscriber has already disposed.
                            emitter.tryOnError(new HandleException(ResUtil.getS(R.string.qq_login_failed), "13"));
                            return;
                        }

                        JSONObject unionID = (JSONObject) o;
                        try {
                            // org.json's getString throws when "unionid" is absent, and the catch
                            // below turns that into the same failure.
                            String openID = unionID.getString("unionid");
                            if (!TextUtils.isEmpty(openID)) {
                                // Emits one value and then completes, so the stream ends after the
                                // id.
                                emitter.onNext(openID);
                                emitter.onComplete();
                            } else
                                emitter.tryOnError(new HandleException(ResUtil.getS(R.string.qq_login_failed), "13"));
                        } catch (Exception e) {
                            emitter.tryOnError(new HandleException(ResUtil.getS(R.string.qq_login_failed), "13"));
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        //失败
                        emitter.tryOnError(new HandleException(ResUtil.getS(R.string.qq_login_failed), "13"));
                    }

                    @Override
                    public void onCancel() {
                        //取消
                        emitter.tryOnError(new HandleException(ResUtil.getS(R.string.qq_login_failed), "13"));
                    }
                });
            }
        });
    }

    //Qq授权登录
    private static void qqLogin(BooleanCallback callback) {
        // Login runs on whichever activity ActivityLifeCycleManager reports as current, with scope
        // "all".
        App.mTencent.login(ActivityLifeCycleManager.getInstance().getCurActivity(), "all", new IUiListener() {
            @Override
            public void onComplete(Object res) {//当用户同意授权就会回调onComplete方法，返回的json格式
                JSONObject json = null;
                if (res == null) {
                    callback.callback(false);

                } else {
                    json = (JSONObject) res;
                    // An empty JSON object is treated like a null response.
                    if (json.length() == 0) {
                        callback.callback(false);
                        return;
                    }
                    try {
                        // Gson maps the JSON text onto QQUserInfoRes, and malformed content
                        // reaches callback(false) through the catch.
                        QQUserInfoRes userInfoRes = GsonHelper.getGson().fromJson(json.toString(), QQUserInfoRes.class);
                        if (userInfoRes != null) {
                            initOpenIdAndToken(userInfoRes);
                        } else
                            callback.callback(false);
                    } catch (JsonSyntaxException e) {
                        callback.callback(false);
                    }
                }
            }

            @Override
            public void onError(UiError uiError) {
                callback.callback(false);
            }

            @Override
            public void onCancel() {
                callback.callback(false);
            }
        });
    }

    private static void initOpenIdAndToken(QQUserInfoRes userInfoRes) {

        // Without an SDK instance there is nowhere to store the credentials, so the response is
        // ignored.
        if (App.mTencent == null) {
            return;
        }
        String token = userInfoRes.getAccess_token();//qq的token
        String expires = userInfoRes.getExpires_in();
        String openId = userInfoRes.getOpenid();//qq的openid;

        // All three values must be non-empty; otherwise the SDK keeps whatever token and openid it
        // held before.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                && !TextUtils.isEmpty(openId)) {
            App.mTencent.setAccessToken(token, expires);
            App.mTencent.setOpenId(openId);
        }
    }
}
