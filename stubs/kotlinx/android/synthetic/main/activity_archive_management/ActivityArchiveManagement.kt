// Stand-in for the Kotlin Android Extensions synthetic views of layout activity_archive_management (plugin gone since Kotlin 1.8).
package kotlinx.android.synthetic.main.activity_archive_management

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenreren.cloud.R
import kotlinx.android.synthetic.ViewLookup

/**
 * Each access calls findViewById again, while the plugin cached the found views per Activity.
 */
val Activity.archive_management_recyclerview_explain get() = ViewLookup.find<RecyclerView>(this, R.id.archive_management_recyclerview_explain)
val Activity.archive_management_recyclerview_list get() = ViewLookup.find<RecyclerView>(this, R.id.archive_management_recyclerview_list)
val Activity.archive_management_ll_action_btn get() = ViewLookup.find<View>(this, R.id.archive_management_ll_action_btn)
val Activity.archive_management_tv_no_list_data get() = ViewLookup.find<View>(this, R.id.archive_management_tv_no_list_data)
