/*
 * Static entry point of the SDK. Call init once with a bit mask of module types, then fetch
 * modules with getModule. Calling getModule before init throws.
 */
package cn.valronor.sdk

import android.content.Context
import cn.valronor.sdk.api.module.SdkModule

/**
 * Manager to handle sdk module-switch and getting instance.
 */
class ValroNorSdk private constructor() {

    companion object {

        /**
         * Set once by init and never reset. Later init calls keep the first context and mask.
         */
        private var factory: ModuleFactory? = null

        /**
         * Method to init sdk, later calls are ignored once it has been initialized.
         */
        @JvmStatic
        @JvmOverloads
        fun init(
            context: Context, enableModules: Int = MODULE_DEFAULT
        ) {
            if (factory == null) {
                factory = ModuleFactory(context, enableModules)
            }
        }

        @JvmStatic
        fun getModule(moduleType: @ModuleTypes Int): SdkModule? {
            val moduleFactory = factory
            if (moduleFactory == null) {
                // Reaching this means init has not run yet.
                throw IllegalStateException("Please invoke init method first")
            } else {
                return moduleFactory.getModule(moduleType)
            }
        }

        /**
         * Each type is a distinct bit, so types can be OR-ed into the enableModules mask. For
         * example, AD or QOS gives 0x05.
         */
        const val MODULE_TYPE_AD = 0x01
        const val MODULE_TYPE_FREE_FLOW = 0x02
        const val MODULE_TYPE_QOS = 0x04
        const val MODULE_TYPE_ORDER = 0x08
        const val MODULE_TYPE_LOGIN_AND_PAY = 0x10
        /**
         * Equals 0x1F, which enables all five module types.
         */
        const val MODULE_ALL =
            MODULE_TYPE_AD or MODULE_TYPE_FREE_FLOW or MODULE_TYPE_QOS or MODULE_TYPE_ORDER or MODULE_TYPE_LOGIN_AND_PAY
        private const val MODULE_DEFAULT = MODULE_ALL
    }

    /**
     * SOURCE retention means the annotation is dropped at compile time. It only documents which
     * ints are expected.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE)
    annotation class ModuleTypes

}
