/*
 * Draws a mention label as an image span. The name is rendered once, in the constructor, into a
 * bitmap sized to the text, and getDrawable wraps that bitmap. The Person constructor keeps the
 * Person for AtEditText to read back; the nickname constructor leaves person null.
 */
package com.lanvivia.voicemodel.widget.atEt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.utils.ScreenUtil;

public class DynamicSpan extends DynamicDrawableSpan {

  private Context mContext;

  private Person person;

  private Bitmap bitmap;

  public DynamicSpan(Context context, Person person) {
    super();
    mContext = context;
    this.person = person;
    bitmap = getNameBitmap(person.getName());
  }

  /**
   * 转发时的昵称
   */
  public DynamicSpan(Context context, String nickName) {
    super();
    mContext = context;
    bitmap = getNameBitmap(nickName);
  }

  public Person getPerson() {
    return person;
  }

  @Override public Drawable getDrawable() {
    // Each call builds a new drawable around the same bitmap, with bounds equal to the bitmap's
    // size.
    Drawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
    return drawable;
  }

  private Bitmap getNameBitmap(String name) {
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(mContext.getResources().getColor(R.color.black_60));
    paint.setTextSize(ScreenUtil.dp2px(16.0F));
    Rect rect = new Rect();
    paint.getTextBounds(name, 0, name.length(), rect);
    // Width comes from the text's advance and height from its glyph bounds. Bitmap.createBitmap
    // throws if either is zero, as with an empty name.
    int width = (int) paint.measureText(name);
    Bitmap image = Bitmap.createBitmap(width, rect.height(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(image);
    // The baseline sits so that the glyph bottoms touch the bitmap's bottom edge: with bounds top
    // -30 and bottom 8, the height is 38 and the baseline is at 30.
    canvas.drawText(name, rect.left, rect.height() - rect.bottom, paint);
    return image;
  }
}
