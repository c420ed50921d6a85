/*
 * Turns cursor images received from the stream into bitmaps and shows them in two ImageViews.
 * notifyMouseCursor decodes on the caller's thread and stores the result in cursorBitmap. For
 * encoded images it also publishes size and hotspot through InputHelper's static fields, then
 * posts the view update to the UI thread. Type 2 data is raw pixels wrapped in a prebuilt BMP
 * header with near-white pixels made transparent, types 1 and 2 show the cursor, and types 3 and 4
 * hide it. In touch mode the cursor is only hidden and nothing is decoded.
 */
package com.lornelia.gamestream.core.binding.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lornelia.games.communication.dlstream.bitmap.BmpHeader;
import com.lornelia.gamestream.core.constant.ConstantData;

/**
 * 鼠标光标显示工具类
 */
public class CursorHelper {
    private static final String TAG = "CursorHelper ";
    private final ImageView cursorView;
    private final ImageView cursorViewCopy;
    private final Activity activity;
    /**
     * Written on the decoding thread and read later inside the UI runnable, so the runnable shows
     * whatever bitmap is current when it runs.
     */
    private Bitmap cursorBitmap;
    private final BmpHeader bmpHeader;
    public CursorHelper(Activity activity, ImageView cursorView, ImageView cursorViewCopy) {
        this.activity = activity;
        this.cursorView = cursorView;
        this.cursorViewCopy = cursorViewCopy;
        // Filled once and reused for every type 2 cursor.
        bmpHeader = new BmpHeader();
        bmpHeader.fillHeaders();
    }

    public void notifyMouseCursor(byte[] cursorBuffer, int length, final int type, final int hotX, final int hotY) {
        // In touch mode the view is hidden if visible, and the method returns before any decoding.
        if (ConstantData.IS_TOUCH_MODE) {
            if (cursorView.getVisibility() == View.VISIBLE) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cursorView.setVisibility(View.INVISIBLE);
                    }
                });
            }
            return;
        }
        if (type == 2) {
            // 54字节的BMP头加4096字节的像素数据
            byte[] byteBuffer = new byte[4150];
            System.arraycopy(bmpHeader.getBytes(), 0, byteBuffer, 0, 54);
            System.arraycopy(cursorBuffer, 0, byteBuffer, 54, 4096);
            Bitmap tempBitmap = BitmapFactory.decodeByteArray(byteBuffer, 0, byteBuffer.length);
            cursorBitmap = makeWhiteTransparent(tempBitmap);
        } else {
            try {
                // Other types are decoded as a complete image file. Undecodable data yields null,
                // which skips the size update while the hotspot is still stored. An
                // OutOfMemoryError is swallowed after a GC request, leaving cursorBitmap and the
                // hotspot unchanged.
                Bitmap tmpBitmap = BitmapFactory.decodeByteArray(cursorBuffer, 0, cursorBuffer.length);
                cursorBitmap = tmpBitmap;
                if (cursorBitmap != null) {
                    InputHelper.mCursorWidth = cursorBitmap.getWidth();
                    InputHelper.mCursorHeight = cursorBitmap.getHeight();
                }
                InputHelper.mCursorHotX = hotX;
                InputHelper.mCursorHotY = hotY;
            } catch (OutOfMemoryError error) {
                Runtime.getRuntime().gc();
            }
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Types 3 and 4 act the same: the view is hidden unless it is already INVISIBLE.
                if (type == 3) {
                    if (cursorView != null) {
                        boolean isInVisible = (cursorView.getVisibility() != View.INVISIBLE);

                        if (isInVisible) {
                            cursorView.setVisibility(View.INVISIBLE);
                        }
                    }
                } else if(type == 4) {
                    if (cursorView != null) {
                        boolean isInVisible = (cursorView.getVisibility() != View.INVISIBLE);

                        if (isInVisible) {
                            cursorView.setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (type == 1 || type == 2) {
                    if (cursorView != null) {
                        boolean isVisible = (cursorView.getVisibility() != View.VISIBLE);

                        // Made visible only outside small-screen mode and when the control type is
                        // not 3. The bitmaps below are still replaced when it stays hidden.
                        if (isVisible && !ConstantData.DL_IS_SMALL_SCREEN && ConstantData.DL_CONTROL_TYPE != 3) {
                            cursorView.setVisibility(View.VISIBLE);
                        }
                    }
                    if(cursorBitmap == null) {
                        return;
                    }
                    // Recycles the bitmap each view currently shows unless it is the new one,
                    // freeing it before replacement. Both views are checked because they can hold
                    // different bitmaps.
                    if(cursorView.getDrawable()!=null && cursorView.getDrawable() instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable)cursorView.getDrawable()).getBitmap();
                        if (bitmap != null && !bitmap.isRecycled() && !bitmap.equals(cursorBitmap)) {
                            bitmap.recycle();
                        }
                    }

                    if(cursorViewCopy.getDrawable()!=null && cursorViewCopy.getDrawable() instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable)cursorViewCopy.getDrawable()).getBitmap();
                        if (bitmap != null && !bitmap.isRecycled() && !bitmap.equals(cursorBitmap)) {
                            bitmap.recycle();
                        }
                    }
                    cursorView.setImageBitmap(cursorBitmap);
                    cursorViewCopy.setImageBitmap(cursorBitmap);
                }
            }
        });
    }

    public void release() {

    }

    /**
     * Returns a new ARGB_8888 copy in which pixels with red, green and blue all at least 250 get
     * alpha 0, and recycles the input. Here x walks rows and y walks columns, matching getPixel(y,
     * x). Example: (R255, G251, B250) becomes transparent, while (R255, G249, B255) keeps its
     * alpha.
     */
    private Bitmap makeWhiteTransparent(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        final Bitmap ret = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        for (int x = 0; x < height; x++) {
            for (int y = 0; y < width; y++) {
                int pixel = bitmap.getPixel(y, x);
                int G = Color.green(pixel);
                int R = Color.red(pixel);
                int B = Color.blue(pixel);
                int A = Color.alpha(pixel);
                // 接近白色的像素设为透明
                if (G >= 250 && R >= 250 && B >= 250) {
                    A = 0;
                }
                ret.setPixel(y, x, Color.argb(A, R, G, B));
            }
        }
        bitmap.recycle();
        return ret;
    }

}
