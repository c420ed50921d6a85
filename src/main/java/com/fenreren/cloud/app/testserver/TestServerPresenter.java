/*
 * Fetches the test-server list, merges cached delay and fluctuation measurements into it, and
 * passes it to the view. It also uploads the usable IDC list and marks the entry the server
 * selected in each group as default. Cached string "key_latency_data" is the shared state.
 * doServerListData rewrites it after each fetch, and setTestCompleteData reads it to refill
 * measurements into the list the view currently shows. start must run before getTestServerList,
 * because start creates the loading dialog. Every request joins one CompositeDisposable, which
 * onDestroy disposes.
 */
package com.fenreren.cloud.app.testserver;

import android.text.TextUtils;

import com.beltetra.matisse.utils.MLog;
import com.beltetra.matisse.utils.NetUtil;
import com.lornelia.base.util.GsonHelper;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.connection.BcApi;
import com.fenreren.cloud.app.testserver.testnetwork.TestNetworkHelper;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.mvp.BaseView;
import com.fenreren.cloud.data.io.connection.SpeedListRes;
import com.fenreren.cloud.data.io.connection.SpeedSetRes;
import com.fenreren.cloud.net.exception.GatewayApiException;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.PartnerUtil;
import com.fenreren.cloud.util.RxUtil;
import com.fenreren.cloud.wiget.dialog.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TestServerPresenter implements TestServerContract.Presenter {
  private final BcApi mBcApi;

  private final CompositeDisposable mCompositeDisposable;
  /**
   * Held weakly, so the presenter does not keep the view reachable, and isViewNotNull reports
   * whether it is still there.
   */
  private final WeakReference<TestServerContract.View> mView;
  private LoadingDialog mLoadingDlg;

  public TestServerPresenter(TestServerContract.View view) {
    super();
    this.mView = new WeakReference<>(view);
    // Registers with the view during construction, so the view has its presenter before start is
    // called.
    view.setPresenter(this);
    this.mCompositeDisposable = new CompositeDisposable();
    this.mBcApi = ApiUtil.INSTANCE.getBcApi();
  }

  @Override
  public BaseView getView() {
    return this.mView.get();
  }

  @Override
  public void start() {
    // The dialog needs the view's Context, so it is created here, and getTestServerList(true)
    // relies on this field already being set.
    this.mLoadingDlg = new LoadingDialog(this.mView.get().getContext());
    this.getTestServerList(true);
  }

  @Override
  public void getTestServerList(final boolean showLoding) {
    // Without a network, only a toast is shown, and neither the dialog nor a request is started.
    if (!NetUtil.isNetAvailable(this.mView.get().getContext())) {
      this.mView.get().showToast(this.getString(R.string.net_err));
      return;
    }

    if (showLoding) {
      this.mLoadingDlg.show();
    }
    // Joining the composite lets onDestroy cancel the request if the screen goes away first.
    this.mCompositeDisposable.add(RxUtil.addHttpSubscribe(
        this.mBcApi.speedList("", PartnerUtil.getPartnerParams()),
        new CommonSubscriber<RespResult<SpeedListRes>>() {
          @Override
          public void onNext(RespResult<SpeedListRes> resRespResult) {
            // Dismissed on both the success and the error path, so the dialog cannot stay open.
            TestServerPresenter.this.dismisLoading();
            if (null != resRespResult.get()) {
              TestServerPresenter.this.doServerListData(resRespResult.get());
            }
          }

          @Override
          public void onError(Throwable e) {
            TestServerPresenter.this.dismisLoading();
            super.onError(e);
          }
        }));
  }

  /**
   * For each fetched group with a non-zero resid and a non-empty IDC list, it finds the cached
   * group with the same resid and copies delay and fluctuation onto each IDC entry whose idc_id
   * matches. For example, fetched resid 5 with idc 12 and cached resid 5 with idc 12 at delay "40"
   * gives the fetched idc 12 a delay of "40". Null responses or lists do nothing.
   */
  private void doServerListData(SpeedListRes res) {
    if (null != res && null != res.getList()) {
      String cacheData = Cache.getString("key_latency_data");
      if (!TextUtils.isEmpty(cacheData)) {
        SpeedListRes cacheRes = GsonHelper.getGson().
            fromJson(cacheData, SpeedListRes.class);
        if (null != cacheRes && null != cacheRes.getList()) {
          for (SpeedListRes.ListResponse data : res.getList()) {
            if (null == data || data.getResid() == 0) {
              continue;
            }

            if (null == data.getIdc_list()
                || data.getIdc_list().isEmpty()) {
              continue;
            }

            for (SpeedListRes.ListResponse cacheData2 : cacheRes.getList()) {
              //遍历缓存list 填充数据
              if (null == cacheData2 || data.getResid() == 0
                  || cacheData2.getIdc_list() == null
                  || cacheData2.getIdc_list().isEmpty()) {
                continue;
              }

              if (data.getResid() == cacheData2.getResid()) {
                for (SpeedListRes.IdcListResponse data2 : data.getIdc_list()) {
                  if (null == data2) {
                    continue;
                  }
                  // resId is stamped on every entry of a matching group, even when no cached IDC
                  // entry matches it.
                  data2.setResId(data.getResid() + "");
                  for (SpeedListRes.IdcListResponse cacheData3 : cacheData2.getIdc_list()) {
                    if (data2.getIdc_id() == cacheData3.getIdc_id()) {
                      data2.setDelay(cacheData3.getDelay());
                      data2.setNetFluctuate(cacheData3.getNetFluctuate());
                    }
                  }
                }
              }
            }
          }
        }
      }

      // The view receives the merged list first, and then it replaces the cache, so measurements
      // carry over to the next fetch only through this merge.
      this.mView.get().setServerList(res);
      Cache.putString("key_latency_data", GsonHelper.getGson().toJson(res));
      if (null != res.getExtra()) {
        Cache.putString("key_latency_extra", GsonHelper.getGson().toJson(res.getExtra()));
      }

    }
  }

  /**
   * Refills delay, fluctuation and resId into the view's current list from the cache, matching on
   * resid and then on idc_id, and then pushes that list to the view pager. It returns without
   * updating the view if the cache is empty or has no groups.
   */
  private void setTestCompleteData() {
    if (!this.isViewNotNull()) {
      return;
    }
    String cacheData = Cache.getString("key_latency_data");
    SpeedListRes res = null;
    if (!TextUtils.isEmpty(cacheData)) {
      res = GsonHelper.getGson().fromJson(cacheData, SpeedListRes.class);
    }
    if ((res == null) || (res.getList() == null)
        || res.getList().isEmpty()) {
      return;
    }

    List<SpeedListRes.ListResponse> data = this.mView.get().getCurTestServerInfos();

    if (null != data) {
      for (SpeedListRes.ListResponse tmpRes : data) {
        if (null != tmpRes.getIdc_list()) {

          for (SpeedListRes.IdcListResponse res2 : tmpRes.getIdc_list()) {
            // Iterates backwards, so removing a cached group below does not shift the indices
            // still to be visited.
            for (int i = res.getList().size() - 1; i >= 0; i--) {

              SpeedListRes.ListResponse data2 = res.getList().get(i);
              if (null == data2
                  || null == data2.getIdc_list()
                  || data2.getIdc_list().size() == 0) {
                continue;
              }
              if (data2.getResid() == tmpRes.getResid()) {
                int count = data2.getIdc_list().size();
                for (int j = 0; j < count; j++) {
                  SpeedListRes.IdcListResponse dataIdc = data2.getIdc_list().get(j);
                  if (dataIdc.getIdc_id() == res2.getIdc_id()) {
                    res2.setDelay(dataIdc.getDelay());
                    res2.setNetFluctuate(dataIdc.getNetFluctuate());
                    res2.setResId(String.valueOf(tmpRes.getResid()));
                  }
                }
                // Reference check: once the current group's last IDC entry has been filled, the
                // matched cached group is removed from this parsed copy, so a later group with the
                // same resid cannot match it again. The stored cache string is unchanged.
                if (res2 == tmpRes.getIdc_list().get(tmpRes.getIdc_list().size() - 1)) {
                  res.getList().remove(data2);
                }
              }

            }
          }

        }
      }
      this.mView.get().setViewPageData(data);
    }
  }

  /**
   * An empty result skips the marking and just refreshes from the cache. A null current list
   * returns without any refresh.
   */
  private void doUploadUseableListResult(List<SpeedSetRes.ListResponse> data) {
    if (null == data || data.size() == 0) {
      this.setTestCompleteData();
      return;
    }

    List<SpeedListRes.ListResponse> curData = this.mView.get().getCurTestServerInfos();

    if (null == curData) {
      return;
    }
    for (SpeedSetRes.ListResponse tempRes : data) {
      for (SpeedListRes.ListResponse curData2 : curData) {
        if (tempRes.getResid() == curData2.getResid()) {
          if (null != curData2.getIdc_list()) {

            for (SpeedListRes.IdcListResponse curData3 : curData2.getIdc_list()) {
              // Both ids are compared by their text form, so they match by decimal value whatever
              // their numeric types are, and only the first match in each group is marked.
              if (String.valueOf(curData3.getIdc_id())
                      .equals(String.valueOf(tempRes.getSelect_idc()))) {
                curData3.set_default(true);
                break;
              }
            }

          }
        }
      }
    }

    this.setTestCompleteData();
  }

  /**
   * Splits each group's non-null entries into bands of delay ≤ thresholdOne, ≤ thresholdTwo, above
   * both, and no delay, then sorts each band by the entries' natural order. With thresholds 50 and
   * 100, delays "30", "80", "150" and "" end up in that order. Groups are changed in place, and
   * the same list is returned.
   */
  @Override
  public List<SpeedListRes.ListResponse> sortServerData(List<SpeedListRes.ListResponse> data, int thresholdOne,
      int thresholdTwo) {
    if (null == data || data.size() == 0) {
      return new ArrayList<>();
    }

    // A zero threshold turns sorting off, and the input comes back untouched.
    if (thresholdOne == 0 || thresholdTwo == 0) {
      return data;
    }

    for (int i = 0; i < data.size(); i++) {
      SpeedListRes.ListResponse listData = data.get(i);

      List<SpeedListRes.IdcListResponse> bestList = new ArrayList<>();
      List<SpeedListRes.IdcListResponse> betterList = new ArrayList<>();
      List<SpeedListRes.IdcListResponse> normalList = new ArrayList<>();
      // entries without a measured delay go last
      List<SpeedListRes.IdcListResponse> roughList = new ArrayList<>();

      List<SpeedListRes.IdcListResponse> orderList = new ArrayList<>();
      if (null != listData.getIdc_list()) {
        for (SpeedListRes.IdcListResponse idcData : listData.getIdc_list()) {
          if (null == idcData) {
            continue;
          }
          if (TextUtils.isEmpty(idcData.getDelay())) {
            roughList.add(idcData);
            continue;
          }

          // Throws NumberFormatException if a delay is non-numeric text.
          int delay = Integer.parseInt(idcData.getDelay());

          if (delay <= thresholdOne) {
            bestList.add(idcData);
          } else if (delay <= thresholdTwo) {
            betterList.add(idcData);
          } else {
            normalList.add(idcData);
          }
        }
      }

      if (bestList.size() > 0) {
        Collections.sort(bestList);
        orderList.addAll(bestList);
      }

      if (betterList.size() > 0) {
        Collections.sort(betterList);
        orderList.addAll(betterList);
      }

      if (normalList.size() > 0) {
        Collections.sort(normalList);
        orderList.addAll(normalList);
      }

      if (roughList.size() > 0) {
        Collections.sort(roughList);
        orderList.addAll(roughList);
      }
      listData.setIdc_list(orderList);
    }
    return data;

  }

  @Override
  public void uploadUseableIdcList(boolean isDefault, final boolean needList) {
    // If nothing is usable, no request is sent and the view is not refreshed.
    List<?> data = TestNetworkHelper.Companion.getUsableIdcList(false);
    if (null == data || data.size() == 0) {
      return;
    }
    MLog.d("BY000", "TestServerPresenter - upload");
    HashMap<String, String> map = new HashMap<>(3);
    // is_auto is sent as "1" or "0".
    map.put("is_auto", isDefault ? "1" : "0");
    String dataStr = GsonHelper.getGson().toJson(data);
    map.put("idc_data", dataStr);
    map.put("param_pub", PartnerUtil.getPartnerParams());
    this.mCompositeDisposable.add(RxUtil.addHttpSubscribe(
        this.mBcApi.speedSet(map), new CommonSubscriber<RespResult<SpeedSetRes>>() {
          @Override
          public void onNext(RespResult<SpeedSetRes> speedSetResRespResult) {
            if (speedSetResRespResult.get() != null && speedSetResRespResult.get().getList() != null) {
              TestServerPresenter.this.doUploadUseableListResult(speedSetResRespResult.get().getList());
              // needList adds a silent refetch, with no loading dialog, after the default marks
              // are applied.
              if (needList) {
                TestServerPresenter.this.getTestServerList(false);
              }
            } else {
              // A missing body or list still refreshes the view from the cache.
              TestServerPresenter.this.setTestCompleteData();
            }
          }

          @Override
          protected void handleGatewayApiException(GatewayApiException e) {
            super.handleGatewayApiException(e);
            TestServerPresenter.this.setTestCompleteData();
          }
        }));
  }

  /**
   * Returns an empty string once the view is gone, instead of dereferencing it.
   */
  private String getString(int resId) {
    if (this.isViewNotNull()) {
      return mView.get().getContext().getString(resId);
    }
    return "";
  }

  private void dismisLoading() {
    // Guards against start not having run yet and against the dialog already being hidden.
    if (null != this.mLoadingDlg && this.mLoadingDlg.isShowing()) {
      this.mLoadingDlg.dismiss();
    }
  }

  @Override
  public void onDestroy() {
    if (null != this.mCompositeDisposable) {
      // Cancels pending requests, and any later add to a disposed composite disposes the new
      // request at once.
      this.mCompositeDisposable.dispose();
    }
  }

  @Override
  public boolean isViewNotNull() {
    return this.mView != null && this.mView.get() != null;
  }
}
