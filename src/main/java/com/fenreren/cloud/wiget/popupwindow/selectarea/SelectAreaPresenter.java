/*
 * Presenter for an area/server selection popup that fetches speed-test server groups from BcApi.
 * Before handing them to the view, it fills in delay and fluctuation values cached under
 * "key_latency_data" by matching resid and idc id, then writes the merged list back to that cache.
 * It also sorts each group's idc entries into delay bands, posts a chosen idc, and uploads usable
 * idc test results. After an upload it marks the returned defaults and re-merges cached values
 * into the view's current list. Every request is added to one CompositeDisposable that onDestroy
 * disposes, and the view is held through a WeakReference.
 */
package com.fenreren.cloud.wiget.popupwindow.selectarea;

import android.text.TextUtils;
import android.util.Log;

import com.beltetra.matisse.utils.NetUtil;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.connection.BcApi;
import com.fenreren.cloud.app.testserver.bean.SelectedIdcData;
import com.fenreren.cloud.app.testserver.testnetwork.TestNetworkHelper;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.data.io.connection.SpeedListRes;
import com.fenreren.cloud.data.io.connection.SpeedSetRes;
import com.fenreren.cloud.net.exception.CommonHttException;
import com.fenreren.cloud.net.exception.GatewayApiException;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.PartnerUtil;
import com.fenreren.cloud.util.RxUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SelectAreaPresenter implements SelectAreaContract.Presenter {

    private final BcApi mBcApi;
    /**
     * Held weakly so the presenter does not keep the view alive; isViewNotNull checks both the
     * reference and its referent.
     */
    private final WeakReference<SelectAreaContract.View> mView;
    private final CompositeDisposable mCompositeDisposable;

    public SelectAreaPresenter(SelectAreaContract.View view) {
        mView = new WeakReference<>(view);
        // The presenter registers itself with the view at once, so the view passed in must be
        // non-null.
        mView.get().setPresenter(this);
        mCompositeDisposable = new CompositeDisposable();
        mBcApi = ApiUtil.INSTANCE.getBcApi();
    }

    @Override
    public void getTestServerList(String productCode) {
        // Requests the speed list for the product code with partner params; only a non-null
        // payload reaches doServerListData.
        mCompositeDisposable.add(RxUtil.addHttpSubscribe(mBcApi.speedList(productCode, PartnerUtil.getPartnerParams()), new CommonSubscriber<RespResult<SpeedListRes>>() {
            @Override
            public void onNext(RespResult<SpeedListRes> speedListResRespResult) {
                Log.d("mrj", "onNext: " + speedListResRespResult.getCode());
                if (speedListResRespResult.get() != null) {
                    Log.d("mrj", "onNext: ");
                    doServerListData(speedListResRespResult.get());
                }
            }
        }));


    }

    /**
     * 获取测速列表后,将结果发送到UI
     */
    private void doServerListData(SpeedListRes data) {
        // With no data or no list, neither the view nor the cache is updated.
        if (data == null || data.getList() == null) return;
        // The cache holds the list written below on the previous fetch, so delays measured earlier
        // carry over to newly fetched groups.
        String mLatencyListData = Cache.getString("key_latency_data");
        if (!TextUtils.isEmpty(mLatencyListData)) {
            SpeedListRes selectAreaElementList = GsonHelper.getGson().fromJson(mLatencyListData, SpeedListRes.class);
            if (selectAreaElementList != null && selectAreaElementList.getList() != null) {
                // For each fresh group with a nonzero resid and a non-empty idc list, a cached
                // group with the same resid is looked up, and idc entries with equal idc id copy
                // its delay and fluctuation. For example, fresh resid 5 with idc 12 and cached
                // resid 5 with idc 12 at delay "40" gives the fresh item delay "40".
                for (SpeedListRes.ListResponse listResponse : data.getList()) {
                    if (listResponse == null) continue;
                    if (listResponse.getResid() == 0) continue;
                    if (listResponse.getIdc_list() == null || listResponse.getIdc_list().isEmpty()) continue;
                    for (SpeedListRes.ListResponse listResponseCache : selectAreaElementList.getList()) {

                        if (listResponseCache == null) continue;
                        if (listResponse.getResid() == 0) continue;
                        if (listResponseCache.getIdc_list() == null || listResponseCache.getIdc_list().isEmpty())
                            continue;
                        if (listResponse.getResid() == listResponseCache.getResid()) {
                            for (SpeedListRes.IdcListResponse itemAddress : listResponse.getIdc_list()) {
                                if (itemAddress == null) continue;
                                // Every non-null idc in a matched group gets its group's resid as
                                // a string, even when no cached idc matches it.
                                itemAddress.setResId(listResponse.getResid() + "");
                                for (SpeedListRes.IdcListResponse addressDataElementCache : listResponseCache.getIdc_list()) {
                                    // If several cached entries share an idc id, the last one in
                                    // the cached list wins.
                                    if (itemAddress.getIdc_id() == addressDataElementCache.getIdc_id()) {
                                        itemAddress.setDelay(addressDataElementCache.getDelay());
                                        itemAddress.setNetFluctuate(addressDataElementCache.getNetFluctuate());
                                    }
                                }
                            }

                        }

                    }

                }

            }
        }


        // The view receives the merged list before it is cached, so the cache keeps the
        // carried-over values for the next fetch.
        mView.get().setServerList(data);
        Cache.putString("key_latency_data", GsonHelper.getGson().toJson(data));
        // Extra is written only when present; otherwise the previously cached extra stays.
        if (data.getExtra() != null) {
            Cache.putString("key_latency_extra", GsonHelper.getGson().toJson(data.getExtra()));
        }


    }

    @Override
    public List<SpeedListRes.ListResponse> sortServerData(String searchText, List<SpeedListRes.ListResponse> serverList, int badType, int mediumType) {
        // A null or empty input yields a new empty list, not the argument.
        if (serverList == null || serverList.size() == 0) {
            return new ArrayList<>();
        }
        // A zero threshold returns the list unsorted and unchanged.
        if (badType == 0 || mediumType == 0) {
            return serverList;
        }


        // Each group's idc_list is replaced in place, and the same serverList object is returned.
        for (int i = 0; i < serverList.size(); i++) {
            SpeedListRes.ListResponse appServerAddressListEntity = serverList.get(i);
            List<SpeedListRes.IdcListResponse> appServerAddressListResponses = new ArrayList<>();
            List<SpeedListRes.IdcListResponse> appServerAddressListResponses1 = new ArrayList<>();
            List<SpeedListRes.IdcListResponse> appServerAddressListResponses2 = new ArrayList<>();
            List<SpeedListRes.IdcListResponse> appServerAddressListResponses3 = new ArrayList<>();
            List<SpeedListRes.IdcListResponse> appServerAddressListResponses4 = new ArrayList<>();
            List<SpeedListRes.IdcListResponse> idcList = appServerAddressListEntity.getIdc_list();
            if (idcList != null) {
                for (SpeedListRes.IdcListResponse itemAddress : idcList) {
                    if (itemAddress == null) continue;
                    // Entries without a delay go to the last band.
                    if (TextUtils.isEmpty(itemAddress.getDelay())) {
                        appServerAddressListResponses4.add(itemAddress);
                        continue;
                    }
                    // Delay must be a decimal integer string, or parseInt throws
                    // NumberFormatException.
                    int delay = Integer.parseInt(itemAddress.getDelay());

                    // With badType 50 and mediumType 100, delay 30 goes to the first band, 80 to
                    // the second and 150 to the third. If mediumType is not above badType, the
                    // second band stays empty.
                    if (delay <= badType) {
                        appServerAddressListResponses1.add(itemAddress);


                    } else if (delay <= mediumType) {
                        appServerAddressListResponses2.add(itemAddress);


                    } else {
                        appServerAddressListResponses3.add(itemAddress);


                    }
                }
            }

            // Each band is sorted by the entries' natural ordering, then the bands are appended in
            // order, so band order outranks that ordering.
            if (appServerAddressListResponses1.size() > 0) {
                Collections.sort(appServerAddressListResponses1);
                appServerAddressListResponses.addAll(appServerAddressListResponses1);
            }
            if (appServerAddressListResponses2.size() > 0) {
                Collections.sort(appServerAddressListResponses2);
                appServerAddressListResponses.addAll(appServerAddressListResponses2);
            }
            if (appServerAddressListResponses3.size() > 0) {
                Collections.sort(appServerAddressListResponses3);
                appServerAddressListResponses.addAll(appServerAddressListResponses3);
            }
            if (appServerAddressListResponses4.size() > 0) {
                Collections.sort(appServerAddressListResponses4);
                appServerAddressListResponses.addAll(appServerAddressListResponses4);
            }
            appServerAddressListEntity.setIdc_list(appServerAddressListResponses);
        }

        return serverList;
    }

    /**
     * 点击后设置租户端当前的默认idc
     */
    @Override
    public void setSelected(SelectedIdcData selectedIdcData, int position) {
        // Nothing is sent when the view is gone or no idc is given.
        if (!isViewNotNull() || selectedIdcData == null) return;
        if (mView.get() != null) {
            //判断当前网络是否可用
            if (!NetUtil.isNetAvailable(mView.get().getTheContext())) {
                mView.get().showToast(mView.get().getTheContext().getString(R.string.net_err));
                return;
            }
        }

        // The body carries the chosen idc as JSON plus the partner params.
        HashMap<String, String> mParams = new HashMap<>(3);
        mParams.put("select_idc", GsonHelper.getGson().toJson(selectedIdcData));
        mParams.put("param_pub", PartnerUtil.getPartnerParams());

        mCompositeDisposable.add(RxUtil.addHttpSubscribe(mBcApi.singleSpeedSet(mParams),
                new CommonSubscriber<RespResult<Object>>() {
                    @Override
                    protected void handleGatewayApiException(GatewayApiException exception) {
                        super.handleGatewayApiException(exception);
                        // Gateway and HTTP errors run the default handling, then toast the
                        // exception message.
                        ToastUtil.getInstance().show(exception.getMessage());

                    }

                    @Override
                    protected void handHttpExceptionResponse(CommonHttException e) {
                        super.handHttpExceptionResponse(e);
                        ToastUtil.getInstance().show(e.getMessage());
                    }


                    @Override
                    public void onNext(RespResult<Object> result) {

                        // On success the view marks the given position as selected and shows the
                        // server's message.
                        mView.get().changeSelectIdc(position);
                        mView.get().showToast(result.getMsg());
                    }

                    @Override
                    protected void handleOtherException(Throwable e) {
                        super.handleOtherException(e);
                    }
                }));

    }

    /**
     * 服务器测速结果上传
     */
    @Override
    public void uploadUseableIdcList(String productCode, boolean isAuto, boolean needRefreshList) {
        // Nothing is uploaded when there are no usable idc results.
        List<?> mNetTestResult = TestNetworkHelper.Companion.getUsableIdcList(false);
        if (mNetTestResult == null || mNetTestResult.size() == 0) {
            return;
        }
        HashMap<String, String> mParams = new HashMap<>(3);
        // The flag is sent as "1" or "0".
        mParams.put("is_auto", isAuto ? "1" : "0");
        mParams.put("idc_data", GsonHelper.getGson().toJson(mNetTestResult));
        mParams.put("param_pub", PartnerUtil.getPartnerParams());

        mCompositeDisposable.add(RxUtil.addHttpSubscribe(mBcApi.speedSet(mParams),
                new CommonSubscriber<RespResult<SpeedSetRes>>() {
                    @Override
                    protected void handleGatewayApiException(GatewayApiException exception) {
                        super.handleGatewayApiException(exception);
                        // Even on a gateway error the view is refreshed from cached delay data.
                        setTestCompleteData();
                    }
                    @Override
                    public void onNext(RespResult<SpeedSetRes> appServerAddressBeanRespResult) {
                        if (appServerAddressBeanRespResult.get() == null || appServerAddressBeanRespResult.get().getList() == null) {
                            setTestCompleteData();
                        } else {
                            // Defaults are marked first, then the list is fetched again only if
                            // the caller asked for it.
                            doUploadUseableListResult(appServerAddressBeanRespResult.get().getList());
                            if (needRefreshList) {
                                getTestServerList(productCode);
                            }


                        }
                    }
                }));


    }

    /**
     * 服务器测速结果上传结果,将结果发送到UI
     */
    private void doUploadUseableListResult(List<SpeedSetRes.ListResponse> data) {
        // An empty result still refreshes the view from the cache.
        if (data == null || data.size() == 0) {
            setTestCompleteData();
            return;
        }
        // The view's current list objects are changed in place, not copied.
        List<SpeedListRes.ListResponse> serverInfoEntityList = mView.get().getCurTestServerInfo();
        if (serverInfoEntityList == null) return;
        for (SpeedSetRes.ListResponse selectResult : data) {
            for (SpeedListRes.ListResponse serverInfoEntity : serverInfoEntityList) {
                if (selectResult.getResid() == serverInfoEntity.getResid()) {
                    if (serverInfoEntity.getIdc_list() == null) continue;
                    for (SpeedListRes.IdcListResponse idcServerInfoEntity : serverInfoEntity.getIdc_list()) {

                        // Ids are compared by their String.valueOf text. The loop stops at the
                        // first match, and other entries' default flags are not cleared.
                        if (String.valueOf(idcServerInfoEntity.getIdc_id()).equals(String.valueOf(selectResult.getSelect_idc()))) {
                            idcServerInfoEntity.set_default(true);
                            break;
                        }
                    }

                }


            }
        }
        setTestCompleteData();
    }

    /**
     * 将缓存的测速数据合并到当前服务器列表,并刷新页面
     */
    private void setTestCompleteData() {
        // Without a view or cached data this returns silently, so the view is not refreshed.
        if (!isViewNotNull()) return;
        String mLatencyListData = Cache.getString("key_latency_data");
        SpeedListRes selectAreaElementList = null;
        if (!TextUtils.isEmpty(mLatencyListData)) {
            selectAreaElementList = GsonHelper.getGson().fromJson(mLatencyListData, SpeedListRes.class);
        }
        if (selectAreaElementList == null
                || selectAreaElementList.getList() == null
                || selectAreaElementList.getList().isEmpty()) return;
        List<SpeedListRes.ListResponse> serverInfoEntityList = mView.get().getCurTestServerInfo();
        if (serverInfoEntityList == null) return;
        for (SpeedListRes.ListResponse serverInfoEntity : serverInfoEntityList) {
            if (serverInfoEntity.getIdc_list() == null) continue;
            for (SpeedListRes.IdcListResponse idcServerInfoEntity : serverInfoEntity.getIdc_list()) {

                // Cached groups are walked backwards because the current one may be removed below,
                // which keeps the remaining lower indices valid.
                for (int i = selectAreaElementList.getList().size() - 1; i >= 0; i--) {
                    SpeedListRes.ListResponse listResponse = selectAreaElementList.getList().get(i);
                    if (listResponse == null || listResponse.getIdc_list() == null ||
                            listResponse.getIdc_list().size() == 0) continue;
                    if (listResponse.getResid() != serverInfoEntity.getResid()) continue;
                    int resIdcListSize = listResponse.getIdc_list().size();
                    for (int j = 0; j < resIdcListSize; j++) {
                        SpeedListRes.IdcListResponse addressDataElementCache = listResponse.getIdc_list().get(j);
                        if (idcServerInfoEntity.getIdc_id() == addressDataElementCache.getIdc_id()) {
                            idcServerInfoEntity.setDelay(addressDataElementCache.getDelay());
                            idcServerInfoEntity.setNetFluctuate(addressDataElementCache.getNetFluctuate());
                            idcServerInfoEntity.setResId(String.valueOf(serverInfoEntity.getResid()));
                        }
                    }
                    // Once the group's last idc (same object) has been merged, the matching cached
                    // group is dropped. A later server group with the same resid then finds no
                    // cached values.
                    if (idcServerInfoEntity == serverInfoEntity.getIdc_list().get(serverInfoEntity.getIdc_list().size() - 1)) {
                        selectAreaElementList.getList().remove(listResponse);
                    }
                }

            }
        }
        // The view is handed the same list it supplied, now carrying the merged values.
        mView.get().setViewPageData(serverInfoEntityList);
    }

    @Override
    public boolean isViewNotNull() {
        return mView != null && mView.get() != null;
    }


    @Override
    public void onDestroy() {
        // After dispose, any request later added to this composite is disposed at once.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

}
