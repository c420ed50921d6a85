/*
 * Starts an in-app purchase: pay() checks the network and that the chosen wallet app (WeChat,
 * Alipay or QQ) can pay, posts an order-creation request built from the amount, activity, partner,
 * room and device data, then hands the returned payment payload to the matching launcher. Alipay
 * is dispatched through LooperUtil.call on a new PayManagerNew. aliPayBG runs the blocking
 * PayTask.payV2 and forwards its result to aliPayResultUI, which maps the status code. Confirmed
 * or pending results go to getPayStatus, which asks the server about the pay code and shows a
 * success dialog, an activity page or an error dialog. The stored "extra_json" preference is sent
 * with one order and then cleared.
 */
package com.fenreren.cloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.beltetra.matisse.utils.LooperUtil;
import com.beltetra.matisse.utils.MLog;
import com.beltetra.matisse.utils.NetUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.dlbaselib.util.ToastUtil;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lanvivia.voicemodel.utils.ImKit;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.miit.MiitHelper;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.bean.CreateOrderBean;
import com.fenreren.cloud.bean.OrderStatusBean;
import com.fenreren.cloud.bean.PartnerData;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.constants.ServiceData;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.response.CommonErrRes;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.wiget.dialog.LoadingDialog;
import com.fenreren.cloud.wiget.dialog.MinorsLimitDialog;
import com.fenreren.cloud.wiget.dialog.OneBtnDialog;
import com.fenreren.cloud.wiget.dialog.PayResultDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayManagerNew {

    public static String mPayCode = "";
    /**
     * Pay type codes accepted by pay(). Each selects the payment_mode and pay_type pair sent to
     * the server and the launcher used when the order is created.
     */
    public static final int WxPay_Type = 31;
    public static final int AliPay_Type = 32;
    public static final int QPAY_TYPE = 29;

    public static final String QPAY_APPID = "";

    /**
     * Sent as the QQ PayApi serial number, converted to a string in QPay.
     */
    public static int mQPaySerialNum = 1;

    /**
     * Opens the wechat_wap_pay URL returned by order creation with an ACTION_VIEW intent, after
     * the same WeChat check that pay() does. With an unsupported or missing WeChat it only shows
     * the install toast.
     */
    public static void payWx(Activity act, String payUrl) {
        GSLog.info("--payWx-> "+payUrl);
        // minimum WeChat API level that supports payment
        if (WXAPIFactory.createWXAPI(act, "").getWXAppSupportAPI() < 570425345) {
            ToastUtil.showShort(R.string.install_wechat);
            return;
        }

        // Any app registered for the URL's scheme can receive this intent. If none is,
        // startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse(payUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        act.startActivity(intent);
    }

    // 调起支付相关
    public static void payAli(Activity act, String orderInfo) {
        // Appending "" makes a null orderInfo log as the text "null" instead of passing null to
        // the logger.
        GSLog.info(orderInfo+"");
        LooperUtil.call(new PayManagerNew(), "", act, orderInfo, "");
    }

    /**
     * Shorthand for the full pay() with empty cePosition, activityName and mark, so those optional
     * fields are left out of the request.
     */
    public static void pay(Activity act,
                           String money,
                           int payType,
                           String activityId,
                           String activityCode) {
        pay(act,
                money,
                payType,
                activityId,
                activityCode, "", "", "");
    }

    /**
     * Returns early, with a toast and no request, when the network is down or the chosen wallet
     * app cannot pay. A payType other than 29, 31 or 32 passes these checks but gets no
     * payment_mode or pay_type and no launcher on success.
     */
    public static void pay(Activity act,
                           String money,
                           int payType,
                           String activityId,
                           String activityCode,
                           String cePosition,
                           String activityName,
                           String mark) {
        if (!NetUtil.isNetAvailable(act)) {
            ToastUtil.showShort(R.string.no_net);
            return;
        }
        if (payType == WxPay_Type) {
            if (WXAPIFactory.createWXAPI(act, "").getWXAppSupportAPI()
                    < 570425345) {
                ToastUtil.showShort(R.string.install_wechat);
                return;
            }
        } else if (payType == QPAY_TYPE) {
            // QQ needs both an installed Mobile QQ and support for the "pay" API, and either
            // failure gives the same install prompt. This check uses QPAY_APPID, while QPay later
            // uses the appid from the server payload.
            IOpenApi openApi = OpenApiFactory.getInstance(act, QPAY_APPID);
            if (!openApi.isMobileQQInstalled() || !openApi.isMobileQQSupportApi("pay")) {
                ToastUtil.showShort(R.string.tip_install_qq);
                return;
            }
        }

        // Shown before the request and dismissed in whichever callback runs, onNext or
        // handleHttpExceptionResponse.
        LoadingDialog dialog = new LoadingDialog(act);
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("platform", "2");
        params.put("money", money);
        // Mapping to server codes: WeChat 31 becomes mode 1/type 2, Alipay 32 becomes mode 2/type
        // 1, and QQ 29 becomes mode 3/type 1.
        if (WxPay_Type == payType) {
            params.put("payment_mode", "1");
            params.put("pay_type", "2");
        } else if (AliPay_Type == payType) {
            params.put("payment_mode", "2");
            params.put("pay_type", "1");
        } else if (QPAY_TYPE == payType) {
            params.put("payment_mode", "3");
            params.put("pay_type", "1");
        }
        if (TextUtils.equals("", ServiceData.INSTANCE.getStyleType())) {
            params.put("ab_mark", "1");
        } else {
            params.put("ab_mark", "2");
        }
        params.put("activity", activityId);//活动ID
        params.put("coupon_id", "coupon_id");//优惠卷id
        params.put("activity_mode", activityCode);
        params.put("mark", "21");
        // Partner data is optional; without it, channel_code and token are omitted. The token is
        // EncryptUtil.encrypt applied to the app key joined directly to the partner id.
        PartnerData partnerData = PartnerUtil.getPartnerData(act);
        if (partnerData != null) {
            String token = EncryptUtil.encrypt(partnerData.getAppKey() + "" + partnerData.getPartnalId());
            params.put("channel_code", partnerData.getChannelId() + "");
            params.put("token", token + "");
        }
        // Room id, room type, udid and OAID are attached to every order, whatever the pay type.
        params.put("room_id", ImKit.getInstance().getRoomId() + "");
        params.put("room_type", ImKit.getInstance().getRoomInfo().getRoomType() + "");
        params.put("udid", PermissionDataUtils.getInstance().getIMEI());
        params.put("oaid", MiitHelper.getInstance().getOaid());
        // These three fields are added only when non-empty, so the short pay() overload sends none
        // of them.
        if (!TextUtils.isEmpty(cePosition)) {
            params.put("ce_event_position", cePosition);
        }
        if (!TextUtils.isEmpty(activityName)) {
            params.put("title", activityName);
        }
        if (!TextUtils.isEmpty(mark)) {
            params.put("trigger_number", mark);
        }
        // Read here and cleared at the end of this method, so a stored extra_json reaches only the
        // next order.
        String extraJson = (String) SPUtils.get("extra_json", "");
        params.put("extra_json", extraJson);
        params.put("param_pub", PartnerUtil.getPartnerParams());
        // Only a 200 code with non-null data continues, either to the secret-pay branch or to a
        // wallet launcher. Any other result shows the server-error toast.
        RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getBusinessCenterApi().createOrderNew(params), new CommonSubscriber<RespResult<CreateOrderBean.Data>>() {
            @Override
            public void onNext(RespResult<CreateOrderBean.Data> data) {
                dialog.dismiss();
                if (data.getCode() == 200 && data.get() != null) {
                    CreateOrderBean.Data dataInfo = data.get();
                    // When isSecret_pay is set, no wallet app is opened; a caller that is a
                    // WebViewActivity has its page refreshed instead.
                    if (dataInfo.isSecret_pay()){
                        ToastUtil.showShort("");
                        if (act instanceof WebViewActivity) {
                            WebViewActivity activity = (WebViewActivity) act;
                            activity.refreshWeb();
                        }
                    }else {
                        if (WxPay_Type == payType) {
                            payWx(act, dataInfo.getWechat_wap_pay());
                        } else if (AliPay_Type == payType) {
                            // Unlike payAli, this passes the server pay code along with the Alipay
                            // order string.
                            LooperUtil.call(new PayManagerNew(), "", act, dataInfo.getAli_app_pay(), dataInfo.getPay_code());
                        } else if (QPAY_TYPE == payType) {
                            // QPay checks the QQ payload and the pay code itself, so an incomplete
                            // response ends in a toast and no request.
                            QPay(act, dataInfo.getQq_app_pay(), dataInfo.getPay_code());
                        }
                    }
                } else {
                    ToastUtil.showShort(R.string.server_err);
                }
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes errRes) {
                super.handleHttpExceptionResponse(errRes);
                dialog.dismiss();
                // A null error is reported as a timeout. Code 104100 opens the minors
                // spending-protection dialog with the server's message, and any other code toasts
                // that message.
                if (errRes == null) {
                    ToastUtil.showShort(R.string.net_timeOut);
                } else if (104100 == errRes.getCode()) {
                    MinorsLimitDialog limitDialog = new MinorsLimitDialog(act);
                    limitDialog.show();
                    limitDialog.setTitle("未成年人消费保护");
                    limitDialog.setSpanContent(errRes.getMsg());
                    limitDialog.setIntroduce(1);
                } else {
                    ToastUtil.showShort(errRes.getMsg());
                }
            }
        });
        // Runs right after subscribing, before any callback, so extra_json is cleared even when
        // the order fails.
        SPUtils.put("extra_json", "");
    }

    /**
     * Copies the server's partner id, prepay id, package, nonce, timestamp and sign into a WeChat
     * SDK PayReq and submits it through a newly created IWXAPI.
     */
    private static void WechatPay(Context context, CreateOrderBean.Data.WechatPay pay) {
        PayReq req = new PayReq();
        req.appId = "";
        req.partnerId = pay.getPartnerid();
        req.prepayId = pay.getPrepayid();
        req.packageValue = pay.getPackage();
        req.nonceStr = pay.getNoncestr();
        req.timeStamp = pay.getTimestamp();
        req.sign = pay.getSign();
        MLog.i("PayLog", "wechat:createWXAPI:" + req.partnerId + "," + req.prepayId + "," + req.packageValue + "," + req.nonceStr + "," + req.timeStamp + "," + req.sign);

        WXAPIFactory.createWXAPI(context, "").sendReq(req);
    }

    /**
     * Needs every payload field present, a non-zero timestamp and a non-empty pay code. Otherwise
     * it shows the timeout toast and sends nothing to QQ.
     */
    private static void QPay(Context context, CreateOrderBean.Data.QQPay pay, String payCode) {
        if (pay == null || TextUtils.isEmpty(pay.getAppid())
                || TextUtils.isEmpty(pay.getPrepay_id())
                || TextUtils.isEmpty(pay.getNonce_str())
                || 0 == pay.getTimestamp()
                || TextUtils.isEmpty(pay.getMch_id())
                || TextUtils.isEmpty(pay.getSign())
                || TextUtils.isEmpty(payCode)) {
            ToastUtil.showShort(R.string.net_timeOut);
            return;
        }

        PayApi api = new PayApi();
        api.appId = pay.getAppid();  //应用ID
        api.serialNumber = (mQPaySerialNum) + "";// 流水号
        api.callbackScheme = "qwalletYOUR_QQ_APPID"; //第三方 URL Scheme.
        api.tokenId = pay.getPrepay_id();
        api.pubAcc = "";
        api.pubAccHint = "";
        api.nonce = pay.getNonce_str();
        api.timeStamp = pay.getTimestamp();
        api.bargainorId = pay.getMch_id();
        api.sig = pay.getSign();
        // Tells QQ which algorithm produced sig, so the server's sign must be an HMAC-SHA1
        // signature.
        api.sigType = "HMAC-SHA1";
        // The IOpenApi is obtained for the appId from the payload.
        IOpenApi openApi = OpenApiFactory.getInstance(context, api.appId);
        openApi.execApi(api);
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow returns, and its true argument lets Alipay show
     * its loading UI. The result map and pay code are then passed to LooperUtil.call with the
     * string "aliPayResultUI", so renaming that method means changing this string too.
     */
    protected static void aliPayBG(Activity activity, String orderInfo, String payCode) {//另起线程
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(orderInfo, true);
        LooperUtil.call(new PayManagerNew(), "aliPayResultUI", activity, result, payCode);
    }

    /**
     * Codes 9000, 8000 and 6004 lead to a server status check, and 6001 shows the cancel toast.
     * Any other code shows the failure dialog, including a map without resultStatus, since
     * TextUtils.equals(null, "9000") is false.
     */
    protected static void aliPayResultUI(Activity activity, Map<String, String> result, String payCode) {//回到UI
        //若要正确设置ui状态，则必须提交到主线程执行（建议在回调handler或onActivityResult(...)等地方进行状态更新）
        if (activity == null || result == null) return;

        // 获取返回码，建议商户使用该resultStatus字段判断业务处理结果
        String resultStatus = result.get("resultStatus");

        if (TextUtils.equals(resultStatus, "9000")// 表示支付成功，当同步回调成功的时候，就可以去请求自己的服务器是否收到异步回调并处理完成
                || TextUtils.equals(resultStatus, "8000")
                || TextUtils.equals(resultStatus, "6004")) { //8000和6004代表支付结果正在确认中并不一定代表支付失败
            // With an empty payCode, a 9000, 8000 or 6004 result shows nothing at all, because no
            // status query can be made.
            if (!TextUtils.isEmpty(payCode)) {
                getPayStatus(activity, payCode, false);
            }
        } else if (TextUtils.equals(resultStatus, "6001")) { // 用户取消支付
            ToastUtil.showShort(R.string.pay_cancel);
        } else { // 剩下的所有情况全部都表示支付失败
            PayResultDialog.show(activity, false);
        }
    }

    /**
     * Queries the order by pay code through a Retrofit enqueue callback. isQpay only chooses the
     * QQ-styled versions of the result and error dialogs.
     */
    public static void getPayStatus(Activity activity, String payCode, boolean isQpay) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        RetrofitUtil.createBusinessCenterApi().queryOrderStatus(payCode)
                .enqueue(new Callback<OrderStatusBean>() {
                    @Override
                    public void onResponse(Call<OrderStatusBean> call, Response<OrderStatusBean> response) {
                        dialog.dismiss();
                        if (response.isSuccessful()) {
                            OrderStatusBean body = response.body();
                            if (body != null && body.getData()!=null&&200 == body.getCode()) {
                                // A paid order that has an activity_url opens that page and
                                // finishes the calling activity, instead of showing the success
                                // dialog.
                                if (TextUtils.isEmpty(body.getData().getActivity_url())) {
                                    if (isQpay) {
                                        PayResultDialog.showQpay(activity, true);
                                    } else {
                                        PayResultDialog.show(activity, true);
                                    }
                                } else {
                                    WebViewActivity.startActivity(activity, null, body.getData().getActivity_url());
                                    activity.finish();
                                }
                                // Keeps the success path from falling through to the error dialog.
                                // A failed HTTP status, a null body, null data or a non-200 code
                                // all reach that dialog.
                                return;
                            }
                        }
                        if (isQpay) {
                            OneBtnDialog.showQpay(activity, ResUtil.getS(R.string.pay_server_err));
                        } else {
                            OneBtnDialog.show(activity, ResUtil.getS(R.string.pay_server_err));
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderStatusBean> call, Throwable t) {
                        // A network or parsing failure gets the same server-error dialog as a bad
                        // response.
                        dialog.dismiss();
                        if (isQpay) {
                            OneBtnDialog.showQpay(activity, ResUtil.getS(R.string.pay_server_err));
                        } else {
                            OneBtnDialog.show(activity, ResUtil.getS(R.string.pay_server_err));
                        }
                    }
                });
    }

}
