/*
 * Reads the module list from the modules XML resource into a map from module-type bit to fully
 * qualified class name. It walks the pull parser until the end of the document and looks only at
 * start tags named module. For each one, the first attribute selects the type and the element text
 * becomes the class name. ModuleFactory uses this map to decide which classes to instantiate.
 */
package cn.valronor.sdk

import android.content.res.Resources
import android.content.res.XmlResourceParser
import cn.valronor.sdk.base.util.logW
import org.xmlpull.v1.XmlPullParser

internal class ModuleConfigParser {

    fun parseModules(resources: Resources): Map<Int, String> {
        val classNames = mutableMapOf<Int, String>()
        var parser: XmlResourceParser? = null
        try {
            parser = resources.getXml(R.xml.modules)
            while (true) {
                when (parser.next()) {
                    XmlPullParser.END_DOCUMENT -> break
                    XmlPullParser.START_TAG -> {
                        if (MODULE_TAG == parser.name) {
                            // Only attribute index 0 is read, whatever its name. For example,
                            // "QoS" maps to MODULE_TYPE_QOS (0x04). An unrecognised value is
                            // stored under key -1, and a repeated type overwrites the earlier
                            // entry.
                            val moduleType = parser.getAttributeValue(0).toModuleType()
                            // No separator is added, so the text must supply its own leading dot:
                            // ".x.Y" yields "cn.valronor.sdk.x.Y".
                            val className = "cn.valronor.sdk" + parser.nextText()
                            classNames[moduleType] = className
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            // Any error is logged rather than thrown, and the entries parsed before it are still
            // returned.
            logW("${throwable::class.java.name}\n${throwable.message}")
        } finally {
            parser?.close()
        }
        return classNames
    }

    private fun String.toModuleType(): Int {
        return when (this) {
            AD_TAG -> ValroNorSdk.MODULE_TYPE_AD
            FREE_FLOW_TAG -> ValroNorSdk.MODULE_TYPE_FREE_FLOW
            QOS_TAG -> ValroNorSdk.MODULE_TYPE_QOS
            LOGIN_N_PAY_TAG -> ValroNorSdk.MODULE_TYPE_LOGIN_AND_PAY
            ORDER_TAG -> ValroNorSdk.MODULE_TYPE_ORDER
            else -> -1
        }
    }

    private companion object {
        private const val MODULE_TAG = "module"
        private const val AD_TAG = "ad"
        private const val FREE_FLOW_TAG = "free_flow"
        private const val QOS_TAG = "QoS"
        private const val ORDER_TAG = "order"
        private const val LOGIN_N_PAY_TAG = "login_n_pay"
    }
}
