/*
 * A dialog that adjusts one on-screen virtual key: its size level from 1 to 10 and, for rocker
 * keys, the stick sensitivity. The caller must call setContext and initSkeySettingData before the
 * view is created, because initView reads the state they copy to build a preview inside
 * cml_key_content. The reduce and increase buttons scale the preview and the caller's own
 * CustomMoveLayout together. Close reverts that scaling, save keeps the new level, and remove asks
 * the caller's layout to remove itself. The seek bar stores sensitivity in ConstantData and in one
 * of two preference stores, chosen by GameStreamActivity.IS_LOCAL.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.lornelia.base.db.SPController
import com.lornelia.base.db.SPControllerLocal
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.KeySelectBean
import com.lornelia.gamestream.core.bean.SKeySettingBean
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.utils.SelectorUtil
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.RulerSeekBar
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CLeftRockerView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CRockerView

import java.io.ByteArrayOutputStream

/**
 * Implements View.OnClickListener so a single onClick handles every button that initView registers
 * with this.
 */
class SKeySettingFragment : DialogFragment(), View.OnClickListener {
    /**
     * Set only by setContext. initView (through dip2px) and showOfficialKeyImage read it, so
     * setContext must run first or a lateinit access exception is thrown.
     */
    private lateinit var mContext: Context
    private lateinit var contentView: View

    //弹窗中控件
    private var customMoveLayout: CustomMoveLayout? = null

    /**
     * A style of 1 builds a rocker preview, and 0 with mKeyMode 5 builds a combination-key
     * preview. dismiss posts its event for styles 0, 2 and 4.
     */
    private var mKeyStyle = 3
    private var mKeyMode = 1
    private var mKeyName = ""
    private var mKeyRealName = ""
    private var mSkillIndex = 1
    /**
     * The committed size level: doCancel restores it, doConfirm overwrites it, and it is passed to
     * setOriginalSize on the first scale step.
     */
    private var mOriginLevel = 5
    /**
     * The per-level width step, passed with the target level to every scale call on both layouts.
     */
    private var mPerWidthLength = 0
    private var mPerHeightLength = 0
    /**
     * The live level shown in tv_level_num. reduce and expend keep it within 1..10.
     */
    private var mKeySizeLevel = 5
    /**
     * Stays true until the first reduce or expend. It makes setOriginalSize run only once per
     * session, and it lets doCancel skip cancelScale when nothing was scaled.
     */
    private var isFirstScale = true
    private var mSubKeyConfigs: List<SubKeyConfig>? = null
    private var mCombinationKeys = ""

    /**
     * Used only to build tracking events; while it is null, every tracking call is skipped.
     */
    private var mKeyboardInfo: KeyboardInfo? = null
    /**
     * Public and non-null once initSkeySettingData has run, because a missing config is replaced
     * by a default one.
     */
    var mKeyConfig: KeyConfig? = null

    private var mCustomKeyView: CustomKeyViewNew? = null

    //摇杆类按键类型
    private var mRockerType = 0

    private var mCustomRocker: CRockerView? = null

    private var mCLeftRockerView: CLeftRockerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.dl_fragment_special_setting, container, false)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun setContext(context: Context) {
        mContext = context
    }

    /**
     * Copies the bean into fields and resets isFirstScale, so each session starts unscaled with
     * the origin and live levels both equal to bean.level. It must run before onViewCreated, since
     * initView only reads these fields.
     */
    fun initSkeySettingData(dataBean: SKeySettingBean, keyboardInfo: KeyboardInfo) {
        isFirstScale = true
        mKeyStyle = dataBean.keyStyle
        mKeyMode = dataBean.keyMode
        mKeyName = dataBean.keyName ?: ""
        mKeyRealName = dataBean.keyRealName ?: ""
        mOriginLevel = dataBean.level
        mKeySizeLevel = dataBean.level
        customMoveLayout = dataBean.customMoveLayout
        mPerWidthLength = dataBean.perWidth
        mPerHeightLength = dataBean.perHeight
        mCombinationKeys = dataBean.combinationKeys ?: ""
        mSubKeyConfigs = dataBean.subKeyConfigs
        mSkillIndex = dataBean.index
        mRockerType = dataBean.rockType

        mKeyboardInfo = keyboardInfo

        // A null config becomes a fresh KeyConfig, so addRockerLayout can read isRockerImageKey
        // and pass mKeyConfig on without a null branch. The rocker type is copied in afterwards in
        // every case.
        if (dataBean.keyConfig == null){
            mKeyConfig = KeyConfig()
        } else {
            mKeyConfig = dataBean.keyConfig
        }
        mKeyConfig?.rockerType = mRockerType

    }

    /**
     * Builds the preview for the current key style, sets up listeners and configures the
     * sensitivity bar. It depends on initSkeySettingData having filled the fields.
     */
    private fun initView() {
        contentView.findViewById<TextView>(R.id.tv_level_num)
            .text = "$mKeySizeLevel"

        // The preview copies the caller layout's current width and height, so both start at the
        // same size before any scaling.
        if (customMoveLayout != null) {
            contentView.findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.width=
                customMoveLayout!!.layoutParams.width
            contentView.findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.height=
                customMoveLayout!!.layoutParams.height
            contentView.findViewById<CustomMoveLayout>(R.id.cml_key_content)
                .setViewWidthHeight(
                    CommonUtils.dip2px(context, 240f),
                    CommonUtils.dip2px(context, 240f)
                )
        }
        //重置控件大小
        if (mKeyStyle == 1) {
            //摇杆
            contentView.findViewById<CustomMoveLayout>(R.id.cml_key_content)
                .setMinWidth(
                    CommonUtils.dip2px(
                        mContext,
                        ConstantData.VK_ROCKER_MIN_SIZE / 2f
                    )
                )
            contentView.findViewById<CustomMoveLayout>(R.id.cml_key_content)
                .setMaxWidthLength(
                    CommonUtils.dip2px(
                        mContext,
                        ConstantData.VK_ROCKER_MAX_SIZE / 2f
                    )
                )

            addRockerLayout()

            //设置摇杆中按键时不显示编辑按钮
            contentView.findViewById<TextView>(R.id.tv_edit_key).visibility =
                View.GONE

            // Deferred with post, so it runs after max is set to 9 further down. Progress is level
            // minus one: a stored level 5 shows as progress 4. Other rocker types leave the
            // progress unchanged.
            contentView.findViewById<RulerSeekBar>(R.id.dl_seekbar).post {
                if (mRockerType == 107 || mRockerType == 105) {
                    contentView.findViewById<RulerSeekBar>(R.id.dl_seekbar)?.setProgress(
                        ConstantData.LEFTROCKER_SENSITIVITY_LEVEL - 1
                    )
                } else if (mRockerType == 106) {
                    contentView.findViewById<RulerSeekBar>(R.id.dl_seekbar)?.setProgress(
                        ConstantData.RIGHTROCKER_SENSITIVITY_LEVEL - 1
                    )
                }
            }

        } else if (mKeyStyle == 0 && mKeyMode == 5) {

            contentView.findViewById<CustomMoveLayout>(R.id.cml_key_content)
                .setMinWidth(
                    CommonUtils.dip2px(
                        mContext,
                        ConstantData.VK_NORMAL_MIN_SIZE / 2f
                    )
                )
            contentView.findViewById<CustomMoveLayout>(R.id.cml_key_content)
                .setMaxWidthLength(
                    CommonUtils.dip2px(
                        mContext,
                        ConstantData.VK_NORMAL_MAX_SIZE / 2f
                    )
                )

            mCustomKeyView = CustomKeyViewNew(requireContext())
            val clp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            mCustomKeyView!!.layoutParams = clp
            contentView.findViewById<CustomMoveLayout>(R.id.cml_key_content)
                .addView(mCustomKeyView)

            val config = KeyConfig()
            config.keyName = mKeyName
            config.keyRealName = mKeyRealName
            config.keyShape = 2

            config.keyStyle = mKeyStyle
            config.keyMode = mKeyMode
            config.comboIndex = 1
            mCustomKeyView!!.setKeyConfig(config)
            mCustomKeyView!!.isSelected = true

            //设置组合键时不显示编辑按钮
            contentView.findViewById<TextView>(R.id.tv_edit_key).visibility =
                View.GONE
        }
        contentView.findViewById<ImageView>(R.id.img_close).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_edit_key).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_reduce).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_increase).setOnClickListener(this)
        contentView.findViewById<LinearLayout>(R.id.llt_remove)
            .setOnClickListener(this)
        contentView.findViewById<LinearLayout>(R.id.llt_save).setOnClickListener(this)
        // Returning true consumes every touch on the dialog's root view, so touches on the
        // background go no further.
        contentView.setOnTouchListener { _: View, _: MotionEvent ->
            //拦截弹窗背景的触摸事件
            true
        }

        // Ten positions, 0..9, which map to sensitivity levels 1..10 by adding one.
        contentView.findViewById<RulerSeekBar>(R.id.dl_seekbar).max = 9
        contentView.findViewById<RulerSeekBar>(R.id.dl_seekbar).setRulerColor(
            resources.getColor(R.color.dl_transparent)
        )

        contentView.findViewById<RulerSeekBar>(R.id.dl_seekbar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            // Acts only when the touch is released, so dragging writes nothing. The level is
            // progress+1, stored in ConstantData and in the store chosen by IS_LOCAL. The tracking
            // event is sent for any rocker type, including types with no sensitivity.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {

                if (seekBar != null) {
                    if (mRockerType == 107 || mRockerType == 105) {
                        ConstantData.LEFTROCKER_SENSITIVITY_LEVEL = seekBar.progress + 1
                        if (GameStreamActivity.IS_LOCAL) {
                            SPControllerLocal.getInstance()
                                .setIntValue(
                                    "key_left_sensitivity_level",
                                    seekBar.progress + 1
                                )
                        } else {
                            SPController.getInstance().setIntValue(
                                "key_left_sensitivity_level",
                                seekBar.progress + 1
                            )
                        }

                    } else if (mRockerType == 106) {
                        ConstantData.RIGHTROCKER_SENSITIVITY_LEVEL = seekBar.progress + 1
                        if (GameStreamActivity.IS_LOCAL) {
                            SPControllerLocal.getInstance()
                                .setIntValue(
                                    "key_right_sensitivity_level",
                                    seekBar.progress + 1
                                )
                        } else {
                            SPController.getInstance().setIntValue(
                                "key_right_sensitivity_level",
                                seekBar.progress + 1
                            )
                        }
                    }
                }
                //埋点 摇杆设置灵敏度
                mKeyboardInfo?.let {
                    TrackUtil.trackSettingDiyKeyboard(
                        TrackUtil.getTrackKeyboardType(
                            it.keyboard_type,
                            it.authorname
                        ),
                        it.key_name,
                        "21",
                        TrackUtil.getTrackKeyName(it.keyboard_type, mKeyStyle, mRockerType,"")
                    )
                }
            }
        })
    }

    /**
     * Adds exactly one rocker view to the preview. For types 105–107 it also shows the sensitivity
     * bar and moves the scale controls up to make room for it.
     */
    private fun addRockerLayout() {
        if (mRockerType == 105) {
            // Without a context it returns before the sensitivity-bar block as well, so the bar
            // stays hidden.
            if (context == null) {
                return
            }
            mCLeftRockerView = CLeftRockerView(requireContext())
            // The left rocker is sized from the preview's layout params, which initView has
            // already copied from the caller's layout.
            mCLeftRockerView!!.resetSize(
                contentView.findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.width,
                contentView.findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.height
            )
            val pg = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            mCLeftRockerView!!.layoutParams = pg
            contentView.findViewById<CustomMoveLayout>(R.id.cml_key_content).addView(mCLeftRockerView)
        } else if (mKeyConfig?.isRockerImageKey == true) {
            mCustomRocker = CRockerView(context)
            val cp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            mCustomRocker!!.layoutParams = cp
            contentView.findViewById<CustomMoveLayout>(R.id.cml_key_content).addView(mCustomRocker)
            if (null != mKeyConfig) {
                showOfficialKeyImage(mKeyConfig!!, mCustomRocker!!)
            } else {
                mCustomRocker!!.setRockerKeyConfig(
                    mKeyConfig,
                    false,
                    null,
                    null,
                    null
                )
            }
        } else {
            // Plain rocker: its config is applied with the skin flag false and no image bytes.
            mCustomRocker = CRockerView(context)
            mCustomRocker!!.setRockerKeyConfig(
                mKeyConfig,
                false,
                null,
                null,
                null
            )
            val cp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            mCustomRocker!!.layoutParams = cp
            contentView.findViewById<CustomMoveLayout>(R.id.cml_key_content).addView(mCustomRocker)
        }

        // Pushes llt_scale_layout up by 89dp from the bottom and reveals rlt_progress_layout for
        // the three rocker types that have sensitivity.
        if (mRockerType == 107 || mRockerType == 106 || mRockerType == 105) {
            val rp = contentView.findViewById<LinearLayout>(R.id.llt_scale_layout).layoutParams as FrameLayout.LayoutParams
            rp.bottomMargin = CommonUtils.dp2px(context, 89f)
            contentView.findViewById<LinearLayout>(R.id.llt_scale_layout).layoutParams = rp
            //显示改变摇杆灵敏度的seekbar
            contentView.findViewById<RelativeLayout>(R.id.rlt_progress_layout).visibility =
                View.VISIBLE
        }

    }


    /**
     * Every button closes the dialog except reduce and increase. Each close goes through the
     * dismiss override, which may post a KeySelectBean event.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            // Close sends a tracking event, reverts any scaling with doCancel, and then dismisses.
            R.id.img_close -> {
                //埋点 关闭弹窗
                mKeyboardInfo?.let {
                    TrackUtil.trackSettingDiyKeyboard(
                        TrackUtil.getTrackKeyboardType(
                            it.keyboard_type,
                            it.authorname
                        ), it.key_name, "37", getString(R.string.dl_keylabel_skill_ring)
                    )
                }
                doCancel()
                dismiss()
            }
            R.id.tv_reduce -> {
                reduce()
            }
            R.id.tv_increase -> {
                expend()
            }
            // Remove hands removal to the caller's layout. If that layout is null, the dialog just
            // closes.
            R.id.llt_remove -> {
                customMoveLayout?.removeView()
                dismiss()
            }
            // Save only commits the level. The size was already applied live by reduce and expend.
            R.id.llt_save -> {
                doConfirm()
                dismiss()
            }
            R.id.tv_edit_key -> {
                dismiss()
            }
        }
    }

    /**
     * 取消操作，还原之前更改的尺寸
     */
    private fun doCancel() {
        // cancelScale runs on both layouts only after at least one scale step. With no step there
        // is nothing to undo, and only the level text is reset.
        if (customMoveLayout != null && !isFirstScale) {
            customMoveLayout!!.cancelScale()
        }
        if (!isFirstScale) {
            contentView.findViewById<CustomMoveLayout>(R.id.cml_key_content).cancelScale()
        }
        mKeySizeLevel = mOriginLevel
        contentView.findViewById<TextView>(R.id.tv_level_num)
            .text = "$mKeySizeLevel"
    }

    /**
     * 缩小操作
     */
    private fun reduce() {
        // Decrements first, then clamps. At level 1 the result 0 is set back to 1 and the method
        // returns with no scaling. At level 3 the result 2 scales both layouts toward level 2.
        mKeySizeLevel--
        if (mKeySizeLevel < 1) {
            mKeySizeLevel = 1
            return
        }
        contentView.findViewById<TextView>(R.id.tv_level_num).text = "$mKeySizeLevel"
        // On the first step the caller's layout records mOriginLevel as its original size, which
        // lets cancelScale restore it later.
        if (isFirstScale) {
            isFirstScale = false
            customMoveLayout?.setOriginalSize(mOriginLevel)
        }
        customMoveLayout?.scaleReduce(
            mPerWidthLength,
            mPerHeightLength,
            mKeySizeLevel
        )
        // The preview uses the center-based reduce, while the caller's layout gets scaleReduce,
        // both with the same step and target level.
        contentView.findViewById<CustomMoveLayout>(R.id.cml_key_content)
            .scaleCenterReduce(
                mPerWidthLength,
                mPerHeightLength,
                mKeySizeLevel
            )
    }

    /**
     * 放大操作
     */
    private fun expend() {
        // Mirrors reduce. At level 10 the result 11 is set back to 10 and the method returns. At
        // level 5 the result 6 scales both layouts to level 6.
        mKeySizeLevel++
        if (mKeySizeLevel > 10) {
            mKeySizeLevel = 10
            return
        }
        contentView.findViewById<TextView>(R.id.tv_level_num).text = "$mKeySizeLevel"
        if (isFirstScale) {
            isFirstScale = false
            customMoveLayout?.setOriginalSize(mOriginLevel)
        }
        customMoveLayout?.scaleExpend(
            mPerWidthLength,
            mPerHeightLength,
            mKeySizeLevel
        )
        contentView.findViewById<CustomMoveLayout>(R.id.cml_key_content)
            .scaleCenterExpend(
                mPerWidthLength,
                mPerHeightLength,
                mKeySizeLevel
            )
    }

    /**
     * 确认保存操作
     */
    private fun doConfirm() {
        // After this, mOriginLevel matches the applied level.
        mOriginLevel = mKeySizeLevel
    }

    /**
     * super.dismiss runs first, and then KeySelectBean(false) is posted for key styles 0, 2 and 4.
     * Rocker style 1 and any other style post nothing.
     */
    override fun dismiss() {
        super.dismiss()

        if (mKeyStyle == 2 || mKeyStyle == 4) {
            postKeySelectBeanEvent()
        } else if (mKeyStyle == 0) {
            postKeySelectBeanEvent()
        }
    }

    /***
     * 发送KeySelectBean事件
     */
    private fun postKeySelectBeanEvent() {
        // Posted on the default bus with false as its only argument.
        EventBus.getDefault().post(KeySelectBean(false))
    }

    /**
     * 加载按键皮肤
     */
    fun showOfficialKeyImage(keyConfig: KeyConfig, cRockerView: CRockerView) {
        // cacheDir is filled once, on the first call, and kept in the public field for later
        // calls.
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = SelectorUtil.getFilesPath(mContext)
        }
        //先读取本地sp
        val rockerSpKey: String = keyConfig.rockerSpKey
        // The store is chosen by IS_LOCAL, as it is in the sensitivity listener.
        val localSpKey: String = if (GameStreamActivity.IS_LOCAL) {
            SPControllerLocal.getInstance().getString(rockerSpKey, "")
        } else {
            SPController.getInstance().getString(rockerSpKey, "")
        }

        if (!TextUtils.isEmpty(localSpKey) && localSpKey == rockerSpKey) {
            // The file name is the text after the last '/' of the URL. For example, "a/b/bg.png"
            // gives cacheDir + "/bg.png", and a URL with no '/' is used whole.
            var rockerBgImageKeyPath = cacheDir + "/" + keyConfig.rockerBgImageUrl
            if (keyConfig.rockerBgImageUrl.lastIndexOf("/") != -1) {
                rockerBgImageKeyPath =
                    cacheDir + "/" + keyConfig.rockerBgImageUrl.substring(
                        keyConfig.rockerBgImageUrl.lastIndexOf("/") + 1
                    )
            }
            var bitmap: Bitmap? = null
            if (SelectorUtil.fileIsExists(rockerBgImageKeyPath)) {
                bitmap = BitmapFactory.decodeFile(rockerBgImageKeyPath)
            }
            var rockerBgImageByte: ByteArray? = null
            // Each decoded bitmap is re-encoded as WEBP at quality 50 into a byte array and then
            // recycled. A missing or undecodable file leaves its byte array null.
            if (bitmap != null) {
                val out = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.WEBP, 50, out)
                rockerBgImageByte = out.toByteArray()
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                    System.gc()
                    out.close()
                }
            }
            var rockerButtonImageKeyPath =
                cacheDir + "/" + keyConfig.rockerButtonImageUrl

            if (keyConfig.rockerButtonImageUrl.lastIndexOf("/") != -1) {
                rockerButtonImageKeyPath =
                    cacheDir + "/" + keyConfig.rockerButtonImageUrl.substring(
                        keyConfig.rockerButtonImageUrl.lastIndexOf("/") + 1
                    )
            }
            var rockerButtonRealImageBitmap: Bitmap? = null
            if (SelectorUtil.fileIsExists(rockerButtonImageKeyPath)) {
                rockerButtonRealImageBitmap = BitmapFactory.decodeFile(rockerButtonImageKeyPath)
            }
            var rockerBtnImageByte: ByteArray? = null
            if (rockerButtonRealImageBitmap != null) {
                val out = ByteArrayOutputStream()
                rockerButtonRealImageBitmap.compress(Bitmap.CompressFormat.WEBP, 50, out)
                rockerBtnImageByte = out.toByteArray()
                if (!rockerButtonRealImageBitmap.isRecycled) {
                    rockerButtonRealImageBitmap.recycle()
                    System.gc()
                    out.close()
                }
            }

            var rockerPressImageKeyPath =
                cacheDir + "/" + keyConfig.rockerPressImageUrl
            if (keyConfig.rockerPressImageUrl.lastIndexOf("/") != -1) {
                rockerPressImageKeyPath =
                    cacheDir + "/" + keyConfig.rockerPressImageUrl.substring(
                        keyConfig.rockerPressImageUrl.lastIndexOf("/") + 1
                    )
            }

            var rockerPressImageBitmap: Bitmap? = null
            if (SelectorUtil.fileIsExists(rockerPressImageKeyPath)) {
                rockerPressImageBitmap = BitmapFactory.decodeFile(rockerPressImageKeyPath)
            }
            var rockerPressImageByte: ByteArray? = null
            if (rockerPressImageBitmap != null) {
                val out = ByteArrayOutputStream()
                rockerPressImageBitmap.compress(Bitmap.CompressFormat.WEBP, 50, out)
                rockerPressImageByte = out.toByteArray()
                if (!rockerPressImageBitmap.isRecycled) {
                    rockerPressImageBitmap.recycle()
                    System.gc()
                    out.close()
                }
            }
            // Only when all three byte arrays exist is the skin applied directly, with the skin
            // flag true. Any null makes the whole skin fall back to the loader.
            if (rockerBgImageByte != null && rockerBtnImageByte != null && rockerPressImageByte != null) {
                cRockerView.setRockerKeyConfig(
                    keyConfig,
                    true,
                    rockerBgImageByte,
                    rockerBtnImageByte,
                    rockerPressImageByte
                )
            } else {
                SelectorUtil.addSeletorFromNetToByte(
                    mContext,
                    keyConfig,
                    cRockerView,
                    rockerSpKey,
                    cacheDir
                )
            }
        } else {
            SelectorUtil.addSeletorFromNetToByte(
                mContext,
                keyConfig,
                cRockerView,
                rockerSpKey,
                cacheDir
            )
        }
    }

    /**
     * Empty until showOfficialKeyImage fills it from SelectorUtil.getFilesPath. It is the base
     * directory for all three image paths and is also passed to the loader.
     */
    var cacheDir: String = ""

}
