/*
 * Holds one nullable qrcode string, which callers must null-check.
 */
package com.fenreren.cloud.bean

data class QRCodeBean(val qrcode : String?)
