/*
 * A gamepad key picker inflated into this FrameLayout. Every control reports a click to
 * OnHandleAddListener.addHandleKey as a type code plus a label string. The whole-cross image
 * reports TYPE_CROSS with an empty label. Each other control reports TYPE_NORAML with a label
 * resource, and most of these are the labels CustomKeyTool's gamepad tests compare. setSplitCross
 * switches which of two cross views is shown. Clicks that arrive before setOnHandleAddListener are
 * dropped.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.lornelia.gamestream.core.R

class HandleKeyAddView : FrameLayout, View.OnClickListener{

    /**
     * These are the type codes passed as the first argument of addHandleKey.
     */
    companion object {
        const val TYPE_NORAML = 0
        const val TYPE_CROSS = 1
    }


    /**
     * This can only be set through setOnHandleAddListener. That setter takes a non-null value, so
     * once set, the listener cannot be cleared through this class.
     */
    private var listener: OnHandleAddListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // Inflation must come before the findViewById calls below, or none of the children would
        // be found.
        LayoutInflater.from(context).inflate(R.layout.dl_vkeyboard_handle_key, this)
        findViewById<ImageView>(R.id.img_handle_cross).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_handle_up).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_handle_left).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_handle_down).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_handle_right).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_handle_lt).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_handle_rt).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_handle_lb).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_handle_rb).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_handle_y).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_handle_x).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_handle_a).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_handle_b).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_handle_ls).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_handle_rs).setOnClickListener(this)
        // Select and start are wired on their FrameLayout containers, so a click anywhere in a
        // container counts as that button.
        findViewById<FrameLayout>(R.id.flt_handle_select).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.flt_handle_start).setOnClickListener(this)
    }

    /**
     * Exactly one of the two cross views is visible afterwards. true hides img_handle_cross and
     * shows flt_handle_cross, and false does the reverse.
     */
    fun setSplitCross(isSpllit: Boolean) {
        findViewById<ImageView>(R.id.img_handle_cross).visibility = if (isSpllit) View.GONE else View.VISIBLE
        findViewById<FrameLayout>(R.id.flt_handle_cross).visibility = if (isSpllit) View.VISIBLE else View.GONE
    }

    fun setOnHandleAddListener(onHandleAddListener: OnHandleAddListener){
        listener = onHandleAddListener
    }

    /**
     * Unlike ComboMouseView, this matches on the view id rather than on object identity. An id
     * outside the listed cases does nothing.
     */
    override fun onClick(v: View) {
        if (listener == null) {
            return
        }
        when (v.id) {
            // The empty label is blank, so every CustomKeyTool test returns false for it. A
            // receiver has to rely on TYPE_CROSS to recognise this case.
            R.id.img_handle_cross -> {
                listener
                    ?.addHandleKey(TYPE_CROSS, "")
            }
            // The four direction labels are the ones isSHandleRockKey compares.
            R.id.tv_handle_up -> {
                listener
                    ?.addHandleKey(TYPE_NORAML, context.getString(R.string.dl_keyboard_lfr_up))
            }
            R.id.tv_handle_left -> {
                listener
                    ?.addHandleKey(TYPE_NORAML, context.getString(R.string.dl_keyboard_lfr_left))
            }
            R.id.tv_handle_down -> {
                listener
                    ?.addHandleKey(TYPE_NORAML, context.getString(R.string.dl_keyboard_lfr_down))
            }
            R.id.tv_handle_right -> {
                listener
                    ?.addHandleKey(TYPE_NORAML, context.getString(R.string.dl_keyboard_lfr_right))
            }
            // The lt, rt, lb and rb labels are the set that isHandleLRKey compares.
            R.id.tv_handle_lt -> {
                listener
                    ?.addHandleKey(TYPE_NORAML, context.getString(R.string.dl_keylabel_lt))
            }
            R.id.tv_handle_rt -> {
                listener
                    ?.addHandleKey(TYPE_NORAML, context.getString(R.string.dl_keylabel_rt))
            }
            R.id.tv_handle_lb -> {
                listener
                    ?.addHandleKey(TYPE_NORAML, context.getString(R.string.dl_keylabel_lb))
            }
            R.id.tv_handle_rb -> {
                listener
                    ?.addHandleKey(TYPE_NORAML, context.getString(R.string.dl_keylabel_rb))
            }
            // No CustomKeyTool test compares the ls and rs labels, so isSHandleKey returns false
            // for them.
            R.id.tv_handle_ls -> {
                listener
                    ?.addHandleKey(TYPE_NORAML, context.getString(R.string.dl_keylabel_ls))
            }
            R.id.tv_handle_rs -> {
                listener
                    ?.addHandleKey(TYPE_NORAML, context.getString(R.string.dl_keylabel_rs))
            }
            // The a, b, x and y labels are likewise outside every CustomKeyTool gamepad test.
            R.id.tv_handle_a -> {
                listener
                    ?.addHandleKey(TYPE_NORAML, context.getString(R.string.dl_keylabel_a))
            }
            R.id.tv_handle_b -> {
                listener
                    ?.addHandleKey(TYPE_NORAML, context.getString(R.string.dl_keylabel_b))
            }
            R.id.tv_handle_x -> {
                listener
                    ?.addHandleKey(TYPE_NORAML, context.getString(R.string.dl_keylabel_x))
            }
            R.id.tv_handle_y -> {
                listener
                    ?.addHandleKey(TYPE_NORAML, context.getString(R.string.dl_keylabel_y))
            }
            // The select and start labels are the pair that isHandleSelectOrStart compares.
            R.id.flt_handle_select -> {
                listener
                    ?.addHandleKey(TYPE_NORAML, context.getString(R.string.dl_keylabel_select))
            }
            R.id.flt_handle_start -> {
                listener
                    ?.addHandleKey(TYPE_NORAML, context.getString(R.string.dl_keylabel_start))
            }

        }
    }

    /**
     * type is TYPE_CROSS or TYPE_NORAML. keyName is empty only for TYPE_CROSS.
     */
    interface OnHandleAddListener {
        fun addHandleKey(type: Int, keyName: String)
    }

}
