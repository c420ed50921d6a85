/*
 * Drives the account-safety screen's network work: loading binding info, binding or unbinding QQ
 * and WeChat accounts, exchanging a WeChat authorization code for user info, and fetching
 * cancellation and phone-replacement records. Most requests are RxJava observables passed to the
 * RxPresenter base through addCommonSubscribe or addHttpSubscribe, with CommonSubscriber callbacks
 * writing the results to mView. The WeChat lookup instead chains two Calls held in fields, so
 * detachView can cancel whichever one is still pending. Bind and unbind share one parameter
 * builder and differ only in the method name and the payload.
 */
package com.fenreren.cloud.app.accountbinding;

import com.evvovia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.api.listener.OnGetWechatUserInfoListener;
import com.fenreren.cloud.api.login.WechatApi;
import com.fenreren.cloud.app.bindphone.bean.ReplacePhoneRecord;
import com.fenreren.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.fenreren.cloud.bean.BaseEncryptData;
import com.fenreren.cloud.bean.UserInfo;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.data.io.CommonErrRes;
import com.fenreren.cloud.data.io.accountbinding.PlatformData;
import com.fenreren.cloud.data.io.login.QQOrWechatBindReq;
import com.fenreren.cloud.data.io.login.WechatUserInfoRes;
import com.fenreren.cloud.net.params.ParamsBuild;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.net.response.Response;
import com.fenreren.cloud.observable.AccountObservable;
import com.fenreren.cloud.observable.QQObservable;
import com.fenreren.cloud.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import retrofit2.Call;

public class AccountSafePresenter extends RxPresenter<AccountSafeContract.View> implements AccountSafeContract.Presenter {
    /**
     * Set when doGetWechatUserInfo starts, and cancelled and cleared on detach.
     */
    private Call mGetWechatAccessCodeCall;
    /**
     * Created only after the access-code call succeeds.
     */
    private Call mGetWechatUserInfoCall;


    @Override
    public void getAcountBindingInfo(final String uname, String pwd, String mEtCaptcha,boolean isSetPwd) {
        Observable<RespResult<UserInfo>> observable = AccountObservable.getAccountBind();
        addCommonSubscribe(observable, new CommonSubscriber<RespResult<UserInfo>>() {

            @Override
            public void onNext(RespResult<UserInfo> userInfoRespResult) {
                // An empty result leaves the view untouched, so the screen keeps what it showed
                // before.
                if (!userInfoRespResult.isEmpty()) {
                    UserInfo userInfo = userInfoRespResult.get();
                    mView.setAccountBindingInfo(userInfo);
                }
            }

        });
    }

    /**
     * The second and third arguments are sent as the uname and pwd request fields, and bindReq is
     * serialized to JSON as the data field.
     */
    @Override
    public void bindQQOrWechat( final String platform,  String uname,
                             String pwd,
                              QQOrWechatBindReq bindReq) {
        Observable<BaseEncryptData> observable;

        // QQ binding needs the union id before the request is sent
        if (StringUtil.equals("3", platform)) {
            // The request waits for QQObservable.getUnionId, switches to the io scheduler, and
            // writes the id into bindReq before serializing it. Because of this, bindReq is
            // modified in place, and a failed union-id lookup reaches onError below as a bind
            // failure.
            observable = QQObservable.getUnionId().observeOn(Schedulers.io())
                    .flatMap(unionId -> {
                        bindReq.setRelation_id(unionId);
                        return getYunApi().accountBinding(getQQOrWechatBindParams(uname,pwd,GsonUtil.ToJsonString(bindReq),true));
                    });

        } else {
            observable = getYunApi().accountBinding(getQQOrWechatBindParams(uname,pwd,GsonUtil.ToJsonString(bindReq),true));

        }

        // platform is passed back as the first argument to setBindRes, so the view can tell which
        // account the result refers to.
        addHttpSubscribe(observable, new CommonSubscriber<RespResult<Object>>() {

            @Override
            public void onNext(RespResult<Object> objectRespResult) {

                mView.setBindRes(platform, true, objectRespResult.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                // The base error handling runs first, and then the view receives the failure with
                // the exception message.
                super.onError(e);
                mView.setBindRes(platform, false, e.getMessage());
            }
        }, "officalNetworkSecret");
    }

    @Override
    public void unBindQQOrWechat( final String platform,  String uname,
                              String pwd) {

        // The unbind payload carries only the platform and is serialized with GsonHelper. isBind
        // set to false selects the "disengagement" method.
        PlatformData data = new PlatformData();
        data.setPlatform(platform);
        Map<String, String> params = getQQOrWechatBindParams(uname,pwd,GsonHelper.getGson().toJson(data),false);


        addHttpSubscribe(getYunApi().accountBinding(params), new CommonSubscriber<RespResult<Object>>() {

            @Override
            public void onNext(RespResult<Object> objectRespResult) {

                mView.setUnBindRes(platform, true, objectRespResult.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                mView.setUnBindRes(platform, false, e.getMessage());
            }
        }, "officalNetworkSecret");
    }


    @Override
    public void doGetWechatUserInfo(String code) {
        // The dialog is shown with empty text, and both branches below hide it before reporting.
        mView.showPromptDialog("");
        mGetWechatAccessCodeCall = new WechatApi().doGetWechatAccessCode(code, (success, res, msg) -> {
            if (success) {
                // The second request uses the access token and openid from the first response.
                mGetWechatUserInfoCall = new WechatApi().doGetWechatUserInfo(res.getAccess_token(), res.getOpenid(), new OnGetWechatUserInfoListener() {
                    @Override
                    public void onGetWechatUserInfo(boolean success, WechatUserInfoRes res, String msg) {

                        mView.hidePromptDialog();
                        mView.onGetWechatUserInfo(success, res, msg);
                    }
                });


            } else {
                mView.hidePromptDialog();
                // A failure in the first step is reported as unsuccessful, with a null result and
                // the first call's message.
                mView.onGetWechatUserInfo(false, null, msg);
            }
        });

    }

    @Override
    public void getCancellationRecord() {

        Observable<Response<CancellationApplicationBean>> observable = getBusinessCenterApi().getCancellationRecord();
        addHttpSubscribe(observable, new CommonSubscriber<RespResult<CancellationApplicationBean>>() {


            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);
                if (res != null) {
                    ToastUtil.show(res.getMsg());
                }
            }

            @Override
            public void onNext(RespResult<CancellationApplicationBean> bean) {
                // Only code 200 reaches the view, and the null check skips delivery when the view
                // has already been detached.
                if (null != mView && bean.getCode() == 200) {
                    mView.cancellationResult(bean.get());
                }
            }

        });

    }

    @Override
    public void getReplacementRecord() {
        Observable<Response<ReplacePhoneRecord>> observable = getBusinessCenterApi().getReplacementRecord();
        addHttpSubscribe(observable, new CommonSubscriber<RespResult<ReplacePhoneRecord>>() {

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);
                if (res != null) {
                    ToastUtil.show(res.getMsg());
                }
            }

            @Override
            public void onNext(RespResult<ReplacePhoneRecord> record) {
                // As with cancellation records, other response codes are dropped here without
                // reaching the view.
                if (null != mView && record.getCode() == 200) {
                    mView.replacementResult(record.get());
                }
            }

        });

    }

    /**
     * Builds the form shared by bind and unbind. For example, isBind true gives method
     * "bindingRelationship" and false gives "disengagement". mark is always "1", version is the
     * app version code as a string, and the map is produced by ParamsBuild.build with the
     * "officalNetworkSecret" key name.
     */
    private Map<String, String> getQQOrWechatBindParams(String uname, String pwd, String postData, boolean isBind) {
        ParamsBuild paramsBuild = ParamsBuild.newBuild()
                .addParams("event", "platformBind")
                .addParams("method", isBind ? "bindingRelationship" : "disengagement")
                .addParams("uname", uname)
                .addParams("pwd", pwd)
                .addParams("mark", "1")
                .addParams("version", "" + AppInfo.getVersionCode())
                .addParams("data", postData);

        return paramsBuild.build("officalNetworkSecret");
    }


    @Override
    public void detachView() {
        // The base detach runs first, and then any WeChat call still pending is cancelled and its
        // reference dropped.
        super.detachView();
        if (mGetWechatAccessCodeCall != null) {
            mGetWechatAccessCodeCall.cancel();
            mGetWechatAccessCodeCall = null;
        }
        if (mGetWechatUserInfoCall != null) {
            mGetWechatUserInfoCall.cancel();
            mGetWechatUserInfoCall = null;
        }

    }
}
