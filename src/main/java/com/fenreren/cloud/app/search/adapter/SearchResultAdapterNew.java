/*
 * Multi-type adapter for the search page: type 0 rows hold a nested list of search results with a
 * footer, and type 1 rows hold a titled nested recommendation list. Each nested list gets its own
 * RvExposureManager2, which serializes a visible item to JSON and reports it through
 * ExposePresenter; tapping an item opens NewServiceInfoActivity with its product code. The nested
 * adapters and managers are created only when their row is bound, so setResultData and
 * updateExData need the matching row to have been converted first, or they dereference null
 * fields.
 */
package com.fenreren.cloud.app.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.dlbaselib.recyclerview.BaseMultiItemQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.lanvivia.voicemodel.expose.ExposePresenter;
import com.lanvivia.voicemodel.expose.OnItemExposureListener2;
import com.lanvivia.voicemodel.expose.RvExposureManager2;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.fenreren.cloud.bean.MaybeLikeProductBean;
import com.fenreren.cloud.bean.SearchResultBeanNew;
import com.fenreren.cloud.bean.SearchResultModuleBean;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapterNew extends BaseMultiItemQuickAdapter<SearchResultModuleBean, BaseViewHolder> {

    /**
     * Recreated each time a type 0 row is bound; setResultData writes into the latest one.
     */
    private SearchResultAdapter resultAdapter;
    /**
     * Recreated each time a type 1 row is bound.
     */
    private SearchResultMaybeLikeAdapter maybeLikeAdapter;
    /**
     * Positions the search-result exposure manager skips; the list is cleared and refilled on each
     * refresh, so it only ever holds the footer position.
     */
    private final List<Integer> needIgnorePositions = new ArrayList<>();
    private View footView;

    /**
     * Both managers are replaced on rebinding, so updateExData always drives the most recently
     * bound lists.
     */
    private RvExposureManager2 searchResultRvManager;
    private RvExposureManager2 maybeLikeRvManager;

    public SearchResultAdapterNew(List<SearchResultModuleBean> data) {
        super(data);
        // View type 0 inflates the normal result layout; type 1 inflates the recommendation
        // layout.
        addItemType(0, R.layout.item_search_result_normal);
        addItemType(1, R.layout.item_search_result_maybe_like);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultModuleBean item) {
        // Any other view type binds nothing.
        switch (helper.getItemViewType()) {
            case 0:
                setModuleSearchResult(helper, item);
                break;
            case 1:
                setModuleMaybeLike(helper, item);
                break;
            default:
                break;
        }

    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // A layout id of -404 is swapped for the default module layout; every other id is inflated
        // unchanged.
        if (-404 == layoutResId) {
            return super.getItemView(R.layout.item_home_module_default, parent);
        } else {
            return super.getItemView(layoutResId, parent);
        }
    }

    private void setModuleSearchResult(BaseViewHolder helper, SearchResultModuleBean bean) {
        // Returns without touching the row, leaving the previous adapter and manager fields in
        // place.
        if (bean == null || bean.getSearchResultBeans() == null) {
            return;
        }
        RecyclerView rvSearch = helper.getView(R.id.rv_search_normal);
        rvSearch.setLayoutManager(new LinearLayoutManager(mContext));
        resultAdapter = new SearchResultAdapter();
        rvSearch.setAdapter(resultAdapter);

        searchResultRvManager = new RvExposureManager2("searchResult", 0);
        searchResultRvManager.setRecyclerItemExposureListener(rvSearch, new OnItemExposureListener2() {
            @Override
            public void onItemViewVisible(int position, String exposeKey, boolean isViewVisible, boolean isInitiative) {
                // Code 32 tags search-result exposures; the item at the visible position is sent
                // as JSON.
                ExposePresenter.getInstance().reportExposeElement(32
                        , GsonHelper.getGson().toJson((Object) resultAdapter.getData().get(position))
                        , "游戏搜索页-搜索结果"
                        , "游戏搜索页-搜索结果");
            }
        });

        // The footer is attached before data is set, so the item count below includes it: with 3
        // results the count is 4 and position 3 is ignored.
        initFootView();
        resultAdapter.setNewData(bean.getSearchResultBeans());

        // The footer (last item) is never reported as exposed
        needIgnorePositions.clear();
        needIgnorePositions.add(resultAdapter.getItemCount() - 1);
        searchResultRvManager.setIgnorePositions(needIgnorePositions);

        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions come from the nested adapter, whose data holds SearchResultBeanNew
                // items.
                SearchResultBeanNew info = (SearchResultBeanNew) resultAdapter.getData().get(position);
                NewServiceInfoActivity.lunchActivity(mContext, info.getProduct_code());
            }
        });
        footView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
            }
        });
    }

    private void initFootView() {
        // Inflated with no parent, and needs resultAdapter to exist already, since the footer is
        // attached to it right away.
        footView = LayoutInflater.from(mContext)
                .inflate(R.layout.foot_search_game, null, false);
        resultAdapter.setFooterView(footView);
        resultAdapter.setHeaderFooterEmpty(false, true);
    }


    /**
     * Type 0 replaces the search results and recomputes the ignored footer position; any other
     * type replaces the recommendation list.
     */
    public void setResultData(int type, SearchResultModuleBean bean) {
        if (type == 0) {
            resultAdapter.setNewData(bean.getSearchResultBeans());

            // The footer (last item) is never reported as exposed
            needIgnorePositions.clear();
            needIgnorePositions.add(resultAdapter.getItemCount() - 1);
            searchResultRvManager.setIgnorePositions(needIgnorePositions);
        } else {
            maybeLikeAdapter.setNewData(bean.getMaybeLikeProductBean().getList());

        }
    }

    /**
     * Type 0 updates only the search-result manager; type 1 with isInitiative updates both,
     * passing true only to the recommendation manager; every other case updates only the
     * recommendation manager with false.
     */
    public void updateExData(boolean isPause, int type, boolean isInitiative) {
        if (type == 0) {
            searchResultRvManager.nestedUpdateVisible(isPause, false);
        } else {
            if (type == 1 && isInitiative) {
                searchResultRvManager.nestedUpdateVisible(isPause, false);
                maybeLikeRvManager.nestedUpdateVisible(isPause, true);
            } else {
                maybeLikeRvManager.nestedUpdateVisible(isPause, false);
            }
        }
    }


    private void setModuleMaybeLike(BaseViewHolder helper, SearchResultModuleBean item) {
        if (item == null || item.getMaybeLikeProductBean() == null) {
            return;
        }
        // The title view id comes from another module's R class.
        helper.setText(com.beltetra.matisse.R.id.tv_title, item.getMaybeLikeProductBean().getTitle());
        RecyclerView rvMaybeLike = helper.getView(R.id.rv_maybe_like);
        rvMaybeLike.setLayoutManager(new LinearLayoutManager(mContext));
        maybeLikeAdapter = new SearchResultMaybeLikeAdapter();
        rvMaybeLike.setAdapter(maybeLikeAdapter);

        maybeLikeRvManager = new RvExposureManager2("maybeLike", 0);
        maybeLikeRvManager.setRecyclerItemExposureListener(rvMaybeLike, new OnItemExposureListener2() {
            @Override
            public void onItemViewVisible(int position, String exposeKey, boolean isViewVisible, boolean isInitiative) {
                // Code 33 tags recommendation exposures, each reported as the JSON of the visible
                // item.
                ExposePresenter.getInstance().reportExposeElement(33
                        , GsonHelper.getGson().toJson((Object) maybeLikeAdapter.getData().get(position))
                        , "游戏搜索页-游戏推荐"
                        , "游戏搜索页-游戏推荐");
            }
        });

        maybeLikeAdapter.setNewData(item.getMaybeLikeProductBean().getList());
        maybeLikeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items in this list are MaybeLikeProductBean.ProductBean, whose product code
                // opens the detail screen.
                MaybeLikeProductBean.ProductBean productBean = (MaybeLikeProductBean.ProductBean) maybeLikeAdapter.getData().get(position);
                NewServiceInfoActivity.lunchActivity(mContext, productBean.getProduct_code());
            }
        });
    }
}
