/*
 * Mutable holder that pairs a mobile number with yzm_code; both strings are set and read through
 * getters and setters without any checks.
 */
package com.fenreren.cloud.data.io.login;

public class LoginUserData {

    private String mobile;
    private String yzm_code;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getYzm_code() {
        return yzm_code;
    }

    public void setYzm_code(String yzm_code) {
        this.yzm_code = yzm_code;
    }
}
