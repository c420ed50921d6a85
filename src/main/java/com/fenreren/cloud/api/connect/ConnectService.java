/*
 * Declares Retrofit endpoints for server lookup, connection, IP lookup and connection repair. Each
 * one is a form-url-encoded POST that sends every entry of the map as a form field, with paths
 * relative to the base URL of the Retrofit instance that builds it. A method only returns a Call;
 * nothing is sent until the caller enqueues or executes it.
 */
package com.fenreren.cloud.api.connect;

import com.fenreren.cloud.bean.Connect;
import com.fenreren.cloud.bean.TestDelayServerData;
import com.fenreren.cloud.data.io.connect.GetIpRes;
import com.fenreren.cloud.data.io.connect.RepairServerRes;
import com.fenreren.cloud.data.io.connect.TestServerRes;
import com.fenreren.cloud.mode.ApiResponse;
import com.fenreren.cloud.net.response.Response;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ConnectService {
    /**
     * The map is sent as it is given, so the caller must already have added any signature field.
     */
    @FormUrlEncoded
    @POST("api/index.php/user/list_idc")
    Call<TestDelayServerData> getIdcList(@FieldMap Map<String, String> maps);

    /**
     * Api 获取测试服
     */
    @FormUrlEncoded
    @POST("api/index.php/user/server_by_cid")
    Call<TestServerRes> doGetTestServerRes(@FieldMap Map<String, String> params);

    /**
     * Api 智能助手方式获取连接地址
     */
    @FormUrlEncoded
    @POST("api/index.php/service/conncet_service_by_assist")
    Call<ApiResponse<Connect.Meal>> doConnectServiceByAssist(@FieldMap Map<String, String> params);

    /**
     * Api 选服连接地址
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_choice")
    Call<Connect> doConnectServiceChoice(@FieldMap Map<String, String> params);

    /**
     * Like the other methods, it sends the caller's map unchanged as form fields.
     */
    @FormUrlEncoded
    @POST("api/index.php/client/client_getIP")
    Call<GetIpRes> getIp(@FieldMap Map<String, String> params);

    /**
     * Like the other methods, it sends the caller's map unchanged as form fields.
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/repair_server_connect")
    Call<RepairServerRes> doRepairServiceConnect(@FieldMap Map<String, String> params);

    /**
     * Unlike the other paths, this one is versioned under "v1". The response body is left untyped
     * as Response<Object>.
     */
    @FormUrlEncoded
    @POST("v1/dlsite/services/enter_by_idc_push")
    Call<Response<Object>> connectServiceByPush(@FieldMap Map<String, String> params);
}
