/*
 * Pairs two MessageClassyBean values, one under notice and one under activity.
 */
package com.fenreren.cloud.bean

data class SystemMessageClassificationBean(
    val notice: MessageClassyBean,
    val activity: MessageClassyBean
)
