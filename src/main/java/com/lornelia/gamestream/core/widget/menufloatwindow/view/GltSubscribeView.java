/*
 * Wraps one subscription switch, forwards each change of its checked state to the registered
 * toggle listener, and lets the host turn it back off silently.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.lornelia.gamestream.core.R;

/**
 * 订阅 tab 控制页：使用 Switch 控件
 */
public class GltSubscribeView extends LinearLayout {

    private Switch mSwSubscribe;

    private OnGltSubscribeToggleListener mToggleListener;

    public interface OnGltSubscribeToggleListener {
        /** @param isSubscribed Switch 新状态 true=订阅 false=取消订阅 */
        void onSubscribeToggled(boolean isSubscribed);
    }

    public GltSubscribeView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.glt_menu_view_subscribe, this, true);
        mSwSubscribe = findViewById(R.id.glt_sw_subscribe);
        // The listener field is read at toggle time, so a listener set after construction still
        // gets changes; with none set, toggles are ignored.
        mSwSubscribe.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mToggleListener != null) {
                mToggleListener.onSubscribeToggled(isChecked);
            }
        });
    }

    public void setOnGltSubscribeToggleListener(OnGltSubscribeToggleListener listener) {
        this.mToggleListener = listener;
    }

    /** 重置回未订阅状态而不触发回调：先 null 再 setChecked 再 restore */
    public void resetSwitch() {
        if (mSwSubscribe == null) return;
        // Detaching first stops setChecked(false) from reaching the toggle listener. The listener
        // attached afterwards forwards changes the same way as the one set in initView.
        mSwSubscribe.setOnCheckedChangeListener(null);
        mSwSubscribe.setChecked(false);
        mSwSubscribe.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mToggleListener != null) mToggleListener.onSubscribeToggled(isChecked);
        });
    }
}
