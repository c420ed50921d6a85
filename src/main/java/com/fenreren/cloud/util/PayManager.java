/*
 * Starts recharge payments through WeChat, Alipay or QQ wallet and then checks their results with
 * the server. pay checks the network and the client app, builds a signed request map and sends it
 * with Retrofit. The server's reply picks the channel: WechatPay sends a decrypted PayReq, QPay
 * runs a PayApi, and Alipay goes through LooperUtil to aliPayBG and then aliPayResultUI.
 * getPayStatus asks the server for the outcome of a pay code and shows either a result dialog or a
 * web page.
 */
package com.fenreren.cloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.beltetra.matisse.utils.LooperUtil;
import com.beltetra.matisse.utils.MLog;
import com.beltetra.matisse.utils.NetUtil;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lanvivia.voicemodel.utils.ImKit;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.miit.MiitHelper;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.bean.PartnerData;
import com.fenreren.cloud.bean.PayData;
import com.fenreren.cloud.bean.SimpleResult;
import com.fenreren.cloud.constants.ServiceData;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.wiget.dialog.LoadingDialog;
import com.fenreren.cloud.wiget.dialog.OneBtnDialog;
import com.fenreren.cloud.wiget.dialog.PayResultDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * desc: 支付管理类
 */
public class PayManager {
    public static final String QPAY_APPID = "";
    public static final int WxPay_Type = 31;//微信支付
    public static final int AliPay_Type = 32;//支付宝
    public static final int QPAY_TYPE = 29;//q币支付

    /**
     * Set by QPay to the pay code of the QQ payment that was last started.
     */
    public static String mPayCode = "";
    /**
     * Sent as the QPay serialNumber.
     */
    public static int mQPaySerialNum = 1;

    public PayManager() {
    }

    /**
     * 微信支付
     *
     * @param activity
     * @param url
     */
    public static void payWx(final Activity activity, String url) {
        GSLog.info("--payWx-> "+url);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "");
        // The installed WeChat's supported API level is compared with a fixed minimum; below it a
        // toast is shown and nothing is launched.
        int supported = api.getWXAppSupportAPI();
        if (supported < 570425345) {
            showToast(activity, getStr(activity,R.string.install_wechat));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URL goes to the system in an ACTION_VIEW intent, so whichever app handles it opens
        // the payment.
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * 支付宝支付
     *
     * @param activity
     * @param url
     */
    public static void payAli(Activity activity, String url) {
        GSLog.info(""+url);
        // The pay code argument is empty here.
        LooperUtil.call(new PayManager(), "", activity, url, "");
    }

    public static void pay(final Activity activity, String money, final int payType, String activityName, String actMode) {
        // Each precondition returns early with a toast before the loading dialog is created, so no
        // dialog is left showing.
        if (!NetUtil.isNetAvailable(activity)) {
            showToast(activity,getStr(activity,R.string.no_net));
            return;
        }
        if (payType == WxPay_Type) {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "");
            int supported = api.getWXAppSupportAPI();
            if (supported < 570425345) {
                showToast(activity,getStr(activity,R.string.install_wechat));
                return;
            }
        }
        if (payType == QPAY_TYPE) {
            IOpenApi qApi = OpenApiFactory.getInstance(activity, QPAY_APPID);
            if (!qApi.isMobileQQInstalled() || !qApi.isMobileQQSupportApi("pay")) {
                showToast(activity,getStr(activity,R.string.tip_install_qq));
                return;
            }
        }
        // Dismissed in both onResponse and onFailure.
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();

        Map<String, String> map = new HashMap<>();
        map.put("type", "buy_recharge");//充值
        map.put("uname", (String) SPUtils.get(activity, "UserPhoneNum", ""));
        map.put("passwd", (String) SPUtils.get(activity, "", ""));
        map.put("paytype", payType + "");
        map.put("money", money);
        map.put("activity", activityName);
        map.put("act_mode",actMode+"");
        map.put("room_id", ImKit.getInstance().getRoomId()+"");
        map.put("room_type", ImKit.getInstance().getRoomInfo().getRoomType()+"");
        map.put("udid", PermissionDataUtils.getInstance().getIMEI());
        map.put("oaid", MiitHelper.getInstance().getOaid());
        if (TextUtils.equals("", ServiceData.INSTANCE.getStyleType())) {
            map.put("mark", "28");
        } else {
            map.put("mark", "21");
        }
        PartnerData mPartnerData = PartnerUtil.getPartnerData(activity);
        // Without partner data the request carries no token or channel_code.
        if (mPartnerData != null) {
            String token = EncryptUtil.encrypt(mPartnerData.getAppKey() + "" + mPartnerData.getPartnalId());
            map.put("channel_code", "" + mPartnerData.getChannelId());
            map.put("token", "" + token);
        }
        map.put("param_pub", PartnerUtil.getPartnerParams());

        // auth is computed last over the finished map, so it covers every entry including
        // param_pub; an entry added after this line would not be covered.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));//授权
        RetrofitUtil.createYunApi().pay(map).enqueue(new Callback<PayData>() {
            @Override
            public void onResponse(Call<PayData> call, Response<PayData> response) {

                // Dismissed first so every outcome below, including errors, clears the dialog.
                dialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    PayData payData = response.body();
                    if (payData.isSuccess()) {
                        //微信支付
                        if (payData.getPaytype() == WxPay_Type) {
                            // The WeChat request carries no pay code, so the code is stored in
                            // Cache under PayCode_Key before launching.
                            Cache.putString("PayCode_Key", payData.getPaycode());
                            WechatPay(activity, payData.getWxdata());
                        }
                        //支付宝支付
                        else if (payData.getPaytype() == AliPay_Type) {
                            // The server's Alipay data and pay code go to LooperUtil together; a
                            // non-empty pay code makes aliPayBG decrypt the data.
                            LooperUtil.call(new PayManager(), "", activity, payData.getAlipaydata(), payData.getPaycode());
                        }
                        //Q币支付
                        else if (payData.getPaytype() == QPAY_TYPE) {
                            QPay(activity, payData.getqPayInfo(), payData.getPaycode());
                        }
                    } else {//支付失败
                        showToast(activity,payData.getMsg());
                    }
                } else {
                    showToast(activity, getStr(activity,R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<PayData> call, Throwable t) {
                dialog.dismiss();
                showToast(activity, getStr(activity,R.string.net_timeOut));
            }
        });
    }


    private static void WechatPay(Context context, PayData.WechatData data) {
        PayReq req = new PayReq();
        req.appId = "";
        // Each WeChat field arrives encrypted and is decrypted with EncryptUtil before it goes
        // into the request.
        req.partnerId = EncryptUtil.decrypt(data.getPartnerid());
        req.prepayId = EncryptUtil.decrypt(data.getPrepayid());
        req.packageValue = EncryptUtil.decrypt(data.getPackages());
        req.nonceStr = EncryptUtil.decrypt(data.getNoncestr());
        req.timeStamp = EncryptUtil.decrypt(data.getTimestamp());
        req.sign = EncryptUtil.decrypt(data.getSign());
        MLog.i("ming", "wechat:createWXAPI:" + req.partnerId);
        IWXAPI api = WXAPIFactory.createWXAPI(context, "");
        api.sendReq(req);
    }

    private static void QPay(Context context, PayData.QPayInfo qPayInfo, String payCode) {
        // If any required field or the pay code is missing, a toast is shown and nothing is
        // launched; mPayCode keeps its earlier value.
        if (qPayInfo == null || TextUtils.isEmpty(qPayInfo.getAppId()) || TextUtils.isEmpty(qPayInfo.getTokenId())
                || TextUtils.isEmpty(qPayInfo.getNonce()) || qPayInfo.getTimeStamp() == 0 || TextUtils.isEmpty(qPayInfo.getBargainorId())
                || TextUtils.isEmpty(qPayInfo.getSign()) || TextUtils.isEmpty(qPayInfo.getSignType()) || TextUtils.isEmpty(payCode)) {
            showToast(context,getStr(context,R.string.net_timeOut));
            return;
        }
        final PayApi api = new PayApi();
        api.appId = qPayInfo.getAppId();//appid
        api.serialNumber = mQPaySerialNum + "";//订单号
        api.callbackScheme = "qwalletYOUR_QQ_APP_ID";
        api.tokenId = qPayInfo.getTokenId();
        api.pubAcc = qPayInfo.getPubAcc() == null ? "" : qPayInfo.getPubAcc();
        api.pubAccHint = qPayInfo.getPubAccHint() == null ? "" : qPayInfo.getPubAccHint();
        api.nonce = qPayInfo.getNonce();
        api.timeStamp = qPayInfo.getTimeStamp();
        api.bargainorId = qPayInfo.getBargainorId();
        api.sig = qPayInfo.getSign();
        api.sigType = qPayInfo.getSignType();
        // Stored before execApi so the pending QQ payment's code is already recorded when the
        // wallet is opened.
        mPayCode = payCode;
        OpenApiFactory.getInstance(context, api.appId).execApi(api);
    }


    /**
     * 支付宝支付的主要过程，打开支付宝客户端，进行支付宝支付
     */
    protected static void aliPayBG(Activity activity, String payInfo, String payCode) {
        // The order info is decrypted only when a pay code came with it; when called from pay's
        // Alipay branch the data is decrypted.
        if (!TextUtils.isEmpty(payCode)) {
            payInfo = EncryptUtil.decrypt(payInfo);
        }
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(payInfo, true);
        // The raw Alipay result map and the same pay code go to aliPayResultUI through LooperUtil.
        LooperUtil.call(new PayManager(), "aliPayResultUI", activity, result, payCode);
    }

    protected static void aliPayResultUI(Activity activity, Map<String, String> result, String payCode) {
        if (activity == null || result == null) return;
        String resultStatus = result.get("resultStatus");
        // Statuses 9000, 8000 and 6004 lead to a server check, which needs a pay code; 6001 shows
        // the cancel toast; any other status shows the failed-result dialog.
        if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
            if (!TextUtils.isEmpty(payCode)) {
                getPayStatus(activity, payCode, false);
            }
        } else if (TextUtils.equals(resultStatus, "6001")) {
            showToast(activity,getStr(activity,R.string.pay_cancel));
        } else {
            PayResultDialog.show(activity, false);
        }
    }


    /**
     * Queries the server for the result of payCode; isQpay picks the QQ-specific dialog variants
     * and finishes the activity before a web page opens.
     */
    public static void getPayStatus(Activity activity, String payCode, boolean isQpay) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "getPayRes");//充值结果
        map.put("paycode", payCode);
        map.put("devname", URLEncoder.encode(Build.MODEL));
        map.put("devtype", App.getDeviceType());
        // Signed last, over type, paycode, devname and devtype.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();//请求支付结果
        RetrofitUtil.createYunApi().payStatus(map).enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                dialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    SimpleResult simpleResult = response.body();
                    if (simpleResult.isSuccess()) {
                        // A successful reply without a URL shows the success dialog; one with a
                        // URL opens it in WebViewActivity instead.
                        if (TextUtils.isEmpty(simpleResult.getUrl())) {
                            if (isQpay) {
                                PayResultDialog.showQpay(activity, true);
                            } else {
                                PayResultDialog.show(activity, true);
                            }
                        } else {
                            if (isQpay) {
                                activity.finish();
                            }
                            WebViewActivity.startActivity(activity, null, simpleResult.getUrl());
                        }
                    } else {
                        // Server-side failure, HTTP error, empty body and network failure all show
                        // the same pay_server_err dialog.
                        if (isQpay) {
                            OneBtnDialog.showQpay(activity, getStr(activity,R.string.pay_server_err));
                        } else {
                            OneBtnDialog.show(activity,getStr(activity,R.string.pay_server_err));
                        }
                    }
                } else {
                    if (isQpay) {
                        OneBtnDialog.showQpay(activity, getStr(activity,R.string.pay_server_err));
                    } else {
                        OneBtnDialog.show(activity, getStr(activity,R.string.pay_server_err));
                    }
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                dialog.dismiss();
                if (isQpay) {
                    OneBtnDialog.showQpay(activity, getStr(activity,R.string.pay_server_err));
                } else {
                    OneBtnDialog.show(activity,getStr(activity,R.string.pay_server_err));
                }

            }
        });
    }

    private static String getStr(Context context, int id) {
        // A null context yields "" and not an exception, and showToast ignores empty text.
        if (context==null) return "";
        return context.getResources().getString(id);
    }

    private static void showToast(Context context, String message) {
        // Empty messages, such as a server msg that is missing, are not toasted.
        if (TextUtils.isEmpty(message) || context==null) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
