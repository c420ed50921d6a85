/*
 * Pairs a service code with a nullable list of Products entries.
 */
package com.fenreren.cloud.bean

/**
 * 按服务分组的推荐商品
 */
class RecommendService {
    var service_code: String? = null
    var proList: List<Products>? = null
}
