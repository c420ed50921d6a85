/*
 * Holds two integer coupon timings; minutes_later counts minutes.
 */
package com.fenreren.cloud.bean

data class NonmemberCouponConfig(
        val minutes_later: Int,  //优惠券延迟发放时间(单位：分钟)
        val expire_time: Int     //优惠券失效时间
)
