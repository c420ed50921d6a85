/*
 * A tab name with start and end colours kept as strings, not as parsed colour values.
 */
package com.fenreren.cloud.bean

class ServiceKindsTab {
    var name: String? = null
    var startColor: String? = null
    var endColor: String? = null
}
