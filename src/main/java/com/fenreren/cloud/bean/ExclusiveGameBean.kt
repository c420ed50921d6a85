/*
 * Holds the list of exclusive games, one ExclusiveBean record per entry.
 */
package com.fenreren.cloud.bean

data class ExclusiveGameBean(
    val list: List<ExclusiveBean>
)
