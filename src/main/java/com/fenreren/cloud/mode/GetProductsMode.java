/*
 * Fetches product details for a list of product codes and passes the result to a CallBack. The
 * codes are sent as one string field, together with fixed source "1", device "2" and an auth field
 * computed from those fields. The request runs asynchronously, and exactly one of onSuccess or
 * onFailed is called for each response or failure.
 */
package com.fenreren.cloud.mode;

import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.fenreren.cloud.bean.Products;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetProductsMode {
    public interface CallBack {
        void onSuccess(List<Products> products);

        void onFailed(String msg);
    }

    /**
     * productCodeList is sent unchanged. Any separator format the server expects must already be
     * in the string.
     */
    public static void get(String productCodeList, CallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param.put("op_type", "get_productsList");
        param.put("productCodeList", productCodeList);
        param.put("source", "1");
        param.put("device", "2");
        param.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(param)));
        Call<ApiResponse<List<Products>>> call = RetrofitUtil.createYunApi().getProductsByCode(param);
        call.enqueue(new Callback<ApiResponse<List<Products>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<Products>>> call, Response<ApiResponse<List<Products>>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<List<Products>> body = response.body();
                    // The data is passed through without a null check, so onSuccess can receive
                    // null when the server omits it.
                    if (body.isSuccess()) {
                        callBack.onSuccess(body.getData());
                    } else {
                        callBack.onFailed(body.getMsg());
                    }
                } else {
                    // HTTP errors and transport failures both give an empty message, so callers
                    // need their own fallback text.
                    callBack.onFailed("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<Products>>> call, Throwable t) {
                callBack.onFailed("");
            }
        });
    }
}
