/*
 * Flattens the home-page module list from the server into one sectioned list of rows for a grid,
 * and provides small helpers for binding those rows to views. parseModuleList passes each module
 * to addModuleList. addModuleList may add a header row, then picks a row layout by
 * web_service_type and maps that type to a view type through parseModuleType. parseHomeModuleData
 * is a separate in-place filter for the raw module list. The other methods set tag text, margins
 * and click handling.
 */
package com.fenreren.cloud.util

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.HomeGameBean
import com.fenreren.cloud.bean.HomeModuleBean
import com.fenreren.cloud.bean.HomeSectionBean
import com.fenreren.cloud.bean.SectionBean
import com.fenreren.cloud.extend.toDimen
import com.fenreren.cloud.util.kotlin.getPaintDrawable

/**
 * 首页工具类
 */
object HomeModuleUtil {
    /**
     * 解析模块列表为合并的数据
     */
    fun parseModuleList(list: List<HomeModuleBean>?): MutableList<SectionBean<HomeSectionBean>> {
        // A null input list yields an empty result rather than null.
        val sectionList = mutableListOf<SectionBean<HomeSectionBean>>()
        list?.forEach {
            addModuleList(sectionList, it)
        }
        return sectionList
    }

    /**
     * 添加到合并的数据里
     */
    private fun addModuleList(list: MutableList<SectionBean<HomeSectionBean>>, moduleBean: HomeModuleBean) {
        // Modules with no products add nothing, not even a header.
        if (moduleBean.product.isNullOrEmpty()) return
        // Types 1, 4 and 11 get no header row. Types outside every when branch below add no rows
        // at all.
        if (isNeedAddHead(moduleBean.web_service_type)) {
            list.add(SectionBean(true, moduleBean.service_name, moduleBean.pic_tag))
        }
        when (moduleBean.web_service_type) {
            // One row per product, each carrying its position within the module.
            1, 2, 3, 7 -> {
                moduleBean.product?.forEachIndexed { index, product ->
                    list.add(
                        SectionBean(HomeSectionBean(moduleBean.id, parseModuleType(moduleBean.web_service_type), product, index, moduleBean.service_name))
                    )
                }
            }
            // The whole product list goes into a single row as gameList, together with the
            // module's background image.
            4, 5, 6, 8, 11, 12, 13 -> {
                list.add(
                    SectionBean(
                        HomeSectionBean(moduleBean.id, parseModuleType(moduleBean.web_service_type), module_name = moduleBean.service_name,
                            gameList = moduleBean.product, background = moduleBean.bg_img)
                    )
                )
            }
            // Example: type 9 with products a, b, c gives a header, then a view-type 18 row for a
            // at index 0, then view-type 11 rows for b at index 0 and c at index 1. Later items
            // are renumbered from zero.
            9, 10 -> {
                moduleBean.product?.forEachIndexed { index, product ->
                    if (index == 0) {
                        // 第一项作为头部展示
                        list.add(
                            SectionBean(HomeSectionBean(moduleBean.id, 18, product, index, moduleBean.service_name))
                        )
                    } else {
                        list.add(
                            SectionBean(
                                HomeSectionBean(moduleBean.id, parseModuleType(moduleBean.web_service_type), product, index - 1, moduleBean.service_name)
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * 是否需要添加标题
     */
    private fun isNeedAddHead(moduleType: Int?): Boolean {
        return (moduleType == 2 || moduleType == 3 || moduleType == 5 || moduleType == 6 || moduleType == 7 || moduleType == 8 ||
                moduleType == 9 || moduleType == 10 || moduleType == 12 || moduleType == 13)
    }

    /**
     * 解析对应的模块类型
     */
    private fun parseModuleType(type: Int?): Int {
        // Types 9 and 10 share view types 11 and 12 with types 2 and 3. Null or unknown types give
        // 0.
        return when (type) {
            1 -> 10
            2 -> 11
            3 -> 12
            4 -> 13
            5 -> 14
            6 -> 15
            7 -> 16
            8 -> 17
            9 -> 11
            10 -> 12
            11 -> 20
            12 -> 21
            13 -> 22
            else -> 0
        }
    }

    /**
     * 设置标签
     */
    fun setTag(textView: TextView, tag: String?, tagColor: String?) {
        textView.text = tag
        // A null color falls back to white. The drawable's corner radius comes from the px8
        // dimension.
        textView.background = (tagColor ?: "#ffffff").getPaintDrawable(R.dimen.px8.toDimen())
    }

    /**
     * 设置grid的margin
     */
    fun setMargin(layoutParams: GridLayoutManager.LayoutParams, left: Int, right: Int) {
        layoutParams.apply {
            leftMargin = left
            rightMargin = right
        }
    }

    /**
     * 设置点击
     */
    fun onItemClick(mContext: Context, moduleName: String, homeGameBean: HomeGameBean) {
        AdUtil.clickHomeModule(mContext, homeGameBean, moduleName)
    }

    /**
     * 剔除异常数据
     * list：原始数据
     */
    fun parseHomeModuleData(list: MutableList<HomeModuleBean>?): MutableList<HomeModuleBean>? {
        list?.let {
            if (it.size > 0) {
                // Removal goes through the iterator so the list can shrink while it is being
                // walked.
                val iterator = it.iterator()
                while (iterator.hasNext()) {
                    val moduleBean = iterator.next()
                    // Drops modules with a null or empty product list, and any module whose
                    // service_name equals this fixed name.
                    if (moduleBean.product == null || moduleBean.product?.size == 0 || TextUtils.equals("免费畅玩", moduleBean.service_name)) {
                        iterator.remove()
                    }
                }
            }
        }
        // Filters in place and returns the same list instance, or null when given null.
        return list
    }

    /**
     * 设置item布局的边距
     */
    fun setItemViewMargin(itemView: View, left: Int, top: Int, right: Int, bottom: Int) {
        val layoutParams = itemView.layoutParams
        // Existing margin params are reused. Other params are wrapped in new MarginLayoutParams
        // that keep their width and height.
        val newParams = layoutParams as? ViewGroup.MarginLayoutParams ?: ViewGroup.MarginLayoutParams(layoutParams)
        newParams.setMargins(left, top, right, bottom)
        // Assigning the params back is what makes the view apply the new margins.
        itemView.layoutParams = newParams
    }
}
