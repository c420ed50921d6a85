/*
 * A Glide bitmap transformation that blurs each image through BlurBitmapUtil. It passes a target
 * size equal to the requested size divided by ratio, so a ratio above 1 blurs a smaller bitmap.
 */
package com.fenreren.cloud.components.glide

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.fenreren.cloud.util.BlurBitmapUtil

import java.security.MessageDigest

class GlideBlurformation(private val context: Context,
                         /**
                          * 模糊半径
                          */
                         private val blurRadius: Float = 25.0f,
                         /**
                          * 图片压缩比例
                          */
                         private val ratio: Float = 1.0f) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int,
                           outHeight: Int): Bitmap {
        // For example, outWidth 400 and outHeight 300 with ratio 2.0 give 200 by 150, and toInt
        // drops any fraction.
        return BlurBitmapUtil.blurBitmap(context, toTransform, blurRadius, (outWidth / ratio).toInt(), (outHeight / ratio).toInt())
    }

    /**
     * Nothing is written into the digest, so blurRadius and ratio play no part in Glide's disk
     * cache key.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    }
}
