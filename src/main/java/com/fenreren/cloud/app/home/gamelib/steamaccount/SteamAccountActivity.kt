/*
 * Shows whether a Steam account is bound and lets the user bind or unbind it. The screen is drawn
 * from the account stored in preferences under "key_steam_account". It reads that value on start,
 * after a successful unbind and when account info arrives, so it shows the stored value, not the
 * object passed to showSteamAccountInfo. Button clicks go to SteamAccountPresenter, which reports
 * back through the View callbacks below.
 */
package com.fenreren.cloud.app.home.gamelib.steamaccount

import android.os.Bundle
import android.widget.Toast

import com.lanvivia.voicemodel.utils.ScreenUtil
import com.lanvivia.voicemodel.utils.Utils
import com.fenreren.cloud.R
import com.fenreren.cloud.app.accountassistant.util.AccountAssistantUtil
import com.fenreren.cloud.bean.SteamAccountInfo
import com.fenreren.cloud.core.base.BaseAcitivity
import com.fenreren.cloud.util.SPUtils
import com.fenreren.cloud.wiget.dialog.HintDialog
import kotlinx.android.synthetic.main.activity_steam_account.*

/**
 * desc   :  我的游戏库-steam账号
 */
class SteamAccountActivity : BaseAcitivity<SteamAccountPresenter>(), SteamAccountContract.View {
    // Null means no account is bound; it decides both how the button looks and whether a click
    // binds or asks to unbind.
    var mSteamAccountInfo: SteamAccountInfo? = null

    override fun initViews(savedInstanceState: Bundle?) {
        initSteamAccountInfo()
    }

    private fun initSteamAccountInfo() {
        // A null result from preferences switches the screen to the unbound layout with the login
        // button.
        mSteamAccountInfo = SPUtils.getObject(this, "key_steam_account", SteamAccountInfo::class.java)
        if (mSteamAccountInfo == null) {
            steam_account_iv.setImageResource(R.mipmap.steam_logo)
            steam_account_tv_name.text = "绑定steam账号，畅玩游戏"
            steam_account_tv_btn.text = "登录"
            steam_account_tv_btn.setTextColor(resources.getColor(R.color.white))
            steam_account_tv_btn.background =
                (resources.getDrawable(R.drawable.enable_feedback_submit))
        } else {
            // Loads the stored avatar into the image view, sized with 40 dp converted to pixels.
            Utils.isCheckImgType(
                mContext,
                mSteamAccountInfo?.avatar,
                steam_account_iv,
                ScreenUtil.dp2px(40f)
            )
            steam_account_tv_name.text = mSteamAccountInfo?.realname
            steam_account_tv_btn.text = "解绑"
            steam_account_tv_btn.setTextColor(resources.getColor(R.color.cl_3781FF))
            steam_account_tv_btn.background =
                (resources.getDrawable(R.drawable.unbind_steam_account_border))
        }
    }

    override fun initViewClick() {
        super.initViewClick()
        // Reading the dialog here creates it on first use; only the value 2 from its buttons
        // starts the unbind request.
        mUnbindDialog.setOnHintBtnClickedListener {
            if (it == 2) {
                mPresenter.unBindSteamRequest()
            }
        }

        steam_account_tv_btn.setOnClickListener {
            // One button serves both actions, chosen by whether an account was loaded from
            // preferences.
            if (mSteamAccountInfo == null) {
                mPresenter.bindSteamRequest()
            } else {
                // Keeps a second tap from opening the dialog again while it is already showing.
                if (mUnbindDialog != null && !mUnbindDialog.isShowing) {
                    mUnbindDialog.show()
                }
            }
        }
    }

    override fun unBindSteam(b: Boolean) {
        if (b) {
            // On success, removes the related product through AccountAssistantUtil and then
            // re-reads preferences to redraw; on failure the presenter shows the message.
            AccountAssistantUtil.removeSteam11Product(this)
            initSteamAccountInfo()
        }
    }

    override fun bindSteam(b: Boolean) {
        if (b) {
            // A successful login carries no account data, so the info is fetched next, and its
            // result arrives in showSteamAccountInfo.
            mPresenter.getSteamAccountInfo()
        }
    }

    override fun showSteamAccountInfo(steamAccountInfo: SteamAccountInfo?) {
        // The argument is ignored; the screen is redrawn from the value in preferences.
        initSteamAccountInfo()
    }

    // Built on first access with no thread synchronization, so it must only be used from the main
    // thread; it is not cancelable, so the user has to pick a button.
    private val mUnbindDialog by lazy(LazyThreadSafetyMode.NONE) {
        (HintDialog(this@SteamAccountActivity)).let {
            it.setCancelable(false)
            it.setTitleVisiable(false)//手动去掉标题
            it.setHint("是否确定解除steam账号关联？")
            it.setBtnName("取消", "确定")
            it.setRightBtnTextColor(resources.getColor(R.color.cl_3781FF))
            it
        }
    }

    // Shows presenter error messages as long toasts.
    override fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    override fun getLayoutId(): Int = R.layout.activity_steam_account

}
