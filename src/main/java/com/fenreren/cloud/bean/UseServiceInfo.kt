/*
 * A single product name string, null until set.
 */
package com.fenreren.cloud.bean

class UseServiceInfo {
    var productName: String? = null
}
