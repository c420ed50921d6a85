/*
 * Wraps exactly one NonmemberStayBean under the coupon field.
 */
package com.fenreren.cloud.bean

data class NonmemberBean(
        val coupon: NonmemberStayBean
)
