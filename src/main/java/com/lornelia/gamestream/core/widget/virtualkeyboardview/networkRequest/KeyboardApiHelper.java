/*
 * Starts the virtual keyboard's network requests and keeps a handle to each one so it can be
 * cancelled later. Every public request method follows the same steps: it creates a new
 * KeyboardRequest, calls the matching method with its arguments and listener, and stores the
 * returned retrofit Call through addTag. The stored calls live in one static map keyed by a tag.
 * The tag is the listener's toString(), or a fixed name for that listener type when the listener
 * is null. A caller cancels a request by passing the same tag to cancelRequestByTag, which is the
 * only place entries leave the map.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest;

import android.text.TextUtils;
import android.util.Log;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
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

import java.util.HashMap;

import retrofit2.Call;

public class KeyboardApiHelper {
    /**
     * Static, so one map is shared by all requests of all kinds. It holds at most one Call per
     * tag; a later request with the same tag replaces the earlier entry, and the earlier call can
     * then no longer be cancelled here.
     */
    private static final HashMap<String, Call> callMap = new HashMap<>();
    private static KeyboardApiHelper INSTANCE;

    private KeyboardApiHelper() {
    }

    /**
     * The instance is created on the first call and reused after that. The helper keeps no
     * per-instance state, since the call map is static.
     */
    public static KeyboardApiHelper getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new KeyboardApiHelper();
        }
        return INSTANCE;
    }

    /**
     * The method argument is used only as a label in the two log lines; only tag and call decide
     * what is stored. put overwrites any call already stored under the same tag.
     */
    private void addTag(String tag, Call call, String method) {
        Log.d("OkHttpManager", "mehtod : " + method);
        Log.d("BY000", "mehtod : " + method);
        callMap.put(tag, call);
    }

    /**
     * 取消指定tag对应的请求
     */
    public void cancelRequestByTag(String tag) {
        // Removing before cancelling drops the map's reference in every case, including when the
        // call has already finished. A tag that was never stored, or was already removed, leaves
        // the map unchanged and cancels nothing.
        Call call = callMap.remove(tag);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * 获取键盘分类列表
     */
    public void getClassifyList(String staffId, OnKeyboardClassifyListener l) {
        Call call = new KeyboardRequest().doClassifyList(staffId, l);
        // With Object's default toString, such as "com.x.MyListener@1a2b3c", distinct listener
        // objects usually get distinct tags, so each can be cancelled on its own. All
        // null-listener classify requests share the fixed name, so each new one replaces the
        // previous entry.
        String tag = l == null ? "OnKeyboardClassifyListener" : l.toString();
        addTag(tag, call, "getClassifyList");
    }

    /**
     * 获取我的键盘列表
     */
    public void getMyKeyboardList(final String type, String page, OnMyKeyboardListListener l) {
        Call call = new KeyboardRequest().doMyKeyboardList(type, page, l);
        String tag = l == null ? "OnMyKeyboardListListener" : l.toString();
        addTag(tag, call, "getMyKeyboardList");
    }

    /**
     * 获取官方的键盘列表
     */
    public void getOfficalKeyboards(String staffId, int page, OnGetOfficalKeyboardsListener l) {
        Call call = new KeyboardRequest().doGetOfficalKeyboards(staffId, page, l);
        String tag = l == null ? "OnGetOfficalKeyboardsListener" : l.toString();
        addTag(tag, call, "getOfficalKeyboards");
    }

    /**
     * 上传键盘
     */
    public void uplaodKeyboard(int keyboardType, String staffId, String name, String desc, int width, int height, String coverUrl, String auther, String content, String keyboardInfo, String categoryId, String version, boolean isAgree, OnUploadListener l) {
        //categoryId为-1时传给后台为空字符串。
        String category = categoryId.equals("-1") ? "" : categoryId;
        // categoryId must not be null, because the line above calls equals on it before this
        // request is built. For example, "-1" is sent as "" and "5" is sent unchanged.
        Call call = new KeyboardRequest().doUploadKeyboard(keyboardType, staffId, name, desc, width, height, coverUrl, auther, content, keyboardInfo, category, version, isAgree, l);
        String tag2 = l == null ? "OnUploadListener" : l.toString();
        addTag(tag2, call, "uplaodKeyboard");

    }


    /**
     * 获取收藏的键盘
     */

    public void getCollectKeyboards(String staffId, int page, OnCollectKeyboardListListener listener) {
        Call call = new KeyboardRequest().getCollectKeyboards(staffId, page, listener);
        String tag = listener == null ? "OnCollectKeyboardListListener" : listener.toString();
        addTag(tag, call, "getCollectKeyboards");
    }

    /**
     * 查询键盘
     */
    public void getSearchKeyboards(String orderType, String keyboardName, String categoryId, String page, OnSearchKeyboardListener l) {
        Call call = new KeyboardRequest().doSearchKeyboards(orderType, keyboardName, categoryId, page, l);
        String tag = l == null ? "OnSearchKeyboardListener" : l.toString();
        addTag(tag, call, "getSearchKeyboards");
    }

    /**
     * 获取指定键盘信息
     *
     * @param keyboardInfo 键盘信息
     * @param kbType       键盘类型
     * @param l            回调
     */
    public void getKeysInfo(String staffId, KeyboardInfo keyboardInfo, int kbType, String page, OnGetKeysInfoListener l) {
        Call call = new KeyboardRequest().doGetKeysInfo(staffId, keyboardInfo, kbType, page, l);
        String tag = l == null ? "OnGetKeysInfoListener" : l.toString();
        // The logged label differs from this method's name; it only changes the log text, not the
        // tag or the request.
        addTag(tag, call, "doGetKeysInfo");
    }

    /**
     * 收藏或取消收藏键盘
     */

    public void collectKeyboard(String uid, String keyId, String type, OnCollectListener l) {
        Call call = new KeyboardRequest().doCollectKeyboard(uid, keyId, type, l);
        String tag = l == null ? "OnCollectListener" : l.toString();
        addTag(tag, call, "doCollectKeyboard");
    }

    /**
     * 点赞或踩
     */
    public void likeOrStepKeyboard(String uid, String keyboardID, int type, int score, boolean isSupport, OnLikeListener l) {
        Call call = new KeyboardRequest().doLikeOrStepKeyboard(uid, keyboardID, type, score, isSupport, l);
        String tag = l == null ? "OnLikeListener" : l.toString();
        addTag(tag, call, "likeKeyboard");
    }

    /**
     * 记录使用量
     */

    public void recordUse(String uid, String keyboardID, OnRecordUseNumListener l) {
        Call call = new KeyboardRequest().doRecordUse(uid, keyboardID, l);
        String tag = l == null ? "OnRecordUseNumListener" : l.toString();
        addTag(tag, call, "recordUseNum");
    }

    /**
     * 意见反馈
     */

    public void feedBack(String uid, String content, String contact, OnFeedbackListener l) {
        Call call = new KeyboardRequest().doFeedBack(uid, content, contact, l);
        String tag = l == null ? "OnFeedbackListener" : l.toString();
        addTag(tag, call, "feedBack");
    }

    /**
     * 获取键位总数
     */
    public void getKeyboardNum(String staffId, OnGetKeyboardNumListener l) {
        Call call = new KeyboardRequest().doGetKeyboardNum(staffId, l);
        String tag = l == null ? "OnGetKeyboardNumListener" : l.toString();
        addTag(tag, call, "getKeyboardNum");
    }

    /**
     * 通过id获取键盘信息
     */
    public void getKeyboardInfo(String staffId, String keyboardID, OnGetKeyboardInfoListener l) {
        // A null or empty keyboardID returns at once. No request is made, the listener is never
        // called, and no tag is stored, so there is nothing to cancel.
        if (TextUtils.isEmpty(keyboardID)) return;
        // The callee takes the keyboard id first and staffId second, the reverse of this method's
        // parameter order.
        Call call = new KeyboardRequest().doGetKeyboardInfo(keyboardID, staffId, l);
        String tag = l == null ? "OnGetKeyboardInfoListener" : l.toString();
        addTag(tag, call, "getKeyboardInfo");
    }
}
