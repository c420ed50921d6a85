// Stand-in for the Kotlin Android Extensions synthetic views of layout activity_steam_account (plugin gone since Kotlin 1.8).
package kotlinx.android.synthetic.main.activity_steam_account

import android.app.Activity
import android.widget.TextView
import com.fenreren.cloud.R
import com.lanvivia.voicemodel.widget.FixSvgaImageView
import kotlinx.android.synthetic.ViewLookup

val Activity.steam_account_iv get() = ViewLookup.find<FixSvgaImageView>(this, R.id.steam_account_iv)
val Activity.steam_account_tv_name get() = ViewLookup.find<TextView>(this, R.id.steam_account_tv_name)
val Activity.steam_account_tv_btn get() = ViewLookup.find<TextView>(this, R.id.steam_account_tv_btn)
