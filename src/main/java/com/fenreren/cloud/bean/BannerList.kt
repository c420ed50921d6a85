/*
 * Wraps a nullable list of BannerBean, so readers must handle null.
 */
package com.fenreren.cloud.bean

data class BannerList(
    val list: List<BannerBean>?
)
