/*
 * Static hub for process-wide state: the Application, a main-thread Handler, the current user, the
 * environment name and the registered callbacks. init must run first, because it creates the
 * handler that execute and remove need, and in the main process it starts loading the user. A
 * saved token drives initUserInfo, whose reply repUserInfo stores and persists under "userInfo";
 * that reply then triggers rongInit and a second request in initRichInfo. onLay fills a LayData
 * with time, device, OS, network and user fields, wraps it in a signed LayReportDataModel and
 * posts it asynchronously. exit tears down the IM session, clears preferences and drops the cached
 * user.
 */
package com.lanvivia.voicemodel.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.callback.ConnectListener;
import com.lanvivia.voicemodel.callback.ILiveState;
import com.lanvivia.voicemodel.callback.IRefreshUserCallBack;
import com.lanvivia.voicemodel.callback.LiveShareCallBack;
import com.lanvivia.voicemodel.callback.OnTokenExpireCallback;
import com.lanvivia.voicemodel.callback.bridge.IAppBridge;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.InfoBean;
import com.lanvivia.voicemodel.model.LayAppModel;
import com.lanvivia.voicemodel.model.LayAudioRoomModel;
import com.lanvivia.voicemodel.model.LayChargeMoneyModel;
import com.lanvivia.voicemodel.model.LayClientModel;
import com.lanvivia.voicemodel.model.LayData;
import com.lanvivia.voicemodel.model.LayDeviceModel;
import com.lanvivia.voicemodel.model.LayGiftModel;
import com.lanvivia.voicemodel.model.LayNetworkModel;
import com.lanvivia.voicemodel.model.LayOsModel;
import com.lanvivia.voicemodel.model.LayReportDataModel;
import com.lanvivia.voicemodel.model.LayUserModel;
import com.lanvivia.voicemodel.model.OsModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.api.Contact;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.DataUtils;
import com.lanvivia.voicemodel.utils.IPUtils;
import com.lanvivia.voicemodel.utils.ImGroupManager;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.MD5Utils;
import com.lanvivia.voicemodel.utils.MacUtils;
import com.lanvivia.voicemodel.utils.NetworkUtil;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.lanvivia.voicemodel.utils.ReLinkKit;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.SystemUtil;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.utils.Utils;
import com.getkeepsafe.relinker.ReLinker;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import io.rong.imlib.RongIMClient;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class App {

    /**
     * 测试环境：test
     * 正式环境：release
     */
    public static String ENV = "release";
    /**
     * 渠道号
     */
    private static String platform;
    /**
     * When false, rongInit skips RongIMClient.init but still registers the custom message type and
     * connects through ImGroupManager.
     */
    public static boolean IS_INIT_RONG = true;
    private static Application application;
    /**
     * Created once in init; until then execute and remove do nothing and getMainHandler returns
     * null.
     */
    private static Handler sMainHandle;
    /**
     * Set by setCurrentUser and cleared by exit; getUserBean replaces null with an empty UserBean,
     * so a non-null value does not by itself mean a user is logged in.
     */
    private static UserBean userBean;
    public static boolean initZego;
    public static ConnectListener connectListener;
    /**
     * Copied from the user's nameplate in setCurrentUser only when one exists; otherwise the
     * previous value stays.
     */
    public static String namePlateUrl = "";
    public static boolean isMsgShow = false;
    public static boolean isResume = false;
    public static boolean isClickLetter = false;
    private static LiveShareCallBack onLiveShareCallback;
    private static OnTokenExpireCallback onTokenExpireCallback;
    private static OsModel mOsModel; // OS配置参数

    /**
     * True after a successful native load in checkLibState and false after a failed one, so a
     * failed load is tried again on the next call.
     */
    private static boolean sLibLoad;
    private static IAppBridge sAppBridge;

    /**
     * A non-empty env replaces ENV through changeEnv, while null or empty keeps the current value.
     * The handler is built only on the first call. Activity tracking and the user request run only
     * in the main process, while preference reset, logger setup and SocialBridge init run in every
     * process.
     */
    public static void init(Application application, final String env) {
        App.application = application;
        if (!TextUtils.isEmpty(env)) {
            changeEnv(env);
        }
        if (sMainHandle == null) {
            sMainHandle = new Handler(Looper.getMainLooper());
        }
        if (SystemUtil.isMainProcess(App.application)) {
            ActivityMgr.INST.init(App.get());
            initUserInfo();
        }
        SPUtils.resetData();
        // Each log entry prints up to eight stack frames under this tag.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .tag("VoiceModel Logger")
                .methodCount(8)
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));

        SocialBridge.getInstance().init();
    }

    public static void setLiveStateCallback(ILiveState callback) {
        SocialBridge.getInstance().setILiveState(callback);
    }

    /**
     * Tokens that are empty, the literal text "null", or contain "android" count as absent, and
     * then no request is made.
     */
    public static void initUserInfo() {
        String token = SPUtils.getToken();
        if (TextUtils.isEmpty(token)
                || TextUtils.equals("null", token)
                || token.contains("android")
        ) {
            return;
        }
        //根据token获取用户信息
        HttpRequest.instance().getBaseService(0).initUserInfo()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonObserver<DLApiResponse<InfoBean>>() {
                    @Override
                    public void onNext(DLApiResponse<InfoBean> userBeanBaseData) {
                        // A reply without temp data leaves the cached user untouched. Only a
                        // populated reply stores the user, starts the IM client and tells
                        // SocialBridge about the login; super.onNext runs in both cases.
                        if (userBeanBaseData.getTemp() != null) {
                            LogUtil.e("UserBean:" + JsonUtil.toJson(userBeanBaseData.getTemp().info));
                            repUserInfo(userBeanBaseData.getTemp().info);
                            rongInit();
                            SocialBridge.getInstance().onUserLoginEnter();
                        }
                        super.onNext(userBeanBaseData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * If a user with a uid is already cached, success fires at once without a request. Unlike the
     * no-argument form, tokens containing "android" are still sent. When the token is missing, or
     * the reply has no temp data, callBack receives no call at all.
     */
    public static void initUserInfo(final IRefreshUserCallBack callBack) {
        // Checks the uid rather than only null, because getUserBean can leave an empty UserBean in
        // place.
        if (userBean != null && !TextUtils.isEmpty(userBean.getUid())) {
            if (callBack != null) {
                callBack.success();
            }
            return;
        }
        String token = SPUtils.getToken();
        if (TextUtils.isEmpty(token)
                || TextUtils.equals("null", token)
        ) {
            return;
        }
        HttpRequest.instance().getBaseService(0).initUserInfo()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonObserver<DLApiResponse<InfoBean>>() {
                    @Override
                    public void onNext(DLApiResponse<InfoBean> userBeanBaseData) {
                        if (userBeanBaseData.getTemp() != null) {
                            repUserInfo(userBeanBaseData.getTemp().info);
                            rongInit();
                            SocialBridge.getInstance().getSuperManager();
                            if (callBack != null) {
                                callBack.success();
                            }
                        }
                        super.onNext(userBeanBaseData);
                    }
                });
    }

    /**
     * Stores one fetched user in four places: DataUtils, the "userInfo" JSON later read by
     * setLayUser, the IM token under "rongToken", and the in-memory userBean. It then starts a
     * second request for rank data by uid. userBeanT must not be null, since its token and uid are
     * read directly.
     */
    private static void repUserInfo(UserBean userBeanT) {
        DataUtils.INSTANCE().setUserBean(userBeanT);
        SPUtils.put("userInfo", JsonUtil.toJson(userBeanT));
        SPUtils.put("rongToken", userBeanT.getRongyunToken());
        setCurrentUser(userBeanT);
        initRichInfo(userBeanT.getUid());
    }

    /**
     * Filled by initRichInfo from a successful reply. Until one arrives they keep their previous
     * values, 0 and null at first.
     */
    public static int richLevel;
    public static String[] contract;

    /**
     * Only a reply with code 100 updates richLevel and contract; any other code leaves both
     * unchanged. The token check repeats the first two conditions of initUserInfo but not the
     * "android" one.
     */
    public static void initRichInfo(String uid) {
        String token = SPUtils.getToken();
        if (TextUtils.isEmpty(token) || TextUtils.equals("null", token)) {
            return;
        }
        HttpRequest.instance().getBaseService(0).getUserInfo(uid)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<UserInfoModel>>() {
                    @Override
                    public void onNext(DLApiResponse<UserInfoModel> userInfoModelDLApiResponse) {
                        if (userInfoModelDLApiResponse.getCode() == 100) {
                            UserInfoModel userInfoModel = userInfoModelDLApiResponse.getTemp();
                            richLevel = userInfoModel.getRich_level();
                            contract = userInfoModel.getTags();
                        }
                    }
                });

    }

    public static boolean LayIsHasDate = false;
    public static int LayMessageCount;
    public static int LayUpCount;

    /**
     * Only starts the IM client, and does so whenever initZego is false; within this class, exit
     * is the only place that assigns initZego.
     */
    public static void isInitZego() {
        if (!initZego) {
            App.rongInit();
        }
    }

    public static Handler getMainHandler() {
        return sMainHandle;
    }

    /**
     * Posts to the main looper; a call made before init has created the handler is dropped without
     * error.
     */
    public static void execute(Runnable runnable) {

        if (sMainHandle != null)
            sMainHandle.post(runnable);
    }

    public static void execute(Runnable runnable, long delayMillis) {
        if (sMainHandle != null)
            sMainHandle.postDelayed(runnable, delayMillis);
    }

    /**
     * Cancels pending posts only for this exact Runnable instance, so the same reference given to
     * execute must be passed here.
     */
    public static void remove(Runnable runnable) {
        if (sMainHandle != null) {
            sMainHandle.removeCallbacks(runnable);
        }
    }

    public static void setOnTokenExpireCallback(OnTokenExpireCallback onTokenExpireCallback) {
        App.onTokenExpireCallback = onTokenExpireCallback;
    }

    /**
     * token过期
     */
    public static void expire(Context context) {
        LogUtil.e("登录已过期，请重新登录");
        // Nothing happens unless an expiry callback is registered. The callback is also skipped
        // while SocialBridge reports the login screen as showing, so it does not fire there again.
        if (onTokenExpireCallback != null) {
            if (SocialBridge.getInstance().inLoginActivity()) {
                LogUtil.d1("ligen", "expire return");
                return;
            }
            LogUtil.d1("ligen", "onTokenExpire execute");
            onTokenExpireCallback.onTokenExpire(context,
                    Utils.getString(R.string.voice_login_expired));
        }

    }

    /**
     * Changes layData in place. The timestamp is overwritten; event url, audio room, charge and
     * gift are filled only when missing; OS, device, client, app and network are always replaced;
     * user is set only when a stored user exists. The filled item is then sent alone in a
     * one-element report.
     */
    public static void onLay(LayData layData) {
        setDataTime(layData);
        setLayEvent(layData);
        setLayAudioRoom(layData);
        setLayChargeMoney(layData);
        setLayGift(layData);
        setLayUser(layData);
        setLayOs(layData);
        setLayDevice(layData);
        setLayClient(layData);
        setLayApp(layData);
        setLayNetWork(layData);
        ArrayList<LayData> list = new ArrayList<>();
        list.add(layData);
        onLay(setLayMD5(list));
    }

    /**
     * Sends on the shared OkHttp client to the report endpoint and returns at once. Results are
     * only logged, and a failure prints a stack trace with no retry.
     */
    public static void onLay(LayReportDataModel req) {
        LogUtil.e("---->onLay():" + JsonUtil.toJson(req));
        OkHttpClient client = HttpRequest.getOkClient();

        RequestBody requestBody = RequestBody.create(Contact.JSON, JsonUtil.toJson(req));
        Request request = new Request.Builder()
                .url(Contact.Shared_HOST + "api/data/report")
                .addHeader("content-type", "application/json")
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // string() consumes the response body, so it cannot be read a second time.
                    LogUtil.e("---->onLay():" + response.body().string() + "响应码 = " + response.code());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public static void onLowMemory() {

    }

    /**
     * The test key is chosen only when ENV equals "test"; every other value, including an
     * unexpected one, uses the release key. Registration and the ImGroupManager connect are
     * attempted even when init is skipped, and any exception there is printed and swallowed.
     */
    public static void rongInit() {
        if (IS_INIT_RONG) {
            String rongKey = "RONG_APP_KEY_RELEASE";
            if (TextUtils.equals(ENV, "test")) {
                rongKey = "RONG_APP_KEY_TEST";
            }
            RongIMClient.init(App.get(), rongKey);
        }
        //融云IM 注册自定义消息类
        try {
            RongIMClient.registerMessageType(CustomMessage.class);
            ImGroupManager.INSTANCE();
            ImGroupManager.INSTANCE().setConnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ENV is assigned before Contact.setEnv, so anything that reads App.ENV from there already
     * sees the new value.
     */
    public static void changeEnv(String env) {
        ENV = env;
        Contact.setEnv();
    }

    /**
     * If init has not run, an App is constructed only for the side effect of its constructor,
     * which looks up the Application by reflection. If that lookup fails, null is returned. The
     * double check with the lock keeps the lookup to one thread at a time.
     */
    public static Application get() {
        if (application == null) {
            synchronized (App.class) {
                if (application == null) {
                    new App();
                }
            }
        }
        return application;
    }

    /**
     * Calls ActivityThread.currentActivityThread() and then getApplication() by reflection and
     * stores the result in the static field. Any reflection failure is printed and leaves
     * application unchanged.
     */
    private App() {
        try {
            Class<?> ActivityThread = Class.forName("android.app.ActivityThread");

            if (null == ActivityThread) {
                return;
            }

            Method currentActivityThread = ActivityThread.getMethod("currentActivityThread");

            if (null == currentActivityThread) {
                return;
            }

            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);

            if (null == activityThread) {
                return;
            }

            Method getApplicationMethod = activityThread.getClass().getMethod("getApplication");

            if (getApplicationMethod == null) {
                return;
            }

            getApplicationMethod.setAccessible(true);
            application = (Application) getApplicationMethod.invoke(activityThread);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 主动离线 退出 释放资源
     */
    public static void exit() {
        // The overlay is closed and the room left first, then IM listeners are removed before
        // logout, and preferences are cleared last. Afterwards getUid returns "" until a user is
        // set again.
        PermissionKit.closeOverLay();
        // 安全起见，退出房间
        ImKit.getInstance().quitRoom();

        ImGroupManager.INSTANCE().removeListenerMas();
        ImGroupManager.INSTANCE().logout();
        SPUtils.clear();

        userBean = null;
        initZego = false;
    }

    /**
     * Null is accepted and clears the user, but namePlateUrl changes only when the new user has a
     * nameplate.
     */
    public static void setCurrentUser(UserBean userBeanT) {
        userBean = userBeanT;
        LogUtil.d("ligen", "set cur user = %s", String.valueOf(userBeanT));
        if (userBean != null && userBean.getNameplate() != null) {
            namePlateUrl = userBean.getNameplate().getImg_url();
        }
    }

    /**
     * Never returns null: with no user set it creates and keeps an empty UserBean, so later getUid
     * calls read that bean's uid instead of returning "".
     */
    public static UserBean getUserBean() {
        if (userBean == null) {
            userBean = new UserBean();
        }
        return userBean;
    }

    /**
     * Returns "" only when no bean is stored; once getUserBean has created an empty one, the
     * result is whatever that bean reports.
     */
    public static String getUid() {
        return userBean == null ? "" : userBean.getUid();
    }

    public static String getUserIcon() {
        return userBean == null ? "" : userBean.getAvatar();
    }

    public static String getRealName() {
        return userBean == null ? "" : userBean.getRealName();
    }

    public static void setConnectListener(ConnectListener connectListener) {
        App.connectListener = connectListener;
    }

    private static void setDataTime(LayData layData) {
        // Always overwrites any timestamp the caller set.
        layData.setTimestamp(TimeUtils.getNowTime());
    }

    private static void setLayEvent(LayData layData) {
        // getEvent() must be non-null, because it is dereferenced directly. An empty url becomes
        // the class name of the last tracked activity, or "" when none is tracked.
        if (TextUtils.isEmpty(layData.getEvent().getUrl())) {
            layData.getEvent().setUrl(ActivityMgr.INST.getLastActivity() == null ? "" : ActivityMgr.INST.getLastActivity().getClass().getName());
        }
    }

    private static void setLayAudioRoom(LayData layData) {
        // An all-zero model is supplied only when the caller left this null, so reports that set
        // it keep their values; charge and gift follow the same rule.
        if (layData.getAudioRoom() == null) {
            layData.setAudioRoom(new LayAudioRoomModel(0, 0, 0, 0, 0, "", "", 0, 0));
        }
    }

    private static void setLayChargeMoney(LayData layData) {
        if (layData.getChargeMoney() == null) {
            layData.setChargeMoney(new LayChargeMoneyModel(0, "", "", 0));
        }
    }

    private static void setLayGift(LayData layData) {
        if (layData.getGift() == null) {
            layData.setGift(new LayGiftModel(0, "", 0, 0, 0));
        }
    }

    /**
     * Builds the signed envelope from a 6-character random nonce and the current time, with sign =
     * md5Decode32(timestamp + nonce). For example, timestamp T and nonce "a1b2c3" sign T followed
     * by "a1b2c3". An exception is printed, and the partly filled model is still returned and
     * sent.
     */
    private static LayReportDataModel setLayMD5(ArrayList<LayData> layDataArrayList) {
        LayReportDataModel model = new LayReportDataModel();

        try {
            String nonce = StringUtil.randomString(6);
            String timestamp = TimeUtils.getNowTime();
            model.setData(layDataArrayList);
            model.setNonce(nonce);
            model.setTimestamp(timestamp);
            model.setSign(MD5Utils.md5Decode32(timestamp + nonce));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }

    /**
     * Reads the persisted "userInfo" JSON written by repUserInfo, not the in-memory user.
     * register_time is set to the current time on every report. With no stored user, or a parse
     * error, user stays as it was.
     */
    private static void setLayUser(LayData layData) {
        try {
            String userStr = (String) SPUtils.get("userInfo", "");
            if (!TextUtils.isEmpty(userStr)) {
                UserBean userBean = JsonUtil.fromJson(userStr, UserBean.class);
                LayUserModel layUserModel = new LayUserModel();
                layUserModel.setId(userBean.getUid());
                layUserModel.setName(userBean.getRealName());
                layUserModel.setVip_grade(String.valueOf(userBean.getVipGrade()));
                layUserModel.setRegister_time(TimeUtils.getNowTime());
                layUserModel.setRegister_channel("");
                layData.setUser(layUserModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void setLayOs(LayData layData) {
        LayOsModel layOsModel = new LayOsModel();
        // For example, an Android 13 device reports name "13" and version "33": the release string
        // and the API level.
        layOsModel.setName(android.os.Build.VERSION.RELEASE);
        layOsModel.setPlatform("Android");
        layOsModel.setVersion("" + android.os.Build.VERSION.SDK_INT);
        layData.setOs(layOsModel);
    }

    private static void setLayDevice(LayData layData) {
        LayDeviceModel layDeviceModel = new LayDeviceModel();
        layDeviceModel.setBrand(android.os.Build.BRAND);
        layDeviceModel.setModel(android.os.Build.MODEL);
        layDeviceModel.setManufacturer(android.os.Build.MANUFACTURER);
        layDeviceModel.setName(android.os.Build.DEVICE);
        layDeviceModel.setScreen_height(ScreenUtil.getScreenH());
        layDeviceModel.setScreen_width(ScreenUtil.getScreenW());
        layData.setDevice(layDeviceModel);
    }

    private static void setLayClient(LayData layData) {
        LayClientModel layClientModel = new LayClientModel();
        layClientModel.setMac(MacUtils.getMacAddress());
        layClientModel.setIp(IPUtils.getIp());
        layData.setClient(layClientModel);
    }

    private static void setLayApp(LayData layData) {
        LayAppModel layAppModel = new LayAppModel();
        // Concatenating with "" yields text even when platform is null, and in that case the value
        // is "null".
        layAppModel.setPlatform("" + platform);
        layAppModel.setVersion(SystemUtil.getVersionCode() + "");
        layData.setApp(layAppModel);
    }

    private static void setLayNetWork(LayData layData) {
        LayNetworkModel layNetworkModel = new LayNetworkModel();

        // State 1 maps to WIFI and 2 to GPRS; any other state leaves type unset. The name follows
        // type: operator name for GPRS, otherwise the Wi-Fi name, including when type is unset.
        if (NetworkUtil.getNetworkState() == 1) {
            layNetworkModel.setType("WIFI");
        } else if (NetworkUtil.getNetworkState() == 2) {
            layNetworkModel.setType("GPRS");
        }

        if (TextUtils.equals("GPRS", layNetworkModel.getType())) {
            layNetworkModel.setName(NetworkUtil.getOperatorName());
        } else {
            layNetworkModel.setName(NetworkUtil.getWifiName());
        }

        layData.setNetwork(layNetworkModel);
    }

    /**
     * osModel must be non-null. App key and partner id are always stored, but the channel id is
     * stored only when ENV is "release"; other environments store an empty string.
     */
    public static void setOsModel(OsModel osModel) {
        Logger.d(JsonUtil.toJson(osModel));
        mOsModel = osModel;
        SPUtils.putOs("OsAppKey", mOsModel.getAppKey());
        SPUtils.putOs("OsPartnalId", mOsModel.getPartnalId());
        if (TextUtils.equals(App.ENV, "release")) {
            SPUtils.putOs("OsChannelId", mOsModel.getChannelId());
        } else {
            SPUtils.putOs("OsChannelId", "");
        }
    }

    public static OsModel getOsModel() {
        return mOsModel;
    }

    public static LiveShareCallBack getOnLiveShareCallback() {
        return onLiveShareCallback;
    }

    public static void setOnLiveShareCallback(LiveShareCallBack onLiveShareCallback) {
        App.onLiveShareCallback = onLiveShareCallback;
    }

    /**
     * Delegates to the registered share callback; with none set, the call does nothing.
     */
    public static void shareRoom(Context mContext, String shareUrl, String shareImg,
                                 String shareTitle, String shareDesc,
                                 String roomId, int shareType,
                                 int platform, boolean isRecharge,
                                 String rechargeTips) {

        if (onLiveShareCallback != null) {
            onLiveShareCallback.ShareRoom(mContext, shareUrl, shareImg, shareTitle, shareDesc,
                    roomId, shareType, platform, isRecharge, rechargeTips);
        }
    }

    public static void setAppBridge(IAppBridge bridge) {
        sAppBridge = bridge;
    }

    public static IAppBridge getAppBridge() {
        return sAppBridge;
    }


    public static void onShareSuccess(int shareId) {
        // Reports the share id to the server; the reply is ignored.
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).shareUpload(shareId), new CommonSubscriber<RespResult<Object>>() {

            @Override
            public void onNext(RespResult<Object> result) {

            }
        });
    }

    /**
     * loadListener must be non-null, because it is called on every path. Once a load succeeds,
     * later calls report success without loading again. ReLinkKit's load status is marked before
     * sLibLoad and the caller's listener are updated.
     */
    public static void checkLibState(ReLinker.LoadListener loadListener) {
        if (!sLibLoad) {
            ReLinkKit.getInstance().loadLibrary("agora-rtc-sdk-jni", new ReLinker.LoadListener() {
                @Override
                public void success() {
                    ReLinkKit.getInstance().setAgoraLibLoadStatus();
                    sLibLoad = true;
                    loadListener.success();
                    LogUtil.d1("ReLinkKit", "success");
                }

                @Override
                public void failure(Throwable throwable) {
                    sLibLoad = false;
                    loadListener.failure(throwable);
                    LogUtil.d1("ReLinkKit", "failure %s", throwable == null ? "" : throwable.getLocalizedMessage());
                }
            });
        } else {
            LogUtil.d1("ReLinkKit", "no need success");
            loadListener.success();
        }
    }

    public static void checkAgoraLoad(ReLinker.LoadListener loadListener) {
    }
}
