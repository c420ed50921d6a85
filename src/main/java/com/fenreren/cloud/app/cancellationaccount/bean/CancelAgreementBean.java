/*
 * Holds one text string, which is read through getContent.
 */
package com.fenreren.cloud.app.cancellationaccount.bean;

public class CancelAgreementBean {
    private String content;

    public String getContent() {
        return content;
    }
}
