/*
 * A ViewModel that asks the repository to authorize the given context and passes the outcome on to
 * a FreeFlowModule access callback.
 */
package cn.valronor.sdk

import android.content.Context
import androidx.lifecycle.ViewModel
import cn.valronor.sdk.api.module.FreeFlowModule

class FreeFlowViewModel(private val repository: Repository) : ViewModel() {
    fun requestAccess(context: Context, callback: FreeFlowModule.AccessCallback) {
        repository.authorize(context) { result, msg, science, appIp ->
            if (result) {
                callback.onSuccess(science!!, appIp!!)
            } else {
                // Every failure uses the fixed code 2013, and the string template turns a null msg
                // into the text null.
                callback.onFail(2013, "$msg")
            }
        }
    }
}
