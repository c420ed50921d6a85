/*
 * Asks the server about real-name verification and minors restrictions, and reports the answer
 * through two callback styles. The listener form first fetches the real-name config and stores its
 * copywriting under KEY_REAL_NAME_REWARD_CONTENT, or an empty string on failure. It then calls
 * checkMinorsSwitch, maps the answer to forceRealName, and in several branches posts a zeroed
 * MinorsCheckBean on RxBus. The callback form, used before paying, calls checkMinorsSwitch
 * directly and reads the stored copywriting back. It therefore shows whatever text an earlier
 * listener-form check saved.
 */
package com.fenreren.cloud.util;

import com.fenreren.cloud.bean.MinorsCheckBean;
import com.fenreren.cloud.bean.RealNameConfigBean;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.net.response.CommonErrRes;
import com.fenreren.cloud.net.response.RespResult;

public class RealNameCheckUtil {

    public static void checkRealNameState(int type, RealNameStateListener listener) {
        // Both onNext and onError go on to checkRealName, so the minors check still runs when the
        // config fetch fails.
        RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getBusinessCenterApi().getRealNameConfig(), new CommonSubscriber<RespResult<RealNameConfigBean>>() {
            @Override
            public void onNext(RespResult<RealNameConfigBean> result) {
                if (200 == result.getCode()) {
                    // On a 200 code the copywriting is stored. Otherwise an empty string replaces
                    // any earlier value.
                    setRewardData(result.getIncludeNull().getCopywriting());
                } else {
                    setRewardData("");
                }
                checkRealName(type, listener);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                setRewardData("");
                checkRealName(type, listener);
            }
        });
    }

    private static void setRewardData(String data) {
        SPUtils.put("KEY_REAL_NAME_REWARD_CONTENT", data);
    }

    private static void checkRealName(int type, RealNameStateListener listener) {
        RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getBusinessCenterApi().checkMinorsSwitch(type, PartnerUtil.getChannelId()), new CommonSubscriber<RespResult<MinorsCheckBean>>() {
            @Override
            public void onNext(RespResult<MinorsCheckBean> result) {
                // With no data, only the bus event is posted and the listener is not called.
                if (result.get() == null) {
                    RxBus.getDefault().post(new MinorsCheckBean(0, 0, 0, 0, 0));
                    return;
                }
                MinorsCheckBean minorsCheckBean = result.get();
                int authDisplay = minorsCheckBean.getAuth_display();
                int authType = minorsCheckBean.is_auth();
                int forceAuth = minorsCheckBean.getForce_auth();
                minorsCheckBean.getAuth_restrict();
                int homePopup = minorsCheckBean.getHome_popup();

                //已经实名的用户
                if (authType > 0) { //认证
                    listener.forceRealName(false, false, false, "", false);
                    RxBus.getDefault().post(new MinorsCheckBean(0, 0, 0, 0, 0));
                    return;
                }

                //弹窗
                if (homePopup == 0) {
                    RxBus.getDefault().post(new MinorsCheckBean(0, 0, 0, 0, 0));
                }
                listener.forceRealName(authDisplay == 1, forceAuth == 1, true,
                        "\u6839\u636e\u56fd\u5bb6\u65b0\u95fb\u51fa\u7248\u7f72\u300a\u5173\u4e8e\u9632\u6b62\u672a\u6210\u5e74\u4eba\u6c89\u8ff7\u7f51\u7edc\u6e38\u620f\u7684\u901a\u77e5\u300b\uff0c\u672a\u5b9e\u540d\u8d26\u53f7\u65e0\u6cd5\u8fdb\u884c\u6e38\u620f\u548c\u5145\u503c\u3002\u8bf7\u5c3d\u5feb\u5b8c\u6210\u5b9e\u540d\u8ba4\u8bc1\uff0c\u62e5\u6709\u5b8c\u6574\u7684\u6e38\u620f\u4f53\u9a8c\u3002",
                        homePopup == 1);

            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes errRes) {
                super.handleHttpExceptionResponse(errRes);
                // A null error gives all-false plus the bus event. Code 200000 forces verification
                // with the server message, and 200001 gives a non-forced prompt. Any other code
                // calls neither the listener nor the bus.
                if (errRes == null) {
                    RxBus.getDefault().post(new MinorsCheckBean(0, 0, 0, 0, 0));
                    listener.forceRealName(false, false, false, "", false);
                } else if (errRes.getCode() == 200000) {
                    listener.forceRealName(true, true, true, errRes.getMsg(),true);
                } else if (errRes.getCode() == 200001) {
                    listener.forceRealName(true, false, false, errRes.getMsg(),false);
                }
            }
        });
    }


    /**
     * 支付前的实名检查：是否受防沉迷限制、能否支付、是否已登记
     */
    public static <C extends RealNamePayCallback> void checkRealNameState(int type, C callback) {
        RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getBusinessCenterApi().checkMinorsSwitch(type, PartnerUtil.getChannelId()), new CommonSubscriber<RespResult<MinorsCheckBean>>() {
            @Override
            public void onNext(RespResult<MinorsCheckBean> result) {
                MinorsCheckBean bean = result.get();
                if (bean == null) {
                    callback.onResult(false, false, false, "", "");
                    return;
                }
                // auth_restrict > 0 marks a minor, and exactly 2 also marks payment as limited.
                // For example, 1 gives (true, false, …) and 2 gives (true, true, …).
                callback.onResult(bean.getAuth_restrict() > 0, bean.getAuth_restrict() == 2, bean.is_auth() == 1,
                        SPUtils.get("KEY_REAL_NAME_REWARD_CONTENT", ""), "");
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes errRes) {
                super.handleHttpExceptionResponse(errRes);
                // A null error is treated as no restriction. Any other error counts as a minor,
                // with payment limited only for code 200000.
                if (errRes == null) {
                    callback.onResult(false, false, false, "", "");
                } else {
                    callback.onResult(true, errRes.getCode() == 200000, false, errRes.getMsg(), "");
                }
            }
        });
    }

    public interface RealNamePayCallback {

        /**
         * birthDay is an empty string in every call made by this class.
         */
        void onResult(boolean isMinor, boolean isPayLimited, boolean isRealName, String content, String birthDay);
    }

    public interface RealNameStateListener {

        void forceRealName(boolean isForeground, boolean isAllForce, boolean isLogin, String warnMsg,boolean isAuthVer);
    }

}
