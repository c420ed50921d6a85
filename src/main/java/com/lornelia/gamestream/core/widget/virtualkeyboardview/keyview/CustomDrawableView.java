/*
 * Shows a virtual keyboard key as a text view with an optional icon beside its label. The icon
 * comes from layout attributes read at construction, or from setDrawableKey, which matches the key
 * label against mouse and scroll labels in string resources and picks an image, size, gravity and
 * padding. Both paths end in drawDrawable, which scales a bitmap icon and attaches it on the side
 * held in mLocation.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.lornelia.gamestream.core.R;

public class CustomDrawableView extends AppCompatTextView {

    /**
     * Side codes for mLocation, matched in drawDrawable; any other value attaches no drawable.
     */
    public static final int LEFT = 1;

    public static final int TOP = 2;

    public static final int RIGHT = 3;

    public static final int BOTTOM = 4;

    /**
     * Icon size in pixels; if either this or mWidth is 0, a bitmap icon keeps its own size.
     */
    private int mHeight;

    private int mWidth;

    private Drawable mDrawable;

    private int mLocation;

    /**
     * Set to true when an icon or scroll background is applied and never cleared in this class.
     */
    private boolean mIsDrawableView;

    private Context mContext;

    public CustomDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Without attributes no icon is read and mLocation stays 0, so nothing is drawn until
        // setDrawableKey picks a mouse key.
        if (attrs != null) {
            init(context, attrs);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.DLCustomMousekeyView);
        mWidth = typedArray.getDimensionPixelSize(R.styleable.DLCustomMousekeyView_drawable_width, 0);
        mHeight = typedArray.getDimensionPixelSize(R.styleable.DLCustomMousekeyView_drawable_height, 0);
        mDrawable = typedArray.getDrawable(R.styleable.DLCustomMousekeyView_drawable_src);
        mLocation = typedArray.getInt(R.styleable.DLCustomMousekeyView_drawable_location, TOP);
        typedArray.recycle();
        drawDrawable();
    }

    public void setDrawableKey(String key, int bgHeight, float textH) {
        setDrawableKey(key, bgHeight, textH, true);
    }

    /**
     * Labels are matched by substring in a fixed order, so the first of left, right, middle,
     * scroll down and scroll up contained in key wins. A key matching none only re-applies the
     * current icon. ttSkin swaps every image for dl_keyboard_translate.
     */
    public void setDrawableKey(String key, int bgHeight, float textH, boolean ttSkin) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (key.contains(mContext.getString(R.string.dl_keylabel_leftkey))) {
            mDrawable = ttSkin ? mContext.getResources().getDrawable(R.mipmap.dl_keyboard_translate)
                    : mContext.getResources().getDrawable(R.mipmap.dl_keyboard_left_mouse);
            initMouseKey(bgHeight, textH);
        } else if (key.contains(mContext.getString(R.string.dl_keylabel_rightkey))) {
            mDrawable = ttSkin ? mContext.getResources().getDrawable(R.mipmap.dl_keyboard_translate)
                    : mContext.getResources().getDrawable(R.mipmap.dl_keyboard_right_mouse);
            initMouseKey(bgHeight, textH);
        } else if (key.contains(mContext.getString(R.string.dl_keylabel_middlekey))) {
            mDrawable = ttSkin ? mContext.getResources().getDrawable(R.mipmap.dl_keyboard_translate)
                    : mContext.getResources().getDrawable(R.mipmap.dl_keyboard_middle_mouse);
            initMouseKey(bgHeight, textH);
        } else if (key.contains(mContext.getString(R.string.dl_keylabel_scroll_down_show))) {
            // Scroll keys use the image as background, not as mDrawable, so the drawDrawable call
            // below re-applies whatever icon the attributes or an earlier call left.
            mIsDrawableView = true;
            this.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // Example: bgHeight 100 and textH 20 give (50 - 20) / 2 - 1 = 14, and the bottom
            // padding becomes 12; values below 2 are used unchanged.
            int padding = (int) (((bgHeight / 2) - textH) / 2) - 1;
            this.setPadding(0, 0, 0, padding >= 2 ? padding - 2 : padding);
            this.setBackground(ttSkin ? mContext.getResources().getDrawable(R.mipmap.dl_keyboard_translate)
                    : mContext.getResources().getDrawable(R.mipmap.dl_keyboard_scroll_down));
        } else if (key.contains(mContext.getString(R.string.dl_keylabel_scroll_up_show))) {
            mIsDrawableView = true;
            this.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = (int) (((bgHeight / 2) - textH) / 2) - 1;
            this.setPadding(0, padding >= 2 ? padding - 2 : padding, 0, 0);
            this.setBackground(ttSkin ? mContext.getResources().getDrawable(R.mipmap.dl_keyboard_translate)
                    : mContext.getResources().getDrawable(R.mipmap.dl_keyboard_scroll_up));
        }
        drawDrawable();
    }

    /**
     * Sizes the mouse icon to half the background height, puts it above the label and centres
     * both. Example: bgHeight 100 gives mHeight 50 and mWidth (int) 35.89 = 35.
     */
    private void initMouseKey(int bgHeight, float textH) {
        mHeight = bgHeight / 2;
        mWidth = (int) (mHeight * 0.717948717948718);
        this.mLocation = TOP;
        this.setGravity(Gravity.CENTER);
        int margin = (int) ((bgHeight / 2 - textH) / 2);
        // margin is the space left on each side once the text height is taken from half the
        // background; bgHeight 100 and textH 20 give 15, so 13 top and bottom.
        this.setPadding(0, margin < 2 ? margin : margin - 2, 0, margin >= 2 ? margin - 2 : margin);
    }

    /**
     * Only BitmapDrawable and GradientDrawable are handled; any other type, or a null mDrawable,
     * leaves the view and mIsDrawableView unchanged.
     */
    private void drawDrawable() {
        if (mDrawable == null) {
            return;
        }

        Drawable drawable = null;
        if (mDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) mDrawable).getBitmap();
            if (mWidth != 0 && mHeight != 0) {
                drawable = new BitmapDrawable(getResources(), getBitmap(bitmap,
                        mWidth, mHeight));
            } else {
                drawable = new BitmapDrawable(getResources(),
                        Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true));
            }
        } else if (mDrawable instanceof GradientDrawable) {
            drawable = mDrawable;
        }

        if (drawable == null) {
            return;
        }
        mIsDrawableView = true;
        // setCompoundDrawablesWithIntrinsicBounds sets all four sides at once, so an icon placed
        // earlier on another side is removed.
        switch (mLocation) {
            case LEFT:
                setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                break;
            case TOP:
                setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            case RIGHT:
                setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                break;
            case BOTTOM:
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                break;

        }
    }

    /**
     * Scales bm to exactly w by h with separate horizontal and vertical factors and filtering;
     * example: 200x100 to 50x25 uses 0.25 for both.
     */
    public Bitmap getBitmap(Bitmap bm, int w, int h) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleW = w / (float) width;
        float scaleH = h / (float) height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    public boolean isDrawableView() {
        return mIsDrawableView;
    }
}
