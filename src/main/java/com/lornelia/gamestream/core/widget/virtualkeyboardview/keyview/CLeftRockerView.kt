/*
 * Builds a joystick control as one FrameLayout: a full-size touch catcher at the bottom, four
 * direction keys pinned to the top, right, bottom and left edges, and a rocker centred on top.
 * Each direction key gets a KeyConfig made by getKeyConfig from a string-resource key name. The
 * rocker's config comes from setRockerType. resetSize scales every child from the layout's shorter
 * side. Callers reach the children through the getters and subscribe to rocker angle changes
 * through setOnAngleChangeListener.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.constant.Constant
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew
import kotlin.math.min

/**
 *  左摇杆
 */
class CLeftRockerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Null during construction; only setRockerType assigns it, and it also passes the config to
     * the rocker.
     */
    var mKeyConfig: KeyConfig? = null
    /**
     * These views are created as property initializers declared above the init block, so they
     * already exist when initView runs.
     */
    private val mUp: CustomKeyViewNew = CustomKeyViewNew(context)
    private val mRight: CustomKeyViewNew = CustomKeyViewNew(context)
    private val mDown: CustomKeyViewNew = CustomKeyViewNew(context)
    private val mLeft: CustomKeyViewNew =CustomKeyViewNew(context)
    private val mCustomRocker: CRockerView = CRockerView(context)

    /**
     * Overwritten by setRockerType with the config's rocker type.
     */
    private var mRockerType: Int = 105

    /**
     * Must stay after the property declarations; moving it above them would run initView while the
     * child views are still unassigned.
     */
    init {
        initView()
    }

    private fun initView() {
        /**
         *  用来拦截与摇杆重合部分的触摸事件
         */
        val lfrTop = View(context)
        // MATCH_PARENT makes the catcher cover the whole joystick area behind the keys and rocker.
        val rockerShadowParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        lfrTop.layoutParams = rockerShadowParams
        mUp.setKeyConfig(getKeyConfig(resources.getString(R.string.dl_keyboard_lfr_up)))
        mUp.background = resources.getDrawable(R.drawable.dl_rocker_direction_up_btn)
        val upParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        upParams.gravity = Gravity.CENTER_HORIZONTAL
        mUp.layoutParams = upParams
        mRight.setKeyConfig(getKeyConfig(resources.getString(R.string.dl_keyboard_lfr_right)))
        mRight.background = resources.getDrawable(R.drawable.dl_rocker_direction_right_btn)
        val rightParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        rightParams.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
        mRight.layoutParams = rightParams
        mDown.setKeyConfig(getKeyConfig(resources.getString(R.string.dl_keyboard_lfr_down)))
        // The down key reuses the up drawable turned 180 degrees; the left key likewise reuses the
        // right drawable.
        mDown.background = resources.getDrawable(R.drawable.dl_rocker_direction_up_btn)
        mDown.rotation = 180f
        val downParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        downParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        mDown.layoutParams = downParams
        mLeft.setKeyConfig(getKeyConfig(resources.getString(R.string.dl_keyboard_lfr_left)))
        mLeft.background = resources.getDrawable(R.drawable.dl_rocker_direction_right_btn)
        mLeft.rotation = 180f
        val leftParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        leftParams.gravity = Gravity.CENTER_VERTICAL
        mLeft.layoutParams = leftParams
        mCustomRocker.setRockerKeyConfig(mKeyConfig, false, null, null, null)
        val rockerParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // CENTER_VERTICAL and CENTER_HORIZONTAL share no bits, so xor here gives the same result
        // as or, which is CENTER.
        rockerParams.gravity = Gravity.CENTER_VERTICAL xor Gravity.CENTER_HORIZONTAL
        mCustomRocker.layoutParams = rockerParams

        /**
         *  顺序影响层级，触摸点由上层向下层传递，注意别放到上面，否则其他键盘不能触发点击或长按
         */
        lfrTop.setOnTouchListener { _, _ ->
            !Constant.DL_VIRTUAL_KEYBOARD_EDIT
        }
        // Added first, so it sits lowest and only receives touches no key or rocker took. Its
        // listener consumes them unless edit mode is on; in edit mode it passes them on.
        this.addView(lfrTop, rockerShadowParams)
        this.addView(mUp, upParams)
        this.addView(mRight, rightParams)
        this.addView(mDown, downParams)
        this.addView(mLeft, leftParams)
        this.addView(mCustomRocker, rockerParams)
    }

    /**
     * Sizes are proportions of a 420 base taken from the shorter side. For width 1080 and height
     * 840: base 840, long side 480, short side 144, rocker 640 square. A zero or negative side
     * leaves all sizes unchanged.
     */
    fun resetSize(width: Int, height: Int) {
        val newScreenHeightArg = 1f * min(width, height)
        if (newScreenHeightArg <= 0) {
            return
        }
        // The cast holds because initView gave every child FrameLayout params.
        val upViewLayoutParams = mUp.layoutParams as LayoutParams
        val longSide = (newScreenHeightArg * 240 / 420).toInt()
        upViewLayoutParams.width = longSide
        val shortSide = (newScreenHeightArg * 72 / 420).toInt()
        upViewLayoutParams.height = shortSide
        // Reassigning layoutParams makes the view request a new layout with the changed size.
        mUp.layoutParams = upViewLayoutParams

        val downViewLayoutParams = mDown.layoutParams as LayoutParams
        downViewLayoutParams.width = longSide
        downViewLayoutParams.height = shortSide
        mDown.layoutParams = downViewLayoutParams

        // Side keys swap the two sides, so they stand upright where the top and bottom keys lie
        // flat.
        val rightViewLayoutParams = mRight.layoutParams as LayoutParams
        rightViewLayoutParams.width = shortSide
        rightViewLayoutParams.height = longSide
        mRight.layoutParams = rightViewLayoutParams

        val leftViewLayoutParams = mLeft.layoutParams as LayoutParams
        leftViewLayoutParams.width = shortSide
        leftViewLayoutParams.height = longSide
        mLeft.layoutParams = leftViewLayoutParams

        val rockerViewLayoutParams = mCustomRocker.layoutParams as LayoutParams
        rockerViewLayoutParams.width = (320 * newScreenHeightArg / 420).toInt()
        rockerViewLayoutParams.height = rockerViewLayoutParams.width
        mCustomRocker.layoutParams = rockerViewLayoutParams
    }


    /**
     * The getters return the live child views, so changes made by callers show on screen.
     */
    fun getUpView(): CustomKeyViewNew {
        return mUp
    }

    /**
     * 下键
     */
    fun getDownView(): CustomKeyViewNew {
        return mDown
    }

    /**
     * 左键
     */
    fun getLeftView(): CustomKeyViewNew {
        return mLeft
    }

    fun getRightView(): CustomKeyViewNew {
        return mRight
    }

    fun getRocker(): CRockerView {
        return mCustomRocker
    }

    /**
     * A null config is ignored and keeps the current rocker setup.
     */
    fun setRockerType(keyConfig: KeyConfig?) {
        if (keyConfig == null) {
            return
        }
        mKeyConfig = keyConfig
        mRockerType = keyConfig.getRockerType()
        mCustomRocker.setRockerKeyConfig(keyConfig, false, null, null, null)
    }

    fun setOnAngleChangeListener(listener: CRockerView.OnAngleChangeListener) {
        mCustomRocker.setOnAngleChangeListener(listener)
    }

    /**
     * Each call returns a new KeyConfig holding the given name plus fixed shape, style, combo
     * index and mode values shared by all four direction keys.
     */
    fun getKeyConfig(mkeyRealName: String) : KeyConfig{
        val keyConfig = KeyConfig()
        keyConfig.setKeyRealName(mkeyRealName)
        keyConfig.setKeyShape(1)
        keyConfig.setKeyStyle(0)
        keyConfig.setComboIndex(1)
        keyConfig.setKeyMode(5)
        return keyConfig
    }
}
