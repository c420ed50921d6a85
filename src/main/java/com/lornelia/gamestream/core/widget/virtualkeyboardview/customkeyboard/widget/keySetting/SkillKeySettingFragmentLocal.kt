/*
 * Drives the settings dialog for a skill-ring key. It edits a preview copy of the key and writes
 * the result back to the key on the keyboard only when the user saves. initSkillKeyData must run
 * first: it pulls the size level, cell sizes and the live SkillCircleView out of the bean's
 * layout. initView then builds a matching SkillCircleView preview inside cml_key_content from that
 * view's original key, sub keys and skill index. Alias changes from the base class reach both
 * views through the TaskCall; close restores both from mOriginKey, and save copies the preview's
 * aliases and sub keys into mOriginKey.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.lornelia.base.util.eventbus.org.greenrobot.EventBus
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.NKeySettingBean
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyAliasUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SkillKeyInit
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.SkillSortEvent
import com.evvovia.gamestream.core.bean.GameAccountInfo

/**
 * <pre>
 *     @description  roundView 技能键设置fragment
 * </pre>
 */

class SkillKeySettingFragmentLocal : BaseKeySettingFragmentLocal() {
    /**
     * Sub keys of the ring, read from the live view; passed as they are to the preview and to the
     * edit-skill callback.
     */
    private var mSubKeyConfigs: List<SubKeyConfig>? = null
    /**
     * Skill index read from the live view; the default 1 is kept only when initSkillKeyData gets
     * no layout.
     */
    private var mSkillIndex = 1
    /**
     * Key state of the live view when the dialog opened; cancel restores both views from it, and
     * save overwrites its aliases and sub keys.
     */
    private var mOriginKey: SkillKeyInit? = null

    /**
     * The SkillCircleView already on the keyboard, taken as child 0 of the bean's layout; it is a
     * different object from the preview mSkillCircleView built in initView.
     */
    private var childView: SkillCircleView? = null

    /**
     * Fills the base-class fields from the bean. The level is stored as both the original and the
     * current level, so save and cancel start from the same baseline.
     */
    fun initSkillKeyData(
        dataBean: NKeySettingBean, keyboardInfo: KeyboardInfo,
        gameAccountInfo: GameAccountInfo?
    ) {
        // Style 3 is the value onClick tests before tracing the remove and edit-page events.
        mKeyStyle = 3 // 技能键样式
        mKeyMode = 1
        mOriginLevel = dataBean.level
        mKeySizeLevel = dataBean.level
        customMoveLayout = dataBean.customMoveLayout
        mPerWidthLength = dataBean.perWidth
        mPerHeightLength = dataBean.perHeight
        if (customMoveLayout != null) {
            // The cast requires child 0 of the layout to be a SkillCircleView; any other child
            // type throws ClassCastException.
            childView = dataBean.customMoveLayout!!.getChildAt(0) as SkillCircleView
            mSubKeyConfigs = childView!!.subKeyConfigs
            mSkillIndex = childView!!.skillIndex
            mOriginKey = childView!!.originKey
        }
        mKeyboardInfo = keyboardInfo
        mGameAccountInfo = gameAccountInfo
    }

    /**
     * Requires initSkillKeyData to have run with a non-null layout, because mOriginKey is
     * dereferenced with !! when the preview is built.
     */
    override fun initView() {
        // This registration is what delivers SkillSortEvent to skillCircleSorted.
        EventBus.getDefault().register(this)
        view?.findViewById<TextView>(R.id.tv_level_num)!!.text = mKeySizeLevel.toString()
        view?.findViewById<TextView>(R.id.tv_nedit_key)!!.visibility = View.VISIBLE
        view?.findViewById<LinearLayout>(R.id.llt_respond_layout)!!.visibility = View.GONE
        // The preview container copies the live layout's pixel width and height, so the preview
        // starts at the same size; its own view bounds are set to 310dp square.
        customMoveLayout?.let {
            view?.findViewById<CustomMoveLayout>(R.id.cml_key_content)!!.layoutParams.width = it.layoutParams.width
            view?.findViewById<CustomMoveLayout>(R.id.cml_key_content)!!.layoutParams.height = it.layoutParams.height
            view?.findViewById<CustomMoveLayout>(R.id.cml_key_content)!!.setViewWidthHeight(
                CommonUtils.dip2px(
                    context,
                    310f
                ), CommonUtils.dip2px(context, 310f)
            )
        }
        // Min and max widths are half of the skill-circle size constants, converted from dp to px,
        // which limits how far the preview can be scaled.
        view?.findViewById<CustomMoveLayout>(R.id.cml_key_content)!!
            .setMinWidth(CommonUtils.dip2px(mContext, ConstantData.VK_SKILL_CIRCLE_MIN_SIZE / 2f))
        view?.findViewById<CustomMoveLayout>(R.id.cml_key_content)!!
            .setMaxWidthLength(CommonUtils.dip2px(mContext, ConstantData.VK_SKILL_CIRCLE_MAX_SIZE / 2f))
        // SkillCircleView 构建布局
        mSkillCircleView = SkillCircleView(mContext)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        )
        mSkillCircleView!!.layoutParams = params
        // The radius is half the container width just copied from the live layout; for example, a
        // 200px-wide layout gives a 100f radius.
        mSkillCircleView!!.setKey(
            mOriginKey!!.keyName, mOriginKey!!.aliasIcon, mSubKeyConfigs, mSkillIndex, 2
        ).setRadius(view?.findViewById<CustomMoveLayout>(R.id.cml_key_content)!!.layoutParams.width / 2f, true)
            .setSkillOpen(true)
        view?.findViewById<CustomMoveLayout>(R.id.cml_key_content)!!.addView(mSkillCircleView)
        view?.findViewById<CustomMoveLayout>(R.id.cml_key_content)!!.post {
            // The starting tab follows the original key: an icon alias that KeyAliasUtil maps to
            // an image resource (> 0) checks the second radio button and opens page 1, and
            // anything else checks the first.
            mOriginKey?.let {
                if (!TextUtils.isEmpty(it.aliasIcon) && KeyAliasUtil.instance
                        .getImgAliasRes(it.aliasIcon) > 0
                ) {
                    val radioView = view?.findViewById<RadioGroup>(R.id.radio_group)?.getChildAt(1)
                    (radioView as RadioButton).isChecked = true
                    setCurPage(1)
                } else {
                    val radioView = view?.findViewById<RadioGroup>(R.id.radio_group)?.getChildAt(0)
                    (radioView as RadioButton).isChecked = true
                }
            }
        }
        // Alias changes chosen in the base class go to both the live key and the preview at once;
        // cancel undoes them through setKey(mOriginKey).
        setTaskCall(object : BaseKeySettingFragmentLocal.TaskCall {
            override fun updateAlias(showType: Int, alias: String) {
                childView?.updateShowAliasType(showType, alias)
                mSkillCircleView!!.updateShowAliasType(showType, alias)
            }
        })
    }

    /**
     * Null clicks are ignored, and the base class handles every click first. Each branch below
     * ends by dismissing the dialog.
     */
    override fun onClick(v: View?) {
        if (null == v) {
            return
        }
        super.onClick(v)
        when (v.id) {
            // Removes the key from the keyboard and sends tracking code 11 with the keyboard type,
            // key name and skill-ring label.
            R.id.llt_remove -> {
                customMoveLayout?.removeView()
                mKeyboardInfo?.let {
                    TrackUtil.trackSettingDiyKeyboard(
                        TrackUtil.getTrackKeyboardType(
                            it.keyboard_type,
                            it.authorname
                        ),
                        it.key_name,
                        "11",
                        TrackUtil.getTrackKeyName(
                            it.keyboard_type, mKeyStyle, mRockerType,
                            getString(R.string.dl_keylabel_skill_ring)
                        )
                    )
                }
                if (mKeyStyle == 3) {
                    TrackUtil.tranceVkeyboardPage(
                        mContext.getString(R.string.dl_keyboard_skill_edit_page),
                        OPTION_REMOVE_SKILL
                    )
                    mIsNeedTranceNotSorted = false
                }
                dismiss()
            }

            // Closing discards edits: it tracks code 37, then doCancel restores scale and key
            // before the dialog is dismissed.
            R.id.img_close -> {
                mKeyboardInfo?.let {
                    TrackUtil.trackSettingDiyKeyboard(
                        TrackUtil.getTrackKeyboardType(
                            it.keyboard_type,
                            it.authorname
                        ),
                        it.key_name,
                        "37",
                        TrackUtil.getTrackKeyName(
                            it.keyboard_type, mKeyStyle, mRockerType,
                            getString(R.string.dl_keylabel_skill_ring)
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
            // Hands the sub keys, skill index and live layout to mCall for ring editing. When
            // mCall is null nothing is sent, but the dialog still dismisses.
            R.id.tv_nedit_key -> {
                if (mKeyStyle == 3) {
                    if (mCall != null) {
                        mCall!!.editSkillCircle(mSubKeyConfigs, mSkillIndex, false, customMoveLayout)
                    }
                    TrackUtil.tranceVkeyboardPage(
                        mContext.getString(R.string.dl_keyboard_skill_edit_page),
                        OPTION_EDIT_SKILL
                    )
                    mIsNeedTranceNotSorted = false
                }
                dismiss()
            }
            else -> {}
        }
    }

    // 取消
    private fun doCancel() {
        // Scale is rolled back on both the live layout and the preview only when isFirstScale is
        // false.
        if (customMoveLayout != null) {
            if (!isFirstScale) {
                customMoveLayout!!.cancelScale()
            }
        }
        if (!isFirstScale) {
            view?.findViewById<CustomMoveLayout>(R.id.cml_key_content)!!.cancelScale()
        }
        // 恢复初始档位
        view?.findViewById<TextView>(R.id.tv_level_num)!!.text = mKeySizeLevel.toString()
        //设置别名上
        if (null != childView) {
            // Both views get mOriginKey back, which drops any alias changes pushed by the
            // TaskCall; with no live view, neither view is reset.
            childView!!.setKey(mOriginKey)
            mSkillCircleView!!.setKey(mOriginKey)
        }
    }

    // 确认保存
    private fun doConfirm() {
        // mOriginKey is changed in place with the preview's word alias, icon alias and sub keys,
        // then reapplied to the live view, so a later cancel restores these saved values.
        if (null != childView && null != mOriginKey) {
            mOriginKey!!.keyName = mSkillCircleView!!.wordAlias
            mOriginKey!!.aliasIcon = mSkillCircleView!!.iconAlias
            mOriginKey!!.skillKeys = mSkillCircleView!!.subKeyConfigs
        }
        childView?.setKey(mOriginKey)

        // The tracking code follows the live view's alias display type: 0 sends 12, 1 sends 13, 2
        // sends 14, and any other type sends nothing.
        if (mKeyboardInfo != null && childView != null) {
            when (childView!!.showAliasType) {
                0 -> {
                    TrackUtil.trackSettingDiyKeyboard(
                        TrackUtil.getTrackKeyboardType(
                            mKeyboardInfo!!.keyboard_type,
                            mKeyboardInfo!!.authorname
                        ),
                        mKeyboardInfo!!.key_name,
                        "12",
                        TrackUtil.getTrackKeyName(
                            mKeyboardInfo!!.keyboard_type, mKeyStyle, mRockerType,
                            getString(R.string.dl_keylabel_skill_ring)
                        )
                    )
                }
                1 -> {
                    TrackUtil.trackSettingDiyKeyboard(
                        TrackUtil.getTrackKeyboardType(
                            mKeyboardInfo!!.keyboard_type,
                            mKeyboardInfo!!.authorname
                        ),
                        mKeyboardInfo!!.key_name,
                        "13",
                        TrackUtil.getTrackKeyName(
                            mKeyboardInfo!!.keyboard_type, mKeyStyle, mRockerType,
                            getString(R.string.dl_keylabel_skill_ring)
                        )
                    )
                }
                2 -> {
                    TrackUtil.trackSettingDiyKeyboard(
                        TrackUtil.getTrackKeyboardType(
                            mKeyboardInfo!!.keyboard_type,
                            mKeyboardInfo!!.authorname
                        ),
                        mKeyboardInfo!!.key_name,
                        "14",
                        TrackUtil.getTrackKeyName(
                            mKeyboardInfo!!.keyboard_type, mKeyStyle, mRockerType,
                            getString(R.string.dl_keylabel_skill_ring)
                        )
                    )
                }
                else -> {}
            }
        }
        // The current level becomes the new original level, so it counts as the saved baseline.
        mOriginLevel = mKeySizeLevel
    }

    /**
     * Stores the event's sorted flag in the base-class field mIsSorted, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun skillCircleSorted(skillSortEvent: SkillSortEvent) {
        mIsSorted = skillSortEvent.isSorted
    }
}
