/*
 * Compound menu item that inflates an icon-and-text layout into itself and fills it from XML
 * attributes, with setters to change it at runtime.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;

/**
 * 子菜单
 */
public class SimpleItemView extends RelativeLayout {
    private Context mContext;
    private ImageView mIcon;
    private TextView mText;

    public SimpleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflation must run first, because initAttrs writes into the views it finds.
        initView();
        initAttrs(attrs);
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_simple_item,
                this, true);
        mIcon = findViewById(R.id.iv_icon);
        mText = findViewById(R.id.tv_text);
    }

    /**
     * An icon id of 0 or empty text leaves the layout's own defaults in place. The TypedArray is
     * recycled after reading.
     */
    private void initAttrs(AttributeSet attr) {
        TypedArray array = mContext.obtainStyledAttributes(attr,
                R.styleable.dl_menu_simple_item_view);
        int icon = array.getResourceId(R.styleable.dl_menu_simple_item_view_dl_menu_simple_icon_res
                , 0);
        if (icon != 0) {
            mIcon.setImageResource(icon);
        }
        String text = array.getString(R.styleable.dl_menu_simple_item_view_dl_menu_simple_text_content);
        if (!TextUtils.isEmpty(text)) {
            mText.setText(text);
        }
        array.recycle();
    }

    public void setIconInfo(int res, String text) {
        mIcon.setImageResource(res);
        mText.setText(text);
    }

    public ImageView getIcon() {
        return mIcon;
    }

    public void setText(String text) {
        // Null keeps the current text; setIconInfo has no such guard.
        if (text == null) return;
        mText.setText(text);
    }
}
