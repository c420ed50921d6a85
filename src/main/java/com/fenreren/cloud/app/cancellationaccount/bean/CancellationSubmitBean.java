/*
 * Holds the integer id that a submitted cancellation request returns.
 */
package com.fenreren.cloud.app.cancellationaccount.bean;

public class CancellationSubmitBean {

    private int id;

    public int getId() {
        return id;
    }

}
