/*
 * Sends each site request as a form POST to the site base plus a fixed path and the request name.
 * The JSON reply is parsed with Gson into the given type and handed to a Reply on the main thread.
 * From enqueue until it finishes, every call is recorded under a tag: the listener's toString(),
 * or the request name when there is no listener. This lets cancelRequestByTag stop what one
 * listener asked for, and a call cancelled that way reports no failure. Network errors, non-2xx
 * replies, empty bodies and parse errors are logged, wrapped in a DLFailLog and reported as
 * failures.
 */
package com.lornelia.gamestream.core.api;

import android.os.Handler;
import android.os.Looper;

import com.evvovia.gamestream.core.utils.GSLog;
import com.fenreren.cloud.data.io.CommonErrRes;
import com.fenreren.cloud.data.io.connection.ExitServerMsgRes;
import com.fenreren.cloud.data.io.connection.ServerSwitchRes;
import com.google.gson.reflect.TypeToken;
import com.lornelia.base.communication.http.okhttp.OkHttpManager;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.gamestream.core.api.listener.OnConsumptionByVolumeListener;
import com.lornelia.gamestream.core.api.listener.OnDiscountPeriodListener;
import com.lornelia.gamestream.core.api.listener.OnExitServerMsgListener;
import com.lornelia.gamestream.core.api.listener.OnGetAdsListener;
import com.lornelia.gamestream.core.api.listener.OnGetQuitSessionTipListener;
import com.lornelia.gamestream.core.api.listener.OnGetSessionUserInfoListener;
import com.lornelia.gamestream.core.api.listener.OnGetTimeOffListener;
import com.lornelia.gamestream.core.api.listener.OnGetUniFreeFlowListener;
import com.lornelia.gamestream.core.api.listener.OnIsFreeFlowListener;
import com.lornelia.gamestream.core.api.listener.OnLogoutServiceListener;
import com.lornelia.gamestream.core.api.listener.OnPartnerConsumeConfirmListener;
import com.lornelia.gamestream.core.api.listener.OnPushStartListener;
import com.lornelia.gamestream.core.api.listener.OnQuitSessionAppListener;
import com.lornelia.gamestream.core.api.listener.OnRepairServerListener;
import com.lornelia.gamestream.core.api.listener.OnServerSwitchListener;
import com.lornelia.gamestream.core.api.listener.OnSetTimeOffListener;
import com.lornelia.gamestream.core.bean.AdBean;
import com.lornelia.gamestream.core.bean.BSFreeFlowBean;
import com.lornelia.gamestream.core.bean.UniFreeFlowBean;
import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.connection.LogoutServiceRes;
import com.lornelia.gamestream.core.io.sessionapp.ConsumptionByVolumeRes;
import com.lornelia.gamestream.core.io.sessionapp.DiscountPeriodRes;
import com.lornelia.gamestream.core.io.sessionapp.GetTimeOffRes;
import com.lornelia.gamestream.core.io.sessionapp.PartnerConsumeConfirmRes;
import com.lornelia.gamestream.core.io.sessionapp.QuitSessionAppRes;
import com.lornelia.gamestream.core.io.sessionapp.QuitSessionTipRes;
import com.lornelia.gamestream.core.io.sessionapp.SessionUserInfoRes;
import com.lornelia.gamestream.core.io.sessionapp.SetTimeOffRes;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The stream module's site API (session, billing, ads, free data, repair): form POSTs to
 * {@link BaseApi#BASE_URL}{@code api/stream/<name>}, JSON replies, answers on the main thread. Requests are tagged
 * with their listener so a screen can cancel what it asked for.
 */
public class SiteApi {
    private static final String TAG = "SiteApi";
    /**
     * Placed between the base URL and the request name; "push_start" gives BASE_URL +
     * "api/stream/push_start".
     */
    private static final String PATH = "api/stream/";
    /**
     * Volatile so the double-checked getInstance never hands out a half-built instance.
     */
    private static volatile SiteApi INSTANCE;

    /**
     * Every ok and fail is posted through this handler, so listeners always run on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by locking on the map itself. A tag is removed once its last call finishes, so the
     * map holds only tags with calls still pending.
     */
    private final Map<String, List<Call>> callsByTag = new HashMap<>();
    /**
     * Built only when the shared client is null, and then reused; guarded by client()'s lock.
     */
    private OkHttpClient fallbackClient;

    /**
     * The unlocked first check skips synchronization once the instance exists. The second check,
     * under the lock, stops two threads from both creating one.
     */
    public static SiteApi getInstance() {
        if (INSTANCE == null) {
            synchronized (SiteApi.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SiteApi();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * ok always gets a non-null parsed reply; fail gets the logged failure.
     */
    private interface Reply<T> {
        void ok(T result);

        void fail(DLFailLog failLog);
    }

    /**
     * The shared client is asked for on every call, so once it exists it is used even if the
     * fallback was built earlier. The fallback waits 10 s to connect and 15 s to read.
     */
    private synchronized OkHttpClient client() {
        OkHttpClient client = OkHttpManager.getInstance().getOkHttpClient();
        if (client != null) {
            return client;
        }
        if (fallbackClient == null) {
            fallbackClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS).build();
        }
        return fallbackClient;
    }

    /**
     * Reads the arguments as key/value pairs. An odd trailing key is dropped and a null value is
     * sent as "". For example, params("a", null, "b") gives {a=""}. A repeated key keeps its last
     * value.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return map;
    }

    private <T> void post(final String name, Map<String, String> params, Object listener, final Type type,
                          final Reply<T> reply) {
        // Every entry becomes one form field; the order follows the HashMap, not the argument
        // order.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        final String url = BaseApi.BASE_URL + PATH + name;
        // Listeners with equal toString() share a tag and are cancelled together. Requests with no
        // listener are grouped by request name.
        final String tag = listener == null ? name : listener.toString();
        Request request = new Request.Builder().url(url).post(form.build()).tag(tag).build();
        final Call call = client().newCall(request);
        // Recorded before enqueue, so cancelRequestByTag can find the call from the start.
        synchronized (callsByTag) {
            List<Call> calls = callsByTag.get(tag);
            if (calls == null) {
                calls = new ArrayList<>();
                callsByTag.put(tag, calls);
            }
            calls.add(call);
        }
        // Both callbacks run on OkHttp's threads, not the caller's.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Removed from the map first, so failed calls do not linger under their tag.
                done(tag, c);
                // A cancelled call fails silently: the screen that cancelled it gets no callback.
                if (!c.isCanceled()) {
                    deliverFail(name, url, e, reply);
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                done(tag, c);
                // try-with-resources closes the body on every path, including the throws below.
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body becomes an IOException, so it follows the
                    // same failure path as a parse error.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " " + url);
                    }
                    // type is either a plain class or a TypeToken type for the generic
                    // ResponseBean wrapper.
                    final T result = GsonHelper.getGson().fromJson(body.string(), type);
                    // Gson returns null for an empty body; that counts as a failure, which keeps
                    // ok's argument non-null.
                    if (result == null) {
                        throw new IOException("empty reply " + url);
                    }
                    mainHandler.post(() -> reply.ok(result));
                } catch (Exception e) {
                    if (!c.isCanceled()) {
                        deliverFail(name, url, e, reply);
                    }
                }
            }
        });
    }

    /**
     * Called from both callbacks. An empty list is dropped with its tag, so finished requests
     * leave no entries behind.
     */
    private void done(String tag, Call call) {
        synchronized (callsByTag) {
            List<Call> calls = callsByTag.get(tag);
            if (calls != null) {
                calls.remove(call);
                if (calls.isEmpty()) {
                    callsByTag.remove(tag);
                }
            }
        }
    }

    private <T> void deliverFail(String name, String url, Throwable t, final Reply<T> reply) {
        // The warning is logged on the OkHttp thread before the failure is posted.
        GSLog.warning(TAG + " " + name + " failed: " + t);
        final DLFailLog failLog = new DLFailLog(1);
        failLog.setTag(TAG);
        failLog.setClassName(TAG);
        failLog.setFunctionName(name);
        failLog.setUrl(url);
        failLog.setThrowable(t);
        // Posted, not called, so fail runs on the main thread like ok.
        mainHandler.post(() -> reply.fail(failLog));
    }

    /**
     * Gives listeners "" instead of null when there is no throwable or no message.
     */
    private static String msg(DLFailLog failLog) {
        Throwable t = failLog.getThrowable();
        return t == null || t.getMessage() == null ? "" : t.getMessage();
    }

    /** Cancels the requests made with the listener whose toString() is tag. */
    public void cancelRequestByTag(String tag) {
        // The list is taken out under the lock and its calls are cancelled outside it. Each
        // cancelled call's own done() then finds no list, and its failure is not reported.
        List<Call> calls;
        synchronized (callsByTag) {
            calls = callsByTag.remove(tag);
        }
        if (calls != null) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }

    /** Tells the site the stream started pushing pictures. */
    public void doPushStart(String userName, final OnPushStartListener listener) {
        // The request is sent even with a null listener; it is then tagged "push_start" and the
        // reply is dropped.
        post("push_start", params("user_name", userName), listener, new TypeToken<ResponseBean<Object>>() {
        }.getType(), new Reply<ResponseBean<Object>>() {
            @Override
            public void ok(ResponseBean<Object> result) {
                if (listener == null) {
                    return;
                }
                if (result.isSuccess()) {
                    listener.onSuccess();
                } else {
                    listener.onFail(result.getMsg());
                }
            }

            @Override
            public void fail(DLFailLog failLog) {
                if (listener != null) {
                    listener.onFail(msg(failLog));
                }
            }
        });
    }

    /** Reports the measured delay to the stream host. */
    public void postDelayTime(String userName, String host, String delayTime, final OnPushStartListener listener) {
        // Same outcome mapping as doPushStart: the site's message on a refused reply, the
        // exception's message on a failed request.
        post("delay_time", params("user_name", userName, "host", host, "delay_time", delayTime), listener,
                new TypeToken<ResponseBean<Object>>() {
                }.getType(), new Reply<ResponseBean<Object>>() {
                    @Override
                    public void ok(ResponseBean<Object> result) {
                        if (listener != null) {
                            if (result.isSuccess()) {
                                listener.onSuccess();
                            } else {
                                listener.onFail(result.getMsg());
                            }
                        }
                    }

                    @Override
                    public void fail(DLFailLog failLog) {
                        if (listener != null) {
                            listener.onFail(msg(failLog));
                        }
                    }
                });
    }

    public void doGetAds(String productCode, final OnGetAdsListener listener) {
        // The boolean passed to onFail is true when the site answered with an error and false when
        // the request itself failed.
        post("ads", params("product_code", productCode), listener, new TypeToken<ResponseBean<AdBean>>() {
        }.getType(), new Reply<ResponseBean<AdBean>>() {
            @Override
            public void ok(ResponseBean<AdBean> result) {
                if (listener == null) {
                    return;
                }
                if (result.isSuccess()) {
                    listener.onSuccess(result.getData());
                } else {
                    listener.onFail(true, result.getMsg());
                }
            }

            @Override
            public void fail(DLFailLog failLog) {
                if (listener != null) {
                    listener.onFail(false, msg(failLog));
                }
            }
        });
    }

    /** Whether the stream's data center is zero-rated for this network; null when unknown. */
    public void doIsFreeFlow(String serverIdcId, final OnIsFreeFlowListener listener) {
        // Missing data, a refused reply and a failed request all give null, so the listener cannot
        // tell them apart.
        post("is_free_flow", params("idc_id", serverIdcId), listener, new TypeToken<ResponseBean<BSFreeFlowBean>>() {
        }.getType(), new Reply<ResponseBean<BSFreeFlowBean>>() {
            @Override
            public void ok(ResponseBean<BSFreeFlowBean> result) {
                if (listener != null) {
                    listener.onSuccess(result.isSuccess() && result.getData() != null ? result.getData().getInfo() : null);
                }
            }

            @Override
            public void fail(DLFailLog failLog) {
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }
        });
    }

    /** The operator's free-data flag for this address; "" when unknown. */
    public void doGetUniFreeFlow(String ip, final OnGetUniFreeFlowListener listener) {
        // Like doIsFreeFlow, every failure case gives "", never null.
        post("uni_free_flow", params("ip", ip), listener, new TypeToken<ResponseBean<UniFreeFlowBean>>() {
        }.getType(), new Reply<ResponseBean<UniFreeFlowBean>>() {
            @Override
            public void ok(ResponseBean<UniFreeFlowBean> result) {
                if (listener != null) {
                    listener.onSuccess(result.isSuccess() && result.getData() != null ? result.getData().getFlag() : "");
                }
            }

            @Override
            public void fail(DLFailLog failLog) {
                if (listener != null) {
                    listener.onSuccess("");
                }
            }
        });
    }

    /** Asks the site to repair the stream host after a connection error. */
    public void repairServer(String cid, int errorCode, final OnRepairServerListener listener) {
        // The error code is sent as a decimal string. The listener gets true when the site
        // answered and false on a failed request. The code is 0 on success or a failed request,
        // otherwise the site's own code.
        post("repair_server", params("c_id", cid, "error_code", String.valueOf(errorCode)), listener,
                new TypeToken<ResponseBean<Object>>() {
                }.getType(), new Reply<ResponseBean<Object>>() {
                    @Override
                    public void ok(ResponseBean<Object> result) {
                        if (listener != null) {
                            listener.onRepairServer(true, result, result.getMsg(), result.isSuccess() ? 0 : result.getCode());
                        }
                    }

                    @Override
                    public void fail(DLFailLog failLog) {
                        if (listener != null) {
                            listener.onRepairServer(false, null, msg(failLog), 0);
                        }
                    }
                });
    }

    /**
     * Shared by the three logout-style calls. ok carries the site's success flag; a failed request
     * gives false with a null result. The name passed on is the method's label, not the cancel
     * tag.
     */
    private <R> Reply<ResponseBean<R>> logoutReply(final String name, final LogoutCallback<R> callback) {
        return new Reply<ResponseBean<R>>() {
            @Override
            public void ok(ResponseBean<R> result) {
                callback.call(result.isSuccess(), result, name);
            }

            @Override
            public void fail(DLFailLog failLog) {
                callback.call(false, null, name);
            }
        };
    }

    private interface LogoutCallback<R> {
        void call(boolean ok, ResponseBean<R> result, String tag);
    }

    public void exitDesktop(final OnLogoutServiceListener listener) {
        // Sends no form fields; without a listener the call is tagged "exit_desktop".
        post("exit_desktop", params(), listener, new TypeToken<ResponseBean<LogoutServiceRes>>() {
        }.getType(), this.<LogoutServiceRes>logoutReply("exitDesktop", (ok, result, tag) -> {
            if (listener != null) {
                listener.onLogoutRes(ok, result, tag);
            }
        }));
    }

    public void doQuitSession(String cid, String pubParams, final OnLogoutServiceListener listener) {
        // Reports through logoutReply with the label "doQuitSession".
        post("quit_session", params("c_id", cid, "pub_params", pubParams), listener,
                new TypeToken<ResponseBean<LogoutServiceRes>>() {
                }.getType(), this.<LogoutServiceRes>logoutReply("doQuitSession", (ok, result, tag) -> {
                    if (listener != null) {
                        listener.onLogoutRes(ok, result, tag);
                    }
                }));
    }

    public void doQuitSessionTip(String cid, String pubParams, final OnExitServerMsgListener listener) {
        // Same shape as doQuitSession, but the reply data is parsed as ExitServerMsgRes.
        post("quit_session_msg", params("c_id", cid, "pub_params", pubParams), listener,
                new TypeToken<ResponseBean<ExitServerMsgRes>>() {
                }.getType(), this.<ExitServerMsgRes>logoutReply("doQuitSessionTip", (ok, result, tag) -> {
                    if (listener != null) {
                        listener.onExitSeverMsg(ok, result, tag);
                    }
                }));
    }

    /** Switches the session's billing (switchType: discount period or pay-by-use). */
    public void doDiscountPeriod(String cid, String switchType, String pubParams, final OnServerSwitchListener listener) {
        // The listener gets true when the site answered. The error object is built only when the
        // site refused, from the site's code and message; a failed request gives false with no
        // error object.
        post("server_switch", params("c_id", cid, "switch_type", switchType, "pub_params", pubParams), listener,
                new TypeToken<ResponseBean<ServerSwitchRes>>() {
                }.getType(), new Reply<ResponseBean<ServerSwitchRes>>() {
                    @Override
                    public void ok(ResponseBean<ServerSwitchRes> result) {
                        if (listener != null) {
                            listener.onServerSwitch(true, result, result.getMsg(),
                                    result.isSuccess() ? null : new CommonErrRes(result.getCode(), result.getMsg()));
                        }
                    }

                    @Override
                    public void fail(DLFailLog failLog) {
                        if (listener != null) {
                            listener.onServerSwitch(false, null, msg(failLog), null);
                        }
                    }
                });
    }

    public void discountPeriod(String cid, int switchType, String partnerData, String isRentNumber,
                               final OnDiscountPeriodListener listener) {
        // The reply is parsed straight into DiscountPeriodRes, without the ResponseBean wrapper.
        // Any code it carries is not checked here, so a refused reply still reaches
        // onDiscountPeriodSuccess. switchType is sent as a decimal string.
        post("discount_period", params("c_id", cid, "switch_type", String.valueOf(switchType),
                "partner_data", partnerData, "is_rent_number", isRentNumber), listener, DiscountPeriodRes.class,
                new Reply<DiscountPeriodRes>() {
                    @Override
                    public void ok(DiscountPeriodRes result) {
                        if (listener != null) {
                            listener.onDiscountPeriodSuccess(result);
                        }
                    }

                    @Override
                    public void fail(DLFailLog failLog) {
                        if (listener != null) {
                            listener.onDiscountPeriodFailed(failLog);
                        }
                    }
                });
    }

    public void partnerConsumeConfirm(String account, String channelCode, String token, String handShake,
                                      String signToken, String productCode, int switchType,
                                      final OnPartnerConsumeConfirmListener listener) {
        // Also parsed without the wrapper, so the listener must check the result's own status.
        // switchType is sent as a decimal string.
        post("partner_consume_confirm", params("account", account, "channel_code", channelCode, "token", token,
                "hand_shake", handShake, "sign_token", signToken, "product_code", productCode,
                "switch_type", String.valueOf(switchType)), listener, PartnerConsumeConfirmRes.class,
                new Reply<PartnerConsumeConfirmRes>() {
                    @Override
                    public void ok(PartnerConsumeConfirmRes result) {
                        if (listener != null) {
                            listener.onPartnerConsumeConfirmSuccess(result);
                        }
                    }

                    @Override
                    public void fail(DLFailLog failLog) {
                        if (listener != null) {
                            listener.onPartnerConsumeConfirmFialed(failLog);
                        }
                    }
                });
    }

    public void consumpionByVolume(String cid, String cType, final OnConsumptionByVolumeListener listener) {
        // The success callback gets whatever the site answered; only failed requests reach
        // onConsumptionByVolumeFailed.
        post("consumption_by_volume", params("c_id", cid, "c_type", cType), listener, ConsumptionByVolumeRes.class,
                new Reply<ConsumptionByVolumeRes>() {
                    @Override
                    public void ok(ConsumptionByVolumeRes result) {
                        if (listener != null) {
                            listener.onConsumptionByVolumeSuccess(result);
                        }
                    }

                    @Override
                    public void fail(DLFailLog failLog) {
                        if (listener != null) {
                            listener.onConsumptionByVolumeFailed(failLog);
                        }
                    }
                });
    }

    public void getQuitSessionTip(String cid, String cType, String tourists, final OnGetQuitSessionTipListener listener) {
        // tourists is sent as given, with null turned into "" by params.
        post("quit_session_tip", params("c_id", cid, "c_type", cType, "tourists", tourists), listener,
                QuitSessionTipRes.class, new Reply<QuitSessionTipRes>() {
                    @Override
                    public void ok(QuitSessionTipRes result) {
                        if (listener != null) {
                            listener.onQuitSessionTipSuccess(result);
                        }
                    }

                    @Override
                    public void fail(DLFailLog failLog) {
                        if (listener != null) {
                            listener.onQuitSessionTipFailed(failLog);
                        }
                    }
                });
    }

    public void quitSessionApp(String cid, String cType, String tourists, final OnQuitSessionAppListener listener) {
        // Same fields as getQuitSessionTip, but a different request name and result type.
        post("quit_session_app", params("c_id", cid, "c_type", cType, "tourists", tourists), listener,
                QuitSessionAppRes.class, new Reply<QuitSessionAppRes>() {
                    @Override
                    public void ok(QuitSessionAppRes result) {
                        if (listener != null) {
                            listener.onQuitSessionAppSuccess(result);
                        }
                    }

                    @Override
                    public void fail(DLFailLog failLog) {
                        if (listener != null) {
                            listener.onQuitSessionAppFailed(failLog);
                        }
                    }
                });
    }

    public void getSessionUserInfo(String versionCode, String cid, String cType, String isRentNumber, String tourists,
                                   final OnGetSessionUserInfoListener listener) {
        // Five form fields; any null among them is sent as "".
        post("session_user_info", params("version_code", versionCode, "c_id", cid, "c_type", cType,
                "is_rent_number", isRentNumber, "tourists", tourists), listener, SessionUserInfoRes.class,
                new Reply<SessionUserInfoRes>() {
                    @Override
                    public void ok(SessionUserInfoRes result) {
                        if (listener != null) {
                            listener.onGetSessionUserInfoSuccess(result);
                        }
                    }

                    @Override
                    public void fail(DLFailLog failLog) {
                        if (listener != null) {
                            listener.onGetSessionUserInfoFailed(failLog);
                        }
                    }
                });
    }

    public void getTimeOff(String userName, final OnGetTimeOffListener listener) {
        // The reply is handed over unchecked; failed requests arrive as the DLFailLog.
        post("get_time_off", params("user_name", userName), listener, GetTimeOffRes.class, new Reply<GetTimeOffRes>() {
            @Override
            public void ok(GetTimeOffRes result) {
                if (listener != null) {
                    listener.onGetTimeOffSuccess(result);
                }
            }

            @Override
            public void fail(DLFailLog failLog) {
                if (listener != null) {
                    listener.onGetTimeOffFailed(failLog);
                }
            }
        });
    }

    public void setTimeOff(String userName, String type, String value, final OnSetTimeOffListener listener) {
        // type and value are sent as plain strings; their meaning is left to the site.
        post("set_time_off", params("user_name", userName, "type", type, "value", value), listener,
                SetTimeOffRes.class, new Reply<SetTimeOffRes>() {
                    @Override
                    public void ok(SetTimeOffRes result) {
                        if (listener != null) {
                            listener.onSetTimeOffSuccess(result);
                        }
                    }

                    @Override
                    public void fail(DLFailLog failLog) {
                        if (listener != null) {
                            listener.onSetTimeOffFaild(failLog);
                        }
                    }
                });
    }
}
