// Stand-in for the Kotlin Android Extensions synthetic views of layout dialog_no_balance (plugin gone since Kotlin 1.8).
package kotlinx.android.synthetic.main.dialog_no_balance

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenreren.cloud.R
import kotlinx.android.synthetic.ViewLookup

val Dialog.recycler_view get() = ViewLookup.find<RecyclerView>(this, R.id.recycler_view)
val Dialog.tv_confirm_num get() = ViewLookup.find<TextView>(this, R.id.tv_confirm_num)
val Dialog.tv_other_money get() = ViewLookup.find<View>(this, R.id.tv_other_money)
val Dialog.img_close get() = ViewLookup.find<View>(this, R.id.img_close)
val Dialog.llt_ali_pay get() = ViewLookup.find<View>(this, R.id.llt_ali_pay)
val Dialog.llt_wx_pay get() = ViewLookup.find<View>(this, R.id.llt_wx_pay)
val Dialog.flt_confirm get() = ViewLookup.find<View>(this, R.id.flt_confirm)
val Dialog.llt_agreement get() = ViewLookup.find<View>(this, R.id.llt_agreement)
