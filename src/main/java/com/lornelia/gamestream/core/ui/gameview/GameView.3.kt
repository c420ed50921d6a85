package com.lornelia.gamestream.core.ui.gameview

import android.app.Activity
import android.content.Context
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.base.db.SPController
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.base.widget.mousetouch.mouseshow.CursorAnimView
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.base.IGamesListener
import com.lornelia.gamestream.core.binding.helper.HandlerHelper
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.task.AudioRecordTask
import com.lornelia.gamestream.core.ui.gamestream.IGamesView
import com.lornelia.gamestream.core.widget.MouseTouchScreenView
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew
import com.lornelia.gamestream.core.widget.SLoadingProgress
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuLayout
import com.lornelia.gamestream.core.widget.settingmenu.DLSettingLayout
import com.lornelia.gamestream.core.widget.streamview.StreamView
import com.lornelia.gamestream.core.widget.streamview.StreamViewScrollView
import com.lornelia.gamestream.core.widget.textkeyboard.widget.DLKeyboardScrollView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.BaseCustomGameboard

class GameView(context: Context) : FrameLayout(context), IGamesView, SurfaceHolder.Callback,
    BackgroundDataObserver {
    private var mOnGameListener: OnGameViewListener? = null
    lateinit var mGStreamApp: GStreamApp
    private var fm: FragmentManager? = null
    lateinit var mActivity: Activity
    private var mContentView: View? = null
    private var mRootContent: View? = null
    private var mRootFrameLayout: FrameLayout? = null
    lateinit var mNetworkSpeedView: NetworkSpeedViewNew
    private lateinit var mSettingMenu: FloatMenuLayout

    private lateinit var mSettingMenuZSWK: DLSettingLayout
    private lateinit var mVSMouseModeLayerZSWK: ViewStub
    private lateinit var mStreamView: StreamView
    private lateinit var mStremViewScrollView: StreamViewScrollView

    private lateinit var mIvMouseCursor: ImageView
    private lateinit var mIvRealMouseCursor: ImageView
    private lateinit var mCursorAnimView: CursorAnimView
    private var mWordKeyboard: DLKeyboardScrollView? = null
    private lateinit var mVirtualKeyboardMainLayout: FrameLayout
    private lateinit var mMouseTouchScreenView: MouseTouchScreenView
    private lateinit var mCustomGameboardLayout: RelativeLayout
    lateinit var mCustomGameboard: BaseCustomGameboard
    private lateinit var mTvQuitReconnection: TextView
    private lateinit var mLLReconnection: LinearLayout
    private lateinit var mVsGameTeching: ViewStub
    private lateinit var mTvReconnectionCount: TextView
    var mScreenLoading: SLoadingProgress? = null

    private lateinit var mLoadingView: FrameLayout
    lateinit var mFastStartTipView: View
    private lateinit var mTvStartConectInfo: TextView
    lateinit var mTvPermanetTip: TextView

    lateinit var mGameViewSub: GameViewSub
    lateinit var mPresenter: GameViewP
    private fun initView() {
        mGameViewSub = GameViewSub(mGStreamApp, mPresenter, mActivity, this)
        mGameViewSub.writeGlPreferences(mRootContent as FrameLayout)
        //放大区域
        mRootFrameLayout = mContentView!!.findViewById(R.id.frame_root_view)
        mNetworkSpeedView = mContentView!!.findViewById(R.id.network_float_ball)
        mVSMouseModeLayerZSWK = mContentView!!.findViewById(R.id.view_stub_mouse_mode_layer_zswk)
        mIvMouseCursor = mContentView!!.findViewById(R.id.iv_mouse_cursor)
        mIvRealMouseCursor = mContentView!!.findViewById(R.id.iv_real_mouse_cursor)
        mStremViewScrollView = mContentView!!.findViewById(R.id.scroll_stream_view)
        mStreamView = mContentView!!.findViewById(R.id.surface_view)
        mStreamView.setIGamesListener(mGamesListener)
        mCursorAnimView = mContentView!!.findViewById(R.id.cursor_shine_view)
        //悬浮球
        mSettingMenu = mContentView!!.findViewById(R.id.float_ball_menu)
        val isHasAudio: Boolean =
            AudioRecordTask.isHasAudioRecordPermission(mActivity as Context?)
        mSettingMenu.initData(mGStreamApp, isHasAudio)
        mSettingMenuZSWK = mContentView!!.findViewById(R.id.float_ball_menu_zswk)

        mWordKeyboard = mContentView!!.findViewById(R.id.word_keyboard)
        mVirtualKeyboardMainLayout = mContentView!!.findViewById(R.id.custom_keyboard_main)

        //触摸事件api
        mMouseTouchScreenView = mContentView!!.findViewById(R.id.touch_lr_view)
        //自定义游戏键盘
        mCustomGameboardLayout = mContentView!!.findViewById(R.id.custom_game_keyboard)
        mCustomGameboard = BaseCustomGameboard(mActivity, mCustomGameboardLayout, fm)
        mCustomGameboard.setGstreamApp(mGStreamApp)
        mCustomGameboard.init()

        //断线重连
        mTvQuitReconnection = mContentView!!.findViewById(R.id.tv_quit_reconnection)
        mLLReconnection = mContentView!!.findViewById(R.id.reconnect_view)
        mTvReconnectionCount = mContentView!!.findViewById(R.id.tv_reconnection_count)

        mTvPermanetTip = mContentView!!.findViewById(R.id.tv_permanent_tip)
        //游戏教学
        mVsGameTeching = mContentView!!.findViewById(R.id.view_stub_game_teaching)

        //loading加载区域
        mLoadingView = mContentView!!.findViewById(R.id.frame_start_connect_loading)
        mTvStartConectInfo = mContentView!!.findViewById(R.id.tv_start_connect_info)
        mFastStartTipView = mContentView!!.findViewById(R.id.dl_game_fast_login_tip)
        //屏幕logo加载区域
        initSloading()

        initRadioMsgView()
        initOrShowMouseGuide()
        initNetworkSpeedView()
        initMouseTouchView()
        initWordKeyboard()
        initScreenResponsView()
        initSoftKeyboard()
        showLiveFolatView()

        mTvQuitReconnection.setOnClickListener { // 取消
            mPresenter.releaseResouse()
            mOnGameListener?.reconnectCancelClicked()
        }

        mWordKeyboard!!.post {
            val mLp = mWordKeyboard!!.getLayoutParams() as LayoutParams
            mLp.width =
                if (ConstantData.DL_CONTENT_WIDTH >= ConstantData.DL_CONTENT_HEIGHT) ConstantData.DL_CONTENT_WIDTH else ConstantData.DL_CONTENT_HEIGHT
            mLp.height =
                if (ConstantData.DL_CONTENT_WIDTH <= ConstantData.DL_CONTENT_HEIGHT) ConstantData.DL_CONTENT_WIDTH else ConstantData.DL_CONTENT_HEIGHT
            mWordKeyboard!!.setLayoutParams(mLp)
        }
        enableMonitorView(SPController.getInstance().getBooleanValue("key_enabel_reel_time_monitoring", false))
    }

    private fun initSloading() {
        mScreenLoading = mContentView!!.findViewById(R.id.screen_loading_progress)
        if (mGStreamApp.isFirstLogin()) {
            mScreenLoading!!.setVisibility(View.VISIBLE)
            mScreenLoading!!.initData(mGStreamApp)
            mScreenLoading!!.setOnSloadingListener {
                HandlerHelper.getInstance().post(Runnable {
                    mScreenLoading!!.setVisibility(View.GONE)
                })
            }
        } else {
            mScreenLoading!!.setVisibility(View.GONE)
        }
    }

    private val mGamesListener =
        object : IGamesListener {
            override fun onScreenLoss(screenCaptureStatus: Boolean, done: Boolean) {

            }
        }


}
