/*
 * An envelope whose typed data holds one address string. The field name ping_ip matches the JSON
 * key as written.
 */
package com.fenreren.cloud.data.io.connect;

import com.fenreren.cloud.data.io.ResponseBean;

/**
 * 测速服务器：ping_ip 为网络采样的目标
 */
public class TestServerRes extends ResponseBean<TestServerRes.TestServerResponse> {

    public static class TestServerResponse {
        private String ping_ip;

        public String getPing_ip() {
            return ping_ip;
        }
    }
}
