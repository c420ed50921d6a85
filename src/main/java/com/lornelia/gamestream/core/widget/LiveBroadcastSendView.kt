/*
 * Chat input bar for a live broadcast that reports through the default EventBus instead of
 * callbacks. Tapping tv_send or pressing the keyboard Send action posts LiveBroadcastAction(1),
 * and every edit of edt_msg posts a LiveBroadcastSendMsg with the full current text. Subscribers
 * therefore already hold the latest draft when the send action arrives. The send button's selected
 * state tracks whether the field is non-empty.
 */
package com.lornelia.gamestream.core.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.LiveBroadcastAction
import com.lornelia.gamestream.core.bean.LiveBroadcastSendMsg
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity

class LiveBroadcastSendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.dl_live_broadcast_view, this)
        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            EventBus.getDefault().post(LiveBroadcastAction(1))
        }
        findViewById<EditText>(R.id.edt_msg).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // s is the whole text after the edit, not just the changed range.
                EventBus.getDefault().post(LiveBroadcastSendMsg(s.toString()))

            }

            override fun afterTextChanged(s: Editable?) {
                // Selection only changes appearance, and the click listener above posts whatever
                // the text length.
                findViewById<TextView>(R.id.tv_send).setSelected(s!!.length > 0)
            }

        })
        findViewById<EditText>(R.id.edt_msg).setOnEditorActionListener { view, actionId, event ->
            var result = false
            when (actionId) {
                EditorInfo.IME_ACTION_SEND -> {
                    // Both branches post the same LiveBroadcastAction(1) as tv_send, so IS_LOCAL
                    // does not change the outcome.
                    if (GameStreamActivity.IS_LOCAL) {
                        EventBus.getDefault()
                            .post(LiveBroadcastAction(1))
                    } else {
                        EventBus.getDefault()
                            .post(LiveBroadcastAction(1))
                    }
                    result = true
                }

            }
            // Returning true consumes Send, and other actions return false so the default IME
            // handling still runs.
            result
        }
    }

    fun setContent(msg: String) {
        // setText fires the TextWatcher, so this also posts a LiveBroadcastSendMsg carrying msg
        // and updates tv_send's selected state.
        findViewById<EditText>(R.id.edt_msg).setText(msg)
    }

    fun requestFocuse() {
        findViewById<EditText>(R.id.edt_msg).requestFocus()
    }
}
