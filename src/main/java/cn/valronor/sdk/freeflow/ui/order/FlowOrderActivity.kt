/*
 * Shows the data-package order page in a WebView and links it to the SDK through a JavaScript
 * bridge. onCreate builds the address from the push id extra, then setupWebView loads it with
 * caching off and script enabled. Calls from the page arrive through JsBridge at this activity:
 * success goes to the static orderCallback, close finishes the activity, and an access request
 * goes to the view model, whose answer goes back by running page functions. startOrder fills
 * orderCallback and launches the activity, and onDestroy empties it again.
 */
package cn.valronor.sdk.freeflow.ui.order

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import cn.valronor.sdk.Environment2
import cn.valronor.sdk.FlowOrderConnector
import cn.valronor.sdk.FreeFlowHolder
import cn.valronor.sdk.FreeFlowViewModel
import cn.valronor.sdk.PackageChecker
import cn.valronor.sdk.R
import cn.valronor.sdk.ViewModelFactory
import cn.valronor.sdk.api.module.FreeFlowModule
import org.json.JSONObject

/**
 * 开通流量包的 Activity，显示 WebView
 */
class FlowOrderActivity : AppCompatActivity(), FlowOrderConnector {

	/**
	 * 开通界面
	 */
	private lateinit var webView: WebView

	/**
	 * 开通界面关闭按钮
	 */
	private lateinit var ivClose: ImageView

	private lateinit var viewModel: FreeFlowViewModel

	/**
	 * 开通地址
	 */
	private lateinit var orderUrl: String

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		viewModel = ViewModelProvider(this, createViewModelFactory()).get(FreeFlowViewModel::class.java)
		// 布局
		setContentView(R.layout.wo_activity_flow_order)

		// 拼接开通地址
		val pushId = intent.getStringExtra(KEY_PUSH_ID)!!

		// When Environment2.enabled is set, the fixed address replaces the built one, so the push
		// id is not sent.
		orderUrl = if (Environment2.enabled) {
			"http://short.example/n5wO2MCb"
		} else {
			DEFAULT_ORDER_URL + "&pushid=$pushId&cpid=YOUR_CP_ID&appid=YOUR_APP_ID"
		}

		webView = findViewById<WebView>(R.id.web_view)!!

		ivClose = findViewById<ImageView>(R.id.iv_close)!!
		ivClose.setOnClickListener { finish() }

		setupWebView()
	}

	private fun setupWebView() {
		// 配置 WebView
		webView.apply {
			settings.apply {
				// Set to LOAD_NO_CACHE, so each load goes to the network.
				cacheMode = WebSettings.LOAD_NO_CACHE
				javaScriptEnabled = true
			}
			webViewClient = object : WebViewClient() {
				override fun shouldOverrideUrlLoading(
					view: WebView?, request: WebResourceRequest?
				): Boolean {
					val url = request?.url
					if (url != null) {
						when (url.scheme) {
							"chinaunicom" -> {
								Intent(Intent.ACTION_VIEW).let {
									// If the named package is not installed, the fixed address is
									// opened instead of the custom-scheme link.
									if (!PackageChecker.isPackageInstalled(this@FlowOrderActivity, "com.sinovatech.unicom.ui")) {
										it.data = Uri.parse("http://short.example/n5wO2MCb")
									} else {
										it.data = url
									}
									this@FlowOrderActivity.startActivity(it)
									return true
								}
							}
						}
					}
					return super.shouldOverrideUrlLoading(view, request)
				}

				// Older WebView versions call this string overload; it opens any link starting
				// with chinaunicom without the install check.
				override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
					if (url != null) {
						when {
							url.startsWith("chinaunicom") -> {
								Intent(Intent.ACTION_VIEW).let {
									it.data = Uri.parse(url)
									startActivity(it)
								}
								return true
							}
						}
					}
					return super.shouldOverrideUrlLoading(view, url)
				}
			}
			// Page script reaches the bridge as window.valronor_android, and only its
			// @JavascriptInterface methods can be called.
			addJavascriptInterface(
				JsBridge(this@FlowOrderActivity), JS_INTERFACE_NAME
			)
			webChromeClient = object : WebChromeClient() {
				override fun onJsAlert(
					view: WebView?, url: String?, message: String?, result: JsResult?
				): Boolean {
					// Alerts become toasts and are confirmed at once, so the page's alert call
					// returns; a null message falls back to the default dialog.
					return if (message != null) {
						Toast.makeText(
							this@FlowOrderActivity, message, Toast.LENGTH_SHORT
						).show()
						result?.confirm()
						true
					} else {
						false
					}
				}
			}
		}.loadUrl(orderUrl)
	}

	/**
	 * The factory is given a repository that FreeFlowHolder builds for this activity.
	 */
	private fun createViewModelFactory() = ViewModelFactory(FreeFlowHolder.createRepository(this))

	private fun isOrderPage(): Boolean {
		// A null url gives false; otherwise the result is true only for https on the same host as
		// DEFAULT_ORDER_URL.
		val page = Uri.parse(webView.url ?: return false)
		return page.scheme == "https" && page.host == Uri.parse(DEFAULT_ORDER_URL).host
	}

	override fun onOrderSuccess() {
		orderCallback?.onOrderSuccess()
	}

	override fun closeWindow() {
		finish()
	}

	override fun getAccessData() {
		// 申请访问权限
		viewModel.requestAccess(this, object : FreeFlowModule.AccessCallback {

			override fun onFail(errorCode: Int, errorMessage: String) {
				// JSONObject.quote wraps the text as a quoted, escaped string literal, so it can
				// sit inside the javascript: URL.
				webView.loadUrl("javascript:onGetAccessDataFail(" + JSONObject.quote(errorMessage.toString()) + ")")
			}

			override fun onSuccess(fakeMobile: String, data: String) {
				// 仅向开通页面回传访问数据
				if (!isOrderPage()) return
				webView.loadUrl(
					"javascript:onGetAccessDataSuccess(" + JSONObject.quote(fakeMobile.toString()) + "," +
							JSONObject.quote(data.toString()) + ")"
				)
			}
		})
	}

	override fun onDestroy() {
		// Clearing the callback lets the next startOrder launch a new page.
		orderCallback = null
		webView.removeJavascriptInterface(JS_INTERFACE_NAME)
		webView.destroy()
		super.onDestroy()
	}

	companion object {

		/**
		 * 开通流量包界面地址
		 */
		private const val DEFAULT_ORDER_URL =
			"https://order.example/web/qudao/wcyOrder.html?pkgId=202010161438070002&hycid=YOUR_CHANNEL_ID&member=313"

		private const val JS_INTERFACE_NAME = "valronor_android"

		private const val KEY_PUSH_ID = "kPushId"

		/**
		 * 开通页面状态的回调
		 */
		var orderCallback: FreeFlowModule.FlowOrderCallback? = null

		/**
		 * 开始开通流量
		 */
		fun startOrder(pushId: String, context: Context, callback: FreeFlowModule.FlowOrderCallback?) {
			// 若存在未完成的开通请求，则忽略
			if (orderCallback == null) {
				// 设置开通页面的状态回调
				orderCallback = callback

				Intent(context, FlowOrderActivity::class.java).let {
					it.putExtra(KEY_PUSH_ID, pushId)
					context.startActivity(it)
				}
			}
		}
	}

	//js调用时的代理类
	internal class JsBridge(private val connector: FlowOrderConnector) {

		@JavascriptInterface
		fun onOrderSuccess() {
			connector.onOrderSuccess()
		}

		@JavascriptInterface
		fun closeWindow() {
			connector.closeWindow()
		}

		@JavascriptInterface
		fun getAccessData() {
			connector.getAccessData()
		}
	}
}
