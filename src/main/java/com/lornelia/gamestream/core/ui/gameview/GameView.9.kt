package com.lornelia.gamestream.core.ui.gameview

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.ViewStub
import android.widget.FrameLayout
import com.lornelia.base.communication.dlstream.http.GStreamApp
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
import com.evvovia.gamestream.core.binding.helper.WindowHelper
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.event.SendMouseEvent
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import com.lornelia.gamestream.core.ui.gamestream.IGamesView
import com.evvovia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.KeyboardHideCountTimerUtil
import com.lornelia.gamestream.core.utils.Tool
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelper
import com.lornelia.gamestream.core.widget.MouseTouchScreenView
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew
import com.lornelia.gamestream.core.widget.gameteaching.GameTeach
import com.lornelia.gamestream.core.widget.textkeyboard.widget.DLKeyboardScrollView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.BaseCustomGameboard
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.AutoHideKeyboardEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyTransEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyboardEditStateEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyboardTypeShowEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.ShowGameTeachEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.UpLoadKeyboardEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.KeyboardApiHelper
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnUploadListener
import com.google.gson.reflect.TypeToken

/**
 * @Description: 显示视频流的View
 */
open class GameView : FrameLayout, IGamesView, BackgroundDataObserver, SurfaceHolder.Callback {

    internal lateinit var mActivity: Activity
    internal lateinit var mGStreamApp: GStreamApp
    internal lateinit var mCustomGameboard: BaseCustomGameboard
    internal lateinit var mNetworkSpeedView: NetworkSpeedViewNew
    private lateinit var mVsGameTeching: ViewStub
    private var mGameTech: GameTeach? = null
    private var mOnGameListener: OnGameViewListener? = null
    lateinit var mGameViewSub: GameViewSub
    private var mIsLeftMouseMode = false
    /**
     * 右键模式下提示点击屏幕限制次数
     */
    private var mRightMoustTipNum = 0


    lateinit var mPresenter: GameViewP
    /**
     * 虚拟键盘
     */
    private lateinit var mMouseTouchScreenView: MouseTouchScreenView

    private var mWordKeyboard: DLKeyboardScrollView? = null
    var mWindowHelper: WindowHelper? = null
    private var surfaceCreated = false
    var mKeyboardHideCountTimer: KeyboardHideCountTimerUtil? = null
    private var mRootFrameLayout: FrameLayout? = null

    constructor(context: Context) : super(context)

    override fun surfaceCreated(holder: SurfaceHolder) {
        GSLog.info("----> surfaceCreated")
        surfaceCreated = true
    }

    override fun refresh(code: Int, value: HashMap<String, Any>?) {
        when (code) {
            2 -> {
                if (this::mGameViewSub.isInitialized) {
                    mGameViewSub.doReceiveMsg(value)
                }
                return
            }
            else -> return
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showKeyboard(keyboardTypeShowEvent: KeyboardTypeShowEvent) {
        if ("softKeyboard" == keyboardTypeShowEvent.type) {//回调回来后显示键盘
            showWordKeyboard(false, keyboardTypeShowEvent.wordkeyboardtype)
        } else if ("gameKeyboard" == keyboardTypeShowEvent.type) {
            showMainKeyboardView()
        }
    }

    /**
     * 通过事件总线设置虚拟键盘透明度
     *
     * @param keyTransEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setKeyTransparency(keyTransEvent: KeyTransEvent) {
        if (this::mMouseTouchScreenView.isInitialized) {
            var alpha = 2f * keyTransEvent.transparency / 256
            if (alpha <= 0.3) {
                alpha = 0.3f
            }
            mMouseTouchScreenView.setAlpha(alpha)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mouseEventSend(mouseEvent: SendMouseEvent?) {
        //触摸屏幕才触发键盘 隐藏/显示
        setKeyboardHideStatus(100)
        mouseEvent?.let {
            cancelCursorAnim()
        }
        if (!mIsLeftMouseMode && ConstantData.IS_TOUCH_MODE) {
            if (mRightMoustTipNum % 3 == 0) {
                showTopToast(mActivity.getString(R.string.dl_tap_is_right_mouse))
            }
            mRightMoustTipNum++
            if (mRightMoustTipNum == 3) {
                mRightMoustTipNum = 0
            }
        }
    }

    /**
     * 触屏模式下键盘透明度设置为
     * 旁观者/选手 新一局 界面时，不可设置
     * @param autoHideKeyboardStatus 100 键盘 0 透明
     */
    private fun setKeyboardHideStatus(autoHideKeyboardStatus: Int) {
        //本人旁观 设置透明模式和非透明
        if (mCustomGameboard.keyboardWatchMode == 100 && Tool.getWatchMode() == 1) {
            return
        }
        if (mKeyboardHideCountTimer != null) {
            mKeyboardHideCountTimer?.cancel()
            mKeyboardHideCountTimer = null
        }
        if (Tool.getWatchMode() == 1 || autoHideKeyboardStatus == 102) {
            mCustomGameboard.setKeyboardAlpha(100)
        } else {
            if (autoHideKeyboardStatus == 100) {
                //旁观5秒后隐藏  非旁观10秒（切换透明）后隐藏
                val millisInFuture = if (Tool.getWatchMode() == 2)
                     5000L
                else
                    10000L
                mKeyboardHideCountTimer = KeyboardHideCountTimerUtil(millisInFuture, 1000)
                mKeyboardHideCountTimer?.start()
            }
            mCustomGameboard.setKeyboardAlpha(autoHideKeyboardStatus)
        }
    }

    /**
     * 显示游戏指引  点击指引  游戏内操作和拖动
     * @param showGameTeachEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showGameTeach(showGameTeachEvent: ShowGameTeachEvent?) {
        showGameTeachEvent?.let {
            TrackUtil.trackClickGameTeachGuide()
            if (mGameTech == null) {
                val view = mVsGameTeching.inflate()
                mGameTech = view as GameTeach
                mGameTech!!.setOnGameTeachListener(GameTeach.OnGameTeachListener {
                    if (this@GameView::mCustomGameboard.isInitialized) {
                        mCustomGameboard.showUseTitle()
                    }
                })
            }
            mGameTech!!.showLayer(mGStreamApp.gameTeachUrls)
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handleTouch(toucheEvent: GameHandleTouchEvent) {
        handlerTouchEvent(toucheEvent.event)
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun leaveDesktop(leaveDesktopBean: LeaveDesktopEvent) {
        if (this.mOnGameListener != null) {
            mOnGameListener!!.leaveDesktop()
        }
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
        mRootFrameLayout?.postDelayed({ //设置动态更改的切换键盘大小
            mRootFrameLayout!!.layoutParams.width = ConstantData.DL_CONTENT_WIDTH
            mRootFrameLayout!!.layoutParams.height = ConstantData.DL_CONTENT_HEIGHT
            mRootFrameLayout!!.requestLayout()
        }, 1000)

        mWordKeyboard!!.postDelayed({ //设置动态更改的文字键盘大小
            mWordKeyboard!!.layoutParams.width = ConstantData.DL_CONTENT_WIDTH
            mWordKeyboard!!.layoutParams.height = ConstantData.DL_CONTENT_HEIGHT
            mWordKeyboard!!.requestLayout()
        }, 1000)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeFloatMenu(closeMenuEvent: CloseMenuEvent) {
        closeSettingMenu()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadKeyboardSuccessEvent(event: UpLoadKeyboardEvent) {
        if (TextUtils.isEmpty(event.keyConfigs)) {
            VKeyboardHelper.getInstance().startAppointKeyboard(7, "" + event.keyboardId, "5", this@GameView, false)
            return
        }
        val type = object : TypeToken<MutableList<KeyConfig>>() {}.type
        var mKeyConfigs: MutableList<KeyConfig>? = GsonHelper.getGson().fromJson<MutableList<KeyConfig>>(event.keyConfigs, type)
        if (mKeyConfigs == null || !Tool.isContainSwitchKeyboard(mKeyConfigs)) {
            VKeyboardHelper.getInstance().startAppointKeyboard(7, "" + event.keyboardId, "5", this@GameView, false)
        } else {
            //更新切换键盘主按钮
            var mSwitchKeyboard = SwitchKeyboard()
            mSwitchKeyboard.key_id = event.keyboardId
            mSwitchKeyboard.relationType = 1
            //更新key_name
            mSwitchKeyboard.key_name = event.keyboardName
            mSwitchKeyboard.keyboard_type = event.keyboardType
            mSwitchKeyboard.realname = event.uname
            mSwitchKeyboard.authorname = event.authorname

            //设置主键子键盘
            var isHasSwitchKey = false
            for (i in mKeyConfigs.indices) {
                if (mKeyConfigs[i].keyStyle == 6) {//切换键盘
                    isHasSwitchKey = true
                    val switchKeyboards: MutableList<SwitchKeyboard> = mKeyConfigs[i].switchKeyboards
                    val mainKeyIndex = Tool.findSwitchKeyboardMainKeyIndex(switchKeyboards)
                    if (mainKeyIndex == -1) {//添加
                        mKeyConfigs[i]!!.switchKeyboards!!.add(mSwitchKeyboard)
                    } else {//替换
                        mKeyConfigs[i]!!.switchKeyboards!![mainKeyIndex] = mSwitchKeyboard
                    }
                }
            }
            if (isHasSwitchKey) {
                val mUploadKeyConfig = GsonHelper.getGson().toJson(mKeyConfigs)
                event.keyConfigs = mUploadKeyConfig
            }
            //开始调用上传接口的请求接口
            KeyboardApiHelper.getInstance().uplaodKeyboard(event.keyboardType, event.uname,
                    event.authorname, event.cateId, event.screenWidth, event.screenHeight,
                    event.keyboardName, event.keyConfigs, event.lineConfigs, event.saveType,
                    event.keyboardId.toString() + "", event.operateType, false, object : OnUploadListener {
                        override fun onUploadSuccess(stream: String?) {
                            VKeyboardHelper.getInstance().startAppointKeyboard(7, "" + event.keyboardId, "5", this@GameView, false)
                        }

                        override fun onUploadFailed(stream: String?) {
                        }
                    })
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

}
