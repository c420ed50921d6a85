/*
 * Replaces a text range with a background image and draws the span's own string over it in white.
 * getSize copies the layout's paint into a text paint, measures the string and caches the span
 * width on its first call; draw then centres the image on the text line and places the string 16dp
 * in from the left, centred on the image's height. Setters resolve a colour resource or convert dp
 * and sp values, and helper methods draw coloured lines across the image width.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

public class IconTextSpan extends ReplacementSpan {
    private static final String TAG = "IconTextSpan";
    private Context mContext;
    private String mText;
    private Drawable mDrawable;
    private float mTextSize; //文字字体大小
    private TextPaint textPaint; //文字画笔
    private Rect mTextRect; //文字的矩形
    private int mWidth; //span总宽度
    private float mRightMargin; //右侧边距

    public IconTextSpan(Context context, String text, Drawable drawable) {
        this.mContext = context;
        this.mText = text;
        this.mDrawable = drawable;
        initPaint();
    }
    /**
     * Takes a colour resource id, not a colour value, and needs textPaint, which getSize creates.
     */
    public void setTextColor(int color) {
        textPaint.setColor(mContext.getResources().getColor(color));
    }
    /**
     * Converts dp to pixels with the display metrics and stores the result.
     */
    public void setRightMarginDpValue(int margin) {
        mRightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin,
                mContext.getResources().getDisplayMetrics());
    }
    public void setTextSize(int sp) {
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                mContext.getResources().getDisplayMetrics());
        textPaint.setTextSize(mTextSize);
    }

    public void initPaint() {
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        // The measurement runs only once; later calls return the cached mWidth, so changes to
        // text, size or drawable after the first layout do not change the reported width.
        if (mTextRect == null) {
            mTextRect = new Rect();
            textPaint = new TextPaint(paint);
            textPaint.setColor(mContext.getApplicationContext().getResources().
                    getColor(android.R.color.white));
            // Sets the size to 8dp, which replaces any value given to setTextSize before this
            // first call.
            mTextSize = changeintTopx(8);
            textPaint.setTextSize(mTextSize);
            // 测量文字边界
            textPaint.getTextBounds(mText, 0, mText.length(), mTextRect);
            float padding = changeintTopx(8);
            Bitmap b = null;
            try {
                b = ((BitmapDrawable) mDrawable).getBitmap();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (b==null){
                // Used when the drawable gives no bitmap: at density 2 the 8dp padding is 16px, so
                // a 30px-wide string gives 16*2 + 30 + 20 = 82px.
                mWidth = (int) (padding * 2 + mTextRect.width())+20;
            }else{
                mWidth = b.getWidth();
            }
        }
        return mWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence,
                     int start, int end,
                     float ltx, int top, int y, int bottom, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        try {
            BitmapDrawable mBitmapDrawable = (BitmapDrawable) mDrawable;
            // Same vertical centring as the level span: the middle of ascent and descent around
            // baseline y, minus half the drawable's bounds height; unset bounds leave the image
            // top at the text middle.
            int drawableTop = (int)((y + y + fontMetrics.descent +fontMetrics.ascent)/2 - mDrawable.getBounds().bottom/2);
            canvas.drawBitmap(mBitmapDrawable.getBitmap(),
                    ltx,
                    drawableTop,
                    textPaint
            );

            // Middle of the image by its intrinsic height, used to centre the measured text box.
            float centerY = drawableTop + mDrawable.getIntrinsicHeight() / 2f;
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            RectF rect = new RectF();
            float margin = changeintTopx(16);
            // Box of the measured text, 16dp from the span's left edge and centred on centerY; its
            // left and bottom give the string's origin.
            rect.set(ltx + margin,centerY - mTextRect.height() /2f,ltx + mTextRect.width() + margin,centerY + mTextRect.height() /2f);
            //以文字矩形底部减去descent作为基线
            canvas.drawText(mText, rect.left, rect.bottom - fm.descent, textPaint);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 绘制文字基线 红色
     */
    public void drawTextCenter(Canvas canvas, float ltx, float y) {
        // Line runs from ltx across the drawable's intrinsic width at height y.
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawLine(ltx, y, ltx + mDrawable.getIntrinsicWidth(), y, paint);
    }

    public void drawTextAscent(Canvas canvas, float ltx, float y,int height) {
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        // Same red line as drawTextCenter, shifted down by height pixels.
        canvas.drawLine(ltx, y + height , ltx + mDrawable.getIntrinsicWidth(), y + height, paint);
    }

    /**
     * 绘制中部基线
     */
    public void drawCenterLine(Canvas canvas, float ltx, float y) {
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        canvas.drawLine(ltx, y, ltx + mDrawable.getIntrinsicWidth(), y, paint);
    }

    //dp转px
    public float changeintTopx(int dp) {
        // Converts dp to pixels with the context's display density, e.g. 8dp at density 2 gives
        // 16.0.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
        return size;
    }

}
