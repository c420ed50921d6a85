/*
 * Carries a single immutable is_exists flag and no other data.
 */
package com.fenreren.cloud.bean

data class WebUnifiedBean(val is_exists: Boolean)
