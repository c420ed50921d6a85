/*
 * Holds one hot search entry; all three fields are required and non-null.
 */
package com.fenreren.cloud.bean

data class HotSearch(
    val icon: String,
    val product_code: String,
    val search_name: String
)
