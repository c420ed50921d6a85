package com.fenreren.cloud.bean

class ServiceKindsTab {
    var name: String? = null
}
