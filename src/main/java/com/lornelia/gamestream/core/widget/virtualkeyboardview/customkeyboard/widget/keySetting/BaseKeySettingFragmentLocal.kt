/*
 * Provides the shared base for a dialog that edits one virtual keyboard key: the user picks a text
 * or picture alias and steps the key's size between levels 1 and 10. onViewCreated runs the
 * subclass's initView before building the alias pager, so fields that initView sets, such as
 * mShowAliasType, mGameAccountInfo and customMoveLayout, are ready when the pages and scaling use
 * them. Alias picks from the pager pages arrive in onSelected and go to the TaskCall. Size clicks
 * change mKeySizeLevel and rescale both customMoveLayout and the preview layout in the dialog. On
 * dismiss it sends tracking for wheel keys and posts KeySelectBean(false) for several key styles.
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
import com.lornelia.gamestream.core.bean.KeySelectBean
import com.evvovia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.toast.XToastUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView
import com.evvovia.gamestream.core.bean.GameAccountInfo

/**
 * 键盘编辑弹窗顶层父类
 */
abstract class BaseKeySettingFragmentLocal : DialogFragment() , View.OnClickListener,KeyAliasFragmentLocal.OnItemSelectedListener{

    //由子类初始化各自的视图
    abstract fun initView()

    protected var mIdentity = 0

    protected var mKeyboardInfo : KeyboardInfo? = null
    /**
     * Set through setContext; the toasts in reduce and the tracking in dismiss read it, so it must
     * be set before either runs.
     */
    protected lateinit var mContext: Context
    protected lateinit var contentView: View
    /**
     * Per-level step sizes passed to every scale call on both layouts.
     */
    protected  var mPerWidthLength : Int = 0
    protected  var mPerHeightLength : Int = 0

    //轮盘
    protected var mSkillCircleView : SkillCircleView? = null
    protected var customMoveLayout: CustomMoveLayout? = null
    protected var mKeyStyle: Int = 0
    /**
     * Option codes sent to TrackUtil.tranceVkeyboardPage; dismiss sends 7 or 8 for wheel keys.
     */
    protected val OPTION_SKILL_NOT_HAVE_SORT =  "7"
    protected val OPTION_SKILL_HAVE_SORT = "8"
    protected val OPTION_EDIT_SKILL =    "9"
    protected val OPTION_REMOVE_SKILL =  "10"
    /**
     * When 1, the pager holds a single page and the radio group is left unchecked; any other value
     * gives two pages linked to the radio buttons.
     */
    protected var mShowAliasType : Int = 0


    /**
     * Stays true until the first size step, which first calls setOriginalSize(mOriginLevel) on
     * customMoveLayout once.
     */
    protected var isFirstScale: Boolean = true
    protected var mOriginLevel : Int = 5
    /**
     * Ranges from 1 to 10; reduce and expend clamp to these bounds.
     */
    protected var mKeySizeLevel = 5 //当前大小等级
    /**
     * -1 means no limit is recorded; otherwise it holds the level at which the preview layout
     * reported it could shrink no further.
     */
    private var limitMinLevel = -1
    protected var mKeyMode: Int = 1
    protected var  mRockerType = -1
    protected var mIsNeedTranceNotSorted = true
    protected var mCombinationKeys = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.dl_fragment_noraml_setting, container, false)
        // contentView is lateinit, so any use before onCreateView throws.
        contentView = view
        return contentView
    }
    protected var mGameAccountInfo : GameAccountInfo? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resets the scaling state each time the view is built, so a new view scales from the
        // original size with no old minimum.
        this.isFirstScale = true
        this.limitMinLevel = -1
        initView()
        this.initVp()
        this.requireView().findViewById<ImageView>(R.id.img_close).setOnClickListener(this)
        this.requireView().findViewById<TextView>(R.id.tv_reduce).setOnClickListener(this)
        this.requireView().findViewById<TextView>(R.id.tv_increase).setOnClickListener(this)
        this.requireView().findViewById<LinearLayout>(R.id.llt_remove).setOnClickListener(this)
        this.requireView().findViewById<LinearLayout>(R.id.llt_save).setOnClickListener(this)
        this.requireView().findViewById<TextView>(R.id.tv_nedit_key).setOnClickListener(this)
        // Returning true consumes touches that reach the root, so they are not passed on.
        contentView.setOnTouchListener( View.OnTouchListener { _, _ -> true })
        if(mShowAliasType != 1){
            var group = requireView().findViewById<RadioGroup>(R.id.radio_group);
            group.setOnCheckedChangeListener{ group1, checkedId ->
                if (checkedId == R.id.rb_text) {
                    // 修改切换时跳转到指定页面
                    this.setCurPage(0)
                } else if (checkedId == R.id.rb_pic) {
                    this.setCurPage(1)
                }
            }
        }else{
            // With a single alias page, no radio button is shown as checked.
            contentView.findViewById<RadioGroup>(R.id.radio_group).clearCheck()
        }
    }
    private val mFragments: ArrayList<KeyAliasFragmentLocal> = ArrayList<KeyAliasFragmentLocal>()
    /**
     * Clears the list first so a rebuilt view does not append duplicate pages.
     */
    private fun initVp()  {
        if (mFragments.size != 0){
            mFragments.clear()
        }
        // 别名类型 0：文字，1：图片
        var firstFragment = KeyAliasFragmentLocal.newInstance(0,mGameAccountInfo);
        // The text page is flagged as first only when two pages are shown.
        firstFragment.isFirstPosition = mShowAliasType == 0;
        firstFragment.setOnItemSelectedListener(this)
        if((mShowAliasType == 1)){
            mFragments.add(firstFragment)
        }else{
            var secondFragment = KeyAliasFragmentLocal.newInstance(1,mGameAccountInfo);
            secondFragment.setOnItemSelectedListener(this)
            mFragments.add(firstFragment);
            mFragments.add(secondFragment);
            // Keeps the neighbouring page alive so its selection state survives swiping.
            requireView().findViewById<ViewPager>(R.id.vp_alias).setOffscreenPageLimit(1)
            this.requireView().findViewById<ViewPager>(R.id.vp_alias).addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }
                    // Keeps the radio group in step with swipes; positions beyond its children are
                    // ignored.
                    override fun onPageSelected(position: Int) {
                        var group: RadioGroup = requireView().findViewById<RadioGroup>(R.id.radio_group);
                        if (position >= group.childCount) {
                            return
                        }
                        var rb = group.getChildAt(position) as RadioButton
                        rb.isChecked = true
                    }
                }
            )
        }
        requireView().findViewById<ViewPager>(R.id.vp_alias).adapter = VkAdapter.VpAliasAdapter(childFragmentManager,mFragments)
    }
    // 设置ViewPage当前页面
    protected fun setCurPage( positon : Int) {
        GSLog.info("vkvkvk setCurPageAdapter = $positon")
        this.requireView().findViewById<ViewPager>(R.id.vp_alias).currentItem = positon
    }
    fun setContext(context: Context){
        this.mContext = context
    }

    /**
     * Only the size buttons act here; the other ids registered in onViewCreated do nothing unless
     * a subclass overrides onClick.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            //缩小
            R.id.tv_reduce -> this.reduce()
            //放大
            R.id.tv_increase -> this.expend()
            else->{}
        }
    }
    interface TaskCall {
        /**
         * showType is 0 with an empty alias when the first item is picked, 1 for an item from the
         * type 0 page and 2 for one from the type 1 page.
         */
        fun updateAlias(showType: Int,alias: String)
    }
    /**
     * After forwarding the choice, it clears the selection on the other page, so at most one alias
     * stays highlighted across both pages.
     */
    override fun onSelected(type: Int, positon: Int, content: String) {
        when (type) {
            1 -> {
                this.mTaskCall?.apply {
                    if (positon == 0) {
                        this.updateAlias(0,"")
                    } else {
                        this.updateAlias(2,content)
                    }
                }
                clearSelect(0)
            }
            0 -> {
                this.mTaskCall?.apply {
                    if (positon == 0) {
                        this.updateAlias(0,"")
                    } else {
                        this.updateAlias(1,content)
                    }
                }
                clearSelect(1)
            }
            else -> {

            }
        }
    }
    // 缩小功能
    private fun reduce() {
        //到达了上一次缩小的最小等级
        if (limitMinLevel == mKeySizeLevel) {
            // At a recorded minimum above level 1, it only shows a toast and keeps the level.
            // Example: the limit is recorded at 3, and a later reduce at 3 stops here.
            if (mKeySizeLevel > 1) {
                XToastUtil.getInstance().show(mContext, getString(R.string.dl_already_mininum));
                return;
            }
        }
        // A step from 1 gives 0, which is reset to 1 with no scaling.
        mKeySizeLevel --
        if (mKeySizeLevel < 1) {
            mKeySizeLevel = 1
            return
        }
        if (isFirstScale) {
            isFirstScale = false
            customMoveLayout?.setOriginalSize(mOriginLevel)
        }
        customMoveLayout?.scaleReduce(mPerWidthLength, mPerHeightLength, mKeySizeLevel)
        //返回3表示已缩小到最小上限，记录此时的等级
        val limitState: Int = requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).scaleCenterReduce(mPerWidthLength, mPerHeightLength, mKeySizeLevel)
        if (limitState == 3) {
            XToastUtil.getInstance().show(mContext, getString(R.string.dl_already_mininum));
            limitMinLevel = mKeySizeLevel
        }
        requireView().findViewById<TextView>(R.id.tv_level_num).setText("$mKeySizeLevel")
    }

    //放大功能
    private fun expend() {
        // A step from 10 gives 11, which is reset to 10 with no scaling.
        mKeySizeLevel  ++
        if (mKeySizeLevel > 10) {
            mKeySizeLevel = 10
            return;
        }
        if (isFirstScale) {
            isFirstScale = false;
            customMoveLayout?.setOriginalSize(mOriginLevel)
        }
        customMoveLayout?.scaleExpend(mPerWidthLength, mPerHeightLength, mKeySizeLevel)
        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).scaleCenterExpend( mPerWidthLength, mPerHeightLength, mKeySizeLevel)
        requireView().findViewById<TextView>(R.id.tv_level_num).setText("$mKeySizeLevel")
    }
    //还原选中状态被选中的id
    protected fun clearSelect(type : Int) {
        if (mFragments.isEmpty()){
            return
        }
        // With mShowAliasType 1 the list holds one page, so index 1 would be out of range.
        if (mShowAliasType == 1 && type == 1) {
            return;
        }
        when(type) {
            1->{
                mFragments[1].aliasAdapter?.clearSelectedPosition()
            }
            0->{
                mFragments[0].aliasAdapter?.clearSelectedPosition()
            }
            else->{}
        }
    }
    private   var mTaskCall: TaskCall? = null
    protected var mCall: NKeySettingCall? = null
    interface NKeySettingCall {
        fun editCombinationKeys(combinationKeys: String, identity: Int, keyMode: Int)
        fun editSkillCircle(subKeyConfigs: List<SubKeyConfig>?, identity: Int, isSort: Boolean, customMoveLayout: CustomMoveLayout?)
    }


    /**
     * When true at dismiss for a wheel key, the circle's sub-key configs are sent on, so
     * mSkillCircleView must be set.
     */
    protected var mIsSorted = false
    override fun dismiss() {
        // The dialog is dismissed first; the reporting and event posting below run afterwards.
        super.dismiss()
        if (mKeyStyle == 3) { //轮盘
            if (mIsSorted) {
                customMoveLayout?.apply {
                    // Inside apply, identity and editSkillCircle resolve against customMoveLayout
                    // first, and the layout itself is the last argument.
                    editSkillCircle(mSkillCircleView!!.subKeyConfigs,   identity, true,this)
                }
            }
            if (mIsSorted) {
                TrackUtil.tranceVkeyboardPage(mContext.getString(R.string.dl_keyboard_skill_edit_page), OPTION_SKILL_HAVE_SORT)
            } else if (mIsNeedTranceNotSorted && !mIsSorted) {
                TrackUtil.tranceVkeyboardPage(mContext.getString(R.string.dl_keyboard_skill_edit_page), OPTION_SKILL_NOT_HAVE_SORT)
            }
            EventBus.getDefault().post(KeySelectBean(false))
        } else if (mKeyStyle == 2  || mKeyStyle == 4) {
            EventBus.getDefault().post(KeySelectBean(false));
        }else if(mKeyStyle == 5){
            // Styles 0, 2, 3, 4 and 5 all post KeySelectBean(false); any other style posts
            // nothing.
            EventBus.getDefault().post( KeySelectBean(false))
        }else if (mKeyStyle == 0)
            EventBus.getDefault().post( KeySelectBean(false))

    }

    fun setCall(call: NKeySettingCall) {
        this.mCall = call
    }
    fun setTaskCall(call: TaskCall)  {
        this.mTaskCall = call
    }

}
