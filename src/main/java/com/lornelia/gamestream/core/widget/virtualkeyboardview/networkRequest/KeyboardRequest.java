/*
 * Wraps the keyboard backend endpoints: listing categories, own, featured and collected keyboards,
 * searching, fetching configs and info, uploading, collecting, liking, recording use, feedback and
 * counts. Every public method puts its parameters into a string map, gets a KeyboardApi from
 * RetrofitClient.createBusiness, enqueues the request and returns the Call so the caller can
 * cancel it. Results go to the listener passed in, and only while that listener is non-null and
 * the Call has not been canceled. All methods except doUploadKeyboard go through OkHttpCallBack's
 * onSuccess/onError. doUploadKeyboard uses a plain Retrofit Callback and reads the response
 * envelope and error body itself. The only shared state is TAG, which is used only when building a
 * fail log.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest;

import android.text.TextUtils;
import android.util.Log;

import com.evvovia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.OkHttpCallBack;
import com.lornelia.gamestream.core.api.RetrofitClient;
import com.lornelia.gamestream.core.bean.BaseErrorRepsonse;
import com.lornelia.gamestream.core.bean.BaseResponseBean;
import com.lornelia.gamestream.core.bean.CollectListBean;
import com.lornelia.gamestream.core.bean.KeyboardOfficeListBean;
import com.lornelia.gamestream.core.bean.KeyboardSearchBean;
import com.lornelia.gamestream.core.bean.MyClassifyListBean;
import com.lornelia.gamestream.core.bean.MyKeyboardListBean;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardNum;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardPart;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LikeOrStepStatus;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.UpLoadKeyboardEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnCollectKeyboardListListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnCollectListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnFeedbackListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeyboardInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeyboardNumListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeysInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetOfficalKeyboardsListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnKeyboardClassifyListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnLikeListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnRecordUseNumListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnSearchKeyboardListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnUploadListener;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description ： 键盘请求
 */
public class KeyboardRequest {
    /**
     * Used by makeHttpFailLog as both the tag and the class name of the fail log; no other method
     * reads it.
     */
    private String TAG = "OkHttpManager";

    /**
     * 分类列表请求
     */
    public Call doClassifyList(String requestTag, OnKeyboardClassifyListener mListener) {
        // A fresh KeyboardApi is created on every request, so this class holds no client between
        // calls.
        KeyboardApi api = RetrofitClient.createBusiness(KeyboardApi.class);
        Call call = api.keyboardCatelist();
        call.enqueue(new OkHttpCallBack<MyClassifyListBean>() {
            @Override
            public void onSuccess(MyClassifyListBean data, String msg) {
                // The base OkHttpCallBack handling runs before the listener, as in every callback
                // below.
                super.onSuccess(data, msg);
                // Checking isCanceled drops late results after the caller cancels the returned
                // Call, for example when leaving a screen.
                if (mListener != null && !call.isCanceled()) {
                    // Only a null data object is treated as failure here; a null list inside it is
                    // passed to the listener unchanged.
                    if (data == null) {
                        mListener.onKeyboardClassifyFailed("{v1/keyboard/cate_list} data为空");
                    } else {
                        mListener.onKeyboardClassifySuccess(data.getList());
                    }
                }
            }

            @Override
            public void onError(String message, int code) {
                // Transport or business errors arrive here already turned into a message by
                // OkHttpCallBack; the code is ignored.
                super.onError(message, code);
                if (mListener != null && !call.isCanceled()) {
                    mListener.onKeyboardClassifyFailed(message);
                }
            }
        });
        return call;
    }

    /**
     * 获取我的键盘列表
     */
    public Call doMyKeyboardList(String requestTag, String page, OnMyKeyboardListListener mListener) {
        // The page string is sent exactly as given; the capacity of 1 matches the single entry.
        Map<String, String> map = new HashMap<>(1);
        map.put("page", page);
        KeyboardApi api = RetrofitClient.createBusiness(KeyboardApi.class);
        Call call = api.myKeyboardlist(map);
        call.enqueue(new OkHttpCallBack<MyKeyboardListBean>() {
            @Override
            public void onSuccess(MyKeyboardListBean data, String msg) {
                super.onSuccess(data, msg);
                if (mListener != null && !call.isCanceled()) {
                    // Unlike the category list, a missing list also counts as failure, so
                    // onKeyboardListSuccess never receives null.
                    if (data == null || data.getList() == null) {
                        mListener.onKeyboardListFaile("{keyboard/my_list} data字段为空");
                    } else {
                        mListener.onKeyboardListSuccess(data.getList());
                    }
                }
            }

            @Override
            public void onError(String message, int code) {
                super.onError(message, code);
                if (mListener != null && !call.isCanceled()) {
                    mListener.onKeyboardListFaile(message);
                }
            }
        });
        return call;
    }

    /**
     * 上传键盘
     */
    public Call doUploadKeyboard(int type, String openId, String authorName, String classifyId, int screenWidth,
                                 int screenHeight, String keyboardName, String keyData, String lineData,
                                 String showAuthor, String key_id, String opeType, boolean isSwitchKeyboard, OnUploadListener mListener) {
        // One parameter map serves add, edit and delete; opeType only picks which endpoint
        // receives it.
        GSLog.info("vkvkvk doUplaodKEyboard type : " + type);
        Map<String, String> map = new HashMap<>();
        map.put("key_name", keyboardName);
        map.put("cate_id", classifyId);
        // Concatenating with "" turns the int sizes into strings, because the map only holds
        // strings.
        map.put("width", "" + screenWidth);
        map.put("height", "" + screenHeight);
        map.put("key_info", keyData);
        map.put("line_info", lineData);
        map.put("is_share", showAuthor);
        map.put("keyboard_type", String.valueOf(type));
        map.put("author_name", authorName);
        map.put("key_id", key_id);
        Log.e("ssssssssss创建键盘", GsonUtil.ToJsonString(map));
        KeyboardApi api = RetrofitClient.createBusiness(KeyboardApi.class);
        Call<BaseResponseBean> call = api.createKeyboard(map);
        // A Retrofit Call does nothing until it is enqueued, so the call built above is simply
        // replaced when opeType is add, edit or del; any other value sends the create request.
        switch (opeType) {
            case "add":
                call = api.createKeyboard(map);
                break;
            case "edit":
                call = api.editKeyboard(map);
                break;
            case "del":
                call = api.delKeyboard(map);
                break;
        }
        // A plain Callback is used because this path needs the whole envelope (isSuccess, msg,
        // data) and the HTTP error body, not just the unwrapped data.
        call.enqueue(new Callback<BaseResponseBean>() {
            @Override
            public void onResponse(Call<BaseResponseBean> call, Response<BaseResponseBean> response) {
                if (mListener != null && !call.isCanceled()) {
                    // The success branch needs an HTTP 2xx status, a body and non-null data.
                    // Anything else falls through to error-body parsing. For example, a 200 reply
                    // with null data has no errorBody, so requireNonNull throws and the listener
                    // gets the server-busy string.
                    if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                        BaseResponseBean responseBean = response.body();
                        if (responseBean.isSuccess()) {
                            // The data object is turned back into text with toString and parsed as
                            // ApiResponse<KeyboardPart>. The anonymous TypeToken subclass keeps
                            // the generic type available to Gson at runtime.
                            ApiResponse<KeyboardPart> apiResponse = GsonHelper.getGson().fromJson(responseBean.getData().toString(),
                                    new TypeToken<ApiResponse<KeyboardPart>>(){}.getType());
                            if (apiResponse == null) {
                                mListener.onUploadFaile(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                                return;
                            }
                            // 编辑和删除时固定为成功状态
                            if (!opeType.equals("add")) {
                                apiResponse.setStatus(1000);
                                apiResponse.setSuccess(true);
                                // For any opeType other than add, the message is the edit text
                                // when opeType is edit and the delete text otherwise.
                                apiResponse.setMsg(opeType.equals("edit") ? "编辑成功" : "删除成功");
                            }
                            // The event is only built for add, or when switching keyboards. In
                            // every other case the listener receives null and must handle it.
                            UpLoadKeyboardEvent uploadKeyboardEvent = null;
                            if (opeType.equals("add") || isSwitchKeyboard) {
                                uploadKeyboardEvent = new UpLoadKeyboardEvent();
                                uploadKeyboardEvent.setKeyboardType(type);
                                uploadKeyboardEvent.setUname(openId);
                                // An empty author name falls back to the openId, so the event
                                // always carries some author text.
                                uploadKeyboardEvent.setAuthorname(TextUtils.isEmpty(authorName) ? openId : authorName);
                                uploadKeyboardEvent.setCateId(classifyId);
                                uploadKeyboardEvent.setScreenWidth(screenWidth);
                                uploadKeyboardEvent.setScreenHeight(screenHeight);
                                uploadKeyboardEvent.setKeyboardName(keyboardName);
                                uploadKeyboardEvent.setKeyConfigs(keyData);
                                uploadKeyboardEvent.setLineConfigs(lineData);
                                uploadKeyboardEvent.setOperateType("edit");
                                // The keyboard id is chosen in order: the server's key_id when
                                // present and not -1, then the key_id argument parsed as an int,
                                // then -1. For example, an add returning key_id 42 gives 42. Null
                                // server data with key_id "17" gives 17, and key_id "" gives -1.
                                int defaultId = -1;
                                if (apiResponse != null && apiResponse.getData() != null && apiResponse.getData().getKey_id() != defaultId) {
                                    uploadKeyboardEvent.setKeyboardId(apiResponse.getData().getKey_id());
                                } else {
                                    uploadKeyboardEvent.setKeyboardId(!key_id.isEmpty() ? Integer.parseInt(key_id) : defaultId);
                                }
                            }
                            // showAuthor and opeType are passed back so the listener can tell
                            // which operation and sharing choice this result belongs to.
                            mListener.onUploadSuccess(apiResponse, showAuthor, opeType, uploadKeyboardEvent);
                        } else {
                            // A 2xx reply whose envelope reports failure passes the server's own
                            // message through.
                            mListener.onUploadFaile(responseBean.getMsg());
                        }
                        // Returning here keeps a handled 2xx response out of the error-body
                        // parsing below.
                        return;
                    }
                    // Error replies are parsed as BaseErrorRepsonse JSON to get their msg. Any
                    // exception on the way, such as a null body, an IO error or bad JSON, gives
                    // the generic server-busy text instead. string() consumes the body, so it can
                    // be read only once.
                    try {
                        ResponseBody errorBody = response.errorBody();
                        Objects.requireNonNull(errorBody);
                        BaseErrorRepsonse errorRepsonse = GsonUtil.GsonToBean(errorBody.string(), BaseErrorRepsonse.class);
                        mListener.onUploadFaile(errorRepsonse.getMsg());
                    } catch (Exception e) {
                        e.printStackTrace();
                        mListener.onUploadFaile(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean> call, Throwable t) {
                if (mListener != null && !call.isCanceled()) {
                    // The network failure is wrapped in a fail log with an empty URL. Only its
                    // throwable is used, by DLException, to build a localized message for the
                    // listener.
                    DLFailLog failLog = makeHttpFailLog("", "doUploadKeyboard", t);
                    String msg = DLException.getException(AppInfo.getContext(), failLog.getThrowable()).getExceptionMsg();
                    mListener.onUploadFaile(msg);
                }
            }
        });
        return call;
    }

    /**
     * 精选键盘列表
     */
    public Call doGetOfficalKeyboards(String requestTag, int page, OnGetOfficalKeyboardsListener mListener) {
        // platform_id and keyboard_type are sent as fixed values on every call; only the page
        // varies, converted from int.
        Map<String, String> map = new HashMap<>(3);
        map.put("platform_id", "7");
        map.put("page", String.valueOf(page));
        map.put("keyboard_type", "2");
        KeyboardApi api = RetrofitClient.createBusiness(KeyboardApi.class);
        Call call = api.keyboardOfficeList(map);
        call.enqueue(new OkHttpCallBack<KeyboardOfficeListBean>() {
            @Override
            public void onSuccess(KeyboardOfficeListBean data, String msg) {
                super.onSuccess(data, msg);
                if (mListener != null && !call.isCanceled()) {
                    // A null data object fails; the list itself is handed over as returned,
                    // possibly null.
                    if (data == null) {
                        mListener.onKeyboardListFaile("｛v1/keyboard/office_list｝data为空");
                    } else {
                        mListener.onKeyboardListSuccess(data.getList());
                    }
                }
            }

            @Override
            public void onError(String message, int code) {
                super.onError(message, code);
                if (mListener != null && !call.isCanceled()) {
                    mListener.onKeyboardListFaile(message);
                }
            }
        });
        return call;
    }

    /**
     * 获取收藏列表
     */
    public Call getCollectKeyboards(String requestTag, int page, OnCollectKeyboardListListener mListener) {
        Map<String, String> map = new HashMap<>(1);
        // The int page is converted to a string by concatenation.
        map.put("page", "" + page);
        KeyboardApi api = RetrofitClient.createBusiness(KeyboardApi.class);
        Call call = api.keyboardCollectList(map);
        call.enqueue(new OkHttpCallBack<CollectListBean>() {
            @Override
            public void onSuccess(CollectListBean data, String msg) {
                super.onSuccess(data, msg);
                if (mListener != null && !call.isCanceled()) {
                    // Both a null data object and a null list count as failure, so the success
                    // callback always gets a list.
                    if (data == null || data.getList() == null) {
                        mListener.onKeyboardListFaile("{keyboard/collect_list} data字段为空");
                    } else {
                        mListener.onKeyboardListSuccess(data.getList());
                    }
                }
            }

            @Override
            public void onError(String message, int code) {
                super.onError(message, code);
                if (mListener != null && !call.isCanceled()) {
                    mListener.onKeyboardListFaile(message);
                }
            }
        });
        return call;
    }

    /**
     * 键盘搜索
     */
    public Call doSearchKeyboards(String requestTag, String cateId, String keyName, String page, OnSearchKeyboardListener mListener) {
        // cateId, keyName and page are put in as given, next to the fixed show_office and
        // platform_id values.
        Map<String, String> map = new HashMap<>(8);
        map.put("cate_id", cateId);
        map.put("key_name", keyName);
        map.put("page", page);
        map.put("show_office", "2");
        map.put("platform_id", "7");
        KeyboardApi api = RetrofitClient.createBusiness(KeyboardApi.class);
        Call call = api.keyboardSearch(map);
        call.enqueue(new OkHttpCallBack<KeyboardSearchBean>() {
            @Override
            public void onSuccess(KeyboardSearchBean data, String msg) {
                super.onSuccess(data, msg);
                if (mListener != null && !call.isCanceled()) {
                    if (data == null) {
                        mListener.onSearchFail("{v1/keyboard/search} data为空");
                    } else {
                        // The list is passed as returned; only a null data object is reported as
                        // failure.
                        mListener.onSearchSuccess(data.getList());
                    }
                }
            }

            @Override
            public void onError(String message, int code) {
                super.onError(message, code);
                if (mListener != null && !call.isCanceled()) {
                    mListener.onSearchFail(message);
                }
            }
        });
        return call;
    }

    /**
     * 键盘配置
     */
    public Call doGetKeysInfo(String requestTag, KeyboardInfo keyboardInfo, int mainOption, String openFrom, OnGetKeysInfoListener mListener) {
        // keyboardInfo is dereferenced at once, so it must not be null. It, mainOption and
        // openFrom are not sent to the server. They are captured by the callback and handed back
        // in onSuccess so the caller can match the config to its request.
        Map<String, String> map = new HashMap<>(1);
        map.put("key_id", String.valueOf(keyboardInfo.getKey_id()));
        KeyboardApi api = RetrofitClient.createBusiness(KeyboardApi.class);
        Call call = api.keyboardsInfo(map);
        call.enqueue(new OkHttpCallBack<KeysInfo>() {
            @Override
            public void onSuccess(KeysInfo data, String msg) {
                super.onSuccess(data, msg);
                if (mListener != null && !call.isCanceled()) {
                    if (data == null) {
                        // Both failure paths report true and -1 as fixed values; only the message
                        // differs.
                        mListener.onFail(true, AppInfo.getContext().getString(R.string.dl_the_server_is_busy), -1);
                    } else {
                        mListener.onSuccess(data, keyboardInfo, mainOption, openFrom);
                    }
                }
            }

            @Override
            public void onError(String message, int code) {
                super.onError(message, code);
                if (mListener != null && !call.isCanceled()) {
                    // The server's code from onError is not passed on; the listener always sees
                    // -1.
                    mListener.onFail(true, message, -1);
                }
            }
        });
        return call;
    }

    /**
     * 收藏或取消
     */
    public Call doCollectKeyboard(String requestTag, String keyboardId, String operate, OnCollectListener mListener) {
        Map<String, String> map = new HashMap<>(1);
        map.put("key_id", keyboardId);
        KeyboardApi api = RetrofitClient.createBusiness(KeyboardApi.class);
        // Only the exact string "cancel" selects the un-collect endpoint; any other operate value
        // collects.
        Call<BaseResponseBean<Object>> call = api.collectKeyboardNew(map);
        if (operate.equals("cancel")) {
            call = api.cancelCollectKeyboard(map);
        }
        // call is reassigned above, so it is not effectively final and cannot be captured by the
        // anonymous callback. This final copy is what the callback checks for cancellation.
        Call<BaseResponseBean<Object>> finalCall = call;
        call.enqueue(new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                super.onSuccess(data, msg);
                if (mListener != null && !finalCall.isCanceled()) {
                    // The success text comes from operate, not from the server's msg.
                    mListener.onSimpleSuccess(operate.equals("cancel") ? "取消收藏" : "已收藏");
                }
            }

            @Override
            public void onError(String message, int code) {
                super.onError(message, code);
                if (mListener != null && !finalCall.isCanceled()) {
                    mListener.onSimpleFail(message);
                }
            }
        });
        return call;
    }

    /**
     * 点赞或踩
     */
    public Call doLikeOrStepKeyboard(String requestTag, String keyboardId, int operate, int status, boolean isForce, OnLikeListener mListener) {
        Map<String, String> map = new HashMap<>(4);
        map.put("key_id", keyboardId);
        map.put("type", String.valueOf(operate));
        map.put("status", String.valueOf(status));
        // The boolean is sent as "1" or "0"; operate and status go out as their decimal strings.
        map.put("is_force", isForce ? "1" : "0");
        KeyboardApi api = RetrofitClient.createBusiness(KeyboardApi.class);
        Call call = api.likeKeyboard(map);
        call.enqueue(new OkHttpCallBack<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse data, String msg) {
                super.onSuccess(data, msg);
                if (mListener != null && !call.isCanceled()) {
                    if (data == null) {
                        mListener.onSimpleFail("｛v1/keyboard/like｝data为空");
                    } else {
                        // Results are routed by the envelope. Success goes to onSuccess with the
                        // request's own operate, status and isForce. Status 10006 and 10004 get
                        // their own callbacks. Every other status becomes a simple failure with
                        // the server message.
                        if (data.isSuccess()) {
                            mListener.onSuccess(operate, status, isForce, data.getMsg());
                        } else if (data.getStatus() == 10006) {
                            // The request's keyboardId, operate and status are passed back so the
                            // listener knows which action the status refers to.
                            mListener.onStatusFail(data.getStatus(), keyboardId, operate, status, data.getMsg());
                        } else if (data.getStatus() == 10004) {
                            // Whatever object data holds is converted to LikeOrStepStatus by
                            // writing it back to JSON and parsing it again.
                            mListener.onRefreshOnly(GsonUtil.GsonToBean(GsonUtil.ToJsonString(data.getData()),
                                    LikeOrStepStatus.class), data.getMsg());
                        } else {
                            mListener.onSimpleFail(data.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onError(String message, int code) {
                super.onError(message, code);
                if (mListener != null && !call.isCanceled()) {
                    mListener.onSimpleFail(message);
                }
            }
        });
        return call;
    }

    /**
     * 使用记录
     */
    public Call doRecordUse(String requestTag, String keyboardId, OnRecordUseNumListener mListener) {
        // Only the keyboard id is sent; the server's msg is forwarded as the success text.
        Map<String, String> map = new HashMap<>();
        map.put("key_id", keyboardId);
        KeyboardApi api = RetrofitClient.createBusiness(KeyboardApi.class);
        Call call = api.useKeyboard(map);
        call.enqueue(new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                super.onSuccess(data, msg);
                if (mListener != null && !call.isCanceled()) {
                    // data is ignored; success is reported only through the server's message.
                    mListener.onSimpleSuccess(msg);
                }
            }

            @Override
            public void onError(String message, int code) {
                super.onError(message, code);
                if (mListener != null && !call.isCanceled()) {
                    mListener.onSimpleFail(message);
                }
            }
        });
        return call;
    }

    /**
     * 反馈
     */
    public Call doFeedBack(String requestTag, String keyboardName, String feedBackContent, OnFeedbackListener mListener) {
        // The keyboard name and free-text content are sent as given, with no check for empty
        // values.
        Map<String, String> map = new HashMap<>();
        map.put("key_name", keyboardName);
        map.put("content", feedBackContent);
        KeyboardApi api = RetrofitClient.createBusiness(KeyboardApi.class);
        Call call = api.feedbackKeyboard(map);
        call.enqueue(new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                super.onSuccess(data, msg);
                if (mListener != null && !call.isCanceled()) {
                    mListener.onSimpleSuccess(msg);
                }
            }

            @Override
            public void onError(String message, int code) {
                super.onError(message, code);
                if (mListener != null && !call.isCanceled()) {
                    mListener.onSimpleFail(message);
                }
            }
        });
        return call;
    }

    /**
     * 键盘统计
     */
    public Call doGetKeyboardNum(String requestTag, OnGetKeyboardNumListener mListener) {
        KeyboardApi api = RetrofitClient.createBusiness(KeyboardApi.class);
        // This request takes no parameters; the counts come back as a single KeyboardNum object.
        Call call = api.keyboardTotalNum();
        call.enqueue(new OkHttpCallBack<KeyboardNum>() {
            @Override
            public void onSuccess(KeyboardNum data, String msg) {
                super.onSuccess(data, msg);
                if (mListener != null && !call.isCanceled()) {
                    if (data == null) {
                        // A null data object fails with a message naming the endpoint; otherwise
                        // the object goes to the listener unchanged.
                        mListener.onGetKeyboardNumFail("｛v1/keyboard/num｝data为空");
                    } else {
                        mListener.onGetKeyboardNumSuccess(data);
                    }
                }
            }

            @Override
            public void onError(String message, int code) {
                super.onError(message, code);
                if (mListener != null && !call.isCanceled()) {
                    mListener.onGetKeyboardNumFail(message);
                }
            }
        });
        return call;
    }

    /**
     * 获取键盘信息
     */
    public Call doGetKeyboardInfo(String keyboardId, String requestTag, OnGetKeyboardInfoListener mListener) {
        // keyboardId is also compared in onError, so it must not be null.
        Map<String, String> map = new HashMap<>();
        map.put("key_id", keyboardId);
        KeyboardApi api = RetrofitClient.createBusiness(KeyboardApi.class);
        Call call = api.keyInfo(map);
        call.enqueue(new OkHttpCallBack<KeyboardInfo>() {
            @Override
            public void onSuccess(KeyboardInfo data, String msg) {
                super.onSuccess(data, msg);
                if (mListener != null && !call.isCanceled()) {
                    if (data == null) {
                        mListener.onGetKeyboardInfoFail("｛v1/keyboard/info/all｝data为空");
                    } else {
                        mListener.onGetKeyboardInfoSuccess(data);
                    }
                }
            }

            @Override
            public void onError(String message, int code) {
                super.onError(message, code);
                if (mListener != null && !call.isCanceled()) {
                    // For this one hard-coded id, a failure is also reported through
                    // TrackUtil.trackError and logged before the listener is told, as for any
                    // other id.
                    if (keyboardId.equals("3615551")) {
                        TrackUtil.trackError("流桌面虚拟键盘", "500", "接口：{v1/keyboard/info/all}调用失败，默认键盘未启动");
                        Log.e("dkdkdkdk", "流桌面虚拟键盘code=500接口：{v1/keyboard/info/all}调用失败，默认键盘未启动");
                    }
                    mListener.onGetKeyboardInfoFail(message);
                }
            }
        });
        return call;
    }

    /**
     * 传入基本信息，生成DLFailLog
     */
    private DLFailLog makeHttpFailLog(String strURL, String functionName, Throwable throwable) {
        // Fills a new fail log with the function name, URL and throwable, and uses TAG as both tag
        // and class name. The only caller passes an empty URL.
        DLFailLog failLog = new DLFailLog(1);
        failLog.setFunctionName(functionName);
        failLog.setUrl(strURL);
        failLog.setThrowable(throwable);
        failLog.setTag(TAG);
        failLog.setClassName(TAG);
        return failLog;
    }


}
