package com.fenreren.cloud.service;

import com.igexin.sdk.PushService;

/**
 * GT个推服务
 */
public class GTPushService extends PushService {
}
