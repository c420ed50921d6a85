/*
 * Shows one game's voice rooms as a paged list with pull-to-refresh. When there are no rooms, it
 * shows a recommendation list instead. It also shows the game's IM group chats as swipeable cards
 * and starts the create-room flow. The presenter returns results through the View callbacks
 * (onLineRoomResult, onRecommendResult, getGameGroupCode, onGameResult and others), and those
 * callbacks fill the adapters and views. The page number, the group list, groupCode and index are
 * shared between the refresh listener, the ViewPager click handler and joinGroupSuccess. Loading
 * starts from lazyLoad, which initView runs in a fixed order: adapters first, then the refresh
 * listener, then the requests.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseFragment;
import com.lanvivia.voicemodel.callback.MenuListener;
import com.lanvivia.voicemodel.callback.OnReceive;
import com.lanvivia.voicemodel.contract.ChatRoomNewContact;
import com.lanvivia.voicemodel.event.RefreshGroupTitleEvent;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.ChatRoomBuildBean;
import com.lanvivia.voicemodel.model.ChatRoomModel;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.GameGroupModel;
import com.lanvivia.voicemodel.model.HomeAttentionModel;
import com.lanvivia.voicemodel.model.ServiceChatRoomModel;
import com.lanvivia.voicemodel.presenter.ChatRoomNewPresenter;
import com.lanvivia.voicemodel.ui.activity.ChatRoomActivity;
import com.lanvivia.voicemodel.ui.activity.buildRoom.BuildRoomActivity;
import com.lanvivia.voicemodel.ui.adapter.ServiceInfoRoomAdapter;
import com.lanvivia.voicemodel.ui.adapter.ServiceRecommendRoomAdapter;
import com.lanvivia.voicemodel.ui.fragment.chatIm.adapter.ImRoomAdapter;
import com.lanvivia.voicemodel.utils.CardTransformer;
import com.lanvivia.voicemodel.utils.ChatManager;
import com.lanvivia.voicemodel.utils.DialogUtils;
import com.lanvivia.voicemodel.utils.ImGroupManager;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.RxBus;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FlipperNewCompat;
import com.lanvivia.voicemodel.widget.ShadowViewCard;
import com.lanvivia.voicemodel.widget.VoiceSmartRefreshLayout;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.OnClickCallback;
import com.lanvivia.voicemodel.widget.layoutmannage.FixLinearManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Decs: VoiceRoomListNewFragment 房间列表
 */
public class VoiceRoomListNewFragment extends BaseFragment<ChatRoomNewPresenter> implements ChatRoomNewContact.View,ImGroupManager.Callback, OnReceive.ChatReceive {
    private static final String TAG = "VoiceRoomListNewFragment";
    /**
     * Bundle key for the game id. onCreate reads it, defaulting to 0, which getOnlineRoom and
     * buildRoom treat as having no game.
     */
    public static String KEY_PRODUCT_ID = "chat_product_id";

    /**
     * Keys for the share arguments. onCreate reads the room, name, content and cover only when
     * IS_SHARED is true.
     */
    private static final String IS_SHARED = "si_shared";
    private static final String ROOM_ID = "room_id";
    private static final String SHARE_NAME = "share_name";
    private static final String SHARE_CONTENT = "share_content";
    private static final String ROOM_COVER = "room_cover";
    /**
     * Share values that are only passed through to ChatRoomActivity.launch when a group chat is
     * opened.
     */
    private boolean isShare = false;
    private int roomId;
    private String shareName = "";
    private String shareContent = "";
    private String roomCover = "";

    /**
     * Page size. A page with at least this many rooms is taken to mean more pages exist.
     */
    public static final int SIZE = 20;
    @BindView(R2.id.v_empty)
    View mEmptyView;
    @BindView(R2.id.rc_room_list)
    RecyclerView rcRoomList;
    @BindView(R2.id.rc_chat_empty)
    RecyclerView rcChatEmpty;
    @BindView(R2.id.refresh_layout)
    VoiceSmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.ll_empty_recommend)
    View mLlEmptyRecommend;
    @BindView(R2.id.tv_recommend_title)
    TextView mTvRecommendTitle;
    @BindView(R2.id.ll_dot)
    LinearLayout mllDot;
    @BindView(R2.id.fl_bottom)
    View mLlBottom;
    @BindView(R2.id.rl_chat)
    RelativeLayout mRlChatLayout;
    @BindView(R2.id.cv)
    ShadowViewCard cardView;
    @BindView(R2.id.ll_top)
    LinearLayout mRlTop;
    @BindView(R2.id.tv_chat_name)
    TextView tvChatName;
    @BindView(R2.id.tv_chat_count)
    TextView tvChatCount;
    @BindView(R2.id.tv_chat_apply)
    TextView tvChatApply;
    @BindView(R2.id.tv_chat_apply_count)
    TextView tvChatApplyCount;
    @BindView(R2.id.vp_msg)
    ViewPager mBannerImMsg;
    @BindView(R2.id.tv_voice_room_top_title)
    TextView mTvOnlineRoomTitle;

    /**
     * Host activity callback, set in whichever onAttach overload runs. It stays null if the host
     * does not implement MenuListener, so each use is null-checked.
     */
    private MenuListener listener;
    /**
     * Set once the fragment first becomes visible, so initViewAndData can run lazyLoad.
     */
    private boolean mInitEnable = false;
    /**
     * Current page, starting at 1. Refresh resets it and load-more increments it before the
     * request.
     */
    private int mPage = 1;
    private int mGameId;
    private ServiceInfoRoomAdapter mRoomAdapter;
    /**
     * When true, room loading is skipped, the empty state is shown and the create-room bar is
     * hidden.
     */
    private boolean mIgnoreState;

    // 构建房间bean
    public ChatRoomBuildBean mRoomBuildBean = new ChatRoomBuildBean();
    private GameBean mGameBean = new GameBean();
    /**
     * Last translation from setBottomLayoutTranY, kept so it can be reapplied if the views are
     * created later.
     */
    private float mTranY;
    /**
     * Apply count and apply flag from setChatApply. mGroupSize is the number of groups from the
     * last getGameGroupCode result and sets how many pages addViewPager builds.
     */
    private int chatApplyCount,chatIsApply,mGroupSize = 0;
    private Disposable mTitleDisposable;
    private ServiceRecommendRoomAdapter mRecommendAdapter;
    /**
     * Groups ordered with joined ones first and the rest after, so ViewPager positions match this
     * order.
     */
    private List<GameGroupModel.GroupModel> groupList = new ArrayList<>();
    private String chatGameName;
    /**
     * Code of the last joined group found, or the group just joined. Empty means the user is in no
     * group.
     */
    private String groupCode = "";
    private String mProductCode;
    /**
     * Filled by the presenter's isManager result for a joined group. When true, clicking a page
     * goes through the join path.
     */
    private boolean isAdmin = false;
    /**
     * Position of the group being joined, kept until joinGroupSuccess marks it joined. -1 means
     * none.
     */
    private int index = -1;

    /**
     * One inflated card per group, in groupList order, handed to ImRoomAdapter.
     */
    private List<View> mViews = new ArrayList<>();

    @Override
    public int getLayoutById() {
        return R.layout.fragment_voice_room_new;
    }
    /**
     * Both onAttach overloads keep the host as the listener if it implements MenuListener,
     * whichever one the platform calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MenuListener)
            this.listener = (MenuListener) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MenuListener)
            this.listener = (MenuListener) context;
    }

    /**
     * Stores the apply state used by isApply when the game has no groups. It must be called before
     * getGameGroupCode returns to take effect.
     */
    public void setChatApply(int chatApplyCount,int chatIsApply) {
        this.chatApplyCount = chatApplyCount;
        this.chatIsApply = chatIsApply;
    }

    /**
     * Counts one more applicant and switches the button to its applied, non-clickable state.
     */
    public void updateApply(){
        chatApplyCount ++;
        setTextApplied();
        setTextApplyCount();
    }

    /**
     * Loads only if the fragment has already been shown, and restores the bottom bar offset that
     * may have been set before the views existed.
     */
    @Override
    protected void initViewAndData() {
        if (mInitEnable)
            lazyLoad();
        if (mLlBottom != null)
            mLlBottom.setTranslationY(-mTranY);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Creates the fragment with only the game id, so the share fields keep their defaults.
     */
    public static VoiceRoomListNewFragment instance(int productId) {
        VoiceRoomListNewFragment fragment = new VoiceRoomListNewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PRODUCT_ID, productId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates the fragment with the game id plus the share data that is forwarded to the chat
     * room.
     */
    public static VoiceRoomListNewFragment instance(int productId, boolean isShare, int roomId, String shareName, String shareContent, String roomCover) {
        VoiceRoomListNewFragment fragment = new VoiceRoomListNewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PRODUCT_ID, productId);
        bundle.putBoolean(IS_SHARED, isShare);
        bundle.putInt(ROOM_ID, roomId);
        bundle.putString(SHARE_NAME, shareName);
        bundle.putString(SHARE_CONTENT, shareContent);
        bundle.putString(ROOM_COVER, roomCover);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 初始化绑定 bean
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mGameId = getArguments().getInt(KEY_PRODUCT_ID, 0);
            // The build bean gets the bare id as its product code, while mProductCode gets the
            // "PRODUCT" prefix. For example, id 12 gives "12" and "PRODUCT12".
            mRoomBuildBean.setProductCode(String.valueOf(mGameId));
            mProductCode = "PRODUCT" + mGameId;

            mRoomBuildBean.setGameId(mGameId);
            isShare = getArguments().getBoolean(IS_SHARED);
            if (isShare) {
                roomId = getArguments().getInt(ROOM_ID);
                shareName = getArguments().getString(SHARE_NAME);
                shareContent = getArguments().getString(SHARE_CONTENT);
                roomCover = getArguments().getString(ROOM_COVER);
            }
        }
        // Checked once at creation, so a later change in SocialBridge does not affect this
        // instance.
        mIgnoreState = SocialBridge.getInstance().inIgnore(mGameId);
    }

    /**
     * Only records the first visibility. The actual load happens in initViewAndData or lazyLoad.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isFirst && !mInitEnable) {
            mInitEnable = true;
        }
    }

    /**
     * Runs the whole view setup. Repeated calls add another RxBus subscription and repeat the
     * requests.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        initView();
    }

    /**
     * The adapter and refresh listener are set up before getOnlineRoom, because its result writes
     * into mRoomAdapter and mRefreshLayout.
     */
    private void initView() {
        initOnlineView();
        initRefreshLayout();
        getOnlineRoom();
        initChat();
        registTitleChangeEvent();
        dispatchIgnoreState();
    }

    /**
     * Hides the create-room bar for ignored games. Room loading is already skipped by
     * getOnlineRoom.
     */
    private void dispatchIgnoreState() {
        if (mIgnoreState) {
            ViewUtil.setGone(true, mLlBottom);
        }
    }

    /**
     * The subscription is handed to the presenter so it is disposed along with the presenter's
     * other disposables.
     */
    private void registTitleChangeEvent() {
        mTitleDisposable = RxBus.getDefault().toDefaultObservable(RefreshGroupTitleEvent.class, event -> setGroupTitleInfo(event.getTitle()));
        mPresenter.addDisposable(mTitleDisposable);
    }

    /**
     * An empty title falls back to the official chat room name.
     */
    private void setGroupTitleInfo(String title) {
        tvChatName.setText(TextUtils.isEmpty(title) ? App.get().getString(R.string.chat_room_offical_name) : title);
    }

    /**
     * The group-code request is sent only after App has user info, because the group handling
     * later reads the user's token.
     */
    private void initChat() {
        App.initUserInfo(() -> {
            mPresenter.getGameGroupCode(mGameId + "");
        });
    }

    /**
     * Ignores results that are not a Boolean, leaving isAdmin unchanged.
     */
    @Override
    public void isManager(Object obj) {
        if (obj instanceof Boolean){
            isAdmin = (boolean) obj;
        }
    }

    /**
     * The click handler reads from the adapter's current data, so positions stay valid after
     * load-more appends pages.
     */
    private void initOnlineView() {
        rcRoomList.setLayoutManager(new FixLinearManager(mContext));
        mRoomAdapter = new ServiceInfoRoomAdapter();
        mRoomAdapter.setOnItemClickListener((a, v, position) -> RoomUtil.enterRoom(mRoomAdapter.getData().get(position).getId()));
        rcRoomList.setAdapter(mRoomAdapter);
    }

    /**
     * Load-more starts off and onLineRoomResult turns it on only after a full page arrives. Auto
     * load-more fires when scrolling reaches the end.
     */
    private void initRefreshLayout() {
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPage++;
                getOnlineRoom();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                getOnlineRoom();
            }
        });
    }

    /**
     * A missing bean, game id 0 or the ignore flag all lead to the empty state without calling the
     * presenter.
     */
    private void getOnlineRoom() {
        if (mRoomBuildBean == null || mRoomBuildBean.getGameId() == 0 || mIgnoreState) {
            onEmptyRoom();
            return;
        }
        mPresenter.getOnlineRoom(mRoomBuildBean.getGameId(), mPage);
    }

    /**
     * Hides the list and shows the empty view. The recommend title and block show only when not
     * ignored, and recommendations are always requested.
     */
    private void onEmptyRoom() {
        ViewUtil.setGone(true, rcRoomList);
        ViewUtil.setGone(mIgnoreState, mTvOnlineRoomTitle, mLlEmptyRecommend);
        ViewUtil.setGone(false, mEmptyView);
        mPresenter.getRecommend();
    }

    /**
     * The bottom bar starts the create-room flow. The apply button forwards to the host listener.
     */
    @OnClick({R2.id.fl_bottom, R2.id.tv_chat_apply})
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.fl_bottom) {
            prepareBuildRoom();
        }else if (id == R.id.tv_chat_apply) {
            if (listener != null)
                listener.chatApply();
        }
    }



    /**
     * Reports the tab click with the product code and its parsed form, then opens the group chat
     * with the current group name and share data.
     */
    private void enterChatRoom(String code) {
        OnLayUtils.onLayTabProductCodeClick(mProductCode, ChatManager.parseCode(mProductCode), 75);
        ChatRoomActivity.launch(mActivity,mGameId, chatGameName, code, isShare, roomId, shareName, shareContent, roomCover);
    }

    /**
     * If the user already owns a listed room or is in a room, a dialog offers two choices: the
     * left button re-enters the current room, and the right one quits it and builds a new room.
     * The room info is read before the dialog, so the left button uses the room as it was when the
     * dialog opened.
     */
    private void prepareBuildRoom() {
        if (mRoomAdapter == null || Utils.hasMyRoom(mRoomAdapter.getData()) || RoomUtil.inRoom()) {
            ChatroomInfos.ChatRoomInfo chatRoom = ImKit.getInstance().getRoomInfo();
            AlertDialog dialog = Utils.showIsRoomOwnerDialog(mActivity, null);
            dialog.setOnClickListener(new OnClickCallback() {
                @Override
                public void onLeftClickListener(View view) {
                    RoomUtil.enterRoomWithId(chatRoom.getRoomId(), false);
                }

                @Override
                public void onRightClickListener(View view) {
                    ImKit.getInstance().quitRoom();
                    OnLayUtils.onLayRoomHomePage(1);
                    dialog.dismiss();
                    buildRoom();
                }
            });
        } else {
            buildRoom();
        }
    }

    /**
     * Youth mode and a missing game id both stop with a toast. If the game info is not loaded yet
     * it is fetched first, and onGameResult continues to buildRoomInner.
     */
    private void buildRoom() {
        if (SocialBridge.getInstance().isYouthMode()) {
            ToastUtil.show(Utils.getString(R.string.voice_text_youth_forbidden));
        } else {
            // 查询游戏信息构建房间, 使用游戏id
            if (mRoomBuildBean.getGameId() == 0) {
                ToastUtil.show(getString(R.string.build_room_without_id));
            } else {
                if (mGameBean.getProductid() == 0)
                    mPresenter.getGameInfo(mRoomBuildBean.getGameId());
                else
                    buildRoomInner();
            }
        }
    }

    @Override
    public void onLineRoomResult(List<ServiceChatRoomModel.RoomInfo> list) {
        // Resets the refresh header and footer whether or not rooms came back.
        mRefreshLayout.resetLayoutState();
        // An empty first page clears the host menu text and shows the empty state. An empty later
        // page goes on and turns load-more off.
        if (list.isEmpty() && mPage == 1) {
            if (listener != null)
                listener.onMenu("");
            onEmptyRoom();
            return;
        }
        // For example, 20 rooms keeps load-more on and 19 turns it off.
        boolean hasMore = list.size() >= SIZE;
        mRefreshLayout.setEnableLoadMore(hasMore);
        ViewUtil.setGone(false, rcRoomList);
        ViewUtil.setGone(true, mEmptyView);
        setFooterStatus(hasMore);
        if (mPage == 1) {
            mRoomAdapter.setNewData(list);
        } else
            mRoomAdapter.addData(list);
        // Scans only this page. It counts rooms of type 2 until it reaches the first followed
        // type-2 room and then stops. For types [2, 1, 2-followed] the count is 2 and the menu
        // shows the follow text. For [2, 2] the menu shows a live count of 2.
        boolean isFollow = false;
        int temp = 0; // 标识用户数
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getRoom_type() == 2) {
                temp++;
            }
            if (list.get(i).isAttention() && list.get(i).getRoom_type() == 2) {
                isFollow = true;
                break;
            }
        }
        if (listener != null) {
            if (isFollow)
                listener.onMenu(Utils.getString(R.string.voice_text_mine_follow));
            else if (temp > 0)
                listener.onMenu(Utils.getString(R.string.voice_text_live_user_count, temp));
        }

    }

    @Override
    public void onRecommendResult(HomeAttentionModel attention) {
        // A null result hides the recommend title and list and leaves the adapter untouched.
        if (attention == null) {
            ViewUtil.setGone(true, mTvRecommendTitle, rcChatEmpty);
            return;
        }
        ViewUtil.setGone(false, mTvRecommendTitle, rcChatEmpty);
        List<HomeAttentionModel.HomeAttention> myHomeAttentionList = attention.getMyAttention();
        List<HomeAttentionModel.HomeAttention> attentionList = attention.getRecommended();
        List<HomeAttentionModel.HomeAttention> homeAttentions = new ArrayList<>();
        if (!ListUtil.isEmpty(myHomeAttentionList)) {
            homeAttentions.addAll(myHomeAttentionList);
        }
        // Takes at most the first four recommended rooms and drops any owned by the current user,
        // so the recommended part holds 0–4 entries. All of the user's followed rooms are listed
        // before them.
        if (!ListUtil.isEmpty(attentionList)) {
            List<HomeAttentionModel.HomeAttention> temp = attentionList.subList(0, Math.min(4, attentionList.size()));
            // 从推荐房间中过滤掉自己的id
            for (HomeAttentionModel.HomeAttention model : temp) {
                if (!TextUtils.equals(model.getUser().getUid(), App.getUid()))
                    homeAttentions.add(model);
            }
        }
        // The adapter is created on the first non-null result and reused on later calls.
        if (mRecommendAdapter == null) {
            mRecommendAdapter = new ServiceRecommendRoomAdapter();
            mRecommendAdapter.setOnItemChildClickListener((adapter, view, position) -> onRecommendClick(position));
            rcChatEmpty.setLayoutManager(new FixLinearManager(mContext));
            rcChatEmpty.setAdapter(mRecommendAdapter);
        }
        mRecommendAdapter.setNewData(homeAttentions);
    }

    /**
     * A room the user follows opens directly. Otherwise, if a user is present, a follow request is
     * sent with the position so the result can update that row.
     */
    private void onRecommendClick(int position) {
        HomeAttentionModel.HomeAttention attention = mRecommendAdapter.getData().get(position);
        FollowModel.DataBean.AttentionUserBean bean = attention.getAttention_user();
        if (bean != null) {
            RoomUtil.enterRoom(bean.getRoomId());
        } else if (attention.getUser() != null) {
            showProgress();
            mPresenter.attention(attention.getUser().getUid(), position);
        }
    }

    /**
     * Marks the row followed and redraws only that item. The progress indicator is stopped whether
     * or not the request succeeded.
     */
    @Override
    public void onAttentionResult(boolean isSuccess, int position) {
        if (isSuccess && mRecommendAdapter != null) {
            mRecommendAdapter.getData().get(position).setFollow(true);
            mRecommendAdapter.notifyItemChanged(position);
        }
        stopProgress();
    }

    /**
     * A null result keeps the previous bean. buildRoomInner then returns without a dialog if the
     * product id is still 0.
     */
    @Override
    public void onGameResult(GameBean bean) {
        if (bean != null)
            this.mGameBean = bean;
        buildRoomInner();
    }

    /**
     * Shows the room-type chooser, and the chosen option is passed with the game to
     * BuildRoomActivity.
     */
    private void buildRoomInner() {
        if (mGameBean == null || mGameBean.getProductid() == 0)
            return;
        // 游戏类型选择弹框
        DialogUtils.showBuildRoomOption(option -> {
            BuildRoomActivity.launch(mContext, mGameBean, option, false);
        });
    }

    public void changeGameId(String gameId) {
    }

    private void setFooterStatus(boolean hasMore) {
        mRoomAdapter.setFooterStatus(hasMore);
    }

    /**
     * Moves the bottom bar up by tranY. The value is also stored for initViewAndData when the view
     * is not ready yet.
     */
    public void setBottomLayoutTranY(float tranY) {
        mTranY = tranY;
        if (mLlBottom != null)
            mLlBottom.setTranslationY(-tranY);
    }

    @Override
    public void onReceived(Message message, int i, boolean b, boolean b1) {

    }

    /**
     * No groups means the apply card is shown instead of the pager. Otherwise joined groups are
     * added to groupList first, each triggering an isManager request, and unjoined ones follow. If
     * any group is joined, ImGroupManager connects to it and returns its history through
     * onReceive. Otherwise the pager is built without messages.
     */
    @Override
    public void getGameGroupCode(GameGroupModel model) {
        if (ListUtil.isEmpty(model.getList())){
            cardView.setVisibility(View.VISIBLE);
            isApply();
            return;
        }
        mRlTop.setVisibility(View.VISIBLE);
        tvChatCount.setText(getString(R.string.chat_count, model.getTotal()));
        mGroupSize = model.getList().size();

        for (int i = 0; i < mGroupSize; i++) {
            if (model.getList().get(i).isIs_join()){
                // With several joined groups, groupCode ends up as the last one in list order.
                groupCode = model.getList().get(i).getGroup_code();
                groupList.add(model.getList().get(i));
                mPresenter.isManager(groupCode);
            }
        }
        for (int i = 0; i < mGroupSize; i++) {
            if (!model.getList().get(i).isIs_join()){
                groupList.add(model.getList().get(i));
            }
        }
        if (!StringUtil.isEmpty(groupCode)){
            ImGroupManager.INSTANCE().setConversationType(0);
            ImGroupManager.INSTANCE().addCallback(this)
                    .setTargetId(groupCode).connect();
        }else
            addViewPager(null);

    }

    /**
     * Marks the group chosen in the click handler as joined, adopts its code as groupCode, and
     * opens that chat.
     */
    @Override
    public void joinGroupSuccess() {
        if (index>=0){
            groupList.get(index).setIs_join(true);
            groupCode = groupList.get(index).getGroup_code();
        }
        enterChatRoom(groupCode);
    }

    /**
     * The callback is removed first so only this one history delivery is handled. An empty history
     * still builds the pager.
     */
    @Override
    public void onReceive(List<Message> list) {
        LogUtil.d1(TAG,"收到的消息列表 = %s",list.size());
        ImGroupManager.INSTANCE().removeCallback(this);
        if (!ListUtil.isEmpty(list)){
            setHistoryData(list);
        }else
            addViewPager(null);
    }

    /**
     * Unregisters from the shared ImGroupManager so it no longer calls back into a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ImGroupManager.INSTANCE().removeCallback(this);
    }

    private void setHistoryData(List<Message> list){
        addViewPager(getMsgContent(list));
    }

    /**
     * Builds one card per group in groupList order. Only joined cards show the message flipper,
     * and only when messages exist. The online count shows user_count plus a random 111–299. Each
     * card adds one indicator dot.
     */
    private void addViewPager(List<String> list) {
        if (cardView != null)
            cardView.setVisibility(View.GONE);

        for (int i = 0; i < mGroupSize; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_im_room_list,null);
            FlipperNewCompat flipperViewCompat = view.findViewById(R.id.ll_msg_container);
            LinearLayout linearLayout = view.findViewById(R.id.rl_chat_container);
            TextView tvChatName = view.findViewById(R.id.tv_chat_name);
            TextView tvCount = view.findViewById(R.id.tv_online_count);
            if (i >= groupList.size()){
                return;
            }
            if (groupList.get(i).isIs_join()){
                if (!ListUtil.isEmpty(list)){
                    flipperViewCompat.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.INVISIBLE);
                    flipperViewCompat.bindAdapter(list);
                }
            }else {
                flipperViewCompat.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
            }
            int count = groupList.get(i).getUser_count();

            tvChatName.setText(groupList.get(i).getGroup_name());
            count += randomNumber(111, 299);
            tvCount.setText(Utils.getString(R.string.grout_join_count,count));
            mViews.add(view);

            addDot();
        }

        // With fewer than two dots the indicator is hidden. Otherwise the first dot starts
        // selected to match page 0.
        int size = mllDot.getChildCount();
        if (size < 2)
            mllDot.setVisibility(View.GONE);
        else {
            View view = mllDot.getChildAt(0);
            if (view != null)
                view.setSelected(true);
        }
        mBannerImMsg.setAdapter(new ImRoomAdapter(mViews));
        mBannerImMsg.setPageTransformer(true, new CardTransformer(0));
        // Keeps up to three pages on either side alive, so the cards are not rebuilt while
        // swiping.
        mBannerImMsg.setOffscreenPageLimit(3);
        mBannerImMsg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs only when a page has settled with no offset. It records that card's group
                // name for enterChatRoom and binds its click handler with the settled position.
                if (positionOffset == 0) {  // 只有在position定位到确定的页面是执行
                    View page = mViews.get(position);
                    TextView tv = page.findViewById(R.id.tv_chat_name);
                    chatGameName = tv.getText().toString();
                    page.setOnClickListener(v -> {
                        // With no group joined, or as an admin, a click asks to join the tapped
                        // group. A user token is required, and groups with 3000 or more users are
                        // refused with a toast.
                        if (StringUtil.isEmpty(groupCode) || isAdmin){ //没有加入聊天室的显示点击空间
                            if (TextUtils.isEmpty(App.getUserBean().getRongyunToken())) {
                                ToastUtil.show(R.string.voice_error_token);
                                return;
                            }
                            // 用户已在家入自己的聊天室, 或没有创建改聊天室
                            if (groupList.get(position).getUser_count() < 3000){
                                index = position;
                                String code = groupList.get(index).getGroup_code();
                                mPresenter.joinGroup(code,mGameId+"");
                            }else {
                                ToastUtil.show(R.string.voice_text_chat_group_max_user);
                            }
                        }else {
                            // A member of some group can only open the group they joined. Tapping
                            // another group shows a toast instead.
                            if (groupList.get(position).isIs_join()) { // 用户已加入聊天室
                                String code = groupList.get(position).getGroup_code();
                                Log.e("ase","ase=="+"group=="+code);
                                enterChatRoom(code);
                            }else {
                                ToastUtil.show(R.string.voice_text_you_has_in_another_group);
                            }
                        }
                    }
                    );
                }
            }

            @Override
            public void onPageSelected(int position) {
                // size is the dot count captured when the pager was built. It selects only the dot
                // whose index equals the new page.
                if (size > 0) {
                    for (int j = 0; j < size; j++) {
                        View view = mllDot.getChildAt(j);
                        view.setSelected(position == j);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Dots are 4dp squares. Every dot but the first gets an 8dp left margin to space them apart.
     */
    private void addDot() {
        if (mllDot == null)
            return;
        ImageView dot = new ImageView(mContext);
        dot.setImageResource(R.drawable.bg_banner_indicator);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtil.dp2px(4), ScreenUtil.dp2px(4));
        params.setMargins(mllDot.getChildCount() == 0 ? 0 : ScreenUtil.dp2px(8), 0, 0, 0);
        dot.setLayoutParams(params);
        mllDot.addView(dot);
    }

    /**
     * 获取消息内容
     *
     * @return
     */
    private List<String> getMsgContent(List<Message> list) {

        // Reverses the caller's list in place before reading it, so the scan walks it in the
        // opposite of the received order.
        Collections.reverse(list);

        List<String> lists = new ArrayList<>(8);
        int size = 0;
        // Collects at most four CustomMessage entries, skipping those whose parsed type is 4105.
        // Other message content types are ignored and do not count toward the four.
        for (int i = 0; i < list.size(); i++) {
            if (size < 4) {
                Message msg = list.get(i);
                MessageContent messageContent = msg.getContent();
                if (messageContent instanceof CustomMessage) {
                    String obj = ((CustomMessage) messageContent).getObj();
                    ChatRoomModel model = JsonUtil.fromJson(obj, ChatRoomModel.class);
                    if (model.getType() == 4105) { // 最近动态不显示该类型消息
                        continue;
                    }
                    size++;
                    lists.add(Utils.convertImToString(msg));
                }
            }else
                break;
        }
        // With four messages, the first three are appended again, giving seven entries, for
        // example A B C D A B C. With fewer than four, the list is returned as collected.
        if (lists.size() >= 4){
            lists.add(lists.get(0));
            lists.add(lists.get(1));
            lists.add(lists.get(2));
        }
        return lists;
    }
    /**
     * Inclusive range. For 111 and 299 this is nextInt(189) + 111, which gives 111 through 299.
     */
    private int randomNumber(int start, int end) {
        Random random = new Random();
        return random.nextInt(end - start + 1) + start;
    }
    /**
     * Flag 0 shows the clickable apply button and any other value shows the applied state. The
     * count text is refreshed either way.
     */
    private void isApply(){
        if (chatIsApply == 0){
            setTextApply();
        }else
            setTextApplied();
        setTextApplyCount();
    }
    /**
     * The applied state is grey and not clickable, so the click handler no longer receives apply
     * taps.
     */
    private void setTextApplied(){
        tvChatApply.setText(getString(R.string.chat_applied));
        tvChatApply.setClickable(false);
        tvChatApply.setTextColor(ContextCompat.getColor(mContext, R.color.cl_c4c4c4));
        tvChatApply.setBackgroundResource(R.drawable.shape_solid_f4f6f8_r14dp);
    }
    private void setTextApply(){
        tvChatApply.setText(getString(R.string.chat_apply));
        tvChatApply.setClickable(true);
        tvChatApply.setTextColor(ContextCompat.getColor(mContext, R.color.cl_3781FF));
        tvChatApply.setBackgroundResource(R.drawable.shape_stroke_3781ff_r14dp);
    }
    /**
     * Shows the current chatApplyCount in the apply count label.
     */
    private void setTextApplyCount(){
        tvChatApplyCount.setText(getString(R.string.chat_apply_count,chatApplyCount));
    }
}
