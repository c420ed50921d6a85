/*
 * Holds one process-wide flag, enabled, which starts out false.
 */
package cn.valronor.sdk

object Environment2 {

    var enabled: Boolean = false
}
