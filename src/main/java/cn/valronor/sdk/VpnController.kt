/*
 * VPN backend contract: resolve a name to an index, fetch that index's settings, and connect with
 * a result callback.
 */
package cn.valronor.sdk

import android.content.Intent

interface VpnController {
    val prepareIntent: Intent?

    fun findIndexByName(name: String): Int

    fun connect(switchable: Switchable, action: Switchable.SwitchAction, updateCount: Int, callback: (Switchable.SwitchAction, Throwable?) -> Unit)

    fun getSettings(index: Int): UserSettings?
}
