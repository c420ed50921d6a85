/*
 * Lets Kotlin callers register a lambda that receives the changed text, through ViewUtil.
 */
package com.fenreren.cloud.extend

import android.widget.EditText
import com.fenreren.cloud.util.ViewUtil

/**
 * 添加输入框监听
 */
fun EditText.addSimpleTextChangedListener(listener: (CharSequence) -> Unit) {
    ViewUtil.addTextChangedListener(this) {
        listener(it)
    }
}
