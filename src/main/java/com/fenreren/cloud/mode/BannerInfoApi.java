/*
 * Requests banners for one screen position and ad type, then passes either the banner list or a
 * message string to a CommonCallback. The request is sent asynchronously through the Retrofit
 * service from RetrofitUtil.createYunApi. The returned Call lets the caller cancel the request,
 * for example when a screen closes. The POSITION_* and AD_TYPE_* constants are the values a caller
 * passes for the position and ad_type fields.
 */
package com.fenreren.cloud.mode;

import android.text.TextUtils;

import com.evvovia.base.components.AppInfo;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.BannerInfo;
import com.fenreren.cloud.mode.listener.CommonCallback;
import com.fenreren.cloud.util.UserInfoCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BannerInfoApi {
    /**
     * banner 发布的位置
     */
    public static final String POSITION_INDEX = "index";
    public static final String POSITION_LANCHER = "launcher";
    public static final String POSITION_SERVICE = "service";
    public static final String POSITION_FIND = "find";
    public static final String POSITION_MINE = "mine";
    public static final String POSITION_QUEUE = "queue";


    /** 活动（大弹窗） */
    public static final String AD_TYPE_ACTIVITY = "1";
    /** 悬浮 */
    public static final String AD_TYPE_SUSPEND = "2";
    /** 小弹窗 */
    public static final String AD_TYPE_DIALOG = "3";


    /**
     * Resolved once when the class initializes, so AppInfo's context must already be set. A later
     * change of locale does not update this text.
     */
    private static final String SERVER_BUSY = AppInfo.getContext().getResources().getString(R.string.server_err);
    /**
     * The argument named type is sent as "position" (a POSITION_* value), and locationType is sent
     * as "ad_type" (an AD_TYPE_* value).
     */
    public static  Call getBannerInfo(String type,String locationType,String serviceCode,final CommonCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("op_type", "get_BannersList");
        params.put("position",type);
        params.put("ad_type",locationType);
        params.put("service_code",serviceCode);
        // Users with authority are sent visual_group "1"; all others are sent "2".
        params.put("visual_group",UserInfoCache.isHaveAuthority()?"1":"2");//用户权限
        params.put("user_name",UserInfoCache.getUserType().equals("member")?"":"");
        // auth is computed from the map as it stands at this point, so any field added after this
        // line is not included in it.
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        Call<BannerInfo> call = RetrofitUtil.createYunApi().getBannerInfo(params);
        call.enqueue(new Callback<BannerInfo>() {
            @Override
            public void onResponse(Call<BannerInfo> call, Response<BannerInfo> response) {
                // A null callback does not stop the request; it only means the result is dropped.
                if (callback == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    BannerInfo bannerInfo = response.body();
                    // Success needs all three conditions: a body, isSuccess true, and non-null
                    // data. The data is passed to onSuccess through a raw List cast.
                    if (bannerInfo!=null && bannerInfo.isSuccess() && bannerInfo.getData()!=null) {
                        callback.onSuccess((List) bannerInfo.getData());
                    } else {
                        // The server's own message is preferred. When the body is missing or its
                        // message is empty, the generic server error string is used.
                        if(bannerInfo!=null && !TextUtils.isEmpty(bannerInfo.getMsg())){
                            callback.onFail(bannerInfo.getMsg());
                        }else{
                            callback.onFail(SERVER_BUSY);
                        }

                    }
                } else {
                    // A non-2xx HTTP status is reported as the generic server error, and the body
                    // is not read.
                    callback.onFail(SERVER_BUSY);
                }
            }

            @Override
            public void onFailure(Call<BannerInfo> call, Throwable t) {
                if (callback == null) {
                    return;
                }
                // Transport failures such as timeouts or no network are turned into a user-facing
                // message by DLException.
                callback.onFail(DLException.getException(AppInfo.getContext(), t).getExceptionMsg());
            }
        });
        return call;
    }


}
