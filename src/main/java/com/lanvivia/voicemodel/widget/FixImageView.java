/*
 * Image view that guards drawing against failures. It keeps the drawable last passed to
 * setImageDrawable and skips drawing when that drawable's bitmap is missing or recycled.
 * Exceptions from drawing, invalidation and setting the image are caught and logged instead of
 * propagating.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.lanvivia.voicemodel.utils.LogUtil;

public class FixImageView extends AppCompatImageView {

    private final static String TAG = "FixImageView";

    private Drawable mDrawable;

    public FixImageView(Context context) {
        super(context);
    }

    public FixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Drawing a recycled bitmap makes Canvas throw, so the frame is skipped and the view
            // stays blank; drawables not backed by a bitmap go straight to the normal draw.
            if (mDrawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) mDrawable).getBitmap();
                if (bitmap == null || bitmap.isRecycled()) {
                    LogUtil.d1(TAG, "onDraw bitmap recycler");
                    return;
                }
            }
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d1(TAG, "onDraw error %s", e.toString());
        }
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        try {
            super.invalidateDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d1(TAG, "invalidateDrawable error %s", e.toString());
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        try {
            // Stored before the super call, so onDraw checks the new drawable even if the super
            // call throws.
            mDrawable = drawable;
            super.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d1(TAG, "setImageDrawable error %s", e.toString());
        }
    }
}
