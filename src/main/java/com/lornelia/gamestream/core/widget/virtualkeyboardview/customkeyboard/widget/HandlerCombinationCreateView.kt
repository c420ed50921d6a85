/*
 * A slide-up panel for building a key combination from two or three keys, held in three fields
 * that cannot be typed into. setKey writes into the field named by mFocusPosition and moves focus
 * to the next field, and onFocusChange updates that position when the user taps a field. show
 * stores any preset keys and an entry label, then plays the slide-in animation; when it ends, the
 * preset is split on "@" and fed back through setKey. Both save buttons check the key count and
 * duplicates with isSizeLegal, then pass the "@"-joined keys to the callback's save, and each
 * button reports a statistics code.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget

import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.evvovia.base.components.AppInfo
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.widget.toast.XToastUtil

class HandlerCombinationCreateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle),
    View.OnClickListener,
    View.OnFocusChangeListener {
    /**
     * Field (1 to 3) that the next setKey fills; oneClickClear resets it to 1.
     */
    private var mFocusPosition = 1//焦点在组合键哪个位置
    private lateinit var mShowAnimation: Animation
    private lateinit var mHideAnimation: Animation
    private var mCallback: CombinationCreateView.CombinatinCallback? = null
    /**
     * "@"-separated keys replayed into the fields after the slide-in ends; null or empty means the
     * panel opens blank with the first field focused.
     */
    private var mInitCombinationKeys: String? = null //初始化的组合键
    /**
     * Sent with every save; starts at -1 and goes back to -1 after save-and-create, but
     * save-and-close leaves it as is.
     */
    private var mKeyIdentity = -1
    /**
     * Localized entry label sent with every statistics call; a from value other than 1 or 2 leaves
     * the previous label in place.
     */
    private var mFrom: String? = null
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.dl_combination_handle_view, this)
        findViewById<HandleKeyAddView>(R.id.rlt_handle_key).setSplitCross(true)
        findViewById<TextView>(R.id.tv_combination_hide).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_one_click_clear).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_save_create).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_save_combination).setOnClickListener(this)
        // TYPE_NULL keeps the soft keyboard from opening, but the fields can still take focus, so
        // they change only through setKey and clearing.
        findViewById<EditText>(R.id.edt_combintion_key1).inputType = InputType.TYPE_NULL
        findViewById<EditText>(R.id.edt_combintion_key2).inputType = InputType.TYPE_NULL
        findViewById<EditText>(R.id.edt_combintion_key3).inputType = InputType.TYPE_NULL
        findViewById<EditText>(R.id.edt_combintion_key1).onFocusChangeListener =
            this@HandlerCombinationCreateView
        findViewById<EditText>(R.id.edt_combintion_key2).onFocusChangeListener =
            this@HandlerCombinationCreateView
        findViewById<EditText>(R.id.edt_combintion_key3).onFocusChangeListener =
            this@HandlerCombinationCreateView
        // Consume touches so they don't reach views underneath
        setOnTouchListener { _, _ -> true }
    }

    private fun initAnim() {
        mShowAnimation =
            AnimationUtils.loadAnimation(context, R.anim.dl_anim_slide_in_bottom)
        mShowAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            // The preset is applied only after the slide-in ends. For example, "A@B" gives key1=A
            // and key2=B, and focus lands on key3. Replay starts from whatever mFocusPosition
            // currently holds, and any parts beyond the third overwrite key3.
            override fun onAnimationEnd(animation: Animation) {
                if (TextUtils.isEmpty(mInitCombinationKeys)) {
                    findViewById<EditText>(R.id.edt_combintion_key1).requestFocus()
                } else {
                    val ss = mInitCombinationKeys!!.split("@".toRegex()).toTypedArray()
                    for (key in ss) {
                        setKey(key)
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        mHideAnimation =
            AnimationUtils.loadAnimation(context, R.anim.dl_anim_slide_out_bottom)
        mHideAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // The view is set to GONE only after the slide-out ends, so the animation stays
                // visible while it plays.
                visibility = GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    fun setOnHandleAddListener(listener: HandleKeyAddView.OnHandleAddListener) {
        findViewById<HandleKeyAddView>(R.id.rlt_handle_key).setOnHandleAddListener(listener)
    }

    fun setCombinatinCallback(callback: CombinationCreateView.CombinatinCallback) {
        mCallback = callback
    }

    /**
     * Position 3 does not advance, so repeated calls keep overwriting key3. The position is
     * assigned directly here as well as through onFocusChange, so it advances even if requestFocus
     * does not move focus.
     */
    fun setKey(keyName: String) {
        when (mFocusPosition) {
            1 -> {
                findViewById<EditText>(R.id.edt_combintion_key1).setText(keyName)
                findViewById<EditText>(R.id.edt_combintion_key2).requestFocus()
                mFocusPosition = 2
            }

            2 -> {
                findViewById<EditText>(R.id.edt_combintion_key2).setText(keyName)
                findViewById<EditText>(R.id.edt_combintion_key3).requestFocus()
                mFocusPosition = 3
            }

            3 -> findViewById<EditText>(R.id.edt_combintion_key3).setText(keyName)
        }
    }

    /**
     * A from value of 1 or 2 picks the entry label. Visibility must be set before startAnimation,
     * or the slide-in would not be seen.
     */
    fun show(initCombinationKeys: String, identity: Int, from: Int) {
        mInitCombinationKeys = initCombinationKeys
        mKeyIdentity = identity
        when (from) {
            1 -> mFrom = resources.getString(R.string.dl_keyboard_edit_page_entry)
            2 -> mFrom =
                resources.getString(R.string.dl_keyboard_handle_combination_edit_page_entry)
        }
        visibility = VISIBLE
        startAnimation(mShowAnimation)
    }

    fun hide() {
        // Stops any running animation, such as a slide-in still in progress, before starting the
        // slide-out.
        animation?.cancel()
        startAnimation(mHideAnimation)
    }

    /**
     * Counts fields whose text is non-empty without trimming, so a field holding only spaces still
     * counts. Gaps are allowed: if only key2 and key3 are filled, the count is 2.
     */
    private fun getCombinationKeysSize(): Int {
        var size = 0
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.edt_combintion_key1).text.toString())) {
            size += 1
        }
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.edt_combintion_key2).text.toString())) {
            size += 1
        }
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.edt_combintion_key3).text.toString())) {
            size += 1
        }
        return size
    }

    /**
     * 一键清除
     */
    private fun oneClickClear() {
        clearEdt(findViewById(R.id.edt_combintion_key1))
        clearEdt(findViewById(R.id.edt_combintion_key2))
        clearEdt(findViewById(R.id.edt_combintion_key3))
        findViewById<EditText>(R.id.edt_combintion_key1).requestFocus()
        mFocusPosition = 1
    }

    private fun clearEdt(editText: EditText?) {
        if (editText == null) {
            return
        }
        editText.setText("")
    }

    /**
     * 保存前
     */
    private fun isSizeLegal(size: Int): Boolean {
        // Fewer than two filled fields is rejected with a toast.
        if (size < 2) {
            XToastUtil.getInstance()
                .show(AppInfo.getContext(), resources.getString(R.string.dl_keyboard_combination_least))
            return false
        }
        // Splits the joined keys and compares them case-insensitively, so "a@A" is rejected as a
        // repeat. With three keys, every pair is checked.
        val ss = combinationKeys.split("@".toRegex()).toTypedArray()
        if (size == 2 && ss[0].equals(ss[1], ignoreCase = true)) {
            XToastUtil.getInstance().show(
                AppInfo.getContext(),
                resources.getString(R.string.dl_keyboard_combination_not_repeat)
            )
            return false
        }
        if (size == 3) {
            if (ss[0].equals(ss[1], ignoreCase = true)
                || ss[0].equals(ss[2], ignoreCase = true)
                || ss[1].equals(ss[2], ignoreCase = true)
            ) {
                XToastUtil.getInstance().show(
                    AppInfo.getContext(),
                    resources.getString(R.string.dl_keyboard_combination_not_repeat)
                )
                return false
            }
        }
        return true
    }

    /**
     * Joins the trimmed text of the non-empty fields with "@", where trimming drops any character
     * at or below the space character. For example, key1="W", key2 empty and key3=" D " gives
     * "W@D".
     */
    private val combinationKeys: String
        get() {
            var combinationKeys = ""
            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.edt_combintion_key1).text)) {
                combinationKeys =
                    findViewById<EditText>(R.id.edt_combintion_key1).text.toString().trim { it <= ' ' }
            }
            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.edt_combintion_key2).text)) {
                val builder = StringBuilder(combinationKeys)
                // key2 adds the separator only when key1 gave text, so key1 empty and key2="B"
                // yields "B" rather than "@B".
                if (builder.isNotEmpty()) builder.append("@")
                builder.append(
                        findViewById<EditText>(R.id.edt_combintion_key2).text.toString().trim { it <= ' ' })
                combinationKeys = builder.toString()
            }
            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.edt_combintion_key3).text)) {
                val builder = StringBuilder(combinationKeys)
                builder.append("@")
                    .append(
                        findViewById<EditText>(R.id.edt_combintion_key3).text.toString().trim { it <= ' ' })
                combinationKeys = builder.toString()
            }
            return combinationKeys
        }

    /**
     * Statistics codes: 3 for hide, 4 for clear, 2 for save-and-create, 1 for save-and-close. save
     * always receives the fixed value 5 and the current mKeyIdentity.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.tv_combination_hide)) {
            // Hide clears the fields first, so the next show starts empty with the position at 1.
            oneClickClear()
            if (mCallback != null) {
                mCallback!!.exit()
                mCallback!!.statistics(3, mFrom)
            }

        } else if (v == findViewById<TextView>(R.id.tv_one_click_clear)) {
            oneClickClear()
            if (mCallback != null) {
                mCallback!!.statistics(4, mFrom)
            }
        } else if (v == findViewById<TextView>(R.id.tv_save_create)) {
            // isSizeLegal shows its own toast on failure. When no callback is set, nothing is
            // checked or saved.
            if (mCallback != null && isSizeLegal(getCombinationKeysSize())) {
                // The keys and their count are read before oneClickClear empties the fields;
                // reversing that order would save an empty combination.
                mCallback!!.save(combinationKeys, getCombinationKeysSize(), 5, mKeyIdentity)
                mKeyIdentity = -1
                mCallback!!.statistics(2, mFrom)
                // Save-and-create keeps the panel open and clears it so another combination can be
                // entered.
                oneClickClear()
            }
        } else if (v == findViewById<TextView>(R.id.tv_save_combination)) {
            if (mCallback != null && isSizeLegal(getCombinationKeysSize())) {
                mCallback!!.save(combinationKeys, getCombinationKeysSize(), 5, mKeyIdentity)
                // Fields are cleared before exit, so a reopened panel starts blank.
                oneClickClear()
                mCallback!!.exit()
                mCallback!!.statistics(1, mFrom)
            }
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Only gaining focus counts, so tapping a field points the next setKey at that field.
        if (hasFocus) {
            if (v == findViewById<EditText>(R.id.edt_combintion_key1)) {
                mFocusPosition = 1
            } else if (v == findViewById<EditText>(R.id.edt_combintion_key2)) {
                mFocusPosition = 2
            } else if (v == findViewById<EditText>(R.id.edt_combintion_key3)) {
                mFocusPosition = 3
            }
        }
    }

    /**
     * initView must run first, because it inflates the layout that every findViewById depends on.
     * initAnim fills the lateinit animations that show and hide need.
     */
    init {
        initView()
        initAnim()
    }
}
