package com.fenreren.cloud.util.kotlin

import com.fenreren.cloud.mode.RetrofitUtil
import com.fenreren.cloud.net.api.BusinessCenterApi
import com.fenreren.cloud.net.params.ParamsBuild
import com.fenreren.cloud.util.RxUtil
import io.reactivex.Observable
import java.io.File

/**
 * 上传本地图片，发出服务端返回的图片地址（与 paths 同序）
 */
fun getUploadImageObservable(paths: List<String>): Observable<List<String>> {
    val body = ParamsBuild.newBuild().buildMultipartBody(paths.map { File(it) }, "image", "image/*")
    return RetrofitUtil.createApi(BusinessCenterApi.BASE_URL, BusinessCenterApi::class.java)
        .uploadImages(body)
        .compose(RxUtil.handleHttpResult())
        .map { result -> result.get()?.list?.map { it.img_url } ?: emptyList() }
}
