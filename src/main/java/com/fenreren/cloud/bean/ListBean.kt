/*
 * Generic wrapper that pairs an optional item list with optional PageBean data.
 */
package com.fenreren.cloud.bean

data class ListBean<T>(val list: List<T>?, val page: PageBean?)
