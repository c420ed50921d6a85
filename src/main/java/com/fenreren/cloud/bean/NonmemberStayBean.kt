/*
 * Holds one integer discount; no range or unit is enforced.
 */
package com.fenreren.cloud.bean

data class NonmemberStayBean(val discount: Int)
