/*
 * Mode picker layer that switches between a menu with two mode entries and the matching guide
 * panel, then reports the final choice upward. Tapping an entry hides the menu and shows one
 * guide, which starts its countdown; the other guide is hidden and reset. A guide's Back restores
 * the menu. Its Start using, whether tapped or triggered when the countdown ends, calls
 * onSelectMouseMode with true for mouse or false for touch and hides this whole layer.
 */
package com.lornelia.gamestream.core.widget.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;

/**
 * <pre>
 *     desc   : 鼠标模式选择界面
 * </pre>
 */
public class MouseModeLayer extends LinearLayout implements View.OnClickListener {

    private LinearLayout mLlMouseModeMenu;
    private LinearLayout mLlMouseMode;
    private LinearLayout mLlTouchScreen;

    private MouseModeGuideLayer mMouseModeGuideLayer;
    private TouchScreenModeGuideLayer mTouchScreenModeGuideLayer;

    private OnMouseModeLayerListener mListener;

    public MouseModeLayer(Context context) {
        super(context);
        init(context);
    }

    public MouseModeLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MouseModeLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MouseModeLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dl_mouse_mode_layer, this);
        mLlMouseModeMenu = (LinearLayout) findViewById(R.id.ll_mouse_mode_menu);
        mLlMouseMode = (LinearLayout) findViewById(R.id.ll_mouse_mode_);
        mLlTouchScreen = (LinearLayout) findViewById(R.id.ll_touch_screen_mode);
        // The inflated layout must contain these custom views under these ids, because the casts
        // and the listener wiring below depend on them.
        mMouseModeGuideLayer = (MouseModeGuideLayer) findViewById(R.id.mouse_mode_guide);
        mTouchScreenModeGuideLayer = (TouchScreenModeGuideLayer) findViewById(R.id.touch_screen_mode_guide);

        mLlMouseMode.setOnClickListener(this);
        mLlTouchScreen.setOnClickListener(this);

        mMouseModeGuideLayer.setOnMouseModeGuideListener(new MouseModeGuideLayer.OnMouseModeGuideListener() {
            @Override
            public void onBack() {
                // Both guides are hidden, not only the one that fired, so both timers are
                // cancelled and both labels reset before the menu returns.
                mMouseModeGuideLayer.setVisible(false);
                mTouchScreenModeGuideLayer.setVisible(false);
                mLlMouseModeMenu.setVisibility(VISIBLE);
            }

            @Override
            public void onStartUsing() {
                // Without a layer listener nothing changes and the guide stays on screen.
                if (mListener != null) {
                    mListener.onSelectMouseMode(true);
                    mMouseModeGuideLayer.setVisible(false);
                    mTouchScreenModeGuideLayer.setVisible(false);
                    mLlMouseModeMenu.setVisibility(VISIBLE);
                    // Children are returned to the menu state first, so the next time this layer
                    // is made visible it opens on the menu.
                    MouseModeLayer.this.setVisibility(GONE);
                }
            }
        });

        mTouchScreenModeGuideLayer.setOnTouchScreenModeGuideListener(new TouchScreenModeGuideLayer.OnTouchScreenModeGuideListener() {

            @Override
            public void onBack() {
                mTouchScreenModeGuideLayer.setVisible(false);
                mMouseModeGuideLayer.setVisible(false);
                mLlMouseModeMenu.setVisibility(VISIBLE);
            }

            @Override
            public void onStartUsing() {
                if (mListener != null) {
                    // false marks touch-screen mode.
                    mListener.onSelectMouseMode(false);
                    mMouseModeGuideLayer.setVisible(false);
                    mTouchScreenModeGuideLayer.setVisible(false);
                    mLlMouseModeMenu.setVisibility(VISIBLE);
                    MouseModeLayer.this.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mLlMouseMode)) {
            // Only one guide is visible at a time; hiding the other one also stops its countdown.
            mLlMouseModeMenu.setVisibility(GONE);
            mMouseModeGuideLayer.setVisible(true);
            mTouchScreenModeGuideLayer.setVisible(false);
        } else if (v.equals(mLlTouchScreen)) {
            mLlMouseModeMenu.setVisibility(GONE);
            mMouseModeGuideLayer.setVisible(false);
            mTouchScreenModeGuideLayer.setVisible(true);
        }
    }

    public void setOnMouseModeLayerListener(OnMouseModeLayerListener listener) {
        this.mListener = listener;
    }

    public interface OnMouseModeLayerListener {

        void onSelectMouseMode(boolean isMouseMode);

    }
}
