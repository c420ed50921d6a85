/*
 * Shows a paged two-column grid of rooms for one hot-game id, with pull to refresh and load more.
 * The id and title come from the launch extras, and initViewAndData asks the presenter for page 1.
 * The presenter's result comes back in getHotGameList, which merges the rows into sortList,
 * skipping room ids already listed in containsList, and then switches load-more or the end-of-list
 * footer. Tapping a room reports the click, then enters the room directly or, when the user is
 * already in a different room, asks first to leave it.
 */
package com.lanvivia.voicemodel.ui.activity.hotgame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.ui.fragment.voice.game.GameGridAdapter;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.OnClickCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class HotGameActivity extends BaseActivity<HotGamePresenter> implements HotGameContact.View {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.item_recycler)
    RecyclerView itemRecycler;

    /**
     * Taken from the "id" extra, defaulting to 0, and sent with every page request.
     */
    private int hotGameId;

    /**
     * One-based page number: onLoadMore increments it and refresh resets it; containsData clears
     * the list only while it is 1.
     */
    private int page = 1;
    /**
     * A response shorter than this is treated as the last page.
     */
    private int pageSize = 20;
    private String name = "";
    /**
     * Room ids received since the last refresh. Ids are recorded even when their room is skipped,
     * so repeats inside one page are dropped too. Only refresh clears it.
     */
    private List<Integer> containsList = new ArrayList<>();
    /**
     * The same list instance is handed to the adapter on every response, and the click handler
     * indexes it by adapter position.
     */
    private List<EntertainModel.Room> sortList;
    private GameGridAdapter adapter;
    /**
     * Footer is built once and reused each time the end of the list is reached.
     */
    private TextView mFootView;

    public static void launch(Context context, int id, String name) {
        Intent intent = new Intent(context, HotGameActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutById() {
        return R.layout.activity_hot_game;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        hotGameId = getIntent().getIntExtra("id", 0);
        // May be null when the extra is missing; the title is only replaced when the value is
        // non-empty.
        name = getIntent().getStringExtra("name");
        initRefresh();
        initGameAdapter();
        if (!TextUtils.isEmpty(name)) {
            tv_title.setText(name);
        }
        iv_back.setOnClickListener(v -> finish());
        // Dismissed by stopProgress once getHotGameList receives the first page.
        showProgress();
        mPresenter.getHotGameList(hotGameId, page, pageSize);

    }

    private void initRefresh() {
        // Load-more stays off until a full page arrives.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER); //不显示阴影
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                mPresenter.getHotGameList(hotGameId, page, pageSize);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the refresh header after at most 8000 ms, marked unsuccessful, in case no
                // result comes back; a result calls finishRefresh sooner.
                mRefreshLayout.finishRefresh(8000, false, false);
                refresh();
            }
        });
    }

    private void refresh() {
        page = 1;
        // Without clearing, every id from the old pages would filter out the fresh page 1.
        containsList.clear();
        mPresenter.getHotGameList(hotGameId, page, pageSize);
    }

    private void initGameAdapter() {
        adapter = new GameGridAdapter();
        itemRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
        itemRecycler.setAdapter(adapter);

        // sortList is always null here, so it is created before the first response or tap can use
        // it.
        if (ListUtil.isEmpty(sortList)) sortList = new ArrayList<>();
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (ListUtil.isEmpty(sortList)) return;
            EntertainModel.Room room = sortList.get(position);
            if (room == null) return;
            if (room.getGame() != null) {
                // The click is reported before the in-room check, so it is sent whether or not the
                // room is then entered.
                OnLayUtils.onLayRoomList(room.getGame().getProductcode(), room.getGame().getProductid(), room.getId(), room.getRoom_name(), 10, room.getRoom_type());
            }
            // True when the user is in some other room, or when reading the current room fails.
            if (isInRoom(room)) {
                if (room.getGame() != null) {
                    showInRoomDialog(room.getGame().getProductcode(), room.getGame().getProductid(), room.getId(), room.getRoom_name(), room.getRoom_type());
                } else {
                    // Rooms without a game pass an empty product code and id 0 to the dialog.
                    showInRoomDialog("", 0, room.getId(), room.getRoom_name(), room.getRoom_type());
                }
            } else {
                RoomUtil.enterRoomWithId(room.getId(), false);
                // First-tagged rooms report 6 and all others report 7.
                if (room.isFirstTag()) {
                    OnLayUtils.onLayRoomHomePage(6);
                } else {
                    OnLayUtils.onLayRoomHomePage(7);
                }
            }
        });
    }

    @Override
    public void getHotGameList(EntertainModel entertainModel) {
        stopProgress();
        // The Loading state means this result answers a load-more, so only that indicator is
        // finished; otherwise it is the refresh header.
        if (mRefreshLayout.getState() == RefreshState.Loading) {
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishRefresh();
        }
        // An empty page leaves the current list untouched, then shows the footer and turns
        // load-more off.
        if (ListUtil.isEmpty(entertainModel.getData())) {
            setLoadMore();
            return;
        }
        containsData(entertainModel.getData());
        adapter.setNewData(sortList);
        //总条数少于分页数时，隐藏加载更多
        if (entertainModel.getData().size() < pageSize) {
            setLoadMore();
        } else {
            // A full page may have more after it, so load-more is turned on and any footer from an
            // earlier end is removed; e.g. 20 rows enables it, 19 shows the footer.
            mRefreshLayout.setEnableLoadMore(true);
            adapter.removeAllFooterView();
        }
    }

    private void containsData(List<EntertainModel.Room> dataList) {
        // Page 1 replaces the list instead of appending to it.
        if (page == 1) {
            sortList.clear();
        }
        for (int i = 0; i < dataList.size(); i++) {
            EntertainModel.Room room = dataList.get(i);
            int id = room.getId();
            // E.g. page 1 ids 1,2,3 then page 2 ids 3,4: only room 4 is added on page 2.
            if (!containsList.contains(id)) {
                sortList.add(room);
            }
            containsList.add(id);
        }
    }

    private void setLoadMore() {
        // The footer count check keeps the footer from being added twice.
        if (adapter != null && adapter.getFooterLayoutCount() == 0) {
            adapter.addFooterView(initFootView());
        }
        mRefreshLayout.setEnableLoadMore(false);
    }

    private View initFootView() {
        if (mFootView == null) {
            mFootView = new TextView(mContext);
            mFootView.setTextSize(12);
            mFootView.setTextColor(mContext.getResources().getColor(R.color.cl_c4c4c4));
            mFootView.setText(Utils.getString(R.string.voice_text_list_footer));
            mFootView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            mFootView.setPadding(0, ScreenUtil.dp2px(8), 0, ScreenUtil.dp2px(20));
        }
        // The cached footer may still be attached from an earlier add, and adding a view that
        // already has a parent throws IllegalStateException.
        ViewParent parent = mFootView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mFootView);
        }
        return mFootView;
    }


    private boolean isInRoom(EntertainModel.Room room) {
        try {
            // False when not in any room (id 0) or when the tapped room is the current one, so
            // those cases enter directly.
            return ImKit.getInstance().getRoomInfo().getRoomId() != 0 && room.getId() != ImKit.getInstance().getRoomInfo().getRoomId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure above is treated as being in another room, so the confirm dialog is shown.
        return true;
    }

    private void showInRoomDialog(String productCode, int productId, int roomId, String roomName, int room_type) {
        AlertDialog alertDialog = new AlertDialog(mContext);
        alertDialog.setContent(Utils.getString(R.string.enter_room_with_has_previous));
        alertDialog.setOnClickListener(new OnClickCallback() {
            @Override
            public void onLeftClickListener(View view) {
            }

            @Override
            public void onRightClickListener(View view) {
                try {
                    // Leaves the current room first: checks Agora state, closes the overlay and
                    // quits the IM room, then waits 1000 ms before entering the new room.
                    RoomUtil.checkAgoraState();
                    PermissionKit.closeOverLay();
                    ImKit.getInstance().quitRoom();
                    showProgress();
                    new Handler().postDelayed(() -> {
                        stopProgress();
                        RoomUtil.enterRoomWithId(roomId, false);
                        OnLayUtils.onLayRoomList(productCode, productId, roomId, roomName, 3, room_type);
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
