/*
 * Lets the user choose between touch mode and mouse mode and opens the gesture guide. setFrom
 * stores the tracking source and checks the radio button matching the saved "key_mouse_mode" flag,
 * read from the local or regular preference store according to IS_LOCAL, with mouse mode as the
 * default. A mode click updates the hint text and tells the settings listener which mode was
 * picked. Tracking events are sent only when a source label is set.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;

/**
 * @description : 点击模式界面
 */

public class MouseModeView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "PointModeView";
    private final Context mContext;
    private RadioButton touchMode;
    private RadioButton mouseMode;
    private final OnViewLogicJumpListener onViewLogicJumpListener;
    private OnSettingMenuListener onSettingMenuListener;
    /**
     * Source label for tracking; null or empty turns tracking off for the clicks below.
     */
    private String mFrom;
    private TextView tv;

    public MouseModeView(Context context, OnViewLogicJumpListener onViewLogicJumpListener) {
        super(context);
        mContext = context;
        this.onViewLogicJumpListener = onViewLogicJumpListener;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_pointmode, this, true);

        View returnView = this.findViewById(R.id.btn_return);
        // The two radio buttons and the gesture entry are looked up inside the R.id.modes
        // container.
        touchMode = findViewById(R.id.modes).findViewById(R.id.touch_mode);
        mouseMode = findViewById(R.id.modes).findViewById(R.id.mouse_mode);
        View gesturetip = findViewById(R.id.modes).findViewById(R.id.gesture_tip);
        tv = this.findViewById(R.id.text);

        returnView.setOnClickListener(this);
        touchMode.setOnClickListener(this);
        mouseMode.setOnClickListener(this);
        gesturetip.setOnClickListener(this);
        tv.setOnClickListener(this);
    }

    /**
     * Must be set before any mode or gesture click, since onClick calls it without a null check.
     */
    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
        this.onSettingMenuListener = onSettingMenuListener;
    }

    /**
     * Also resets the checked radio button from the saved flag each time it is called.
     */
    public void setFrom(String from) {
        this.mFrom = from;
        initState();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) {
            onViewLogicJumpListener.returnClick();
        } else if (id == R.id.touch_mode) {
            tv.setText(getContext().getString(R.string.dl_menu_point_mode_tip1));
            // false selects touch mode and true selects mouse mode.
            onSettingMenuListener.onClickedMouseMode(false);
            // Tracking sends the source, the localized mode name and the code "103".
            if (!TextUtils.isEmpty(mFrom))
                TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_touch_mode), "103");
        } else if (id == R.id.mouse_mode) {
            tv.setText(getContext().getString(R.string.dl_menu_point_mode_tip2));
            onSettingMenuListener.onClickedMouseMode(true);
            if (!TextUtils.isEmpty(mFrom))
                TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_mouse_mode), "103");
        } else if (id == R.id.gesture_tip) {
            onSettingMenuListener.onClickedGestureInstruction();
            // After the gesture guide is opened, the saved flag is read again, so the radio
            // buttons show the stored mode.
            initState();
            if (!TextUtils.isEmpty(mFrom))
                TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_gesture_tip), "103");
        }

    }

    private void initState() {
        // The same key is read from the local store when IS_LOCAL is true and from the regular one
        // otherwise, defaulting to mouse mode when unset.
        boolean isMouseMode = GameStreamActivity.IS_LOCAL ? SPControllerLocal.getInstance().getBooleanValue("key_mouse_mode", true) : SPController.getInstance().getBooleanValue("key_mouse_mode", true);
        if (isMouseMode) {
            mouseMode.setChecked(true);
        } else {
            touchMode.setChecked(true);
        }
    }

}
