package com.lornelia.gamestream.core.ui.gameviewlocal

import android.app.Activity
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.ViewStub
import android.widget.FrameLayout
import com.lornelia.base.communication.dlstream.http.GStreamAppLocal
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.base.util.GsonHelper
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.CloseMenuEvent
import com.lornelia.gamestream.core.bean.GameHandleTouchEvent
import com.lornelia.gamestream.core.bean.event.ForceDisconnectEvent
import com.lornelia.gamestream.core.bean.event.LeaveDesktopEvent
import com.lornelia.gamestream.core.bean.event.ResetFrameSizeEvent
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import com.lornelia.gamestream.core.ui.gamestream.IGamesView
import com.lornelia.gamestream.core.utils.KeyboardHideCountTimerUtil
import com.lornelia.gamestream.core.utils.Tool
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelperLocal
import com.lornelia.gamestream.core.widget.MouseTouchScreenView
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew
import com.lornelia.gamestream.core.widget.gameteaching.GameTeach
import com.lornelia.gamestream.core.widget.textkeyboard.widget.DLKeyboardScrollView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.BaseCustomGameboardLocal
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.AutoHideKeyboardEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyTransEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyboardEditStateEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyboardTypeShowEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.ShowGameTeachEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.UpLoadKeyboardEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.KeyboardApiHelper
import com.evvovia.gamestream.core.binding.helper.MediaHelper
import com.evvovia.gamestream.core.binding.helper.WindowHelper
import com.evvovia.gamestream.core.constant.ConstantData
import com.evvovia.gamestream.core.event.SendMouseEvent
import com.evvovia.gamestream.core.utils.GSLog
import java.util.HashMap

// This file holds one section of the GameViewLocal class: surface callbacks, event-bus handlers,
// and the logic that shows and hides the keyboards. The members declared in other sections that
// this section uses are:
// private fun cancelCursorAnim()
// fun showMainKeyboardView()
// fun showWordKeyboard(showGuide: Boolean, openType: String)
// fun closeSettingMenu()
// fun closeSettingMenu(startType: Int)
// fun showTopToast(msg: String)
// private fun updateAboutView()
// fun handlerTouchEvent(event: MotionEvent): Boolean
open class GameViewLocal : FrameLayout, IGamesView, SurfaceHolder.Callback, BackgroundDataObserver {
    private var surfaceCreated = false
    private var attemptedConnection = false
    internal lateinit var mPresenter: GameViewPLocal
    internal lateinit var mActivity: Activity
    internal var mMediaHelper: MediaHelper? = null
    internal var mWindowHelper: WindowHelper? = null
    internal lateinit var mCustomGameboard: BaseCustomGameboardLocal
    private lateinit var mVsGameTeching: ViewStub
    internal lateinit var mNetworkSpeedView: NetworkSpeedViewNew
    
    var mKeyboardHideCountTimer: KeyboardHideCountTimerUtil? = null
    
    internal lateinit var mGStreamAppLocal: GStreamAppLocal
    
    private var mRootFrameLayout: FrameLayout? = null
    private var mWordKeyboard: DLKeyboardScrollView? = null
    private lateinit var mMouseTouchScreenView: MouseTouchScreenView
    private var mOnGameListener: OnGameViewLocalListener? = null
    private var mIsLeftMouseMode = false
    private var mRightMoustTipNum = 0
    lateinit var mGameViewSubLocal: GameViewSubLocal

    private var mGameTech: GameTeach? = null
    
    override fun surfaceCreated(holder: SurfaceHolder) {
        GSLog.info("----> surfaceCreated")
        surfaceCreated = true
    }
    
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        GSLog.info("----> surfaceDestroyed")
        if (!surfaceCreated) throw IllegalStateException("Surface destroyed before creation!")
        if (attemptedConnection) {
            // Let the decoder know immediately that the surface is gone
            if (mMediaHelper != null && null != mMediaHelper!!.videoDecoder) {
                mMediaHelper!!.videoDecoder!!.prepareForStop()
            }
            if (mPresenter.isConnected()) {
                mPresenter.stopConnection(false)
            }
        }
        attemptedConnection = false
    }
    
    override fun refresh(code: Int, value: HashMap<String, Any>?) {
        when (code) {
            2 -> if (this::mGameViewSubLocal.isInitialized) mGameViewSubLocal.doReceiveMsg(value)
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showGameTeach(showGameTeachEvent: ShowGameTeachEvent?) {
        if (showGameTeachEvent == null) {
            return
        }
        TrackUtil.trackClickGameTeachGuide()
        if (mGameTech == null) {
            mGameTech = mVsGameTeching.inflate() as GameTeach
            mGameTech!!.setOnGameTeachListener {
                if (this::mCustomGameboard.isInitialized) {
                    mCustomGameboard.showUseTitle()
                }
            }
        }
        mGameTech!!.showLayer(mGStreamAppLocal.gameTeachUrls as List<String>)
    }
    
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handleTouch(toucheEvent: GameHandleTouchEvent) {
        handlerTouchEvent(toucheEvent.event)
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun leaveDesktop(leaveDesktopBean: LeaveDesktopEvent) {
        mOnGameListener?.leaveDesktop()
    }
    
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun forceDisconnect(forceDisconnectEvent: ForceDisconnectEvent) {
        if (this::mPresenter.isInitialized) {
            mPresenter.stopConnection(false)
        }
        if (mOnGameListener != null) {
            mOnGameListener!!.forceDisconnect()
        }
        if (mActivity is GameStreamActivity) {
            mActivity.finish()
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateView(resetFrameSizeEvent: ResetFrameSizeEvent) {
        updateAboutView()
        mWindowHelper?.hideSystemUi(1000)
        mRootFrameLayout?.postDelayed(Runnable {
            mRootFrameLayout!!.layoutParams.width = ConstantData.DL_CONTENT_WIDTH
            mRootFrameLayout!!.layoutParams.height = ConstantData.DL_CONTENT_HEIGHT
            mRootFrameLayout!!.requestLayout()
        }, 1000)
        mWordKeyboard!!.postDelayed(Runnable {
            mWordKeyboard!!.layoutParams.width = ConstantData.DL_CONTENT_WIDTH
            mWordKeyboard!!.layoutParams.height = ConstantData.DL_CONTENT_HEIGHT
            mWordKeyboard!!.requestLayout()
        }, 1000)
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeFloatMenu(closeMenuEvent: CloseMenuEvent) {
        closeSettingMenu()
    }
    
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun mouseEventSend(mouseEvent: SendMouseEvent?) {
        setKeyboardHideStatus(100)
        mouseEvent?.let { cancelCursorAnim() }
        if (!mIsLeftMouseMode && ConstantData.IS_TOUCH_MODE) {
            if (mRightMoustTipNum % 3 == 0){
                showTopToast(mActivity.getString(R.string.dl_tap_is_right_mouse))
            }
            mRightMoustTipNum++
            if (mRightMoustTipNum == 3) mRightMoustTipNum = 0
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadKeyboardSuccessEvent(event: UpLoadKeyboardEvent) {
        if (!TextUtils.isEmpty(event.keyConfigs)) {
            var keyConfigs =
                GsonHelper.getGson().fromJson<List<KeyConfig>>(event.keyConfigs, object :
                    com.google.gson.reflect.TypeToken<List<KeyConfig>>() {}.type)
            if (keyConfigs != null && Tool.isContainSwitchKeyboard(keyConfigs)) {
                val switchKeyboard = SwitchKeyboard()
                switchKeyboard.key_id = event.keyboardId
                switchKeyboard.relationType = 1
                switchKeyboard.key_name = event.keyboardName
                switchKeyboard.keyboard_type = event.keyboardType
                switchKeyboard.realname = event.uname
                switchKeyboard.authorname = event.authorname
                var isContain = false
                for (i in keyConfigs.indices) {
                    if (keyConfigs[i].keyStyle == 6) {
                        isContain = true
                        var keyboards = keyConfigs[i].switchKeyboards
                        var mainKeyIndex = Tool.findSwitchKeyboardMainKeyIndex(keyboards)
                        if (mainKeyIndex == -1) {
                            (keyConfigs[i].switchKeyboards).add(switchKeyboard)
                        } else {
                            keyConfigs[i].switchKeyboards[mainKeyIndex] = switchKeyboard
                        }
                    }
                }
                if (isContain) {
                    var keyConfigsJson = GsonHelper.getGson().toJson(keyConfigs)
                    event.setKeyConfigs(keyConfigsJson)
                }
                
                KeyboardApiHelper.getInstance()
                    .uplaodKeyboard(event.keyboardType, event.uname, event.authorname,
                        event.cateId, event.screenWidth, event.screenHeight,
                        event.keyboardName, event.keyConfigs, event.lineConfigs,
                        event.saveType, "" + event.keyboardId, event.operateType,
                        false, UploadKeyboardSuccessListener(event, this))
            } else {
                VKeyboardHelperLocal.getInstance().startAppointKeyboard(7,
                    "" + event.keyboardId, "5", this, false)
            }
        } else {
            VKeyboardHelperLocal.getInstance().startAppointKeyboard(7,
                "" + event.keyboardId, "5", this, false)
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun autoHideKeyboard(event: AutoHideKeyboardEvent) {
        setKeyboardHideStatus(event.autoHideKeyboardStatus)
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setEditState(event: KeyboardEditStateEvent) {
        if (event.isEdit) {
            mNetworkSpeedView.setNetSpeedDefaultImg()
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showKeyboard(keyboardTypeShowEvent: KeyboardTypeShowEvent) {
        if ("softKeyboard" == keyboardTypeShowEvent.type) {
            showWordKeyboard(false, keyboardTypeShowEvent.wordkeyboardtype)
        } else if ("gameKeyboard" == keyboardTypeShowEvent.type) {
            showMainKeyboardView()
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setKeyTransparency(keyTransEvent: KeyTransEvent) {
        if (!this::mMouseTouchScreenView.isInitialized) return
        var transparency = keyTransEvent.transparency * 2.0f / 256.0f
        mMouseTouchScreenView.let {
            it.alpha = if (transparency <= 0.3) 0.3f else transparency
        }
    }
    
    private fun setKeyboardHideStatus(autoHideKeyboardStatus: Int) {
        if (mCustomGameboard.getKeyboardWatchMode() == 100 && Tool.getWatchMode() == 1) return
        if (mKeyboardHideCountTimer != null) {
            mKeyboardHideCountTimer?.cancel()
            mKeyboardHideCountTimer = null
        }
        if (Tool.getWatchMode() == 1 || autoHideKeyboardStatus == 102) {
            mCustomGameboard.setKeyboardAlpha(100)
        } else {
            if (autoHideKeyboardStatus == 100) {
                mKeyboardHideCountTimer = if (Tool.getWatchMode() == 2) {
                    KeyboardHideCountTimerUtil(5000, 1000)
                } else {
                    KeyboardHideCountTimerUtil(10000, 1000)
                }
                mKeyboardHideCountTimer?.start()
            }
            mCustomGameboard.setKeyboardAlpha(autoHideKeyboardStatus)
        }
    }
}
