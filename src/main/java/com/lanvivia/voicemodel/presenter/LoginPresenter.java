/*
 * Runs a two-step login. The first request sends the phone number and password, and its reply
 * feeds a second check request. That check returns an encrypted answer, which yields the token
 * passed to the view. setApiType is set to 1 before the first request and to 2 before the second,
 * so each step sets its own API type before its request goes out. Both steps pass
 * RxUtil.handleLoginHttpResult to addHttpSubscribe as their result handler.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.LoginContract;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.EncryptUtil;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LoginUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class LoginPresenter extends RxPresenter<LoginContract.View> implements LoginContract.Presenter {

    @Override
    public void login(String userTelNum, String userPwd) {
        setApiType(1);
        Map<String, String> params = LoginUtil.getLoginParams(mContext, userTelNum, userPwd);
        addHttpSubscribe(mBaseApi.logInRequest(params),
                new CommonSubscriber<RespResult<LoginUtil.LoginBean>>() {
            @Override
            public void onNext(RespResult<LoginUtil.LoginBean> loginBeanRespResult) {
                LoginUtil.LoginBean data = loginBeanRespResult.get();
                // The check step is started straight from the first reply. It receives the
                // password encrypted by EncryptUtil, not the plain userPwd.
                Map<String, String> param = LoginUtil.getCheckLoginParam(mContext, data, EncryptUtil.encrypt(userPwd));
                checkLogin(param);
            }
        }, 0, RxUtil.handleLoginHttpResult());
    }

    @Override
    public void checkLogin(Map<String, String> jsonObject ) {
        setApiType(2);
        addHttpSubscribe(mBaseApi.checkLogin(jsonObject),
                new CommonSubscriber<RespResult<String>>() {
            @Override
            public void onNext(RespResult<String> checkLoginRespResult) {
                String DataStr = checkLoginRespResult.get();
                // The reply body is an AES-encrypted JSON string. It is first parsed only to read
                // the success flag, and a failed result ends here without any view call.
                String decryptAES = EncryptUtil.decryptAES(DataStr, "OFFICIAL_NETWORK_SECRET_PLACEHOLDER");
                LoginUtil.ApiResponse resultData = JsonUtil.fromJson(decryptAES, LoginUtil.ApiResponse.class);
                if (resultData.isSuccess()) {
                    // The TypeToken keeps the generic CheckLoginBean type so Gson can fill
                    // getData(). A plain class literal would lose that type to erasure.
                    Type paramType = new TypeToken<LoginUtil.ApiResponse<LoginUtil.CheckLoginBean>>() {
                    }.getType();
                    LoginUtil.ApiResponse<LoginUtil.CheckLoginBean> checkLoginApiResponse = new Gson().fromJson(decryptAES, paramType);
                    mView.loginResult(checkLoginApiResponse.getData().getWss_token());
                }
            }
        },0, RxUtil.handleLoginHttpResult());

    }
}
