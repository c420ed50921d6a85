/*
 * Decodes cursor images received from the stream and shows them in two ImageViews on the UI
 * thread. Mode 2 data is raw pixel data: it is prefixed with a 54-byte bitmap header taken from a
 * MouseCursorPacket, and near-white pixels are turned transparent. Other modes decode the data as
 * a complete image and publish its size and hot spot through InputHelper's static fields. The
 * cursor mode then decides on the UI thread whether the cursor view is hidden, shown or updated,
 * and replaced bitmaps are recycled.
 */
package com.evvovia.gamestream.core.binding.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.evvovia.games.communication.dlstream.mouse.MouseCursorPacket;
import com.evvovia.gamestream.core.constant.ConstantData;

public class CursorHelper {

    private static final String TAG = "CursorHelper ";

    public int oldX = 0;
    public int oldY = 0;
    public int num = 0;

    /**
     * The latest decoded cursor. It is written on the calling thread and read in the UI-thread
     * runnable.
     */
    private Bitmap mCursorBitmap;

    private final Activity mActivity;
    private final ImageView mIvCursor;
    private final ImageView mIvRealCursor;
    private final MouseCursorPacket mMouseCursorPacket;

    public CursorHelper(Activity activity, ImageView ivCursor, ImageView ivRealCursor) {
        this.mActivity = activity;
        this.mIvCursor = ivCursor;
        this.mIvRealCursor = ivRealCursor;
        this.mMouseCursorPacket = new MouseCursorPacket();
        // The packet is prepared in the constructor so its buffer is ready to supply the 54 header
        // bytes for mode 2.
        this.mMouseCursorPacket.toWritePacket();
    }

    /**
     * Returns a new ARGB_8888 copy in which any pixel whose red, green and blue are all at least
     * 250 becomes fully transparent. Example: (255,252,251) gets alpha 0, while (255,249,255) is
     * kept. The input bitmap is recycled, so callers must not reuse it. A null input returns null.
     */
    private Bitmap getImageToChange(Bitmap bitmap) {

        if(bitmap == null){
            return null;
        }

        Bitmap bm = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        int bmWidth = bitmap.getWidth();
        int bmHeight = bitmap.getHeight();

        for (int y = 0; y < bmHeight; y++) {
            for (int x = 0; x < bmWidth; x++) {
                int color = bitmap.getPixel(x, y);

                int g = Color.green(color);
                int r = Color.red(color);
                int b = Color.blue(color);
                int a = Color.alpha(color);

                if (g >= 250 && r >= 250 && b >= 250) {
                    a = 0;
                }

                bm.setPixel(x, y, Color.argb(a, r, g, b));
            }
        }
        bitmap.recycle();
        return bm;
    }

    public void notifyMouseCursor(byte[] data, int length, final int mouseMode, int hotX, int hotY) {
        // In touch mode the cursor view is hidden and the data is neither decoded nor stored.
        if (ConstantData.IS_TOUCH_MODE) {
            if (mIvCursor.getVisibility() == View.VISIBLE) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIvCursor.setVisibility(View.INVISIBLE);
                    }
                });
            }
            return;
        }

        if (mouseMode == 0x02) {
            // 54 字节的位图头 + 光标数据
            byte[] buf = new byte[4096 + 54];
            System.arraycopy(mMouseCursorPacket.getBuffer(), 0, buf, 0, 54);
            System.arraycopy(data, 0, buf, 54, Math.min(data.length, buf.length - 54));
            // If decoding fails, decodeByteArray returns null, and the null passes through to
            // mCursorBitmap.
            mCursorBitmap = this.getImageToChange(BitmapFactory.decodeByteArray(buf, 0, buf.length));

        } else {
            try {
                // Only this branch updates InputHelper's cursor size and hot spot; mode 2 leaves
                // them unchanged.
                mCursorBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if(mCursorBitmap != null ){
                    InputHelper.mCursorWidth = mCursorBitmap.getWidth();
                    InputHelper.mCursorHeight = mCursorBitmap.getHeight();
                }

                InputHelper.mCursorHotX = hotX;
                InputHelper.mCursorHotY = hotY;

            } catch (OutOfMemoryError e) {
                // If decoding throws, the assignment never happens, so the previous cursor bitmap
                // stays in use.
                Runtime.getRuntime().gc();//内存紧张，gc一下
            }
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Modes 3 and 4 hide the cursor. Modes 1 and 2 show it unless the small-screen
                // flag is set or control type is 3. Any other mode changes nothing.
                if (mouseMode == 3) {
                    //隐藏
                    if (mIvCursor != null && mIvCursor.getVisibility() != View.INVISIBLE)
                        mIvCursor.setVisibility(View.INVISIBLE);
                } else if (mouseMode == 4) {
                    if (mIvCursor != null && mIvCursor.getVisibility() != View.INVISIBLE)
                        mIvCursor.setVisibility(View.INVISIBLE);
                } else if (mouseMode == 1 || mouseMode == 2) {
                    //显示
                    if (mIvCursor != null && mIvCursor.getVisibility() != View.VISIBLE && !ConstantData.DL_IS_SMALL_SCREEN && ConstantData.DL_CONTROL_TYPE != 3) {
                        mIvCursor.setVisibility(View.VISIBLE);
                    }
                    /**
                     * 如果当前Cursor指针为空，则不更新
                     */
                    if(mCursorBitmap == null){
                        // A null bitmap may still change visibility but leaves the displayed
                        // images as they are.
                        return;
                    }

                    /**
                     * 修复内存泄漏，主动回收内存
                     * */
                    if(mIvCursor.getDrawable() != null && mIvCursor.getDrawable() instanceof BitmapDrawable){
                        final BitmapDrawable tempCursorDrawable = (BitmapDrawable)(mIvCursor.getDrawable());
                        final Bitmap tempCursorBitmap = tempCursorDrawable.getBitmap();
                        // The old bitmap is recycled only when it is still live and is not the new
                        // cursor, because both views end up sharing mCursorBitmap.
                        if(tempCursorBitmap != null && !tempCursorBitmap.isRecycled() && !tempCursorBitmap.equals(mCursorBitmap)) {
                            tempCursorBitmap.recycle();
                        }
                    }

                    if(mIvRealCursor.getDrawable() != null && mIvRealCursor.getDrawable() instanceof BitmapDrawable){
                        final BitmapDrawable tempCursorDrawable = (BitmapDrawable)(mIvRealCursor.getDrawable());
                        final Bitmap tempCursorBitmap = tempCursorDrawable.getBitmap();
                        if(tempCursorBitmap != null && !tempCursorBitmap.isRecycled() && !tempCursorBitmap.equals(mCursorBitmap)) {
                            tempCursorBitmap.recycle();
                        }
                    }

                    // The same bitmap goes into both views, which is why each recycle check
                    // excludes mCursorBitmap.
                    mIvCursor.setImageBitmap(mCursorBitmap);
                    mIvRealCursor.setImageBitmap(mCursorBitmap);
                }
            }
        });
    }

    public void release(){
    }
}
