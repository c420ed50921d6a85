/*
 * Builds and holds the SDK modules chosen by a bit mask. Class names come from ModuleConfigParser.
 * Each enabled type whose name is present is created by reflection, given onCreate, and stored in
 * an insertion-ordered map. Lookups return the stored instance, first calling onCreate again on a
 * LifecycleModule whose lifecycle is already destroyed.
 */
package cn.valronor.sdk

import android.content.Context
import androidx.lifecycle.Lifecycle
import cn.valronor.sdk.api.module.SdkModule
import cn.valronor.sdk.base.util.LifecycleModule
import cn.valronor.sdk.base.util.logW
import java.lang.ref.WeakReference

internal class ModuleFactory(context: Context, enableModules: Int) {
    /**
     * Only the application context is kept, and only weakly, so the factory does not keep an
     * Activity alive. It is used for re-creating destroyed modules.
     */
    private val appContext = WeakReference<Context>(context.applicationContext)
    private val modules = LinkedHashMap<Int, SdkModule>()

    /**
     * This must stay declared above the init block: property initializers and init blocks run in
     * source order, so moving it below would make the loads see null.
     */
    private val moduleClassNames =
        ModuleConfigParser().parseModules(context.resources)

    init {
        // Modules are created in this fixed order, which is also the iteration order of the
        // LinkedHashMap.
        loadModule(context, enableModules, ValroNorSdk.MODULE_TYPE_AD, moduleClassNames[ValroNorSdk.MODULE_TYPE_AD])
        loadModule(context, enableModules, ValroNorSdk.MODULE_TYPE_FREE_FLOW, moduleClassNames[ValroNorSdk.MODULE_TYPE_FREE_FLOW])
        loadModule(context, enableModules, ValroNorSdk.MODULE_TYPE_QOS, moduleClassNames[ValroNorSdk.MODULE_TYPE_QOS])
        loadModule(context, enableModules, ValroNorSdk.MODULE_TYPE_ORDER, moduleClassNames[ValroNorSdk.MODULE_TYPE_ORDER])
        loadModule(context, enableModules, ValroNorSdk.MODULE_TYPE_LOGIN_AND_PAY, moduleClassNames[ValroNorSdk.MODULE_TYPE_LOGIN_AND_PAY])

    }

    private fun loadModule(context: Context, enableModules: Int, moduleType: Int, className: String?) {
        if (className != null && isEnabled(moduleType, enableModules)) {
            try {
                // The class needs a public no-argument constructor. An instance that is not an
                // SdkModule is silently dropped.
                val instance = Class.forName(className).newInstance()
                if (instance is SdkModule) {
                    instance.onCreate(context)
                    modules[moduleType] = instance
                }
            } catch (e: ClassNotFoundException) {
                logW("No class name of $className")
            }
        }
    }

    private fun isEnabled(moduleType: Int, enableModules: Int): Boolean {
        // Tests one bit of the mask. For example, with enableModules 0x06, QoS (0x04) gives 0x04,
        // which is enabled, while AD (0x01) gives 0, which is disabled.
        return (moduleType and enableModules) != 0
    }

    fun getModule(moduleType: @ValroNorSdk.ModuleTypes Int): SdkModule? {
        val key = moduleType
        val has = modules.containsKey(moduleType)
        return when {
            // Returns null for a type that was never stored, whether it was disabled, not
            // configured or failed to load.
            !has && modules[key] == null -> null
            else -> {
                val module = modules[key]
                when (module) {
                    // Recreate a module whose lifecycle has already been destroyed
                    is LifecycleModule -> {
                        if (module.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                            module.onCreate(appContext.get()!!)
                        }
                    }
                }
                module
            }
        }
    }
}
