/*
 * A vertical LinearLayout that acts as a nested-scrolling parent and slides itself up or down by
 * changing translationY, so its first child shrinks toward a retained height before an inner
 * scrolling child gets the scroll. setRetainHeight fixes the collapsible distance and makes the
 * layout taller by that amount, so content still fills the space once it slides up.
 * onNestedPreScroll splits each vertical scroll between this layout and the child. Each change in
 * the remaining expandable distance is stored and passed to mNestedHeightChangedListener.
 */
package com.fenreren.cloud.wiget.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.NestedScrollingParent2
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat

/**
 * 处理嵌套滚动控件的父控件该布局实现 [NestedScrollingParent2] 接口
 *
 * @description 处理嵌套滚动控件的父控件
 */
class NestedScrollingScaleParent2Layout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), NestedScrollingParent2 {

    /**
     * Receives the distance still left to collapse: mNestedHeight when fully expanded, 0 when
     * fully collapsed.
     */
    var mNestedHeightChangedListener: ((Int) -> Unit)? = null

    // 当前高度
    var mIncreaseHeight = 0

    // 竖向高度
    private var mNestedHeight = 0

    // 保留高度
    private var mRetainHeight = 0

    // 父布局处理方案
    private val mNestedScrollingParentHelper by lazy { NestedScrollingParentHelper(this) }

    /**
     * 是否支持竖向滚动
     */
    var mCanScroll = true
        set(value) {
            // Turning scrolling off drops the extra height and turning it on restores it; both
            // cases reset the slide to fully expanded.
            field = value

            if (!value) {
                changeHeight(0)
            } else {
                changeHeight(mNestedHeight)
            }

            translationY = 0f
        }

    private lateinit var mTopView: View

    /**
     * Read once, on the first changeHeight call, so later calls add to the same base height rather
     * than adding up.
     */
    private val mOriginalHeight by lazy { this.height }

    // 顶部View高度
    private val mTopViewHeight by lazy { mTopView.height }

    init {
        // 默认垂直
        orientation = VERTICAL
    }

    /**
     * 支持嵌套滚动
     *
     * @param target 实现嵌套滚动的子View
     * @param axes 滚动方向
     * @param type
     * @return
     */
    override fun onStartNestedScroll(
        child: View,
        target: View,
        @ViewCompat.ScrollAxis axes: Int,
        type: Int
    ): Boolean {
        // Clears the helper's state from any earlier scroll before this one is accepted or
        // rejected.
        onStopNestedScroll(target, type)

        // 支持竖向滚动
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0 && mCanScroll
    }

    /**
     * 嵌套滚动的Parent来处理嵌套滚动开始事件，这个回调是在[.onStartNestedScroll]之后执行的
     * 像普通布局的初始化
     *
     * @param child  包含target的直接子View
     * @param target 实现嵌套滚动的子View
     * @param axes   滚动的方向
     * @param type   嵌套触发事件的类型
     */
    override fun onNestedScrollAccepted(
        child: View,
        target: View,
        @ViewCompat.ScrollAxis axes: Int,
        type: Int
    ) {
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    /**
     * 事件传递依旧是从Parent到Child，如果Parent消耗了一部分，那么Child要让Parent一起处理
     *
     * @param target   内部处理的子View
     * @param dx       内部处理的子View水平方向的位移量
     * @param dy       内部处理的子View垂直方向的位移量
     * @param consumed Parent要处理的位移量
     * @param type     嵌套触发事件的类型
     */
    override fun onNestedPreScroll(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        if (!mCanScroll) {
            return
        }

        // Visible height of the top view. Example: top view 300, translationY -50 gives 250.
        val distanceHeight = mTopViewHeight + translationY.toInt()
        // 内部处理的子View的嵌套滚动方向
        val moveDistance = when {
            // 向上滚动，顶部View未收缩到保留高度时由Parent消费
            dy > 0 && distanceHeight > mRetainHeight -> (distanceHeight - mRetainHeight).coerceAtMost(dy)
            // 向下滚动，子View已到顶部时由Parent消费
            dy < 0 && distanceHeight < mTopViewHeight && !target.canScrollVertically(-1) ->
                (distanceHeight - mTopViewHeight).coerceAtLeast(dy)
            else -> 0
        }

        // 发生消费时回调
        onTranslationChanged(mNestedHeight - (mTopViewHeight - distanceHeight + moveDistance))

        // Example with top 300, retain 100 and translationY 0: dy 50 consumes min(200, 50) = 50
        // and translationY becomes -50. Scrolling back with translationY -200 and dy -30 while the
        // child is at its top gives max(-200, -30) = -30, so translationY becomes -170.
        translationY -= moveDistance

        // Reports the consumed part of dy, so the child scrolls only the rest.
        consumed[1] = moveDistance
    }

    /**
     * 嵌套滚动事件，此处不处理
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
    }

    /**
     * 停止滚动事件
     *
     * @param target 实现嵌套滚动的子View
     * @param type   嵌套触发事件的类型
     */
    override fun onStopNestedScroll(target: View, type: Int) {
        mNestedScrollingParentHelper.onStopNestedScroll(target, type)
    }

    /**
     * 返回滚动的方向，onStartNestedScroll的第二个参数
     */
    override fun getNestedScrollAxes(): Int {
        return mNestedScrollingParentHelper.nestedScrollAxes
    }

    /**
     * 低版本系统可能缺少该方法，此时直接消费fling
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        // On SDK versions up to Lollipop, a missing super method raises NoSuchMethodError, and the
        // fling is then reported as consumed.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            super.onNestedPreFling(target, velocityX, velocityY)
        } else try {
            super.onNestedPreFling(target, velocityX, velocityY)
        } catch (e: NoSuchMethodError) {
            true
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The first child is the view that collapses and must exist before any scroll or
        // setRetainHeight call.
        mTopView = getChildAt(0)
    }

    /**
     * Call this after the top view is laid out, because its height is read lazily once and kept.
     * Example: top 300 and retain 100 give a collapsible distance of 200.
     */
    fun setRetainHeight(retainHeight: Int) {
        mRetainHeight = retainHeight
        // 最大滑动距离等于顶部View高度减去保留高度
        mNestedHeight = mTopViewHeight - mRetainHeight
        changeHeight(mNestedHeight)
    }

    private fun changeHeight(increaseHeight: Int) {
        val params = this.layoutParams.apply {
            height = mOriginalHeight + increaseHeight
        }
        this.layoutParams = params

        onTranslationChanged(increaseHeight)
    }

    /**
     * 发生消费时回调
     */
    private fun onTranslationChanged(increaseHeight: Int) {
        mIncreaseHeight = increaseHeight
        mNestedHeightChangedListener?.invoke(increaseHeight)
    }

    fun getScrollHeight(): Int {
        // Distance already collapsed. Example: 200 - 150 = 50 after sliding up by 50.
        return mNestedHeight - mIncreaseHeight
    }
}
