/*
 * Wraps the message requests: marking messages read, listing them, deleting them, logging clicks
 * and fetching unread counts. Every method follows one pattern: it fills a HashMap of strings,
 * takes uname from the stored "UserPhoneNum" (empty if absent), puts "auth" last as the MD5 of
 * AuthUtil.getAuth over the entries already present, enqueues through one of the RetrofitUtil
 * service factories and returns the Call. Callbacks return early on a null listener, then map HTTP
 * status, body presence and, in some methods, the body's success flag onto the listener. The class
 * has no fields, so no state is shared between calls.
 */
package com.fenreren.cloud.api.message;

import android.text.TextUtils;

import com.evvovia.base.components.AppInfo;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.listener.OnDeleteMessageItemListener;
import com.fenreren.cloud.api.listener.OnLoadMessageListener;
import com.fenreren.cloud.api.listener.OnMessageCenterListener;
import com.fenreren.cloud.api.listener.OnMessageDataListener;
import com.fenreren.cloud.api.listener.OnNoReadMsgListener;
import com.fenreren.cloud.api.listener.OnReadMessageItemListener;
import com.fenreren.cloud.api.listener.OnSimpleListener;
import com.fenreren.cloud.bean.MessageBean;
import com.fenreren.cloud.bean.MessageData;
import com.fenreren.cloud.bean.SimpleResult;
import com.fenreren.cloud.data.io.message.MessageCenterRes;
import com.fenreren.cloud.mode.ApiResponse;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.util.RandomUtils;
import com.fenreren.cloud.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageApi {

    /**
     * Fire-and-forget: the read flag is sent with empty callbacks, so a failed request goes
     * unnoticed unless the caller watches the returned Call.
     */
    public Call doMarkMessageRead(String msgId) {
        HashMap<String, String> map = new HashMap<>(5);
        map.put("uname", SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""));
        map.put("platform", "1");
        map.put("msgid", msgId);
        map.put("read", "1");
        // The auth value covers uname, platform, msgid and read, so this line must follow all of
        // them.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        Call<SimpleResult> call = RetrofitUtil.createSwlApi().messageRead(map);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
            }
        });
        return call;
    }

    public Call doGetMessage(final OnLoadMessageListener listener) {
        HashMap<String, String> map = new HashMap<>(3);
        map.put("uname", SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""));
        map.put("platform", "1");
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        Call<MessageBean> call = RetrofitUtil.createSwlApi().messageCenter(map);
        call.enqueue(new Callback<MessageBean>() {
            @Override
            public void onResponse(Call<MessageBean> call, Response<MessageBean> response) {
                if (null == listener) {
                    return;
                }
                // Retrofit leaves body() null on non-2xx replies, so the middle branch in practice
                // covers a 2xx reply whose success flag is false but which carries a non-empty
                // msg. Any other failure gets the generic server_err text.
                if (response.isSuccessful() && null != response.body() && response.body().isSuccess()) {
                    listener.onMessageLoad(response.body());
                } else if (null != response.body() && !TextUtils.isEmpty(response.body().getMsg())) {
                    listener.onFail(true, response.body().getMsg());
                } else {
                    listener.onFail(true, AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<MessageBean> call, Throwable t) {
                if (listener != null) {
                    // This method reports transport failures with the dl_net_timeOut string rather
                    // than net_timeOut.
                    listener.onFail(true, AppInfo.getContext().getString(R.string.dl_net_timeOut));
                }
            }
        });
        return call;
    }

    public Call doDeleteMessage(String msgId, final OnSimpleListener listener) {
        String phoneNum = SPUtils.get(AppInfo.getContext(), "UserPhoneNum", "");
        HashMap<String, String> map = new HashMap<>(5);
        map.put("uname", phoneNum);
        map.put("platform", "1");
        map.put("msgid", msgId);
        map.put("del", "1");
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        Call<SimpleResult> call = RetrofitUtil.createSwlApi().deleteMessage(map);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (null == listener) {
                    return;
                }
                // Only the body's success flag is checked. A null body or a false flag both yield
                // onFail(-1, false, ""), with an empty message.
                if (null != response.body() && response.body().isSuccess()) {
                    listener.onSuccess(-1, AppInfo.getContext().getString(R.string.delete_msg_succed));
                } else {
                    listener.onFail(-1, false, "");
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (listener != null) {
                    // In this method the boolean separates cases: true with the timeout text marks
                    // a transport failure, while false marks a server-side refusal.
                    listener.onFail(-1, true, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;
    }

    public Call doMessageClickStatistics(MessageCenterRes.MessageItem item) {
        String phoneNum = SPUtils.get(AppInfo.getContext(), "UserPhoneNum", "");
        // The mark joins the RandomUtils result for 30 with the current time in milliseconds, so
        // two clicks on the same item are logged with different marks.
        String uniqueMark =RandomUtils.getRandomOfLetterAndNumber(30) + System.currentTimeMillis();
        HashMap<String, String> map = new HashMap<>(7);
        // The item's fields are copied as they are; a null item throws NullPointerException here,
        // before any request is made.
        map.put("id", item.getMsgid());
        map.put("title", item.getMsg_title());
        map.put("start_time", item.getCtime());
        map.put("uname", phoneNum);
        map.put("mark", "1");
        map.put("unique_mark", uniqueMark);
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        // Goes to the log service through createLogApi; both callbacks are empty, so the outcome
        // is ignored.
        Call<SimpleResult> call = RetrofitUtil.createLogApi().messageClickStatistics(map);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable throwable) {
            }
        });
        return call;
    }


    /**
     * 获取消息
     */
    public Call doGetMessageCenter(final OnMessageCenterListener listener) {
        HashMap<String, String> map = new HashMap<>(4);
        // On the createYunApi service, the "type" value names the operation; the other Yun methods
        // below follow the same shape with other type values.
        map.put("type", "fetchCenterMessage");
        map.put("uname", SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""));
        map.put("mark", "1");
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        Call<MessageCenterRes> res = RetrofitUtil.createYunApi().newMessageCenter(map);
        res.enqueue(new Callback<MessageCenterRes>() {
            @Override
            public void onResponse(Call<MessageCenterRes> call, Response<MessageCenterRes> response) {
                if (null == listener) {
                    return;
                }
                // Success here depends only on HTTP status and body presence. The body's own
                // success flag is not checked, so the listener gets the whole body and must
                // inspect it itself.
                if (!response.isSuccessful() || null == response.body()) {
                    listener.onMessageCenter(false, null, AppInfo.getContext().getString(R.string.server_err));
                } else {
                    listener.onMessageCenter(true, response.body(), "");
                }
            }

            @Override
            public void onFailure(Call<MessageCenterRes> call, Throwable throwable) {
                if (listener != null) {
                    // DLException.getException converts the throwable into a displayable message
                    // using the application context.
                    listener.onMessageCenter(false, null,
                            DLException.getException(AppInfo.getContext(), throwable).getExceptionMsg());
                }
            }
        });
        return res;
    }

    /**
     * 设置消息已读
     */
    public Call doReadMessage(final OnReadMessageItemListener listener) {
        HashMap<String, String> map = new HashMap<>(6);
        map.put("type", "setCenterMessage");
        map.put("uname", SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""));
        map.put("mark", "1");
        map.put("action", "read");
        // msgid is put as an empty string before signing, so it is still part of the auth input.
        map.put("msgid", "");
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        Call<SimpleResult> res = RetrofitUtil.createYunApi().readMessageItem(map);
        res.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (null == listener) {
                    return;
                }
                if (!response.isSuccessful() || null == response.body()) {
                    listener.onReadMessageItem(false, AppInfo.getContext().getString(R.string.server_err));
                } else {
                    // True is reported whenever a body arrives, regardless of its success flag;
                    // the body's message is passed through unchanged.
                    listener.onReadMessageItem(true, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable throwable) {
                if (listener != null) {
                    listener.onReadMessageItem(false,
                            DLException.getException(AppInfo.getContext(), throwable).getExceptionMsg());
                }
            }
        });
        return res;
    }

    /**
     * 删除消息
     *
     * @param msgid    msgid
     * @param listener listener
     */
    public Call doDeleteMessageItem(String msgid, final OnDeleteMessageItemListener listener) {
        HashMap<String, String> map = new HashMap<>(6);
        map.put("type", "setCenterMessage");
        map.put("uname", SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""));
        map.put("mark", "1");
        map.put("action", "del");
        map.put("msgid", msgid);
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        // Same request shape as doReadMessage, but with action "del" and the caller's msgid.
        Call<SimpleResult> res = RetrofitUtil.createYunApi().deleteMessageItem(map);
        res.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (null == listener) {
                    return;
                }
                if (!response.isSuccessful() || null == response.body()) {
                    listener.onDeleteMessageItem(false, AppInfo.getContext().getString(R.string.server_err));
                } else {
                    // As in doReadMessage, a present body counts as success whatever it contains.
                    listener.onDeleteMessageItem(true, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable throwable) {
                if (listener != null) {
                    listener.onDeleteMessageItem(false,
                            DLException.getException(AppInfo.getContext(), throwable).getExceptionMsg());
                }
            }
        });
        return res;
    }

    /**
     * 获取服务器消息
     */
    public Call doGetMessages(int page, int type, final OnMessageDataListener listener) {
        Map<String, String> params = new HashMap<>(6);
        params.put("type", "fetchUserMessage");
        params.put("uname", SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""));
        params.put("mark", "1");
        // The ints are sent as decimal text; for example page 2 and type 1 become "2" and "1".
        params.put("msg_type", "" + type);
        params.put("page", "" + page);
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        Call<ApiResponse<MessageData>> messages = RetrofitUtil.createYunApi().getMessageData(params);
        messages.enqueue(new Callback<ApiResponse<MessageData>>() {
            @Override
            public void onResponse(Call<ApiResponse<MessageData>> call, Response<ApiResponse<MessageData>> response) {
                if (null == listener) {
                    return;
                }
                if (!response.isSuccessful() || null == response.body()) {
                    listener.onFail(false, AppInfo.getContext().getString(R.string.server_err));
                } else {
                    // Unlike doGetMessageCenter, this path checks the body's success flag, and
                    // getData() is passed on even if it is null.
                    if (response.body().isSuccess()) {
                        listener.onSuccess(response.body().getData());
                    } else {
                        listener.onFail(false, response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<MessageData>> call, Throwable throwable) {
                if (listener != null) {
                    // Transport failures get the server_err text here, and every failure path
                    // passes false as the first argument.
                    listener.onFail(false, AppInfo.getContext().getString(R.string.server_err));
                }
            }
        });
        return messages;
    }

    /**
     * 将服务器单条消息重置为已读
     */
    public Call doSignSingleMsg(String msgId, final OnSimpleListener listener) {
        // This request carries no "mark" entry, so getAuth sees only type, uname and msgid.
        Map<String, String> params = new HashMap<>();
        params.put("type", "setUserMessageRead");
        params.put("uname", SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""));
        params.put("msgid", msgId);
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        // The raw ApiResponse type is used because only the success flag and message are read from
        // the reply.
        Call<ApiResponse> call = RetrofitUtil.createYunApi().signSingleMsgRead(params);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (null == listener) {
                    return;
                }
                if (!response.isSuccessful() || null == response.body()) {
                    listener.onFail(-1, false, AppInfo.getContext().getString(R.string.server_err));
                } else {
                    if (response.body().isSuccess()) {
                        // Every path passes -1 as the first argument to the listener.
                        listener.onSuccess(-1, response.body().getMsg());
                    } else {
                        listener.onFail(-1, false, response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable throwable) {
                if (null != listener) {
                    listener.onFail(-1, false, AppInfo.getContext().getString(R.string.server_err));
                }
            }
        });
        return call;
    }

    /**
     * 获取未读消息数
     */
    public Call doGetNoReadMsgNum(final OnNoReadMsgListener listener) {
        Map<String, String> params = new HashMap<>(4);
        params.put("type", "fetchUserMessageNoticeCount");
        params.put("uname", SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""));
        params.put("mark", "1");
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        Call<ApiResponse<MessageData.NotRead>> messages = RetrofitUtil.createYunApi().getNoReadMsgNum(params);
        messages.enqueue(new Callback<ApiResponse<MessageData.NotRead>>() {
            @Override
            public void onResponse(Call<ApiResponse<MessageData.NotRead>> call, Response<ApiResponse<MessageData.NotRead>> response) {
                if (null == listener) {
                    return;
                }
                if (!response.isSuccessful() || null == response.body()) {
                    listener.onFail(false, AppInfo.getContext().getString(R.string.server_err));
                } else {
                    // Success also requires non-null data, so onSuccess never receives null. A
                    // successful reply without data goes to onFail with the body's message.
                    if (response.body().isSuccess() && response.body().getData() != null) {
                        listener.onSuccess(response.body().getData());
                    } else {
                        listener.onFail(false, response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<MessageData.NotRead>> call, Throwable throwable) {
                if (listener != null) {
                    // As in doGetMessages, a network failure is reported with the server_err text
                    // and false.
                    listener.onFail(false, AppInfo.getContext().getString(R.string.server_err));
                }
            }
        });
        return messages;
    }
}
