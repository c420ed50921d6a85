/*
 * A panel that offers one return control and five mouse choices, built by inflating a layout into
 * this FrameLayout. The view registers itself as the click listener for all six children. onClick
 * tells them apart by comparing the clicked view with findViewById results. Each of the five mouse
 * choices passes its label string from resources to onMouseAddListener.onMouseAdd, and the return
 * control calls onReturn. These are the same label resources that CustomKeyTool.isMouseKey and
 * isScrollKey test against, so the two stay in step through those strings.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.lornelia.gamestream.core.R

class ComboMouseView : FrameLayout, View.OnClickListener {

    /**
     * The host assigns this after construction. While it is null, clicks do nothing and raise no
     * error, because every call goes through ?.
     */
    var onMouseAddListener:OnMouseAddListener? = null

    /**
     * The two shorter constructors pass null attrs and a 0 style down the chain, so every path
     * reaches the constructor that inflates and wires the view.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // This must run before initView, because findViewById there can only find children once
        // the layout has been attached to this view.
        LayoutInflater.from(context).inflate(R.layout.dl_combo_mouse_view, this)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_return).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llt_mouse_left).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llt_mouse_right).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llt_mouse_middle).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llt_scroll_up).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llt_scroll_down).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Null is only possible here because the parameter is declared nullable.
        if(v == null){
            return
        }
        // Each branch looks the child up again and compares by reference. A view that is not one
        // of the six falls through every branch and is ignored.
        if(v == findViewById<TextView>(R.id.tv_return)){
            onMouseAddListener?.onReturn()
        }else if(v == findViewById<LinearLayout>(R.id.llt_mouse_left)){
            onMouseAddListener?.onMouseAdd(context.getString(R.string.dl_keylabel_leftkey))
        }else if(v == findViewById<LinearLayout>(R.id.llt_mouse_right)){
            onMouseAddListener?.onMouseAdd(context.getString(R.string.dl_keylabel_rightkey))
        }else if(v == findViewById<LinearLayout>(R.id.llt_mouse_middle)){
            onMouseAddListener?.onMouseAdd(context.getString(R.string.dl_keylabel_middlekey))
        }else if(v == findViewById<LinearLayout>(R.id.llt_scroll_up)){
            // The scroll entries go through onMouseAdd too, so a receiver separates them from
            // buttons only by the label, for example with CustomKeyTool.isScrollKey.
            onMouseAddListener?.onMouseAdd(context.getString(R.string.dl_keylabel_scroll_up_show))
        }else if(v == findViewById<LinearLayout>(R.id.llt_scroll_down)){
            onMouseAddListener?.onMouseAdd(context.getString(R.string.dl_keylabel_scroll_down_show))
        }

    }

    /**
     * Callback for this panel. onMouseAdd receives one of five resource labels, and onReturn takes
     * no data.
     */
    interface OnMouseAddListener{
        fun onMouseAdd(keyName:String)
        fun onReturn()
    }
}
