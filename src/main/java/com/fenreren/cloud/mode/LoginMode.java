/*
 * Drives account sign-in in stages: login validates its input, builds a business-center request
 * from device and partner fields, and on a 200 reply saves the gateway cookies and hands a
 * LoginBean to checkLogin. checkLogin posts a signed form login. For visitors it records a minimal
 * session. For members it clears data left by a different account, pushes the saved cookies into
 * the web views, caches names and tokens, and then starts push binding, business login, the
 * user-info fetch and the node-mode lookup. getUserInfo is the step that reports Status_Success,
 * after caching VIP and partner data. The Retrofit calls are enqueued, so their callbacks run
 * after the calling method has returned.
 */
package com.fenreren.cloud.mode;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.beltetra.matisse.utils.MLog;
import com.evvovia.base.components.AppInfo;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.magicmirror.MagicMirrorAgent;
import com.lornelia.magicmirror.utils.CommonUtils;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.accountassistant.util.AccountAssistantUtil;
import com.fenreren.cloud.app.miit.MiitHelper;
import com.fenreren.cloud.app.push.PushBean;
import com.fenreren.cloud.app.webview.SysWebViewHolder;
import com.fenreren.cloud.app.webview.X5WebViewHolder;
import com.fenreren.cloud.bean.BaseEncryptData;
import com.fenreren.cloud.bean.LoginBean;
import com.fenreren.cloud.bean.PartnerData;
import com.fenreren.cloud.bean.SimpleResult;
import com.fenreren.cloud.bean.UserInfo;
import com.fenreren.cloud.bean.UserSettingData;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.constants.ServiceData;
import com.fenreren.cloud.data.io.login.DlLoginReq;
import com.fenreren.cloud.data.io.login.DlLoginResult;
import com.fenreren.cloud.data.io.user.DLUserInfo;
import com.fenreren.cloud.data.io.user.DLUserManager;
import com.fenreren.cloud.event.RefreshTokenEvent;
import com.fenreren.cloud.log.LogUtil;
import com.fenreren.cloud.net.response.CommonErrRes;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.ApkInfoUtil;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.GetDeviceID;
import com.fenreren.cloud.util.LogoutDataUtil;
import com.fenreren.cloud.util.NetCacheUtil;
import com.fenreren.cloud.util.PartnerUtil;
import com.fenreren.cloud.util.PermissionDataUtils;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.util.RxUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.UserInfoCache;
import com.fenreren.cloud.util.WebSocketHelper;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录相关的请求与缓存处理
 */
public class LoginMode {

    /**
     * Value sent as the identity parameter; with IDENTITY_MEMBER, checkLogin adds the password and
     * runs the full member caching path.
     */
    public static final int IDENTITY_MEMBER = 0;
    /**
     * With IDENTITY_VISITOR, checkLogin calls MagicMirrorAgent.login and visitorTempLogin, then
     * stops before any member caching.
     */
    public static final int IDENTITY_VISITOR = 1;

    /**
     * Builds the form for the gateway login sent by checkLogin: credentials, fixed mark and
     * platform flags, version code and MAC, an optional trunk, optional partner channel and token,
     * and finally the auth field. auth is computed from the map as it stands, so it must be added
     * last; a field put after it would not be covered by the signature.
     */
    public static Map<String, String> getLoginParams(Context context, String userName, String userPsw) {
        Map<String, String> params = new HashMap<>();
        int versionCode = ApkInfoUtil.getVersionCode(context, context.getPackageName());
        params.put("uname", userName);
        params.put("upasswd", userPsw);
        params.put("mark", "1");
        params.put("versioncode", "" + versionCode);
        params.put("mac", GetDeviceID.getMac(context));
        params.put("platform", "0");
        // trunk is sent only when a version type is set, so only then does it take part in the
        // signature.
        if (!TextUtils.isEmpty(App.getVersionType())) {
            params.put("trunk", App.getVersionType());
        }

        // Partner data may be absent; then neither channel_code nor token is added to the form.
        PartnerData mPartnerData = PartnerUtil.getPartnerData(context);
        if (mPartnerData != null) {
            // The partner token is the encrypted concatenation of the app key and the partner id.
            String token = EncryptUtil.encrypt(mPartnerData.getAppKey() + "" + mPartnerData.getPartnalId());
            params.put("channel_code", "" + mPartnerData.getChannelId());
            params.put("token", "" + token);
        }

        // AuthUtil derives a string from every field added so far, and its MD5 hash becomes auth.
        String mAuth = AuthUtil.getAuth(params);
        params.put("auth", EncryptUtil.MD5(mAuth));
        return params;
    }

    /**
     * Fills the shared device, version and partner fields of a business-center login request and
     * returns the same object, so a caller can create it inline and then add the credentials.
     */
    public static DlLoginReq buildLoginParams(DlLoginReq req) {
        PartnerData mPartnerData = PartnerUtil.getPartnerData(AppInfo.getContext());
        req.setTrunk(StringUtil.isBlank("") ? "Official" : "");
        req.setPlatform_id("2");
        req.setVersion(AppInfo.getVersionName());
        // Without partner data, token and channel code are set to empty strings rather than left
        // unset.
        req.setToken(mPartnerData != null ? EncryptUtil.encrypt(mPartnerData.getAppKey() + "" + mPartnerData.getPartnalId()) : "");
        req.setChannel_code(mPartnerData != null ? mPartnerData.getChannelId() : "");
        req.setImei_key(PermissionDataUtils.getInstance().getIMEI());
        req.setUniquely(PermissionDataUtils.getInstance().getDeviceId());
        req.setOa_id(MiitHelper.getInstance().getOaid());
        // The client id falls back to an empty string when CommonUtils returns a blank one.
        req.setClient_id(StringUtil.isNotBlank(CommonUtils.getCId(App.getInstance())) ? CommonUtils.getCId(App.getInstance()) : "");

        // param_pub carries the partner parameters from PartnerUtil.
        req.setParam_pub(PartnerUtil.getPartnerParams());

        return req;
    }

    /**
     * 保存网关返回的cookies
     */
    public static void saveNetCookies(DlLoginResult res) {
        // Copies the saltkey and auth cookies of the login result into NetCacheUtil; checkLogin
        // later reads them back as JSON to set the web-view cookies. res.getCookies() must be
        // non-null, or this throws a NullPointerException.
        Map<String, String> cookies = new HashMap<>(3);
        cookies.put("lCoH_2132_saltkey", res.getCookies().getLCoH_2132_saltkey());
        cookies.put("", res.getCookies().getLCoH_2132_auth());

        NetCacheUtil.INSTANCE.putNetCookies(cookies);
    }

    /**
     * 登陆
     */
    public static void login(final Context context, final String userName, final String userPsw, final LoginCallBack callBack) {
        // With no callback there is nowhere to report a result, so the call is dropped without a
        // request.
        if (callBack == null) {
            return;
        }
        // Context and both credentials are checked before any network work; each failure is
        // reported through the callback as Status_Failed with a short reason.
        if (context == null) {
            callBack.onResult(LoginCallBack.Status_Failed, "context = null");
            return;
        }
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPsw)) {
            callBack.onResult(LoginCallBack.Status_Failed, "userName or userPsw = null");
            return;
        }
        // WebSocketHelper is told to temporarily ignore invalid states before the new login
        // starts.
        WebSocketHelper.instance().tempIgnoreInvalid();

        // The user name typed by the user is sent as the mobile field.
        final DlLoginReq req = buildLoginParams(new DlLoginReq());
        req.setMobile(userName);
        req.setPassword(userPsw);

        RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getBusinessCenterApi().dlPWLogin(req), new CommonSubscriber<RespResult<DlLoginResult>>() {
            @Override
            public void onNext(RespResult<DlLoginResult> res) {
                // Success needs both code 200 and a payload. Cookies are saved first so that
                // checkLogin can read them, and the returned username and token become the
                // LoginBean checked as a member.
                if (res.getCode() == 200 && res.get() != null) {
                    LoginBean bean = new LoginBean();
                    bean.setUname(res.get().getUsername());
                    bean.setToken(res.get().getToken());
                    saveNetCookies(res.get());
                    checkLogin(context, bean, userName, userPsw, IDENTITY_MEMBER, callBack);
                } else {
                    // Any other code is passed on unchanged as the status, so callers may receive
                    // server codes besides the LoginCallBack constants.
                    callBack.onResult(res.getCode(), res.getMsg());
                }
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);
                // HTTP errors run the default handling first and are then reported as
                // Status_Failed with the server message.
                callBack.onResult(LoginCallBack.Status_Failed, res.getMsg());
            }
        });
    }

    /**
     * 校验账号
     * <p>
     * 试玩账号登录后直接返回，会员账号缓存登录信息
     */
    public static void checkLogin(final Context context, final LoginBean loginBean, final String userName, final String userPsw, final int identity, final LoginCallBack callBack) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("uname", loginBean.getUname());
        if (identity == IDENTITY_MEMBER) {
            mParams.put("", userPsw);
        }
        mParams.put("udid", PermissionDataUtils.getInstance().getDeviceId());
        mParams.put("app_vision", AppInfo.getVersionCode() + "");
        mParams.put("identity", String.valueOf(identity));
        mParams.put("platform", "android");
        // 登录参数签名
        mParams.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(mParams)));
        LogUtil.d(EncryptUtil.MD5(AuthUtil.getAuth(mParams)));
        // The gateway login is posted with the form from getLoginParams, built from the caller's
        // user name and password.
        RetrofitUtil.createApi().login(getLoginParams(context, userName, userPsw)).enqueue(new Callback<ApiResponse<LoginBean>>() {
            @Override
            public void onResponse(Call<ApiResponse<LoginBean>> call, Response<ApiResponse<LoginBean>> response) {
                // Three nested checks: an HTTP success with a body, then apiResponse.isSuccess,
                // then non-null data. Failing the first or third reports a server-error message;
                // failing the second passes on the server status and message.
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<LoginBean> apiResponse = response.body();
                    if (apiResponse.isSuccess()) {
                        Log.d("", "onResponse");
                        if (response.body().getData() != null) {
                            try {
                                // 试玩账号
                                if (identity == IDENTITY_VISITOR) {
                                    MagicMirrorAgent.login(context, "", loginBean.getUname(), null, 0);
                                    visitorTempLogin(loginBean.getToken(), userName);
                                    return;
                                }

                                // The member token is stored under check_login_token_key before
                                // the token and name checks below run.
                                SPUtils.put(context, "check_login_token_key", loginBean.getToken());
                            } catch (JsonSyntaxException e) {
                                MLog.d("", "[LoginMode-checkLogin] e = " + e.getMessage());
                            }

                            // A missing token in the response or an empty name ends the login with
                            // a server-error message.
                            if (TextUtils.isEmpty(apiResponse.getData().getToken()) || TextUtils.isEmpty(loginBean.getUname())) {
                                callBack.onResult(LoginCallBack.Status_Failed, getString(context, R.string.server_err));
                                return;
                            }

                            // Name and phone of the previous account, both defaulting to empty,
                            // decide below what local data to clear.
                            final String olduser = SPUtils.get(context, "UserPhoneNum", "");
                            final String oldphone = SPUtils.get(context, "UserPhone", "");
                            GSLog.info("account remove oldname = " + olduser + " , " + loginBean.getUname());
                            // Local data is removed only when both stored values exist and neither
                            // matches the new login; for example, stored name A and phone 1
                            // against new name B and phone 2 clears, while new name B with phone 1
                            // keeps the data.
                            if (!TextUtils.isEmpty(olduser) && !TextUtils.isEmpty(oldphone)) {
                                if (!olduser.equalsIgnoreCase(loginBean.getUname()) && !oldphone.equalsIgnoreCase(userName)) {
                                    LogoutDataUtil.removeData(context, false);
                                }
                            }
                            // Any name change clears the assistant data, including a first login,
                            // because the empty default never equals the non-empty name checked
                            // above.
                            if (!olduser.equalsIgnoreCase(loginBean.getUname())) {
                                //切换账号，清除云加速相关缓存
                                AccountAssistantUtil.removeGAccountAssistantData(context);
                            }
                            // 设置cookies
                            final Map<String, String> cookiesMap = JsonUtil.fromJson(NetCacheUtil.INSTANCE.getNetCookies(), Map.class);
                            // The cookies saved by saveNetCookies are parsed from JSON and applied
                            // to the system web view; the X5 web view gets them only below Android
                            // M (API 23).
                            SysWebViewHolder.setCookie(cookiesMap);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                X5WebViewHolder.setCookie(cookiesMap);
                            }
                            // 缓存用户输入的账号
                            SPUtils.put(context, "UserInputName", loginBean.getUname());
                            // 缓存用户的真实账号
                            SPUtils.put(context, "UserPhoneNum", loginBean.getUname());
                            // User_Name_Key takes the name from the response data, while
                            // UserInputName and UserPhoneNum above take the LoginBean name.
                            SPUtils.put(context, "User_Name_Key", apiResponse.getData().getUname());
                            SPUtils.put(context, "UserToken", apiResponse.getData().getToken());
                            SPUtils.get(context, "UserToken", "");

                            SPUtils.put(context, "", userPsw);
                            UserInfoCache.setUserType("member");
                            UserInfoCache.setPushTag(loginBean.getPush_tag());

                            MLog.i("login", "loginsucc pushTag:" + loginBean.getPush_tag());
                            // The member's DLUserInfo holds name and password and uses the login
                            // token as both WSS token and API token; the RefreshTokenEvent is
                            // posted before saveUserInfo stores it.
                            DLUserInfo info = new DLUserInfo();
                            info.setUserName(loginBean.getUname());
                            info.setPassword(userPsw);
                            info.setWssToken(loginBean.getToken());
                            info.setToken(loginBean.getToken());
                            RxBus.getDefault().post(new RefreshTokenEvent());
                            DLUserManager.getInstance().saveUserInfo(info);
                            // setRemoteLogin(false) follows saving the user, as in
                            // visitorTempLogin.
                            WebSocketHelper.instance().setRemoteLogin(false);
                            GSLog.info("-----websocket-----> connect: " + info.getUserName());

                            //提交推送绑定
                            submitPushRegisterId(loginBean.getUname());

                            //业务登录
                            loginBusiness(loginBean.getUname(), userPsw, context);

                            //获取用户信息
                            getUserInfo(context, loginBean.getUname(), userPsw, callBack);

                            //获取自动分配节点开关
                            LoginMode.getAutoSelectIdcMode(loginBean.getUname());
                        } else {
                            // A successful response with no data is treated as a server error.
                            callBack.onResult(LoginCallBack.Status_Failed, getString(context, R.string.server_err));
                        }
                    } else {
                        // A non-success response passes its own status and message to the
                        // callback.
                        callBack.onResult(apiResponse.getStatus(), apiResponse.getMsg());
                    }
                } else {
                    callBack.onResult(LoginCallBack.Status_Failed, getString(context, R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<LoginBean>> call, Throwable t) {
                // Transport or conversion failures are turned into a readable message by
                // DLException and reported as Status_Failed.
                callBack.onResult(LoginCallBack.Status_Failed, DLException.getException(AppInfo.getContext(), t).getExceptionMsg());
            }
        });
    }

    /**
     * Stores a minimal visitor session: the typed user name and the server token as WSS token,
     * with no password or API token set.
     */
    private static void visitorTempLogin(String token, String userName) {
        DLUserInfo info = new DLUserInfo();
        info.setUserName(userName);
        info.setWssToken(token);
        DLUserManager.getInstance().saveUserInfo(info);
        WebSocketHelper.instance().setRemoteLogin(false);
    }

    /**
     * 提交推送注册ID
     */
    public static void submitPushRegisterId(final String mUsername) {

        // Binding is skipped when no push bean is cached.
        PushBean pushBean = Cache.getPushBean();
        if (pushBean == null) return;

        Map<String, String> params = new HashMap<>(5);

        params.put("type", "set_pushRegisterId");
        params.put("uname", mUsername);
        params.put("registrationId", pushBean.getPushId());
        params.put("device", pushBean.getDevice());
        // auth signs type, uname, registrationId and device, the four fields added before it.
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));

        // The result is only logged on success, and failures are ignored, so nothing here affects
        // the login outcome.
        RetrofitUtil.createYunApi().setPushRegisterId(params).enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (response.isSuccessful() && response.body() != null) {
                    MLog.d("", "submitPushId2..." + response.body().isSuccess());
                }

            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {

            }
        });
    }

    /**
     * Signs name, password, device id and version code, then encrypts the whole map with
     * EncryptUtil.encryptParams before posting; the reply and failures are not handled.
     */
    public static void loginBusiness(String mUsername, String mPassword, Context context) {
        Map<String, String> params = new HashMap<>(5);
        params.put("uname", mUsername);
        params.put("", mPassword);
        params.put("udid", PermissionDataUtils.getInstance().getDeviceId());
        params.put("app_vision", AppInfo.getVersionCode() + "");
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));

        RetrofitUtil.createYunApi().loginBusiness(EncryptUtil.encryptParams(params, "officalNetworkSecret")).enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {

            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
            }
        });

    }

    /**
     * Fetches the user profile. On success it caches VIP grade, presale flag, phone and the whole
     * UserInfo, logs the user into MagicMirrorAgent with the VIP grade, reports Status_Success,
     * and then rewrites the stored partner data.
     */
    public static void getUserInfo(final Context context, String uname, String pwd, final LoginCallBack callBack) {
        RetrofitUtil.createYunApi().getUserInfo(uname, pwd).enqueue(new Callback<ApiResponse<UserInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<UserInfo>> call, Response<ApiResponse<UserInfo>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<UserInfo> apiResponse = response.body();
                    if (apiResponse.isSuccess() && apiResponse.getData() != null) {
                        UserInfoCache.setUserVIP(apiResponse.getData().getVipGrade());

                        UserInfoCache.setIsHaveAuthority(apiResponse.getData().getPreSell());

                        // The UserPhone stored here is what checkLogin compares against on the
                        // next login to decide whether to clear data.
                        SPUtils.put("UserPhone", apiResponse.getData().getPhone());
                        Cache.setUserInfo(apiResponse.getData());

                        UserInfo userInfo = apiResponse.getData();

                        MagicMirrorAgent.login(context, "", userInfo.getUname(), userInfo.getVipGrade(), 1);

                        // Success is reported before the partner-data work below, so an exception
                        // thrown there happens after the caller has already seen Status_Success.
                        callBack.onResult(LoginCallBack.Status_Success, "");

                        Map<String, Object> userInfomation = new HashMap<>(9);
                        userInfomation.put("isMember", userInfo.getPreSell() == 1 ? true : false);
                        userInfomation.put("ismember", userInfo.getPreSell() == 1 ? true : false);
                        userInfomation.put("membershipLevel", "VIP" + (TextUtils.isEmpty(userInfo.getVipGrade()) ? "0" : userInfo.getVipGrade()));
                        userInfomation.put("cloudBean", TextUtils.isEmpty(userInfo.getExt()) ? 0 : Integer.parseInt(userInfo.getExt()));
                        userInfomation.put("integral", TextUtils.isEmpty(userInfo.getPoints()) ? 0 : Integer.parseInt(userInfo.getPoints()));
                        userInfomation.put("newGrowthValue", TextUtils.isEmpty(userInfo.getGrowUpValue()) ? 0 : Integer.parseInt(userInfo.getGrowUpValue()));
                        userInfomation.put("phoneNumber", TextUtils.isEmpty(userInfo.getPhone()) ? "" : userInfo.getPhone());
                        userInfomation.put("uname", TextUtils.isEmpty(userInfo.getUname()) ? "" : userInfo.getUname());
                        userInfomation.put("partner_code", PartnerUtil.getPartnerPartnerId());//渠道标识  没有则为空字符串
                        userInfomation.put("appkey", PartnerUtil.getPartnerAppkey());
                        userInfomation.put("nickname", TextUtils.isEmpty(userInfo.getNickname()) ? "" : userInfo.getNickname());
                        userInfomation.put("app_alter", TextUtils.equals("", ServiceData.INSTANCE.getStyleType()) ? "" : "");

                        //覆盖partner_data
                        PartnerData mPartnerData = PartnerUtil.getPartnerData(context);
                        if (mPartnerData != null) {
                            mPartnerData.setApp_alter(TextUtils.equals("", ServiceData.INSTANCE.getStyleType()) ? "" : "");
                            mPartnerData.setApp_platform("Android");
                            mPartnerData.setMembershiplevel("" + (TextUtils.isEmpty(userInfo.getVipGrade()) ? "" : userInfo.getVipGrade()));
                            mPartnerData.setUname(TextUtils.isEmpty(userInfo.getUname()) ? "" : userInfo.getUname());
                            mPartnerData.setApp_version("" + AppInfo.getVersionName());
                            // Only a preSell value of 1 marks a member; any other value gives
                            // false.
                            mPartnerData.setIsmember(userInfo.getPreSell() == 1 ? true : false);
                            mPartnerData.setRegister_channel(mPartnerData.getChannelId());
                            mPartnerData.setPartner_code(PartnerUtil.getPartnerPartnerId());//渠道标识  没有则为空字符串
                            mPartnerData.setAppkey(mPartnerData.getAppKey());
                            // An empty ext becomes 0 and "12" becomes 12; a non-numeric value
                            // makes Integer.parseInt throw NumberFormatException.
                            mPartnerData.setCloudbean(TextUtils.isEmpty(userInfo.getExt()) ? 0 : Integer.parseInt(userInfo.getExt()));
                            mPartnerData.setPhonenumber(TextUtils.isEmpty(userInfo.getPhone()) ? "" : userInfo.getPhone());
                            mPartnerData.setAppVersion(String.valueOf(AppInfo.getVersionCode()));
                            PartnerUtil.setPartnerData(AppInfo.getContext(), mPartnerData);
                        }
                        Map<String, Object> controlRecord = new HashMap<>(3);
                        controlRecord.put("app_alter", !TextUtils.equals("", ServiceData.INSTANCE.getStyleType()) ? "" : "");
                        controlRecord.put("membershipLevel", "" + (TextUtils.isEmpty(userInfo.getVipGrade()) ? "" : userInfo.getVipGrade()));
                        controlRecord.put("app_platform", "Android");

                        Map<String, Object> item = new HashMap<>();
                        item.put("partner_code", PartnerUtil.getPartnerPartnerId());//渠道标识  没有则为空字符串
                        item.put("appkey", PartnerUtil.getPartnerAppkey());
                        item.put("uname", !TextUtils.isEmpty(userInfo.getUname()) ? userInfo.getUname() : "");
                        item.put("$app_version", "beta_1.5.0");
                        item.put("membershiplevel", !TextUtils.isEmpty(userInfo.getVipGrade()) ? userInfo.getVipGrade() : "0");
                        item.put("app_alter", TextUtils.equals("", ServiceData.INSTANCE.getStyleType()) ? "" : "");
                        item.put("app_platform", "ANDROID");
                        return;
                    } else if (!apiResponse.isSuccess()) {
                        // Status 10003 passes the server message on as Status_Failed; other
                        // failures and missing data fall through to the server-error report below.
                        if (apiResponse.getStatus() == 10003) {
                            //提示用户重新登陆
                            callBack.onResult(LoginCallBack.Status_Failed, apiResponse.getMsg());
                            return;
                        }
                    }
                }

                callBack.onResult(LoginCallBack.Status_Failed, getString(context, R.string.server_err));
            }

            @Override
            public void onFailure(Call<ApiResponse<UserInfo>> call, Throwable t) {

                // Network failures are reported with the maintenance message rather than the
                // exception text.
                callBack.onResult(LoginCallBack.Status_Failed, getString(context, R.string.net_server_maintenance));
            }
        });

    }

    /**
     * 获取自动分配节点开关
     */
    private static void getAutoSelectIdcMode(String uname) {
        // Only uname is signed into auth.
        Map<String, String> params = new HashMap<>(2);
        params.put("uname", uname);
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));

        RetrofitUtil.createApi().getAutoSelectIdcMode(params).enqueue(new Callback<ApiResponse<UserSettingData>>() {
            @Override
            public void onResponse(Call<ApiResponse<UserSettingData>> call, Response<ApiResponse<UserSettingData>> response) {
                if (response.isSuccessful() && response.body() != null
                        && response.body().isSuccess() && response.body().getData() != null) {
                    // speed_mode 1 turns automatic node selection off; any other value, including
                    // 0, turns it on. Failed or empty responses leave the cached setting
                    // unchanged.
                    if (response.body().getData().getSpeed_mode() == 1) {//1为手动，其余为自动
                        UserInfoCache.setAutoSelectIdc(false);
                    } else {
                        UserInfoCache.setAutoSelectIdc(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<UserSettingData>> call, Throwable t) {
            }
        });
    }

    private static String getString(Context context, int textRes) {
        return ResUtil.getS(textRes);
    }

    /**
     * 登录回调
     */
    public interface LoginCallBack {
        /**
         * Status codes for onResult; login and checkLogin may also pass raw server codes through
         * as status.
         */
        int Status_Failed = 1;
        int Status_Success = 2;
        int Status_ShowBox = 3;
        int Status_ReLogin = 4;
        void onResult(int status, String msg);
    }

    /**
     * 业务登录回调
     */
    public interface OnLoginBusinessListener {
        void onLoginBusiness(boolean isLoginSuccess, SimpleResult result, String msg);
    }

}
