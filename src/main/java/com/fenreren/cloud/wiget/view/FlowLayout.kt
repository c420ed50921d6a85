/*
 * Places children left to right and wraps them onto a new line when the next one would pass the
 * inner width, with an optional max_line limit read from XML. onMeasure groups children into
 * mLineViews and mLineHeight, and onLayout positions them from those lists, so layout depends on
 * the latest measure pass. setData and setFindData rebuild the children from a model list and send
 * clicks to the item click listener.
 */
package com.fenreren.cloud.wiget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.SearchFind
import com.fenreren.cloud.extend.setNoDoubleClickListener

class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ViewGroup(context, attrs, defStyleAttr) {

    /**
     * 存储所有的View，按行记录
     */
    private val mLineViews: MutableList<List<View>> = mutableListOf()

    /**
     * Height of each line in mLineViews at the same index, including the children's vertical
     * margins.
     */
    private val mLineHeight: MutableList<Int> = mutableListOf()

    /**
     * Maximum number of lines. Without the max_line attribute it stays Int.MAX_VALUE, so the line
     * count never reaches it and no child is removed.
     */
    private var mMaxLine = Int.MAX_VALUE
    var mIsOverflow = false
        private set
    private var mOverflowListener : (()->Unit)? = null
    init {
        val tyArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyleAttr, 0)
        mMaxLine = tyArray.getInt(R.styleable.FlowLayout_max_line, Int.MAX_VALUE)
        tyArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //测量思路：
        //1、遍历所有childView 根据父容器的限制，存储大小。
        //2、计算容器的宽和高
        mLineViews.clear()
        mLineHeight.clear()
        mIsOverflow = false
        //1、获取父容器为我们设置的测量模式和大小：
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        //测量所有childView，当前ViewGroup的宽或高不是精确值时使用自己测量的大小
        run {
            //一行可用的宽度
            val maxLineWidth = widthSize - paddingLeft - paddingRight
            var width = 0//自己测量的宽度
            var height = paddingTop + paddingBottom//自己测量的高度
            val lineWidth = 0//每一行的宽度
            var lineHeight = 0//一行中最大的高度
            //我们不去考虑MeasureSpec.AT_MOST
            if (widthMode == MeasureSpec.EXACTLY) {
                width = maxLineWidth
            }
            var lineViews = mutableListOf<View>()
            val cCount = childCount
            var lineWidth1 = lineWidth
            for (i in 0 until cCount) {
                val child = getChildAt(i)

                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                //得到LayoutParams
                val lp = child.layoutParams as MarginLayoutParams
                val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
                val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin

                //需要换行
                if (lineWidth1 + childWidth > maxLineWidth) {
                    height += lineHeight
                    mLineHeight.add(lineHeight)
                    lineHeight = childHeight
                    lineWidth1 = childWidth
                    mLineViews.add(lineViews)
                    //换行后行数达到最大行数即为超出限制，移除剩余的childView
                    if (mLineViews.size >= mMaxLine) {
                        for (index in i until cCount) {
                            removeView(getChildAt(i))
                        }
                        mIsOverflow = true
                        mOverflowListener?.invoke()
                        break
                    }
                    lineViews = mutableListOf()
                    lineViews.add(child)
                } else {// 记录lineHeight
                    lineWidth1 += childWidth
                    lineHeight = Math.max(lineHeight, childHeight)
                    lineViews.add(child)
                }
                width = Math.max(lineWidth1, width)
                //如果是最后一个
                if (i == cCount - 1) {
                    mLineViews.add(lineViews)
                    height += lineHeight
                    mLineHeight.add(lineHeight)
                }
            }
            // Unless both modes are EXACTLY, the computed size is used. The height already
            // includes vertical padding, while horizontal padding is added to the width here.
            if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
                setMeasuredDimension(width + paddingLeft + paddingRight, height)
            } else {
                setMeasuredDimension(widthSize, heightSize)
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        //摆放childView
        val lineNums = mLineViews.size
        var lineHeight: Int
        var allHeight = paddingTop // 已使用的高度
        var views: List<View>
        var left: Int
        var top: Int
        var child: View
        var lp: MarginLayoutParams
        for (i in 0 until lineNums) {
            lineHeight = mLineHeight[i]
            views = mLineViews[i]
            //设置每一个child的位置
            left = paddingLeft
            for (j in views.indices) {
                child = views[j]
                lp = child.layoutParams as MarginLayoutParams
                // Each child sits at the top of its line plus its own top margin, and lines are
                // stacked using the heights recorded in onMeasure.
                top = allHeight + lp.topMargin
                child.layout(left + lp.leftMargin, top, left + lp.leftMargin + child.measuredWidth, top + child.measuredHeight)
                left += lp.leftMargin + child.measuredWidth + lp.rightMargin
            }
            allHeight += lineHeight
        }
    }

    /**
     * Returns MarginLayoutParams because onMeasure and onLayout cast every child's params to that
     * type.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams = MarginLayoutParams(context, attrs)

    fun setOverflowListener(overflowListener:()->Unit) {
        this.mOverflowListener = overflowListener
    }

    private var mModels : List<Any>? = null

    private var mItemClickListener : ((View,Any)->Unit)? = null

    fun setItemClickListener(itemClickListener:((View,Any)->Unit)?) {
        this.mItemClickListener = itemClickListener
    }

    /**
     * All children are removed first, so a null list leaves the layout empty. A null block, or a
     * model for which block returns null, adds no view.
     */
    fun setData(list: List<Any>?,block:((Any)->View)?=null){
        mModels = list
        removeAllViews()
        list?:return
        list.forEach {
            val childView = block?.invoke(it)
            childView?.setNoDoubleClickListener{
                mItemClickListener?.invoke(childView,it)
            }
            childView?.let { view -> addView(view) }
        }
    }

    fun setFindData(list: MutableList<SearchFind>?, block:((SearchFind, Boolean) -> View)? = null){
        mModels = list
        removeAllViews()
        list?:return
        list.forEach {searchFind ->
            val isSelected = searchFind == list[0]
            val childView = block?.invoke(searchFind, isSelected)
            childView?.setNoDoubleClickListener{
                mItemClickListener?.invoke(childView,searchFind)
            }
            childView?.let { view -> addView(view) }
        }
    }
}
