package com.fenreren.cloud.data.io.user;

import com.fenreren.cloud.data.io.ResponseBean;

/**
 * 排队助力：接口响应
 */
public class SetQueueAssistRes extends ResponseBean {
}
