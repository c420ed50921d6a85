/*
 * Wraps a list of search names that may be null rather than empty.
 */
package com.fenreren.cloud.bean

data class HotSearchBean(val names: List<String>?)
