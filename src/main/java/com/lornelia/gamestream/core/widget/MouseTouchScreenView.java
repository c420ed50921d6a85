/*
 * Shows a two-option switch between mouse and touch-screen input, with selected-state labels and
 * an icon that reflect the current mode. It passes the chosen mode on to whichever stream view is
 * attached. It holds at most one of the two StreamView types at a time, because each setter clears
 * the other. When it leaves the window, its position is saved to preferences, in the local or the
 * regular store according to GameStreamActivity.IS_LOCAL.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.widget.streamview.StreamView;

/**
 * 类描述：鼠标和触屏切换
 */
public class MouseTouchScreenView extends FrameLayout {

    private View mContentView;

    private TextView mTvLeft;
    private TextView mTvRight;

    private ImageView mImgIcon;
    private StreamView mStreamView;
    private com.evvovia.gamestream.core.widget.streamview.StreamView mStreamViewLocal;

    public MouseTouchScreenView(Context context) {
        this(context, null);
    }

    public MouseTouchScreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MouseTouchScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        // With a non-null root, inflate returns that root, so mContentView refers to this view
        // itself.
        mContentView = LayoutInflater.from(context).inflate(R.layout.dl_view_touch_ball, this);

        mImgIcon = (ImageView) mContentView.findViewById(R.id.img_icon);
        mTvLeft = (TextView) mContentView.findViewById(R.id.tv_left);
        mTvRight = (TextView) mContentView.findViewById(R.id.tv_right);

        // Starts in mouse mode. At this point no stream view is attached, so only the labels and
        // the icon change.
        setMouseTouchScreen(true);
    }

    /**
     * True selects the left label and icon as mouse mode; false selects the right ones as touch
     * mode.
     */
    public void setMouseTouchScreen(boolean isMouse) {
        if (isMouse) {
            mTvLeft.setSelected(true);
            mTvRight.setSelected(false);
            DLImageLoader.getInstance().displayImage(mImgIcon, R.drawable.ic_lift);
        } else {
            mTvLeft.setSelected(false);
            mTvRight.setSelected(true);
            DLImageLoader.getInstance().displayImage(mImgIcon, R.drawable.ic_right);
        }

        // At most one of these fields is non-null, so the mode reaches one stream view, or none if
        // neither setter has run.
        if (mStreamView != null) {
            mStreamView.setMouseTouchScreen(isMouse);
        }

        if (mStreamViewLocal != null) {
            mStreamViewLocal.setMouseTouchScreen(isMouse);
        }

    }

    /**
     * Setting a stream view does not push the current mode to it; setMouseTouchScreen must be
     * called again for it to take effect.
     */
    public void setStreamView(StreamView streamView) {
        mStreamView = streamView;
        mStreamViewLocal = null;
    }

    public void setStreamViewLocal(com.evvovia.gamestream.core.widget.streamview.StreamView streamViewLocal) {
        mStreamViewLocal = streamViewLocal;
        mStreamView = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Uses the same keys in both stores, so the saved position is kept separately for local
        // and non-local sessions.
        if (GameStreamActivity.IS_LOCAL) {
            SPControllerLocal.getInstance().setFloatVaule("key_mouse_touch_screen_x", getX());
            SPControllerLocal.getInstance().setFloatVaule("key_mouse_touch_screen_y", getY());
        } else {
            SPController.getInstance().setFloatVaule("key_mouse_touch_screen_x", getX());
            SPController.getInstance().setFloatVaule("key_mouse_touch_screen_y", getY());
        }
    }


}
