/*
 * Runs a permission screen on a caller's behalf and returns its result through a callback. A
 * caller stores an event under its request code in the shared eventMap, then starts this activity
 * with only that code. onCreate looks the event up and launches its intent for a result.
 * onActivityResult or onDestroy answers the callback and removes the entry. The entry must exist
 * before startActivity runs, or the activity simply finishes.
 */
package cn.valronor.sdk.base.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.valronor.sdk.base.util.logW

internal class PermissionRequestDispatcher : AppCompatActivity() {

    companion object {

        private const val EXTRA_PERMISSION_REQUEST_CODE = "extra_permission_request_code"

        /**
         * Holds pending requests by code, shared by the companion and every instance. An entry
         * lives from the request until its callback runs, and while it exists another request with
         * the same code is refused.
         */
        internal val eventMap: LinkedHashMap<Int, PermissionEvent> by lazy {
            LinkedHashMap<Int, PermissionEvent>()
        }

        fun requestPermission(
            requestCode: Int,
            activity: Activity,
            permissionIntent: Intent,
            onResult: (Boolean, Int) -> Unit
        ) {
            if (eventMap[requestCode] == null) {
                val event = PermissionEvent(requestCode, permissionIntent, onResult)
                eventMap[requestCode] = event
                val intent = Intent(activity, PermissionRequestDispatcher::class.java)
                intent.putExtra(EXTRA_PERMISSION_REQUEST_CODE, requestCode)
                activity.startActivity(intent)
            } else {
                logW("Ignore duplicate permission request event")
                // A duplicate code gets an answer of (false, 0) at once and leaves the pending
                // request untouched.
                onResult.invoke(false, 0)
            }
        }

        fun requestPermission(
            requestCode: Int,
            context: Context,
            permissionIntent: Intent,
            onResult: (Boolean, Int) -> Unit
        ) {
            if (eventMap[requestCode] == null) {
                val event = PermissionEvent(requestCode, permissionIntent, onResult)
                eventMap[requestCode] = event
                val intent = Intent(context, PermissionRequestDispatcher::class.java)
                // Starting an activity from a non-Activity context needs NEW_TASK, or
                // startActivity throws.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra(EXTRA_PERMISSION_REQUEST_CODE, requestCode)
                context.startActivity(intent)
            } else {
                logW("Ignore duplicate permission request event")
                onResult.invoke(false, 0)
            }
        }

    }

    data class PermissionEvent(
        val requestCode: Int,
        val permissionIntent: Intent,
        val resultCallback: (Boolean, Int) -> Unit
    )

    /**
     * Holds the event this instance launched. It is cleared after its callback runs, so onDestroy
     * does not report it again.
     */
    private var currentEvent: PermissionEvent? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other codes are ignored, and the activity stays open.
        if (requestCode == currentEvent?.requestCode) {
            currentEvent?.apply {
                // Success is RESULT_OK (-1) or RESULT_OK_BUT_DENY_FLOAT_WINDOW (3). For example, 3
                // gives (true, 3), RESULT_DENY gives (false, 2) and a cancel gives (false, 0).
                resultCallback.invoke(resultCode == Activity.RESULT_OK || resultCode == PermissionConst.RESULT_OK_BUT_DENY_FLOAT_WINDOW, resultCode)
                eventMap.remove(requestCode)
                currentEvent = null
            }
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra yields -1, which normally has no entry, so the activity just finishes.
        val requestCode = intent.getIntExtra(EXTRA_PERMISSION_REQUEST_CODE, -1)
        val event = eventMap[requestCode]
        if (event == null) {
            finish()
            return
        }

        currentEvent = event
        val permissionIntent = event.permissionIntent
        startActivityForResult(permissionIntent, event.requestCode)
    }

    /**
     * An event still held here never got a matching result, so the caller receives (false, 0) and
     * its code is freed.
     */
    override fun onDestroy() {
        currentEvent?.apply {
            resultCallback.invoke(false, 0)
            eventMap.remove(requestCode)
            currentEvent = null
        }
        super.onDestroy()
    }
}
