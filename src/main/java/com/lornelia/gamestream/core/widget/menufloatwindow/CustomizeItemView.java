package com.lornelia.gamestream.core.widget.menufloatwindow;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lornelia.gamestream.core.R;

/**
 * 首页自定义item
 */
public class CustomizeItemView extends RelativeLayout {

    private final Context mContext;
    private ImageView mIcon;
    private TextView mText;

    public CustomizeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // initView must run first, because initAttrs writes into mIcon and mText.
        initView();
        initAttrs(attrs);
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_customize_item, this, true);

        mIcon = findViewById(R.id.iv_icon);
        mText = findViewById(R.id.tv_text);
    }

    private void initAttrs(AttributeSet attrs) {

        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.dl_menu_customize_item_view);
        int resId = typedArray.getResourceId(R.styleable.dl_menu_customize_item_view_dl_menu_customize_icon_res, 0);
        // An id of 0 means the attribute was not given, and the layout's own icon is kept.
        if (resId != 0) {
            mIcon.setImageResource(resId);
        }
        String text = typedArray.getString(R.styleable.dl_menu_customize_item_view_dl_menu_customize_text_content);
        // A missing or empty text keeps the layout's text.
        if (!TextUtils.isEmpty(text)) {
            mText.setText(text);
        }

        // The TypedArray is recycled only after all reads, because it must not be read once
        // recycled.
        typedArray.recycle();
    }


}
