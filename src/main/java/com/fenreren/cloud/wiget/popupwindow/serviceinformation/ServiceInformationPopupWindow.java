/*
 * Popup that lists game information items for one product code, ten per page, adding pages through
 * the SmartRefreshLayout load-more gesture. Tapping an item opens WebViewActivity at
 * Constant.Information_Url plus the item id. The load-more listener raises mPage and sets
 * isLoadMore before requesting. A successful page is appended or set as the new data, depending on
 * that flag. A failure, or dismissing mid-load, rolls the page back.
 */
package com.fenreren.cloud.wiget.popupwindow.serviceinformation;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lanvivia.voicemodel.utils.RequestUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.serviceinfo.adapter.ServiceInformationBlackAdapter;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.bean.Data;
import com.fenreren.cloud.bean.InformationBean;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.RxUtil;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.addialog.utils.DisplayUtil;
import com.fenreren.cloud.wiget.popupwindow.BasePop;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class ServiceInformationPopupWindow extends BasePop {
    private Context mContext;
    private RecyclerView mRv;
    private List<Data> mInformations = new ArrayList<>();
    private ServiceInformationBlackAdapter mAdapter;
    private SmartRefreshLayout mSrlInformation;
    /**
     * One-based page number, raised before each load-more request and lowered again when that
     * request fails or is abandoned.
     */
    private int mPage = 1;
    /**
     * True only while a load-more request is pending; it decides between appending and replacing
     * the adapter data.
     */
    private boolean isLoadMore;
    private String mProductCode;
    /**
     * Substituted for any item whose img_url is blank.
     */
    private String mDefaultImg;
    private CompositeDisposable mCompositeDisposable;

    public ServiceInformationPopupWindow(Context context,String productCode,String defaultImg) {
        super(context, R.layout.pop_service_information);
        this.mContext = context;
        this.mProductCode = productCode;
        this.mDefaultImg = defaultImg;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        // Two thirds of the screen height in pixels, divided first: 1920 gives 640 × 2 = 1280.
        setHeight((DisplayUtil.screenhightPx / 3) * 2);

        initView();
    }

    private void initView() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mSrlInformation = (SmartRefreshLayout) findView(R.id.srl_information);
        mRv = (RecyclerView) findView(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false);
        mRv.setLayoutManager(linearLayoutManager);
        mAdapter = new ServiceInformationBlackAdapter();
        mAdapter.bindToRecyclerView(mRv);
        // The adapter starts bound to the empty list until the first page arrives.
        mAdapter.setNewData(mInformations);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Data dataBean = mAdapter.getData().get(position);
                // The page title and a URL ending in the item id are passed to the web view.
                WebViewActivity.startActivity(mContext, dataBean.getTitle(), Constant.Information_Url + dataBean.getId());

            }
        });
        // The first page is fetched once during construction. Refresh is disabled, so later loads
        // come only from load-more.
        getInformation();
        mSrlInformation.setEnableRefresh(false);
        mSrlInformation.setEnableLoadMore(true);
        mSrlInformation.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                mPage++;
                getInformation();
            }
        });

    }


    private void getInformation(){
        // Requests page mPage with a page size of 10.
        mCompositeDisposable.add(RequestUtils.getGameInformation(mProductCode,mPage,10)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<Object>(){

                    @Override
                    public void onNext(Object o) {
                        mSrlInformation.finishLoadMore();
                        // The untyped response is turned into JSON and back to map it onto
                        // InformationBean.
                        InformationBean informationBean= GsonHelper.getGson().fromJson(GsonHelper.getGson().toJson(o),InformationBean.class);
                        // The field now holds only this page's items, not the whole list.
                        mInformations = informationBean.getData();
                        for (Data dataBean: mInformations){
                            if (StringUtil.isBlank(dataBean.getImg_url())){
                                dataBean.setImg_url(mDefaultImg);
                            }
                        }
                        if (isLoadMore){
                            mAdapter.addData(mInformations);

                        }else {
                            mAdapter.setNewData(mInformations);
                        }
                        // Load-more stays enabled while last_page exceeds mPage. With last_page 3
                        // and mPage 3 it is disabled and the "no more data" footer is shown.
                        mSrlInformation.setEnableLoadMore(informationBean.getLast_page() > mPage);
                        if (informationBean.getLast_page() <= mPage) {
                            mAdapter.setFooterView(initFootView());
                        } else {
                            mAdapter.removeAllFooterView();
                        }
                        isLoadMore=false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSrlInformation.finishLoadMore();
                        // Undoing the increment makes the next load-more retry the same page.
                        if (isLoadMore) {
                            mPage--;
                            isLoadMore = false;
                        }
                        super.onError(e);
                    }
                })
        );

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // clear cancels pending requests but keeps the composite usable if the popup is shown
        // again.
        mCompositeDisposable.clear();
        // A load-more cut off by dismissal is undone so the same page is requested next time.
        if (isLoadMore) {
            mPage--;
            isLoadMore = false;
            mSrlInformation.finishLoadMore();
        }
    }

    /**
     * A new centered gray text footer is built on each call, with extra bottom padding.
     */
    private View initFootView() {

        TextView tv = new TextView(mContext);
        tv.setText(mContext.getResources().getString(R.string.no_more_data));
        tv.setTextSize(12);
        tv.setTextColor(mContext.getResources().getColor(R.color.cl_c4c4c4));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, ScreenUtil.dp2px(8), 0, ScreenUtil.dp2px(50));
        return tv;


    }

}
