/*
 * Runs the settings dialog for one skill-ring key on the virtual keyboard. initSkillKeyData must
 * run before initView, because initView dereferences mOriginKey, which only that method sets. It
 * copies the level and sizes and takes the SkillCircleView inside the on-screen CustomMoveLayout
 * (childView), with its sub-keys, index and origin key. initView then builds a preview
 * SkillCircleView inside the dialog. Alias edits reach both views through TaskCall. Save writes
 * the preview's alias and sub-keys into mOriginKey and onto childView, while close restores
 * mOriginKey and undoes scaling.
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
import com.lornelia.gamestream.core.bean.GameAccountInfo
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

class SkillKeySettingFragment : BaseKeySettingFragment() {

    //SkillCircleView  对应 上一个对话框点击view
    private var childView: SkillCircleView? = null

    /**
     * Holds 1 only until initSkillKeyData replaces it with childView's own skillIndex.
     */
    private var mSkillIndex: Int = 1

    private var mSubKeyConfigs: List<SubKeyConfig>? = null

    private var mOriginKey: SkillKeyInit? = null

    override fun initView() {
        // The registration lets skillCircleSorted receive SkillSortEvent on the main thread while
        // this fragment is registered.
        EventBus.getDefault().register(this)
        //level
        requireView().findViewById<TextView>(R.id.tv_level_num).text = mKeySizeLevel.toString()
        //编辑键位
        requireView().findViewById<TextView>(R.id.tv_nedit_key).visibility = View.VISIBLE
        //响应方式
        requireView().findViewById<LinearLayout>(R.id.llt_respond_layout).visibility = View.GONE
        //处理大小
        customMoveLayout?.apply {
            // Copies the on-screen key's current width and height into the preview layout, so the
            // preview opens at the size the key has on screen.
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.width = layoutParams.width
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.height = layoutParams.height
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).setViewWidthHeight(CommonUtils.dip2px(this@SkillKeySettingFragment.context, 310f), CommonUtils.dip2px(this@SkillKeySettingFragment.context, 310f))
        }
        //最大最小
        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).setMinWidth( CommonUtils.dip2px(mContext, ConstantData.VK_SKILL_CIRCLE_MIN_SIZE / 2.toFloat()))
        // The minimum and maximum are each half of the ring-size constants, converted from dp to
        // px, so a constant of 120 would give a 60dp bound.
        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).setMaxWidthLength(CommonUtils.dip2px(mContext, ConstantData.VK_SKILL_CIRCLE_MAX_SIZE / 2.toFloat()))
        mSkillCircleView = SkillCircleView(mContext)
        val layoutParams = FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        mSkillCircleView!!.layoutParams = layoutParams
        // Starts the preview from the origin key's name and icon plus childView's sub-keys and
        // index. The radius is half the preview layout's width, so a 300px-wide layout gives a
        // 150px radius.
        mSkillCircleView!!.setKey(mOriginKey!!.keyName,mOriginKey!!.aliasIcon , mSubKeyConfigs,mSkillIndex,2)
                .setRadius((requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.width / 2.toFloat()), true)
                .setSkillOpen(true)
        //添加界面
        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).addView(mSkillCircleView)
        //初始化下图片的名称
        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).post {
            // Runs after the layout pass. If aliasIcon is non-empty and resolves to a resource id
            // above 0, the second radio button is checked and page 1 shown; otherwise the first
            // button is checked.
            mOriginKey?.let { key ->
                //加载保存的图片。
                if (!TextUtils.isEmpty(key.aliasIcon) && KeyAliasUtil.instance.getImgAliasRes(key.aliasIcon) > 0) {
                    //imgAlias 需要重新加载
                    (requireView().findViewById<RadioGroup>(R.id.radio_group)?.getChildAt(1) as RadioButton).isChecked = true
                    setCurPage(1)
                } else {
                    (requireView().findViewById<RadioGroup>(R.id.radio_group)?.getChildAt(0) as RadioButton).isChecked = true
                }
            }

        }

        setTaskCall(object : TaskCall {
            // Applies each alias change to both the on-screen key and the preview, so the two show
            // the same alias until cancel resets them.
            override fun updateAlias(showType: Int, alias: String?) {
                childView?.updateShowAliasType(showType,alias)
                mSkillCircleView!!.updateShowAliasType(showType,alias)
            }
        })
    }

    override fun onClick(v: View?) {
        // Returns before super.onClick, so the base class never sees a null view.
        if (v == null) return
        super.onClick(v)
        when (v.id) {
            R.id.llt_remove              //删除键位
            -> {
                // Removes the key from the keyboard layout itself, not just from this dialog.
                customMoveLayout?.removeView()
                mKeyboardInfo?.let {
                    TrackUtil.trackSettingDiyKeyboard(TrackUtil.getTrackKeyboardType(it.keyboard_type, it.authorname), it.key_name, "11", TrackUtil.getTrackKeyName(it.keyboard_type, mKeyStyle, mRockerType, getString(R.string.dl_keylabel_skill_ring)))
                }
                // mKeyStyle is set to 3 in initSkillKeyData, so this page tracking runs whenever
                // the data was initialised there, and it clears mIsNeedTranceNotSorted.
                if (mKeyStyle == 3) {
                    TrackUtil.tranceVkeyboardPage(mContext.getString(R.string.dl_keyboard_skill_edit_page), OPTION_REMOVE_SKILL)
                    mIsNeedTranceNotSorted = false
                }
                dismiss()
            }
            R.id.img_close  //关闭，重置复原缩放
            -> {
                mKeyboardInfo?.let {
                    TrackUtil.trackSettingDiyKeyboard(TrackUtil.getTrackKeyboardType(it.keyboard_type, it.authorname), it.key_name, "37", TrackUtil.getTrackKeyName(it.keyboard_type, mKeyStyle, mRockerType,  getString(R.string.dl_keylabel_skill_ring)))
                }
                // Restores the original key and scale before the dialog closes.
                doCancel()
                dismiss()
            }
            R.id.llt_save  //保存
            -> {
                // Commits the preview's edits to the on-screen key before closing.
                doConfirm()
                dismiss()
            }
            R.id.tv_nedit_key  //编辑键位
            -> {
                //trans to eidtskill
                if (mKeyStyle == 3) {
                    // Passes the current sub-keys, skill index and on-screen layout to mCall,
                    // which opens the separate skill-ring editor; this dialog then closes.
                    mCall?.editSkillCircle(mSubKeyConfigs, mSkillIndex, false, customMoveLayout)
                    TrackUtil.tranceVkeyboardPage(mContext.getString(R.string.dl_keyboard_skill_edit_page), OPTION_EDIT_SKILL)
                    mIsNeedTranceNotSorted = false
                }
                dismiss()
            }
        }
    }

    /**
     * 取消  重置原来的数据
     */
    private fun doCancel() {
        // Undoes scaling on both the on-screen layout and the preview only when isFirstScale is
        // false.
        if (customMoveLayout != null && !isFirstScale) {
            customMoveLayout!!.cancelScale()
        }
        //取消时重置
        if (!isFirstScale) requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).cancelScale()
        //还需要level重置
        requireView().findViewById<TextView>(R.id.tv_level_num).text = mKeySizeLevel.toString()
        //modify key
        childView?.let {
            // Both views return to mOriginKey, which doConfirm last updated. This happens only
            // when childView exists, since the block is tied to it.
            it.setKey(mOriginKey)
            mSkillCircleView!!.setKey(mOriginKey)
        }
    }

    private fun doConfirm() {
        //记录更改信息
        childView?.let {
            mOriginKey?.let { key ->
                key.keyName = mSkillCircleView!!.wordAlias
                // The icon alias and sub-key list are read from the preview, so the saved key
                // reflects whatever TaskCall or the preview changed.
                key.aliasIcon = mSkillCircleView!!.iconAlias
                key.skillKeys = mSkillCircleView!!.subKeyConfigs
            }
            //更改数据源
            childView?.setKey(mOriginKey)
            // The tracking code follows the on-screen view's showAliasType: 0 sends "12", 1 sends
            // "13" and 2 sends "14". Any other value sends nothing.
            mKeyboardInfo?.let { keyboardInfo ->
                //记录更改， 那么origin都应该是这个
                when (it.showAliasType) {
                    0 -> TrackUtil.trackSettingDiyKeyboard(TrackUtil.getTrackKeyboardType(keyboardInfo.keyboard_type, keyboardInfo.authorname), keyboardInfo.key_name, "12", TrackUtil.getTrackKeyName(keyboardInfo.keyboard_type, mKeyStyle, mRockerType, getString(R.string.dl_keylabel_skill_ring)))
                    1 -> TrackUtil.trackSettingDiyKeyboard(TrackUtil.getTrackKeyboardType(keyboardInfo.keyboard_type, keyboardInfo.authorname), keyboardInfo.key_name, "13", TrackUtil.getTrackKeyName(keyboardInfo.keyboard_type, mKeyStyle, mRockerType,  getString(R.string.dl_keylabel_skill_ring)))
                    2 -> TrackUtil.trackSettingDiyKeyboard(TrackUtil.getTrackKeyboardType(keyboardInfo.keyboard_type, keyboardInfo.authorname), keyboardInfo.key_name, "14", TrackUtil.getTrackKeyName(keyboardInfo.keyboard_type, mKeyStyle, mRockerType,  getString(R.string.dl_keylabel_skill_ring)))
                }
            }
        }
        // Makes the current size level the new baseline. This runs even when childView is null.
        mOriginLevel = mKeySizeLevel
    }

    /**
     * 重新给定SKView
     */
    fun initSkillKeyData(dataBean: NKeySettingBean, keyboardInfo: KeyboardInfo, gameAccountInfo: GameAccountInfo?) {
        // Fixes this dialog as a skill-ring key: mKeyStyle 3 is the value that the remove and edit
        // branches of onClick check for.
        mKeyStyle = 3
        mKeyMode = 1
        mOriginLevel = dataBean.level
        mKeySizeLevel = dataBean.level
        customMoveLayout = dataBean.customMoveLayout
        mPerWidthLength = dataBean.perWidth
        mPerHeightLength = dataBean.perHeight
        customMoveLayout?.let { moveLayout ->
            childView = moveLayout.getChildAt(0) as SkillCircleView
            // mSubKeyConfigs, mSkillIndex and mOriginKey are all read from the first child of the
            // move layout, which is cast to SkillCircleView. They stay unset if customMoveLayout
            // is null.
            mSubKeyConfigs = childView!!.subKeyConfigs
            mSkillIndex = childView!!.skillIndex
            mOriginKey = childView!!.getOriginKey()
        }
        this.mKeyboardInfo = keyboardInfo
        mGameAccountInfo = gameAccountInfo
    }

    /**
     * 技能圈是否调顺序了
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun skillCircleSorted(skillSortEvent: SkillSortEvent) {
        // Stores the sort flag carried by the latest event; each later event overwrites it.
        mIsSorted = skillSortEvent.isSorted
    }
}
