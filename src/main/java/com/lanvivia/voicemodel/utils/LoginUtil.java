/*
 * Builds the request maps for logging in when the voice module runs on its own, and defines the
 * shapes of the replies. The login map sends the password as its MD5 digest together with the app
 * version code. The check map adds uid and token from a LoginBean when one is given, plus the
 * password exactly as passed.
 */
package com.lanvivia.voicemodel.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 语音模块独立运行时的测试登录参数与返回
 */
public class LoginUtil {

    public static Map<String, String> getLoginParams(Context context, String phone, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", EncryptUtil.encrypt(password));
        params.put("version", String.valueOf(SystemUtil.getVersionCode()));
        return params;
    }

    public static Map<String, String> getCheckLoginParam(Context context, LoginBean loginBean, String password) {
        Map<String, String> params = new HashMap<>();
        if (loginBean != null) {
            params.put("uid", loginBean.uid);
            params.put("token", loginBean.token);
        }
        params.put("password", password);
        return params;
    }

    /**
     * The fields are private with no accessors, so only the enclosing class reads them, as
     * getCheckLoginParam does.
     */
    public static class LoginBean {
        private String uid;
        private String token;
    }

    public static class CheckLoginBean {
        private String wss_token;

        public String getWss_token() {
            return wss_token;
        }
    }

    public static class ApiResponse<T> {
        private int code;
        private T data;

        public boolean isSuccess() {
            // Only code 200 counts as success; any other code, including 0 when none was set,
            // means failure.
            return code == 200;
        }

        public T getData() {
            return data;
        }
    }
}
