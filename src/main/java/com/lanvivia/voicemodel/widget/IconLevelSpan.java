/*
 * Replaces a text range with a background image and overlays two or three small bitmaps on it,
 * chosen by a numeric size. getSize reports the background width to the layout, and draw then
 * centres the background on the text line and lays the overlays left to right from a fixed dp
 * offset. Cast and null failures in either method are caught and printed rather than thrown.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import com.lanvivia.voicemodel.utils.ScreenUtil;

/**
 * Description: 继承ReplacementSpan，实现span图片样式自定义
 */
public class IconLevelSpan extends ReplacementSpan {

    private Context mContext;
    private Drawable mBgDrawable;
    /**
     * Decides how many overlays are drawn: below 100 the first two bitmaps are used, and at 100 or
     * more all three are used, e.g. 42 draws db1 and db2 while 150 adds db3.
     */
    private int size = 0;
    private Drawable mDb1, mDb2, mDb3;

    public IconLevelSpan(Context context, Drawable drawable, Drawable db1, Drawable db2, Drawable db3,int size) {
        this.mContext = context;
        this.mBgDrawable = drawable;
        this.size = size;
        this.mDb1 = db1;
        this.mDb2 = db2;
        this.mDb3 = db3;
    }

    /**
     * Width last reported to the layout, recomputed on every getSize call.
     */
    private int mWidth;

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {
        Bitmap b = null;
        try {
            b = ((BitmapDrawable) mBgDrawable).getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to 45dp when the background is not a BitmapDrawable (the cast throws and b
        // stays null) or has no bitmap.
        if (b == null) {
            mWidth = ScreenUtil.dp2px(45.0F);
        } else {
            mWidth = b.getWidth();
        }
        return mWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float ltx, int top, int y, int bottom, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        try {
            BitmapDrawable mBgBitmapDrawable = (BitmapDrawable) mBgDrawable;
            // Centres the image on the text: (y+descent + y+ascent)/2 is the text's vertical
            // middle, minus half the drawable's bounds height. For y=100, ascent=-30, descent=8
            // and bounds bottom 40: (200-22)/2 - 20 = 69.
            int drawableTop = (int) ((y + y + fontMetrics.descent + fontMetrics.ascent) / 2 - mBgDrawable.getBounds().bottom / 2);

            canvas.drawBitmap(mBgBitmapDrawable.getBitmap(), ltx, drawableTop, null);
            Bitmap db1 = null;
            if(mDb1!=null) {
                db1 = ((BitmapDrawable) mDb1).getBitmap();
            }
            Bitmap db2 = null;
            if(mDb2!=null) {
                db2 = ((BitmapDrawable) mDb2).getBitmap();
            }
            Bitmap db3 = null;
            if(mDb3!=null) {
                db3 = ((BitmapDrawable) mDb3).getBitmap();
            }
            // Each overlay starts right after the previous one's width, at half the background's
            // intrinsic height plus 12dp below 100 or plus 10dp otherwise, and sits 6px below the
            // background top.
            if (size < 100) {
                canvas.drawBitmap(db1, ltx + mBgDrawable.getIntrinsicHeight() / 2 + ScreenUtil.dp2px(12.0F), drawableTop + 6, null);
                canvas.drawBitmap(db2, ltx + mBgDrawable.getIntrinsicHeight() / 2 + ScreenUtil.dp2px(12.0F)+db1.getWidth(), drawableTop + 6, null);
            }else{
                canvas.drawBitmap(db1, ltx + mBgDrawable.getIntrinsicHeight() / 2 + ScreenUtil.dp2px(10.0F), drawableTop + 6, null);
                canvas.drawBitmap(db2, ltx + mBgDrawable.getIntrinsicHeight() / 2 + ScreenUtil.dp2px(10.0F)+db1.getWidth(), drawableTop + 6, null);
                canvas.drawBitmap(db3, ltx + mBgDrawable.getIntrinsicHeight() / 2 + ScreenUtil.dp2px(10.0F) + db1.getWidth() + db2.getWidth(), drawableTop + 6, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
