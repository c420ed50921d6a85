/*
 * Text view whose compound drawable padding comes from the space XML attribute.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanvivia.voicemodel.R;

/**
 * TextView扩展类
 * 可在xml中设置属性 space ，来控制 DrawablePadding 的大小
 *
 */
public class SpaceTextView extends AppCompatTextView {

    private float mSpace;

    public SpaceTextView(Context context) {
        super(context);
        initView(context, null);
    }

    public SpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public SpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Views built in code get no attrs and keep the default padding.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SpaceTextView);
            // getDimension returns pixels and falls back to 0 when the attribute is absent; the
            // int cast truncates, so 10.7px becomes 10.
            mSpace = ta.getDimension(R.styleable.SpaceTextView_space, 0);
            // Recycled right after reading, as TypedArray requires.
            ta.recycle();
            setCompoundDrawablePadding((int) mSpace);
        }
    }

}
