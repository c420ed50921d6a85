/*
 * Immutable free-flow and apply-button flags, together with an apply URL string.
 */
package com.lornelia.gamestream.core.bean

data class FreeFlowBean(val is_free_flow:Boolean,val is_show_apply_btn:Boolean,val apply_url:String):INoProguard
