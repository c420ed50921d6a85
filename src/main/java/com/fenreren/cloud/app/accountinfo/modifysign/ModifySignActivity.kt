/*
 * Lets the user edit a signature filled in from the launch intent. It keeps a character counter
 * and the save button's enabled state and background in step with the input. On save it passes the
 * trimmed text and the original to the presenter. The extra key and view names reuse the nickname
 * naming. Enter key events from the editor are consumed rather than acted on. On success the
 * screen finishes and the soft keyboard is hidden.
 */
package com.fenreren.cloud.app.accountinfo.modifysign

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import butterknife.BindView
import com.fenreren.cloud.R
import com.fenreren.cloud.core.base.BaseAcitivity
import com.fenreren.cloud.util.FastClickUtil
import com.fenreren.cloud.util.StringUtil
import com.fenreren.cloud.util.ViewUtil
import org.jetbrains.anko.startActivity

class ModifySignActivity : BaseAcitivity<ModifySignPresenter>(),
        ModifySignContract.View {
   companion object {
      const val IT_NICKNAME = "nickname"

      fun launch(context: Context, nickname: String?) {
         context.startActivity<ModifySignActivity>(IT_NICKNAME to nickname)
      }

   }
   @BindView(R.id.modifyNicknameAct_nickname)
   lateinit var mEditNickName: EditText

   @BindView(R.id.btn_save)
   lateinit var mBtnSave: Button

   @BindView(R.id.tv_input_count)
   lateinit var mTvInputCount: TextView

   /**
    * Signature given at launch; the presenter compares against it to spot an unchanged value.
    */
   private var mOldNickname: String? = ""

   override fun initViews(savedInstanceState: Bundle?) {
      mOldNickname = intent?.getStringExtra(IT_NICKNAME)
      mEditNickName.setText(mOldNickname)
      mEditNickName.setSelection(mEditNickName.text.toString().length)
      // The counter starts from the filled-in length, or 0 when the extra is missing; "hello"
      // fills the template with 5.
      mTvInputCount.text = getString(R.string.text_user_sign_limit, mOldNickname?.length ?: 0)
      if (StringUtil.isNotEmpty(mOldNickname)) {
         // The background reflects whether there is text, the same rule the text listener applies;
         // isEnabled is first set once the text changes.
         mBtnSave.setBackgroundResource(R.drawable.shape_bg_liver_live)
      } else {
         mBtnSave.setBackgroundResource(R.drawable.shape_e3e3e3_40)
      }
   }

   override fun getLayoutId(): Int {
      return R.layout.activity_modify_sign
   }

   override fun initEvent() {
      ViewUtil.addTextChangedListener(mEditNickName) {
         // Empty text disables saving; whitespace-only text still enables it, and the presenter
         // then rejects it as blank.
         mBtnSave.isEnabled = it.isNotEmpty()
         if (it.isNotEmpty()) {
            mBtnSave.setBackgroundResource(R.drawable.shape_bg_liver_live)
         } else {
            mBtnSave.setBackgroundResource(R.drawable.shape_e3e3e3_40)
         }
         mTvInputCount.text = getString(R.string.text_user_sign_limit, it.length)
      }
      mBtnSave.setOnClickListener {
         if (FastClickUtil.isFastClick()) return@setOnClickListener
         // Trimmed input goes to the presenter, which does the blank and unchanged checks.
         mPresenter.changeSign(mOldNickname, mEditNickName.text.toString().trim())
      }
      // 拦截回车键
      mEditNickName.setOnEditorActionListener { v, actionId, event ->
         if (event?.keyCode == KeyEvent.KEYCODE_ENTER) {
            return@setOnEditorActionListener true
         }
         false
      }
   }

   override fun onChangeSuccess() {
      finish()
      hideInput()
   }

   private fun hideInput() {
      val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      // peekDecorView gives null when the window has no decor yet, and then nothing is hidden.
      val v = window.peekDecorView()
      if (v != null) {
         imm.hideSoftInputFromWindow(v.windowToken, 0)
      }
   }

}
