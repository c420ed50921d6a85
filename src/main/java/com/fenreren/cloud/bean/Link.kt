/*
 * One entry of InformationBean.links, holding a label, a url and an active flag.
 */
package com.fenreren.cloud.bean

data class Link(
    val active: Boolean,
    val label: String,
    val url: String
)
