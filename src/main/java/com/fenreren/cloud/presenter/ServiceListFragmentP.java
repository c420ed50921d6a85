/*
 * Loads the product list for a service code: it shows any cached list at once, then, when the
 * network is up, fetches a fresh list and hands it to both the view and the cache. The presenter
 * keeps a reference to its latest pending request so onDestroy can cancel it.
 */
package com.fenreren.cloud.presenter;

import com.beltetra.matisse.base.BasePresenter;
import com.beltetra.matisse.utils.NetUtil;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.Products;
import com.fenreren.cloud.iview.Contract;
import com.fenreren.cloud.mode.ApiResponse;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.UserInfoCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceListFragmentP extends BasePresenter<Contract.IServiceListFragmentView> implements Contract.IServiceListFragmentP {

    /**
     * Holds only the most recent request, because each getServiceList call overwrites it;
     * onDestroy cancels just that one.
     */
    private Call<ApiResponse<List<Products>>> getServiceListCall;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * A null service code does nothing. The cached list, which may be null, goes to the view
     * before any network call so stale data renders at once. The no-network view appears only when
     * the device is offline and nothing is cached.
     */
    public void getServiceListData(String serviceCode) {
        if (null == serviceCode) {
            return;
        }
        List<Products> list = Cache.getServiceList(serviceCode);
        mView.setServiceListData(list);
        if (NetUtil.isNetAvailable(mView.getContext())) {
            getServiceList(serviceCode);
        } else {
            if (null == list) {
                mView.showNoNetView();
            }
        }
    }

    @Override
    public void getServiceList(final String serviceCode) {
        Map<String, String> map = new HashMap<>();
        map.put("op_type", "get_productsList");
        map.put("service_code", serviceCode);
        map.put("source", "1");
        map.put("device", "2");
        map.put("get_whole", "1");
        // Sends the stored time for this service's cache key, which tells the server the age of
        // the client's copy.
        map.put("last_modify_time", Cache.getTime(Cache.getServiceListCacheKey(serviceCode)));
        if ("member".equals(UserInfoCache.getUserType())) {
            map.put("username", SPUtils.get(mView.getContext(), "UserPhoneNum", ""));
        }
        // The auth value is an MD5 of AuthUtil's result over the params added so far, so every
        // other param must be put into the map before this line.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        getServiceListCall = RetrofitUtil.createYunApi().getServiceList(map);
        getServiceListCall.enqueue(new Callback<ApiResponse<List<Products>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<Products>>> call, Response<ApiResponse<List<Products>>> response) {
                if (response.isSuccessful() && null != response.body()) {
                    ApiResponse<List<Products>> apiResponse = response.body();
                    if (apiResponse.isSuccess()) {
                        // Only status 100 updates the view and the cache; any other status on a
                        // successful response leaves both untouched and shows no toast.
                        if (apiResponse.getStatus() == 100) {
                            mView.setServiceListData(apiResponse.getData());
                            Cache.putServiceList(serviceCode, apiResponse);
                        }
                    } else {
                        mView.showToast(apiResponse.getMsg());
                    }
                } else {
                    mView.showToast(getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<Products>>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the pending callback from calling into the view after the presenter is
        // destroyed.
        if (getServiceListCall != null) {
            getServiceListCall.cancel();
        }
    }

}
