/*
 * Top-level operation settings menu with four rows: click mode, left/right mirroring, mouse speed
 * and key vibration. Each row only forwards its click to the matching method of the view-jump
 * listener passed to the constructor; this view keeps no state of its own.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;

/**
 * @description : 操作设置菜单界面
 */

public class OperationView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "OperationView";
    private final Context mContext;
    private final OnViewLogicJumpListener onViewLogicJumpListener;
    private OnSettingMenuListener onSettingMenuListener;

    public OperationView(Context context, OnViewLogicJumpListener onViewLogicJumpListener) {
        super(context);
        mContext = context;
        this.onViewLogicJumpListener = onViewLogicJumpListener;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_operation, this, true);

        // Each row is a LinearLayout, so the whole row is the click target, not just its text.
        LinearLayout pointMode = this.findViewById(R.id.point_mode);
        LinearLayout touchLeftRight = this.findViewById(R.id.touch_leftright);
        LinearLayout mouseSpeed = this.findViewById(R.id.mouse_speed);
        LinearLayout pressVibration = this.findViewById(R.id.press_vibration);

        pointMode.setOnClickListener(this);
        touchLeftRight.setOnClickListener(this);
        mouseSpeed.setOnClickListener(this);
        pressVibration.setOnClickListener(this);
    }

    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
        this.onSettingMenuListener = onSettingMenuListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks with any other id are ignored.
        int id = v.getId();
        if (id == R.id.point_mode) {
            //点击切换点击模式
            onViewLogicJumpListener.pointModeClick();
        } else if (id == R.id.touch_leftright) {
            //点击切换左右手镜像
            onViewLogicJumpListener.touchLeftRightClick();
        } else if (id == R.id.mouse_speed) {
            //点击切换鼠标速度
            onViewLogicJumpListener.mouseSpeedClick();
        } else if (id == R.id.press_vibration) {
            //点击按键震动
            onViewLogicJumpListener.pressVibrationClick();
        }

    }
}
