/*
 * Plays a combo as a timed sequence of key presses and releases. setSendBeans turns each usable
 * ComboKey into a down and an up event in a shared queue, then starts sendKey. sendKey takes one
 * event, hands it to the VirtualKeyboardCall, posts a progress ComboResponseBean and schedules the
 * next step on SendHandler after that event's delay. Scroll keys repeat every 30 ms on their own
 * handler until their up event. A different combo, an InterruptComboKeyEvent or release stops the
 * run, and queue access is guarded by the mObject lock.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.combokey

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils

import com.lornelia.base.util.eventbus.org.greenrobot.EventBus
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode
import com.lornelia.gamestream.core.bean.ComboResponseBean
import com.lornelia.gamestream.core.constant.Constant
import com.lornelia.gamestream.core.event.InterruptComboKeyEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyCodeUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ComboKey
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyTool
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.AutoHideKeyboardEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.VirtualKeyboardCall

/**
 * 连招发送帮助类
 */
object ComboSendHelper {

    private const val MESSAGE_SEND_NEXT = 16
    private const val MESSAGE_SEND_OVER = 17

    /**
     * Uses the main looper, so every sendKey after the first runs on the main thread; interrupt
     * clears all of its pending posts.
     */
    private val mHandler = SendHandler(Looper.getMainLooper())

    /**
     * Holds events in play order, with a down followed by an up for each key, so size / 2 is the
     * number of keys not yet released.
     */
    private val mKeyList = mutableListOf<ComboKeySendBean>()

    private val mObject = Any()

    // 当前连招的 code
    @Volatile
    private var mHashCode = 0

    // 上一个连招的 code
    @Volatile
    private var mPreHashCode = 0
    /**
     * The number of keys accepted into the current combo, at most 10, reused in the final
     * response.
     */
    private var mTotalNum = 0
    private var mKeyMode = 1
    private var mSingleKeyCode: String? = null
    private var mCall: VirtualKeyboardCall? = null

    // 鼠标 滚轮
    private var mScrollHandler: Handler? = null
    private var mScrollRunnable: Runnable? = null
    /**
     * -100 means no scroll is active, and the repeat runnable does nothing while it holds this
     * value.
     */
    private var mScrollCode = -100
    private var mIsScrollRunning = false

    // 上一个发送的按键
    private var mPreSendBean: ComboKeySendBean? = null

    init {
        EventBus.getDefault().register(this)
    }

    fun setVirtualKeyboardCall(call: VirtualKeyboardCall?) {
        // Only the first non-null callback is kept, until release sets it back to null.
        if (mCall == null) {
            mCall = call
        }
        // 注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 插入数据，并发送
     *
     * @param comboKeys
     * @param hashCode
     */
    fun setSendBeans(comboKeys: List<ComboKey>, hashCode: Int) {
        if (comboKeys.isEmpty()) {
            return
        }
        synchronized(mObject) {
            // A repeat call for the running combo is ignored while its queue is non-empty; once
            // the queue empties, the same combo can start again.
            if (hashCode != mHashCode || mKeyList.isEmpty()) {
                // 新的连招打断当前的
                if (hashCode != mHashCode && mKeyList.isNotEmpty()) {
                    interrupt()
                }
                // 刷新当前code
                mHashCode = hashCode
                var sum = 0
                for (key in comboKeys) {
                    // Caps the combo at ten keys; a key without a key code is skipped before sum
                    // grows, so it does not count.
                    if (sum >= 10) {
                        break
                    }
                    // 插值 down
                    mKeyMode = when {
                        CustomKeyTool.isMouseKey(key.keyName) -> {
                            2
                        }
                        CustomKeyTool.isScrollKey(key.keyName) -> {
                            3
                        }
                        else -> {
                            1
                        }
                    }
                    mSingleKeyCode = KeyCodeUtil.getKeyCode(key.keyName)
                    if (TextUtils.isEmpty(mSingleKeyCode)) {
                        continue
                    }
                    // The down event waits holdInterval before the next step, which sets how long
                    // the key stays pressed.
                    mKeyList.add(
                        ComboKeySendBean(
                            key.keyName,
                            mSingleKeyCode!!.toInt(),
                            mKeyMode,
                            true,
                            key.holdInterval
                        )
                    )
                    // 插值 up
                    mKeyList.add(
                        ComboKeySendBean(
                            key.keyName,
                            mSingleKeyCode!!.toInt(),
                            mKeyMode,
                            false,
                            if (sum + 1 == 10 || sum + 1 == comboKeys.size) 0 else key.interval
                        )
                    )
                    sum += 1
                }
                mTotalNum = sum
                sendKey()
            }
        }
    }

    private fun sendKey() {
        synchronized(mObject) {
            if (mKeyList.isEmpty()) {
                return
            }
            if (mCall == null) {
                return
            }
            // When the combo that last reported differs from the current one, a stop response for
            // the old hash code goes out first.
            if (mPreHashCode == 0) {
                mPreHashCode = mHashCode
            }
            // 判断是否是最新的code
            if (mPreHashCode != mHashCode) {
                EventBus.getDefault().post(ComboResponseBean(false, 0, 0, mPreHashCode))
                mPreHashCode = mHashCode
            }
            val bean = mKeyList[0]
            // Progress is computed before the head is removed: with three keys (six events), the
            // first down reports 3 - 6/2 = 0, the first up 3 - 5/2 = 1 and the last up 3 - 1/2 =
            // 3.
            EventBus.getDefault().post(
                ComboResponseBean(
                    true,
                    mTotalNum,
                    mTotalNum - mKeyList.size / 2,
                    mHashCode
                )
            )
            mKeyList.removeAt(0)
            if (mCall == null) {
                return
            }
            // 区分鼠标滚轮
            if (bean.keyMode == 3) {
                mScrollCode = bean.keyCode
                if (bean.isDown) {
                    if (mScrollHandler == null || !mIsScrollRunning) {
                        initScrollerThread()
                    }
                    mCall!!.onComboKey(bean.keyName, bean.keyCode, bean.isDown, bean.keyMode)
                    // 按住时长不少于30毫秒时，每30毫秒重复发送滚轮事件
                    if (bean.delayTime >= 30) {
                        mScrollHandler!!.postDelayed(mScrollRunnable!!, 30L)
                    }
                } else {
                    mScrollHandler?.removeCallbacks(mScrollRunnable!!)
                }
            } else {
                mCall!!.onComboKey(bean.keyName, bean.keyCode, bean.isDown, bean.keyMode)
            }
            // Kept so that interrupt can release a key that is still down when the combo is cut
            // off.
            mPreSendBean = bean
            // The queue is checked only after the delay has passed; if it is empty then, SEND_OVER
            // ends the combo.
            mHandler.postDelayed({
                if (mKeyList.size > 0) {
                    mHandler.sendEmptyMessage(MESSAGE_SEND_NEXT)
                } else {
                    mHandler.sendEmptyMessage(MESSAGE_SEND_OVER)
                }
            }, bean.delayTime)
        }
    }

    /**
     * Creates the scroll handler and runnable once; the runnable reads mScrollCode on each run, so
     * one instance serves every scroll key.
     */
    private fun initScrollerThread() {
        if (mScrollHandler == null) {
            mScrollHandler = Handler(Looper.getMainLooper())
        }
        mIsScrollRunning = true
        if (mScrollRunnable == null) {
            mScrollRunnable = Runnable {
                if (!mIsScrollRunning) {
                    return@Runnable
                }
                if (mCall == null || mScrollCode == -100) {
                    return@Runnable
                }
                // Repeats the scroll as a down event every 30 ms until it is removed,
                // mIsScrollRunning is cleared or mScrollCode is reset to -100.
                mCall!!.onComboKey("scroller", mScrollCode, true, 3)
                mScrollHandler!!.postDelayed(mScrollRunnable!!, 30L)
            }
        }
    }

    /**
     * 打断
     */
    private fun interrupt() {
        synchronized(mObject) {
            // 将上一个按下的键抬起
            if (mPreSendBean != null && mPreSendBean!!.isDown) {
                if (mCall != null) {
                    mCall!!.onComboKey(
                        mPreSendBean!!.keyName, mPreSendBean!!.keyCode, false,
                        mPreSendBean!!.keyMode
                    )
                }
            }
            if (mKeyList.isNotEmpty()) {
                mKeyList.clear()
            }
            // Drops the pending next or finish step, so no SEND_OVER follows an interrupt.
            mHandler.removeCallbacksAndMessages(null)
            EventBus.getDefault().post(ComboResponseBean(false, 0, 0, mHashCode))
            mIsScrollRunning = false
            if (mScrollHandler != null && mScrollRunnable != null) {
                mScrollHandler!!.removeCallbacks(mScrollRunnable!!)
            }
            mScrollCode = -100
        }
    }

    /**
     * Receives interrupt events on the main thread; an event whose isInterrupt is false is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun interruptCombo(interruptBean: InterruptComboKeyEvent) {
        if (interruptBean.isInterrupt) {
            interrupt()
        }
    }

    class SendHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MESSAGE_SEND_NEXT -> sendKey()
                // After the last event, posts the auto-hide event and a final response with false
                // and the total key count.
                MESSAGE_SEND_OVER -> {
                    EventBus.getDefault().post(
                        AutoHideKeyboardEvent(
                            if (Constant.DL_VIRTUAL_KEYBOARD_EDIT) 102 else 100
                        )
                    )
                    EventBus.getDefault().post(ComboResponseBean(false, mTotalNum, 0, mHashCode))
                }
            }
        }
    }

    /**
     * Cancels pending steps and scroll repeats, unsubscribes and drops the callback, so sendKey
     * returns without sending until setVirtualKeyboardCall is called again.
     */
    fun release() {
        mScrollHandler?.removeCallbacksAndMessages(null)
        mHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        mCall = null
    }
}
