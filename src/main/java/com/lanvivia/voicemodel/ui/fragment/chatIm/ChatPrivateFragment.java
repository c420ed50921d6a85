/*
 * Shows one group chat conversation built on Rong IM messages and lets the user send text, images,
 * emoticons, mentions and replies in it. The fragment is built by instance(), which packs the
 * arguments that onCreate reads back. initViewAndData binds the adapter and calls initChat, which
 * ends in joinGroupSuccess. That method attaches the shared ChatManager, EmoticonUtils and
 * ImGroupManager singletons and connects. Messages then arrive through onReceive (first batch),
 * onReceived (live and own sends) and refreshHistoryResult (older pages), and each decodes
 * CustomMessage JSON into ChatRoomModel items in mData. The static isResume flag makes onResume
 * re-attach the singletons that onFinish releases, and isNoTalk gates sending images.
 */
package com.lanvivia.voicemodel.ui.fragment.chatIm;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltetra.matisse.Matisse;
import com.beltetra.matisse.MimeType;
import com.lornelia.dlbaselib.util.DlPermissionUtil;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.callback.IChatRoomView;
import com.lanvivia.voicemodel.callback.OnReceive;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.AdminModel;
import com.lanvivia.voicemodel.model.ChatRoomCodeModel;
import com.lanvivia.voicemodel.model.ChatRoomModel;
import com.lanvivia.voicemodel.model.ForbiddenModel;
import com.lanvivia.voicemodel.model.GangUpCardModel;
import com.lanvivia.voicemodel.model.GroupNoticeModel;
import com.lanvivia.voicemodel.model.UserCardModel;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.ui.activity.GroupManageActivity;
import com.lanvivia.voicemodel.ui.activity.card.GangUpCardActivity;
import com.lanvivia.voicemodel.ui.activity.chatIm.FansChatActivity;
import com.lanvivia.voicemodel.ui.activity.chatIm.SingleChatActivity;
import com.lanvivia.voicemodel.ui.adapter.ChatRoomAdapter;
import com.lanvivia.voicemodel.ui.fragment.BaseChatRoomFragment;
import com.lanvivia.voicemodel.utils.ChatManager;
import com.lanvivia.voicemodel.utils.EmoticonUtils;
import com.lanvivia.voicemodel.utils.ImGroupManager;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.MoreDataScrollManager;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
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
import java.util.List;

/**
 * Implements the receive, send, message and text-watcher callbacks so the shared chat singletons
 * and the input field can call straight back into this fragment.
 */
public class ChatPrivateFragment extends BaseChatRoomFragment implements OnReceive.ChatReceive, ImGroupManager.SendCallBack, TextWatcher, ImGroupManager.MsgCallBack {

    public static final int CHAT_CODE = 0;
    /**
     * Argument keys written by instance() and read back in onCreate.
     */
    private static final String CHAT_PRODUCT_CODE = "chat_product_code";
    private static final String CHAT_GROUP_CODE = "chat_group_code";
    private static final String CHAT_ROOM_TYPE = "chat_room_type";
    private static final String CHAT_ROOM_TITLE = "chat_room_title";

    /**
     * The adapter is built over mData itself, so clearing or removing from mData changes what the
     * list shows; handlerRecall relies on this and then calls notifyDataSetChanged.
     */
    protected ChatRoomAdapter mAdapter;
    protected List<ChatRoomModel> mData;

    @BindView(R2.id.chat_view)
    RecyclerView mChatView;

    @BindView(R2.id.ll_select)
    LinearLayout llSelect;

    @BindView(R2.id.refresh_layout)
    VoiceSmartRefreshLayout mRefreshLayout;

    @BindView(R2.id.vp_emotion)
    ViewPager vpEmotion; //表情.

    @BindView(R2.id.ll_emoticon)
    LinearLayout llEmoticon;                //表情父控件

    @BindView(R2.id.iv_enter_emotion)
    ImageView ivEnterEmotion;       //表情按钮

    @BindView(R2.id.iv_enter_photo)
    ImageView mIvEnter;       //+

    @BindView(R2.id.et_enter_edit)
    AtEditText mEnterEdit;           //输入框

    @BindView(R2.id.ll_enter)
    LinearLayout ll_enter;           //发送父控件

    private String roomName;

    @BindView(R2.id.send_view)
    TextView sendView;              //发送控件

    @BindView(R2.id.ll_fun_layout)
    LinearLayout llFunLayout;


    /**
     * When set, onReceive re-adds this notice instead of asking the presenter for the group
     * notice.
     */
    protected ChatRoomModel noticeMessage;       //公告消息
    @BindView(R2.id.iv_manager)
    ImageView ivManager;                        //公聊管理

    @BindView(R2.id.ll_at)
    LinearLayout ll_at;

    @BindView(R2.id.tv_reply)
    TextView mTvReply;

    private IChatRoomView mChatRoomView;
    private LinearLayoutManager layoutManager;
    /**
     * Falls back to "33" when the arguments carry no trigger value.
     */
    private String mTrigger;
    private String groupNotice;
    private UserInfoModel mUserInfoModel;
    /**
     * Adapter index of the latest message that mentions the current user; the ll_at banner scrolls
     * to it.
     */
    private int atPosition;
    /**
     * Holds the epoch millis from initViewAndData, not minutes; onDestroyView turns it into a stay
     * duration for room type 0.
     */
    private Long starMinute;//公聊开始时间
    /**
     * 0 when the product number is 0, otherwise 1; onManager adds groupType 2 only for 0.
     */
    private int chatType;

    /**
     * 0 selects the fan-group path: joining through the presenter, admin and mute loading, notices
     * and OnLayUtils calls; any other value uses the other path.
     */
    private int mRoomType;//0粉丝群

    /**
     * Static, so it is shared by every instance; starSingle and onActivityResult set it, and
     * onResume consumes it once to re-attach the singletons.
     */
    public static boolean isResume;

    /**
     * Maps room type 0 to 2 and every other value to 3.
     */
    @Override
    public int getRoomType() {
        if (mRoomType == 0) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_chat_room;
    }

    /**
     * initViewAndData parses mProductCode, so the fragment needs the arguments that instance()
     * puts in place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mProductCode = bundle.getString(CHAT_PRODUCT_CODE);
            targetId = bundle.getString(CHAT_GROUP_CODE);
            mRoomType = bundle.getInt(CHAT_ROOM_TYPE);
            roomName = bundle.getString(CHAT_ROOM_TITLE);
            mTrigger = bundle.getString("trigger", "33");
        }
    }

    /**
     * The adapter must be bound to the RecyclerView before initChat, because joining can deliver
     * messages that are added straight to it.
     */
    @Override
    protected void initViewAndData() {
        mData = new ArrayList<>();
        mAdapter = new ChatRoomAdapter(mData, this);
        layoutManager = new LinearLayoutManager(getContext());
        mChatView.setLayoutManager(layoutManager);
        mAdapter.bindToRecyclerView(mChatView);
        mEnterEdit.addTextChangedListener(this);
        initChat();
        // Both views are lifted by tranY from the base class, the same shift setBottomLayoutTranY
        // applies later.
        mChatView.setTranslationY(-tranY);
        llFunLayout.setTranslationY(-tranY);
        //设置刷新初始化
        initRefresh();
        //查看消息跳转
        ll_at.setOnClickListener(v -> {
            ll_at.setVisibility(View.GONE);
            setToPosition(atPosition);
            if (mRoomType == 0) {
                OnLayUtils.onLayChatCodeClick("", 0, 18, false, "4", mTrigger, roomName);
            }
        });

        // Strips the "PRODUCT" prefix added by instance(): "PRODUCT0" gives 0 and chatType 0,
        // while "PRODUCT12" gives 12 and chatType 1. A code without digits makes parseInt throw.
        chatType = Integer.parseInt(mProductCode.replaceAll("PRODUCT", "")) == 0 ? 0 : 1;

        starMinute = System.currentTimeMillis();
        OnLayUtils.onLayChatCodeClick("", 0, 1, isAdmin, "4", mTrigger, roomName);
    }

    /**
     * Load-more stays off. Pulling down loads older history through getHistory, and the page comes
     * back in refreshHistoryResult.
     */
    private void initRefresh() {
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getHistory();
                //查看点击
                if (mRoomType == 0) {
                    OnLayUtils.onLayChatCodeClick("", 0, 8, false, "4", mTrigger, roomName);
                }
            }
        });
        // Tapping the refresh area closes the emoticon panel.
        mRefreshLayout.setOnClickListener(v -> hideEmoticon());
    }

    /**
     * Sent time of the oldest loaded message, used as the paging anchor; -1 when no loaded item
     * carries a Message.
     */
    private long mAnchor;
    /**
     * False while history is paged from the local store. refreshHistoryResult sets it on the first
     * empty local page, and from then on paging goes to the remote history.
     */
    private boolean mLocalComplete = false;

    /**
     * The anchor is the sent time of the first item that has a Message attached, skipping items
     * without one. For example, with a notice, a message sent at 1000 and one sent at 2000, the
     * anchor is 1000.
     */
    private void getHistory() {
        if (mAdapter != null) {
            List<ChatRoomModel> data = mAdapter.getData();

            mAnchor = -1;
            if (!ListUtil.isEmpty(data)) {
                for (ChatRoomModel t : data) {
                    Message message = t.getMessage();
                    if (message != null) {
                        mAnchor = message.getSentTime();
                        break;
                    }
                }
            }

            if (!mLocalComplete) {
                ImGroupManager.INSTANCE().getHistoryMessage(mAnchor);
            } else {
                ImGroupManager.INSTANCE().getRemoteHistory(mAnchor);
            }

        }
    }

    /**
     * For room type 0, shows progress and waits for App.initUserInfo before asking the presenter
     * to join the fan group. Other rooms go straight to joinGroupSuccess. reJoin and setInitChat
     * repeat this.
     */
    private void initChat() {
        if (mRoomType == 0) {
            showProgress();
            App.initUserInfo(() -> mPresenter.joinFansGroup(targetId));
        } else {

            joinGroupSuccess();
        }

    }


    /**
     * mChatRoomView stays null when the host does not implement IChatRoomView, and onManager and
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
     * onChangItem runs on every resume because onFinish removes the recall callback. The
     * singletons are re-attached only when isResume was armed.
     */
    @Override
    public void onResume() {
        super.onResume();
        onChangItem();

        mPresenter.getGameSign();
        if (isResume) {
            isResume = false;
            App.isResume = false;
            ChatManager.INSTANCE().attach(mEnterEdit, sendView, this).setCallback(this);
            EmoticonUtils.INSTANCE().attach(ivEnterEmotion, vpEmotion, llSelect, this).performDownload();
            MoreDataScrollManager.INSTANCE().attach(mChatView);
            ImGroupManager.INSTANCE().attach(this).setConversationType(mRoomType);
            ImGroupManager.INSTANCE().addCallback(this).setTargetId(targetId).setActCallBack(this);
        }
    }

    /**
     * Null-safe, so it answers false before the views are bound.
     */
    @Override
    public boolean isShowEmoticon() {
        return llEmoticon != null && llEmoticon.getVisibility() == View.VISIBLE;
    }

    /**
     * Releases every singleton attachment and the recall callback; a later onResume with isResume
     * set attaches them again.
     */
    public void onFinish() {  //界面退出销毁
        LogUtil.d1("ligen", "退出聊天室");
        ChatManager.INSTANCE().release();
        EmoticonUtils.INSTANCE().release();
        ImGroupManager.INSTANCE().removeCallback(this);
        ImGroupManager.INSTANCE().removeAttach();
        MoreDataScrollManager.INSTANCE().removeAttach();
        ImGroupManager.INSTANCE().removeActCallBack();
        ImGroupManager.INSTANCE().removeReCallBack();
    }

    /**
     * Removes any pending layoutRun so it cannot reach the adapter after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(layoutRun);
        //公聊停留时长
        if (mRoomType == 0) {
            Long startMinute = System.currentTimeMillis();
            // Reports the time spent between initViewAndData and now for the fan group.
            OnLayUtils.onLayChatCodeClick(TimeUtils.contDuration(starMinute, startMinute),
                    TimeUtils.getDateToString(starMinute),
                    TimeUtils.getDateToString(startMinute), getProductCode(), false, roomName);
        }
    }

    /**
     * productNo is stored with a "PRODUCT" prefix, e.g. 5 becomes "PRODUCT5", which
     * initViewAndData strips again.
     */
    public static ChatPrivateFragment instance(int productNo, String targetId, String roomTitle, int roomType, String
            trigger) {
        ChatPrivateFragment chatRoomFragment = new ChatPrivateFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CHAT_PRODUCT_CODE, "PRODUCT" + productNo);
        bundle.putString(CHAT_GROUP_CODE, targetId);
        bundle.putInt(CHAT_ROOM_TYPE, roomType);
        bundle.putString(CHAT_ROOM_TITLE, roomTitle);
        bundle.putString("trigger", trigger);
        chatRoomFragment.setArguments(bundle);
        return chatRoomFragment;
    }


    /**
     * A muted user gets a toast and no picker; otherwise storage permission is requested before
     * the picker opens.
     */
    @OnClick(R2.id.iv_enter_photo)
    public void onImg() {
        if (isNoTalk) {
            ToastUtil.show( R.string.voice_chat_room_you_has_muted);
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
     * One image is chosen with no crop or camera. Its original path is uploaded, and uploadResult
     * later sends the returned URL.
     */
    public void goSelectPicture() {
        Matisse.from(mActivity)
                .choose(MimeType.ofImage())
                .maxSelectable(1)
                .countable(false)
                .needCrop(false)
                .capture(false)
                .forResult(result -> {
                    // get(0) is the only entry, since maxSelectable is 1.
                    String imgPath = result.get(0).getOriginalPath();
                    showProgress();
                    mPresenter.uploadImg(imgPath);
                });
    }

    /**
     * Opens group management with request code 211, whose result codes 122 and 469 are handled in
     * onActivityResult. The title falls back to a string resource when there is no IChatRoomView
     * host.
     */
    @OnClick(R2.id.iv_manager)
    public void onManager() {
        Intent intent = new Intent(mContext, GroupManageActivity.class);
        intent.putExtra("groupId", targetId);
        intent.putExtra("title", mChatRoomView == null ? Utils.getString(R.string.voice_text_fans_group) : mChatRoomView.getGroupTitle());
        intent.putExtra("notice", groupNotice);
        intent.putExtra("trigger", mTrigger);
        if (chatType == 0){
            intent.putExtra("groupType",2);
        }
        startActivityForResult(intent, 211);
    }

    /**
     * Stores tranY even when the views are not bound yet, so initViewAndData can apply it later;
     * the null checks cover that early call.
     */
    public void setBottomLayoutTranY(float tranY) {
        this.tranY = tranY;
        if (llFunLayout != null) llFunLayout.setTranslationY(-tranY);
        if (mChatView != null) mChatView.setTranslationY(-tranY);
        MoreDataScrollManager.INSTANCE().setBottomLayoutTranY(-tranY);
    }


    /**
     * Handles three results. 211/122 finishes a FansChatActivity host. 211/469 carries the edited
     * notice. 328/329 comes from the gang-up card screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 211 && resultCode == 122) {
            if (mContext instanceof FansChatActivity) ((FansChatActivity) mContext).finish();
            return;
        }
        if (requestCode == 211 && resultCode == 469) {
            // Re-arms isResume so onResume re-attaches the singletons after the management screen.
            if (App.isResume) isResume = true;
            groupNotice = data.getStringExtra("notice");
            // Only a non-empty notice is added as a notice item.
            if (!StringUtil.isEmpty(groupNotice))
                showNotice(new ChatRoomModel(groupNotice, TimeUtils.getNowTime(), targetId, 4103));
            return;
        }

        if (requestCode == 328 && resultCode == 329) {
            boolean isUpdate = data.getBooleanExtra("isUpdate", false);
            // mUid is the user whose card was last opened, and it must be numeric for parseInt.
            if (isUpdate) mPresenter.getCardList(Integer.parseInt(mUid));
        }
    }

    /**
     * The last user card dialog opened; getGangUpCard pushes card lists into it.
     */
    private UserCardDialog ucDialog = null;

    @Override
    public void getGangUpCard(List<GangUpCardModel> list) {
        if (ucDialog != null) ucDialog.getCardList(list);
    }

    /**
     * Attaches input and emoticon handling, loads admin state and the mute list for room type 0,
     * and sets the target id and callbacks before connect so incoming messages find them ready.
     */
    @Override
    public void joinGroupSuccess() {
        //加入融云加入成功后，加载数据
        ChatManager.INSTANCE().attach(mEnterEdit, sendView, this).setCallback(this);

        EmoticonUtils.INSTANCE().attach(ivEnterEmotion, vpEmotion, llSelect, this).performDownload();

        if (mRoomType == 0) {//公聊数据
            mPresenter.initAdim();//初始化管理员
            mPresenter.getNoTalkList(targetId);//禁言
        }
        ImGroupManager.INSTANCE().attach(this).setConversationType(mRoomType);
        ImGroupManager.INSTANCE().addCallback(this).setTargetId(targetId).setActCallBack(this);
        ImGroupManager.INSTANCE().connect();

    }

    /**
     * Clears unread status with 1 for room type 0 and 2 otherwise. It handles only CustomMessage
     * content tagged IM_GROUP_TAG whose target id matches this conversation. callback() routes the
     * user's own sends through here too.
     */
    @Override
    public void onReceived(Message message, int left, boolean offline, boolean hasPackage) {

        if (message == null) {
            return;
        }
        if (mRoomType == 0) {
            ImGroupManager.INSTANCE().clearMessagesUnreadStatus(1);
        } else {
            ImGroupManager.INSTANCE().clearMessagesUnreadStatus(2);
        }
        MessageContent content = message.getContent();
        //消息的目标ID和当前会话ID是否一致
        if (message.getTargetId().equals(targetId) && content instanceof CustomMessage) {
            CustomMessage customMessage = (CustomMessage) content;
            if (customMessage.getType() == ChatRoomModel.IM_GROUP_TAG) {
                if (customMessage.getObj() != null) {
                    Logger.d("---->onReceived()" + customMessage.getObj());

                    ChatRoomModel model = JsonUtil.fromJson(customMessage.getObj(), ChatRoomModel.class);
                    if (model != null) {
                        model.setMessage(message);
                        // The current user's own messages get their item type raised by one, e.g.
                        // 4097 becomes 4098, so the adapter renders them as a separate type; the
                        // list also scrolls to the end.
                        if (isMineIm(model)) {
                            model.setType(model.getItemType() + 1);
                            MoreDataScrollManager.INSTANCE().scrollToLast();
                        }

                        // Item type 4104 updates isNoTalk. When its noTalkTime is 0 the item is
                        // dropped instead of shown.
                        if (model.getItemType() == 4104) {
                            muteMySelft(model);
                            if (model.getNoTalkTime() == 0) {
                                return;//如果是禁言取消直接返回
                            }
                        }
                        // Only the current user's unsent messages in room type 1 are marked as
                        // failed.
                        if (message.getSentStatus() != Message.SentStatus.SENT) {  //发送失败
                            if (mRoomType == 1 && (model.getUid() != null && model.getUid().equals(App.getUserBean().getUid())))
                                model.setSendFail(true);
                        }
                        mAdapter.addData(model);  //加数据
                        // Runs after addData, so the last adapter index is the new item.
                        isAtTypeData(model);
                    }
                }
            }
        }

    }


    /**
     * True only when the uid is the current user's and the item type is one of the five listed. A
     * type already raised by one no longer matches.
     */
    public boolean isMineIm(ChatRoomModel model) {
        Logger.d("---->isMineIm()" + JsonUtil.toJson(model) + "__");

        return model.getUid() != null && model.getUid().equals(App.getUserBean().getUid()) &&
                (model.getItemType() == 4101 ||
                        model.getItemType() == 4097 ||
                        model.getItemType() == 4099 ||
                        model.getItemType() == 4112 ||
                        model.getItemType() == 4114);
    }

    /**
     * Rebuilds mData from the first batch, using the same decode rules as onReceived but with no
     * unread clearing or mention check. Then it shows or fetches the notice for room type 0, or
     * checks block status otherwise.
     */
    @Override
    public void onReceive(List<Message> messages) {
        if (!ListUtil.isEmpty(messages)) {
            mData.clear();
            for (io.rong.imlib.model.Message message : messages) {
                MessageContent content = message.getContent();
                if (content instanceof CustomMessage) {
                    CustomMessage customMessage = (CustomMessage) content;
                    if (customMessage.getType() == ChatRoomModel.IM_GROUP_TAG) {
                        ChatRoomModel model = JsonUtil.fromJson(customMessage.getObj(), ChatRoomModel.class);
                        if (model == null) continue;
                        if (isMineIm(model)) {
                            model.setType(model.getItemType() + 1);
                        }
                        if (model.getItemType() == 4104) {
                            muteMySelft(model);
                            if (model.getNoTalkTime() == 0) {
                                continue;//如果是禁言取消直接返回
                            }
                        }
                        if (message.getSentStatus() != Message.SentStatus.SENT) {  //发送失败
                            if (mRoomType == 1 && (model.getUid() != null && model.getUid().equals(App.getUserBean().getUid())))
                                model.setSendFail(true);
                        }
                        model.setMessage(message);
                        mAdapter.addData(model);
                    }
                }
            }
            MoreDataScrollManager.INSTANCE().scrollToLast();
        }

        if (mRoomType == 0) { //公聊数据
            if (noticeMessage == null) {
                mPresenter.getGroupNotice(targetId);
            } else {
                showNotice(noticeMessage);
            }
        } else {
            ImGroupManager.INSTANCE().getBlacklistStatus(targetId, this::backCall);
        }
    }

    /**
     * A mention counts when the current uid is a key in the user list. Without a list, it counts
     * when the reply uid is the current user's. The banner then points at the last adapter index.
     */
    private void isAtTypeData(ChatRoomModel model) {

        if (model.isAtType()) {
            if (model.getUserList() != null) {
                for (String uid : model.getUserList().keySet()) {
                    if (App.getUserBean().getUid().equals(uid)) {
                        onAtListener(mAdapter.getData().size() - 1);
                        break;
                    }
                }
            } else if (model.isAtType() && App.getUserBean().getUid().equals(model.getReplyUid())) {
                onAtListener(mAdapter.getData().size() - 1);
            }
        }
    }

    /**
     * The current user is muted only when the elapsed value from TimeUtils is below noTalkTime *
     * 60 and noTalkTime is positive; for example, noTalkTime 10 gives a threshold of 600. Any
     * message with noTalkTime 0 clears the flag, whoever it names.
     */
    private void muteMySelft(ChatRoomModel model) {
        if (model == null) return;
        Logger.d("---->禁言消息" + TimeUtils.getTimeToTime2ForSecond(System.currentTimeMillis(), model.getTime()) + "__" + model.getNoTalkTime() * 60);
        if (model.getUid().equals(App.getUserBean().getUid()) &&
                TimeUtils.getTimeToTime2ForSecond(System.currentTimeMillis(), model.getTime())
                        < model.getNoTalkTime() * 60) {
            if (model.getNoTalkTime() > 0) {
                isNoTalk = true;
            } else isNoTalk = false;

        } else if (model.getNoTalkTime() == 0) isNoTalk = false;
    }

    /**
     * Tracks which block notice was last shown, so backCall does not add duplicates.
     */
    private int isBlockShow = 0;// 0关闭 1拉黑 2取消拉黑

    /**
     * Type 1 adds a shield notice unless one is already showing. Type 2 adds an allow notice only
     * after a shield notice. Any other case adds nothing and keeps the state.
     */
    @Override
    public void backCall(int type) {
        String text = "";
        if (type == 1 && isBlockShow != type) {
            text = Utils.getString(R.string.chat_shield_other, roomName);
        } else if (type == 2 && isBlockShow == 1) {
            text = Utils.getString(R.string.chat_allow_other, roomName);
        } else {
            return;
        }

        ChatRoomModel model = new ChatRoomModel(text, targetId, 4116);
        if (mAdapter != null) {
            mAdapter.addData(model);
        }
        isBlockShow = type;
    }


    /**
     * An empty URL from the upload is ignored; otherwise the image is sent as a group message.
     */
    @Override
    public void uploadResult(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImGroupManager.INSTANCE().sendImgGroupIm(url, this);
    }

    /**
     * Passes the admin flag to the adapter and lets the host add admin options.
     */
    @Override
    public void setAdmin(AdminModel model) {
        isAdmin = model.isManager;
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
     * Called after the presenter's mute request; it announces the mute to the group as an IM
     * message.
     */
    @Override
    public void setNoTalkResult(String targetId, String userId, int minute) {

        Logger.d("---->禁言成功");

        ImGroupManager.INSTANCE().sendNoTalkGroupIm(targetId, userId, minute, this);
    }

    /**
     * The user is muted only if their uid is in the list; a null or empty list unmutes.
     */
    @Override
    public void setForbiddenList(ArrayList<ForbiddenModel> list) {
        boolean isMe = false;
        if (!ListUtil.isEmpty(list)) {
            for (ForbiddenModel model : list) {
                if (model.getUser().getUserId().equals(App.getUserBean().getUid())) {
                    isMe = true;
                }
            }

        }
        isNoTalk = isMe;
    }

    /**
     * Send results go through onReceived, so the user's own messages take the same decode and
     * display path as incoming ones.
     */
    @Override
    public void callback(Message msg) {
        onReceived(msg, 0, false, false);
    }

    @Override
    public void reJoin(io.rong.imlib.model.Message message) {
        initChat();

    }

    @Override
    public void clickUserIcon(ChatRoomModel message, Drawable icon) { //点击用户信息
        prepareUserCardInfo(message.getUid());

    }

    /**
     * Inserts the mention into the input and switches ChatManager to send type 2 with the target's
     * details.
     */
    @Override
    public void clickATInfo(String uid, String sendId, String sendName) {
        mEnterEdit.handleResult(sendId, sendName + " ");
        ChatManager.INSTANCE().setSendMsgType(2);
        ChatManager.INSTANCE().setAtMsg(uid, sendName, sendId);
    }

    /**
     * Created with the looper of the thread that builds the fragment; it is used only for
     * layoutRun.
     */
    Handler handler = new Handler();

    /**
     * Asks the adapter to refresh its layout; setReplyMsg posts it with a delay.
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
     * setText("") runs first because onTextChanged resets the send type to 1 on empty input; send
     * type 3 must be set after it. A sendType other than 1 shows an image placeholder in the reply
     * preview.
     */
    @Override
    public void setReplyMsg(int sendType, String msgid, String sendName, String replyId, String replyName, String content, int type, boolean isWithdraw) {
        mEnterEdit.setText("");
        mEnterEdit.handleResult(replyId, sendName + " ");
        ChatManager.INSTANCE().setSendMsgType(3);
        ChatManager.INSTANCE().setIndexLayout(type);
        showSoftKeyboard();
        if (sendType == 1) mTvReply.setText(sendName + ":" + content);
        else mTvReply.setText(sendName + ": #图片");
        mTvReply.setVisibility(View.VISIBLE);
        ChatManager.INSTANCE().setReplyMsg(sendType, msgid, sendName, replyId, replyName, content, isWithdraw);

        handler.postDelayed(layoutRun, 500);
    }

    /**
     * Puts the withdrawn text back into the input with the cursor at the end.
     */
    @Override
    public void withdrawMsg(String str) {
        mEnterEdit.setText(str);
        mEnterEdit.setSelection(mEnterEdit.getText().length());
    }

    @Override
    public RecyclerView getImView() {
        return mChatView;
    }

    @Override
    public View getRootView() {
        return getActivity().getWindow().getDecorView().getRootView();
    }

    /**
     * A null result leaves the notice unset and adds nothing.
     */
    @Override
    public void getNoticeResult(GroupNoticeModel model) {
        if (model != null) {
            groupNotice = model.proclamation;
            showNotice(new ChatRoomModel(groupNotice, TimeUtils.getNowTime(), targetId, 4103));
            isFirstJoin = false;
        }
    }

    private void showNotice(ChatRoomModel noticeMessage) {
        if (mAdapter != null) {
            mAdapter.addData(noticeMessage);
        }
    }

    @Override
    public String getProductCode() {
        return mProductCode;
    }

    /**
     * productCode is not read; the method only empties the list and the adapter.
     */
    public void changeGameId(String productCode) {
        if (mData != null) {
            mData.clear();
            mAdapter.setNewData(mData);
        }
    }


    @Override
    public void afterTextChanged(Editable s) {


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Empty input swaps the send button for the plus button, resets the send type to 1 and hides
     * the reply preview, which cancels a pending reply.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            sendView.setVisibility(View.GONE);
            mIvEnter.setVisibility(View.VISIBLE);
            ChatManager.INSTANCE().setSendMsgType(1);
            if (mTvReply.getVisibility() == View.VISIBLE) mTvReply.setVisibility(View.GONE);
        } else {
            sendView.setVisibility(View.VISIBLE);
            mIvEnter.setVisibility(View.GONE);

        }
    }

    /**
     * Scrolls to the end so the newest messages stay visible above the panel.
     */
    @Override
    public void showEmoticon() {
        ViewUtil.setGone(false, llEmoticon);
        MoreDataScrollManager.INSTANCE().scrollToLast();
    }

    @Override
    public void hideEmoticon() {
        ViewUtil.setGone(true, llEmoticon);
    }


    /**
     * A non-empty page is decoded like onReceive and put in front of the list at index 0. An empty
     * local page switches to remote history with the same anchor, and an empty remote page turns
     * refresh off. Either way the refresh layout is reset.
     */
    @Override
    public void refreshHistoryResult(List<io.rong.imlib.model.Message> messages) {
        if (mRefreshLayout == null) return;
        if (!ListUtil.isEmpty(messages)) {
            List<ChatRoomModel> roomModels = new ArrayList<>();
            for (io.rong.imlib.model.Message message : messages) {
                MessageContent content = message.getContent();
                if (content instanceof CustomMessage) {
                    CustomMessage customMessage = (CustomMessage) content;
                    if (customMessage.getType() == ChatRoomModel.IM_GROUP_TAG) {
                        ChatRoomModel model = JsonUtil.fromJson(customMessage.getObj(), ChatRoomModel.class);
                        if (model == null) continue;
                        if (isMineIm(model)) {
                            model.setType(model.getItemType() + 1);
                        }
                        if (model.getItemType() == 4104) {
                            muteMySelft(model);
                            if (model.getNoTalkTime() == 0) {
                                continue;//如果是禁言取消直接返回
                            }
                        }
                        model.setMessage(message);
                        roomModels.add(model);
                    }
                }
            }
            // Flags the scroll manager that this insertion is history, before the items are added.
            MoreDataScrollManager.INSTANCE().setHistory(true);
            mAdapter.addData(0, roomModels);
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

    /**
     * Null results keep the previous signature.
     */
    @Override
    public void getGameSignResult(UserInfoModel model) {
        if (model == null) {
            return;
        }
        mUserInfoModel = model;
    }

    @Override
    public String getUserGameSign() {
        return mUserInfoModel == null ? null : mUserInfoModel.getGame_signature();
    }

    /**
     * Scrolls through the shared scroll manager, which is attached to mChatView.
     */
    private void setToPosition(int prop) {
        MoreDataScrollManager.INSTANCE().scrollToPositionWithOffset(prop);
    }

    @Override
    public void addEmoticon(String emotion, String url) {
        mPresenter.addEmo(emotion, url);
    }

    /**
     * Reloads custom emoticons after the presenter adds one.
     */
    @Override
    public void updateEmo() {
        ToastUtil.show(R.string.add_complete);
        EmoticonUtils.INSTANCE().performCustom();
        if (mRoomType == 0)
            OnLayUtils.onLayChatCodeClick("", 0, 3, false, "4", mTrigger, roomName);
    }


    //判断是否为管理员
    @Override
    public void getUserIsManager(String uid) {
        mPresenter.getUserManager(uid);
    }

    @Override
    public void isUserManager(boolean isManager) {
        mAdapter.getUserManager(isManager);
    }

    /**
     * The withdraw confirmation dialog; its callback swaps the clicked item for its withdrawn
     * form.
     */
    private WithdrawDialog wdDialog;

    @Override
    public void withdrawDialog(ChatRoomModel clickModel) {
        wdDialog = new WithdrawDialog(mContext, () -> {
            if (mAdapter != null) { //替换Item
                mAdapter.setWithdraw(clickModel);
            }
        });
        wdDialog.show();
    }

    /**
     * Shows the banner and keeps only the newest mention position.
     */
    public void onAtListener(int position) {
        ll_at.setVisibility(View.VISIBLE);
        atPosition = position;
    }

    /**
     * Hands the withdrawn message id to ChatManager.
     */
    @Override
    public void OnWithdrawListener(String msgId) {
        ChatManager.INSTANCE().setMsgTimeList(msgId);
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
     * Arms the static flag so the next onResume re-attaches the singletons.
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
        return roomName;
    }

    /**
     * Uses card type 37 for room type 0 and 39 otherwise. The dialog is shown only while a
     * FansChatActivity or SingleChatActivity host is not finishing, and the user's own card in
     * room type 0 gets an extra callback.
     */
    @Override
    public void showUserCardDialog(UserCardModel model) {
        stopProgress();
        UserInfoModel userModel = model.getUserInfoModel();
        if (userModel == null) return;
        int cardType = 39;
        if (mRoomType == 0) cardType = 37;

        ucDialog = new UserCardDialog(mActivity, this, model, cardType);
        if (mContext instanceof FansChatActivity || mContext instanceof SingleChatActivity) {
            if (!((BaseActivity) mContext).isFinishing()) ucDialog.show();//防止闪退
        }
        //判断是否为本人
        if (TextUtils.equals(userModel.getUserId(), App.getUid()) && mRoomType == 0)
            ucDialog.setCardCallback(() -> OnLayUtils.onLayTabProductCodeClick("", 0, 77));
    }

    /**
     * Focus is requested first so the soft keyboard opens for the input field.
     */
    private void showSoftKeyboard() {
        mEnterEdit.requestFocus();
        //调起软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(mEnterEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Opens the gang-up card screen with request code 328. The card fields are added only in edit
     * mode, and a 329 result reloads the card list.
     */
    @Override
    public void starGangUp(boolean isEdit, int cardId, String nickName, String gameTo, String gameId, String gameName) {
        Intent intent = new Intent(mContext, GangUpCardActivity.class);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("productCode", getProductCode());
        if (isEdit) { //编辑模式
            intent.putExtra("cardId", cardId);
            intent.putExtra("nickname", nickName);
            intent.putExtra("remark", gameTo);
            intent.putExtra("game_id", gameId);
            intent.putExtra("gameName", gameName);
        }
        startActivityForResult(intent, 328);
    }


    private String mUid = "";

    /**
     * An empty uid is ignored. Otherwise mUid is kept for onActivityResult and the card info is
     * requested.
     */
    private void prepareUserCardInfo(String uid) {
        if (TextUtils.isEmpty(uid)) return;
        mUid = uid;
        showProgress();
        mPresenter.prepareUserCardInfo(uid);
    }

    @Override
    public void setGroupCode(ChatRoomCodeModel groupCode) {

    }

    /**
     * A local recall matches on the message's sent time, and a remote recall matches on the
     * notification's recall time. Both are compared with the sent times of loaded messages.
     */
    private void onChangItem() {
        ImGroupManager.INSTANCE().setReCallBack(new ImGroupManager.ReCallBack() {
            @Override
            public void recall(Message message) {
                handlerRecall(message.getSentTime());
            }

            @Override
            public void onMessageRecalled(Message message, RecallNotificationMessage msg) {
               handlerRecall(msg.getRecallTime());
            }
        });
    }

     /**
      * Scans from the newest item back and stops at the first match, so at most one item is
      * removed. The id goes to OnWithdrawListener before the item leaves mData, and nothing
      * changes when no time matches.
      */
     private void  handlerRecall(long time){
        int size = mData.size() - 1;
        for (int i = size; i >= 0; i--) {
            Message cMessage = mData.get(i).getMessage();
            if (cMessage != null && cMessage.getSentTime() == time) {
                try {
                    OnWithdrawListener("" + cMessage.getMessageId());
                    mData.remove(i);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
                break;
            }
        }
     }

}
