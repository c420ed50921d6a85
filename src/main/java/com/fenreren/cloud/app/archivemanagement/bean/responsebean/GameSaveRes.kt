/*
 * Response holding a nullable game list with success, message and result fields.
 */
package com.fenreren.cloud.app.archivemanagement.bean.responsebean

data class GameSaveRes(
    val Games: List<Game>? = emptyList(),
    val IsSuccess: Boolean? = false,
    val Message: String? = "",
    val msg: String?= "",
    val result: Int?= 0
)
