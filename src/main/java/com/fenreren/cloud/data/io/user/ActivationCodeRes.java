/*
 * Binds ResponseBean to ActivationCodeResponse, a nested type that declares no fields.
 */
package com.fenreren.cloud.data.io.user;

import com.fenreren.cloud.data.io.ResponseBean;

/**
 * 激活码响应
 */
public class ActivationCodeRes extends ResponseBean<ActivationCodeRes.ActivationCodeResponse> {

    public static class ActivationCodeResponse {
    }
}
