/*
 * Fixes ResponseBean's data type to IpResBean for this response.
 */
package com.fenreren.cloud.data.io.connect;

import com.fenreren.cloud.data.io.ResponseBean;

public class GetIpRes extends ResponseBean<IpResBean> {
}
