/*
 * Declares the archive server's two POST endpoints for Retrofit, detail and delete. Both send an
 * ArchiveManagementRequest as the body and return an RxJava Observable of a wrapped Response.
 */
package com.fenreren.cloud.app.archivemanagement.apiservice

import com.fenreren.cloud.app.archivemanagement.bean.requestbean.ArchiveManagementRequest
import com.fenreren.cloud.app.archivemanagement.bean.responsebean.Game
import com.fenreren.cloud.net.response.Response
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**精灵服务器接口**/
interface JinglingService {

  companion object {
    /**
     * The relative paths detail and delete are resolved against this base URL, which ends in a
     * slash.
     */
    const val BASE_URL = "http://archive.example:8808/"
  }

  /**查询游戏存档**/
  @POST("detail")
  fun queryGames(@Body gameSaveRequest: ArchiveManagementRequest): Observable<Response<List<Game>>>

  /**删除游戏存档**/
  @POST("delete")
  fun deleteGames(@Body gameSaveRequest: ArchiveManagementRequest): Observable<Response<Any>>
}
