/*
 * Retrofit declaration of the form-encoded POST that doQQOrWechatLogin uses to send its field map,
 * each entry as a form field, with the reply parsed into OneKeyLoginRes.
 */
package com.fenreren.cloud.api.login;

import com.fenreren.cloud.data.io.login.OneKeyLoginRes;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginService {
    @FormUrlEncoded
    @POST("/api/userLoginController.php")
    Call<OneKeyLoginRes> oneKeyLogin(@FieldMap Map<String, String> map);
}
