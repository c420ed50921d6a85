/*
 * Shows the gifts of one category as a three-column grid, split into a lit tab (type 1) and an
 * unlit tab (type 2), with a header image and a progress bar built from the launch extras.
 * initViewAndData reads the extras, sets up the grid and pull-to-refresh, then asks the presenter
 * for the current tab's list. The presenter answers through getGiftDetail, which stores the list
 * in the cache for its type and shows it only if that tab is still selected. Tab clicks change
 * mType and show the cached list, or fetch it when that cache is empty; mType, dataLit and
 * dataNotLit are the state these methods share.
 */
package com.lanvivia.voicemodel.ui.activity.giftWall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.model.GiftTypeInfo;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

//礼物分类页面
public class GiftTypeActivity extends BaseActivity<GiftTypePresenter> implements GiftTypeContact.View {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_gift_title)
    FixSvgaImageView ivGiftTitle;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_lit)
    TextView tvLit;
    @BindView(R.id.tv_not_lit)
    TextView tvNotLit;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.item_recycler)
    RecyclerView recyclerItem;

    /**
     * Chooses which list the grid shows and is sent as the type of every request; getGiftDetail
     * relies on the same values 1 and 2 to pick a cache.
     */
    private int mType = 1;//1被点亮 2未被点亮
    private int mCid;//分类id
    /**
     * Falls back to App.getUid() when the launch extra is missing or empty.
     */
    private String mUid;//亮显uid
    private GiftTypeAdapter typeAdapter;
    private String imgTitle;
    /**
     * Read as a pair: index 0 is the current value and index 1 the maximum of the progress bar.
     */
    private int[] speed;
    /**
     * Per-tab caches filled by getGiftDetail; checkData refetches a tab only while its cache is
     * null or empty.
     */
    private List<GiftTypeInfo> dataLit;
    private List<GiftTypeInfo> dataNotLit;

    /**
     * The extra keys here must match the ones read in initIntent. For speed {3, 10} the bar shows
     * 3 of 10 and the label reads "(3/10)".
     */
    public static void launch(Context context, int gift_id, String uid, String imgTitle, int[] speed) {
        Intent intent = new Intent(context, GiftTypeActivity.class);
        intent.putExtra("gift_type_id", gift_id);
        intent.putExtra("gift_uid", uid);
        intent.putExtra("img_title", imgTitle);
        intent.putExtra("speed_pro", speed);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutById() {
        return R.layout.activity_gift_type;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        ScreenUtil.initActFlagImmediately(this);
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        mTvTitle.setText(R.string.voice_gift_detail);
        mTvTitle.setTextColor(Color.WHITE);
        mIvBack.setImageResource(R.mipmap.img_btn_back_new_white);
        // Order matters: initIntent fills speed and imgTitle before initAdapter reads them, and
        // mCid and mUid before refresh sends them.
        initIntent();
        initAdapter();
        initRefresh();
        refresh();
    }


    private void initIntent() {
        // Defaults to 0 when the extra is absent.
        mCid = getIntent().getIntExtra("gift_type_id", 0);
        mUid = getIntent().getStringExtra("gift_uid");
        if (TextUtils.isEmpty(mUid)) {
            mUid = App.getUid();
        }
        imgTitle = getIntent().getStringExtra("img_title");
        speed = getIntent().getIntArrayExtra("speed_pro");
    }

    private void initAdapter() {
        typeAdapter = new GiftTypeAdapter();
        // Three columns, matching the modulo-3 spacing done by GiftTypeAdapter's item decoration.
        recyclerItem.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerItem.setAdapter(typeAdapter);
        Utils.isCheckImgType(mContext, imgTitle, ivGiftTitle, ScreenUtil.dp2px(40));
        // The maximum is set before the progress because ProgressBar clamps progress to the
        // current maximum.
        progress.setMax(speed[1]);
        progress.setProgress(speed[0]);
        tvProgress.setText("(" + speed[0] + "/" + speed[1] + ")");
    }

    private void initRefresh() {
        // onLoadMore only closes its footer, so no paging happens even after getGiftDetail enables
        // load-more.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Asks the header to close as failed after 8000 ms, so it closes even if no answer
                // comes; a response calls finishRefresh sooner.
                mRefreshLayout.finishRefresh(8000, false, false);
                refresh();
            }
        });
    }

    private void refresh() {
        showProgress();
        // The answer arrives later in getGiftDetail, tagged with the mType in force when the
        // request was sent.
        mPresenter.getGiftDetail(mCid, mType, mUid);
    }

    private void checkData() {
        // The grid is cleared first so the previous tab's items do not stay visible while a fetch
        // is pending.
        typeAdapter.setNewData(null);
        typeAdapter.notifyDataSetChanged();
        if (mType == 1) {
            if (ListUtil.isEmpty(dataLit)) {
                // A null or empty cache triggers a fetch, so a tab whose list really is empty is
                // requested again on every switch.
                refresh();
            } else {
                typeAdapter.setNewData(dataLit);
            }
        } else {
            if (ListUtil.isEmpty(dataNotLit)) {
                refresh();
            } else {
                typeAdapter.setNewData(dataNotLit);
            }
        }
    }


    @OnClick({R.id.tv_not_lit, R.id.tv_lit, R.id.iv_back})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_lit) {
            // The selected tab gets the shape_gift_lit background and white text, and the other
            // one a flat color.
            mType = 1;
            tvLit.setBackgroundResource(R.drawable.shape_gift_lit);
            tvLit.setTextColor(Color.WHITE);
            tvNotLit.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cl_d2adff));
            tvNotLit.setTextColor(ContextCompat.getColor(mContext, R.color.cl_6621b2));
            checkData();
        } else if (id == R.id.tv_not_lit) {
            mType = 2;
            tvLit.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cl_d2adff));
            tvLit.setTextColor(ContextCompat.getColor(mContext, R.color.cl_6621b2));
            tvNotLit.setTextColor(Color.WHITE);
            tvNotLit.setBackgroundResource(R.drawable.shape_gift_lit);
            checkData();
        }
    }

    @Override
    public void getGiftDetail(int type, List<GiftTypeInfo> data) {
        stopProgress();
        // type is the value the request was sent with, not the current mType, so a late answer
        // still lands in its own cache.
        if (type == 1) {
            dataLit = data;
        } else {
            dataNotLit = data;
        }
        // Closes whichever indicator is running, header or footer.
        if (mRefreshLayout.getState() == RefreshState.Loading) {
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishRefresh();
        }
        mRefreshLayout.setEnableLoadMore(true);
        // If the user has switched tabs meanwhile, the list is only cached: a type 1 answer
        // arriving while tab 2 is shown fills dataLit and leaves the grid alone.
        if (type == mType) {
            typeAdapter.setNewData(data);
        }
    }

}
