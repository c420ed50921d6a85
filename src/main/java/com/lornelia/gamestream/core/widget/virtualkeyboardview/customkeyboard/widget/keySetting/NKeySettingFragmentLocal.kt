/*
 * Drives a settings dialog for one on-screen virtual key. It previews the key in a separate
 * CustomKeyViewNew, lets the user change the response mode and the alias shown, and then writes
 * the result back to the real key or restores it. initData must run before initView: it captures
 * the target layout and its first child, and initView reads those fields to size the preview and
 * fill in the controls. Save runs doConfirm, close runs doCancel, and remove deletes the real
 * key's layout. Each of these actions also sends a tracking event through TrackUtil.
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
import com.lornelia.gamestream.core.R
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
import com.evvovia.gamestream.core.bean.GameAccountInfo

class NKeySettingFragmentLocal : BaseKeySettingFragmentLocal() {

    /**
     * Preview copy of the key, created in initView and shown inside cml_key_content; the user
     * edits this one, not the real key.
     */
    private var mCustomKeyView: CustomKeyViewNew? = null
    /**
     * The real key being edited: the first child of customMoveLayout, or null when initData
     * received no layout.
     */
    private var childView: CustomKeyViewNew? = null
    /**
     * Key config read from childView; doCancel restores it and doConfirm fills it from the
     * preview.
     */
    private var mOriginKey: KeyConfig? = null
    /**
     * Response mode seen when the dialog opened; forced to 1 for keyMode 4, whose response switch
     * is disabled.
     */
    private var mOriResponseMode = 1
    /**
     * Last alias type passed to updateAlias; doConfirm clears the icon and image URLs when it
     * equals 1.
     */
    var mAliasType = 0

    /**
     * Size level limit applied to the preview area only for keys with shape 1.
     */
    private val SQUARE_MAX_LEVEL = 5


    /**
     * Current response mode: 2 when the switch is checked and 1 otherwise, as set by the switch
     * listener.
     */
    private var mResponseMode = 1
    /**
     * True when initData got no customMoveLayout, so the dialog has no existing key to edit.
     */
    private var mIsGuide = false


    /**
     * Only stores state; the views are touched later in initView. The original level and the
     * current size level both start at dataBean.level, so doCancel's label reset shows the
     * starting level.
     */
    fun initData(
        dataBean: NKeySettingBean,
        keyboardInfo: KeyboardInfo,
        gameAccountInfo: GameAccountInfo?
    ) {
        mOriginLevel = dataBean.level
        mKeySizeLevel = dataBean.level
        customMoveLayout = dataBean.customMoveLayout


        mPerWidthLength = dataBean.perWidth
        mPerHeightLength = dataBean.perHeight

        //设置按键的各种属性
        customMoveLayout?.let {
            // The cast assumes the layout's first child is a CustomKeyViewNew; any other child
            // type throws here.
            childView = it.getChildAt(0) as CustomKeyViewNew
            mKeyMode = childView!!.keyMode
            mKeyStyle = childView!!.keyStyle
            mIdentity = childView!!.identity
            mCombinationKeys = childView!!.keyGroupName
        }

        mIsGuide = customMoveLayout == null

        mShowAliasType = dataBean.showAliasType
        mKeyboardInfo = keyboardInfo
        mGameAccountInfo = gameAccountInfo
    }

    override fun initView() {
        // A fresh view is built for the preview, so edits only reach childView when doConfirm or
        // doCancel calls setKeyConfig.
        mCustomKeyView = CustomKeyViewNew(mContext)
        mCustomKeyView!!.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).addView(mCustomKeyView)
        mCustomKeyView!!.isSelected = true
        // Sizes and styles the preview at the level the key had when the dialog opened.
        mCustomKeyView!!.resetSizeAndBg(mOriginLevel)

        // With no real key, only the empty preview is shown; size limits, shape, mode and response
        // mode stay unset.
        when (childView) {
            null -> {

            }
            else -> {
                // The preview gets the same config object, so both views start out showing
                // identical content.
                mOriginKey = childView!!.getmKeyConfig()
                mCustomKeyView!!.setKeyConfig(mOriginKey)

                // Shapes 0 and 2 use the normal key size limits, and shape 1 uses the square
                // limits plus a level cap. Any other shape skips size setup but still gets shape,
                // mode and style below.
                when (childView!!.keyShape) {
                    0,
                    2 -> {
                        // Min and max width are half the normal-size constants, converted from dp
                        // to pixels for this device.
                        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).setMinWidth(
                            CommonUtils.dip2px(
                                mContext,
                                ConstantData.VK_NORMAL_MIN_SIZE / 2.toFloat()
                            )
                        )
                        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).setMaxWidthLength(
                            CommonUtils.dip2px(
                                mContext,
                                ConstantData.VK_NORMAL_MAX_SIZE / 2f
                            )
                        )

                        // The preview copies the real key's pixel size directly, with no clamping
                        // for these shapes.
                        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                            .layoutParams.width = customMoveLayout!!.layoutParams.width
                        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                            .layoutParams.height = customMoveLayout!!.layoutParams.height
                        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                            .setViewWidthHeight(
                                CommonUtils.dip2px(mContext, 240f),
                                CommonUtils.dip2px(mContext, 240F)
                            )

                    }
                    1 -> {
                        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).setMinWidth(
                            CommonUtils.dip2px(mContext, ConstantData.VK_SQUARE_MIN_SIZE / 2f)
                        )
                        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).setMaxWidthLength(
                            CommonUtils.dip2px(
                                mContext,
                                310f
                            )
                        )
                        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                            .setMinHeight(
                                true,
                                CommonUtils.dip2px(mContext, ConstantData.VK_SQUARE_MIN_SIZE / 2f)
                            )
                        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                            .setMaxLimitLevel(SQUARE_MAX_LEVEL)
                        // Keeps the preview within 240dp. Example: a real key 300dp wide with
                        // heightWidthRadio 0.5 becomes 240dp wide and 120dp high in pixels. A key
                        // 200dp wide keeps its own width and height.
                        if (customMoveLayout!!.layoutParams.width <= CommonUtils.dip2px(
                                mContext,
                                240f
                            )
                        ) {
                            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.width =
                                customMoveLayout!!.layoutParams.width
                            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.height =
                                customMoveLayout!!.layoutParams.height
                        } else {
                            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.width =
                                CommonUtils.dip2px(mContext, 240f)
                            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.height =
                                (CommonUtils.dip2px(mContext, 240f).toFloat() * customMoveLayout!!.heightWidthRadio).toInt()
                        }

                        // Carries the ratio over so that later scaling of the preview keeps the
                        // key's proportions.
                        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                            .heightWidthRadio = customMoveLayout!!.heightWidthRadio

                        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                            .setViewWidthHeight(
                                CommonUtils.dip2px(mContext, 240f),
                                CommonUtils.dip2px(mContext, 240F)
                            )
                    }
                }
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                    .setKeyShape(childView!!.keyShape)

                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                    .setKeyMode(childView!!.keyMode)
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                    .setKeyStyle(childView!!.keyStyle)

                // Mode 4 keys cannot change response mode. mResponseMode keeps its current value,
                // which is 1 unless changed earlier.
                if (childView!!.keyMode == 4) {
                    requireView().findViewById<SwitchView>(R.id.sv_response_mode).setEnable(false)
                    mOriResponseMode = 1
                } else {
                    requireView().findViewById<SwitchView>(R.id.sv_response_mode).setEnable(true)
                    mResponseMode = childView!!.respondMode
                    mOriResponseMode = mResponseMode
                }

                // Runs after the view is laid out. It looks the view up again through the nullable
                // view, so nothing happens if the fragment's view is gone by then.
                requireView().findViewById<SwitchView>(R.id.sv_response_mode).post {
                    view?.findViewById<SwitchView>(R.id.sv_response_mode)?.let { switchView ->
                        switchView.setChecked(mResponseMode == 2)
                    }

                    // A non-empty alias icon that resolves to a drawable id above zero selects the
                    // second radio button and page 1. Otherwise the first button is checked unless
                    // picture aliases are disabled (mShowAliasType 1).
                    mOriginKey?.let { originKey ->
                        if (!TextUtils.isEmpty(originKey.keyAliasIcon) && KeyAliasUtil.instance
                                .getImgAliasRes(originKey.keyAliasIcon) > 0
                        ) {
                            view?.findViewById<RadioGroup>(R.id.radio_group)?.let { group ->
                                (group.getChildAt(1) as RadioButton).isChecked = true
                            }
                            setCurPage(1)
                        } else {
                            view?.findViewById<RadioGroup>(R.id.radio_group)?.let { group ->
                                (group.getChildAt(0) as RadioButton).isChecked = mShowAliasType != 1
                            }
                        }
                    }
                }
                // Shows the current size level next to the size controls.
                requireView().findViewById<TextView>(R.id.tv_level_num).text =
                    mKeySizeLevel.toString()
            }
        }



        // Styles 2–5 show the edit-key button, hide the response-mode row and push the settings
        // panel 196dp down. Style 5 gets a gray button because its keys cannot be edited. Style 0
        // hides the edit button, shows the response row and uses 219.5dp. Other styles leave the
        // layout as it is.
        when (mKeyStyle) {
            2,
            3,
            4,
            5 -> {
                val root =
                    requireView().findViewById<LinearLayout>(R.id.llt_set_content).layoutParams as FrameLayout.LayoutParams
                root.topMargin = CommonUtils.dip2px(context, 196f)
                requireView().findViewById<LinearLayout>(R.id.llt_set_content).layoutParams = root
                requireView().findViewById<TextView>(R.id.tv_nedit_key).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llt_respond_layout).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.tv_nedit_key).background =
                    when (mKeyStyle) {
                        5 -> resources.getDrawable(R.drawable.dl_edit_key_btn_gray)
                        else -> resources.getDrawable(R.drawable.dl_edit_key_btn_bg)
                    }
            }
            0 -> {
                val root =
                    requireView().findViewById<LinearLayout>(R.id.llt_set_content).layoutParams as FrameLayout.LayoutParams
                root.topMargin = CommonUtils.dip2px(context, 219.5f)
                requireView().findViewById<LinearLayout>(R.id.llt_set_content).layoutParams = root
                requireView().findViewById<TextView>(R.id.tv_nedit_key).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llt_respond_layout).visibility =
                    View.VISIBLE
            }
        }

        // 如果禁止使用键盘图片  不显示该图片选项
        contentView.findViewById<RadioButton>(R.id.rb_pic).visibility =
            if (mShowAliasType == 1) View.GONE else View.VISIBLE


        // Only records the choice; nothing reaches the real key until doConfirm copies
        // mResponseMode into it.
        requireView().findViewById<SwitchView>(R.id.sv_response_mode)
            .setOnCheckChangedListener(object : SwitchView.OnCheckChangedListener {
                override fun onChange(buttonView: CompoundButton, isChecked: Boolean) {
                    mResponseMode =
                        if (isChecked) 2 else 1
                }
            })

        // Alias changes go straight to both the real key (when present) and the preview, so the
        // on-screen key updates before saving. The type is also stored for doConfirm.
        setTaskCall(object : TaskCall {
            override fun updateAlias(showType: Int, alias: String) {
                childView?.updateShowAliasType(showType, alias)
                mCustomKeyView!!.updateShowAliasType(showType, alias)
                mAliasType = showType
            }
        })


    }

    /**
     * The base class handles the click first, so its own controls keep working before the cases
     * below run.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }

        super.onClick(v)
        when (v.id) {
            // Closing sends event "37", reverts the key through doCancel, and then dismisses.
            R.id.img_close -> {
                mKeyboardInfo?.let {
                    TrackUtil.trackSettingDiyKeyboard(
                        TrackUtil.getTrackKeyboardType(it.keyboard_type, it.authorname),
                        it.key_name,
                        "37",
                        TrackUtil.getTrackKeyName(
                            it.keyboard_type,
                            mKeyStyle,
                            mRockerType,
                            getTrackKeyName()
                        )
                    )
                }
                doCancel()
                dismiss()
            }

            R.id.llt_save -> {
                doConfirm()
                dismiss()
            }
            // Style 5 only shows a toast and leaves the dialog open. Styles 2 and 4 ask the
            // callback to edit the combination keys. Styles 2, 3 and 4 all dismiss.
            R.id.tv_nedit_key -> {
                if (mKeyStyle == 5) {
                    XToastUtil.getInstance().show(
                        context,
                        resources.getString(R.string.dl_combokey_not_edit)
                    )
                    return
                }
                if (mKeyStyle == 2 || mKeyStyle == 4) {
                    mCall?.editCombinationKeys(mCombinationKeys, mIdentity, mKeyMode)
                }
                dismiss()
            }
            // Sends event "11" and then deletes the real key's layout. With no layout, only the
            // dialog closes.
            R.id.llt_remove -> {
                mKeyboardInfo?.let {
                    TrackUtil.trackSettingDiyKeyboard(
                        TrackUtil.getTrackKeyboardType(it.keyboard_type, it.authorname),
                        it.key_name,
                        "11",
                        TrackUtil.getTrackKeyName(
                            it.keyboard_type,
                            mKeyStyle,
                            mRockerType,
                            getTrackKeyName()
                        )
                    )
                }
                customMoveLayout?.removeView()
                dismiss()
            }
        }
    }

    /**
     * Checks in order: combination styles, then combo style, then mode 4, then the preview's real
     * name, falling back to its key name when the real name is empty. It uses mCustomKeyView, so
     * it needs initView to have run.
     */
    private fun getTrackKeyName(): String {
        return when {
            (mKeyStyle == 2 || mKeyStyle == 4) -> getString(
                R.string.dl_keylabel_keyboard_combination
            )
            mKeyStyle == 5 -> getString(R.string.dl_keylabel_keyboard_combokey)
            mKeyMode == 4 -> {
                getString(R.string.dl_keylabel_keyboard_move_fire)
            }
            else -> if (TextUtils.isEmpty(mCustomKeyView!!.getKeyRealName())) mCustomKeyView!!.keyName else mCustomKeyView!!.getKeyRealName()
        }
    }

    /**
     * Scaling is undone on the real layout and on the preview only when isFirstScale is false. The
     * level label goes back to mKeySizeLevel.
     */
    private fun doCancel() {
        if (customMoveLayout != null && !isFirstScale) {
            customMoveLayout!!.cancelScale()
        }
        //保持层级不变
        if (!isFirstScale) {
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).cancelScale()
        }
        requireView().findViewById<TextView>(R.id.tv_level_num).text = mKeySizeLevel.toString()
        // Reapplies the config captured in initView to both the real key and the preview.
        when (childView) {
            null -> return
            else -> {
                childView!!.setKeyConfig(mOriginKey)
                mCustomKeyView!!.setKeyConfig(mOriginKey);
            }
        }
    }

    /**
     * Copies the preview's response mode, names and images onto the captured config and applies it
     * to the real key. With no real key, only the level update at the end takes effect.
     */
    private fun doConfirm() {
        when (childView) {
            null -> {
            }
            else -> {
                childView!!.respondMode = mResponseMode
                mOriginLevel = mResponseMode
                mOriginKey?.let {
                    it.keyName = mCustomKeyView!!.getKeyName()
                    it.keyRealName = mCustomKeyView!!.getKeyRealName()
                    // Alias type 1 clears the icon and both image URLs, so the key falls back to
                    // its text. Any other type copies the preview's images and icon.
                    if (mAliasType == 1) {
                        it.keyAliasIcon = ""
                        it.setKeyImagePressUrl("")
                        it.setKeyImageUrl("")
                    } else {
                        it.setKeyImagePressUrl(mCustomKeyView!!.getmKeyImagePressUrl())
                        it.setKeyImageUrl(mCustomKeyView!!.getmKeyImageUrl())
                        it.keyAliasIcon = mCustomKeyView!!.getIconAlias()
                    }
                }
                childView!!.setKeyConfig(mOriginKey)
                // The event code depends on the real key's alias type after saving: 0 sends "12",
                // 2 sends "14" and 1 sends "13". Any other value sends nothing.
                mKeyboardInfo?.let {
                    when (childView!!.showAliasType) {
                        0 -> {
                            TrackUtil.trackSettingDiyKeyboard(
                                TrackUtil.getTrackKeyboardType(
                                    it.keyboard_type,
                                    it.authorname
                                ), it.key_name, "12", TrackUtil.getTrackKeyName(
                                    it.keyboard_type,
                                    mKeyStyle,
                                    mRockerType,
                                    getTrackKeyName()
                                )
                            )
                        }
                        2 -> {
                            TrackUtil.trackSettingDiyKeyboard(
                                TrackUtil.getTrackKeyboardType(
                                    it.keyboard_type,
                                    it.authorname
                                ), it.key_name, "14", TrackUtil.getTrackKeyName(
                                    it.keyboard_type,
                                    mKeyStyle,
                                    mRockerType,
                                    getTrackKeyName()

                                )
                            )
                        }
                        1 -> {
                            TrackUtil.trackSettingDiyKeyboard(
                                TrackUtil.getTrackKeyboardType(
                                    it.keyboard_type,
                                    it.authorname
                                ), it.key_name, "13", TrackUtil.getTrackKeyName(
                                    it.keyboard_type,
                                    mKeyStyle,
                                    mRockerType,
                                    getTrackKeyName()
                                )
                            )
                        }
                    }
                }
            }
        }
        // Runs whether or not a real key exists, and sets the original level to the current size
        // level.
        mOriginLevel = mKeySizeLevel
    }
}
