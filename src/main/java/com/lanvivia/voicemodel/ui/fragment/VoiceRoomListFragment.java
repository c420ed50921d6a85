/*
 * Shows the paged voice-room list for one game and lets the user enter a room or start building a
 * new one. Selecting a game id sends user-info and game-info requests next to the list request.
 * Their three responses arrive through the presenter's callbacks, and a shared countdown hides the
 * progress indicator once all three have answered. Taps on rooms and on the build button check the
 * chat session's current room id before entering or building. The static build bean holds the game
 * id and product code for every method here.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceRoomContract;
import com.lanvivia.voicemodel.model.ChatRoomBuildBean;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.WhiteListModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.presenter.VoiceRoomListPresenter;
import com.lanvivia.voicemodel.ui.activity.buildRoom.BuildRoomActivity;
import com.lanvivia.voicemodel.utils.DialogUtils;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.BuildRoomDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.OnClickCallback;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * @describe: 语聊房间列表页面
 */
public class VoiceRoomListFragment extends BaseRoomListFragment<VoiceRoomListPresenter> implements VoiceRoomContract.View, BaseQuickAdapter.OnItemClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Argument key under which instance() stores the product code that onCreate reads back.
     */
    public static String KEY_PRODUCT_CODE = "key_product_code";
    /**
     * Static, so one bean is shared by every instance of this fragment; the last onCreate to run
     * sets the game id and product code for all of them.
     */
    public static ChatRoomBuildBean mRoomBuildBean = new ChatRoomBuildBean();
    private ArrayList<ChatroomInfos.ChatRoomInfo> chatroomInfosList;
    /**
     * Extra upward offset for the build panel, applied as a negative translationY together with
     * any keyboard height.
     */
    private float tranY;
    private boolean isFinish = true;
    private boolean isClose = false;
    private int mScreenHeight;
    private int rootViewVisibleHeight;
    private UserBean mUserBean;
    /**
     * Counts down the three startup responses (room list, user info, game info), each calling
     * isStopProgress; it is not reset here, so after reaching zero every later response also stops
     * the progress indicator.
     */
    private int requestCount = 3;

    private GameBean mGameBean = new GameBean();

    /**
     * Time in milliseconds of the last list request, 0 until the first one; onResume uses it to
     * decide on an auto-refresh.
     */
    private long refrshTime = 0;
    private BuildRoomDialog dialog;

    public static VoiceRoomListFragment instance(int productCode) {
        VoiceRoomListFragment mVoiceRoomListFragment = new VoiceRoomListFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt(KEY_PRODUCT_CODE, productCode);
        mVoiceRoomListFragment.setArguments(mBundle);
        return mVoiceRoomListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields 0, which leaves refresh disabled in changeGameId and onResume.
            int productCode = bundle.getInt(KEY_PRODUCT_CODE, 0);
            mRoomBuildBean.setProductCode(String.valueOf(productCode));

            mRoomBuildBean.setGameId(productCode);
        }
        OnLayUtils.onLayRoomDetailVoice();
    }

    @Override
    public void initRequest() {
        super.initRequest();
    }


    @Override
    protected void initViewAndData() {
        super.initViewAndData();
        // Reapplies an offset that setBottomLayoutTranY may have stored before the views existed.
        ll_build_all_layout.setTranslationY(-tranY);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Reapplies the stored game id so that refresh is enabled and user and game info are
        // requested before the list auto-refreshes.
        changeGameId(mRoomBuildBean.getGameId());
        if (mSmartRefresh != null) {
            mSmartRefresh.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!requestEnable){
            return;
        }
        // Refreshes on return only if a game is chosen, a request has already been made, and
        // TimeUtils reports more than 2 between that request and now.
        if (mRoomBuildBean.getGameId() != 0 && refrshTime != 0 && TimeUtils.getTimeToTime2(refrshTime, System.currentTimeMillis()) > 2) {
            mSmartRefresh.setEnableRefresh(true);
            mSmartRefresh.autoRefresh();
            return;
        }

        // With no game id, pull-to-refresh and load-more stay off, so the list cannot load.
        if (mRoomBuildBean.getGameId() == 0) {
            mSmartRefresh.setEnableLoadMore(false);
            mSmartRefresh.setEnableRefresh(false);
            return;
        }

    }

    @Override
    protected void reqRoomRequest() {
        LogUtil.e("---->Voice refreshRoom()");
        // Records the request time that onResume later compares against.
        refrshTime = System.currentTimeMillis();
        if (mSmartRefresh != null) {
            mSmartRefresh.autoRefresh();
        }
        // The page number comes from the base class; repRoomList checks mPage to replace or
        // append.
        mPresenter.reqRoomList(mRoomBuildBean.getGameId(), getPage());
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mVoiceRoomListAdapter.setOnItemClickListener(this);
    }

    @OnClick({R.id.btn_build_room, R.id.iv_decor_view, R.id.ll_build_room_layout})
    public void onClik(View view) {
        //点击事件
        if (view.getId() == R.id.btn_build_room) {

            // Reports the tap with event code 61; room-item taps use 62.
            OnLayUtils.onLayTabProductCodeClick(mRoomBuildBean.getProductCode(),
                    mGameBean.getProductid(), 61);

            //创建房间弹窗
            if (isInRoomOwner() || isInRoom()) {
                // Building is blocked while the user owns a listed room or the chat session holds
                // any room id.
                showIsRoomOwnerDialog();
            } else {
                // The hidden panel opens on the first tap and is submitted on the next one while
                // it is visible.
                if (ll_build_room_layout.getVisibility() == View.GONE) {
                    if (mRoomBuildBean.getGameId() == 0) {
                        ToastUtil.show(R.string.build_room_without_id);
                    } else {
                        showBuildLayout();
                    }
                } else if (ll_build_room_layout.getVisibility() == View.VISIBLE) {
                    //调用创建房间
                    buildVoiceAndFinish();
                }
            }
        } else if (view.getId() == R.id.iv_decor_view) {//透明区域
            // A tap on the transparent backdrop closes the build panel.
            finishBuildLayout();
        } else if (view.getId() == R.id.btn_build_room || view.getId() == R.id.ll_build_room_layout) {
            //过滤点击事件
        }
    }

    /**
     * True when any listed room's owner uid equals the loaded user's uid. Any exception, such as
     * the user not yet loaded or a room with no owner, yields false.
     */
    private boolean isInRoomOwner() {
        try {
            if (chatroomInfosList == null || chatroomInfosList.size() == 0) {
                return false;
            }
            for (ChatroomInfos.ChatRoomInfo it : chatroomInfosList) {
                if (it.getOwner().getUid().equals(mUserBean.getUid())) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public void onBack() {
        finishBuildLayout();
    }

    public boolean isFinish() {
        return isFinish;
    }

    /**
     * Accepts names of 1 to 10 characters: an empty name and an 11-character name both show a
     * toast and send nothing.
     */
    private void buildVoiceAndFinish() {
        //创建语音房间
        String name = et_build_room_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(R.string.voice_text_input_room_name);
            return;
        } else if (name.length() > 10) {
            ToastUtil.show(R.string.voice_room_name_length_max_10);
            return;
        }

        mRoomBuildBean.setRoomName(name);

        LogUtil.e(JsonUtil.toJson(mRoomBuildBean));
        // The result arrives in repBuildRoom, which stops the progress indicator shown on the next
        // line.
        mPresenter.reqBuildRoomInfo(mRoomBuildBean);
        showProgress();
    }

    //隐藏创建房间布局
    private void finishBuildLayout() {
        // Puts the panel back at the stored offset without any keyboard height, and stops keyboard
        // tracking by removing the layout listener.
        ll_build_all_layout.setTranslationY(-tranY);

        ll_build_all_layout
                .getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);

        et_build_room_name.setText("");
        ll_build_room_layout.setVisibility(View.GONE);
        isFinish = true;
        iv_decor_view.setVisibility(View.GONE);
    }


    private void showBuildLayout() {

        // A product id of 0 means game info has not arrived from repGameInfo yet, so the intent
        // extras would be empty.
        if (mGameBean.getProductid() == 0) {
            ToastUtil.show(R.string.voice_text_game_init);
            return;
        }

        dialog = new BuildRoomDialog(mContext);

        dialog.setOnClickListener(new BuildRoomDialog.OnClickListener() {
            @Override
            public void select(int type) {
                // Type 2 is allowed only after the whitelist request returns code 100 with a true
                // result; any other type goes straight to BuildRoomActivity.
                if (type == 2) {
                    OnLayUtils.onLayGreytestPopup(1);
                    showProgress();

                    HttpRequest.instance().getBaseService(0).isWhiteList()
                            .compose(RxUtil.rxSchedulerHelper())
                            .subscribe(new CommonSubscriber<DLApiResponse<WhiteListModel>>() {
                                @Override
                                public void onNext(DLApiResponse<WhiteListModel> whiteListModelDLApiResponse) {
                                    stopProgress();
                                    // Other response codes show the server message; code 100 with
                                    // a null or false result shows the no-game dialog instead.
                                    if (whiteListModelDLApiResponse.getCode() == 100) {
                                        WhiteListModel temp = whiteListModelDLApiResponse.getTemp();
                                        if (temp != null && temp.result) {
                                            buildRoom(type);
                                        } else {
                                            //弹出框
                                            DialogUtils.showNoGameBuildDialog();
                                        }
                                    } else {
                                        ToastUtil.show(whiteListModelDLApiResponse.getMessage());
                                    }
                                }
                            });

                } else {
                    buildRoom(type);
                }
            }
        });

        dialog.show();
    }

    private void buildRoom(int type) {
        //点击创建房间按钮跳转buildroom页面
        Intent intent = new Intent(getActivity(), BuildRoomActivity.class);
        // Passes the cached game's name, icon, id and product code, plus the chosen room type and
        // a fixed build type of 2.
        LogUtil.e("---->showBuildLayout()" + JsonUtil.toJson(mGameBean));
        intent.putExtra("GAME_NAME", mGameBean.getName());
        intent.putExtra("GAME_ICON", mGameBean.getPic_service_main());
        intent.putExtra("GAME_ID", mGameBean.getProductid());
        intent.putExtra("GAME_PRODUCT_CODE", mGameBean.getProductcode());
        intent.putExtra(BuildRoomActivity.GAME_SERVICE_NAME, mGameBean.getName());
        intent.putExtra("room_type", type);
        intent.putExtra("build_type", 2);
        startActivity(intent);
    }

    @Override
    protected void loadMore() {
        // Uses the same request as a refresh but without resetting refrshTime.
        mPresenter.reqRoomList(mRoomBuildBean.getGameId(), getPage());
    }

    @Override
    public void repRoomList(ChatroomInfos chatroomInfos) {
        if (mSmartRefresh != null) {
            mSmartRefresh.resetLayoutState();
        }

        // An empty or null response shows the empty view in place of the list.
        if (chatroomInfos == null || chatroomInfos.getList() == null || chatroomInfos.getList().size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            rc_voice_room.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            rc_voice_room.setVisibility(View.VISIBLE);
        }


        chatroomInfosList = ListUtil.getList(chatroomInfos == null ? new ArrayList<>() : chatroomInfos.getList());

        // Page 1 replaces the adapter data; later pages append to it.
        if (mPage == 1) {
            synchronized (VoiceRoomListFragment.class) {
                mVoiceRoomListAdapter.replaceData(chatroomInfosList);
            }
        } else {//加载更多
            mVoiceRoomListAdapter.addData(chatroomInfosList);
        }


        // Item count and server total feed the base class's isLoadMore, e.g. 20 items with a total
        // of 20 means nothing is left to load.
        mDataSize = mVoiceRoomListAdapter.getItemCount();
        mTotal = chatroomInfos == null ? 0 : chatroomInfos.getTotal();
        LogUtil.e("---->isLoadMore(),mDataSize:" + mDataSize + ",mTotal:" + mTotal);
        isLoadMore();

        isStopProgress();
    }

    /**
     * Stops the progress indicator when the countdown reaches zero: 3 becomes 2 after the list, 1
     * after user info and 0 after game info, in whatever order they arrive.
     */
    private void isStopProgress() {
        requestCount--;
        if (requestCount <= 0) {
            LogUtil.e("---->isStopProgress():" + requestCount);
            stopProgress();
        }
    }

    @Override
    public void repBuildRoom(ChatRoomBuildBean bean) {
        stopProgress();

        LogUtil.e("创建房间：" + JsonUtil.toJson(bean));
        //直接进入创建好的房间id
        if (bean.getRoomId() == 0) {
            ToastUtil.show("error 30001");
            return;
        }
        // Builds the session room info locally from the logged-in user and the cached game,
        // because the build response carries only the id and name.
        ChatroomInfos.ChatRoomInfo roomInfo = new ChatroomInfos.ChatRoomInfo();
        roomInfo.setOwner(mUserBean);
        roomInfo.setRoomId(bean.getRoomId());
        roomInfo.setRoomName(bean.getRoomName());
        LogUtil.e("---->repBuildRoom():\n" + JsonUtil.toJson(roomInfo));
        roomInfo.setGameName(mGameBean.getName());
        roomInfo.setProductCode(mGameBean.getProductcode());
        // The room info is stored in ImKit before entering, so the session holds it when the room
        // opens.
        ImKit.getInstance().setRoomInfo(roomInfo);
        RoomUtil.enterRoomWithId(bean.getRoomId(), false);
        finishBuildLayout();
    }

    @Override
    public void repUserInfo(UserBean userBean) {
        // Caches the user for the ownership check and persists its JSON and chat token to
        // preferences and App.
        mUserBean = userBean;
        SPUtils.put("userInfo", JsonUtil.toJson(userBean));
        SPUtils.put("rongToken", userBean.getRongyunToken());
        App.setCurrentUser(userBean);
        isStopProgress();
    }

    @Override
    public void repGameInfo(GameBean gameBean) {
        // Replaces the default empty GameBean, whose product id of 0 blocks showBuildLayout.
        mGameBean = gameBean;
        isStopProgress();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the tapped item from the adapter at the clicked position.
        ChatroomInfos.ChatRoomInfo mChatRoomInfo = (ChatroomInfos.ChatRoomInfo) adapter.getData().get(position);
        if (mChatRoomInfo != null) {

            OnLayUtils.onLayTabProductCodeClick(mRoomBuildBean.getProductCode(),
                    mGameBean.getProductid(), 62);

            LogUtil.d("voiceroom", "进入房间old id = " + ImKit.getInstance().getRoomInfo().getRoomId() + "准备进入的id = " + mChatRoomInfo.toString());
            // If the session already holds a different nonzero room id, the user must confirm
            // leaving it first.
            if (isInRoom(mChatRoomInfo)) {//进入房间的时候判断是否存在旧房间
                showInRoomDialog(position);
                return;
            }
            mChatRoomInfo.setGameName(mGameBean.getName());
            mChatRoomInfo.setProductCode(mGameBean.getProductcode());
            LogUtil.e("---->roomInfo-onItemCLick:" + JsonUtil.toJson(mChatRoomInfo));
            // Copies the owner's user name into the real-name field before the info is handed to
            // ImKit.
            mChatRoomInfo.getOwner().setRealName(mChatRoomInfo.getOwner().getUserName());

            ImKit.getInstance().setRoomInfo(mChatRoomInfo);
            RoomUtil.enterRoomWithId(mChatRoomInfo.getRoomId(), false);
            OnLayUtils.onLayRoomList(mRoomBuildBean.getProductCode(),
                    mGameBean.getProductid(),
                    mChatRoomInfo.getRoomId(),
                    mChatRoomInfo.getRoomName(),
                    1, mChatRoomInfo.getRoomType());
        }
    }

    /**
     * True only when the session room id is nonzero and differs from the tapped room: session 5
     * with tapped 7 gives true, session 5 with tapped 5 gives false, session 0 gives false.
     * Exceptions give false.
     */
    private boolean isInRoom(ChatroomInfos.ChatRoomInfo mChatRoomInfo) {//本地数据和Im数据内容不一致
        try {
            if (ImKit.getInstance().getRoomInfo().getRoomId() != 0) {
                return mChatRoomInfo.getRoomId() != ImKit.getInstance().getRoomInfo().getRoomId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the chat session holds any nonzero room id; exceptions give false.
     */
    private boolean isInRoom() {
        try {
            LogUtil.e("---->isInRoom(),Im RoomId:" + ImKit.getInstance().getRoomInfo().getRoomId());
            return ImKit.getInstance().getRoomInfo().getRoomId() != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void showInRoomDialog(int position) {
        AlertDialog alertDialog = new AlertDialog(mContext);
        alertDialog.setContent(getString(R.string.enter_room_with_has_previous));
        alertDialog.setOnClickListener(new OnClickCallback() {
            @Override
            public void onLeftClickListener(View view) {
            }

            @Override
            public void onRightClickListener(View view) {
                try {
                    alertDialog.dismiss();
                    // Leaves the current room, then waits 1000 ms before entering the new one; the
                    // item is read again by position from the adapter's current data.
                    ImKit.getInstance().quitRoom();
                    ChatroomInfos.ChatRoomInfo roomInfo = mVoiceRoomListAdapter.getData().get(position);
                    if (roomInfo != null) {
                        showProgress();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopProgress();
                                roomInfo.setGameName(mGameBean.getName());
                                roomInfo.setProductCode(mGameBean.getProductcode());
                                LogUtil.e("---->roomInfo()-onRightCLick:" + JsonUtil.toJson(roomInfo));
                                roomInfo.getOwner().setRealName(roomInfo.getOwner().getUserName());
                                ImKit.getInstance().setRoomInfo(roomInfo);
                                RoomUtil.enterRoomWithId(roomInfo.getRoomId(), false);
                                OnLayUtils.onLayRoomList(mRoomBuildBean.getProductCode(),
                                        mGameBean.getProductid(),
                                        roomInfo.getRoomId(),
                                        roomInfo.getRoomName(),
                                        1, roomInfo.getRoomType());
                            }
                        }, 1000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * One-button notice that the user is already in a room; confirm only closes it.
     */
    private void showIsRoomOwnerDialog() {
        final AlertDialog dialog = new AlertDialog(mContext);
        dialog.setContent(Utils.getString(R.string.voice_you_has_in_another_room));
        dialog.setLeftButtonVisibility(false);
        dialog.setRightButton(Utils.getString(R.string.confirm));
        dialog.setmOnRightClickListener(() -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Stores the offset and applies it at once if the panel view is bound; otherwise
     * initViewAndData applies it later.
     */
    public void setBottomLayoutTranY(float tranY) {
        this.tranY = tranY;
        if (ll_build_all_layout != null) {
            ll_build_all_layout.setTranslationY(-tranY);

        }
    }

    public void changeGameId(int gameId) {
        mRoomBuildBean.setGameId(gameId);

        // Game id 0 turns off refresh and load-more; a nonzero id turns refresh on and starts the
        // user-info and game-info requests that repUserInfo and repGameInfo answer.
        if (mRoomBuildBean.getGameId() == 0) {
            //如果游戏id 为0
            mSmartRefresh.setEnableLoadMore(false);
            mSmartRefresh.setEnableRefresh(false);
        } else {
            //设置了游戏id
            mSmartRefresh.setEnableRefresh(true);
            mPresenter.initUserInfo();
            mPresenter.initGameInfo(mRoomBuildBean.getGameId());
        }
    }

    @Override
    public void onGlobalLayout() {
        // While registered, lifts the panel above the soft keyboard: with a root height of 2000
        // and a visible-frame bottom of 1200, heightDiff is 800 and translationY becomes -800 -
        // tranY.
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int heightDiff = getActivity().getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
        ll_build_all_layout.setTranslationY(-heightDiff - tranY);

    }
}
