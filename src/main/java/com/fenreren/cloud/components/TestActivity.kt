/*
 * A screen with the activity_test layout whose only working behavior is to post the saved
 * system-message notification and badge each time it stops. The base activity gets its layout and
 * loading view through the overridden hooks, and the other callbacks and click handlers have empty
 * bodies.
 */
package com.fenreren.cloud.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import butterknife.BindView
import butterknife.OnClick

import com.fenreren.cloud.R
import com.fenreren.cloud.components.shortcutbadget.util.NotifyAndShortcutHelp
import com.fenreren.cloud.core.base.BaseAcitivity

class TestActivity : BaseAcitivity<TestPresenter>(), TestContract.View {

    @BindView(R.id.iv_test)
    lateinit var mIvTest: ImageView

    @BindView(R.id.et_notify_count)
    lateinit var mEtNotifyCount: EditText

    private var mData: String? = null
    private val content = "{\"cmd\":\"test\",\"data\":{\"a\":\"cc\"},\"ext\":{}}"

    /**
     * Built on first use in onStop, so the helper, and the NotificationManager it looks up, are
     * tied to this activity as their context.
     */
    private val mNotifyAndShortcutHelp: NotifyAndShortcutHelp by lazy { NotifyAndShortcutHelp(this) }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, TestActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onStop() {
        super.onStop()
        // Runs after the base stop handling and shows something only if an earlier setShortcut
        // call saved a positive count and the device maker is Xiaomi.
        mNotifyAndShortcutHelp.setShortcutAndSendNotify()
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_test
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun onNetChangeListener(status: Int) {

    }

    override fun onTest1() {
    }

    override fun onTest2() {
    }

    @OnClick(R.id.iv_test)
    fun test() {
    }

    @OnClick(R.id.tv_test2)
    fun test2(@Suppress("UNUSED_PARAMETER") view: View) {
    }
}
