/*
 * A response envelope whose data is left untyped as Object.
 */
package com.fenreren.cloud.data.io.connect;

import com.fenreren.cloud.data.io.ResponseBean;

public class RepairServerRes extends ResponseBean<Object> {
}
