/*
 * An envelope whose data is a nested holder with username, mobile and pwd strings, each with a
 * getter and setter. The fields keep the JSON key names so parsing fills them. Success is read
 * from the code inherited from ResponseBean, not from this class.
 */
package com.fenreren.cloud.data.io.login;

import com.fenreren.cloud.data.io.ResponseBean;

/**
 * 一键登录结果：code 10000 成功，data 为账号
 */
public class OneKeyLoginRes extends ResponseBean<OneKeyLoginRes.OneKeyLoginResponse> {
    public static class OneKeyLoginResponse {
        private String username;
        private String mobile;
        private String pwd;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }
    }
}
