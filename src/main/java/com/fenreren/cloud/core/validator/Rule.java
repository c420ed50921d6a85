/*
 * One validation step: isValid tests it, onFaild reacts when it fails.
 */
package com.fenreren.cloud.core.validator;

public interface Rule {
    boolean isValid();

    void onFaild();
}
