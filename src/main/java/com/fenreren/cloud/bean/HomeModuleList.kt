/*
 * Wraps a list of home modules; the list itself may be null.
 */
package com.fenreren.cloud.bean

data class HomeModuleList(val list: List<HomeModuleBean>?)
