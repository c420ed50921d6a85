/*
 * Runs a dialog for configuring an on-screen key that switches between the current keyboard and
 * another one from the user's keyboard list, either editing an existing key or creating a new one.
 * The caller calls setContext, then initData, then shows the dialog: initData chooses the mode and
 * the list listener, and initView (run from onViewCreated) builds a preview key and starts paging
 * the list. Size buttons step a level from 1 to 10 on both the real key layout and the preview,
 * and tapping a list row records the chosen keyboard. Save turns the current and chosen keyboards
 * into a two-entry switch list: it is written into the edited key's config, or posted on the
 * EventBus for a new key. Close rolls back resizing and config in edit mode, and every dismissal
 * posts KeySelectBean(false).
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.AddSwitchKeyEvent
import com.lornelia.gamestream.core.bean.KeySelectBean
import com.lornelia.gamestream.core.bean.SwitchKeySettingBean
import com.lornelia.gamestream.core.constant.Constant
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.utils.CommonUtils
import com.evvovia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.toast.XToastUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.KeyboardLoadMoreView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.KeyboardApiHelper
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener

/**
 * @description 切换键盘按键设置弹窗
 */
class SwitchKeySettingFragment : DialogFragment(), View.OnClickListener {

    /**
     * Pixel step per size level, taken from initData; reduce, expend and the new-key size in
     * doConfirm all scale by it.
     */
    private var mPerWidthLength = 0
    private var mPerHeightLength = 0
    private lateinit var mContext: Context
    private lateinit var contentView: View
    private var mCustomMoveLayout: CustomMoveLayout? = null
    private lateinit var mKeyboardListListener: OnMyKeyboardListListener
    private lateinit var mCustomKeyView: CustomKeyViewNew
    private var childView: CustomKeyViewNew? = null
    /**
     * Config shown and saved by this dialog: in edit mode it comes from the edited key's view, in
     * create mode it is built fresh in initView.
     */
    private var mSwitchKeyConfig: KeyConfig? = null
    private var mCurKeyboard: KeyboardInfo? = null
    private var mSelectedKeyboard: KeyboardInfo? = null

    private var mKeyMode = 6
    private var mKeyStyle = 6
    private var mKeyName = ""
    private var mKeyRealName = ""

    /**
     * Level the key had when the dialog opened; setOriginalSize receives it on the first resize,
     * and a successful edit-mode save sets it to the confirmed level.
     */
    private var mOriginLevel = 5
    private var mKeySizeLevel = 5
    /**
     * Stays true until the first reduce or expend, so the original size is recorded once and
     * cancel only undoes scaling if scaling happened.
     */
    private var isFirstScale = true
    private val mSwitchKeyboards = mutableListOf<SwitchKeyboard>()
    /**
     * key_id of the other keyboard already bound to an edited key; -1 means none, and
     * setInitSelect uses it to pre-check that row.
     */
    private var mOtherSwitchKeyboardId = -1
    /**
     * Level at which the preview reported it could not shrink further; -1 until then, so reduce
     * can refuse early with a toast.
     */
    private var mLimitMinLevel = -1
    /**
     * Set once the user taps a row, so later pages loaded by setInitSelect do not override a
     * manual choice.
     */
    private var mHandSelected = false
    /**
     * Next page to request; getData(true) resets it to 1 and setData advances it only after a
     * successful response.
     */
    private var page = 1
    /**
     * Threshold in setData for whether more pages may exist; it is not sent with the request.
     */
    private val PAGE_SIZE = 8
    private val mKeyboardsAdapter = VkAdapter.MyKeyboardsAdapter()
    private val OPEN_TYPE_SETTING = 1
    private val OPEN_TYPE_CREATE = 2
    /**
     * Edit mode (existing key layout passed in) or create mode (none passed); chosen in initData
     * and read by initView, doCancel and doConfirm.
     */
    private var mOpenType = OPEN_TYPE_SETTING

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.dl_fragment_switchkey_setting, container, false)
        contentView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Consumes every touch on the dialog's root so touches do not fall through to views behind
        // it.
        contentView.setOnTouchListener { _, _ -> true }
        requireView().findViewById<View>(R.id.img_close).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tv_reduce).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tv_increase).setOnClickListener(this)
        requireView().findViewById<View>(R.id.llt_remove).setOnClickListener(this)
        requireView().findViewById<View>(R.id.llt_save).setOnClickListener(this)

        // mContext must already be set through setContext, since this runs from onViewCreated and
        // uses it directly.
        mCustomKeyView = CustomKeyViewNew(mContext)
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        mCustomKeyView.layoutParams = layoutParams
        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).addView(mCustomKeyView)
        mCustomKeyView.setSelected(true)
        // Preview starts at the level from initData; in edit mode its size is then overridden by
        // the real key's layout size.
        mCustomKeyView.resetSizeAndBg(mOriginLevel)
        if (mOpenType == OPEN_TYPE_SETTING) {
            childView?.let {
                mSwitchKeyConfig = it.getmKeyConfig()
                mCustomKeyView.setKeyConfig(mSwitchKeyConfig)
                // Preview limits are half the normal key minimum and maximum, converted from dp to
                // pixels.
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).setMinWidth(
                    CommonUtils.dip2px(
                        mContext,
                        ConstantData.VK_NORMAL_MIN_SIZE / 2f
                    )
                )
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).setMaxWidthLength(
                    CommonUtils.dip2px(
                        mContext,
                        ConstantData.VK_NORMAL_MAX_SIZE / 2f
                    )
                )
                // Copies the real key's current pixel size onto the preview; mCustomMoveLayout is
                // non-null here because edit mode is only chosen when it is.
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.width =
                    mCustomMoveLayout!!.layoutParams.width
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.height =
                    mCustomMoveLayout!!.layoutParams.height
                // Bounds the preview can scale within: 240dp in both directions, the same in both
                // modes.
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).setViewWidthHeight(
                    CommonUtils.dip2px(mContext, 240f),
                    CommonUtils.dip2px(mContext, 240f)
                )
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                    .setKeyShape(it.getKeyShape())
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                    .setKeyMode(it.getKeyMode())
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                    .setKeyStyle(it.getKeyStyle())
                requireView().findViewById<TextView>(R.id.tv_level_num).text =
                    mKeySizeLevel.toString()
            }
        } else if (mOpenType == OPEN_TYPE_CREATE) {
            // New switch key starts with fixed shape 2, style 6 and mode 6, matching the
            // setKeyShape, setKeyMode and setKeyStyle calls on the preview below.
            mSwitchKeyConfig =
                KeyConfig().apply {
                    keyName = getString(R.string.dl_gkeyboard_switch_keyboard)
                    keyRealName = ""
                    keyShape = 2
                    keyAliasIcon = ""
                    keyStyle = 6
                    comboKey = null
                    comboIndex = 1
                    keySkills = null
                    switchKeyboards = null
                    keyMode = 6
                }
            mCustomKeyView.setKeyConfig(mSwitchKeyConfig)
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).setMinWidth(
                CommonUtils.dip2px(
                    mContext,
                    ConstantData.VK_NORMAL_MIN_SIZE / 2f
                )
            )
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).setMaxWidthLength(
                CommonUtils.dip2px(
                    mContext,
                    ConstantData.VK_NORMAL_MAX_SIZE / 2f
                )
            )
            // New keys start at a 61dp square preview.
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.width =
                CommonUtils.dip2px(mContext, 61f)
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.height =
                CommonUtils.dip2px(mContext, 61f)
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).setViewWidthHeight(
                CommonUtils.dip2px(mContext, 240f),
                CommonUtils.dip2px(mContext, 240f)
            )
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                .setKeyShape(2)
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                .setKeyMode(6)
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                .setKeyStyle(6)
            requireView().findViewById<TextView>(R.id.tv_level_num).text =
                mKeySizeLevel.toString()
        }

        val rvEquipment = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        rvEquipment.layoutManager = LinearLayoutManager(mContext)
        mKeyboardsAdapter.setLoadMoreView(KeyboardLoadMoreView(false))
        // Scrolling to the end of the list requests the next page without resetting page or
        // showing the full loading view.
        mKeyboardsAdapter.setOnLoadMoreListener({ getData(false) }, rvEquipment)
        // setPosChecked may toggle the row, so the row's isChecked flag after the call decides
        // whether it becomes the selection or clears it to null.
        mKeyboardsAdapter.setOnItemClickListener { _, _, position ->
            mHandSelected = true
            mKeyboardsAdapter.setPosChecked(position)
            mSelectedKeyboard = if (mKeyboardsAdapter.data[position]?.isChecked == true) {
                mKeyboardsAdapter.data[position]
            } else {
                null
            }
        }
        rvEquipment.adapter = mKeyboardsAdapter
        mHandSelected = false
        // First load: page 1 with the loading view shown; mHandSelected is cleared first so the
        // saved keyboard can be pre-checked.
        getData(true)
    }

    fun setContext(context: Context) {
        mContext = context
    }

    /**
     * Must run after setContext and before the view is created: create mode reads mContext here,
     * and getData needs mKeyboardListListener, which is only assigned here.
     */
    fun initData(dataBean: SwitchKeySettingBean, curKeyboard: KeyboardInfo) {
        isFirstScale = true
        mOriginLevel = dataBean.level
        mKeySizeLevel = dataBean.level
        mPerWidthLength = dataBean.perWidth
        mPerHeightLength = dataBean.perHeight
        mCurKeyboard = curKeyboard
        mCustomMoveLayout = dataBean.customMoveLayout
        // A null layout means no existing key, so create mode resets the switch state left from
        // any earlier use of this instance.
        if (mCustomMoveLayout == null) {
            mOpenType = OPEN_TYPE_CREATE
            mKeyMode = 6
            mKeyStyle = 6
            mKeyName = mContext.getString(R.string.dl_gkeyboard_switch_keyboard)
            mSwitchKeyboards.clear()
            mOtherSwitchKeyboardId = -1
        } else {
            mOpenType = OPEN_TYPE_SETTING
            // Edit mode expects the layout's first child to be the key view; its mode, style,
            // names and switch list become the starting state.
            childView = mCustomMoveLayout!!.getChildAt(0) as CustomKeyViewNew
            mKeyMode = childView!!.getKeyMode()
            mKeyStyle = childView!!.getKeyStyle()
            mKeyName = childView!!.getKeyName()
            mKeyRealName = childView!!.getKeyRealName()
            if (childView!!.switchKeyboards.isNullOrEmpty().not()) {
                mSwitchKeyboards.clear()
                mSwitchKeyboards.addAll(childView!!.switchKeyboards)
                GSLog.info("vkvkvk switch keyboards = ${childView!!.switchKeyboards}")
                if (null != mCurKeyboard) {
                    // Picks the first bound keyboard whose key_id differs from the current one,
                    // e.g. list [current 12, 34] gives 34; a null key_id becomes 0.
                    for (s in mSwitchKeyboards) {
                        if (mCurKeyboard!!.key_id != s.key_id) {
                            mOtherSwitchKeyboardId = s.key_id ?: 0
                            GSLog.info("vkvkvk switch mOtherSwitchKeyboardId = $mOtherSwitchKeyboardId")
                            break
                        }
                    }
                }
            }
        }

        mKeyboardListListener = object : OnMyKeyboardListListener {
            override fun onKeyboardListSuccess(res: MutableList<KeyboardInfo>?) {
                setData(res)
                hideLoading()
            }

            // On failure the adapter shows its load-more failure state and page is not advanced,
            // so a retry asks for the same page again.
            override fun onKeyboardListFaile(msg: String?) {
                mKeyboardsAdapter.loadMoreFail()
                hideLoading()
            }
        }
    }

    private fun showLoading() {
        view?.findViewById<LinearLayout>(R.id.dl_vk_loading)?.run {
            visibility = View.VISIBLE
        }
    }

    private fun hideLoading() {
        view?.findViewById<LinearLayout>(R.id.dl_vk_loading)?.run {
            visibility = View.GONE
        }
    }

    /**
     * isFirst restarts at page 1 with the loading overlay; later pages only make sure the overlay
     * is hidden.
     */
    private fun getData(isFirst: Boolean) {
        if (isFirst) {
            page = 1
            showLoading()
        } else {
            hideLoading()
        }
        KeyboardApiHelper.getInstance().getMyKeyboardList(
            Constant.dlUserName,
            page.toString(),
            mKeyboardListListener
        )
    }

    /**
     * Page 1 replaces the data and turns off load-more if it does not fill the screen; later pages
     * append and end paging once a page has fewer than 8 items, e.g. 5 items calls loadMoreEnd.
     */
    private fun setData(newData: MutableList<KeyboardInfo>?) {
        if (page == 1) {
            mKeyboardsAdapter.setNewData(newData)
            mKeyboardsAdapter.disableLoadMoreIfNotFullPage()
        } else {
            mKeyboardsAdapter.addDataAll(newData)
            if (newData != null && newData.size >= PAGE_SIZE) {
                mKeyboardsAdapter.loadMoreComplete()
            } else {
                mKeyboardsAdapter.loadMoreEnd()
            }
        }
        // Non-empty pages re-run preselection, so a saved keyboard that first appears on page 2 is
        // checked when page 2 arrives.
        if (newData?.isNullOrEmpty() == false) {
            setInitSelect()
        }
        page++
    }

    // 设置按钮选中
    private fun setInitSelect() {
        // Only without a manual choice and with a current keyboard; the first row whose key_id
        // matches mOtherSwitchKeyboardId is checked and becomes mSelectedKeyboard.
        if (null != mCurKeyboard && !mHandSelected) {
            for ((position, item) in mKeyboardsAdapter.data.withIndex()) {
                if (mOtherSwitchKeyboardId == item?.key_id) {
                    GSLog.info("vkvkvk switch selected : $position")
                    mKeyboardsAdapter.setInitChecked(position)
                    mSelectedKeyboard = item
                    break
                }
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            // Tracks the close with the current keyboard's details when one is set, then undoes
            // edit-mode changes before dismissing.
            R.id.img_close -> {
                mCurKeyboard?.apply {
                    TrackUtil.trackSettingDiyKeyboard(
                        TrackUtil.getTrackKeyboardType(keyboard_type, authorname), key_name, "37",
                        getString(R.string.dl_gkeyboard_switch_keyboard)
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
            R.id.llt_remove -> {
                mCurKeyboard?.apply {
                    TrackUtil.trackSettingDiyKeyboard(
                        TrackUtil.getTrackKeyboardType(keyboard_type, authorname), key_name, "11",
                        getString(R.string.dl_gkeyboard_switch_keyboard)
                    )
                }
                // In create mode mCustomMoveLayout is null, so this only dismisses the dialog.
                mCustomMoveLayout?.removeView()
                dismiss()
            }
            R.id.llt_save -> {
                // The tracking below runs after doConfirm even when doConfirm returned early with
                // the no-keyboard toast; it only runs in edit mode, where childView is set.
                doConfirm()
                mCurKeyboard?.apply {
                    childView?.let {
                        // The tracking code follows the edited key's showAliasType; values other
                        // than 0, 1 and 2 track nothing.
                        when (it.showAliasType) {
                            0 -> {
                                TrackUtil.trackSettingDiyKeyboard(
                                    TrackUtil.getTrackKeyboardType(keyboard_type, authorname),
                                    key_name,
                                    "12",
                                    "切换键盘"
                                )
                            }
                            1 -> {
                                TrackUtil.trackSettingDiyKeyboard(
                                    TrackUtil.getTrackKeyboardType(keyboard_type, authorname),
                                    key_name,
                                    "13",
                                    "切换键盘"
                                )
                            }
                            2 -> {
                                TrackUtil.trackSettingDiyKeyboard(
                                    TrackUtil.getTrackKeyboardType(keyboard_type, authorname),
                                    key_name,
                                    "14",
                                    "切换键盘"
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only edit mode has a real key to restore; create mode leaves nothing to undo.
     */
    private fun doCancel() {
        if (mOpenType == OPEN_TYPE_SETTING) {
            mCustomMoveLayout?.run {
                // cancelScale runs only if a resize happened, on both the real key layout and the
                // preview.
                if (!isFirstScale) {
                    cancelScale()
                }
            }

            if (!isFirstScale) {
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).cancelScale()
            }
            requireView().findViewById<TextView>(R.id.tv_level_num).text = mKeySizeLevel.toString()
            // Reapplies the dialog's config object to the real key and to the preview.
            childView?.apply {
                setKeyConfig(mSwitchKeyConfig)
                mCustomKeyView.setKeyConfig(mSwitchKeyConfig)
            }
        }
    }

    private fun doConfirm() {
        if (mOpenType == OPEN_TYPE_SETTING) {
            // Saving requires a chosen keyboard in both modes; without one a toast is shown and
            // the dialog stays open.
            if (null == mSelectedKeyboard) {
                XToastUtil.getInstance().show(context, getString(R.string.dl_keyboard_bind_keyboard))
                return
            }

            mSelectedKeyboard?.run {
                // Entry for the current keyboard, passed the extra arguments 1, 0 and true; the
                // chosen keyboard's entry below passes only 0.
                val oldSwitchKeyboard =
                    SwitchKeyboard(
                        mCurKeyboard!!.key_id,
                        mCurKeyboard!!.key_name,
                        mCurKeyboard!!.keyboard_type,
                        mCurKeyboard!!.realname,
                        mCurKeyboard!!.authorname,
                        1,
                        0,
                        true
                    )
                val newSwitchKeyboard =
                    SwitchKeyboard(
                        key_id,
                        key_name,
                        keyboard_type,
                        realname,
                        authorname,
                        0
                    )
                val  newSwitchKeyData = mutableListOf<SwitchKeyboard>()
                mCurKeyboard?.run {
                    newSwitchKeyData.add(oldSwitchKeyboard)
                }
                // Resulting list is [current, selected] when a current keyboard exists, replacing
                // whatever switch list the config held.
                newSwitchKeyData.add(newSwitchKeyboard)
                mSwitchKeyConfig?.switchKeyboards = newSwitchKeyData
            }

            childView?.apply {
                setKeyConfig(mSwitchKeyConfig)
            }
            // Confirmed level becomes the new origin for any later resize.
            mOriginLevel = mKeySizeLevel

            dismiss()
        } else if (mOpenType == OPEN_TYPE_CREATE) {
            if (null == mSelectedKeyboard) {
                XToastUtil.getInstance().show(context, getString(R.string.dl_keyboard_bind_keyboard))
                return
            }
            val oldSwitchKeyboard =
                SwitchKeyboard(
                    mCurKeyboard!!.key_id,
                    mCurKeyboard!!.key_name,
                    mCurKeyboard!!.keyboard_type,
                    mCurKeyboard!!.realname,
                    mCurKeyboard!!.authorname,
                    1,
                    0,
                    true
                )
            val newSwitchKeyboard =
                SwitchKeyboard(
                    mSelectedKeyboard!!.key_id,
                    mSelectedKeyboard!!.key_name,
                    mSelectedKeyboard!!.keyboard_type,
                    mSelectedKeyboard!!.realname,
                    mSelectedKeyboard!!.authorname,
                    0
                )
            val  newSwitchKeyData = mutableListOf<SwitchKeyboard>()
            mCurKeyboard?.run {
                newSwitchKeyData.add(oldSwitchKeyboard)
            }
            newSwitchKeyData.add(newSwitchKeyboard)
            // New key size is half the normal minimum plus two steps per level above 1, e.g. level
            // 5 with a 6px step gives base + (5-1)*6*2 = base + 48px; the event also carries the
            // switch list and the current key_id, or 0 without one.
            EventBus.getDefault().post(
                AddSwitchKeyEvent(
                    CommonUtils.dip2px(mContext, ConstantData.VK_NORMAL_MIN_SIZE / 2f) + (mKeySizeLevel - 1) * mPerWidthLength * 2,
                    CommonUtils.dip2px(mContext, ConstantData.VK_NORMAL_MIN_SIZE / 2f) + (mKeySizeLevel - 1) * mPerHeightLength * 2,
                    newSwitchKeyData,
                    mCurKeyboard?.key_id ?: 0
                )
            )
            dismiss()
        }
    }

    /***
     * 缩小按键-1档
     */
    private fun reduce() {
        // Once the preview has reported its minimum at this level, further reductions are refused
        // unless the level is already 1.
        if (mLimitMinLevel == mKeySizeLevel && mKeySizeLevel > 1) {
            XToastUtil.getInstance().show(mContext, getString(R.string.dl_already_mininum))
            return
        }
        mKeySizeLevel -= 1
        // Level 1 is the floor: going below it restores 1 and changes nothing else.
        if (mKeySizeLevel < 1) {
            mKeySizeLevel = 1
            return
        }
        // First resize records the original level on the real key before any scaling.
        if (isFirstScale) {
            isFirstScale = false
            mCustomMoveLayout?.setOriginalSize(mOriginLevel)
        }

        // Scales the real key and the preview to the new level; a return of 3 from the preview is
        // treated as having hit the minimum, and that level is remembered.
        mCustomMoveLayout?.scaleReduce(mPerWidthLength, mPerHeightLength, mKeySizeLevel)
        val scaleCenterReduce =
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                .scaleCenterReduce(mPerWidthLength, mPerHeightLength, mKeySizeLevel)
        if (scaleCenterReduce == 3) {
            XToastUtil.getInstance().show(mContext, getString(R.string.dl_already_mininum))
            mLimitMinLevel = mKeySizeLevel
        }
        requireView().findViewById<TextView>(R.id.tv_level_num).text = mKeySizeLevel.toString()
    }

    /***
     * 扩大按键+1档
     */
    private fun expend() {
        // Level 10 is the ceiling: going above it restores 10 and changes nothing else.
        mKeySizeLevel += 1
        if (mKeySizeLevel > 10) {
            mKeySizeLevel = 10
            return
        }
        if (isFirstScale) {
            isFirstScale = false
            mCustomMoveLayout?.setOriginalSize(mOriginLevel)
        }
        mCustomMoveLayout?.scaleExpend(mPerWidthLength, mPerHeightLength, mKeySizeLevel)
        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
            .scaleCenterExpend(mPerWidthLength, mPerHeightLength, mKeySizeLevel)
        requireView().findViewById<TextView>(R.id.tv_level_num).text = mKeySizeLevel.toString()
    }

    /**
     * Every dismissal (close, remove, save) posts KeySelectBean(false) after the dialog closes.
     */
    override fun dismiss() {
        super.dismiss()
        EventBus.getDefault().post(KeySelectBean(false))
    }
}
