// Stand-in for Anko commons (not served): startActivity<T>(extras) from any Context.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    // Anko adds no flags here, but this stub adds FLAG_ACTIVITY_NEW_TASK for a non-Activity
    // Context.
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    params.forEach { (key, value) -> putExtra(intent, key, value) }
    startActivity(intent)
}

@PublishedApi
internal fun putExtra(intent: Intent, key: String, value: Any?) {
    // Arrays, which Anko accepts, fall through to the throw here.
    when (value) {
        null -> intent.putExtra(key, null as Serializable?)
        is Int -> intent.putExtra(key, value)
        is Long -> intent.putExtra(key, value)
        is CharSequence -> intent.putExtra(key, value)
        is String -> intent.putExtra(key, value)
        is Float -> intent.putExtra(key, value)
        is Double -> intent.putExtra(key, value)
        is Char -> intent.putExtra(key, value)
        is Short -> intent.putExtra(key, value)
        is Boolean -> intent.putExtra(key, value)
        is Bundle -> intent.putExtra(key, value)
        is Parcelable -> intent.putExtra(key, value)
        is Serializable -> intent.putExtra(key, value)
        else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
    }
}
