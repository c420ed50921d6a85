/*
 * Runs text searches, shows recommendations and recently visited rooms, and keeps up to ten past
 * search terms. On start it asks the presenter for recent and recommended data, and it loads the
 * stored terms (a JSON list in SPUtils) into the flow-layout tag adapter. search() records the
 * typed term at the front of that list, saves it and asks the presenter for page 1. searchResult
 * then replaces the browsing area with either the result list or the empty view. Tapping a stored
 * tag re-runs that term and moves it to the front.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cy.cyflowlayoutlibrary.FlowLayout;
import com.cy.cyflowlayoutlibrary.FlowLayoutAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.contract.VoiceSearchContract;
import com.lanvivia.voicemodel.model.HomeRecommendUserModel;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.model.SearchModel;
import com.lanvivia.voicemodel.presenter.VoiceSearchPresenter;
import com.lanvivia.voicemodel.ui.adapter.HomeRecommendUserAdapter2;
import com.lanvivia.voicemodel.ui.adapter.SearchRecentAdapter;
import com.lanvivia.voicemodel.ui.adapter.SearchResultAdapter;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.SystemUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.OnRightClickListener;

import java.util.ArrayList;

/**
 * 搜索页面
 */
public class VoiceSearchActivity extends BaseActivity<VoiceSearchPresenter> implements VoiceSearchContract.View {

    /**
     * Key under which the past-term list is stored as JSON through SPUtils.
     */
    public static String SEARCH_REPORT = "search_report";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_recommend)
    LinearLayout llRecommend;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rc_recommend)
    RecyclerView rcRecommend;
    @BindView(R.id.ll_recent)
    LinearLayout llRecent;
    @BindView(R.id.rc_recent)
    RecyclerView rcRecent;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.search_result)
    RecyclerView searchResult;
    @BindView(R.id.nested_view)
    NestedScrollView nestedView;
    @BindView(R.id.rl_report)
    RelativeLayout rlReport;
    @BindView(R.id.fl_report)
    FlowLayout flReport;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    /**
     * Every search asks for page 1 with 10 items; neither value changes in this class.
     */
    private int page = 1;
    private int size = 10;
    private HomeRecommendUserAdapter2 recommendAdapter;
    private SearchRecentAdapter searchRecentAdapter;
    private SearchResultAdapter searchResultAdapter;

    /**
     * Newest term first. initSearchReport replaces the whole list each time it reloads, and
     * search() and the tag click change it.
     */
    private ArrayList<String> reports = new ArrayList<>();
    /**
     * Maximum number of stored terms.
     */
    private int DEFAULT_COUNT = 10;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, VoiceSearchActivity.class));
    }

    @Override
    protected int getLayoutById() {
        return R.layout.activity_voice_search;
    }

    @Override
    protected void initViewAndData(Bundle bundle) {
        initView();
        initData();
        initSearchReport();
    }

    private void initData() {
        mPresenter.getRecent();
        mPresenter.getRecommend();
    }

    private void initView() {
        flReport.setAdapter(adapter);
        recommendAdapter = new HomeRecommendUserAdapter2();
        rcRecommend.setAdapter(recommendAdapter);
        rcRecommend.setLayoutManager(new LinearLayoutManager(this));
        rcRecent.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        searchRecentAdapter = new SearchRecentAdapter();
        rcRecent.setAdapter(searchRecentAdapter);
        searchResultAdapter = new SearchResultAdapter();
        searchResult.setLayoutManager(new LinearLayoutManager(this));
        searchResult.setAdapter(searchResultAdapter);
    }

    /**
     * 初始视图搜索文字
     */
    private void initSearchReport() {
        String json = (String) SPUtils.get(SEARCH_REPORT, "");
        reports = JsonUtil.jsonToStringList(json);
        // A null or empty parse hides the tag row. A null result is replaced by a new list so that
        // search() can add to it without a null check.
        if (ListUtil.isEmpty(reports)) {
            if (reports == null) {
                reports = new ArrayList<>();
            }
            rlReport.setVisibility(View.GONE);
        } else {
            rlReport.setVisibility(View.VISIBLE);
            // The tag adapter is refilled only when there are terms; when the list is empty, the
            // adapter keeps its old items but the row is hidden.
            adapter.clearAddAll(reports);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_search, R.id.iv_delete})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_search) {
            search();
        } else if (id == R.id.iv_delete) {
            AlertDialog dialog = new AlertDialog(VoiceSearchActivity.this);
            dialog.setContent(Utils.getString(R.string.voice_clear_serch_title));
            dialog.setHint(Utils.getString(R.string.voice_make_sure_clean_search_history));
            dialog.setRightButton(Utils.getString(R.string.confirm));
            dialog.setLeftButton(Utils.getString(R.string.cancel));
            dialog.setmOnRightClickListener(new OnRightClickListener() {
                @Override
                public void onRightClickEvent() {
                    dialog.dismiss();
                    // Clearing overwrites the stored list and reloads it through initSearchReport.
                    SPUtils.put(SEARCH_REPORT, "");
                    initSearchReport();
                }
            });
            dialog.show();
        }
    }

    private void search() {
        String target = etSearch.getText().toString().trim();
        // Blank or whitespace-only input does nothing, and no request is sent.
        if (TextUtils.isEmpty(target)) return;

        // A new term goes to the front. With the cap of 10, an eleventh term pushes out the entry
        // at index 10, the oldest. A term that is already stored is not moved and is not saved
        // again.
        if (reports.indexOf(target) < 0) {
            reports.add(0, target);
            if (reports.size() > DEFAULT_COUNT) {
                reports.remove(DEFAULT_COUNT);
            }
            SPUtils.put(SEARCH_REPORT, JsonUtil.toJson(reports));
            initSearchReport();
        }

        // The progress indicator is stopped in searchResult.
        showProgress();
        mPresenter.search(target, page, size);
    }

    /**
     * 标签适配器
     */
    private FlowLayoutAdapter adapter = new FlowLayoutAdapter<String>(this.reports) {
        @Override
        public void bindDataToView(ViewHolder holder, int position, String data) {
            holder.setText(R.id.text, data);
        }

        @Override
        public void onItemClick(int position, String next) {
            // The tapped term is removed first so that search() finds it missing and re-inserts it
            // at the front: tapping b in [a, b, c] gives [b, a, c], which is then saved.
            etSearch.setText(next);
            reports.remove(position);
            search();
        }

        @Override
        public int getItemLayoutID(int position, String next) {
            return R.layout.item_flow;
        }
    };

    @Override
    public void setRecommend(HomeRecommendUserModel model) {
        if (model != null) {
            recommendAdapter.setNewData(model.getData());
        }
    }

    @Override
    public void searchResult(SearchModel searchModel) {
        stopProgress();
        // A null answer is treated as a failed query: a toast is shown, followed by the empty
        // view.
        if (searchModel == null) {
            ToastUtil.show(R.string.voice_data_query_failure);
            showEmpty();
            return;
        }
        if (ListUtil.isEmpty(searchModel.getData())) {
            showEmpty();
            return;
        }
        searchResultAdapter.setNewData(searchModel.getData());
        // Results replace the browsing area: the scroll view and the empty view are hidden.
        nestedView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
        searchResult.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        // Shows the empty view inside the browsing area and hides the recent-room and past-term
        // rows. They stay hidden until setRecent or initSearchReport shows them again.
        searchResult.setVisibility(View.GONE);
        nestedView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.VISIBLE);
        llRecent.setVisibility(View.GONE);
        rlReport.setVisibility(View.GONE);
    }

    @Override
    public void setRecent(ArrayList<RecommendRoomModel.RoomInfo> data) {
        // The recent row is shown only when there is at least one room.
        if (!ListUtil.isEmpty(data)) {
            llRecent.setVisibility(View.VISIBLE);
            searchRecentAdapter.setNewData(data);
        } else {
            llRecent.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden before the base teardown runs, while the edit text is still
        // attached.
        SystemUtil.hideSoft(VoiceSearchActivity.this, etSearch);
        super.onDestroy();
    }
}
