/*
 * Runs a screen with a banner carousel, a horizontal strip of tags and a room list for the
 * selected tag, all loaded through VoiceGroupPetPresenter. Startup asks for banners and tags. The
 * tag reply selects a tag and calls updateTab, which switches the room list between a two-column
 * grid (first tag) and a vertical list (other tags) and requests a page of rooms. Pages come back
 * through getRoomList, which removes duplicates into listData, caches them per tab position in
 * dataMap and toggles the end-of-list footer and load-more. Tapping a room either enters it or,
 * when another room is already joined, asks before switching.
 */
package com.lanvivia.voicemodel.ui.fragment.voice.groupPet;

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
import com.lanvivia.voicemodel.model.TabTagModel;
import com.lanvivia.voicemodel.ui.fragment.voice.entertain.RoomAdapter;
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
import com.fenreren.cloud.wiget.view.RoundAngleFrameLayout;
import com.lanvivia.voicemodel.widget.SpaceItemDecoration;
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

public class VoiceGroupPetFragment extends BaseFragment<VoiceGroupPetPresenter> implements VoiceTab2Contract.GroupPet {
    private static final String TAG = "VoiceGroupPetFragment";
    
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tag_recycler)
    RecyclerView mTagRecycler;
    @BindView(R.id.pet_recycler)
    RecyclerView mPetRecycler;
    @BindView(R.id.rfl_banner)
    RoundAngleFrameLayout mRflBanner;
    @BindView(R.id.banner_view)
    BGABanner mBanner;
    @BindView(R.id.iv_tab_px)
    ImageView ivTabPx;
    
    /**
     * data holds the tags last passed to this adapter; selection flags are set on those objects
     * and the adapter is then notified.
     */
    private PetTagAdapter adapter;
    private List<TabTagModel> data;
    
    /**
     * Both room adapters are created on first use in updateTab and then reused; index picks which
     * one is shown: roomAdapter1 for position 0, roomAdapter2 for any other position.
     */
    private RoomAdapter roomAdapter2; //列表
    private RoomGridAdapter roomAdapter1;//瓷片
    /**
     * Used only by the grid layout; it is created in initViewAndData before any tag reply can
     * reach updateTab for position 0.
     */
    private SpaceItemDecoration itemDecoration;
    
    /**
     * page is the next page to request, counting from 1; onLoadMore increments it, while tag
     * changes and refreshes reset it to 1. pageSize is both the request limit and the size below
     * which a page counts as the last one.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Position of the selected tag; it picks the adapter and the dataMap key, and it is the tag
     * reselected when the tag list reloads.
     */
    private int index = 0;
    
    /**
     * Tag id sent with each room request; it changes whenever the selection changes.
     */
    private int mPetTagId;
    /**
     * Rooms per tab position, so switching back shows the earlier list at once while a fresh page
     * loads; getRoomList removes the entry for the current index and puts it back.
     */
    private Map<Integer, List<EntertainModel.Room>> dataMap = new HashMap<>();
    /**
     * List shown by the current adapter; the click handlers read this field at click time, so they
     * index the list that was assigned last.
     */
    private List<EntertainModel.Room> listData;
  
    
    @Override
    public int getLayoutById() {
        return R.layout.layout_group_pet;
    }
    
    
    @Override
    protected void initViewAndData() {
        initRefresh();
        initBanner();
        initAdapter();
        itemDecoration = new SpaceItemDecoration(ScreenUtil.dp2px(8f));
        initData();
    }
    
    private void initRefresh() {
        // Load-more starts off and is only turned on once getRoomList receives rooms.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request, so containsData appends instead of
                // clearing because page is above 1.
                page++;
                showProgress();
                mPresenter.getGroupList(mPetTagId, page, pageSize);
            }
            
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Schedules the header to close as failed after 8000 ms as a fallback; getRoomList
                // closes it earlier when a room page arrives.
                mRefreshLayout.finishRefresh(8000, false, false);
                refreshData();
            }
        });
    }
    
    /**
     * 刷新数据
     */
    private void refreshData() {
        // Back to the first page; the tag reply then runs updateTab again, which requests page 1.
        page = 1;
        initData();
    }
    
    private void initAdapter() {
        adapter = new PetTagAdapter();
        mTagRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mTagRecycler.setAdapter(adapter);
        
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the tag that is already selected does nothing.
            if (index == position) return;
            if (!ListUtil.isEmpty(data)) {
                // Moves the selection flag from the old tag to the new one and redraws only those
                // two rows.
                data.get(index).setSelect(false);
                data.get(position).setSelect(true);
                this.adapter.notifyItemChanged(index);
                this.adapter.notifyItemChanged(position);
               
                index = position;
                reckonTo(view);
                mPetTagId = data.get(position).getId();
                page = 1;
               // page is reset first so updateTab requests page 1 of the new tag.
               updateTab(position, mPetTagId);
            }
        });
     
        // Shifts the indicator image as the strip scrolls so it follows the tags.
        mTagRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // isScrolled is only set by a user drag, so scrolling before any drag leaves the
                // indicator where it is.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolled = true;
                }
            }
            
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isScrolled) {
                    
                    // Both branches come to tabPx - dx: a scroll with dx = 30 moves an indicator
                    // at 128 to 98.
                    if (dx > 0) {
                        tabPx = tabPx - dx;
                    } else {
                        tabPx = tabPx + Math.abs(dx);
                    }
                    ivTabPx.setTranslationX(tabPx);
                }
            }
        });
    }
  
    
    private void initData() {
        // The banner slot sent to the server depends on App.ENV; both requests are asynchronous,
        // and the tag reply drives the room list.
        int position = TextUtils.equals(App.ENV, "test") ? 9 : 14;//陪玩页banner位置
        mPresenter.getBanner(position);
        mPresenter.getTab();
    }
    
 
    private void initBanner() {
        mBanner.setDelegate((banner, itemView, model, position) -> {
            // Taps on items that are not BannerModel are ignored.
            if (!(model instanceof BannerModel)) return;
            
            BannerModel bannerModel = (BannerModel) model;
            int url_type = bannerModel.getUrl_type();
            String url = bannerModel.getUrl();
            // url_type 1 opens url as an in-app route, 3 reads url as a numeric room id, and any
            // other value opens url in a web view.
            switch (url_type) {
                case 1:
                    
                    ActUtils.startActivity(url);
                    break;
                case 3://房间
                    
                    RoomUtil.enterRoom(ParseUtil.toInt(url));
                    break;
                default:
                    // url and name are URL-encoded so they fit inside the query string of the
                    // web-view route; a null name becomes the text "null" through String.valueOf.
                    String actUrl = String.format("beltetra://webview?webViewActUrl=%1$s&webViewActTitle=%2$s&webViewEncoder=url", URLEncoder.encode(url), URLEncoder.encode(String.valueOf(bannerModel.getName())));
                    
                    ActUtils.startActivity(getContext(), actUrl);
                    break;
            }
            
            // Both reports run after every handled tap, whatever the url_type.
            OnLayUtils.onLayRoomHomePage(2);
            OnLayUtils.onLayCommunityBanner(position, bannerModel.getName(), 1);
        });
    }
    
  
    @Override
    public void getBanner(List<BannerModel> data) {
        // An empty or null list hides the whole rounded banner frame.
        if (ListUtil.isEmpty(data)) {
            mRflBanner.setVisibility(View.GONE);
        } else {
            mRflBanner.setVisibility(View.VISIBLE);
            // Each page image loads through Glide; FIT_XY is applied only once the image is ready,
            // and returning false from both callbacks leaves Glide to set the image or error
            // itself.
            mBanner.setAdapter((BGABanner.Adapter<ImageView, BannerModel>) (banner, itemView, model, position) -> GlideUtil.loadImage(mContext, model.getImg_url(), itemView, null, 0, new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                    return false;
                }
                
                @Override
                public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                    //动态调整图片填充模式
                    itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                    
                    return false;
                }
            }));
            
            // Auto-play only when there is more than one banner.
            mBanner.setAutoPlayAble(data.size() > 1);
            mBanner.setData(data, null);
        }
    }
    
    
    /**
     * One footer view shared by both room adapters, built once in initFootView.
     */
    private TextView mFootView;
    
    @Override
    public void getTab(List<TabTagModel> data) {
        // With no tags the strip is hidden and no room request is made.
        if (ListUtil.isEmpty(data)) {
            mTagRecycler.setVisibility(View.GONE);
        } else {
            this.data = data;
            // Reselects the tag at index, so a refresh keeps the tag chosen before; this assumes
            // index lies within the new list.
            data.get(index).setSelect(true);
            mPetTagId = data.get(index).getId();
            mTagRecycler.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.setNewData(data);
                adapter.notifyDataSetChanged();
                
            }
    
            // Loads rooms for the selected tag and puts the indicator back at its stored offset.
            updateTab(index, mPetTagId);
            ivTabPx.setTranslationX(tabPx);
        }
        
    }
    
    /**
     * Shows a grid for position 0 and a vertical list for any other position, then shows the
     * cached rooms for that position and requests page `page` of petTagId. The first decoration is
     * removed beforehand so repeated calls do not stack spacing and the vertical list gets none.
     */
    private void updateTab(int position, int petTagId) {
        //清除
        if (mPetRecycler.getItemDecorationCount() > 0)
            mPetRecycler.removeItemDecorationAt(0);
        if (position == 0) {
            mPetRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
            if (roomAdapter1 == null) {
                roomAdapter1 = new RoomGridAdapter();
                roomAdapter1.setOnItemClickListener((quickAdapter, itemView, itemPosition) -> isOnItemClick(listData, itemPosition));
            }
            mPetRecycler.addItemDecoration(itemDecoration);
            mPetRecycler.setAdapter(roomAdapter1);
        } else {
            mPetRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            if (roomAdapter2 == null) {
                roomAdapter2 = new RoomAdapter();
                roomAdapter2.setOnItemClickListener((quickAdapter, itemView, itemPosition) -> isOnItemClick(listData, itemPosition));
            }
            mPetRecycler.setAdapter(roomAdapter2);
        }
        
        
        // Cached rooms show at once; with none, listData becomes an empty list or stays the cached
        // empty one, and the adapter keeps what it last held until the reply arrives.
        listData = dataMap.get(position);
        showProgress();
        if (ListUtil.isEmpty(listData)) {
            if (listData == null)
                listData = new ArrayList<>();
        } else {
            setData(true, listData);
        }
       mPresenter.getGroupList(petTagId, page,pageSize);
        
    }
    
    
    /**
     * Handles one page of rooms for the tag at the current index.
     */
    @Override
    public void getRoomList(EntertainModel response) {
        stopProgress();
        // The cache entry is dropped and only put back when rooms arrive.
        dataMap.remove(index);
        
        // Closes whichever indicator started the request: load-more if it is loading, otherwise
        // the refresh header.
        if (mRefreshLayout.getState() == RefreshState.Loading)
            mRefreshLayout.finishLoadMore();
        else
            mRefreshLayout.finishRefresh();
        
        // An empty page clears the list only when page is 1 or below; on later pages the loaded
        // rooms stay. In both cases the footer is added and load-more is turned off.
        if (ListUtil.isEmpty(response.getData())) {
            if (page <= 1) {
                if (index == 0) {
                    roomAdapter1.setNewData(null);
                } else
                    roomAdapter2.setNewData(null);
            }
            isAddFooter(true);
        } else {
            mRefreshLayout.setEnableLoadMore(true);
            containsData(response.getData());
            dataMap.put(index, listData);
            // A short page marks the end: with pageSize 20, 12 rooms give true (footer, load-more
            // off) and 20 rooms give false (footer removed, load-more stays on).
            setData(response.getData().size() >= pageSize?false:true, listData);
        }
     
    }
    
    /**
     * Room ids already in listData since the last first page, used to drop duplicates across
     * pages.
     */
    private HashSet<Integer> mRoomIdSet = new HashSet<>();
    
    /**
     * Merges one page into listData, starting over when page is 1 or below.
     */
    private void containsData(List<EntertainModel.Room> roomList) {
        //第一页时清空，再按房间id去重
        if (page <= 1) {
            if (listData != null)
                listData.clear();
            else listData = new ArrayList<>();
            
            mRoomIdSet.clear();
        }
        
        // This loop's index shadows the field; the selected tab position is not read here.
        for (int index = 0; index < roomList.size(); index++) {
            EntertainModel.Room room = roomList.get(index);
            int roomId = room.getId();
            // HashSet.add returns false for an id already seen: ids 5 and 7 on page 1 and 7 and 9
            // on page 2 leave 5, 7, 9.
            if (mRoomIdSet.add(roomId)) {
                listData.add(room);
            } else {
                LogUtil.d1(TAG, "重复房间id = %d, 名称 = %s", roomId, room.getRoom_name());
            }
        }
    }
    
    /**
     * Puts datas into the adapter for the current index; isAdd true means the list is complete and
     * the footer shows. If that adapter does not exist yet, nothing happens.
     */
    private void setData(boolean isAdd, List<EntertainModel.Room> datas) {
        if (index == 0) {
            if (roomAdapter1 != null) {
                roomAdapter1.setNewData(datas);
                isAddFooter(isAdd);
            }
        } else {
            if (roomAdapter2 != null) {
                roomAdapter2.setNewData(datas);
                isAddFooter(isAdd);
            }
        }
    }
    
    /**
     * With isAdd true it adds the footer at most once and turns load-more off; otherwise it
     * removes the footers.
     */
    private void isAddFooter(boolean isAdd) {
        if (index == 0) {
            if (roomAdapter1 != null) {
                if (isAdd) {
                    if (roomAdapter1.getFooterLayoutCount() == 0) {
                        roomAdapter1.addFooterView(initFootView());
                    }
                    mRefreshLayout.setEnableLoadMore(false);
                } else
                    roomAdapter1.removeAllFooterView();
            }
        } else {
            if (roomAdapter2 != null) {
                if (isAdd) {
                    if (roomAdapter2.getFooterLayoutCount() == 0) {
                        roomAdapter2.addFooterView(initFootView());
                    }
                    mRefreshLayout.setEnableLoadMore(false);
                } else
                    roomAdapter2.removeAllFooterView();
            }
        }
    }
    
    
    /**
     * The footer text view is built on first use.
     */
    private View initFootView() {
        if (mFootView == null) {
            mFootView = new TextView(mContext);
            mFootView.setTextSize(12);
            mFootView.setTextColor(mContext.getResources().getColor(R.color.cl_c4c4c4));
            mFootView.setText(Utils.getString(R.string.voice_text_list_footer));
            mFootView.setGravity(Gravity.CENTER);
            mFootView.setPadding(0, ScreenUtil.dp2px(8f), 0, ScreenUtil.dp2px(20f));
        }
        // A view can only have one parent, so the footer is detached from the adapter that held it
        // before it goes to the other one.
        ViewParent parent = mFootView.getParent();
        if (parent instanceof ViewGroup)
            ((ViewGroup) parent).removeView(mFootView);
        return mFootView;
    }
    
    
    /**
     * isScrolled turns on at the first drag of the tag strip.
     */
    private boolean isScrolled = false;
    /**
     * Indicator x translation in pixels, 126 until a tag is tapped.
     */
    private int tabPx = 126;
    
    /**
     * Puts the indicator at the tapped tag's window x, minus 12, plus half its width: a tag at x =
     * 100 that is 80 px wide gives 128.
     */
    private void reckonTo(View fromView) {
        int[] location = new int[]{0, 0};
        fromView.getLocationInWindow(location);
        tabPx = location[0];
        int width = fromView.getWidth();
        tabPx = tabPx - 12 + (width / 2);
        ivTabPx.setTranslationX(tabPx);
    }
    
    private void isOnItemClick(List<EntertainModel.Room> list, int position) {
        if (ListUtil.isEmpty(list)) return;
        EntertainModel.Room room = list.get(position);
        if (room == null) return;
        // The tap is reported only when the room has game info.
        if(room.getGame()!=null){
            OnLayUtils.onLayRoomList(room.getGame().getProductcode(), room.getGame().getProductid(), room.getId(), room.getRoom_name(), 10, room.getRoom_type());
        }
        
        
        // Another room is already joined, so the user is asked before switching.
        if (isInRoom(room)) {
            
            if (room.getGame() != null) {
                showInRoomDialog(room.getGame().getProductcode(), room.getGame().getProductid(), room.getId(), room.getRoom_name(), room.getRoom_type());
            } else {
                showInRoomDialog("", 0, room.getId(), room.getRoom_name(), room.getRoom_type());
            }
            
        } else {
            
            RoomUtil.enterRoomWithId(room.getId(), false);
    
            // Reports 6 or 7 depending on isFirstTag.
            if (room.isFirstTag()) {
                OnLayUtils.onLayRoomHomePage(6);
            } else {
                OnLayUtils.onLayRoomHomePage(7);
            }
          
        }
    }
    
    /**
     * True when the IM layer is in a room other than the tapped one; a current id of 0 counts as
     * not in a room. If the lookup throws, it returns true so the switch dialog is shown.
     */
    private boolean isInRoom(EntertainModel.Room room) {
        try {
            return ImKit.getInstance().getRoomInfo().getRoomId() != 0 && room.getId() != ImKit.getInstance().getRoomInfo().getRoomId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    
    /**
     * Asks before leaving the current room; the left button does nothing in this handler.
     */
    private void showInRoomDialog(String productCode, int productId, int roomId, String roomName, int room_type) {
        final AlertDialog alertDialog = new AlertDialog(mContext);
        alertDialog.setContent(Utils.getString(R.string.enter_room_with_has_previous));
        
        alertDialog.setOnClickListener(new OnClickCallback() {
            @Override
            public void onRightClickListener(View v) {
                // Leaves the current room first, then after 1000 ms enters the new one and reports
                // it.
                try {
                    RoomUtil.checkAgoraState();
                    PermissionKit.closeOverLay();
                    ImKit.getInstance().quitRoom();
                    //退出当前房间后延时进入新房间
                    showProgress();
                    new Handler().postDelayed(() -> {
                        stopProgress();
                        RoomUtil.enterRoomWithId(roomId, false);
                        OnLayUtils.onLayRoomList(productCode, productId, roomId, roomName, 3, room_type);
                        
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                // The dialog closes even if leaving the room threw.
                alertDialog.dismiss();
            }
            
            @Override
            public void onLeftClickListener(View v) {
                
            }
        });
        
        alertDialog.show();
        
    }
    
}
