/*
 * Shows a centred two-choice prompt with a message, left and right buttons and a close icon, and
 * forwards button taps to an OnSelectListener. Views are looked up in onCreate, which Dialog runs
 * on the first show, so the text setters work only after show() has been called. Left and right
 * taps do not dismiss the dialog, while the close icon does.
 */
package com.fenreren.cloud.wiget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lornelia.dlbaselib.util.ScreenUtil
import com.fenreren.cloud.R

class SelectDialog : Dialog, View.OnClickListener {
    private lateinit var mContentView: View
    private lateinit var mTvContent: TextView
    private lateinit var mTvLeft: TextView
    private lateinit var mTvRight: TextView
    private lateinit var mImgClose: ImageView

    constructor(context: Context) : super(context, R.style.loading_dialog)

    /**
     * Stays null until setOnSelectListener is called, and until then left and right taps do
     * nothing.
     */
    private var listener: OnSelectListener? = null


    @Override
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // Inflated without a parent, so the root layout's own size is dropped, and show() sets the
        // width instead.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_two_select, null)
        setContentView(mContentView)

        mTvContent = mContentView.findViewById(R.id.tv_content)
        mTvLeft = mContentView.findViewById(R.id.tv_left)
        mTvRight = mContentView.findViewById(R.id.tv_right)
        mImgClose = mContentView.findViewById(R.id.img_close)

        mTvLeft.setOnClickListener(this)
        mTvRight.setOnClickListener(this)
        mImgClose.setOnClickListener(this)
    }

    @Override
    override fun onClick(v: View?) {
        if (v == mTvLeft) {
            listener?.onLeftClicked()
        } else if (v == mTvRight) {
            listener?.onRightClicked()
        }else if(v==mImgClose){
            dismiss()
        }
    }

    /**
     * 设置左侧文字
     */
    fun setLeftText(msg: String) {
        mTvLeft.setText(msg)
    }

    fun setRightText(msg: String) {
        mTvRight.setText(msg)
    }
    fun setContent(msg: String) {
        mTvContent.setText(msg)
    }

    fun setOnSelectListener(onSelectListener: OnSelectListener) {
        this.listener = onSelectListener
    }

    override fun show() {
        // Returns without showing when the host Activity is finishing, so no window is added to
        // it.
        if (getContext() is Activity && (getContext() as Activity).isFinishing) {
            return
        }
        super.show()
        val window = window
        if (window != null) {
            // Changed after super.show() so the values apply to the window that now exists: the
            // width is 256 dp converted to pixels, the height is left as it was, and the window is
            // centred.
            val attributes = window.attributes
            attributes.width = ScreenUtil.dp2px(getContext(), 256f)
            window.setGravity(Gravity.CENTER)
            window.setAttributes(attributes)
        }
    }

    override fun dismiss() {
        // Also skipped while the Activity is finishing, so the close icon has no effect then.
        if (getContext() is Activity && (getContext() as Activity).isFinishing) {
            return
        }
        super.dismiss()
    }

    interface OnSelectListener{
        fun onLeftClicked()
        fun onRightClicked()
    }
}
