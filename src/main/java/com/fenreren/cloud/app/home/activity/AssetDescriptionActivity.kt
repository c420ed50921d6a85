/*
 * Screen that only shows a fixed layout with no view setup. Callers open it through the static
 * launch helper, and on destroy it asks ActivityListUtil to remove it.
 */
package com.fenreren.cloud.app.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.beltetra.matisse.utils.ActivityListUtil
import com.fenreren.cloud.R
import com.fenreren.cloud.core.base.BaseAppCompatActivity

class AssetDescriptionActivity: BaseAppCompatActivity() {
    override fun getLayoutId(): Int =
        R.layout.activity_asset_description

    override fun initViews(savedInstanceState: Bundle?) {
    }

    companion object {

        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, AssetDescriptionActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so the base teardown finishes first.
        ActivityListUtil.init().remove(this)
    }
}
