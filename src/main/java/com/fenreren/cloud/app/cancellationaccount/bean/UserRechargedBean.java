/*
 * Holds the is_recharge flag and exposes it through isIs_recharge.
 */
package com.fenreren.cloud.app.cancellationaccount.bean;

public class UserRechargedBean {

    private boolean is_recharge;

    public boolean isIs_recharge() {
        return is_recharge;
    }

}
