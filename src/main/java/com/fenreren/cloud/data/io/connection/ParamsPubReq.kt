/*
 * Request wrapper carrying a single param_pub string.
 */
package com.fenreren.cloud.data.io.connection

data class ParamsPubReq(val param_pub: String)
