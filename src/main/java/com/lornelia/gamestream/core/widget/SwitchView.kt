/*
 * Wraps a Switch between two labels, configured from XML attributes and setters, and passes check
 * changes to one optional listener. The constructor inflates the layout, reads the left and right
 * text and the thumb and track drawables from the dl_view_switch styleable, then recycles the
 * TypedArray. Only changes made while the Switch is pressed reach the listener, so setChecked from
 * code stays silent.
 */
package com.lornelia.gamestream.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import com.lornelia.gamestream.core.R

class SwitchView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    // Only one listener is kept, and setOnCheckChangedListener replaces it. While it is null, user
    // taps still toggle the switch but nobody is told.
    private var onCheckChangedListener: OnCheckChangedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.dl_view_switch, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.dl_view_switch)

        findViewById<TextView>(R.id.tv_left).text =
            array.getString(R.styleable.dl_view_switch_text_left)
        findViewById<TextView>(R.id.tv_right).text =
            array.getString(R.styleable.dl_view_switch_text_right)

        // -1 is the fallback when the attribute is absent, so the layout's own thumb stays unless
        // a resource is given.
        val thumbRes = array.getResourceId(R.styleable.dl_view_switch_thumb_res, -1)
        if (thumbRes >= 0) {
            findViewById<Switch>(R.id.dl_switch).setThumbResource(thumbRes)
        }

        val track = array.getResourceId(R.styleable.dl_view_switch_track_res, -1)
        if (track >= 0) {
            findViewById<Switch>(R.id.dl_switch).setTrackResource(track)
        }
        // Recycling after the last read returns the TypedArray to the system, and it must not be
        // read afterwards.
        array.recycle()

        findViewById<Switch>(R.id.dl_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            // 只响应用户手动点击引起的变化
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            onCheckChangedListener?.onChange(buttonView, isChecked)
        }

    }

    fun setEnable(enable: Boolean) {
        findViewById<Switch>(R.id.dl_switch).isEnabled = enable
    }

    fun setChecked(checked: Boolean) {
        // This does not notify the listener, because the switch is not pressed during the call.
        findViewById<Switch>(R.id.dl_switch).isChecked = checked
    }

    fun setThumbRes(resId: Int) {
        findViewById<Switch>(R.id.dl_switch).setThumbResource(resId)
    }

    fun setTrack(resId: Int) {
        findViewById<Switch>(R.id.dl_switch).setTrackResource(resId)
    }

    fun setLeftText(str: String) {
        findViewById<TextView>(R.id.tv_left).text = str
    }

    fun setRightText(str: String) {
        findViewById<TextView>(R.id.tv_right).text = str
    }

    fun setOnCheckChangedListener(lisener: OnCheckChangedListener) {
        this.onCheckChangedListener = lisener
    }

    interface OnCheckChangedListener {
        fun onChange(buttonView: CompoundButton, isChecked: Boolean)
    }
}
