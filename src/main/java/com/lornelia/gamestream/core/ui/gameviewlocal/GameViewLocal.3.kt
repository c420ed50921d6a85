package com.lornelia.gamestream.core.ui.gameviewlocal

import android.app.Activity
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.lornelia.base.communication.dlstream.http.GStreamAppLocal
import com.lornelia.base.db.SPControllerLocal
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.base.widget.mousetouch.mouseshow.CursorAnimView
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.task.DLInteractiveApp
import com.lornelia.gamestream.core.ui.gamestream.IGamesView
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.MouseTouchScreenView
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew
import com.lornelia.gamestream.core.widget.SLoadingProgressLocal
import com.lornelia.gamestream.core.widget.guide.MouseModeLayer
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuLayoutLocal
import com.lornelia.gamestream.core.widget.messageview.RadioMessageLayout
import com.lornelia.gamestream.core.widget.textkeyboard.widget.DLKeyboardScrollView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.BaseCustomGameboardLocal
import com.evvovia.gamestream.core.base.IGamesListener
import com.evvovia.gamestream.core.binding.helper.HandlerHelper
import com.evvovia.gamestream.core.constant.ConstantData
import com.evvovia.gamestream.core.task.AudioRecordTask
import com.evvovia.gamestream.core.widget.streamview.StreamView
import com.evvovia.gamestream.core.widget.streamview.StreamViewScrollView

// This file shows part 3 of 9 of the GameViewLocal class. This part looks up and wires
// the views, the custom game board, the reconnection and loading widgets, the radio
// message layer and the mouse guide.
// Members used here, declared elsewhere in the class:
//   private fun initNetworkSpeedView()
//   private fun initMouseTouchView()
//   private fun initWordKeyboard()
//   private fun initScreenResponsView()
//   private fun initSoftKeyboard()
//   fun enableMonitorView(enable: Boolean)
//   fun showMouseModeLayer()
open class GameViewLocal : FrameLayout, IGamesView, SurfaceHolder.Callback, BackgroundDataObserver {
    private var mRootFrameLayout: FrameLayout? = null
    private var mContentView: View? = null
    private lateinit var mStremViewScrollView: StreamViewScrollView
    private lateinit var mStreamView: StreamView
    internal lateinit var mCustomGameboard: BaseCustomGameboardLocal
    private lateinit var mCustomGameboardLayout: RelativeLayout
    private var mWordKeyboard: DLKeyboardScrollView? = null
    internal lateinit var mNetworkSpeedView: NetworkSpeedViewNew
    private lateinit var mCursorAnimView: CursorAnimView
    private var mRootContent: View? = null
    private lateinit var mVirtualKeyboardMainLayout: FrameLayout
    private lateinit var mSettingMenu: FloatMenuLayoutLocal
    private var fm: FragmentManager? = null
    private lateinit var mLLReconnection: LinearLayout
    private lateinit var mTvReconnectionCount: TextView
    private lateinit var mTvQuitReconnection:TextView
    private lateinit var mVsGameTeching: ViewStub
    internal lateinit var mFastStartTipView: View

    private lateinit var mIvMouseCursor: ImageView
    /**
     * 触屏->鼠标模式 下的view
     */
    private lateinit var mMouseTouchScreenView:MouseTouchScreenView

    /**
    * 触屏 下显示的鼠标 view
    */
    private lateinit var mIvRealMouseCursor:ImageView

    private lateinit var mRadioMessageView:RadioMessageLayout

    private lateinit var mLoadingView: FrameLayout
    private lateinit var mTvStartConectInfo: TextView

    internal var mScreenLoading: SLoadingProgressLocal? = null
    internal lateinit var mTvPermanetTip: TextView
    private lateinit var mMouseModeLayer: MouseModeLayer

    internal lateinit var mActivity: Activity
    private var mOnGameListener: OnGameViewLocalListener? = null
    internal lateinit var mPresenter: GameViewPLocal
    internal lateinit var mGStreamAppLocal: GStreamAppLocal
    internal lateinit var mGameViewSubLocal: GameViewSubLocal
    private fun initView() {
        mGameViewSubLocal = GameViewSubLocal(mGStreamAppLocal, mPresenter, mActivity, this)
        mGameViewSubLocal.writeGlPreferences(mRootContent as FrameLayout)
        mRootFrameLayout = mContentView!!.findViewById(R.id.frame_root_view)
        mNetworkSpeedView = mContentView!!.findViewById(R.id.network_float_ball)
        mIvMouseCursor = mContentView!!.findViewById(R.id.iv_mouse_cursor)
        mIvRealMouseCursor = mContentView!!.findViewById(R.id.iv_real_mouse_cursor)
        mStremViewScrollView = mContentView!!.findViewById(R.id.scroll_stream_view_local)
        mStreamView = mContentView!!.findViewById(R.id.surface_view_local)
        mStreamView.setIGamesListener(mGamesListener)
        mCursorAnimView = mContentView!!.findViewById(R.id.cursor_shine_view)
        mSettingMenu = mContentView!!.findViewById(R.id.float_ball_menu)
        mSettingMenu.initData(
            mGStreamAppLocal, AudioRecordTask.isHasAudioRecordPermission(
                mActivity
            )
        )
        mWordKeyboard = mContentView!!.findViewById(R.id.word_keyboard)
        mVirtualKeyboardMainLayout = mContentView!!.findViewById(R.id.custom_keyboard_main)
        mMouseTouchScreenView = mContentView!!.findViewById(R.id.touch_lr_view)
        mCustomGameboardLayout = mContentView!!.findViewById(R.id.custom_game_keyboard)
        mCustomGameboard = BaseCustomGameboardLocal(mActivity, mCustomGameboardLayout, fm)
        mCustomGameboard.setGStreamAppLocal(mGStreamAppLocal)
        mCustomGameboard.init()
        //重连面板
        mTvQuitReconnection = mContentView!!.findViewById(R.id.tv_quit_reconnection)
        mLLReconnection = mContentView!!.findViewById(R.id.reconnect_view)
        mTvReconnectionCount = mContentView!!.findViewById(R.id.tv_reconnection_count)
        mTvPermanetTip = mContentView!!.findViewById(R.id.tv_permanent_tip)
        mVsGameTeching = mContentView!!.findViewById(R.id.view_stub_game_teaching)
        mLoadingView = mContentView!!.findViewById(R.id.frame_start_connect_loading)
        mTvStartConectInfo = mContentView!!.findViewById(R.id.tv_start_connect_info)
        mFastStartTipView = mContentView!!.findViewById(R.id.dl_game_fast_login_tip)
        initSloading()
        initRadioMsgView()
        initOrShowMouseGuide()
        initNetworkSpeedView()
        initMouseTouchView()
        initWordKeyboard()
        initScreenResponsView()
        initSoftKeyboard()
        mTvQuitReconnection.setOnClickListener {
            mPresenter.releaseResouse()
            mOnGameListener?.reconnectCancelClicked()
        }
        mWordKeyboard!!.post{
            var mlayoutParams = mWordKeyboard!!.layoutParams as FrameLayout.LayoutParams
            mlayoutParams.width = if(ConstantData.DL_CONTENT_WIDTH >= ConstantData.DL_CONTENT_HEIGHT){
                ConstantData.DL_CONTENT_WIDTH
            }else{
                ConstantData.DL_CONTENT_HEIGHT
            }
            mlayoutParams.height = if(ConstantData.DL_CONTENT_WIDTH >= ConstantData.DL_CONTENT_HEIGHT){
                ConstantData.DL_CONTENT_HEIGHT
            }else{
                ConstantData.DL_CONTENT_WIDTH
            }
            mWordKeyboard!!.layoutParams = mlayoutParams
        }
        //根据实时监控开关 决定是否显示监控
        enableMonitorView(
            SPControllerLocal.getInstance()
                .getBooleanValue("key_enabel_reel_time_monitoring", false)
        )

    }
    private fun initSloading(){
        mScreenLoading = mContentView!!.findViewById(R.id.screen_loading_progress)
        if (mGStreamAppLocal.isFirstLogin) {
            mScreenLoading!!.visibility = View.VISIBLE
            mScreenLoading!!.setOnSloadingListener {
                HandlerHelper.getInstance().post {
                    mScreenLoading!!.visibility = View.GONE
                }
            }
        } else {
            mScreenLoading!!.visibility = View.GONE
        }
    }

    private fun initRadioMsgView(){
        mRadioMessageView = mContentView!!.findViewById(R.id.radio_message_view)
        mRadioMessageView.setRadioCallback(object :RadioMessageLayout.RadioMessageCallback{
            override fun track(
                triggerNumber: String,
                adType: String,
                title: String
            ) {
                TrackUtil.trackRadioAd(triggerNumber, adType, title, null)
            }

            override fun startWebView(title: String, url: String) {
                DLInteractiveApp.getInstance().startWebViewActivity(title, url, false, mGStreamAppLocal.productCode)
            }
        })

    }
    private fun initOrShowMouseGuide(){
        mMouseModeLayer = mContentView!!.findViewById(R.id.dl_mouse_mode_layer)
        mMouseModeLayer.setOnMouseModeLayerListener{
            if(!it){
                //关闭鼠标引导页后
                //不是普通用户、不是强制鼠标模式时，显示悬浮球引导页
                if(ConstantData.DL_USER_TYPE != 2 && !mGStreamAppLocal.isForcePointerMode ) {
                    mSettingMenu.initOrShowSuspensionBallGuide(true)
                }
            }

        }

        val isGuide = SPControllerLocal.getInstance().getBooleanValue("key_guide_suspension_ball_view", false)

        if(isGuide){
            return
        }
        //不是强制鼠标模式和 小屏 和 普通用户 显示鼠标模式
        if(!mGStreamAppLocal.isForcePointerMode && !ConstantData.DL_IS_SMALL_SCREEN && ConstantData.DL_USER_TYPE != 2 ){
            showMouseModeLayer()
        }
    }

    private val mGamesListener = object :IGamesListener{
        override fun handleFpsChange(fps: Int) {
        }

        override fun onCursorChanged(width: Int, height: Int, x: Int, y: Int, hotX: Int, hotY: Int, image: String) {
            mIvMouseCursor?.setCursorBase64(image)
            mIvMouseCursor?.setCursorSize(width, height, x, y)
            mIvRealMouseCursor?.setCursorSize(
                width,
                height,
                x,
                y
            )

            if (SPControllerLocal.getInstance()
                    .getBooleanValue("key_use_real_cursor", false)
            ) {
                mCursorAnimView?.visibility = View.GONE
                mIvMouseCursor?.visibility = View.GONE
                mIvRealMouseCursor.setCursorBase64(image)
            } else {
                mCursorAnimView?.visibility = View.VISIBLE
                mIvMouseCursor?.visibility = View.VISIBLE
            }
        }

        override fun onCursorPosChanged(x: Int, y: Int) {
            mIvMouseCursor?.setXY(x, y)
            if (SPControllerLocal.getInstance()
                    .getBooleanValue("key_use_real_cursor", false)
            ) {
                mIvRealMouseCursor?.setXY(x, y)
                if (mIvMouseCursor.visibility == View.VISIBLE) {
                    mCursorAnimView?.visibility = View.GONE
                    mIvMouseCursor?.visibility = View.GONE
                    var paramsC = mIvRealMouseCursor?.layoutParams as FrameLayout.LayoutParams
                    paramsC.width = paramsC.width.toBigDecimal().multiply(ConstantData.streamViewScale_Float.toBigDecimal()).toInt()
                    paramsC.height = paramsC.height.toBigDecimal().multiply(ConstantData.streamViewScale_Float.toBigDecimal()).toInt()
                    mIvRealMouseCursor.layoutParams = paramsC
                }
                // 普通用户，触屏手势为调整模式(可视范围在游戏画面内)，且游戏是横向时，
                // 显示范围内左右镜头转 且以图像四周为左右镜头旋转范围
                if (mStreamView.user_type == 2 && mStreamView.isTouchWindowLock && mStreamView.gameVideoSize.second) {
                    var borderWidth = ConstantData.DL_SCREEN_HEIGHT / 5.toDouble()
                    val isLeftBoger = x.toDouble() <= borderWidth
                    val isRightBoger = x.toDouble() >= mStreamView.videoSize.second.toDouble() - borderWidth
                    if (isLeftBoger) {
                        if (mIvRealMouseCursor.visibility == View.VISIBLE) {
                            if(mIvRealMouseCursor.rotation != 180F)
                                mIvRealMouseCursor.rotation = 180F
                        }

                    } else if (isRightBoger) {
                        if (mIvRealMouseCursor.visibility == View.VISIBLE) {
                            if(mIvRealMouseCursor.rotation != 0F)
                                mIvRealMouseCursor.rotation = 0F
                        }
                    } else {
                        if (mIvRealMouseCursor.visibility == View.VISIBLE) {
                            if(mIvRealMouseCursor.rotation != 90F)
                                mIvRealMouseCursor.rotation = 90F
                        }
                    }
                }else{
                    if (mIvRealMouseCursor.visibility == View.VISIBLE) {
                        mIvRealMouseCursor.rotation = 0F
                    }
                }
            }
        }
        override fun onCursorVisibilityChanged(show: Boolean) {
            if (SPControllerLocal.getInstance()
                    .getBooleanValue("key_use_real_cursor", false) && mStreamView.user_type == 2
            ) {
                when (show) {
                    true -> {
                        mIvMouseCursor?.visibility = View.GONE
                        if (mStreamView.mInputDeviceType == StreamView.TOUCH_INPUT_DEVICE || mStreamView.mInputDeviceType == StreamView.REMOTE_INPUT_DEVICE) {
                            mActivity.runOnUiThread {
                                mCursorAnimView?.visibility = View.GONE
                                mIvRealMouseCursor?.visibility = View.VISIBLE
                            }
                        } else if (mStreamView.mInputDeviceType == StreamView.MOUSE_INPUT_DEVICE) {
                            mActivity.runOnUiThread {
                                mCursorAnimView?.visibility = View.GONE
                                Toast.makeText(mActivity, mActivity.getString(R.string.dl_real_cursor_notice), Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    false -> {
                        if (mStreamView.mInputDeviceType == StreamView.MOUSE_INPUT_DEVICE) {
                            mActivity.runOnUiThread {
                                mCursorAnimView?.visibility = View.VISIBLE
                                mIvMouseCursor?.visibility = View.VISIBLE
                            }
                        }
                        mActivity.runOnUiThread {
                            //手机使用真实鼠标模式
                            if(mStreamView.mInputDeviceType == StreamView.TOUCH_INPUT_DEVICE){
                                mIvRealMouseCursor?.visibility = View.VISIBLE
                            }else{
                                mIvRealMouseCursor?.visibility = View.GONE
                            }
                        }
                    }
                }
            } else {
                when (show) {
                    true -> {
                        mActivity.runOnUiThread {
                            mCursorAnimView?.visibility = View.GONE
                            mIvMouseCursor?.visibility = View.GONE
                        }
                    }
                    false -> {
                        mActivity.runOnUiThread {
                            mCursorAnimView?.visibility = View.VISIBLE
                            mIvMouseCursor?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

    }

}
