/*
 * Produces a Gaussian-blurred copy of a bitmap at a requested size using RenderScript's intrinsic
 * blur. The input is scaled first. The blur then runs from an allocation of the scaled image into
 * an allocation of the output bitmap, and the result is copied back.
 */
package com.fenreren.cloud.util

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RSRuntimeException
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

/**
 *高斯模糊bitmap
 */
object BlurBitmapUtil {
    /**
     * 高斯模糊Bitmap
     *
     * @param context             上下文对象
     * @param image               需要模糊的图片
     * @param blurRadius          模糊半径
     * @return 模糊处理后的图片
     */
    fun blurBitmap(
        context: Context?,
        image: Bitmap,
        blurRadius: Float,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Scaling happens before the blur, so `blurRadius` is measured in output pixels. Blurring
        // a smaller target is also cheaper.
        val scaledBitmap = Bitmap.createScaledBitmap(image, outWidth, outHeight, false)
        val outputBitmap = Bitmap.createBitmap(scaledBitmap)
        try {
            val renderScript = RenderScript.create(context)

            //创建高斯模糊脚本
            val blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
            //分配用于高斯模糊输入和输出的内存
            val allIn = Allocation.createFromBitmap(renderScript, scaledBitmap)
            val allOut = Allocation.createFromBitmap(renderScript, outputBitmap)
            //设置模糊半径
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // ScriptIntrinsicBlur only accepts a radius greater than 0 and at most 25. A value
                // outside that range makes setRadius throw.
                blurScript.setRadius(blurRadius)
            }
            //开始模糊处理
            blurScript.setInput(allIn)
            blurScript.forEach(allOut)
            // This copies the blurred pixels from the output allocation into `outputBitmap`, which
            // is the object this method returns.
            allOut.copyTo(outputBitmap)
            //释放资源
            allIn.destroy()
            allOut.destroy()
            blurScript.destroy()
            renderScript.destroy()
        } catch (e: RSRuntimeException) {
            // Only RSRuntimeException is caught. If it is thrown, no blur is applied and the
            // resources created so far are not destroyed. The method still returns the unblurred
            // scaled bitmap.
            e.printStackTrace()
        }
        return outputBitmap
    }
}
