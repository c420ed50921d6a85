/*
 * Mutable holder for a nullable list of FileUrlListBean entries, null until set.
 */
package com.fenreren.cloud.bean

class FileUrlBean {
    private var list: List<FileUrlListBean>? = null

    fun setList(list: List<FileUrlListBean>?) {
        this.list = list
    }

    fun getList(): List<FileUrlListBean>? = list
}
