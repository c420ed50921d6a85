/*
 * Wraps a single integer state value as an immutable data class.
 */
package com.lornelia.gamestream.core.bean

data class VkeyboardEditState constructor(val state:Int)
