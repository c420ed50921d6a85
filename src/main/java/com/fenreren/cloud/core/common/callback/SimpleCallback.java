/*
 * Callback interface with one method that takes no arguments.
 */
package com.fenreren.cloud.core.common.callback;

/**
 * 无参回调
 */
public interface SimpleCallback {
    void callback();
}
