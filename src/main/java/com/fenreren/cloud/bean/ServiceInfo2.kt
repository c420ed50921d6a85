/*
 * Wraps a single ServiceInfoBean under info, which may be null.
 */
package com.fenreren.cloud.bean

data class ServiceInfo2(
    val info: ServiceInfoBean?
)
