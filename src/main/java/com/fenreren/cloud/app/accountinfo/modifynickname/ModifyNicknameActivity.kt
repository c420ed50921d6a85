/*
 * Shows an editable nickname field filled from the launching intent and hands the trimmed text to
 * the presenter when the title bar's right text or the keyboard's Done action is used. launch
 * stores the current nickname under IT_NICKNAME, initViews reads it back into mOldNickname, and
 * sendNikeName compares against it, so unchanged or empty input sends no request. When the
 * presenter reports success through onChangeSuccess, the screen finishes and App.initUserInfo is
 * called.
 */
package com.fenreren.cloud.app.accountinfo.modifynickname

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.lanvivia.voicemodel.base.App
import com.fenreren.cloud.R
import com.fenreren.cloud.core.base.BaseAcitivity
import com.fenreren.cloud.core.common.CommonUtils
import com.fenreren.cloud.util.FastClickUtil
import com.fenreren.cloud.util.ViewUtil
import org.jetbrains.anko.startActivity

class ModifyNicknameActivity : BaseAcitivity<ModifyNicknamePresenter>(),
        ModifyNicknameContract.View {
   companion object {
      const val IT_NICKNAME = "nickname"

      fun launch(context: Context, nickname: String?) {
         context.startActivity<ModifyNicknameActivity>(IT_NICKNAME to nickname)
      }

   }
   @BindView(R.id.modifyNicknameAct_nickname)
   lateinit var mEditNickName: EditText
   @BindView(R.id.modifyNicknameAct_delete)
   lateinit var mDelete: ImageView
   @BindView(R.id.modifyNicknameAct_loading_target)
   lateinit var mLoadingTarget: ViewGroup

   /**
    * Nickname passed in at launch; it is null when the extra is absent, and then it differs from
    * any non-empty input.
    */
   private var mOldNickname: String? = ""

   override fun initViews(savedInstanceState: Bundle?) {

      getmTitleBar().getmTvRight().setTextColor(resources.getColor(R.color.black))
      // The size is given in pixels, so the 14dp value is converted through CommonUtils.dip2px
      // first.
      getmTitleBar().getmTvRight().setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dip2px(this, 14f).toFloat())
      mOldNickname = intent?.getStringExtra(IT_NICKNAME)
      mEditNickName.setText(mOldNickname)
      // Puts the cursor after the last character of the filled-in text.
      mEditNickName.setSelection(mEditNickName.text.toString().length)

   }

   override fun getLayoutId(): Int {
      return R.layout.activity_modify_nickname
   }

   override fun initEvent() {

      ViewUtil.addTextChangedListener(mEditNickName) {
         // Hides the clear button whenever the field is blank, including text that is only
         // whitespace.
         ViewUtil.setGone(it.isBlank(), mDelete)
      }
      getmTitleBar().getmTvRight().setOnClickListener {
         // Taps that FastClickUtil flags as too quick are ignored, so a rapid double tap sends one
         // request.
         if (FastClickUtil.isFastClick()) return@setOnClickListener
         sendNikeName()
      }
      mEditNickName.setOnEditorActionListener(actionListener)

   }

   /**
    * Only IME_ACTION_DONE is consumed and triggers sending; other actions return false and keep
    * their default handling.
    */
   private val actionListener = TextView.OnEditorActionListener { v, actionId, event ->
      if (actionId == EditorInfo.IME_ACTION_DONE) {
         sendNikeName()
         return@OnEditorActionListener true
      }
      false
   }

   private fun sendNikeName() {
      mEditNickName.text.toString().trim().let {
         // Compares after trimming, so old "Tom" and input " Tom " give "Tom" and nothing is sent.
         if (mOldNickname != it && !it.equals("")) {
            mPresenter.changeNickname(mOldNickname, it)
         }
      }
   }

   @OnClick(R.id.modifyNicknameAct_delete)
   fun deleteClicked() {
      mEditNickName.setText("")
   }

   override fun onChangeSuccess() {
      finish()
      App.initUserInfo()
   }

}
