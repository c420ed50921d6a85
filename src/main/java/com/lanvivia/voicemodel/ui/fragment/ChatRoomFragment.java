/*
 * Runs the message screen of a group chat room: the message list, the text and image input bar,
 * the emoticon panel, reply and @ mentions, recalls, and paging through older history. For room
 * type 0, initViewAndData starts initChat, which joins the group through the presenter.
 * joinGroupSuccess then attaches the ChatManager, EmoticonUtils, MoreDataScrollManager and
 * ImGroupManager singletons and connects. Incoming IM messages arrive through onReceived,
 * onReceive and refreshHistoryResult. Each one is decoded from CustomMessage JSON into a
 * ChatRoomModel, adjusted for sender and mute state, and added to the adapter. The static isResume
 * flag makes onResume re-attach the singletons, and onDestroyView detaches all of them again.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltetra.matisse.Matisse;
import com.beltetra.matisse.MimeType;
import com.beltetra.matisse.internal.model.Image;
import com.beltetra.matisse.listener.ResultCallback;
import com.lornelia.dlbaselib.util.DlPermissionUtil;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.IChatRoomView;
import com.lanvivia.voicemodel.callback.OnReceive;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.AdminModel;
import com.lanvivia.voicemodel.model.ChatRoomCodeModel;
import com.lanvivia.voicemodel.model.ChatRoomExtraModel;
import com.lanvivia.voicemodel.model.ChatRoomModel;
import com.lanvivia.voicemodel.model.ForbiddenModel;
import com.lanvivia.voicemodel.model.GangUpCardModel;
import com.lanvivia.voicemodel.model.GroupNoticeModel;
import com.lanvivia.voicemodel.model.UserCardModel;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.presenter.ChatRoomPresenter;
import com.lanvivia.voicemodel.proxy.RecommendLiveProxy;
import com.lanvivia.voicemodel.ui.activity.ChatRoomActivity;
import com.lanvivia.voicemodel.ui.activity.GroupManageActivity;
import com.lanvivia.voicemodel.ui.activity.card.GangUpCardActivity;
import com.lanvivia.voicemodel.ui.adapter.ChatRoomAdapter;
import com.lanvivia.voicemodel.utils.ChatManager;
import com.lanvivia.voicemodel.utils.CodeUtils;
import com.lanvivia.voicemodel.utils.EmoticonUtils;
import com.lanvivia.voicemodel.utils.ImGroupManager;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.MoreDataScrollManager;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.VoiceSmartRefreshLayout;
import com.lanvivia.voicemodel.widget.WithdrawDialog;
import com.lanvivia.voicemodel.widget.atEt.AtEditText;
import com.lanvivia.voicemodel.widget.dialog.UserCardDialog;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RecallNotificationMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 消息列表
 */
public class ChatRoomFragment extends BaseChatRoomFragment implements OnReceive.ChatReceive, ImGroupManager.SendCallBack, TextWatcher {
    /**
     * Bundle keys written by instance() and read back in onCreate; the trigger and title entries
     * use the literal keys "trigger" and "title" instead.
     */
    private static final String CHAT_PRODUCT_CODE = "chat_product_code";
    private static final String CHAT_ROOM_TYPE = "chat_room_type";
    private static final String CHAT_GROUP_CODE = "chat_group_code";
    private static final String TAG = ChatRoomFragment.class.getSimpleName();
    @BindView(R.id.rv_chat)
    RecyclerView mChatView;
    @BindView(R.id.refresh_layout)
    VoiceSmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_fun)
    LinearLayout llFunLayout;
    @BindView(R.id.tv_reply)
    TextView mTvReply;
    @BindView(R.id.ll_emoticon)
    LinearLayout llEmoticon;
    @BindView(R.id.iv_enter_emotion)
    ImageView ivEnterEmotion;
    @BindView(R.id.vp_emotion)
    ViewPager vpEmotion;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.iv_manager)
    ImageView ivManager;
    @BindView(R.id.et_chat)
    AtEditText mEnterEdit;
    @BindView(R.id.iv_et_emoticon)
    ImageView mIvEnter;
    @BindView(R.id.tv_send)
    TextView sendView;
    @BindView(R.id.ll_enter)
    LinearLayout ll_enter;
    @BindView(R.id.ll_at)
    LinearLayout ll_at;

    /**
     * Last result of getGameSign, read by getUserGameSign; it stays null until a non-null result
     * arrives.
     */
    private UserInfoModel mUserInfoModel;
    private IChatRoomView mChatRoomView;
    protected ChatRoomAdapter mAdapter;
    /**
     * Set by onAtListener to the adapter index of the newest message that mentions the current
     * user; clicking ll_at scrolls to it.
     */
    private int atPosition;//@入口列表位置
    private LinearLayoutManager layoutManager;
    /**
     * List handed to the adapter in initViewAndData; onReceive, changeGameId and handlerRecall
     * edit it directly.
     */
    protected List<ChatRoomModel> mDatas;
    /**
     * Group notice model built in getNoticeResult and shown either there or at the end of
     * onReceive, depending on isFirstJoin.
     */
    protected ChatRoomModel noticeMessage;
    /**
     * Conversation type from the arguments; only type 0 joins the group, loads admin and mute
     * state and shows the notice.
     */
    private int mRoomType;
    private UserCardDialog ucDialog = null;
    /**
     * Wall-clock millis when the view was set up; onDestroyView reports the session from this time
     * to the moment of teardown.
     */
    private Long starMinute;

    private WithdrawDialog wdDialog;
    private String mTrigger;
    private String mTitle;

    private String groupNotice;
    /**
     * Static, so it is shared by every instance; starSingle and the 211/469 activity result set
     * it, and onResume consumes it to re-attach the IM singletons.
     */
    public static boolean isResume;
    /**
     * Sent time of the oldest loaded message, or -1 when none has a Message; refreshHistoryResult
     * reuses it when switching from local to remote history.
     */
    private long mAnchor;
    /**
     * False while history pages come from the local store; set once a local page comes back empty,
     * after which remote history is used.
     */
    private boolean mLocalComplete = false;
    /**
     * Bound to the looper of the thread that creates the fragment; used only to delay layoutRun.
     */
    Handler handler = new Handler();

    /**
     * Posted 500 ms after a reply target is chosen so the adapter can lay out again; onDestroyView
     * removes it so it cannot run after the view is gone.
     */
    Runnable layoutRun = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null) {
                mAdapter.setStarLayout();
            }
        }
    };

    /**
     * Prefixes the numeric room code with "PRODUCT", e.g. roomCode 12 is stored as "PRODUCT12";
     * initChat strips the prefix back to 12.
     */
    public static ChatRoomFragment instance(int roomCode, String groupCode, int roomType, String mTrigger, String mTitle) {
        ChatRoomFragment fragment = new ChatRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CHAT_PRODUCT_CODE, "PRODUCT" + roomCode);
        bundle.putString(CHAT_GROUP_CODE, groupCode);
        bundle.putInt(CHAT_ROOM_TYPE, roomType);
        bundle.putString("trigger", mTrigger);
        bundle.putString("title", mTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_chat_room;
    }

    /**
     * Fills the inherited mProductCode and targetId; trigger defaults to "33" and title to an
     * empty string when absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bd = getArguments();
        if (bd != null) {
            mProductCode = bd.getString(CHAT_PRODUCT_CODE);
            targetId = bd.getString(CHAT_GROUP_CODE);
            mRoomType = bd.getInt(CHAT_ROOM_TYPE, 0);
            mTrigger = bd.getString("trigger", "33");
            mTitle = bd.getString("title", "");
        }
    }

    /**
     * The adapter and layout manager must exist before initChat, because join callbacks add data.
     * The stored tranY is applied so that the list and the bottom bar start at the current
     * keyboard offset. The open is reported as event 1, and the start time is recorded for the
     * duration report.
     */
    @Override
    protected void initViewAndData() {
        mDatas = new ArrayList<>();
        mAdapter = new ChatRoomAdapter(mDatas, this);
        layoutManager = new LinearLayoutManager(getContext());
        mChatView.setLayoutManager(layoutManager);
        mAdapter.bindToRecyclerView(mChatView);
        mEnterEdit.addTextChangedListener(this);
        initChat();
        mChatView.setTranslationY(-tranY);
        llFunLayout.setTranslationY(-tranY);
        initRefresh();
        // The mention banner hides itself, scrolls to the mentioned message and reports event 18.
        ll_at.setOnClickListener(v -> {
            ll_at.setVisibility(View.GONE);
            setToPosition(atPosition);
            OnLayUtils.onLayChatCodeClick(getProductCode(), CodeUtils.parseCode(getProductCode()), 18, isAdmin, "3", mTrigger, mTitle);
        });
        starMinute = System.currentTimeMillis();
        OnLayUtils.onLayChatCodeClick(getProductCode(), CodeUtils.parseCode(getProductCode()), 1, isAdmin, "3", mTrigger, mTitle);
    }

    /**
     * Load-more is disabled, so paging only happens by pulling down for older messages; each pull
     * reports event 8, and tapping the layout closes the emoticon panel.
     */
    private void initRefresh() {
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getHistory();
                OnLayUtils.onLayChatCodeClick(getProductCode(), CodeUtils.parseCode(getProductCode()), 8, isAdmin, "3", mTrigger, mTitle);
            }
        });
        mRefreshLayout.setOnClickListener(v -> hideEmoticon());
    }

    /**
     * 以列表中第一条带消息的发送时间为锚点，加载更早的历史消息
     */
    private void getHistory() {
        if (mAdapter != null) {
            List<ChatRoomModel> items = mAdapter.getData();
            // Reset before each request so an empty list, or one holding only items without a
            // Message such as the notice, asks with anchor -1.
            mAnchor = -1;
            if (!ListUtil.isEmpty(items)) {
                // History is inserted at index 0 and live messages are appended, so the first item
                // carrying a Message is the oldest one loaded.
                for (ChatRoomModel it : items) {
                    Message item = it.getMessage();
                    if (item == null) {
                        continue;
                    }
                    mAnchor = item.getSentTime();
                    break;
                }
            }
            // Local history is paged first; refreshHistoryResult flips mLocalComplete when a local
            // page is empty, and later pulls then go to the remote store.
            if (!mLocalComplete) {
                ImGroupManager.INSTANCE().getHistoryMessage(mAnchor);
            } else {
                ImGroupManager.INSTANCE().getRemoteHistory(mAnchor);
            }
        }
    }

    /**
     * Only room type 0 joins: the progress view is shown and joinGroup waits until
     * App.initUserInfo finishes, then joinGroupSuccess continues setup. reJoin and setInitChat
     * also call this, so it can run more than once.
     */
    private void initChat() {
        if (mRoomType == 0) {
            showProgress();
            App.initUserInfo(() -> ((ChatRoomPresenter) mPresenter).joinGroup(targetId));
            RecommendLiveProxy.startLiveTask(ParseUtil.toInt(mProductCode.replace("PRODUCT", "")), mContext, (ViewGroup) mView);
        }
    }

    /**
     * mChatRoomView stays null when the host does not implement IChatRoomView; onManager and
     * setAdmin check for that.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof IChatRoomView) {
            mChatRoomView = (IChatRoomView) activity;
        }
    }

    /**
     * The recall callback is re-registered and the game signature refreshed on every resume. The
     * singletons are re-attached only when isResume is armed; this repeats joinGroupSuccess
     * without connect and without the admin and mute queries. Both flags are cleared so this runs
     * once per arming.
     */
    @Override
    public void onResume() {
        super.onResume();
        onChangItem();
        mPresenter.getGameSign();
        if (isResume) {
            isResume = false;
            App.isResume = false;
            /*初始化*/
            ChatManager.INSTANCE().attach(mEnterEdit, sendView, this).setCallback(this);
            EmoticonUtils.INSTANCE().attach(ivEnterEmotion, vpEmotion, llSelect, this).performDownload();
            MoreDataScrollManager.INSTANCE().attach(mChatView);
            ImGroupManager.INSTANCE().attach(this).setConversationType(mRoomType);
            ImGroupManager.INSTANCE().addCallback(this).setTargetId(targetId).setActCallBack(this);
        }
    }

    /**
     * Returns false when the panel view is not bound.
     */
    @Override
    public boolean isShowEmoticon() {
        return llEmoticon != null && llEmoticon.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Cancels the pending layout pass and detaches every singleton and callback so none of them
     * keep this fragment's views. It then reports the session duration and the start and end
     * times.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(layoutRun);
        LogUtil.d1("voicechat", "退出聊天室");
        mChatRoomView = null;
        ChatManager.INSTANCE().release();
        EmoticonUtils.INSTANCE().release();
        ImGroupManager.INSTANCE().removeCallback(this);
        ImGroupManager.INSTANCE().removeAttach();
        MoreDataScrollManager.INSTANCE().removeAttach();
        ImGroupManager.INSTANCE().removeActCallBack();
        ImGroupManager.INSTANCE().removeReCallBack();
        Long endTime = System.currentTimeMillis();
        OnLayUtils.onLayChatCodeClick(TimeUtils.contDuration(starMinute, endTime), TimeUtils.getDateToString(starMinute), TimeUtils.getDateToString(endTime), getProductCode(), isAdmin, mTitle);
    }

    /**
     * Muted users get a toast instead of the picker; storage permission must be granted before
     * goSelectPicture runs.
     */
    @OnClick(R.id.iv_et_emoticon)
    public void onImg() {
        if (isNoTalk) {
            ToastUtil.show(R.string.voice_chat_room_you_has_muted);
            return;
        }
        DlPermissionUtil.permissionRequest(mActivity, granted -> {
            if (granted) {
                goSelectPicture();
            } else {
                ToastUtil.show(getActivity().getString(R.string.permission_storage_request));
            }
        }, DlPermissionUtil.PermissionType.PERMISSION_STORAGE_TYPE);
    }

    /**
     * Picks one image without crop or camera, shows progress and uploads its original path; the
     * presenter answers through uploadResult, which sends the image message.
     */
    public void goSelectPicture() {
        /*1.本地图片多选单选 2.剪切 3.拍照,拍照和图库只能二选一*/
        Matisse.from(mActivity)
                .choose(MimeType.ofImage())
                .maxSelectable(1)
                .countable(false)
                .needCrop(false)
                .capture(false)
                .forResult(new ResultCallback() {
                    @Override
                    public void onResult(List<Image> result) {
                        String imgPath = result.get(0).getOriginalPath();
                        showProgress();
                        ((ChatRoomPresenter) mPresenter).uploadImg(imgPath);
                    }
                });
    }

    /**
     * Opens group management with request code 211. The title comes from the host, or from a fixed
     * string resource when no IChatRoomView host is attached. The result is handled in
     * onActivityResult.
     */
    @OnClick(R.id.iv_manager)
    public void onManager() {
        Intent intent = new Intent(mContext, GroupManageActivity.class);
        intent.putExtra("isAdmin", isAdmin);
        intent.putExtra("groupId", targetId);
        String title = "";
        if (mChatRoomView == null) {
            title = getString(R.string.chat_room_offical_name);
        } else {
            title = mChatRoomView.getGroupTitle();
        }
        intent.putExtra("title", title);
        intent.putExtra("notice", groupNotice);
        intent.putExtra("groupType", 1);
        intent.putExtra("trigger", mTrigger);
        startActivityForResult(intent, 211);
    }

    /**
     * Stores the offset in tranY so initViewAndData can apply it if the views are not bound yet;
     * negating it moves the list and bar up by that many pixels.
     */
    public void setBottomLayoutTranY(float translationY) {
        tranY = translationY;
        if (llFunLayout != null) {
            llFunLayout.setTranslationY(-translationY);
        }
        if (mChatView != null) {
            mChatView.setTranslationY(-translationY);
        }
        MoreDataScrollManager.INSTANCE().setBottomLayoutTranY(-translationY);
    }

    /**
     * For 211/122 the host ChatRoomActivity is finished. For 211/469 reattachment is armed only if
     * App.isResume is set. For 328/329 the gang-up card list is reloaded for mUid, the user whose
     * card was last opened, when the result carries isUpdate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 211 && resultCode == 122) {
            if (mContext instanceof ChatRoomActivity) {
                ((ChatRoomActivity) mContext).finish();
            }
        } else if (requestCode == 211 && resultCode == 469) {
            if (App.isResume) {
                isResume = true;
            }
        } else if (requestCode == 328 && resultCode == 329) {
            if (data.getBooleanExtra("isUpdate", false)) {
                int uidInt = Integer.parseInt(mUid);
                mPresenter.getCardList(uidInt);
            }
        }
    }

    /**
     * Card lists are only passed on while a user card dialog exists.
     */
    @Override
    public void getGangUpCard(List<GangUpCardModel> model) {
        if (ucDialog != null) {
            ucDialog.getCardList(model);
        }
    }

    /**
     * Second half of the join started in initChat: attaches the input, emoticon and IM singletons,
     * loads admin and mute state for type 0, and only then connects, so callbacks are registered
     * before messages arrive.
     */
    @Override
    public void joinGroupSuccess() {
        isResume = false;
        /*初始化*/
        ChatManager.INSTANCE().attach(mEnterEdit, sendView, this).setCallback(this);
        EmoticonUtils.INSTANCE().attach(ivEnterEmotion, vpEmotion, llSelect, this).performDownload();
        if (mRoomType == 0) {
            mPresenter.initAdim();
            mPresenter.getNoTalkList(targetId);
        }
        ImGroupManager.INSTANCE().attach(this).setConversationType(mRoomType);
        ImGroupManager.INSTANCE().addCallback(this).setTargetId(targetId).setActCallBack(this);
        ImGroupManager.INSTANCE().connect();
    }

    /**
     * Handles one live or just-sent message. Unread status is cleared first. Only CustomMessage
     * content of IM_GROUP_TAG for the current group is shown, and only when its sent status is
     * SENT.
     */
    @Override
    public void onReceived(Message message, int sentStatus, boolean isHistory, boolean isResend) {
        if (message == null) {
            return;
        }
        // 清除消息未读状态
        ImGroupManager.INSTANCE().clearMessagesUnreadStatus(1);
        MessageContent content = message.getContent();
        String targetId = message.getTargetId();
        // The local targetId shadows the field; this compares the message's group with this room's
        // group.
        boolean isCurrentGroup = targetId.equals(this.targetId);
        if (isCurrentGroup && content instanceof CustomMessage) {
            CustomMessage custom = (CustomMessage) content;
            if (custom.getType() == ChatRoomModel.IM_GROUP_TAG) {
                String json;
                if (custom.getObj() != null) {
                    json = custom.getObj();
                } else {
                    return;
                }
                ChatRoomModel chatRoomModel = JsonUtil.fromJson(json, ChatRoomModel.class);
                if (chatRoomModel != null) {
                    chatRoomModel.setMessage(message);
                    // obj2 carries extra JSON whose head-wear value overrides the one from the
                    // main JSON when it parses.
                    String obj = custom.getObj2();
                    if (!TextUtils.isEmpty(obj)) {
                        ChatRoomExtraModel parseObject = JsonUtil.fromJson(obj, ChatRoomExtraModel.class);
                        if (parseObject != null) {
                            chatRoomModel.setHeadWear(parseObject.getHeadWear());
                        }
                    }
                    // Own messages of the listed types are moved to the next item type, e.g. 4097
                    // becomes 4098, and the list scrolls to the bottom.
                    if (isMineIm(chatRoomModel)) {
                        chatRoomModel.setType(chatRoomModel.getItemType() + 1);
                        MoreDataScrollManager.INSTANCE().scrollToLast();
                    }
                    // 4104 is a mute notice: it updates isNoTalk, and a notice with time 0 is not
                    // shown.
                    if (chatRoomModel.getItemType() == 4104) {
                        muteMySelft(chatRoomModel);
                        if (chatRoomModel.getNoTalkTime() == 0) {
                            return;
                        }
                    }
                    if (message.getSentStatus() == Message.SentStatus.SENT) {
                        // Syncs head wear onto this user's older messages before adding, so the
                        // new message is not part of that pass.
                        handlerUserHeadWear(chatRoomModel);
                        mAdapter.addData(chatRoomModel);
                        // With a user map, its keys are compared to the current uid and the first
                        // match shows the banner at the index just added; without a map, the reply
                        // uid is compared instead.
                        if (chatRoomModel.isAtType()) {
                            if (chatRoomModel.getUserList() != null) {
                                Iterator<String> iterator = chatRoomModel.getUserList().keySet().iterator();
                                while (iterator.hasNext()) {
                                    if (App.getUserBean().getUid().equals(iterator.next())) {
                                        onAtListener(mAdapter.getData().size() - 1);
                                        return;
                                    }
                                }
                            } else {
                                if (chatRoomModel.isAtType() && App.getUserBean().getUid().equals(chatRoomModel.getReplyUid())) {
                                    onAtListener(mAdapter.getData().size() - 1);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps one head wear per user across the visible list, walking from newest to oldest. An
     * empty incoming value clears it from every earlier message of that user that had one and
     * redraws at 40 dp. A non-empty value is copied only onto that user's messages that had none;
     * messages that already have a value keep it.
     */
    public void handlerUserHeadWear(ChatRoomModel msg) {
        if (TextUtils.isEmpty(msg.getHeadWear())) {
            List<ChatRoomModel> data = mAdapter.getData();
            //倒序遍历
            for (int i = data.size() - 1; i >= 0; i--) {
                ChatRoomModel model = data.get(i);
                if (model != null && TextUtils.equals(model.getUid(), msg.getUid())) {
                    if (TextUtils.isEmpty(model.getHeadWear())) {
                        continue;
                    }
                    model.setHeadWear("");
                    View view = mAdapter.getViewByPosition(i, R.id.svg_wear);
                    Utils.isCheckImgType(mContext, "", (FixSvgaImageView) view, ScreenUtil.dp2px(40));
                }
            }
        } else {
            List<ChatRoomModel> data = mAdapter.getData();
            for (int i = data.size() - 1; i >= 0; i--) {
                ChatRoomModel model = data.get(i);
                if (model != null && TextUtils.equals(model.getUid(), msg.getUid())) {
                    if (!TextUtils.isEmpty(model.getHeadWear())) {
                        continue;
                    }
                    View view = mAdapter.getViewByPosition(i, R.id.svg_wear);
                    model.setHeadWear(msg.getHeadWear());
                    Utils.isCheckImgType(mContext, msg.getHeadWear(), (FixSvgaImageView) view, ScreenUtil.dp2px(40));
                }
            }
        }
    }


    /**
     * True only for the current user's messages of the five listed types. None of the bumped types
     * (4098, 4100, 4102, 4113, 4115) is in the list, so a model that was already bumped returns
     * false and is not bumped twice.
     */
    public boolean isMineIm(ChatRoomModel message) {
        Logger.d("---->isMineIm()" + JsonUtil.toJson(message) + "__");
        return message.getUid() != null && message.getUid().equals(App.getUserBean().getUid())
                && (message.getItemType() == 4101 || message.getItemType() == 4097
                || message.getItemType() == 4099 || message.getItemType() == 4112
                || message.getItemType() == 4114);
    }

    /**
     * Replaces the list with a full batch. An empty or null batch leaves the list as it is. Unlike
     * onReceived, there is no group or @ check, head wear is read only for SENT messages, and the
     * list scrolls to the bottom after each add.
     */
    @Override
    public void onReceive(List<Message> messages) {
        if (!ListUtil.isEmpty(messages)) {
            mDatas.clear();
            for (Message message : messages) {
                MessageContent messageContent = message.getContent();
                if (messageContent instanceof CustomMessage) {
                    CustomMessage custom = (CustomMessage) messageContent;
                    if (custom.getType() == ChatRoomModel.IM_GROUP_TAG) {
                        String json = custom.getObj();
                        ChatRoomModel chatRoomModel = JsonUtil.fromJson(json, ChatRoomModel.class);
                        if (chatRoomModel == null) {
                            continue;
                        }
                        if (isMineIm(chatRoomModel)) {
                            chatRoomModel.setType(chatRoomModel.getItemType() + 1);
                        }
                        if (chatRoomModel.getItemType() == 4104) {
                            muteMySelft(chatRoomModel);
                            if (chatRoomModel.getNoTalkTime() == 0) {
                                continue;
                            }
                        }
                        if (message.getSentStatus() == Message.SentStatus.SENT) {
                            String obj = custom.getObj2();
                            if (!TextUtils.isEmpty(obj)) {
                                ChatRoomExtraModel jsonObject = JsonUtil.fromJson(obj, ChatRoomExtraModel.class);
                                if (jsonObject != null) {
                                    chatRoomModel.setHeadWear(jsonObject.getHeadWear());
                                }
                            }
                            chatRoomModel.setMessage(message);
                            mAdapter.addData(chatRoomModel);
                            MoreDataScrollManager.INSTANCE().scrollToLast();
                        }
                    }
                }
            }
        }
        // isFirstJoin is shared with getNoticeResult: whichever of the two runs first only clears
        // the flag, and the later one appends the notice. This puts the notice after the loaded
        // messages.
        if (mRoomType == 0) {
            if (!isFirstJoin) {
                showNotice(noticeMessage);
            } else {
                isFirstJoin = false;
            }
        }
    }

    /**
     * noTalkTime is in minutes and is compared as seconds; e.g. 10 gives 600, so a notice about
     * this user whose TimeUtils value for now against its time is 120 sets isNoTalk true. An
     * expired notice about this user leaves isNoTalk unchanged. A zero-time notice about anyone
     * else sets it false.
     */
    private void muteMySelft(ChatRoomModel chatRoomModel) {
        if (chatRoomModel == null) return;
        Logger.d("---->禁言消息" + TimeUtils.getTimeToTime2ForSecond(System.currentTimeMillis(), chatRoomModel.getTime()) + "__" + chatRoomModel.getNoTalkTime() * 60);
        if (chatRoomModel.getUid().equals(App.getUserBean().getUid())
                && TimeUtils.getTimeToTime2ForSecond(System.currentTimeMillis(), chatRoomModel.getTime()) < chatRoomModel.getNoTalkTime() * 60) {
            if (chatRoomModel.getNoTalkTime() > 0) {
                isNoTalk = true;
            } else {
                isNoTalk = false;
            }
        } else {
            if (chatRoomModel.getNoTalkTime() == 0) {
                isNoTalk = false;
            }
        }
    }

    /**
     * An empty URL sends nothing; otherwise the image message is sent with this fragment as send
     * callback.
     */
    @Override
    public void uploadResult(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        ImGroupManager.INSTANCE().sendImgGroupIm(imgUrl, this);
    }

    /**
     * The manage icon is hidden for either value. The flag goes to the adapter, and the host gets
     * adminOption only for admins.
     */
    @Override
    public void setAdmin(AdminModel admin) {
        isAdmin = admin.isManager;
        if (!isAdmin) {
            ivManager.setVisibility(View.GONE);
        } else {
            ivManager.setVisibility(View.GONE);
        }
        mAdapter.setAdmin(isAdmin);
        if (mChatRoomView != null && isAdmin) {
            mChatRoomView.adminOption();
        }
    }

    /**
     * After the server confirms a mute, a mute notice is sent to the group; it comes back through
     * onReceived as type 4104.
     */
    @Override
    public void setNoTalkResult(String uid, String name, int no_talk_time) {
        Logger.d("---->禁言成功");
        ImGroupManager.INSTANCE().sendNoTalkGroupIm(uid, name, no_talk_time, this);
    }

    /**
     * isNoTalk becomes true exactly when the current uid appears in the forbidden list; an empty
     * or null list clears it.
     */
    @Override
    public void setForbiddenList(ArrayList<ForbiddenModel> model) {
        if (ListUtil.isEmpty(model)) {
            isNoTalk = false;
        } else {
            boolean isContains = false;
            for (ForbiddenModel forbiddenModel : model) {
                if (forbiddenModel.getUser().getUserId().equals(App.getUserBean().getUid())) {
                    isContains = true;
                }
            }
            if (isContains) {
                isNoTalk = true;
            } else {
                isNoTalk = false;
            }
        }
    }

    /**
     * Own sent messages come back here and are shown through the same path as received ones.
     */
    @Override
    public void callback(Message message) {
        onReceived(message, 0, false, false);
    }

    /**
     * Runs initChat again, which only joins for room type 0.
     */
    @Override
    public void reJoin(Message message) {
        initChat();
    }

    /**
     * Starts the user card flow: prepareUserCardInfo, then the presenter, then showUserCardDialog.
     */
    @Override
    public void clickUserIcon(ChatRoomModel item, Drawable avator) {
        prepareUserCardInfo(item.getUid());
    }

    /**
     * Inserts the mention into the input and switches ChatManager to send type 2 with the
     * mentioned user.
     */
    @Override
    public void clickATInfo(String uid, String fontName, String nickname) {
        mEnterEdit.handleResult(fontName, nickname + " ");
        ChatManager.INSTANCE().setSendMsgType(2);
        ChatManager.INSTANCE().setAtMsg(uid, nickname, fontName);
    }

    /**
     * Clearing the text first fires onTextChanged, which resets the send type to 1 and hides the
     * preview. The mention is then inserted and the type set to 3, so the reply mode survives.
     * Type 1 previews the text; other types show an image label.
     */
    @Override
    public void setReplyMsg(int type, String replyUid, String nickname, String fontName, String imgUrl, String customerMsg, int index, boolean isReplyGame) {
        mEnterEdit.setText("");
        mEnterEdit.handleResult(fontName, nickname + " ");
        ChatManager.INSTANCE().setSendMsgType(3);
        ChatManager.INSTANCE().setIndexLayout(index);
        showSoftKeyboard();
        if (type == 1) {
            mTvReply.setText(nickname + ":" + customerMsg);
        } else {
            mTvReply.setText(nickname + ": #图片");
        }
        mTvReply.setVisibility(View.VISIBLE);
        ChatManager.INSTANCE().setReplyMsg(type, replyUid, nickname, fontName, imgUrl, customerMsg, isReplyGame);
        handler.postDelayed(layoutRun, 500);
    }

    /**
     * Puts a recalled message's text back into the input with the cursor at the end.
     */
    @Override
    public void withdrawMsg(String context) {
        mEnterEdit.setText(context);
        mEnterEdit.setSelection(mEnterEdit.getText().length());
    }

    @Override
    public RecyclerView getImView() {
        return mChatView;
    }

    @Override
    public View getRootView() {
        // Root of the whole window, not only this fragment's view.
        return getActivity().getWindow().getDecorView().getRootView();
    }

    /**
     * A null notice changes nothing; otherwise the proclamation is kept for onManager and wrapped
     * as a type 4103 model.
     */
    @Override
    public void getNoticeResult(GroupNoticeModel notice) {
        if (notice != null) {
            groupNotice = notice.proclamation;
            noticeMessage = new ChatRoomModel(groupNotice, TimeUtils.getNowTime(), targetId, 4103);
        } else {
            return;
        }
        if (!isFirstJoin) {
            showNotice(noticeMessage);
        } else {
            isFirstJoin = false;
        }
    }

    /**
     * Appends at the end of the list, after whatever is loaded.
     */
    private void showNotice(ChatRoomModel msg) {
        if (mAdapter != null) {
            mAdapter.addData(msg);
        }
    }

    @Override
    public String getProductCode() {
        return mProductCode;
    }

    /**
     * Empties the shared list and hands it to the adapter as new data.
     */
    public void changeGameId(String id) {
        if (mDatas != null) {
            mDatas.clear();
            mAdapter.setNewData(mDatas);
        }
    }

    /**
     * An empty input shows the image button instead of send and resets the send type to 1. It also
     * hides the reply preview, so clearing the text cancels reply and @ modes.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            sendView.setVisibility(View.GONE);
            mIvEnter.setVisibility(View.VISIBLE);
            ChatManager.INSTANCE().setSendMsgType(1);
            if (mTvReply.getVisibility() == View.VISIBLE) {
                mTvReply.setVisibility(View.GONE);
            }
        } else {
            sendView.setVisibility(View.VISIBLE);
            mIvEnter.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Scrolls to the bottom so the newest message stays visible above the panel.
     */
    @Override
    public void showEmoticon() {
        if (llEmoticon == null) {
            return;
        }
        llEmoticon.setVisibility(View.VISIBLE);
        MoreDataScrollManager.INSTANCE().scrollToLast();
    }

    @Override
    public void hideEmoticon() {
        if (llEmoticon == null) {
            return;
        }
        llEmoticon.setVisibility(View.GONE);
    }

    /**
     * Decodes a page of older messages like onReceive but without the SENT filter or head wear,
     * and inserts it at index 0 with the history flag set. An empty page first switches to remote
     * history using the same mAnchor; a second empty page disables refresh. The layout is reset in
     * every case.
     */
    @Override
    public void refreshHistoryResult(List<Message> messages) {
        if (mRefreshLayout == null) {
            return;
        }
        if (!ListUtil.isEmpty(messages)) {
            List<ChatRoomModel> modelList = new ArrayList<>();
            for (Message message : messages) {
                MessageContent messageContent = message.getContent();
                if (messageContent instanceof CustomMessage) {
                    CustomMessage custom = (CustomMessage) messageContent;
                    if (custom.getType() == ChatRoomModel.IM_GROUP_TAG) {
                        String json = custom.getObj();
                        ChatRoomModel chatRoomModel = JsonUtil.fromJson(json, ChatRoomModel.class);
                        if (chatRoomModel == null) {
                            continue;
                        }
                        if (isMineIm(chatRoomModel)) {
                            chatRoomModel.setType(chatRoomModel.getItemType() + 1);
                        }
                        if (chatRoomModel.getItemType() == 4104) {
                            muteMySelft(chatRoomModel);
                            if (chatRoomModel.getNoTalkTime() == 0) {
                                continue;
                            }
                        }
                        chatRoomModel.setMessage(message);
                        modelList.add(chatRoomModel);
                    }
                }
            }
            MoreDataScrollManager.INSTANCE().setHistory(true);
            mAdapter.addData(0, modelList);
        } else {
            if (!mLocalComplete) {
                mLocalComplete = true;
                ImGroupManager.INSTANCE().getRemoteHistory(mAnchor);
            } else {
                mRefreshLayout.setEnableRefresh(false);
            }
        }
        mRefreshLayout.resetLayoutState();
    }

    @Override
    public void getGameSignResult(UserInfoModel model) {
        if (model == null) {
            return;
        }
        mUserInfoModel = model;
    }

    @Override
    public String getUserGameSign() {
        // Null until getGameSignResult has stored a model.
        return mUserInfoModel == null ? null : mUserInfoModel.getGame_signature();
    }

    private void setToPosition(int position) {
        // Scrolls through the shared scroll manager so the bottom offset is taken into account.
        MoreDataScrollManager.INSTANCE().scrollToPositionWithOffset(position);
    }

    @Override
    public void addEmoticon(String path, String fileName) {
        mPresenter.addEmo(path, fileName);
    }

    /**
     * Confirms a saved custom emoticon, reloads the custom set and reports event 3.
     */
    @Override
    public void updateEmo() {
        ToastUtil.show(R.string.add_complete);
        EmoticonUtils.INSTANCE().performCustom();
        OnLayUtils.onLayChatCodeClick(getProductCode(), CodeUtils.parseCode(getProductCode()), 3, isAdmin, "3", mTrigger, mTitle);
    }

    @Override
    public void getUserIsManager(String messageUid) {
        mPresenter.getUserManager(messageUid);
    }

    @Override
    public void isUserManager(boolean isManager) {
        mAdapter.getUserManager(isManager);
    }

    /**
     * Asks for confirmation; the message is withdrawn through the adapter only if the user
     * confirms.
     */
    @Override
    public void withdrawDialog(ChatRoomModel dataModel) {
        wdDialog = new WithdrawDialog(mContext, () -> {
            if (mAdapter != null) {
                mAdapter.setWithdraw(dataModel);
            }
        });
        wdDialog.show();
    }

    /**
     * Shows the mention banner and remembers where to scroll.
     */
    public void onAtListener(int position) {
        ll_at.setVisibility(View.VISIBLE);
        atPosition = position;
    }

    @Override
    public void OnWithdrawListener(String time) {
        // handlerRecall passes the message id as a string here; ChatManager records it.
        ChatManager.INSTANCE().setMsgTimeList(time);
    }

    @Override
    public boolean getIsAdmin() {
        return isAdmin;
    }

    @Override
    public void setInitChat() {
        initChat();
    }

    /**
     * Arms the re-attach that the next onResume performs.
     */
    @Override
    public void starSingle() {
        isResume = true;
    }

    @Override
    public String getTrigger() {
        return mTrigger;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    /**
     * 显示软键盘
     */
    private void showSoftKeyboard() {
        mEnterEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEnterEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * createCard is sent as isEdit, and the card fields are only included when it is true; the
     * result comes back as request code 328.
     */
    @Override
    public void starGangUp(boolean createCard, int cardId, String nickname, String memo, String game_id, String gameName) {
        Intent intent = new Intent(mContext, GangUpCardActivity.class);
        intent.putExtra("isEdit", createCard);
        intent.putExtra("productCode", getProductCode());
        if (createCard) {
            intent.putExtra("cardId", cardId);
            intent.putExtra("nickname", nickname);
            intent.putExtra("remark", memo);
            intent.putExtra("game_id", game_id);
            intent.putExtra("gameName", gameName);
        }
        startActivityForResult(intent, 328);
    }

    /**
     * Stops the progress view. A missing user info model shows nothing, and a new dialog replaces
     * any previous reference. Only the user's own card gets a callback, which reports event 77.
     */
    @Override
    public void showUserCardDialog(UserCardModel data) {
        stopProgress();
        UserInfoModel model = data.getUserInfoModel();
        if (model == null) return;
        if (ucDialog != null) {
            ucDialog = null;
        }
        ucDialog = new UserCardDialog(mActivity, this, data, 36);
        ucDialog.show();
        if (TextUtils.equals(model.getUserId(), App.getUid())) {
            ucDialog.setCardCallback(() -> {
                OnLayUtils.onLayTabProductCodeClick(mProductCode, ChatManager.parseCode(mProductCode), 77);
            });
        }
    }

    /**
     * Uid of the last requested user card, reused by onActivityResult to reload gang-up cards.
     */
    private String mUid = "";

    private void prepareUserCardInfo(String uid) {
        mUid = uid;
        showProgress();
        this.mPresenter.prepareUserCardInfo(uid);
    }

    /**
     * Both recall paths match by time: a local recall uses the message's sent time, a remote one
     * the notification's recall time.
     */
    private void onChangItem() {
        ImGroupManager.INSTANCE().setReCallBack(new ImGroupManager.ReCallBack() {
            @Override
            public void recall(Message message) {
                handlerRecall(message.getSentTime());
            }

            @Override
            public void onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage) {
                handlerRecall(recallNotificationMessage.getRecallTime());
            }
        });
    }

    /**
     * Searches from the newest item, removes only the first item whose sent time matches and
     * redraws the whole list; an exception ends the search without removing more.
     */
    private void handlerRecall(long sentTime) {
        for (int i = mDatas.size() - 1; i >= 0; i--) {
            ChatRoomModel model = mDatas.get(i);
            if (model != null) {
                Message message = model.getMessage();
                if (message != null) {
                    if (message.getSentTime() == sentTime) {
                        try {
                            OnWithdrawListener("" + message.getMessageId());
                            mDatas.remove(i);
                            mAdapter.notifyDataSetChanged();
                            break;
                        } catch (Exception e) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns 1 for every instance, whatever mRoomType holds.
     */
    @Override
    public int getRoomType() {
        return 1;
    }

    @Override
    public void setGroupCode(ChatRoomCodeModel model) {

    }
}
