/*
 * Callback interface that receives a single yes-or-no result.
 */
package com.fenreren.cloud.core.common.callback;

/**
 * 结果为是/否的回调
 */
public interface BooleanCallback {
    void callback(boolean result);
}
