/*
 * Callback contract with three lifecycle notifications: start, stop, release.
 */
package cn.valronor.sdk

interface FreeFlowListener {

    fun onStart()

    fun onStop()

    fun onRelease()
}
