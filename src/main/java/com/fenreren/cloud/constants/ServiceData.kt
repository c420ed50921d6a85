/*
 * Process-wide mutable state; overtimeCoupon stays null until some caller sets it.
 */
package com.fenreren.cloud.constants

object ServiceData {
    var styleType: String = "b"

    var overtimeCoupon: Boolean? = null
}
