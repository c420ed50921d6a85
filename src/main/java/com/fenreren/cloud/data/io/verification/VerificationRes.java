package com.fenreren.cloud.data.io.verification;

import com.fenreren.cloud.data.io.ResponseBean;

/**
 * 短信 / 图形验证码请求的结果
 */
public class VerificationRes extends ResponseBean<Object> {
}
