/*
 * Renders the home screen's module list as a sectioned grid whose row layout is picked by each
 * entry's `t.type`. Types 10, 11, 12, 16 and 18 are bound here from a plain game layout through
 * `commonConvert`. Types 13–15, 17 and 20–22 are registered section objects and are handed to the
 * base adapter. A shared game-click callback reaches the root click handler and sections 4, 5, 6
 * and 8 through `setGameClickListener`. Span sizes and left/right margins depend on the type and
 * the entry's `index`, so two- and three-per-row tiles get wider outer edges than inner gaps.
 */
package com.fenreren.cloud.app.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.lornelia.dlbaselib.recyclerview.util.MultiTypeDelegate
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.HomeGameBean
import com.fenreren.cloud.bean.HomeSectionBean
import com.fenreren.cloud.bean.SectionBean
import com.fenreren.cloud.components.ServiceHelper
import com.fenreren.cloud.core.base.BaseSectionAdapter
import com.fenreren.cloud.extend.isOEmpty
import com.fenreren.cloud.extend.isONotEmpty
import com.fenreren.cloud.extend.toDimen
import com.fenreren.cloud.extend.toResS
import com.fenreren.cloud.util.FastClickUtil
import com.fenreren.cloud.util.GlideUtil
import com.fenreren.cloud.util.SPUtils
import com.fenreren.cloud.util.TrackUtil
import com.fenreren.cloud.util.kotlin.getPaintDrawable

class HomeModuleAdapter : BaseSectionAdapter<SectionBean<HomeSectionBean>>(
    R.layout.item_home_model_2,
    R.layout.head_home_module,
    null
) {

    /**公共游戏icon点击事件**/
    var mClickListener: ((HomeGameBean, String) -> Unit)? = null

    /**
     * Section handlers are kept as fields so `setGameClickListener` can pass the click callback on
     * to them after construction.
     */
    var mSection4: HomeModuleSection4

    var mSection5: HomeModuleSectionList

    var mSection6: HomeModuleSectionList

    var mSection8: HomeModuleSectionList

    var mSection11: HomeModuleSection11

    var mSection12: HomeModuleSection12

    var mSection13: HomeModuleSection13

    init {
        // The view type of every row is taken straight from `t.type`, so each type value that can
        // occur must be registered below, either as a layout or as a section object.
        multiTypeDelegate = object : MultiTypeDelegate<SectionBean<HomeSectionBean>>() {
            override fun getItemType(t: SectionBean<HomeSectionBean>): Int {
                return t.t.type
            }
        }
        mSection4 = HomeModuleSection4()
        mSection5 = HomeModuleSectionList(R.layout.item_home_model_5, R.layout.item_item_home_model_5)
        mSection6 = HomeModuleSectionList(R.layout.item_home_model_6, R.layout.item_item_home_model_6)
        mSection8 = HomeModuleSectionList(R.layout.item_home_model_8, R.layout.item_item_home_model_8)
        //子item
        multiTypeDelegate.registerItemType(10, R.layout.item_home_model_1)
        multiTypeDelegate.registerItemType(11, R.layout.item_home_model_2)
        multiTypeDelegate.registerItemType(12, R.layout.item_home_model_3)
        // Types registered with a section object rather than a layout id are the ones `convert`
        // leaves to `super.convert`.
        registerItemType(13, mSection4)
        registerItemType(14, mSection5)
        registerItemType(15, mSection6)
        multiTypeDelegate.registerItemType(16, R.layout.item_home_model_7)
        registerItemType(17, mSection8)
        multiTypeDelegate.registerItemType(18, R.layout.item_home_model_9)
        //段落item
        mSection11 = HomeModuleSection11()
        mSection12 = HomeModuleSection12()
        mSection13 = HomeModuleSection13()
        registerItemType(20, mSection11)
        registerItemType(21, mSection12)
        registerItemType(22, mSection13)
        //设置占的网格数(行平均分成6个，一个占几个)
        setSpanSizeLookup { gridLayoutManager, position ->
            when (mData[position].t.type) {
                // With the six-span row the existing comment describes, span 3 gives two type-11
                // tiles per row, span 2 gives three type-12 tiles, and every other type fills the
                // whole row.
                11 -> 3
                12 -> 2
                else -> 6
            }
        }
    }

    /**
     * Binds a section header: the title follows `header`, and the tag image shows only when `obj`
     * is non-empty.
     */
    override fun convertHead(helper: BaseViewHolder, item: SectionBean<HomeSectionBean>) {
        helper.setText(com.beltetra.matisse.R.id.tv_title, item.header)
            .setGone(com.beltetra.matisse.R.id.tv_title, isONotEmpty(item.header))

        helper.getView<ImageView>(R.id.iv_tag)?.run {
            if (isOEmpty(item.obj)) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                // The view's `tag` remembers the image source last loaded, so a rebind with the
                // same `obj` skips a second Glide load.
                if (item.obj != tag) {
                    tag = item.obj
                    GlideUtil.loadImage(mContext, item.obj, this)
                }
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: SectionBean<HomeSectionBean>) {
        // Any type outside this list is a plain game tile and needs a non-null `t.game`; the `!!`
        // throws otherwise.
        if (helper.itemViewType !in arrayOf(13, 14, 15, 17, 20, 21, 22)) {
            commonConvert(mContext, helper, item.t.game!!)

            helper.itemView.setOnClickListener {
                if (FastClickUtil.isFastClick()) return@setOnClickListener
                // A missing `module_name` is passed to the callback as an empty string.
                mClickListener?.invoke(item.t.game!!, item.t.module_name ?: "")
            }

            // Margins are set on every bind because recycled holders keep the layout params of the
            // item they showed before.
            with(helper.itemView.layoutParams as GridLayoutManager.LayoutParams) {
                when (item.t.type) {
                    11 -> {
                        // Even positions sit on the left and get the wide outer margin, odd ones
                        // on the right. For example, index 3 gives 3 % 2 = 1, so left px8 and
                        // right px24.
                        when (item.t.index % 2) {
                            0 -> {
                                setMargin(this, toDimen(R.dimen.px24), toDimen(R.dimen.px8))
                            }
                            1 -> {
                                setMargin(this, toDimen(R.dimen.px8), toDimen(R.dimen.px24))
                            }
                        }
                    }
                    12 -> {
                        // Three columns give 24/2, 13/13 and 2/24. Index 5 gives 5 % 3 = 2, the
                        // right-hand column with left px2 and right px24. Sections 11 to 13 are
                        // not given the callback.
                        when (item.t.index % 3) {
                            0 -> {
                                setMargin(this, toDimen(R.dimen.px24), toDimen(R.dimen.px2))
                            }
                            1 -> {
                                setMargin(this, toDimen(R.dimen.px13), toDimen(R.dimen.px13))
                            }
                            2 -> {
                                setMargin(this, toDimen(R.dimen.px2), toDimen(R.dimen.px24))
                            }
                        }
                    }
                }
            }
        } else {
            super.convert(helper, item)
        }
    }

    fun setGameClickListener(block: (HomeGameBean, String) -> Unit) {
        mClickListener = block
        mSection4.setGameClickListener(block)
        mSection5.setGameClickListener(block)
        mSection6.setGameClickListener(block)
        mSection8.setGameClickListener(block)
    }

    private fun setMargin(layoutParams: GridLayoutManager.LayoutParams, left: Int, right: Int) {
        layoutParams.leftMargin = left
        layoutParams.rightMargin = right
    }

    companion object {
        /**
         * Fills whichever of the shared game views the holder's layout contains; each `getView`
         * result is null-checked, so layouts that lack a view are skipped.
         */
        fun commonConvert(context: Context, helper: BaseViewHolder, item: HomeGameBean) {
            helper.getView<TextView>(R.id.tv_tag)?.apply {
                helper.setGone(R.id.tv_tag, item.is_often == 1 || item.is_show_superscript == 1)
                // When both flags are set, the "often used" label with its fixed color wins over
                // the custom superscript text and color.
                if (item.is_often == 1) {
                    setTag(this, toResS(R.string.module_tag_often_use), "#30CE89")
                } else if (item.is_show_superscript == 1) {
                    setTag(this, item.superscript_text, item.superscript_bg_color)
                }
            }

            helper.getView<TextView>(com.beltetra.matisse.R.id.tv_title)?.apply {
                text = item.product_name
            }

            helper.getView<TextView>(R.id.tv_desc)?.apply {
                text = item.desc
            }

            helper.getView<SimpleDraweeView>(R.id.iv_picture)?.apply {
                val controller = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true) //自动播放gif动画
                    .setUri(item.product_main_image)
                    .build()
                setController(controller)
            }

            helper.getView<LinearLayout>(R.id.ll_tags)?.apply {
                // Old tag views are cleared first; without this, a recycled holder would add the
                // new tags after the old ones.
                removeAllViews()
                if (isONotEmpty(item.tags)) {
                    for (tag in item.tags!!) {
                        val tvInflate = LayoutInflater.from(context).inflate(R.layout.item_game_tag, this, false) as TextView
                        tvInflate.text = tag
                        addView(tvInflate)
                    }
                }
            }

            helper.getView<TextView>(R.id.tv_operation)?.apply {
                setOnClickListener {
                    // The icon URL is saved under this key before the connect call, so it is
                    // already stored when the connection starts. The context passed in must be an
                    // `AppCompatActivity`, or the cast throws.
                    SPUtils.put("KEY_FLOATING_IMG_URL", item.product_info_icon)
                    ServiceHelper.getInstance().connect(context as AppCompatActivity, item.product_code)
                    TrackUtil.trackConnect(item.product_name, "1", "图标", item.product_code)
                }
            }

        }

        fun setTag(textView: TextView, tag: String?, tagColor: String?) {
            textView.text = tag
            // A null color falls back to white, and the background gets a px8 corner radius.
            textView.background = getPaintDrawable(tagColor ?: "#ffffff", r1 = toDimen(R.dimen.px8))
        }
    }

}
