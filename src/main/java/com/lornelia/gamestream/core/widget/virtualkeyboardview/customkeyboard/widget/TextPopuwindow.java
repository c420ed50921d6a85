/*
 * A popup that shows one line of text from the dl_pop_keyboard_text layout and works out where to
 * place itself above an anchor view. The constructor passes the layout and size to
 * CommonPopwindow, then finds the TextView. setText does nothing if that view was not found.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;

public class TextPopuwindow extends CommonPopwindow {
    private TextView mTextView;
    private View contentView;
    /**
     * Kept for the dp-to-pixel conversions in calculatePopWindowPos.
     */
    private final Context mContext;

    public TextPopuwindow(final Context mContext, int width, int height) {
        super(mContext, R.layout.dl_pop_keyboard_text, width, height);
        this.mContext = mContext;
        initView();

    }

    /**
     * 初始化文字视图
     */
    protected void initView() {
        // 获取自定义布局文件的视图
        contentView = getContentView();
        if (contentView != null) {
            mTextView = (TextView) contentView.findViewById(R.id.dl_pop_text);
        }
    }

    /**
     * 设置显示文字
     */
    public void setText(String str) {
        if (mTextView != null) {
            mTextView.setText(str);
        }
    }

    /**
     * Returns screen {x, y}: x is the anchor's left edge, y is anchor top minus (content height +
     * 10dp) minus 20dp. With anchor top 500, measured height 40px and 2 px per dp: 500 − (40 + 20)
     * − 40 = 400.
     */
    public int[] calculatePopWindowPos(View anchorView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);

        final int anchorHeight = anchorView.getHeight();
        // Measuring fills getMeasuredHeight before the popup is shown; with no content view the
        // height term is 0.
        if (contentView != null)
            contentView.measure(anchorView.getWidth(), anchorHeight);

        //当前实际高度加间距
        int contentViewHeight = contentView == null ? 0 : contentView
                .getMeasuredHeight() + CommonUtils.dip2px(mContext, 10.0F);

        windowPos[0] = anchorLoc[0];
        // No clamping, so y can go negative when the anchor sits near the top of the screen.
        windowPos[1] = anchorLoc[1] - contentViewHeight-CommonUtils.dip2px(mContext, 20.0F);
        return windowPos;
    }

}
