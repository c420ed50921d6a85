/*
 * Shows a VPN permission rationale screen. Agree finishes with RESULT_OK and cancel finishes with
 * RESULT_CANCELED, so a caller that launched it for a result learns which the user chose.
 */
package cn.valronor.sdk.freeflow.permission

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import cn.valronor.sdk.R

/**
 * 默认的 VPN 权限说明界面
 */
class DefaultVpnPermissionRationale : AppCompatActivity() {

	private lateinit var btnAgree: Button
	private lateinit var btnCancel: Button

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.wo_default_vpn_permission_rationale)

		// The !! makes a layout without this button fail when the screen is created, not later on
		// click.
		btnAgree = findViewById<Button>(R.id.btn_agree)!!
		btnAgree.setOnClickListener {
			setResult(RESULT_OK)
			finish()
		}

		btnCancel = findViewById<Button>(R.id.btn_cancel)!!
		btnCancel.setOnClickListener {
			setResult(RESULT_CANCELED)
			finish()
		}
	}
}
