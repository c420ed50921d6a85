/*
 * Asks the server for the client's IP address and reports the outcome through CallBack as a flag
 * plus a string. The string is the IP on success, or a localized error text otherwise. Members
 * also send their stored phone number as "uname", and every request carries an auth field computed
 * from the other fields.
 */
package com.fenreren.cloud.mode;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.UserInfoCache;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetIpMode {
    /**
     * When result is true, tips holds the IP address; when it is false, tips holds a message to
     * show the user.
     */
    public interface CallBack{
        /**
         * 请求结果返回
         * @param result
         * @param tips
         */
        void onResult(boolean result, String tips);
    }

        /**
         * With a null callback the method returns before building any request, so nothing is sent.
         */
        public static void getIp(final Context context, final CallBack callBack) {
            if (callBack== null) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            // Comparing with the literal first stays null-safe if the user type is null. The value
            // is read from SPUtils under "UserPhoneNum", with "" as the default.
            if("member".equals(UserInfoCache.getUserType())){
                params.put("uname",
                        (String) SPUtils.get(context, "UserPhoneNum", ""));
            }
            params.put("type", "getIp");
            params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
            Call<ApiResponse<String>> call = RetrofitUtil.createApi().getIp(params);
            call.enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        ApiResponse<String> base = response.body();
                        String ip = base.getData();
                        // An empty IP counts as failure even when the server reports success.
                        if (base.isSuccess() && !TextUtils.isEmpty(ip)) {
                                callBack.onResult(true, ip);
                        } else {
                            callBack.onResult(false,    getString(context, R.string.server_err));
                        }
                    } else {
                        callBack.onResult(false,    getString(context, R.string.server_err));
                    }
                }
                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    // Every transport failure is reported with the network timeout text, whatever
                    // its actual cause.
                    callBack.onResult(false,    getString(context, R.string.net_timeOut));
                }
            });
        }

    private static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
