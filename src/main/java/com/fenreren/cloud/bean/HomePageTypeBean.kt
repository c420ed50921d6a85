/*
 * Carries the home page style type, which may be null.
 */
package com.fenreren.cloud.bean

data class HomePageTypeBean(val style_type: Int?)
