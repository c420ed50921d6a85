package com.fenreren.cloud.util;

/**
 * 混淆拦截标记接口
 */
public interface INoProGuard {
}
