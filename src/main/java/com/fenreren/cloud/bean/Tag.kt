/*
 * Pairs a numeric id with a tag name string, both immutable.
 */
package com.fenreren.cloud.bean

data class Tag(val id: Int,val tag_name:String)
