/*
 * Builds one tab in code: a vertical icon-over-title column, plus a small dot view that starts
 * hidden. The dot sits at the top of the frame and is shifted right by half the icon size. All
 * visual state comes from isSelected() through updateState, which runs from the constructor, from
 * setSelected and from each icon or colour setter. An optional colour string replaces the selected
 * title colour when it parses. The tab's position is assigned by the bar that owns it.
 */
package com.fenreren.cloud.wiget.view.bottomnavigationbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenreren.cloud.R;

/**
 * 底部导航栏的一个 tab：图标、标题、红点
 */
public class BottomBarTab extends FrameLayout {

    private final ImageView mIcon;
    private final TextView mTvTitle;
    private final View mRedDot;
    /**
     * Drawable resource shown when the tab is not selected.
     */
    private int mResIcon;
    /**
     * Drawable resource shown when the tab is selected.
     */
    private int mResSelectIcon;
    /**
     * Optional colour for the selected title. A null or empty value falls back to the default
     * selected colour.
     */
    private String mSelectColor;
    /**
     * Only stored here; setmMsgRemind hides the dot when the value is anything other than 1.
     */
    private int mMsgRemind;
    /**
     * Exposed through isSelectedGif and not used for drawing in this class.
     */
    private final boolean mSelectedGif;
    /**
     * Stays -1 until a bar assigns the tab's index.
     */
    private int mTabPosition = -1;

    public BottomBarTab(Context context, int resIcon, int resSelectIcon, String title, int msgRemind, boolean selectedGif) {
        // Passes a null select colour, so the default selected colour resource is used.
        this(context, resIcon, resSelectIcon, title, null, msgRemind, selectedGif);
    }

    public BottomBarTab(Context context, int resIcon, int resSelectIcon, String title, String selectColor, int msgRemind, boolean selectedGif) {
        super(context);
        mResIcon = resIcon;
        mResSelectIcon = resSelectIcon;
        mSelectColor = selectColor;
        mMsgRemind = msgRemind;
        mSelectedGif = selectedGif;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // The icon is a square of this size, and half of it is reused to offset the dot.
        int size = getResources().getDimensionPixelSize(R.dimen.bottom_bar_icon_size);
        mIcon = new ImageView(context);
        content.addView(mIcon, new LinearLayout.LayoutParams(size, size));
        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(11);
        mTvTitle.setText(title);
        content.addView(mTvTitle, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        int dot = getResources().getDimensionPixelSize(R.dimen.bottom_bar_red_dot_size);
        mRedDot = new View(context);
        mRedDot.setBackgroundResource(R.drawable.bottom_bar_red_dot);
        mRedDot.setVisibility(GONE);
        LayoutParams dotParams = new LayoutParams(dot, dot, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // With CENTER_HORIZONTAL, FrameLayout adds leftMargin to the centred position. A 24px icon
        // moves the dot 12px right, which centres it on the icon's right edge.
        dotParams.leftMargin = size / 2;
        addView(mRedDot, dotParams);
        // A freshly created view is not selected, so this applies the normal icon and colour.
        updateState();
    }

    @Override
    public void setSelected(boolean selected) {
        // The super call must come first so that isSelected() inside updateState returns the new
        // value.
        super.setSelected(selected);
        updateState();
    }

    private void updateState() {
        boolean selected = isSelected();
        mIcon.setImageResource(selected ? mResSelectIcon : mResIcon);
        int color = ContextCompat.getColor(getContext(), selected ? R.color.bottom_bar_tab_selected : R.color.bottom_bar_tab_normal);
        // The custom colour applies only in the selected state; the normal state always uses the
        // resource colour.
        if (selected && !TextUtils.isEmpty(mSelectColor)) {
            try {
                // Color.parseColor accepts forms such as "#FF5500" or known colour names. A value
                // like "FF5500" without the "#" throws, and the resource colour is kept.
                color = Color.parseColor(mSelectColor);
            } catch (IllegalArgumentException ignored) {
                // 服务端颜色格式不对时用默认颜色
            }
        }
        mTvTitle.setTextColor(color);
    }

    public void setmResIcon(int resIcon) {
        mResIcon = resIcon;
        updateState();
    }

    public void setmResSelectIcon(int resSelectIcon) {
        mResSelectIcon = resSelectIcon;
        updateState();
    }

    public void setmTitle(String title) {
        // Changing the title text needs no updateState, because the colour does not depend on the
        // text.
        mTvTitle.setText(title);
    }

    public String getTitle() {
        return mTvTitle.getText().toString();
    }

    public void setmSelectColor(String selectColor) {
        mSelectColor = selectColor;
        updateState();
    }

    public void setmMsgRemind(int msgRemind) {
        mMsgRemind = msgRemind;
        // Only the value 1 leaves the dot alone, and this method never shows the dot; that needs
        // setRedDot(true).
        if (msgRemind != 1) {
            setRedDot(false);
        }
    }

    public int getMsgRemind() {
        return mMsgRemind;
    }

    public void setRedDot(boolean show) {
        mRedDot.setVisibility(show ? VISIBLE : GONE);
    }

    public boolean isSelectedGif() {
        return mSelectedGif;
    }

    public void setTabPosition(int position) {
        // Set by BottomBar.addItem, whose click handler reads it back to pick the tab.
        mTabPosition = position;
    }

    public int getTabPosition() {
        return mTabPosition;
    }
}
