/*
 * Holds one page of a paged result: its Data items, its Link entries and the counters describing
 * the page.
 */
package com.fenreren.cloud.bean

data class InformationBean(
    val current_page: Int,
    val data: List<Data>,
    val first_page_url: String,
    val from: Int,
    val last_page: Int,
    val last_page_url: String,
    val links: List<Link>,
    val path: String,
    val per_page: String,
    val to: Int,
    val total: Int
)
