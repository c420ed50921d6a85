/*
 * Shows the settings dialog for one on-screen virtual key. A preview key mirrors the key being
 * edited, and the user can change its response mode, alias and size. On close or save it either
 * restores the original key config or writes the preview's values back. initData must run before
 * initView, because initView reads childView, customMoveLayout, mOriginLevel and mKeyStyle, which
 * initData sets. onClick routes the close, save, edit and remove buttons to doCancel, doConfirm,
 * the combination-key callback or removal, and each path except the blocked combo-key edit then
 * dismisses the dialog.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting

import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.GameAccountInfo
import com.lornelia.gamestream.core.bean.NKeySettingBean
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.SwitchView
import com.lornelia.gamestream.core.widget.toast.XToastUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyAliasUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew

class NKeySettingFragment : BaseKeySettingFragment() {

    /**
     * Working response mode: 2 while the response switch is checked, 1 otherwise. doConfirm writes
     * it onto the real key.
     */
    private var mResponseMode: Int = 1
    /**
     * Response mode recorded when the dialog opens; forced to 1 when the key's keyMode is 4.
     */
    private var mOriResponseMode: Int = 1
    /**
     * The real key being edited, taken as child 0 of customMoveLayout. It stays null when initData
     * receives no layout.
     */
    private var childView: CustomKeyViewNew? = null
    /**
     * Preview key created in initView. doCancel, doConfirm and getTrackKeyName dereference it with
     * !!, so they depend on initView having run.
     */
    private var mCustomKeyView: CustomKeyViewNew? = null

    /**
     * True when initData received no customMoveLayout, so there is no existing key to edit.
     */
    private var mIsGuide = false

    /**
     * Key config read from childView in initView. doConfirm updates its fields from the preview
     * and re-applies it, and doCancel re-applies it to both views.
     */
    private var mOriginKey: KeyConfig? = null

    /**
     * Level cap passed to setMaxLimitLevel only for square keys (keyShape 1).
     */
    private val mSquareMaxShowLevel = 5

    /**
     * Set by the updateAlias callback. doConfirm treats 1 as a text alias and clears the image
     * fields; any other value copies them from the preview.
     */
    var mAliasType: Int = 0 // 按键别名类型：文字、图片

    /**
     * Seeds both mOriginLevel and mKeySizeLevel from the bean's level, then reads mode, style,
     * identity and combination group from the layout's first child. That child must be a
     * CustomKeyViewNew, or the cast throws.
     */
    fun initData(dataBean: NKeySettingBean, keyboardInfo: KeyboardInfo, gameAccountInfo: GameAccountInfo?) {
        mOriginLevel = dataBean.level
        mKeySizeLevel = dataBean.level
        customMoveLayout = dataBean.customMoveLayout
        mPerWidthLength = dataBean.perWidth
        mPerHeightLength = dataBean.perHeight

        customMoveLayout?.let {
            childView = it.getChildAt(0) as CustomKeyViewNew
            mKeyMode = childView!!.keyMode
            mKeyStyle = childView!!.keyStyle
            mIdentity = childView!!.identity
            mCombinationKeys = childView!!.keyGroupName
        }
        // With no layout, childView stays null, so initView skips all key-specific setup.
        mIsGuide = customMoveLayout == null
        mShowAliasType = dataBean.showAliasType
        mKeyboardInfo = keyboardInfo
        mGameAccountInfo = gameAccountInfo
    }

    /**
     * Undoes pending scaling on the real layout and on the preview unless isFirstScale is set,
     * resets the level label, and restores the original config on both key views.
     */
    private fun doCancel() {
        if (customMoveLayout != null && !isFirstScale) {
            customMoveLayout!!.cancelScale()
        }
        if (!isFirstScale) {
            view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).cancelScale()
        }

        view!!.findViewById<TextView>(R.id.tv_level_num).text = mKeySizeLevel.toString()

       childView?.let {
           it.setKeyConfig(mOriginKey)
           mCustomKeyView!!.setKeyConfig(mOriginKey)
       }

    }

    /**
     * Does nothing to the key when childView is null. Otherwise it sets the response mode, fills
     * mOriginKey from the preview's names and images, applies it, and logs a tracking event.
     */
    private fun doConfirm() {
        childView?.let {
            it.respondMode = mResponseMode
            mOriginLevel = mResponseMode
            mOriginKey?.let {oriKey->
                oriKey.keyName = mCustomKeyView!!.getKeyName()
                oriKey.keyRealName = mCustomKeyView!!.getKeyRealName()
                // Example: mAliasType 1 sets keyAliasIcon, keyImageUrl and keyImagePressUrl to
                // empty strings; mAliasType 0 or 2 copies all three from the preview.
                if (mAliasType == 1){
                    oriKey.keyAliasIcon = ""
                    oriKey.keyImageUrl = ""
                    oriKey.keyImagePressUrl = ""
                }else{
                    oriKey.keyAliasIcon = mCustomKeyView!!.getIconAlias()
                    oriKey.keyImageUrl = mCustomKeyView!!.getmKeyImageUrl()
                    oriKey.keyImagePressUrl = mCustomKeyView!!.getmKeyImagePressUrl()
                }

            }
            it.setKeyConfig(mOriginKey)
            mKeyboardInfo?.let { info ->
                when (it.showAliasType) {
                    0 -> {
                        TrackUtil.trackSettingDiyKeyboard(
                            TrackUtil.getTrackKeyboardType(info.keyboard_type, info.authorname), info.key_name, "12",
                            TrackUtil.getTrackKeyName(info.keyboard_type, mKeyStyle, mRockerType, getTrackKeyName())
                        )
                    }
                    1 -> {
                        TrackUtil.trackSettingDiyKeyboard(
                            TrackUtil.getTrackKeyboardType(info.keyboard_type, info.authorname), info.key_name, "13",
                            TrackUtil.getTrackKeyName(info.keyboard_type, mKeyStyle, mRockerType, getTrackKeyName())
                        )
                    }
                    2 -> {
                        TrackUtil.trackSettingDiyKeyboard(
                            TrackUtil.getTrackKeyboardType(info.keyboard_type, info.authorname), info.key_name, "14",
                            TrackUtil.getTrackKeyName(info.keyboard_type, mKeyStyle, mRockerType, getTrackKeyName())
                        )
                    }
                }
            }
        }
        // Runs after the block, so mOriginLevel ends as mKeySizeLevel whether or not childView was
        // set.
        mOriginLevel = mKeySizeLevel
    }

    /**
     * Adds the preview key at full size inside cml_key_content, marks it selected and sizes it
     * from mOriginLevel before any config is applied.
     */
    override fun initView() {
        mCustomKeyView = CustomKeyViewNew(mContext)
        val mParams =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        mCustomKeyView!!.layoutParams = mParams
        view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).addView(mCustomKeyView)
        mCustomKeyView!!.isSelected = true

        mCustomKeyView!!.resetSizeAndBg(mOriginLevel)
        // Skipped in guide mode, which leaves the preview with its default config and the dialog's
        // default sizing.
        if (null != childView){
            mOriginKey = childView!!.getmKeyConfig()
            mCustomKeyView!!.setKeyConfig(mOriginKey)
            val keyShape  = childView!!.keyShape
           // Shapes 0 and 2 use the normal min/max bounds at half the constants and copy the real
           // key's pixel size. Shape 1 (square) uses square bounds, a fixed 310dp max and the
           // level cap. Any other shape gets no sizing here.
           when(keyShape){
                0->{
                    view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).setMinWidth(CommonUtils.dip2px(mContext, ConstantData.VK_NORMAL_MIN_SIZE/2f))
                    view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).setMaxWidthLength(CommonUtils.dip2px(mContext, ConstantData.VK_NORMAL_MAX_SIZE/2f))
                    view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.width = customMoveLayout!!.layoutParams.width
                    view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.height = customMoveLayout!!.layoutParams.height
                    view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).setViewWidthHeight(CommonUtils.dip2px(mContext,240f),CommonUtils.dip2px(mContext,240f))
                }
                2-> {
                    view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).setMinWidth(CommonUtils.dip2px(mContext, ConstantData.VK_NORMAL_MIN_SIZE/2f))
                    view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).setMaxWidthLength(CommonUtils.dip2px(mContext, ConstantData.VK_NORMAL_MAX_SIZE/2f))
                    view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.width = customMoveLayout!!.layoutParams.width
                    view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.height = customMoveLayout!!.layoutParams.height
                    view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).setViewWidthHeight(CommonUtils.dip2px(mContext,240f),CommonUtils.dip2px(mContext,240f))
                    }
                1-> {
                    //正方形大小初始化
                    view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).setMinWidth(CommonUtils.dip2px(mContext, ConstantData.VK_SQUARE_MIN_SIZE/2f))
                    view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).setMaxWidthLength(CommonUtils.dip2px(mContext, 310f))
                    view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).setMinHeight(true,CommonUtils.dip2px(mContext, ConstantData.VK_SQUARE_MIN_SIZE/2f))
                    view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).setMaxLimitLevel(mSquareMaxShowLevel)
                    // The preview width is capped at 240dp while keeping the aspect ratio.
                    // Example: with heightWidthRadio 0.5 and a real key wider than 240dp, the
                    // preview becomes 240dp wide and 120dp high, both in px.
                    if (customMoveLayout!!.layoutParams.width <= CommonUtils.dip2px(mContext,240f)){
                        view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.width = customMoveLayout!!.layoutParams.width
                        view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.height = customMoveLayout!!.layoutParams.height
                    }else{
                        view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.width = CommonUtils.dip2px(mContext,240f)
                        view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.height = (CommonUtils.dip2px(mContext,240f)*customMoveLayout!!.heightWidthRadio).toInt()
                    }
                    view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).heightWidthRadio = customMoveLayout!!.heightWidthRadio
                    view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).setViewWidthHeight(CommonUtils.dip2px(mContext,240f),CommonUtils.dip2px(mContext,240f))
                }
            }

            // Copies shape, mode and style so the preview layout applies the same sizing rules as
            // the real key.
            view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).setKeyShape(childView!!.keyShape)
            view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).setKeyMode(childView!!.keyMode)
            view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).setKeyStyle(childView!!.keyStyle)

            // For keyMode 4 the switch is disabled and mResponseMode keeps its current value
            // (initially 1), so doConfirm writes that value.
            if (childView!!.keyMode == 4) {
                view!!.findViewById<SwitchView>(R.id.sv_response_mode).setEnable(false)
                mOriResponseMode = 1
            } else {
                view!!.findViewById<SwitchView>(R.id.sv_response_mode).setEnable(true)
                mOriResponseMode = childView!!.respondMode
                mResponseMode = mOriResponseMode
            }

            // Deferred with post until the switch is attached. It uses ?. because the fragment's
            // view may already be gone when the runnable runs.
            view!!.findViewById<SwitchView>(R.id.sv_response_mode).post {

                view?.findViewById<SwitchView>(R.id.sv_response_mode)?.setChecked(mResponseMode == 2)
                // If the original key has an icon alias that KeyAliasUtil maps to a resource id
                // above 0, the second (picture) radio and page 1 are chosen. Otherwise the first
                // radio is checked only when mShowAliasType is not 1.
                mOriginKey?.let { originKey ->
                    if (!TextUtils.isEmpty(originKey.keyAliasIcon)
                        && KeyAliasUtil.instance.getImgAliasRes(originKey.keyAliasIcon) > 0) {
                        view?.findViewById<RadioGroup>(R.id.radio_group)?.let {
                            (it.getChildAt(1) as RadioButton).isChecked = true
                        }
                        setCurPage(1)
                    } else {
                        view?.findViewById<RadioGroup>(R.id.radio_group)?.let {
                            (it.getChildAt(0) as RadioButton).isChecked = mShowAliasType != 1
                        }
                    }
                }

            }
            view!!.findViewById<TextView>(R.id.tv_level_num).text = mKeySizeLevel.toString()
        }

        // Style 0 pushes the settings panel down 219.5dp, hides the edit button and shows the
        // response row. Styles 2 to 5 use 196dp, show the edit button and hide the response row.
        // Other styles keep the layout's defaults.
        when(mKeyStyle){
            0-> {
                val layoutParams = view!!.findViewById<LinearLayout>(R.id.llt_set_content).layoutParams as FrameLayout.LayoutParams
                layoutParams.topMargin = CommonUtils.dip2px(context, 97.5f + 122f)
                view!!.findViewById<LinearLayout>(R.id.llt_set_content).layoutParams = layoutParams

                view!!.findViewById<TextView>(R.id.tv_nedit_key).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.llt_respond_layout).visibility = View.VISIBLE
            }
            3,    //战士技能
                    2,//组合按键
                    4,      //组合键(战士技能)
                    5 -> {  //连招键
                val layoutParams = view!!.findViewById<LinearLayout>(R.id.llt_set_content).layoutParams as FrameLayout.LayoutParams
                layoutParams.topMargin = CommonUtils.dip2px(context, 196f)
                view!!.findViewById<LinearLayout>(R.id.llt_set_content).layoutParams = layoutParams

                view!!.findViewById<TextView>(R.id.tv_nedit_key).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.llt_respond_layout).visibility = View.GONE
                // Style 5 gets the gray button background, matching onClick, where editing a
                // style-5 key only shows a toast.
                view!!.findViewById<TextView>(R.id.tv_nedit_key).background = if (mKeyStyle == 5) {
                    ContextCompat.getDrawable(requireContext(), R.drawable.dl_edit_key_btn_gray)
                } else {
                    ContextCompat.getDrawable(requireContext(), R.drawable.dl_edit_key_btn_bg)
                }
            }

        }

        // The picture option is hidden when mShowAliasType is 1, which leaves only the text alias.
        contentView.findViewById<RadioButton>(R.id.rb_pic).visibility =  if (mShowAliasType == 1) View.GONE else View.VISIBLE


        // The switch only records the choice; the real key's respondMode changes only in
        // doConfirm.
        view!!.findViewById<SwitchView>(R.id.sv_response_mode).setOnCheckChangedListener(object : SwitchView.OnCheckChangedListener {
            override fun onChange(buttonView: CompoundButton, isChecked: Boolean) {
                mResponseMode = if (isChecked) 2 else 1
            }
        })

        // Alias changes reach both the real key and the preview immediately, and mAliasType is
        // kept for doConfirm's image-field choice.
        setTaskCall(object : TaskCall {
            override fun updateAlias(showType: Int, alias: String?) {
                childView?.updateShowAliasType(showType, alias)
                mCustomKeyView!!.updateShowAliasType(showType, alias)
                mAliasType = showType
            }
        })
    }

    /**
     * Picks the name sent with tracking events, in priority order: combination styles 2 and 4,
     * combo style 5, move-fire keyMode 4, then the preview's real name, falling back to its key
     * name when the real name is empty.
     */
    private fun getTrackKeyName(): String {
        var keyName: String
        if (mKeyStyle == 2 || mKeyStyle == 4) {
            keyName = getString(R.string.dl_keylabel_keyboard_combination)
        } else if (mKeyStyle == 5) {
            keyName = getString(R.string.dl_keylabel_keyboard_combokey)
        } else if (mKeyMode == 4) {
            keyName = getString(R.string.dl_keylabel_keyboard_move_fire)
        } else {
            keyName = if (TextUtils.isEmpty(mCustomKeyView!!.getKeyRealName())){
                mCustomKeyView!!.getKeyName()
            }else{
                mCustomKeyView!!.getKeyRealName()
            }

        }
        return keyName
    }

    /**
     * A null view is ignored, and the base class handles the click before the cases here.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }

        super.onClick(v)
        when (v.id) {
            // Close logs event "37" before doCancel, so the tracked name still comes from the
            // edited preview.
            R.id.img_close -> {
                mKeyboardInfo?.let { info ->
                    TrackUtil.trackSettingDiyKeyboard(
                        TrackUtil.getTrackKeyboardType(info.keyboard_type, info.authorname), info.key_name, "37",
                        TrackUtil.getTrackKeyName(info.keyboard_type, mKeyStyle, mRockerType, getTrackKeyName())
                    )
                }

                doCancel()
                dismiss()
            }
            // No tracking here because doConfirm logs its own event.
            R.id.llt_save -> {
                doConfirm()
                dismiss()
            }
            R.id.tv_nedit_key -> {
                // Style 5 only shows a toast and returns without dismissing, so the dialog stays
                // open.
                if (mKeyStyle == 5) {
                    XToastUtil.getInstance().show(context, resources.getString(R.string.dl_combokey_not_edit))
                    return
                }

                // Styles 2 and 4 hand the group name, identity and mode to mCall for editing.
                // Other styles just dismiss.
                if (mKeyStyle == 2 || mKeyStyle == 4) {
                    mCall?.editCombinationKeys(mCombinationKeys, mIdentity, mKeyMode)
                }

                dismiss()
            }
            // Remove logs event "11". In guide mode customMoveLayout is null, so nothing is
            // removed, but the dialog still closes.
            R.id.llt_remove -> {
                mKeyboardInfo?.let { info ->
                    TrackUtil.trackSettingDiyKeyboard(
                        TrackUtil.getTrackKeyboardType(info.keyboard_type, info.authorname), info.key_name, "11",
                        TrackUtil.getTrackKeyName(info.keyboard_type, mKeyStyle, mRockerType, getTrackKeyName())
                    )
                }

                customMoveLayout?.removeView()
                dismiss()
            }

            else -> {
            }
        }
    }
}
