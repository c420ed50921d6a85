/*
 * Drives a voice-room screen that shows a row of game tags, a banner carousel and a two-column
 * list of rooms. refresh() asks the presenter for tags and banners. getTabGame() then selects the
 * tag at index and calls updateItem(). Index 0 loads hot-game channel sections plus a recommended
 * list. Every other tag loads that tag's room list by hotGameId. Both responses go through
 * sortItemHandle(), which merges pages into sortList without duplicate room ids, caches the list
 * per tag in sortMap and fills gameAdapter. Tapping a room either enters it or first asks to leave
 * the room the user is already in.
 */
package com.lanvivia.voicemodel.ui.fragment.voice.game;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseFragment;
import com.lanvivia.voicemodel.contract.VoiceTab2Contract;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.model.HotGameInfo;
import com.lanvivia.voicemodel.model.HotGameModel;
import com.lanvivia.voicemodel.model.TabTagModel;
import com.lanvivia.voicemodel.ui.activity.hotgame.HotGameActivity;
import com.lanvivia.voicemodel.ui.fragment.voice.VoiceTagAdapter;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.fenreren.cloud.wiget.view.RoundAngleFrameLayout;
import com.lanvivia.voicemodel.widget.RoundedImageView;
import com.fenreren.cloud.wiget.view.banner.BGABanner;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.OnClickCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class VoiceGameFragment extends BaseFragment<VoiceTabGamePresenter> implements VoiceTab2Contract.GameView {

    private static final String TAG = "VoiceGameFragment";

    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tag_recycler)
    RecyclerView mTagRecycler;

    @BindView(R.id.rfl_banner)
    RoundAngleFrameLayout mRflBanner;
    @BindView(R.id.banner_view)
    BGABanner mBanner;

    @BindView(R.id.ll_item)
    LinearLayout mLlItem;
    @BindView(R.id.item_recycler)
    RecyclerView itemRecycler; //游戏列表
    @BindView(R.id.tv_recommend)
    TextView mTvRecommend;

    /**
     * Position of the selected tag. Position 0 is served by getHotGame, and every other position
     * by getHotGameList.
     */
    private VoiceTagAdapter mTagAdapter;
    private GameGridAdapter gameAdapter;
    private List<TabTagModel> data;
    private int index = 0;
    /**
     * Page number sent with each list request. It is reset to 1 on refresh and on tag change, and
     * raised by load-more.
     */
    private int page = 1;
    /**
     * A response holding fewer rooms than this ends paging for the current tag.
     */
    private int pageSize = 20;
    private int hotGameId = 0;
    //分类声音、游戏
    private List<EntertainModel.Room> sortList;
    //用map缓存分类数据
    private Map<Integer, List<EntertainModel.Room>> sortMap = new HashMap<>();
    /**
     * One footer view, built lazily and shared between adapters. initFootView detaches it before
     * each reuse.
     */
    private TextView mFootView;

    /**
     * Room ids already placed in sortList for the current tag. It is cleared whenever page 1 is
     * merged.
     */
    private final HashSet<Integer> mRoomIdSet = new HashSet<>();

    public static VoiceGameFragment newInstance() {
        Bundle bundle = new Bundle();
        VoiceGameFragment voiceFragment = new VoiceGameFragment();
        voiceFragment.setArguments(bundle);
        return voiceFragment;
    }


    @Override
    public int getLayoutById() {
        return R.layout.layout_voice_tab1;
    }

    /**
     * Adapters and listeners are set up before refresh() so that presenter callbacks find them in
     * place.
     */
    @Override
    protected void initViewAndData() {
        initRefresh();
        initTagAdapter();
        initBanner();
        initGameAdapter();
        refresh();

    }

    private void initTagAdapter() {
        mTagAdapter = new VoiceTagAdapter();
        mTagRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mTagRecycler.setAdapter(mTagAdapter);
        // Reselecting the current tag is ignored. Otherwise the select flag moves between the two
        // rows, and only those rows are redrawn. The new tag's id and page 1 are stored, and its
        // items are requested. Example: moving from tag 0 to tag 2 sets hotGameId to data[2]'s id
        // and index to 2.
        mTagAdapter.setOnItemClickListener((adapter, view, pos) -> {
            if (index == pos) {
                return;
            }
            if (ListUtil.isEmpty(data)) {
                return;
            }
            data.get(index).setSelect(false);
            data.get(pos).setSelect(true);
            mTagAdapter.notifyItemChanged(index);
            mTagAdapter.notifyItemChanged(pos);
            hotGameId = data.get(pos).getId();
            page = 1;
            index = pos;
            updateItem();
        });
    }

    private void initBanner() {
        // url_type 1 opens the url directly, and url_type 3 treats the url as a room id to enter.
        // Any other type opens a webview deep link with the url and banner name URL-encoded. Each
        // click is then reported with the banner position i.
        mBanner.setDelegate((banner, itemView, model, i) -> {
            if (!(model instanceof BannerModel)) {
                return;
            }
            BannerModel bannerModel = (BannerModel) model;
            int type = bannerModel.getUrl_type();
            String url = bannerModel.getUrl();
            switch (type) {
                case 1:
                    ActUtils.startActivity(url);
                    break;
                case 3:
                    RoomUtil.enterRoom(ParseUtil.toInt(url));
                    break;
                default://内部跳转
                    ActUtils.startActivity(getContext(), String.format("beltetra://webview?" +
                                    "webViewActUrl=%1$s" +
                                    "&webViewActTitle=%2$s" +
                                    "&webViewEncoder=url",
                            URLEncoder.encode(url), URLEncoder.encode(String.valueOf(bannerModel.getName()))));
                    break;
            }
            OnLayUtils.onLayRoomHomePage(2);
            OnLayUtils.onLayCommunityBanner(i, bannerModel.getName(), 1);
        });
    }

    private void initRefresh() {
        // Load-more stays off until initSortData sees a full page.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, so the response is merged as a later
                // page.
                page++;
                if (index != 0) {
                    mPresenter.getHotGameList(hotGameId, page, pageSize);
                } else {
                    mPresenter.getHotGame(page, pageSize);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Schedules the header to close as unsuccessful after 8000 ms, so the spinner ends
                // even if no response arrives. A response's finishRefresh closes it sooner.
                mRefreshLayout.finishRefresh(8000, false, false);
                refresh();
            }
        });
    }

    private void initGameAdapter() {
        itemRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
        // An existing adapter is reused, so its data survives a second call.
        if (gameAdapter == null) {
            gameAdapter = new GameGridAdapter();
        }
        itemRecycler.setAdapter(gameAdapter);
        // Rows map one-to-one onto sortList, the list last passed to setNewData. Rooms with a game
        // are reported with code 10. The home-page report is 6 for first-tag rooms and 7
        // otherwise.
        gameAdapter.setOnItemClickListener((adapter, view, i) -> {
            if (ListUtil.isEmpty(sortList)) {
                return;
            }
            EntertainModel.Room room = sortList.get(i);
            if (room == null) {
                return;
            }
            if (room.getGame() != null) {
                OnLayUtils.onLayRoomList(room.getGame().getProductcode(), room.getGame().getProductid(),room.getId(),room.getRoom_name(), 10,room.getRoom_type());
            }
            if (isInRoom(room)) {
                if (room.getGame() != null) {
                    showInRoomDialog(room.getGame().getProductcode(), room.getGame().getProductid(),room.getId(),room.getRoom_name(),room.getRoom_type());
                } else {
                    showInRoomDialog("", 0,room.getId(),room.getRoom_name(),room.getRoom_type());
                }

            } else {
                RoomUtil.enterRoomWithId(room.getId(), false);
                if (room.isFirstTag()) {
                    OnLayUtils.onLayRoomHomePage(6);
                } else {
                    OnLayUtils.onLayRoomHomePage(7);
                }
            }
        });
    }


    /**
     * index is kept across refreshes, so the previously chosen tag stays selected. An empty tag
     * list stops here before any item request.
     */
    @Override
    public void getTabGame(List<TabTagModel> data) {
        this.data = data;
        if (!ListUtil.isEmpty(data)) {
            this.data.get(index).setSelect(true);
        } else {
            return;
        }
        hotGameId = this.data.get(index).getId();
        updateItem();
        if (mTagAdapter != null) {
            mTagAdapter.setNewData(this.data);
        }
    }

    /**
     * An empty list hides the whole banner frame. Autoplay runs only with more than one banner.
     * Returning false from the Glide listener leaves Glide's normal display of the image in place,
     * and only the scale type is changed on success.
     */
    @Override
    public void getBanner(List<BannerModel> list) {
        if (ListUtil.isEmpty(list)) {
            mRflBanner.setVisibility(View.GONE);
            return;
        } else {
            mRflBanner.setVisibility(View.VISIBLE);
        }
        mBanner.setAdapter((BGABanner.Adapter<ImageView, BannerModel>) (banner, imageView, model, i) ->
                GlideUtil.loadImage(mContext, model.getImg_url(), imageView, null, 0, new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean
                            isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        return false;
                    }
                }));
        mBanner.setAutoPlayAble(list.size() > 1);
        mBanner.setData(list, null);
    }

    /**
     * Only tags and banners are requested here. Room items follow once the tags arrive in
     * getTabGame. The banner type is 1, or 8 when App.ENV is "test".
     */
    private void refresh() {
        page = 1;
        mTvRecommend.setVisibility(View.GONE);
        mPresenter.getTabGame();
        int type = 1;
        if (TextUtils.equals(App.ENV, "test")) {
            type = 8;
        }
        mPresenter.getBanner(type);
    }

    /**
     * For index 0 the channel sections stay until getHotGame rebuilds them. Other tags clear those
     * sections and the recommend title. handleAdapter shows any cached list before the request
     * goes out.
     */
    private void updateItem() {
        showProgress();
        if (index == 0) {
            handleAdapter();
            mPresenter.getHotGame(page, pageSize);
        } else {
            mLlItem.removeAllViews();
            mTvRecommend.setVisibility(View.GONE);
            handleAdapter();
            mPresenter.getHotGameList(hotGameId, page, pageSize);
        }
    }

    /**
     * A non-empty cached list is shown at once. A missing entry leaves sortList as a new empty
     * list, and the adapter is not updated.
     */
    private void handleAdapter() {
        sortList = sortMap.get(index);
        if (ListUtil.isEmpty(sortList)) {
            if (sortList == null) {
                sortList = new ArrayList<>();
            }

        } else {
            initSortData(sortList);
        }
    }

    /**
     * While loading more, only the load-more indicator is closed and the sections stay. On a first
     * load, one section is built per channel with a non-empty list, passing the channel's loop
     * index as its position. In both cases the recommend title follows whether the recommended
     * list is empty, and that list is merged like any tag list.
     */
    @Override
    public void getHotGame(HotGameModel data) {
        stopProgress();
        if (mRefreshLayout.getState() == RefreshState.Loading) {
            mRefreshLayout.finishLoadMore();
        } else {
            mLlItem.removeAllViews();
            mRefreshLayout.finishRefresh();
            if (!ListUtil.isEmpty(data.getChannel())) {
                int size = data.getChannel().size();
                for (int i = 0; i < size; i++) {
                    HotGameInfo model = data.getChannel().get(i);
                    if (!ListUtil.isEmpty(model.getList())) {
                        addHotView(model, i);
                    }
                }
            }
        }
        if (ListUtil.isEmpty(data.getRecommendList().getData())) {
            mTvRecommend.setVisibility(View.GONE);
        } else {
            mTvRecommend.setVisibility(View.VISIBLE);
        }
        sortItemHandle(data.getRecommendList());
    }


    /**
     * Closes whichever indicator is active, judged by the layout's current state, then merges the
     * rooms.
     */
    @Override
    public void getHotGameList(EntertainModel data) {
        stopProgress();
        if (mRefreshLayout.getState() == RefreshState.Loading) {
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishRefresh();
        }
        sortItemHandle(data);
    }

    /**
     * The cache entry is dropped first, so an empty response leaves no cached list for this tag.
     * An empty page 1 also clears the grid. This check covers later pages. Example: page 2 returns
     * 5 rooms onto 20, so initSortData sees 25 and enables load-more, and then 5 < 20 turns it off
     * again.
     */
    private void sortItemHandle(EntertainModel data) {
        sortMap.remove(index);
        if (ListUtil.isEmpty(data.getData())) {
            if (page <= 1) {
                gameAdapter.setNewData(null);
            }
            setLoadMore();
            return;
        }

        containsData(data.getData());
        sortMap.put(index, sortList);
        initSortData(sortList);
        if (data.getData().size() < pageSize) {
            setLoadMore();
        }

    }


    /**
     * Page 1 empties sortList in place and resets the id set, while later pages append. Example:
     * page 1 has ids [1,2] and page 2 has [2,3], giving [1,2,3] with id 2 logged as a repeat.
     */
    private void containsData(List<EntertainModel.Room> list) {
        if (page <= 1) {
            if (sortList != null) {
                sortList.clear();
            } else {
                sortList = new ArrayList<>();
            }
            mRoomIdSet.clear();  //存放房间的id,这样哈希集合的内部使用哈希算法以保持集合中的元素的不同
        }
        for (int i = 0; i < list.size(); i++) {
            EntertainModel.Room room = list.get(i);
            int roomId = room.getId();
            if (!mRoomIdSet.add(roomId)) { //真表示不存在，添加成功，是false说明重复了
                LogUtil.d1(TAG, "重复房间id = %d, 名称 = %s", roomId, room.getRoom_name());
                continue;
            }
            sortList.add(room);
        }
    }

    /**
     * Builds one channel section, with its own two-column adapter, and appends it to mLlItem. The
     * first section's title gets no top margin, and later ones get 10dp.
     */
    private void addHotView(HotGameInfo model, int position) {
        View view = getLayoutInflater().inflate(R.layout.layout_voice_game_item, null);
        RelativeLayout rlTitle = view.findViewById(R.id.rl_title);
        RecyclerView hotRecycler = view.findViewById(R.id.hot_recycler);
        TextView tvColumn = view.findViewById(R.id.tv_column);
        RoundedImageView ivIcon = view.findViewById(R.id.iv_icon);
        ImageView ivTip = view.findViewById(R.id.iv_tip);
        TextView tvMore = view.findViewById(R.id.tv_more);
        //子控件，显示外部数据

        mLlItem.addView(view); //子控件加到父控件里做显示。
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlTitle.getLayoutParams(); //所给位置
        if (position == 0) {
            params.topMargin = 0;
        } else {
            params.topMargin = ScreenUtil.dp2px(10);
        }
        rlTitle.setLayoutParams(params); //所给位置

        GameGridAdapter adapter = new GameGridAdapter();
        hotRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
        hotRecycler.setAdapter(adapter);
        adapter.setNewData(model.getList());

        // Example: a total of 12 with 6 rooms listed gives hasMore true. That shows the tip and
        // the "more" text, and makes the title open HotGameActivity for this channel.
        boolean hasMore = model.getTotal() > model.getList().size();
        ViewUtil.setGone(!hasMore, ivTip, tvMore);
        if (ListUtil.isEmpty(model.getList())) {
            rlTitle.setVisibility(View.GONE);
            adapter.setFooterView(initFootView());

        } else {
            rlTitle.setVisibility(View.VISIBLE);
            tvColumn.setText(model.getChannel().getName());
            String url = model.getChannel().getUrl();
            if (!TextUtils.isEmpty(url)) {
                ivIcon.setVisibility(View.VISIBLE);
                // The file extension picks the loader. GIFs are animated, PNG, JPG and JPEG use
                // the plain loader, and other endings load nothing.
                if (url.toLowerCase().endsWith(".gif")) {
                    GlideUtil.loadGif(mContext, url, ivIcon);
                } else if (url.toLowerCase().endsWith(".png") ||
                        url.toLowerCase().endsWith(".jpg") ||
                        url.toLowerCase().endsWith(".jpeg")) {
                    GlideUtil.loadImage(mContext, url, ivIcon);
                }
            } else {
                ivIcon.setVisibility(View.GONE);
            }
            rlTitle.setOnClickListener(v -> {
                if (hasMore) {
                    HotGameActivity.launch(mContext, model.getChannel().getId(), model.getChannel().getName());
                }
            });
        }

        // Same entry flow as the main grid, but rows map onto this channel's list instead of
        // sortList.
        adapter.setOnItemClickListener((adapter1, view1, pos) -> {
            EntertainModel.Room room = model.getList().get(pos);
            if (room == null) {
                return;
            }
            if (room.getGame() != null) {
                OnLayUtils.onLayRoomList(room.getGame().getProductcode(), room.getGame().getProductid(),room.getId(),room.getRoom_name(), 10,room.getRoom_type());
            }
            if (isInRoom(room)) {
                if (room.getGame() != null) {
                    showInRoomDialog(room.getGame().getProductcode(), room.getGame().getProductid(),room.getId(),room.getRoom_name(),room.getRoom_type());
                } else {
                    showInRoomDialog("", 0,room.getId(),room.getRoom_name(),room.getRoom_type());
                }
            } else {
                RoomUtil.enterRoomWithId(room.getId(), false);
                if (room.isFirstTag()) {
                    OnLayUtils.onLayRoomHomePage(6);
                } else {
                    OnLayUtils.onLayRoomHomePage(7);
                }
            }
        });
    }

    /**
     * Example: 20 rooms enables load-more and removes the footer, while 13 rooms adds the
     * end-of-list footer and disables load-more.
     */
    private void initSortData(List<EntertainModel.Room> list) {
        if (gameAdapter != null) {
            gameAdapter.setNewData(list); //导致适配器刷新
        }
        if (list.size() < pageSize) {
            setLoadMore();
        } else {
            mRefreshLayout.setEnableLoadMore(true);
            if (gameAdapter != null) {
                gameAdapter.removeAllFooterView();
            }
        }
    }

    private void setLoadMore() {
        // The footer is added only when none is present, so repeated calls do not stack footers.
        if (gameAdapter != null && gameAdapter.getFooterLayoutCount() == 0) {
            gameAdapter.addFooterView(initFootView());
        }
        mRefreshLayout.setEnableLoadMore(false);

    }

    /**
     * The footer is built once. Before reuse it is detached, because an Android view can have only
     * one parent and re-adding it otherwise throws.
     */
    private View initFootView() {
        if (mFootView == null) {
            mFootView = new TextView(mContext);
            mFootView.setTextSize(12);
            mFootView.setTextColor(mContext.getResources().getColor(R.color.cl_c4c4c4));
            mFootView.setText(Utils.getString(R.string.voice_text_list_footer));
            mFootView.setGravity(Gravity.CENTER);
            mFootView.setPadding(0, ScreenUtil.dp2px(8), 0, ScreenUtil.dp2px(20));
        }
        if (mFootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFootView.getParent()).removeView(mFootView);
        }
        return mFootView;
    }

    /**
     * Returns true when the current room id is nonzero and differs from the tapped room. It
     * returns false when there is no current room or it is the same room, and true if reading the
     * room info throws.
     */
    private boolean isInRoom(EntertainModel.Room room) {
        try {
            if (ImKit.getInstance().getRoomInfo().getRoomId() == 0) {
                return false;
            } else {
                return room.getId() != ImKit.getInstance().getRoomInfo().getRoomId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The left button only dismisses. The right button quits the current room, then shows progress
     * for 1000 ms before entering the new room and reporting with code 3. Exceptions are printed,
     * and the dialog is dismissed either way.
     */
    private void showInRoomDialog(String product, int productId,int roomid,String roomname,int type) {
        AlertDialog dialog = new AlertDialog(mContext);
        dialog.setContent(Utils.getString(R.string.enter_room_with_has_previous));
        dialog.setOnClickListener(new OnClickCallback() {
            @Override
            public void onLeftClickListener(View view) { }

            @Override
            public void onRightClickListener(View view) {
                try {
                    RoomUtil.checkAgoraState();
                    PermissionKit.closeOverLay();
                    ImKit.getInstance().quitRoom();
                    showProgress();
                    // The Handler uses the calling thread's looper, so the delayed entry runs on
                    // the thread that handled the click.
                    new Handler().postDelayed(() -> {
                        stopProgress();
                        RoomUtil.enterRoomWithId(roomid, false);
                        OnLayUtils.onLayRoomList(product, productId, roomid,roomname, 3,type);
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
