/*
 * Draws an on-screen joystick: an outer ring bitmap, a movable inner knob bitmap with a centered
 * label, and a rotated highlight bitmap while touched. Each touch goes from onTouchEvent through a
 * central dead-zone check to updateInnerShowPosition. That method computes the angle, the offset
 * and the travel ratio, moves the knob, and passes the values to handleEvent, which notifies up to
 * three listeners. Release or cancel calls touchEnd, which fires the finish callbacks and
 * recenters the knob. Bitmaps decoded in setRockerKeyConfig are kept strongly in the mOri fields
 * and rescaled into soft references in onMeasure and onDraw. EventBus transparency events set the
 * view alpha, and edit mode hands touches to super and pins the knob at the center.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.constant.Constant
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.BitmapLoader
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.AutoHideKeyboardEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyTransEvent
import java.lang.ref.SoftReference
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The two secondary constructors chain to this one. Properties are initialized in text order, and
 * the init block at the end of the class runs after all of them.
 */
class CRockerView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : View(context, attrs, defStyleAttr) {
    /**
     * 外框半径
     */
    private var mOuterRadius = 0f

    /**
     * 内圈半经
     */
    private var mInnerRadius = 0f
    /**
     * Shadow insets, recomputed by setRaidus as outer/40 and outer/64; the outer one keeps the
     * clamped knob inside the rim.
     */
    private var mOuterShadow = 8f
    private var mInnerShadow = 5f
    /**
     * Touch angle in degrees, in [0,360), set by updateInnerShowPosition. Because screen y grows
     * downward, 90 means below the center and 270 means above it. It is read by the 4-way branch
     * of handleEvent and by drawRotateBitmap.
     */
    private var mRotateAngle = 0f
    private var mInnerTextSize = 40f
    /**
     * Unclamped offset of the touch from the center, passed as is to
     * OnCoordinateListener.coordinate.
     */
    private var mDiffX = 1f
    private var mDiffY = 1f
    var mKeyConfig: KeyConfig? = null

    /**
     * Fraction of the knob's travel radius (outer minus inner) that the touch reached, capped at
     * 1.
     */
    private var mLengthPercent: Float = 1.0f

    /**
     * Label drawn on the knob; it stays empty or keeps its earlier value for types whose branch
     * does not set it.
     */
    private var mInnerText: String = ""
    private val mInnerTextColor = Color.parseColor("#2E4957")
    /**
     * True only when custom images were requested and all three byte arrays were given.
     */
    var mIsRockerImageKey = false

    constructor(context : Context?) : this(context, null)

    constructor(context: Context?, attrs : AttributeSet?) : this(context, attrs, 0)


    // 摇杆类型 101至108
    private var mRockerType = 102
    /**
     * Scaled bitmaps that are actually drawn; the GC may clear them, and onDraw then rebuilds them
     * from the mOri fields.
     */
    private var mOuterBitmap: SoftReference<Bitmap>? = null
    private var mInnerBitmap: SoftReference<Bitmap>? = null
    private var mFocusBitmap: SoftReference<Bitmap>? = null
    /**
     * Strong references to the bitmaps as first decoded, used as the source for every rescale and
     * recycled on detach.
     */
    private var mOriOuterBitmap: Bitmap? = null
    private var mOriInnerBitmap: Bitmap? = null
    private var mOriFocusBitmap: Bitmap? = null
    private val mOuterPaint = Paint()
    private val mInnerPaint = Paint()
    private val mInnerTextPaint = Paint()
    private val mFocusPaint = Paint()
    /**
     * mCenterPoint is the joystick center in view coordinates, and mInnerPoint is the knob center;
     * onDraw treats a zero component of mInnerPoint as not yet placed.
     */
    private val mCenterPoint = Point()
    private val mInnerPoint = Point()
    private var mIsFocused = false
    /**
     * Last reported direction. A direction callback fires only when a new sector differs from it,
     * and the callback receives it as preDirection.
     */
    private var mTempDirection = Direction.DIRECTION_CENTER //上一次的方向状态
    private var mDirectionMode = DirectionMode.DIRECTION_8 //默认8方向
    private var mShakerDirectionMode = ShakerDirectionMode.SHAKER_DIRECTION_ARROW_MODE
    /**
     * Width from the last measure pass. Radii and bitmaps are recomputed only when the width
     * changes.
     */
    private var mPreMeasureSize = 0
    /**
     * False while the touch lies in the central dead square. This suppresses all listener calls
     * and the focus highlight, but the knob still follows the finger.
     */
    private var mIsNeedCallback = true
    private var mOnAngleChangeListener: OnAngleChangeListener? = null
    private var mOnShakeListener: OnShakeListener? = null
    private var mOnCoordinateListener: OnCoordinateListener? = null
    private var mOptions: BitmapFactory.Options

    /**
     * The 4-way sector edges sit at 45° steps, so each sector is centered on an axis. The 8-way
     * edges sit at 22.5° plus k·45°.
     */
    private val angle360 = 360f
    private val angle4Dof0P = 45f               //摇杆
    private val angle4Dof1P = 135f
    private val angle4Dof2P = 225f
    private val angle4Dof3P = 315f
    private val angle0 = 0f
    private val angle8DOf0P = 22.5f           // 键盘
    private val angle8Dof1P = 67.5f
    private val angle8Dof2P = 112.5f
    private val angle8Dof3P = 157.5f
    private val angle8Dof4P = 202.5f
    private val angle8Dof5P = 247.5f
    private val angle8Dof6P = 292.5f
    private val angle8Dof7P = 337.5f


    /**
     * Derives all geometry from the outer radius. For outer=200: inner=87.5, outerShadow=5,
     * innerShadow=3.125, textSize=25, center=(200,200). The center's y is set from the radius, so
     * it equals width/2 even when the measured height differs.
     */
    private fun setRaidus(outer: Float) {
        mOuterRadius = outer
        mInnerRadius = outer * 7 / 16

        mOuterShadow = outer / 40
        mInnerShadow = outer / 64

        mInnerTextSize = outer * 2 / 16
        mCenterPoint.x = mOuterRadius.toInt()
        mCenterPoint.y = mOuterRadius.toInt()
        // 重新绘制
        invalidate()
    }

    /**
     * 设置 [摇杆类型 101至108]
     * @param keyconfig 摇杆的键盘类型
     * @param isRockerImageKey 是否是自定义图片
     * @param outer 外圆
     * @param inner 内圆
     * @param focus 摇杆移动中图片
     */
    fun setRockerKeyConfig(keyconfig : KeyConfig?, isRockerImageKey : Boolean = false, outer : ByteArray?, inner : ByteArray?, focus : ByteArray?) {
        // A null config leaves the view unchanged.
        keyconfig ?: return
        this.mKeyConfig = keyconfig
        mRockerType = keyconfig.rockerType
        // Custom images need both the flag and all three arrays; otherwise built-in resources are
        // chosen by rocker type.
        mIsRockerImageKey = isRockerImageKey && outer != null && inner != null && focus != null
        if (mIsRockerImageKey) {
            // Target sizes come from the current radii, which stay 0 until the first measure.
            // onMeasure later rescales from the mOri copies once the width is known.
            mOuterBitmap = SoftReference(BitmapLoader.getInstence().decodeByte(outer, (mOuterRadius * 2).toInt(), (mOuterRadius * 2).toInt()))
            mInnerBitmap = SoftReference(BitmapLoader.getInstence().decodeByte(inner, (mInnerRadius * 2).toInt(), (mInnerRadius * 2).toInt()))
            mFocusBitmap = SoftReference(BitmapLoader.getInstence().decodeByte(focus, (mOuterRadius * 2).toInt(), (mOuterRadius * 2).toInt()))
        } else {
            // Types 103, 104 and 108 assign no inner bitmap here. A type outside 101–108 keeps
            // whatever bitmaps were set before.
            when(mRockerType) {
                101, 102 -> {
                    mOuterBitmap = SoftReference(BitmapLoader.getInstence().decodeBitmapResource(resources, R.mipmap.dl_rocker_drag, (mOuterRadius * 2).toInt(), (mOuterRadius * 2).toInt()))
                    mInnerBitmap = SoftReference(BitmapLoader.getInstence().decodeBitmapResource(resources, R.mipmap.dl_rocker_center, (mInnerRadius * 2).toInt(), (mInnerRadius * 2).toInt()))
                    mFocusBitmap = SoftReference(BitmapLoader.getInstence().decodeBitmapResource(resources, R.mipmap.dl_rocker_focus, (mOuterRadius * 2).toInt(), (mOuterRadius * 2).toInt()))
                    mInnerText = resources.getString(R.string.dl_keylabel_keyboard_direction)
                }
                103 -> {  //键盘摇杆
                    mOuterBitmap = SoftReference(BitmapLoader.getInstence().decodeBitmapResource(resources, R.mipmap.dl_rocker_wasd, (mOuterRadius * 2).toInt(), (mOuterRadius * 2).toInt()))
                    mFocusBitmap = SoftReference(BitmapLoader.getInstence().decodeBitmapResource(resources, R.mipmap.dl_rocker_wasd_focus, (mOuterRadius * 2).toInt(), (mOuterRadius * 2).toInt()))
                }
                104 -> {  //键盘方向键
                    mOuterBitmap = SoftReference(BitmapLoader.getInstence().decodeBitmapResource(resources, R.mipmap.dl_rocker_8p, (mOuterRadius * 2).toInt(), (mOuterRadius * 2).toInt()))
                    mFocusBitmap = SoftReference(BitmapLoader.getInstence().decodeBitmapResource(resources, R.mipmap.dl_rocker_8p_focus, (mOuterRadius * 2).toInt(), (mOuterRadius * 2).toInt()))
                }
                106, 107 -> {
                    mOuterBitmap = SoftReference(BitmapLoader.getInstence().decodeBitmapResource(resources, R.mipmap.dl_rocker_drag, (mOuterRadius * 2).toInt(), (mOuterRadius * 2).toInt()))
                    mInnerBitmap = SoftReference(BitmapLoader.getInstence().decodeBitmapResource(resources, R.mipmap.dl_rocker_center, (mInnerRadius * 2).toInt(), (mInnerRadius * 2).toInt()))
                    mFocusBitmap = SoftReference(BitmapLoader.getInstence().decodeBitmapResource(resources, R.mipmap.dl_rocker_focus, (mOuterRadius * 2).toInt(), (mOuterRadius * 2).toInt()))
                    mInnerText = if (mRockerType == 107) resources.getString(R.string.dl_keylabel_keyboard_ls) else resources.getString(R.string.dl_keylabel_keyboard_rs)
                }
                105 -> {
                    mOuterBitmap = SoftReference(BitmapLoader.getInstence().decodeBitmapResource(resources, R.mipmap.dl_rocker_left_combination, (mOuterRadius * 2).toInt(), (mOuterRadius * 2).toInt()))
                    mInnerBitmap = SoftReference(BitmapLoader.getInstence().decodeBitmapResource(resources, R.mipmap.dl_rocker_center, (mInnerRadius * 2).toInt(), (mInnerRadius * 2).toInt()))
                    mFocusBitmap = SoftReference(BitmapLoader.getInstence().decodeBitmapResource(resources, R.mipmap.dl_rocker_focus, (mOuterRadius * 2).toInt(), (mOuterRadius * 2).toInt()))
                    mInnerText = resources.getString(R.string.dl_keylabel_keyboard_ls)
                }
                108 -> {
                    mOuterBitmap = SoftReference(BitmapLoader.getInstence().decodeBitmapResource(resources, R.mipmap.dl_rocker_handle_cross, (mOuterRadius * 2).toInt(), (mOuterRadius * 2).toInt()))
                    mFocusBitmap = SoftReference(BitmapLoader.getInstence().decodeBitmapResource(resources, R.mipmap.dl_rocker_handler_cross_pressed, (mOuterRadius * 2).toInt(), (mOuterRadius * 2).toInt()))
                }
            }
        }
        // The strong references taken here keep the decoded bitmaps alive as scaling sources after
        // the GC clears the soft references.
        mOriOuterBitmap = mOuterBitmap?.get()
        mOriInnerBitmap = mInnerBitmap?.get()
        mOriFocusBitmap = mFocusBitmap?.get()
        // Alpha is transparency/128 with a floor of 0.5: a value of 96 gives 0.75, and 32 gives
        // 0.25, which becomes 0.5.
        alpha = (Constant.DL_KEYBOARD_KEY_TRANS / 128.0f).coerceAtLeast(0.5f)
        // Built-in type 108 switches to 4 directions, and everything else uses 8. This overwrites
        // any mode set earlier by setOnShakeListener, so a listener mode only sticks if that
        // setter is called afterwards.
        mDirectionMode = if (!isRockerImageKey && mRockerType == 108) DirectionMode.DIRECTION_4 else DirectionMode.DIRECTION_8
    }

    fun getRockerType() : Int {
        return mRockerType
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return false
        //编辑状态，事件传递给父布局
        if (Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
            return super.onTouchEvent(ev)
        }

        // Posted on every event, including each move.
        EventBus.getDefault().post(AutoHideKeyboardEvent(102))
        // The dead square is the middle 20% of each axis for 105–107 and the middle 40% for the
        // others. At width 400, x must fall in (160,240) or (120,280) respectively, with the same
        // rule on y. With no parent, callbacks are always enabled.
        mIsNeedCallback = if (parent != null) {
            when(mRockerType) {
                105,// 左快捷摇杆及类型
                106,// 右键盘摇杆
                107 -> {// 左键盘摇杆
                    !(ev.x > 4.0f * width / 10 && ev.x < 6.0f * width / 10 && ev.y > 4.0f * height / 10 && ev.y < 6.0f * height / 10)
                }
                else -> {
                    !(ev.x > 3.0f * width / 10 && ev.x < 7.0f * width / 10 && ev.y > 3.0f * height / 10 && ev.y < 7.0f * height / 10)
                }
            }
        } else {
            true
        }

        // The highlight follows the dead-zone result on every event.
        mIsFocused = mIsNeedCallback
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mTempDirection = Direction.DIRECTION_CENTER
                // A down within 10px of the center on both axes returns before moving the knob.
                // This also keeps a zero distance, where distanceX / distance would be NaN, out of
                // updateInnerShowPosition.
                if (Math.abs(ev.x - mCenterPoint.x).compareTo(10f) < 0
                    && Math.abs(ev.y - mCenterPoint.y).compareTo(10f) < 0) {
                    return true
                }
                //根据触摸位置更新摇杆位置
                updateInnerShowPosition(ev.x.toInt(), ev.y.toInt())
                invalidate()
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Edit mode has already returned above, so this branch posts type 100.
                val type = if (!Constant.DL_VIRTUAL_KEYBOARD_EDIT) 100 else 102
                EventBus.getDefault().post(AutoHideKeyboardEvent(type))
                mIsFocused = false
                // Finish callbacks fire on every release, even when the whole gesture stayed in
                // the dead zone.
                touchEnd()
            }
            MotionEvent.ACTION_MOVE -> {
                // A move back within 10px of the center neither recenters the knob nor reports a
                // direction change; the knob only recenters on release.
                if (Math.abs(ev.x - mCenterPoint.x).compareTo(10f) < 0
                    && Math.abs(ev.y - mCenterPoint.y).compareTo(10f) < 0) {
                    return true
                }
                //根据触摸位置更新摇杆位置
                updateInnerShowPosition(ev.x.toInt(), ev.y.toInt())
                invalidate()
            }
            else -> {
            }
        }
        return true
    }

    /**
     * 重置摇杆位置
     */
    private fun touchEnd() {
        //回调
        callBackFinish()
        //重置摇杆的圆心
        mInnerPoint[mCenterPoint.x] = mCenterPoint.y
        //通知重新绘制
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas ?: return
        // Only references that exist and were cleared are rebuilt, at the current radii; a null
        // reference stays null.
        mOuterBitmap = restoreIfCleared(mOuterBitmap, mOriOuterBitmap, mOuterRadius * 2)
        mInnerBitmap = restoreIfCleared(mInnerBitmap, mOriInnerBitmap, mInnerRadius * 2)
        mFocusBitmap = restoreIfCleared(mFocusBitmap, mOriFocusBitmap, mOuterRadius * 2)
        //初始化内圆的位置
        if (mInnerPoint.x == 0 || mInnerPoint.y == 0) {
            mInnerPoint[mCenterPoint.x] = mCenterPoint.y
        }

        // In edit mode, the knob is pinned to the center on every draw; handleEvent returns early,
        // so no listener is told.
        if (Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
            updateInnerShowPosition(mCenterPoint.x, mCenterPoint.y)
        }
        //绘制Outer
        if (mOuterBitmap?.get() != null) {
            // Drawn with its top-left corner at the center minus the radius, so the ring fills a
            // square of side 2×outer.
            canvas.drawBitmap(mOuterBitmap!!.get()!!, mCenterPoint.x - mOuterRadius, mCenterPoint.y - mOuterRadius, mOuterPaint)
        }

        //绘制Inner
        if (innerIsPic() && mInnerBitmap?.get() != null) {
            // Hidden for built-in types 103 and 104 through innerIsPic. Type 108 gets no inner
            // bitmap from its branch, so normally nothing is drawn for it either.
            canvas.drawBitmap(mInnerBitmap!!.get()!!, mInnerPoint.x - mInnerRadius, mInnerPoint.y - mInnerRadius, mInnerPaint)
            //键盘相关的摇杆，中心书写文字
            mInnerTextPaint.textSize = mInnerTextSize
            // The label's x is shifted left by half its bounds width, and its baseline is set half
            // its height below the knob center, which centers it roughly on the knob.
            val textRect = Rect()
            mInnerTextPaint.getTextBounds(mInnerText, 0, mInnerText.length, textRect)
            canvas.drawText(mInnerText, mInnerPoint.x - textRect.width() / 2f, mInnerPoint.y + textRect.height() / 2f, mInnerTextPaint)
        }

        // The highlight shows only while the touch is active and outside the dead zone.
        if (mIsFocused && mFocusBitmap?.get() != null) {
            drawRotateBitmap(mFocusBitmap!!.get()!!, canvas)
        }
    }

    private fun innerIsPic() : Boolean {
        // Returns false only for built-in types 103 and 104; a custom-image key always has a knob.
        return mIsRockerImageKey || (mRockerType != 104 && mRockerType != 103)
    }

    /**
     * 更新摇杆的位置
     * @param touchX x轴坐标
     * @param touchY y轴坐标
     */
    private fun updateInnerShowPosition(touchX: Int, touchY: Int) {
        // Example: a touch 100px right of and 100px below the center gives distance≈141.4 and
        // acos(0.707)=π/4. The touch is below the center, so the sign stays positive and the angle
        // is 45°. A touch 100px straight up gives acos(0)=π/2, negated to −π/2, which is 270°.
        val angle: Double
        //勾股定理求斜边
        val distanceX = touchX - mCenterPoint.x
        val distanceY = touchY - mCenterPoint.y
        val distance = sqrt(distanceX * distanceX + distanceY * distanceY.toDouble())
        // acos alone gives [0,π], which cannot tell above from below. The sign flip on the next
        // line extends the result to the full circle.
        val cosHudu = acos(distanceX / distance)
        //弧度[0,pi][-pi,0]
        val cosRotateHudu = cosHudu * if (touchY < mCenterPoint.y) -1 else 1
        angle = radian2Angle(cosRotateHudu).also { mRotateAngle = it.toFloat() }
        //圆心到触摸点的距离长度
        mDiffX = (distance * cos(cosRotateHudu)).toFloat()
        mDiffY =(distance * sin(cosRotateHudu)).toFloat()
        // With outer 200 and inner 87.5, the travel is 112.5. A touch 60px out gives ≈0.533, and
        // any distance of 112.5 or more gives 1.
        mLengthPercent = min(distance.toFloat(), mOuterRadius - mInnerRadius) / (mOuterRadius - mInnerRadius)
        //根据触摸点是否在范围内更新内部控件绘制的x,y坐标
        if (distance + mInnerRadius > mOuterRadius - mOuterShadow) {
            val realX = (mCenterPoint.x + (mOuterRadius - mInnerRadius - mOuterShadow) * cos(cosRotateHudu)).toInt()
            val realY = (mCenterPoint.y + (mOuterRadius - mInnerRadius - mOuterShadow) * sin(cosRotateHudu)).toInt()
            mInnerPoint[realX] = realY
            if (mIsNeedCallback) {
                // The last argument tells whether the knob was clamped (false) or sits exactly
                // under the finger (true).
                handleEvent(angle, cosRotateHudu, mLengthPercent, mDiffX, mDiffY, false)
            }
        } else {
            mInnerPoint[touchX] = touchY
            if (mIsNeedCallback) {
                handleEvent(angle, cosRotateHudu, mLengthPercent, mDiffX, mDiffY, true)
            }
        }
    }

    /**
     * The order of notification is coordinates, then angle and length, then a discrete direction,
     * and only if that direction changed.
     */
    private fun handleEvent(angle: Double, radian: Double, lengthPercent: Float, x: Float, y: Float, inBoundary: Boolean) {
        if (Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
            return
        }
        // 根据摇杆的操作，向摇杆的角度传值
        mOnCoordinateListener?.coordinate(x, y)
        //设置监听
        mOnAngleChangeListener?.angle(angle, radian, lengthPercent, mRockerType)
        if (mOnShakeListener != null) {
            when (mDirectionMode) {
                // The 4-way check uses mRotateAngle with strict comparisons. An angle exactly on
                // an edge (0, 45, 135, 225, 315) matches no branch, and the previous direction
                // stays.
                DirectionMode.DIRECTION_4 -> {
                    if ( ((mRotateAngle > angle0 && mRotateAngle < angle4Dof0P) // 当旋转角在右时为 0-45度
                        || mRotateAngle > angle4Dof3P) && mTempDirection != Direction.DIRECTION_RIGHT) {// 当旋转角在右时为315-360度
                        mOnShakeListener?.direction(Direction.DIRECTION_RIGHT, mTempDirection, mShakerDirectionMode)
                        mTempDirection = Direction.DIRECTION_RIGHT
                    } else if (mRotateAngle > angle4Dof0P && mRotateAngle < angle4Dof1P && mTempDirection != Direction.DIRECTION_DOWN) {// 当旋转角在下时为 45-135度
                        mOnShakeListener?.direction(Direction.DIRECTION_DOWN, mTempDirection, mShakerDirectionMode)
                        mTempDirection = Direction.DIRECTION_DOWN
                    } else if (mRotateAngle > angle4Dof1P && mRotateAngle < angle4Dof2P && mTempDirection != Direction.DIRECTION_LEFT) {// 当旋转角在左时为 135-225 度
                        mOnShakeListener?.direction(Direction.DIRECTION_LEFT, mTempDirection, mShakerDirectionMode)
                        mTempDirection = Direction.DIRECTION_LEFT
                    } else if (mRotateAngle > angle4Dof2P && mRotateAngle < angle4Dof3P && mTempDirection != Direction.DIRECTION_UP) {// 当旋转角在上时为 225-315度
                        mOnShakeListener?.direction(Direction.DIRECTION_UP, mTempDirection, mShakerDirectionMode)
                        mTempDirection = Direction.DIRECTION_UP
                    }
                }
                // The 8-way check uses half-open ranges [a,b) that together cover [0,360). For
                // example, 30° gives DOWN_RIGHT, 100° gives DOWN and 270° gives UP.
                DirectionMode.DIRECTION_8 -> {
                    if ( (angle0 <= angle && angle8DOf0P > angle) // 当旋转角在右时为 0-22.5度
                        || (angle8Dof7P <= angle && angle360 > angle)) {// 当旋转角在右时为 337.5-360度
                        if (mTempDirection != Direction.DIRECTION_RIGHT ) {
                            mOnShakeListener?.direction(Direction.DIRECTION_RIGHT, mTempDirection, mShakerDirectionMode)
                            mTempDirection = Direction.DIRECTION_RIGHT
                        }
                    } else if (angle8Dof6P <= angle && angle8Dof7P > angle) { // 当旋转角在右上时为 292.5-337.5度
                        if(mTempDirection != Direction.DIRECTION_UP_RIGHT ) {
                            mOnShakeListener?.direction(Direction.DIRECTION_UP_RIGHT, mTempDirection, mShakerDirectionMode)
                            mTempDirection = Direction.DIRECTION_UP_RIGHT
                        }
                    } else if (angle8Dof5P <= angle && angle8Dof6P > angle) { // 当旋转角在上时为 247.5-292.5度
                        if(mTempDirection != Direction.DIRECTION_UP ) {
                            mOnShakeListener?.direction(Direction.DIRECTION_UP, mTempDirection, mShakerDirectionMode)
                            mTempDirection = Direction.DIRECTION_UP
                        }
                    } else if (angle8Dof4P <= angle && angle8Dof5P > angle) {// 当旋转角在左上时为 202.5-247.5度
                        if (mTempDirection != Direction.DIRECTION_UP_LEFT ) {
                            mOnShakeListener?.direction(Direction.DIRECTION_UP_LEFT, mTempDirection, mShakerDirectionMode)
                            mTempDirection = Direction.DIRECTION_UP_LEFT
                        }
                    } else if (angle8Dof3P <= angle && angle8Dof4P > angle) {// 当旋转角在左时为 157.5-202.5度
                        if (mTempDirection != Direction.DIRECTION_LEFT ) {
                            mOnShakeListener?.direction(Direction.DIRECTION_LEFT, mTempDirection, mShakerDirectionMode)
                            mTempDirection = Direction.DIRECTION_LEFT
                        }
                    } else if (angle8Dof2P <= angle && angle8Dof3P > angle) {// 当旋转角在左下时为  112.5-157.5度
                        if (mTempDirection != Direction.DIRECTION_DOWN_LEFT  ) {
                            mOnShakeListener?.direction(Direction.DIRECTION_DOWN_LEFT, mTempDirection, mShakerDirectionMode)
                            mTempDirection = Direction.DIRECTION_DOWN_LEFT
                        }
                    } else if (angle8Dof1P <= angle && angle8Dof2P > angle) {// 当旋转角在下时为 67.5-112.5度
                        if (mTempDirection != Direction.DIRECTION_DOWN ) {
                            mOnShakeListener?.direction(Direction.DIRECTION_DOWN, mTempDirection, mShakerDirectionMode)
                            mTempDirection = Direction.DIRECTION_DOWN
                        }
                    } else if (angle8DOf0P <= angle && angle8Dof1P > angle) {// 当旋转角在右下时为 22.5-67.5度
                        if (mTempDirection != Direction.DIRECTION_DOWN_RIGHT ) {
                            mOnShakeListener?.direction(Direction.DIRECTION_DOWN_RIGHT, mTempDirection, mShakerDirectionMode)
                            mTempDirection = Direction.DIRECTION_DOWN_RIGHT
                        }
                    }
                }
            }
        }
    }

    /**
     * The last direction is reported before it is reset to CENTER, so the next gesture's first
     * change gets CENTER as preDirection.
     */
    private fun callBackFinish() {
        mIsFocused = false
        mOnAngleChangeListener?.onFinish(mRockerType)
        mOnShakeListener?.onShakerFinish(mTempDirection, mShakerDirectionMode)
        mOnCoordinateListener?.onCoordinateFinish()
        mTempDirection = Direction.DIRECTION_CENTER
    }

    fun setOnAngleChangeListener(listener: OnAngleChangeListener) {
        mOnAngleChangeListener = listener
    }

    /**
     * 根据方向的改变而调用
     * @param directionMode      方向的模式
     * @param shakerDirectionMode 回调模式
     * @param listener           监听器
     */
    fun setOnShakeListener(directionMode: DirectionMode, shakerDirectionMode: ShakerDirectionMode, listener: OnShakeListener) {
        // The mode set here is overwritten by any later call to setRockerKeyConfig.
        mDirectionMode = directionMode
        mShakerDirectionMode = shakerDirectionMode
        mOnShakeListener = listener
    }

    /**
     * 设置坐标变化监听
     * @param coordinateListener 监听器
     */
    fun setOnCoordinateListener(coordinateListener: OnCoordinateListener) {
        mOnCoordinateListener = coordinateListener
    }

    /**
     * 将弧度转换为角度
     * @param radian 弧度
     * @return 角度 [0,360)
     */
    private fun radian2Angle(radian: Double) : Double {
        // The input lies in [−π,π]. For example, −π/2 maps to −90 and then to 270, while π and −π
        // both map to 180.
        val cosValue = radian / Math.PI * 180
        return if (cosValue >= 0) cosValue else 360 + cosValue
    }

    /**
     * 测量大小
     * @param widthMeasureSpec 宽度
     * @param heightMeasureSpec 高度
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 400 is the fallback only when the spec is not EXACTLY and no radius is known yet;
        // AT_MOST limits are not applied.
        var width = 400
        var height = 400
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        if (widthMode == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec)
        } else if (mOuterRadius != 0f) {
            width = (mOuterRadius * 2).toInt()
        }
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec)
        } else if (mOuterRadius != 0f) {
            height = (mOuterRadius * 2).toInt()
        }
        setMeasuredDimension(width, height)
        // A change in height alone does not rescale anything.
        if (mPreMeasureSize != width) {
            mPreMeasureSize = width
            // setRaidus, called next, overwrites this center with (width/2, width/2).
            mCenterPoint[width / 2] = height / 2
            setRaidus(width / 2f)
            // Only the bitmaps already configured are rescaled, always from the mOri sources at
            // the new radii.
            if (mOuterBitmap != null) {
                mOuterBitmap = SoftReference(getDestBitmap(mOriOuterBitmap, mOuterRadius * 2, mOuterRadius * 2))
            }
            if (mFocusBitmap != null) {
                mFocusBitmap = SoftReference(getDestBitmap(mOriFocusBitmap, mOuterRadius * 2, mOuterRadius * 2))
            }
            if (mInnerBitmap != null) {
                mInnerBitmap = SoftReference(getDestBitmap(mOriInnerBitmap, mInnerRadius * 2, mInnerRadius * 2))
            }
        }
    }

    /**
     * 获取想要调整的图像bitmap
     * @param srcBitmap bitmap
     * @param width 宽度
     * @param height 高度
     * @return 输出图像
     */
    private fun getDestBitmap(srcBitmap: Bitmap?, width: Float, height: Float): Bitmap? {
        // A null source gives null. Non-positive sizes return the source unscaled. For example, a
        // 256px source with a 400px target scales by 1.5625 on each axis with filtering.
        var srcBitmap = srcBitmap ?: return null

        if (width > 0 && height > 0) {
            val matrix = Matrix()
            val scaleToW = width / srcBitmap.width
            val scaleToH = height / srcBitmap.height
            matrix.postScale(scaleToW, scaleToH)
            srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.width, srcBitmap.height, matrix, true)
        }
        return srcBitmap
    }

    private fun restoreIfCleared(ref: SoftReference<Bitmap>?, src: Bitmap?, size: Float): SoftReference<Bitmap>? {
        // A null reference, such as after detach, stays null, so nothing is rebuilt for it.
        return if (ref != null && ref.get() == null) SoftReference<Bitmap>(getDestBitmap(src, size, size)) else ref
    }

    /**
     * 根据角度转换。
     * @param srcBitmap bitmap
     * @param canvas 画布
     */
    private fun drawRotateBitmap(srcBitmap: Bitmap, canvas: Canvas) {
        // For type 108, the angle snaps to 0, 90, 180 or 270 by quadrant, so the highlight points
        // along an axis. An angle exactly on a 45° edge keeps its raw value.
        var angle = mRotateAngle
        // 十字方向键只按4个方向旋转
        if (mRockerType == 108) {
            if (angle > angle0 && angle < angle4Dof0P
                || angle > angle4Dof3P) {
                angle = 0f
            } else if (angle > angle4Dof0P && angle < angle4Dof1P) {
                angle = 90f
            } else if (angle > angle4Dof1P && angle < angle4Dof2P) {
                angle = 180f
            } else if (angle > angle4Dof2P && angle < angle4Dof3P) {
                angle = 270f
            }
        }
        val matrix = Matrix()
        val directionMatrixX = srcBitmap.width / 2f
        val directionMatrixY = srcBitmap.height / 2f
        // An upward touch (270°) becomes 360°, which wraps only past 360 and so means no rotation.
        // The highlight artwork is therefore drawn unrotated for the up direction.
        angle += 90.toFloat()
        if (angle > 360) {
            angle -= 360
        }
        // Translating to the origin, rotating, and translating back turns the bitmap about its own
        // center. The bitmap is drawn at (0,0), which lines up with the outer ring when the center
        // equals the radius.
        matrix.postTranslate(-directionMatrixX, -directionMatrixY)
        matrix.postRotate(angle) //90为摇杆的角度
        matrix.postTranslate(directionMatrixX, directionMatrixY)
        canvas.drawBitmap(srcBitmap, matrix, mFocusPaint)
    }

    /**
     * Delivered on the main thread. It applies the same formula as setRockerKeyConfig:
     * transparency/128 with a floor of 0.5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setKeyTransparency(keyTransEvent: KeyTransEvent) {
        var transparency = keyTransEvent.transparency / 128.0f
        if(transparency <= 0.5f) {
            transparency = 0.5f
        }
        alpha = transparency
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // init already registers, so this check prevents a second registration on the first attach
        // and re-registers after a detach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Both the scaled and the source bitmaps are recycled and nulled. Because null references
        // are not rebuilt, a re-attached view draws no bitmaps until setRockerKeyConfig runs
        // again.
        if (mOuterBitmap?.get() != null && !mOuterBitmap!!.get()!!.isRecycled) {
            mOuterBitmap?.get()?.recycle()
            mOuterBitmap = null
        }
        if (mInnerBitmap?.get() != null && !mInnerBitmap!!.get()!!.isRecycled) {
            mInnerBitmap?.get()?.recycle()
            mInnerBitmap = null
        }
        if (mFocusBitmap?.get() != null && !mFocusBitmap!!.get()!!.isRecycled) {
            mFocusBitmap?.get()?.recycle()
            mFocusBitmap = null
        }
        if (mOriOuterBitmap != null && !mOriOuterBitmap!!.isRecycled) {
            mOriOuterBitmap?.recycle()
            mOriOuterBitmap = null
        }
        if (mOriInnerBitmap != null && !mOriInnerBitmap!!.isRecycled) {
            mOriInnerBitmap?.recycle()
            mOriInnerBitmap = null
        }
        if (mOriFocusBitmap != null && !mOriFocusBitmap!!.isRecycled) {
            mOriFocusBitmap?.recycle()
            mOriFocusBitmap = null
        }
        System.gc()
    }

    /**
     * 摇杆方向的枚举变量
     */
    enum class Direction {
        DIRECTION_LEFT,
        DIRECTION_RIGHT,
        DIRECTION_UP,
        DIRECTION_DOWN,
        DIRECTION_UP_LEFT,
        DIRECTION_UP_RIGHT,
        DIRECTION_DOWN_LEFT,
        DIRECTION_DOWN_RIGHT,
        DIRECTION_CENTER //回到位置
    }

    /**
     * 回调方向摇杆是几个的数目
     */
    enum class DirectionMode {
        /**
         * DIRECTION_4 reports only the four axis sectors, each 90° wide.
         */
        DIRECTION_4,
        DIRECTION_8
    }

    /**
     * 摇杆的回调类型
     */
    enum class ShakerDirectionMode {
        /**
         * Passed through unchanged to OnShakeListener and never read by the view itself.
         */
        SHAKER_DIRECTION_KEY_MODE,
        SHAKER_DIRECTION_ARROW_MODE
    }

    /**
     * 角度变化监听器
     */
    interface OnAngleChangeListener {
        /**
         * 角度的改变回调
         * @param angle angle
         */
        fun angle(angle: Double, radian: Double, lengthPercent: Float , rockerType: Int)

        /**
         * 角度的完成
         */
        fun onFinish(rockerType: Int)
    }

    /**
     * 方向改变监听器
     */
    interface OnShakeListener {
        /**
         * 方向的改变回调
         * @param direction 方向
         * @param preDirection 上一次的方向
         * @param directionMode 回调模式
         */
        fun direction(direction: Direction, preDirection: Direction, directionMode: ShakerDirectionMode)

        /**
         * 摇杆事件结束的回调
         */
        fun onShakerFinish(direction: Direction, directionMode: ShakerDirectionMode)
    }

    /**
     * 坐标变化监听器
     */
    interface OnCoordinateListener {
        /**
         * 坐标的改变回调
         */
        fun coordinate(x: Float , y : Float)

        /**
         * 坐标的改变完成，归零点的方向键回调
         */
        fun onCoordinateFinish()
    }

    /**
     * Paints are prepared here. Registering with EventBus here means a view that is never attached
     * still receives transparency events.
     */
    init {
        mOuterPaint.isAntiAlias = true
        mInnerPaint.isAntiAlias = true
        mInnerTextPaint.isAntiAlias = true
        mInnerTextPaint.color = mInnerTextColor
        mInnerTextPaint.style = Paint.Style.FILL
        mFocusPaint.isAntiAlias = true
        mOptions = BitmapLoader.getInstence().getOptions(ConstantData.VK_ROCKER_MAX_SIZE.toInt(), ConstantData.VK_ROCKER_MAX_SIZE.toInt())
        EventBus.getDefault().register(this)
    }
}
