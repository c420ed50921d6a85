/*
 * A single service code string, null until set.
 */
package com.fenreren.cloud.bean

class ServiceType {
    var service_code: String? = null
}
