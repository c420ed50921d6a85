/*
 * Shows the signed-in user's profile as a list of labelled rows and sends each row tap to an
 * editor screen, a dialog, a web page or an image picker. The rows are filled first from the
 * cached user, then from the presenter's fetch, and again whenever a UserInfoChangedEvent arrives.
 * All three go through setUserInfo, which also keeps the latest profile in mUserInfo for later
 * taps. Nickname and signature edits open other screens seeded from mUserInfo, while city and sex
 * are picked in dialogs that only change what is shown here. The wear row is refreshed from the
 * result of the screen it starts.
 */
package com.fenreren.cloud.app.accountinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView

import butterknife.BindView
import butterknife.OnClick

import com.lornelia.dlbaselib.util.DlPermissionUtil
import com.lornelia.gamestream.core.ui.gallery.GalleryActivity
import com.fenreren.cloud.R
import com.fenreren.cloud.app.accountinfo.modifynickname.ModifyNicknameActivity
import com.fenreren.cloud.app.accountinfo.modifysign.ModifySignActivity
import com.fenreren.cloud.app.wear.activity.WearActivity
import com.fenreren.cloud.app.webview.WebViewActivity
import com.fenreren.cloud.bean.UserInfo
import com.fenreren.cloud.core.base.BaseAcitivity
import com.fenreren.cloud.event.UserInfoChangedEvent
import com.fenreren.cloud.util.Cache
import com.fenreren.cloud.util.Constant
import com.fenreren.cloud.util.FastClickUtil
import com.fenreren.cloud.util.GlideUtil
import com.fenreren.cloud.util.StringUtil
import com.fenreren.cloud.wiget.dialog.CitySettingDialog
import com.fenreren.cloud.wiget.dialog.SexSettingDialog
import com.fenreren.cloud.wiget.view.SimpleItemView

import org.jetbrains.anko.startActivity

/**
 * @Description :个人中心
 */
class AccountInfoActivity : BaseAcitivity<AccountInfoPresenter>(), AccountInfoContract.View {

    @BindView(R.id.siv_city)
    lateinit var mSivCity: SimpleItemView
    @BindView(R.id.accountInfoAct_item_img)
    lateinit var mPortraitImg: ImageView
    @BindView(R.id.accountInfoAct_nickname)
    lateinit var mNickName: SimpleItemView
    @BindView(R.id.wear_show)
    lateinit var wearShow: SimpleItemView
    @BindView(R.id.siv_sign)
    lateinit var mSivSign: SimpleItemView
    @BindView(R.id.siv_sex)
    lateinit var mSivSex: SimpleItemView
    @BindView(R.id.accountInfoAct_autonym_authentication)
    lateinit var mAutonymAuthentication: SimpleItemView
    @BindView(R.id.siv_phone_num)
    lateinit var mSivPhoneNum: SimpleItemView
    /**
     * Latest profile given to setUserInfo; it stays null until a non-null profile arrives.
     */
    private var mUserInfo: UserInfo? = null
    /**
     * Set by the window attach callback and cleared by the detach callback; the city and sex
     * dialogs open only while it is true.
     */
    private var mHasWindowToken = false
    override fun initViews(savedInstanceState: Bundle?) {
        // The cached profile is drawn first so the rows are filled at once; the fresh one from
        // getUserInfo below replaces it when the request returns.
        setUserInfo(Cache.getUserInfo())
        // Keeps a long nickname on one line, cut with an ellipsis after about 10 ems.
        mNickName.tipText.setLines(1)
        mNickName.tipText.setMaxEms(10)
        mNickName.tipText.ellipsize = TextUtils.TruncateAt.END
        mPresenter.getUserInfo()
    }

    override fun initEvent() {
        // The presenter posts this event after a new avatar is uploaded, so the rows and mUserInfo
        // follow the refreshed profile.
        mPresenter.addRxBusSubscribe(UserInfoChangedEvent::class.java) {
            setUserInfo(it.userInfo)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_info
    }

    override fun setUserInfo(userInfo: UserInfo?) {
        // A null profile leaves every row and mUserInfo as they were.
        userInfo?.let {
            this.mUserInfo = it
            // The check fails only for a non-null blank phone. For a null phone, isBlank() yields
            // null, which is not true, so null still reaches getHidePhoneNum. The nickname check
            // below works the same way.
            if (userInfo.phone?.isBlank() != true){
                mSivPhoneNum.setTip(StringUtil.getHidePhoneNum(userInfo.phone))
            }
            GlideUtil.asBitmap(mContext, userInfo.avatar, mPortraitImg, null)
            if (userInfo.nickname?.isBlank() != true){
                mNickName.setTip(userInfo.nickname)
            }
            mAutonymAuthentication.setTip(if (userInfo.is_identify == 1) getString(R.string.certified) else getString(R.string.not_certified))
            mSivCity.setTip(if (it.birth_city.isNullOrEmpty()) getString(R.string.text_user_city_default) else it.birth_city)
            setSexStr(userInfo.gender)
            mSivSign.setTip(if (it.game_signature.isNullOrEmpty()) getString(R.string.text_user_sign_default) else it.game_signature)
            // With no head frame the row shows a single space instead of empty text; any value
            // shows the worn label.
            if(StringUtil.isEmpty(userInfo.isHead_frame)){
                wearShow.setTip(" ")
            }else{
                wearShow.setTip(getString(R.string.text_worn))
            }
        }
    }


    @OnClick(R.id.accountInfoAct_item)
    fun portraitClicked() {
        // Every tap handler returns early on a repeat click that FastClickUtil judges too fast.
        if (FastClickUtil.isFastClick()) return
        mPresenter.changeUserImg()
        trackAccountInfo("1")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to DlPermissionUtil, with openAlbum as the action to run.
        DlPermissionUtil.onRequestResult(requestCode, grantResults) { mPresenter.openAlbum() }
    }

    @OnClick(R.id.accountInfoAct_item_img)
    fun portraitImgClicked() {
        if (FastClickUtil.isFastClick()) return
        GalleryActivity.launchForGalleryActivity(
            this,
            mUserInfo!!.avatar,
            false,
            getString(R.string.user_portrait)
        )
    }

    @OnClick(R.id.accountInfoAct_nickname)
    fun nicknameClicked() {
        if (FastClickUtil.isFastClick()) return
        ModifyNicknameActivity.launch(mContext, mUserInfo?.nickname)
        trackAccountInfo("2")
    }


    companion object {
        fun launch(context: Context) {
            context.startActivity<AccountInfoActivity>()
        }
    }

    @OnClick(R.id.accountInfoAct_autonym_authentication)
    fun autonymAuthentication() {
        if (FastClickUtil.isFastClick()) return
        WebViewActivity.startActivity(this, getString(R.string.verified), Constant.VERIFIED_URL)
        trackAccountInfo("6")
    }

    private fun trackAccountInfo(position: String) {
        val maps: HashMap<String, String> = HashMap(1)
        maps["mine_personalcenter_position"] = position
    }

    @OnClick(R.id.siv_city)
    fun citySetting() {
        // The dialog also needs the window to be attached, because a dialog shown before then has
        // no window token to use.
        if (FastClickUtil.isFastClick() || !mHasWindowToken) return
        val citySettingDialog = CitySettingDialog(mContext)
        if (!mContext.isFinishing) {
            citySettingDialog.show()
        }
        // The chosen city only changes the row label; neither mUserInfo nor the presenter is
        // touched here.
        citySettingDialog.setSexCallback(object : (String) -> Unit {
            override fun invoke(city: String) {
                mSivCity.setTip(city)
            }

        })
    }

    @OnClick(R.id.siv_sign)
    fun signSetting() {
        if (FastClickUtil.isFastClick()) return
        ModifySignActivity.launch(this, mUserInfo?.game_signature)
    }

    @OnClick(R.id.wear_show)
    fun wearClick() {
        if (FastClickUtil.isFastClick()) return
        val intent = Intent(mContext, WearActivity::class.java)
        // Request code 170 is matched in onActivityResult together with result code 710.
        startActivityForResult(intent, 170)
    }



    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mHasWindowToken = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHasWindowToken = false
    }

    @OnClick(R.id.siv_sex)
    fun sexSetting() {
        if (FastClickUtil.isFastClick() || !mHasWindowToken) return
        // The dialog opens only while gender is still "0"; once a gender is set, tapping the row
        // does nothing.
        if (TextUtils.equals("0", mUserInfo?.gender)) {
            val sexSettingDialog = SexSettingDialog(mContext)
            if (!mContext.isFinishing) {
                sexSettingDialog.show()
            }
            sexSettingDialog.setSexCallback { gender ->
                mUserInfo?.gender = gender
                setSexStr(gender)
            }
        }
    }

    /**
     * Maps the gender code to a label: "0" gives unknown, "1" gives male, and anything else gives
     * female. Null counts as anything else, so a null gender shows the female label.
     */
    private fun setSexStr(e: String?) {
        mSivSex.setTip(
            if (TextUtils.equals(e, "0")) {
                getString(R.string.unknow)
            } else if (TextUtils.equals(e, "1")) {
                getString(R.string.gender_male)
            } else {
                getString(R.string.gender_female)
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (170 == requestCode && resultCode == 710) {
            // A missing status extra counts as true and shows the worn label; only an explicit
            // false sets the row back to a space.
            if (!data!!.getBooleanExtra("status", true)) {
                wearShow.setTip(" ")
            } else {
                wearShow.setTip(getString(R.string.text_worn))
            }
        }
    }
}
