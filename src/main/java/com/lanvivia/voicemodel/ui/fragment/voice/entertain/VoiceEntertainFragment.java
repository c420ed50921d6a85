/*
 * Drives the entertainment tab: a banner carousel, two top-three avatar rows (wealth and star
 * light), and a paged room list. initViewAndData wires the refresh layout, banner and adapter
 * before initData sends three presenter requests. The presenter answers through getBanner,
 * addRankData and getRoomList. page, dataList and mRoomIdSet are shared by the load-more listener,
 * initData and containsData: a first-page result resets the list and the set of seen ids, and
 * later pages append only rooms whose ids are new. A short or empty page turns load-more off, and
 * pull-to-refresh turns it back on.
 */
package com.lanvivia.voicemodel.ui.fragment.voice.entertain;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.lanvivia.voicemodel.model.StarLightRankBean;
import com.lanvivia.voicemodel.model.TabRankBean;
import com.lanvivia.voicemodel.model.WealthRankBean;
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
import com.lanvivia.voicemodel.utils.SvgaKit;
import com.lanvivia.voicemodel.utils.Utils;
import com.fenreren.cloud.wiget.view.RoundAngleFrameLayout;
import com.lanvivia.voicemodel.widget.RoundedImageView;
import com.fenreren.cloud.wiget.view.banner.BGABanner;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.OnClickCallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class VoiceEntertainFragment extends BaseFragment<VoiceEntertainPresenter> implements VoiceTab2Contract.Entertain {

    private static final String TAG = "VoiceEntertainFragment";

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.rech_toon)
    RecyclerView recyclerView;

    @BindView(R.id.rfl_banner)
    RoundAngleFrameLayout mRflBanner;

    @BindView(R.id.banner)
    BGABanner mBanner;

    @BindView(R.id.wealth_bg)
    SVGAImageView wealthBg;

    @BindView(R.id.star_bg)
    SVGAImageView starBg;

    @BindView(R.id.iv_rank_1)
    RoundedImageView ivRank1;

    @BindView(R.id.iv_rank_2)
    RoundedImageView ivRank2;

    @BindView(R.id.iv_rank_3)
    RoundedImageView ivRank3;

    @BindView(R.id.iv_star_rank_1)
    RoundedImageView ivStarRank1;

    @BindView(R.id.iv_star_rank_2)
    RoundedImageView ivStarRank2;

    @BindView(R.id.iv_star_rank_3)
    RoundedImageView ivStarRank3;

    /**
     * One-based. initData resets it to 1 and load-more increments it before each request.
     * containsData reads it to choose between resetting and appending.
     */
    private int page = 1;

    /**
     * A result smaller than this is taken as the last page.
     */
    private int pageSize = 20;

    private RoomAdapter adapter;

    private TextView mFootView;

    /**
     * Deduplicated rooms gathered across pages, and the source the adapter is refilled from. It
     * stays null until the first non-empty result. The click handler indexes it by adapter
     * position.
     */
    private List<EntertainModel.Room> dataList;

    /**
     * Room ids already added since the last first-page result.
     */
    private HashSet<Integer> mRoomIdSet = new HashSet<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void initViewAndData() {
        initRefresh();
        initBanner();
        initAdapter();
        initData();
    }

    @Override
    public int getLayoutById() {
        return R.layout.layout_voice_entertain;
    }

    private void initRefresh() {
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, so getRoomList sees the new value when
                // the response arrives.
                page++;
                mPresenter.getEntertain(page, pageSize);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With SmartRefreshLayout this closes the refresh after 8 seconds, marked
                // unsuccessful, as a fallback. getRoomList closes it sooner with finishRefresh()
                // when a result arrives.
                mRefreshLayout.finishRefresh(8 * 1000, false, false);
                // Re-enables load-more, which setLoadMore may have turned off after a last page.
                mRefreshLayout.setEnableLoadMore(true);
                initData();
            }
        });
    }

    private void initAdapter() {
        adapter = new RoomAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        this.adapter.setOnItemClickListener((adapter, view, position) -> {
            if (ListUtil.isEmpty(dataList)) {
                return;
            }

            // Positions match dataList because getRoomList copies dataList into the adapter in the
            // same order.
            EntertainModel.Room room = dataList.get(position);
            if (room == null) {
                return;
            }
            if (room.getGame() != null) {
                OnLayUtils.onLayRoomList(room.getGame().getProductcode(), room.getGame().getProductid(), room.getId(), room.getRoom_name(), 10, room.getRoom_type());
            }
            // When isInRoom reports another active room, the user must confirm leaving it first. A
            // room with no game passes an empty product code and product id 0.
            if (isInRoom(room)) {
                if (room.getGame() != null) {
                    showInRoomDialog(room.getGame().getProductcode(), room.getGame().getProductid(), room.getId(), room.getRoom_name(), room.getRoom_type());
                } else {
                    showInRoomDialog("", 0, room.getId(), room.getRoom_name(), room.getRoom_type());
                }
            } else {
                RoomUtil.enterRoomWithId(room.getId(), false);
                // The event code sent depends on the room's isFirstTag flag.
                if (room.isFirstTag()) {
                    OnLayUtils.onLayRoomHomePage(6);
                } else {
                    OnLayUtils.onLayRoomHomePage(7);
                }
            }

        });

    }

    private void initBanner() {
        // url_type 1 opens the url through ActUtils. Type 3 parses the url as a room id and enters
        // that room. Any other type opens the in-app web view through a custom scheme URL,
        // carrying the URL-encoded url and banner name.
        mBanner.setDelegate((bgaBanner, imageView, o, i) -> {

            if (!(o instanceof BannerModel)) return;
            BannerModel banners = (BannerModel) o;

            int type = banners.getUrl_type();

            String url = banners.getUrl();

            switch (type) {
                case 1:
                    ActUtils.startActivity(url);
                    break;
                case 3:
                    RoomUtil.enterRoom(ParseUtil.toInt(url));
                    break;
                default:
                    ActUtils.startActivity(getContext()
                            , String.format("beltetra://webview?webViewActUrl=%1$s&webViewActTitle=%2$s&webViewEncoder=url"
                                    , URLEncoder.encode(url), URLEncoder.encode(String.valueOf(banners.getName()))
                            )
                    );
                    break;
            }

            // These two events are sent after the navigation, whatever the url type.
            OnLayUtils.onLayRoomHomePage(2);
            OnLayUtils.onLayCommunityBanner(i, banners.getName(), 1);
        });
    }

    private void initData() {
        // The page is reset before getEntertain, so containsData treats the reply as a first page
        // and rebuilds the list.
        page = 1;
        // Banner type 10 is requested when App.ENV is "test", and 3 otherwise.
        int type = TextUtils.equals(App.ENV, "test") ? 10 : 3;
        mPresenter.getBanner(type);
        mPresenter.getRanking();
        mPresenter.getEntertain(page, pageSize);
    }

    @Override
    public void getBanner(List<BannerModel> data) {
        // An empty or null list hides the whole banner container and leaves the banner untouched.
        if (ListUtil.isEmpty(data)) {
            mRflBanner.setVisibility(View.GONE);
            return;
        }
        mRflBanner.setVisibility(View.VISIBLE);

        // Glide's RequestListener convention applies here: returning false from both callbacks
        // lets Glide still set the image. The scale type is switched to FIT_XY only once an image
        // is ready.
        mBanner.setAdapter((BGABanner.Adapter<ImageView, BannerModel>) (bgaBanner, imageView, banners, i) -> {
            GlideUtil.loadImage(this.mContext, banners.getImg_url(), imageView, null, 0, new RequestListener() {

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    return false;
                }
            });

        });
        // Auto-play is enabled only with two or more banners.
        mBanner.setAutoPlayAble(data.size() > 1);
        mBanner.setData(data, null);
    }


    @Override
    public void getRoomList(EntertainModel data) {
        //Loading为上啦刷新 ，Refreshing为下拉刷新

        if (mRefreshLayout.getState() == RefreshState.Loading) {
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishRefresh();
        }

        // An empty result clears the adapter only on page 1. It always turns load-more off and
        // adds the footer once, guarded by the footer count.
        if (ListUtil.isEmpty(data.getData())) {
            if (page == 1) {
                adapter.setNewData(null);
            }
            setLoadMore();
            if (adapter != null && adapter.getFooterLayoutCount() == 0) {
                adapter.addFooterView(initFootView());
            }
            return;
        } else {
            containsData(data.getData());
        }

        if (null != adapter) {
            // The adapter's list is replaced wholesale with dataList and fully redrawn, rather
            // than appended to.
            adapter.getData().clear();
            adapter.getData().addAll(dataList);
            adapter.notifyDataSetChanged();

            // The raw page size is compared before deduplication. Example: with pageSize 20, a
            // reply of 13 rooms adds the footer and disables load-more. A reply of 20 removes the
            // footers and leaves load-more on.
            if (data.getData().size() < pageSize) {
                if (adapter.getFooterLayoutCount() == 0) {
                    adapter.addFooterView(initFootView());
                }
                setLoadMore();
            } else {
                adapter.removeAllFooterView();
            }

        }

    }

    /**
     * 首页去重
     */
    private void containsData(List<EntertainModel.Room> sourceList) {
        // Page 1 (or lower) starts a fresh list and forgets all seen ids.
        if (page <= 1) {
            if (dataList != null) {
                dataList.clear();
            } else {
                dataList = new ArrayList<>();
            }
            mRoomIdSet.clear();
        }

        for (int i = 0, length = sourceList.size(); i < length; i++) {
            //通过房间ID去重
            EntertainModel.Room entityInfo = sourceList.get(i);
            int roomId = entityInfo.getId();
            // HashSet.add returns false for an id already present, so repeats are logged and
            // dropped. Example: page 1 returns ids 5 and 7, page 2 returns 7 and 9, and dataList
            // ends as 5, 7, 9.
            if (mRoomIdSet.add(roomId)) {
                dataList.add(entityInfo);
            } else {
                LogUtil.d1(TAG, "重复房间id = %d, 名称 = %s", roomId, entityInfo.getRoom_name());
            }
        }
    }

    @Override
    public void addRankData(TabRankBean data) {
        // wealthBg's drawable is the only check for both views. On the first call both SVGA assets
        // are loaded, and later calls just restart both animations.
        if (wealthBg.getDrawable() == null) {
            SvgaKit.getInstance().loadAssetSvga("img_live_tab_wealth.svga", wealthBg);
            SvgaKit.getInstance().loadAssetSvga("img_live_tab_star_light.svga", starBg);

        } else {
            wealthBg.startAnimation();
            starBg.startAnimation();
        }


        WealthRankBean wealth = data.getWealth();
        // A null wealth block or ranking counts as size 0. All three views are still set, and
        // empty slots load a null URL. Example: two entries fill ranks 1 and 2, and rank 3 gets
        // null.
        List<WealthRankBean.WealthInfo> ranking = wealth != null ? wealth.getRanking() : null;
        int wealthSize = ranking != null ? ranking.size() : 0;

        for (int i = 0; i < 3; i++) {
            WealthRankBean.WealthInfo wealth1 = null;
            if (i < wealthSize) {
                wealth1 = getWealth(i, ranking);
            }

            // Maps i = 0, 1, 2 to the first, second and third avatar view.
            ImageView imageView = (i == 0 ? ivRank1 : (i == 1 ? ivRank2 : ivRank3));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (wealth1 != null) {
                GlideUtil.loadImage(mContext, wealth1.getAvatar(), imageView, null, ScreenUtil.dp2px(28));
            } else {
                GlideUtil.loadImage(mContext, null, imageView, null, ScreenUtil.dp2px(28));
            }
        }

        StarLightRankBean imgStarLight = data.getStarLight();
        // The star light ranking uses the same WealthInfo item type, so getWealth serves both
        // loops.
        List<WealthRankBean.WealthInfo> starRanking = imgStarLight != null ? imgStarLight.getRanking() : null;
        int starSize = starRanking != null ? starRanking.size() : 0;

        for (int i = 0; i < 3; i++) {
            WealthRankBean.WealthInfo wealth1 = null;
            if (i < starSize) {
                wealth1 = getWealth(i, starRanking);
            }

            ImageView imageView = (i == 0 ? ivStarRank1 : (i == 1 ? ivStarRank2 : ivStarRank3));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (wealth1 != null) {
                GlideUtil.loadImage(mContext, wealth1.getAvatar(), imageView, null, ScreenUtil.dp2px(28));
            } else {
                GlideUtil.loadImage(mContext, null, imageView, null, ScreenUtil.dp2px(28));
            }
        }
    }

    /**
     * Returns null instead of throwing on any exception, such as an out-of-range index. Callers
     * already bound i by the list size.
     */
    private WealthRankBean.WealthInfo getWealth(int i, List<WealthRankBean.WealthInfo> ranking) {
        try {
            return ranking.get(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The wealth row opens rank tab 0 and the star row opens tab 1.
     */
    @OnClick({R.id.ll_wealth,
            R.id.ll_star})
    public void OnClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_wealth) {
            ActUtils.startSocialRank(0, mContext);
        } else if (id == R.id.ll_star) {
            ActUtils.startSocialRank(1, mContext);
        }
    }


    /**
     * Only ever disables load-more. onRefresh is what turns it back on.
     */
    private void setLoadMore() {
        mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * One footer TextView is created lazily and reused. It is detached from any current parent
     * before being returned, because adding a View that already has a parent throws
     * IllegalStateException.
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

        ViewParent parent = mFootView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mFootView);
        }

        return mFootView;
    }
    
    /**
     * Sends event 5 once for each room flagged isFirstTag. Does nothing for a null or empty list.
     */
    private void anchorRecommend(List<EntertainModel.Room> data) {
        if (ListUtil.isEmpty(data)) {
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            EntertainModel.Room item = data.get(i);
            if (item.isFirstTag()) {
                OnLayUtils.onLayRoomHomePage(5);
            }
        }
    }


    /**
     * 用户是否在房间
     *
     * @param item 推荐房间信息
     * @return 在房间为true
     */
    private boolean isInRoom(EntertainModel.Room item) {
        // Example: with current room 12, tapping room 12 gives false and tapping room 15 gives
        // true. A current id of 0 gives false. If reading the room info throws, the result is
        // true, so the confirm dialog is shown.
        try {
            return ImKit.getInstance().getRoomInfo().getRoomId() != 0 && item.getId() != ImKit.getInstance().getRoomInfo().getRoomId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 提示退出房间
     */
    private void showInRoomDialog(String productCode, int productid, int roomId, String roomName, int room_type) {
        // The left button has an empty handler. The right button runs the leave steps in order,
        // shows progress, then enters the chosen room after 1000 ms.
        AlertDialog alertDialog = new AlertDialog(mContext);
        alertDialog.setContent(Utils.getString(R.string.enter_room_with_has_previous));
        alertDialog.setOnClickListener(new OnClickCallback() {
            @Override
            public void onLeftClickListener(View v) {

            }

            @Override
            public void onRightClickListener(View v) {
                try {
                    //是否在频道中
                    RoomUtil.checkAgoraState();
                    //关闭悬浮框
                    PermissionKit.closeOverLay();
                    //结束IM 通道
                    ImKit.getInstance().quitRoom();
                    showProgress();
                    // The no-argument Handler binds to the calling thread's looper. The progress
                    // indicator stays up across the whole delay.
                    new Handler().postDelayed(() -> {
                        stopProgress();
                        RoomUtil.enterRoomWithId(roomId, false);
                        OnLayUtils.onLayRoomList(productCode, productid, roomId, roomName, 3, room_type);
                    }, 1000);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed after the try block, so the dialog closes even if a leave step throws.
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

}
