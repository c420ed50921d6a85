/*
 * Declares nothing, so it holds no data.
 */
package com.fenreren.cloud.bean

class FileUrlListBean
