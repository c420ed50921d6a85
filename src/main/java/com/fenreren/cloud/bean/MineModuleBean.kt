/*
 * A named group that holds a nullable list of MineFeatureBean entries.
 */
package com.fenreren.cloud.bean

/**
 * “我的”页的一组功能
 */
class MineModuleBean {
    var service_name: String? = null
    var feat_list: List<MineFeatureBean>? = null
}
