/*
 * A payload with one boolean, filled by parsing and read through its getter.
 */
package com.fenreren.cloud.data.io.connect;

/**
 * 获取服务器 IP 的结果：是否首次选择机房
 */
public class IpResBean {
    private boolean first_set_idc;

    public boolean isFirst_set_idc() {
        return first_set_idc;
    }
}
