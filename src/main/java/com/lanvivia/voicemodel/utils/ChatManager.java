/*
 * Manages the chat input bar of a chat room as a process-wide singleton: attach() wires the edit
 * box, send button, list taps and soft-keyboard events, and release() undoes that and drops the
 * instance. A tap on send is checked locally for mute, a one-second throttle and blank text, then
 * sent to the server's validateContent call; ChatSendSubscriber reads the reply and picks a
 * normal, @ or reply send from the state here. Sending through ImGroupManager reports back through
 * callback(), which forwards the message to the registered Callback and clears the mention list.
 * Call setSendMsgType, setAtMsg or setReplyMsg before send so the subscriber sees the right type.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.ChatRoomContract;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.ui.adapter.ChatRoomAdapter;
import com.lanvivia.voicemodel.widget.atEt.AtEditText;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class ChatManager implements ImGroupManager.SendCallBack, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Shared instance, created lazily by INSTANCE() and set back to null by release().
     */
    private static ChatManager manager;

    private ChatRoomContract.View view;
    private View mImView;

    private TextView sendView;

    /**
     * Target of the pending @ or reply message; ChatSendSubscriber reads these directly and checks
     * msgId against msgTimeList.
     */
    String replyUid,replyName,replyTime,contextReply,msgId;

    /**
     * List position to scroll to when the keyboard opens in reply mode (msgType 3), set by
     * setIndexLayout.
     */
    private int index;

    private boolean isRelease = false;
    /**
     * Set by onGlobalLayout when navigation bar visibility changes, and cleared on the next
     * keyboard show.
     */
    private boolean isStateChange = false;
    private boolean isShowNavigation = false;
    /**
     * Blocks onGlobalLayout while true, and makes list taps hide the keyboard.
     */
    private boolean isShowKeyboard=false;
    /**
     * 发送消息类型 1 普通消息,2 @消息,3 回复消息
     */
    int typeReply,msgType = 1;
    boolean isTxtReply;

    AtEditText mEditView;
    private ImGroupManager.Callback callback;
    /**
     * 已撤回消息的标识集合
     */
    List<String> msgTimeList = new ArrayList<>();

    /**
     * Read once when the singleton is built, so later changes to the navigation height are not
     * seen.
     */
    private int navigationHeight = NavigationUtils.getNavigationHeight();

    private String groupId;

    /**
     * Lazy creation with no locking, so it is meant for the main thread; after release() the next
     * call builds a fresh manager with default state.
     */
    public static ChatManager INSTANCE() {
        if (manager == null)
            manager = new ChatManager();
        return manager;
    }

    private ChatManager() {
    }

    /**
     * Returns null once this instance has been released, so callers that chain on the result must
     * check it; otherwise it returns the singleton.
     */
    public ChatManager attach(AtEditText editText, TextView sendView, ChatRoomContract.View view) {
        if (isRelease) {
            return null;
        }
        this.sendView = sendView;
        this.view = view;
        this.mEditView = editText;
        // Losing focus hides the soft keyboard for the window of the view that lost it.
        this.mEditView.setOnFocusChangeListener((v, hasFocus) -> {
            if (mEditView == null || mEditView.getContext() == null) {
                return;
            }
            if (!hasFocus) {
                InputMethodManager im = (InputMethodManager) mEditView.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null) {
                    im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        // Baseline for onGlobalLayout, which compares later navigation bar readings against this
        // value.
        isShowNavigation= NavigationUtils.checkNavigationBarShow();
        initKeyBord();
        return manager;
    }

    private void initKeyBord() {
        // The edit box's parent must be a LinearLayout whose own layout params are
        // LinearLayout.LayoutParams, or the casts in the keyboard listener throw.
        LinearLayout ll=(LinearLayout) mEditView.getParent();

        ((BaseQuickAdapter) view.getImView().getAdapter()).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isShowKeyboard) {
                    try {
                        hideSoft();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if (ChatManager.this.view.isShowEmoticon()){
                    ChatManager.this.view.hideEmoticon();
                }
            }
        });

        sendView.setOnClickListener(v -> {
            // Passes the product code, its parsed number and 71 to OnLayUtils for room types 1 and
            // 2; any exception, including one from parseCode, is swallowed so the send checks
            // still run.
            try {
                if(view.getRoomType()==1){
                    //语音房
                    OnLayUtils.onLayTabProductCodeClick(this.view.getProductCode(), parseCode(this.view.getProductCode()), 71);
                }else if(view.getRoomType()==2){
                    OnLayUtils.onLayTabProductCodeClick("",0, 71);
                }
            }catch (Exception e){}
            if (view.getIsNoTalk()) {
                ToastUtil.show(R.string.voice_chat_room_you_has_muted);
                return;
            }
            // Throttle against the last accepted attempt: with sendTime at 5000 ms, a tap at 5600
            // gives 600 < 1000 and is refused.
            if (System.currentTimeMillis() - sendTime < 1000) {
                ToastUtil.show(R.string.voice_chat_room_send_interval_fast);
                return;
            }
            if (mEditView == null) {
                return;
            }
            // The timestamp is updated before the blank check, so a blank attempt also restarts
            // the one-second window.
            sendTime = System.currentTimeMillis();
            String content = mEditView.getText().toString();
            // Blankness is tested on trimmed text, but the untrimmed content is what gets
            // validated and sent.
            if ("".equals(mEditView.getText().toString().trim())) {
                ToastUtil.show(R.string.voice_chat_room_empty_content);
                mEditView.setText("");
                return;
            }
            // The server checks the text first; ChatSendSubscriber sends only when the reply code
            // is 100.
            HttpRequest.instance().getBaseService(0).validateContent(content, groupId)
                    .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new ChatSendSubscriber(this, content));
        });

        // The edit box's context must be an Activity, or this cast throws.
        SoftKeyBoardListener.setListener((Activity) mEditView.getContext(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (view.isShowEmoticon()){
                    view.hideEmoticon();
                }
                isShowKeyboard=true;
                view.setSoftKeyBoard(isShowKeyboard);
                // suppleHeight only decides whether isStateChange is cleared; the margins are
                // reset to zero either way.
                int suppleHeight = 0;
                if (isStateChange) {
                    suppleHeight = isShowNavigation ? -navigationHeight : navigationHeight;
                }
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
                ll.setLayoutParams(lp);
                //软键盘弹出时滚动消息列表，回复消息时滚动到被回复的位置
                if (msgType != 3) {
                    MoreDataScrollManager.INSTANCE().scrollToLast();
                } else {
                    MoreDataScrollManager.INSTANCE().scrollToPositionWithOffset(index);
                }
                if (suppleHeight != 0) {
                    isStateChange = false;
                }
            }

            @Override
            public void keyBoardHide(int height) {
                // The flag stays true for 200 ms after the keyboard hides, so onGlobalLayout
                // ignores layout passes caused by the keyboard closing before it drops to false.
                isShowKeyboard = true;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
                ll.setLayoutParams(lp);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isShowKeyboard = false;
                        view.setSoftKeyBoard(isShowKeyboard);
                    }
                },200);
            }
        });

        // Registers onGlobalLayout on the message list; release() must remove it again.
        setViewTreeObserver();
    }

    /**
     * 暂未用到
     */
    private class mEditorActionListener implements TextView.OnEditorActionListener, ImGroupManager.SendCallBack {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (v.getId() == R.id.et_enter) {
                try {
                    OnLayUtils.onLayTabProductCodeClick(view.getProductCode(), parseCode(view.getProductCode()), 71);
                }catch (Exception e){}
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (view.getIsNoTalk()) {
                        ToastUtil.show(R.string.voice_chat_room_you_has_muted);
                        return false;
                    }
                    if (System.currentTimeMillis() - sendTime < 1000) {
                        ToastUtil.show(R.string.voice_chat_room_send_interval_fast);
                        return false;
                    }
                    sendTime = System.currentTimeMillis();
                    String content = v.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        return false;
                    }
                    HttpRequest.instance().getBaseService(0).validateContent(content, groupId)
                            .compose(RxUtil.rxSchedulerHelper())
                            .subscribe(new CommonSubscriber<DLApiResponse<Object>>() {
                                @Override
                                public void onNext(DLApiResponse<Object> tDLApiResponse) {
                                    if (tDLApiResponse.getCode() != 100) {
                                        ToastUtil.show(R.string.voice_chat_room_invalid_content);
                                    }
                                }
                            });
                    v.setText("");
                }
            }
            return true;
        }

        /**
         * 消息发送回调
         */
        @Override
        public void callback(Message message) {
            callChatRoom(message);
            mEditView.cancelList();
        }

        @Override
        public void reJoin(Message message) {
            mEditView.cancelList();
        }
    }

    private long sendTime;

    /**
     * Clears the static ChatRoomAdapter.isTextReply flag as well, so the adapter leaves reply mode
     * after every send.
     */
    @Override
    public void callback(Message message) {
        //消息发送回调
        callChatRoom(message);
        mEditView.cancelList();
        ChatRoomAdapter.isTextReply=false;
    }

    @Override
    public void reJoin(Message message) {
        mEditView.cancelList();
    }

    public void setSendMsgType(int type){
        msgType=type;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setIndexLayout(int i){
        index=i;
    }

    public void setAtMsg(String id, String name, String uid){
        replyName=name;
        replyUid=uid;
        msgId=id;
    }

    public void setReplyMsg(int type, String id, String name, String uid, String time, String content, boolean isTxt){
        typeReply =type;
        replyName=name;
        replyUid=uid;
        replyTime=time;
        contextReply=content;
        msgId=id;
        isTxtReply = isTxt;
    }

    public void setMsgTimeList(String time) {
        msgTimeList.add(time);
    }

    /**
     * Puts the input back into normal mode and empties the text; replyUid and isTxtReply are kept
     * until the next setAtMsg or setReplyMsg overwrites them.
     */
    final void cancel(){
        msgType = 1;
        typeReply =1;
        replyName=null;
        replyTime=null;
        contextReply=null;
        msgId= "";
        mEditView.setText("");
    }

    /**
     * Parses everything after the seventh character, e.g. "abcdefg42" gives 42; text that is not a
     * number gives 0, while a code shorter than seven characters throws
     * StringIndexOutOfBoundsException, which is not caught here.
     */
    public static int parseCode(String code) {
        int productCode = 0;
        try {
            productCode = Integer.parseInt(code
                    .substring(7));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return productCode;
    }

    public void hideSoft() {
        if (mEditView != null) {
            InputMethodManager im = (InputMethodManager) mEditView.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(mEditView.getWindowToken(),0);
        }
    }

    private void setViewTreeObserver(){
        mImView = view.getImView();
        mImView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Records a navigation bar visibility change only while the keyboard is hidden and no earlier
     * change is pending.
     */
    @Override
    public void onGlobalLayout() {
        if(isStateChange ||isShowKeyboard){
            return;
        }
        boolean isShowing = NavigationUtils.checkNavigationBarShow();
        if (isShowing == isShowNavigation){
            return;
        }
        isStateChange = true;
        isShowNavigation  = isShowing;
    }

    public void setCallback(ImGroupManager.Callback callback) {
        this.callback = callback;
    }

    /**
     * 回调
     */
    private void callChatRoom(Message msg) {
        if (callback != null) {
            callback.onReceived(msg, 0, false,false);
        }
    }

    /**
     * Marks this instance released so a later attach() on it returns null, and unhooks the layout
     * listener and edit box so they no longer refer to this manager.
     */
    public void release() {
        isRelease = true;
        msgTimeList.clear();
        if (mImView != null) {
            mImView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            mImView = null;
        }
        if (mEditView != null) {
            SystemUtil.hideSoft(mEditView.getContext(), mEditView);
            mEditView.setOnEditorActionListener(null);
            mEditView = null;
        }
        // The next INSTANCE() call creates a new manager, while holders of the old reference keep
        // the released one.
        if (manager != null) {
            manager = null;
        }
        if (callback != null) {
            callback = null;
        }
    }

    private void reJoinGroup(Message message) {
    }

}
