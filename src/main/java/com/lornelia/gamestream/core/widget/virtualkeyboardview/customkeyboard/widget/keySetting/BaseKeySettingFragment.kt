/*
 * A base dialog for editing one virtual-keyboard key. It inflates a shared settings layout and
 * builds one text alias page, or a text page and a picture page, inside a ViewPager. It scales the
 * key between levels 1 and 10 on both customMoveLayout and the dialog's cml_key_content preview.
 * Alias picks are forwarded to the TaskCall, and the other page's selection is cleared. Subclasses
 * must set fields such as mShowAliasType, mGameAccountInfo and the step lengths before the view is
 * created, because onViewCreated reads them. On dismiss, known key styles post a
 * KeySelectBean(false) event, and skill style 3 also pushes sorted sub-keys and records tracking.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.GameAccountInfo
import com.lornelia.gamestream.core.bean.KeySelectBean
import com.evvovia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.toast.XToastUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView

/**
 * describe: 设置基础fragment
 */
abstract class BaseKeySettingFragment : DialogFragment(), View.OnClickListener,
    KeyAliasFragment.OnItemSelectedListener {
    /**
     * Set only through setContext. reduce's toasts and dismiss's tracking strings read it, so
     * setContext must run before those, or the lateinit access throws.
     */
    protected lateinit var mContext: Context
    protected lateinit var contentView: View
    /**
     * This layout is scaled together with the preview. When it is null, those scale and
     * original-size calls are skipped.
     */
    protected var customMoveLayout: CustomMoveLayout? = null
    /**
     * Dismiss reads its subKeyConfigs with !! when style is 3 and mIsSorted is true, so it must be
     * non-null in that case.
     */
    protected var mSkillCircleView: SkillCircleView? = null
    protected var mCall: NKeySettingCall? = null
    private var mTaskCall: TaskCall? = null
    protected var mGameAccountInfo: GameAccountInfo? = null
    /**
     * Selects the dismiss branch: 3 is the skill path; 0, 2, 4 and 5 only post the event; any
     * other value posts nothing.
     */
    protected var mKeyStyle = 0
    protected var mIdentity = 0
    /**
     * When this is 1, only the text page exists and the radio group stays unchecked. Any other
     * value builds both pages.
     */
    protected var mShowAliasType = 0
    /**
     * Width and height step per size level, passed unchanged to every scale call.
     */
    protected var mPerWidthLength = 0
    protected var mPerHeightLength = 0
    protected var mKeyboardInfo: KeyboardInfo? = null

    //按键排序状态
    protected var mIsSorted = false
    /**
     * Option codes for TrackUtil. Dismiss here sends only the sorted and not-sorted codes.
     */
    protected val OPTION_SKILL_HAVE_SORT = "8" //技能排序
    protected val OPTION_SKILL_NOT_HAVE_SORT = "7" //技能未排序
    protected val OPTION_EDIT_SKILL = "9" //编辑技能组合键
    protected val OPTION_REMOVE_SKILL = "10" //删除技能组合键
    /**
     * The first reduce or expend after view creation calls setOriginalSize before scaling. This
     * flag is reset in onViewCreated.
     */
    protected var isFirstScale = true
    /**
     * Both levels start at 5. The size level is kept within 1..10 by reduce and expend.
     */
    protected var mOriginLevel = 5
    protected var mKeySizeLevel = 5
    /**
     * The level at which the preview returned 3, or -1 if it has not. It is never reset by expend.
     */
    private var limitMinLevel = -1 //缩放最低限制

    /**
     * 组合键保存使用的类型
     */
    protected var mKeyMode = 1

    /**
     * 摇杆类型 -1=不是摇杆类型
     */
    protected var mRockerType = -1

    /**
     * 是否需要埋点未进行排序动作
     */
    protected var mIsNeedTranceNotSorted = true
    protected var mCombinationKeys = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept in contentView, which onViewCreated uses for touch handling and the radio group.
        contentView = inflater.inflate(R.layout.dl_fragment_noraml_setting, container, false)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scaling state is reset on each view creation so a reopened dialog starts fresh.
        isFirstScale = true
        limitMinLevel = -1
        // The subclass's initView runs before initVp, so it can set mShowAliasType and account
        // info first.
        initView()
        initVp()
        requireView().findViewById<ImageView>(R.id.img_close).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_reduce).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_increase).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llt_remove).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llt_save).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_nedit_key).setOnClickListener(this)
        // Consumes every touch on the content so touches do not fall through the dialog.
        contentView.setOnTouchListener { _, _ -> true }
        // With two pages, checking a radio button moves the pager. onPageSelected below checks the
        // matching button, which keeps both in step.
        if (mShowAliasType != 1) {
            requireView().findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { _, i ->
                if (i== R.id.rb_text) {
                    setCurPage(0)
                } else if (i== R.id.rb_pic) {
                    setCurPage(1)
                }
            }
        } else {
            contentView.findViewById<RadioGroup>(R.id.radio_group).clearCheck()
        }
    }

    abstract fun initView()

    private fun initVp() {
        // Clearing here keeps a recreated view from adding the pages twice.
        if (mFragments.size != 0) {
            mFragments.clear()
        }
        val fragmentText = KeyAliasFragment.newInstance(0, mGameAccountInfo)
        // This is true only when mShowAliasType is 0.
        fragmentText.isFirstPosition = mShowAliasType == 0
        fragmentText.setOnItemSelectedListener(this)
        if (mShowAliasType == 1) {
            mFragments.add(fragmentText)
        } else {
            val fragmentImage = KeyAliasFragment.newInstance(1, mGameAccountInfo)
            fragmentImage.setOnItemSelectedListener(this)
            mFragments.add(fragmentText)
            mFragments.add(fragmentImage)
            // Keeps the page next to the current one attached while it is off screen.
            requireView().findViewById<ViewPager>(R.id.vp_alias).offscreenPageLimit = 1
            requireView().findViewById<ViewPager>(R.id.vp_alias).addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int, positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Guards against a page index that has no matching radio button.
                    if (position >= requireView().findViewById<RadioGroup>(R.id.radio_group).childCount) return
                    val childAt = requireView().findViewById<RadioGroup>(R.id.radio_group).getChildAt(position)
                    (childAt as RadioButton).isChecked = true
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
        // Set after the list is built, so the adapter sees one page or two.
        requireView().findViewById<ViewPager>(R.id.vp_alias).adapter =
            VkAdapter.VpAliasAdapter(childFragmentManager, mFragments)
    }

    /**
     * 设置别名默认的组件
     */
    protected fun setCurPage(positon: Int) {
        GSLog.info("vkvkvk setCurPageAdapter = $positon")
        requireView().findViewById<ViewPager>(R.id.vp_alias).currentItem = positon
    }

    fun setContext(context: Context) {
        mContext = context
    }

    override fun onClick(v: View?) {
        // Only the reduce and increase ids act here. The other views registered in onViewCreated
        // fall to the empty branch.
        if (v == null) return
        when (v.id) {
            R.id.tv_reduce -> reduce()
            R.id.tv_increase -> expend()
            else -> {
            }
        }
    }

    private val mFragments: ArrayList<KeyAliasFragment> = ArrayList()
    /**
     * Type 0 is the text page and 1 the picture page. Position 0 resets to the default (showType
     * 0, empty alias). Otherwise showType 1 or 2 carries content; for example, picture item 3 "x"
     * gives updateAlias(2, "x"), then clearSelect(0).
     */
    override fun onSelected(type: Int, positon: Int, content: String) {
        if (type == 0) {
            if (mTaskCall != null) {
                if (positon == 0) {
                    mTaskCall!!.updateAlias(0, "")
                } else {
                    mTaskCall!!.updateAlias(1, content)
                }
            }
            clearSelect(1)
        } else if (type == 1) {
            if (mTaskCall != null) {
                if (positon == 0) {
                    mTaskCall!!.updateAlias(0, "")
                } else {
                    mTaskCall!!.updateAlias(2, content)
                }
            }
            clearSelect(0)
        }
    }

    private fun reduce() {
        // Refuses a step from the level already recorded as the minimum. At level 1 this check is
        // skipped, and the clamp below handles it.
        if (limitMinLevel == mKeySizeLevel && mKeySizeLevel > 1) {
            XToastUtil.getInstance().show(mContext, getString(R.string.dl_already_mininum))
            return
        }
        // The level is decremented before it is checked: 1 becomes 0, is reset to 1, and the
        // method returns without scaling or a toast.
        --mKeySizeLevel
        if (mKeySizeLevel < 1) {
            mKeySizeLevel = 1
            return
        }

        //第一次进来排列key，全部是原始大小
        if (isFirstScale) {
            isFirstScale = false
            customMoveLayout?.setOriginalSize(mOriginLevel)
        }

        //仅仅只是改变UI大小
        customMoveLayout?.scaleReduce(mPerWidthLength, mPerHeightLength, mKeySizeLevel)
        // A return of 3 records this level in limitMinLevel. The next reduce at this level is then
        // refused with a toast, although this step has already been applied.
        val ret = requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
            .scaleCenterReduce(mPerWidthLength, mPerHeightLength, mKeySizeLevel)
        if (ret == 3) {
            XToastUtil.getInstance().show(mContext, getString(R.string.dl_already_mininum))
            limitMinLevel = mKeySizeLevel
        }
        // The label always shows the level after the step.
        requireView().findViewById<TextView>(R.id.tv_level_num).text = mKeySizeLevel.toString()
    }

    private fun expend() {
        // Same pattern as reduce, capped at 10: 10 becomes 11, is reset to 10, and the method
        // returns without scaling.
        ++mKeySizeLevel
        if (mKeySizeLevel > 10) {
            mKeySizeLevel = 10
            return
        }

        //原始全部大小
        if (isFirstScale) {
            isFirstScale = false
            customMoveLayout?.setOriginalSize(mOriginLevel)
        }

        //仅仅只是改变UI大小
        customMoveLayout?.scaleExpend(mPerWidthLength, mPerHeightLength, mKeySizeLevel)
        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
            .scaleCenterExpend(mPerWidthLength, mPerHeightLength, mKeySizeLevel)
        requireView().findViewById<TextView>(R.id.tv_level_num).text = mKeySizeLevel.toString()
    }

    /**
     * 清除除了选中以外的选中状态
     *
     * @param type
     */
    protected fun clearSelect(type: Int) {
        // With a single text page there is no index 1, so type 1 is ignored. An adapter that is
        // not yet created is skipped by the null-safe call.
        if (mFragments.isEmpty()) return
        if (mShowAliasType == 1 && type == 1) return
        if (type == 0) {
            val mAliasAdapter = mFragments[0].aliasAdapter
            mAliasAdapter?.clearSelectedPosition()
        } else if (type == 1) {
            val mPicAliasAdapter = mFragments[1].aliasAdapter
            mPicAliasAdapter?.clearSelectedPosition()
        }
    }

    override fun dismiss() {
        // The dialog is dismissed first; the follow-up work below runs afterwards.
        super.dismiss()
        when (mKeyStyle) {
            3 -> {
                val layout = customMoveLayout
                // A sorted skill pushes the skill view's sub-key configs back into the layout,
                // with the layout's own identity and isSort set to true.
                if (mIsSorted && layout != null) {
                    layout.editSkillCircle(
                        mSkillCircleView!!.subKeyConfigs,
                        layout.identity,
                        true,
                        layout
                    )
                }
                //排序过
                if (mIsSorted) {
                    TrackUtil.tranceVkeyboardPage(
                        mContext.getString(R.string.dl_keyboard_skill_edit_page),
                        OPTION_SKILL_HAVE_SORT
                    )
                } else {
                    //需要埋点未排序的情况
                    if (mIsNeedTranceNotSorted) {
                        //没有排序时
                        if (!mIsSorted) {
                            TrackUtil.tranceVkeyboardPage(
                                mContext.getString(R.string.dl_keyboard_skill_edit_page),
                                OPTION_SKILL_NOT_HAVE_SORT
                            )
                        }
                    }
                }
                postKeySelectBeanEvent()
                return
            }
            // These styles only post the selection-cleared event.
            2, 4 -> {
                postKeySelectBeanEvent()
                return
            }
            5 -> {
                postKeySelectBeanEvent()
                return
            }
            0 -> {
                postKeySelectBeanEvent()
                return
            }
        }
    }

    /**
     * 退出的时候，发送按键选择状态事件
     */
    private fun postKeySelectBeanEvent() {
        // Posted on the default bus so subscribers learn that key selection has ended.
        val keySelectBean = KeySelectBean(false)
        EventBus.getDefault().post(keySelectBean)
    }

    /**
     * Stored in a protected field for subclasses.
     */
    fun setCall(call: NKeySettingCall) {
        mCall = call
    }

    /**
     * Without this call, alias picks only clear the other page's selection.
     */
    fun setTaskCall(call: TaskCall) {
        mTaskCall = call
    }

    interface NKeySettingCall {
        /**
         * 编辑技能组合按键列表
         *
         * @param subKeyConfigs  父亲一个配置子key的列表
         * @param identity       从哪个技能布局进行编辑的修改
         * @param isSort         是否排序过
         *
         * @param customMoveLayout 需要排序的按键控件
         */
        fun editSkillCircle(
            subKeyConfigs: List<SubKeyConfig>?,
            identity: Int,
            isSort: Boolean,
            customMoveLayout: CustomMoveLayout?
        )

        /**
         * 添加，编辑组合按键
         *
         * @param combinationKeys 保留的组合按键
         * @param keyMode         使用的类型
         */
        fun editCombinationKeys(combinationKeys: String, identity: Int, keyMode: Int)
    }

    /**
     * onSelected passes showType 0 with an empty alias for the default, 1 for a text pick and 2
     * for a picture pick.
     */
    interface TaskCall {
        /**
         * 更新备注信息
         *
         * @param showType 0-默认显示，1-自定义文字显示,2-自定义图片显示
         * @param alias    备注信息
         */
        fun updateAlias(showType: Int, alias: String?)
    }
}
