/*
 * Shows a dialog over the screenshot at path, lets the user send a capture of the share layout to
 * QQ, QZone, WeChat, WeChat Moments or Weibo, and closes itself after ten seconds. getLayoutById
 * records the launching activity class first, and every later choice of layout, sizing and
 * tracking reads it through isGameStreamActivity. A one-shot timer makes mHandler load a
 * downscaled copy of the screenshot into mIvPicture 300 ms after setup. Each share button first
 * requests a QR code for its type. The reply redraws the QR image and then starts the UMeng share,
 * prebuilds mImage, or releases the pending Weibo share. dismiss cancels the auto-close and any
 * queued handler messages.
 */
package com.fenreren.cloud.wiget.dialog

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import butterknife.BindView
import butterknife.OnClick

import com.analysys.AnalysysAgent
import com.beltetra.matisse.utils.DateEx
import com.evvovia.base.components.AppInfo
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity
import com.lanvivia.voicemodel.utils.SDCardUtil
import com.lanvivia.voicemodel.utils.ScreenUtil
import com.lanvivia.voicemodel.utils.ToastUtil
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.QRCodeBean
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.components.ScreenShot
import com.fenreren.cloud.components.ServiceHelper
import com.fenreren.cloud.constants.ConstKey
import com.fenreren.cloud.core.common.ActivityLifeCycleManager
import com.fenreren.cloud.data.io.user.DLUserManager
import com.fenreren.cloud.extend.isONotEmpty
import com.fenreren.cloud.extend.drawBg
import com.fenreren.cloud.extend.toDimen
import com.fenreren.cloud.extend.toResS
import com.fenreren.cloud.extend.toast
import com.fenreren.cloud.extend.setNoDoubleClickListener
import com.fenreren.cloud.log.LogUtil
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.util.ApiUtil
import com.fenreren.cloud.util.BitmapUtil
import com.fenreren.cloud.util.CommonUtil
import com.fenreren.cloud.util.ResUtil
import com.fenreren.cloud.util.RxUtil
import com.fenreren.cloud.util.SPUtils
import com.fenreren.cloud.util.ShotUtil
import com.fenreren.cloud.util.qrcode.QRCodeUtils
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.Calendar
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class ScreenShotShareDialog(context: Context, val path: String) : LBaseDialog(context) {

    @BindView(R.id.ll_share_view)
    lateinit var mLlShareView: LinearLayout // 设置需要截长屏的View 生成一张图片

    @BindView(R.id.iv_picture)
    lateinit var mIvPicture: ImageView // 截屏显示

    @BindView(R.id.iv_qrcode)
    lateinit var mIvQrcode: ImageView

    @BindView(R.id.ll_code)
    lateinit var mLlQrCode: RelativeLayout

    @BindView(R.id.rl_ip)
    lateinit var mRlIp: RelativeLayout

    @BindView(R.id.tv_ip)
    lateinit var mTvIp: TextView

    /**
     * Built on first access only: captures mLlShareView onto a white background, saves that bitmap
     * to the album, and wraps it as a PNG UMImage that is scaled on compression and has a 150
     * thumbnail. Because it is lazy, the album save happens once per dialog, whether beginShare or
     * MImageTask triggers it.
     */
    val mImage  by lazy {
        val viewBitmap = ShotUtil.getViewBitmap(mLlShareView)
        val drawBg = viewBitmap?.drawBg(Color.WHITE)
        BitmapUtil.saveImageToAlbum(mContext, drawBg)
        UMImage(mContext, drawBg).apply {
            isLoadImgByCompress = true
            compressFormat = Bitmap.CompressFormat.PNG
            setThumb(UMImage(mContext, BitmapUtil.getThumbnail(drawBg, 150)))
            compressStyle = UMImage.CompressStyle.SCALE
        }
    }

    @BindView(R.id.tv_hide)
    lateinit var mTvHide: TextView

    private lateinit var mCloseTimer: Disposable

    private var mPendingWeiboShare: Runnable? = null


    override fun getLayoutById(): Int {
        // Must run before isGameStreamActivity is read, since that getter and
        // enterGameStreamIfNeed compare against this stored class.
        ScreenShot.launchActivityClass = mContext.javaClass
        return if (!isGameStreamActivity)
            R.layout.dialog_screen_shot_share
        else
            R.layout.dialog_screen_shot_share_landscape
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        AnalysysAgent.track(
            AppInfo.getContext(), "screenshot_event",
            mapOf("trigger_number" to if (isGameStreamActivity) "31" else "32")
        )
        // After 300 ms mTask posts message 2, which loads the screenshot from path into
        // mIvPicture.
        scheduleOnce(mTask(), 300)
        mLandscape = isGameStreamActivity
        // Landscape mode shows the IP mixed with the current time. An address a.b.c.d becomes
        // year.a.b.month.day.c.hour.d.minute. An address that does not split into exactly four
        // parts leaves mTvIp unchanged.
        if (mLandscape && ScreenShot.ip.isONotEmpty()) {
            val instance = Calendar.getInstance()
            val year = instance.get(Calendar.YEAR)
            val month = instance.get(Calendar.MONTH) + 1
            val day = instance.get(Calendar.DATE)
            val hour = instance.get(Calendar.HOUR_OF_DAY)
            val min = instance.get(Calendar.MINUTE)
            val arrays = ScreenShot.ip!!.split(".")
            if (arrays.size == 4) {
                mTvIp.text = "$year." + arrays[0] + "." + arrays[1] + "." + month + "." + day + "." + arrays[2] + "." + hour + "." + arrays[3] + "." + min
            }
        }
        setMarginLR(0)

        // Default QR image, shown until a getQrCode reply replaces it.
        mIvQrcode.setImageBitmap(
            QRCodeUtils.Create2DCode(
                "https://at.umtrack.com/L9H9rm",
                R.dimen.px80.toDimen(), R.dimen.px80.toDimen()
            )
        )

        // Auto-closes the dialog ten seconds after setup, unless dismiss disposes this first.
        mCloseTimer = Observable.timer(10, TimeUnit.SECONDS)
            .subscribe {
                dismiss()
            }

        if (!isGameStreamActivity) {
            setShowGravity(2)
        } else {
            setLayoutSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT)
        }

        // Read only here, to decide whether the weekly tip toast is due.
        val shareTipShowTime = SPUtils.get("key_screen_shot_share_tip_dialog_showed_time", "")
        // Despite the name, this is the running count of times the dialog has been shown, and the
        // shown code only ever increments it. For example, a stored 3 becomes 4, is saved, and
        // makes mTvHide visible.
        val today =
            SPUtils.get<Int>(
                ConstKey.SP_SCREEN_SHOT_SHARE_DIALOG_SHOWED_COUNT,
                0
            ) + 1
        SPUtils.put(
            ConstKey.SP_SCREEN_SHOT_SHARE_DIALOG_SHOWED_COUNT,
            today
        )

        if (today > 3) {
            mTvHide.visibility = View.VISIBLE
        }

        // When DateEx.isWeek reports false for the stored tip date and now, this stores today's
        // date and shows the tip toast.
        if (!DateEx.isWeek(
                shareTipShowTime, System.currentTimeMillis()
            )
        ) {
            SPUtils.put("key_screen_shot_share_tip_dialog_showed_time", DateEx.getTodayDate())
            ToastUtil.show(ResUtil.getS(R.string.share_tip_g))
        }
    }


    @OnClick(R.id.ll_qq_zone, R.id.ll_weixin, R.id.ll_qq, R.id.ll_weixin_circle)
    fun share(v: View) {
        // Tracks the tapped button before the install check, so the tap is recorded even when the
        // share stops there.
        closeTrack(
            when (v.id) {
                R.id.ll_qq_zone -> "62"
                R.id.ll_weixin -> "63"
                R.id.ll_qq -> "61"
                else -> "64"
            }
        )

        // Stops when shareAppNoInstall returns true for the platform that matches the button.
        if (CommonUtil.shareAppNoInstall(mContext as Activity, getShareMedia(v.id))) return
        // The type sent to the QR request is 1 for QQ, 2 for QZone, 3 for WeChat and 4 for
        // Moments. Types 5 and 6 are used by the Weibo and contact buttons.
        when (v.id) {
            R.id.ll_qq -> getQrCode(1, v.id)
            R.id.ll_qq_zone -> getQrCode(2, v.id)
            R.id.ll_weixin -> getQrCode(3, v.id)
            else -> getQrCode(4, v.id)
        }
    }

    @OnClick(R.id.ll_contact_us)
    fun contactUs() {
        closeTrack("66")
        getQrCode(6, R.id.ll_contact_us)
    }

    @OnClick(R.id.ll_sina)
    fun sinaShare() {
        // Passes ll_contact_us as the id, so the reply takes the MImageTask branch rather than a
        // UMeng share. Type 5 also makes the reply release mPendingWeiboShare.
        getQrCode(5, R.id.ll_contact_us)
        closeTrack("65")

        val mAuthInfo = AuthInfo(
            mContext,
            "YOUR_WEIBO_APP_KEY",
            "https://api.weibo.com/oauth2/default.html",
            "email,direct_messages_read,direct_messages_write," +
                    "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                    "follow_app_official_microblog," + "invitation_write"
        )
        val wbapi: IWBAPI = WBAPIFactory.createWBAPI(mContext)
        wbapi.registerApp(mContext, mAuthInfo)
        wbapi.setLoggerEnable(false)

        // The capture and Weibo share run on the main thread once the QR request answers.
        mPendingWeiboShare = Runnable {
            // The type 5 callback clears the field before posting, so a stored runnable runs at
            // most once, on success or error alike. Any exception while capturing or sending shows
            // the share_fail toast.
            try {
                val weibo = WeiboMultiMessage()
                val imageObject = ImageObject()
                val viewBitmap = ShotUtil.getViewBitmap(mLlShareView)
                imageObject.setImageData(viewBitmap?.drawBg(Color.WHITE))
                weibo.imageObject = imageObject
                wbapi.shareMessage(mContext as Activity, weibo, false)
            } catch (e: Exception) {
                e.printStackTrace()
                R.string.share_fail.toResS().toast()
            }
        }
    }


    private fun getShareMedia(id: Int): SHARE_MEDIA = when (id) {
        R.id.ll_qq -> SHARE_MEDIA.QQ
        R.id.ll_qq_zone -> SHARE_MEDIA.QZONE
        R.id.ll_weixin -> SHARE_MEDIA.WEIXIN
        else -> SHARE_MEDIA.WEIXIN_CIRCLE
    }

    /**
     * Fetches a QR code for the given type with the user token. The id decides what follows: the
     * four platform ids start a UMeng share with mImage, and any other id only schedules
     * MImageTask after 100 ms to build mImage.
     */
    private fun getQrCode(type: Int, id: Int) {
        RxUtil.addHttpSubscribe(
            ApiUtil.gatewayApi.getScreenshotQrcode1(
                DLUserManager.getInstance().userToken,
                type
            ), object : CommonSubscriber<RespResult<QRCodeBean>>() {
                override fun onNext(t: RespResult<QRCodeBean>) {
                    // An empty or missing qrcode skips the UMeng share and the image prebuild.
                    if (t.includeNull?.qrcode.isONotEmpty()) {
                        mIvQrcode.setImageBitmap(
                            QRCodeUtils.Create2DCode(
                                t.get()!!.qrcode,
                                R.dimen.px80.toDimen(), R.dimen.px80.toDimen()
                            )
                        )

                        when (id) {
                            R.id.ll_weixin_circle, R.id.ll_qq_zone,
                            R.id.ll_weixin, R.id.ll_qq -> {
                                beginShare(getShareMedia(id), mImage)
                            }
                            else ->
                                scheduleOnce(MImageTask(this@ScreenShotShareDialog), 100)
                        }
                    }
                    // Runs whatever the QR result, so a Weibo share still proceeds when the reply
                    // carries no code.
                    if (type == 5) {
                        mPendingWeiboShare?.let {
                            mPendingWeiboShare = null
                            mLlShareView.post(it)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Errors also release the pending Weibo share, so it does not wait on a failed
                    // request.
                    if (type == 5) {
                        mPendingWeiboShare?.let {
                            mPendingWeiboShare = null
                            mLlShareView.post(it)
                        }
                    }
                }
            }
        )
    }

    /**
     * 选项卡消失监听
     */
    override fun initEvent() {
        super.initEvent()
        // Each layout has its own close control. Both track "4" and dismiss, and the safe call
        // skips a control that is not found.
        if (isGameStreamActivity) {
            view.findViewById<ImageView>(R.id.iv_close)?.apply {
                setNoDoubleClickListener {
                    closeTrack("4")
                    dismiss()
                }
            }
        } else {
            view.findViewById<TextView>(R.id.tv_cancel)?.apply {
                setNoDoubleClickListener {
                    closeTrack("4")
                    dismiss()
                }
            }
        }
    }


    /**
     * Sends image to one platform through ShareAction and dismisses right after calling share, so
     * the callbacks arrive with the dialog already closed. onStart reports the share task. Result,
     * cancel and error all call enterGameStreamIfNeed, and error also toasts share_fail.
     */
    fun beginShare(shareMedia: SHARE_MEDIA, image: UMImage) {
        if (mContext == null)
            return

        ShareAction(mContext as Activity?).apply {
            setPlatform(shareMedia).setCallback(object : UMShareListener {
                override fun onResult(platform: SHARE_MEDIA) {
                    enterGameStreamIfNeed()
                }

                override fun onCancel(platform: SHARE_MEDIA) {
                    enterGameStreamIfNeed()
                }

                override fun onError(platform: SHARE_MEDIA, t: Throwable) {
                    R.string.share_fail.toResS().toast()
                    enterGameStreamIfNeed()
                }

                override fun onStart(platform: SHARE_MEDIA?) {
                    shareTask()
                }
            })

            withMedia(image)
        }.share()
        dismiss()
    }

    override fun dismiss() {
        // Disposing the timer stops a later auto-close. Clearing mHandler drops a queued message
        // 2, so it does not set views after dismissal.
        mCloseTimer.dispose()
        mHandler.removeCallbacksAndMessages(null)
        super.dismiss()
    }


    /**
     * Handles messages posted by mTask from the Timer thread, so the view updates below run on
     * this handler's thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val currentPath = SDCardUtil.getCurrentPath(path)
            when (msg.what) {
                1 -> {
                    val option = BitmapFactory.Options()
                    option.inPreferredConfig = Bitmap.Config.RGB_565//表示16位位图
                    val inputStream = java.io.FileInputStream(currentPath)//图片输入流
                    val bmp = BitmapFactory.decodeStream(inputStream, null, option)
                    mIvPicture.setImageBitmap(bmp)
                    mLlShareView.visibility = View.VISIBLE
                }
                2 -> {
                    if (mContext == null) return
                    // Message 2 first reads only the image bounds, then picks a whole-number
                    // sample size from the bitmap-to-screen ratios, and then decodes for real.
                    val bfo = BitmapFactory.Options()
                    bfo.inPreferredConfig = Bitmap.Config.RGB_565
                    bfo.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(currentPath, bfo)
                    val bitmapWidth = bfo.outWidth
                    val bitmapHeight = bfo.outHeight
                    val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val display = wm.defaultDisplay
                    val screenWidth = display.width
                    val screenHeight = display.height

                    // Integer division truncates. A 3240x4680 image on a 1080x2340 screen gives
                    // widthRatio 3 and heightRatio 2, so the width branch sets inSampleSize to 3.
                    // A ratio is used only when it exceeds 1 and the other ratio; otherwise the
                    // sample size is 1.
                    val widthRatio = bitmapWidth / screenWidth
                    val heightRatio = bitmapHeight / screenHeight

                    if (isGameStreamActivity) {
                        // In landscape the picture height is the screen height less 128 dp, and
                        // the width keeps the screen aspect. For example, a 2340x1080 screen where
                        // 128 dp is 384 px gives a picture 696 high and 1508 wide. The QR and IP
                        // rows take the same width.
                        mIvPicture.layoutParams.height = screenHeight - ScreenUtil.dp2px(128f)
                        mIvPicture.layoutParams.width =
                            (mIvPicture.layoutParams.height * 1.0 * screenWidth / screenHeight).toInt()
                        mLlQrCode.layoutParams.width = mIvPicture.layoutParams.width
                        mRlIp.layoutParams.width = mIvPicture.layoutParams.width
                    }

                    if (heightRatio > widthRatio && heightRatio > 1) {
                        bfo.inSampleSize = heightRatio
                    } else if (widthRatio > heightRatio && widthRatio > 1) {
                        bfo.inSampleSize = widthRatio
                    } else {
                        bfo.inSampleSize = 1
                    }
                    bfo.inJustDecodeBounds = false

                    val bitmap = BitmapFactory.decodeFile(currentPath, bfo)
                    mIvPicture.setImageBitmap(bitmap)
                    mLlShareView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Acts only for dialogs launched from GameStreamActivity while an AppCompatActivity is in
     * front. After 1500 ms it clears the floating image URL and reconnects through ServiceHelper
     * with ScreenShot.productCode.
     */
    fun enterGameStreamIfNeed() {
        //需要进入游戏
        LogUtil.d("onResult: " + (ScreenShot.launchActivityClass == GameStreamActivity::class.java))
        if (ScreenShot.launchActivityClass == GameStreamActivity::class.java &&
            ActivityLifeCycleManager.getInstance().curActivity is AppCompatActivity
        ) {
            Handler().postDelayed({
                SPUtils.put("KEY_FLOATING_IMG_URL", "")
                ServiceHelper.getInstance()
                    .connect(
                        ActivityLifeCycleManager.getInstance().curActivity as AppCompatActivity,
                        ScreenShot.productCode
                    )
            }, 1500)
        }
    }

    /**
     * True for GameStreamActivity, or for a VoiceActivity whose requested orientation is exactly
     * SCREEN_ORIENTATION_LANDSCAPE. Every other case, including a context that is not an Activity,
     * gives false.
     */
    val isGameStreamActivity: Boolean
        get() {
            if (ScreenShot.launchActivityClass == GameStreamActivity::class.java) return true
            if (ScreenShot.launchActivityClass == VoiceActivity::class.java) {
                if (mContext is Activity) {
                    if ((mContext as Activity).requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                        return true
                }
            }
            return false
        }

    /**
     * Reports a tapped control under tab_screenshot. The scene type is 71 in landscape mode and 72
     * otherwise.
     */
    fun closeTrack(position: String) {
        AnalysysAgent.track(
            AppInfo.getContext(),
            "tab_screenshot",
            mapOf(
                "trigger_number" to position,
                "\$scene_type" to if (isGameStreamActivity) "71" else "72"
            )
        )
    }

    /**
     * Runs on a Timer thread, so it hands the work to mHandler rather than touching views
     * directly.
     */
    private inner class mTask : TimerTask() {
        override fun run() {
            val message = Message()
            message.what = 2
            mHandler.sendMessage(message)
        }
    }

    /**
     * Each call makes its own Timer and cancels it in finally, so the timer thread ends after the
     * single run even if the task throws.
     */
    private fun scheduleOnce(task: TimerTask, delay: Long) {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                try {
                    task.run()
                } finally {
                    timer.cancel()
                }
            }
        }, delay)
    }

    /**
     * Reports share task type 2 when a UMeng share starts, and ShareTaskSubscriber handles the
     * reply.
     */
    private fun shareTask() {
        val params = HashMap<String, String>()
        params["task_type"] = "2"
        RxUtil.addHttpSubscribe(
            ApiUtil.gatewayApi.shareTask(params),
            ShareTaskSubscriber()
        )
    }

    @OnClick(R.id.tv_hide)
    fun hideClick() {
        // Stores today's date under this key and closes the dialog.
        SPUtils.put("key_screen_shot_share_dialog_showed_time", DateEx.getTodayDate())
        dismiss()
    }
}
