/*
 * Shows or hides the soft keyboard for a view, and detects the keyboard appearing or disappearing
 * by watching how tall the window's visible frame is. softKeyboardChange installs a global layout
 * listener on the root view, and softKeyboardChangeRelease removes it. On each layout pass the
 * listener compares the visible height with a baseline kept in this instance. Both methods must
 * therefore be called on the same instance with the same root view. The companion functions keep
 * no state and work through InputMethodManager.
 */
package com.lornelia.gamestream.core.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.lornelia.gamestream.core.binding.helper.HandlerHelper
import com.lornelia.gamestream.core.constant.ConstantData

class SoftKeyboardUtil {
    companion object {
        /**
         * 显示软键盘
         */
        fun showSoftInputkeyboard(view: View?) {
            if (view == null) return
            // Views that are not EditText are ignored without any error.
            if (view is EditText) {
                val inputMethodService =
                        view.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                val imm = inputMethodService as InputMethodManager
                imm.showSoftInput(view, 0)
            }
        }

        /***
         * 隐藏软键盘
         */
        fun hideSoftInputKeyboard(view: View?) {
            if (view == null) return
            val inputMethodService =
                    view.context.getSystemService(Context.INPUT_METHOD_SERVICE)
            val imm = inputMethodService as InputMethodManager
            // Uses the view's window token, so any view attached to the window can close the
            // keyboard, not only an EditText.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    interface OnSoftKeyboardChangeListener {
        fun softKeyboardShow(viewHeight: Int, baseViewWidth: Int, inputViewLeft: Int)
        fun softKeyboardHide()
    }

    /**
     * Baseline visible height; 0 means no layout pass has been seen yet.
     */
    private var mRootViewVisibleHeight = 0
    /**
     * One rect is reused and refilled by every layout pass.
     */
    private val mVisibleRect = Rect()

    /**
     * 软键盘显示隐藏监听
     *
     */
    private var myListener: OnGlobalLayoutListener? = null
    fun softKeyboardChange(rootView: View, onSoftKeyboardChangeListener: OnSoftKeyboardChangeListener) {
        myListener = OnGlobalLayoutListener {
            rootView.getWindowVisibleDisplayFrame(mVisibleRect)
            val visibleHeight = mVisibleRect.height()
            // The first pass only records the baseline and reports nothing.
            if (mRootViewVisibleHeight == 0) {
                mRootViewVisibleHeight = visibleHeight
                return@OnGlobalLayoutListener
            }

            //根视图显示高度没有变化，可以不用处理
            if (mRootViewVisibleHeight == visibleHeight) {
                return@OnGlobalLayoutListener
            }

            //根视图显示高度变小超过屏幕高度的1/3，可以看成软键盘显示了，还有一种可能是屏幕旋转了
            if (mRootViewVisibleHeight - visibleHeight > ConstantData.DL_CONTENT_HEIGHT / 3) {
                // The show event is reported 100 ms later. visibleHeight is captured now, but
                // width and left are read from the shared mVisibleRect when the post runs, so a
                // layout pass in between changes them.
                HandlerHelper.getInstance().postDelayed({
                    onSoftKeyboardChangeListener.softKeyboardShow(
                        visibleHeight,
                        mVisibleRect.width(),
                        mVisibleRect.left
                    )
                },100)
                // The baseline moves at once, so later passes are compared against the
                // keyboard-open height.
                mRootViewVisibleHeight = visibleHeight
                return@OnGlobalLayoutListener
            }

            // 根视图显示高度变大超过屏幕高度的1/3,可以看成软键盘隐藏了，还有一种可能是屏幕旋转了
            if (visibleHeight - mRootViewVisibleHeight > ConstantData.DL_CONTENT_HEIGHT / 3) {
                // Unlike show, hide is reported immediately with no delay.
                onSoftKeyboardChangeListener.softKeyboardHide()
                mRootViewVisibleHeight = visibleHeight
                return@OnGlobalLayoutListener
            }
        }
        rootView.viewTreeObserver.addOnGlobalLayoutListener(myListener)
    }

    fun softKeyboardChangeRelease(rootView: View) {
        // The null check makes a repeated release do nothing; the baseline is kept, so a new
        // softKeyboardChange compares against the last recorded height.
        if (myListener != null) {
            rootView.viewTreeObserver.removeOnGlobalLayoutListener(myListener)
            myListener = null
        }
    }
}
