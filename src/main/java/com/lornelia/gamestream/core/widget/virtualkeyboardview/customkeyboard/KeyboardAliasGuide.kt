/*
 * Shows one step of a key-alias tutorial as an overlay. Construction inflates the layout, hides
 * four panels of the second base layout and swallows all touches. setAliasType then picks picture
 * mode (type 0) or text mode (type 1), sets the tip image and key label, and fills the recycler
 * grid with a fresh AliasAdapter. A click on the next-step view is passed to listener, which the
 * caller assigns.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.KeyAliasFragment
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.VkAdapter

/**
 * 点击指导
 */
class KeyboardAliasGuide @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var mBase0: View
    private var mBase1: View
    private var mImgRightTip: ImageView
    private var mTvKey: TextView
    private var mNextStep: TextView
    private var mRecyclerView: RecyclerView
    private var mRbPic: RadioButton
    private var mViewPager: ViewPager
    private val mFragments = ArrayList<KeyAliasFragment>()
    /**
     * Null until setAliasType runs with type 0 or 1; each such call replaces it with a new
     * adapter.
     */
    var aliasAdapter: VkAdapter.AliasAdapter? = null
    /**
     * Read when the click happens, so it can be set after construction; if null, the next-step
     * click does nothing.
     */
    var listener: OnNextStepListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.dl_gkeyboard_course_alias, this)
        mBase0 = findViewById(R.id.base_layout0)
        // Fixed level label for the first base layout.
        mBase0.findViewById<TextView>(R.id.tv_level_num).text = "5"

        mBase1 = findViewById(R.id.base_layout)

        // These four views are made INVISIBLE rather than GONE, so they keep their space and the
        // rest of the layout does not shift.
        mBase1.findViewById<View>(R.id.llt_set_content).visibility = View.INVISIBLE
        mBase1.findViewById<View>(R.id.tv_key_tip).visibility = View.INVISIBLE
        mBase1.findViewById<View>(R.id.llt_confirm_cancel).visibility = View.INVISIBLE
        mBase1.findViewById<View>(R.id.view_key_setbg).visibility = View.INVISIBLE
        mRbPic = mBase1.findViewById(R.id.rb_pic)
        mViewPager = mBase1.findViewById(R.id.vp_alias)

        mImgRightTip = findViewById(R.id.img_tip1)
        mTvKey = findViewById(R.id.tv_key)
        mNextStep = findViewById(R.id.tv_next_step)
        mRecyclerView = findViewById(R.id.recycler_view)

        // Only the next-step view forwards clicks; every other touch on this view is consumed by
        // the touch listener below.
        mNextStep.setOnClickListener { listener?.onNext() }

        // 拦截手指的滑动
        setOnTouchListener { _, _ -> true }
    }

    /**
     * Type 0 checks mRbPic, and type 1 hides it with GONE. Type 0 never restores its visibility,
     * so calling 0 after 1 leaves it hidden. Any other type changes nothing and leaves
     * aliasAdapter as it was.
     */
    fun setAliasType(type: Int, fm: FragmentManager) {
        when (type) {
            0 -> {
                mRbPic.isChecked = true
                mImgRightTip.setImageResource(R.mipmap.dl_gkeyboard_course_alias_tip10)
                mTvKey.text = resources.getString(R.string.dl_keylabel_A)
                mTvKey.setBackgroundResource(R.mipmap.dl_ic_normal_one_focus)
                initPicData()
            }
            1 -> {
                mRbPic.visibility = View.GONE
                mImgRightTip.setImageResource(R.mipmap.dl_gkeyboard_course_alias_tip1)
                // The key label is cleared because in this mode the background image alone shows
                // the key.
                mTvKey.text = ""
                mTvKey.setBackgroundResource(R.mipmap.dl_gkeyboard_mouse_left_focus)
                initWordData()
            }
        }
    }

    /**
     * 文字显示
     */
    private fun initWordData() {
        // The adapter mode is the reverse of setAliasType's type: type 1 (text) builds
        // AliasAdapter(0), shown two per row.
        aliasAdapter = VkAdapter.AliasAdapter(0)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(context, 2)
        val list = mutableListOf<String>()
        // The first entry is a literal rather than a string resource, so unlike the rest it is not
        // localized.
        list.add("不选择")
        list.add(context.resources.getString(R.string.dl_alias_bag))
        list.add(context.resources.getString(R.string.dl_alias_aim))
        list.add(context.resources.getString(R.string.dl_alias_main_weapon))
        list.add(context.resources.getString(R.string.dl_alias_vice_weapon))
        list.add(context.resources.getString(R.string.dl_alias_system))
        list.add(context.resources.getString(R.string.dl_alias_attack))
        list.add(context.resources.getString(R.string.dl_alias_squat))
        list.add(context.resources.getString(R.string.dl_alias_run))
        list.add(context.resources.getString(R.string.dl_alias_stand))
        list.add(context.resources.getString(R.string.dl_alias_grenade))
        list.add(context.resources.getString(R.string.dl_alias_c4))
        list.add(context.resources.getString(R.string.dl_alias_reload))
        list.add(context.resources.getString(R.string.dl_alias_map))
        list.add(context.resources.getString(R.string.dl_alias_pickup))
        list.add(context.resources.getString(R.string.dl_alias_ultimate_skill))
        list.add(context.resources.getString(R.string.dl_alias_item))
        list.add(context.resources.getString(R.string.dl_alias_mission))
        list.add(context.resources.getString(R.string.dl_alias_property))
        list.add(context.resources.getString(R.string.dl_alias_expression))
        list.add(context.resources.getString(R.string.dl_alias_friend))
        list.add(context.resources.getString(R.string.dl_alias_jump))
        list.add(context.resources.getString(R.string.dl_alias_sell))
        list.add(context.resources.getString(R.string.dl_alias_market))
        // Not null here, since it was assigned at the start of this method.
        aliasAdapter!!.setNewData(list)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = aliasAdapter
    }

    /**
     * 图片显示
     */
    private fun initPicData() {
        // Picture mode: type 0 builds AliasAdapter(1), shown four per row. The entries are plain
        // string keys, and AliasAdapter decides how they are shown.
        aliasAdapter = VkAdapter.AliasAdapter(1)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(context, 4)
        val list = mutableListOf<String>()
        // Both lists start with the no-selection entry, but their orders differ. For example,
        // index 1 is main_weapon here but the bag string in text mode. This list also has skill,
        // giving 25 entries against 24, so a position does not mean the same alias in both modes.
        list.add("no_select")
        list.add("main_weapon")
        list.add("vice_weapon")
        list.add("aim")
        list.add("bag")
        list.add("mission")
        list.add("run")
        list.add("stand")
        list.add("squat")
        list.add("grenade")
        list.add("c4")
        list.add("jump")
        list.add("pickup")
        list.add("attack")
        list.add("reload")
        list.add("item")
        list.add("ultimate_skill")
        list.add("map")
        list.add("property")
        list.add("skill")
        list.add("market")
        list.add("friend")
        list.add("expression")
        list.add("sell")
        list.add("system")
        aliasAdapter!!.setNewData(list)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = aliasAdapter

    }

    /**
     * Single callback fired when the next-step view is clicked.
     */
    interface OnNextStepListener {
        fun onNext()
    }
}
