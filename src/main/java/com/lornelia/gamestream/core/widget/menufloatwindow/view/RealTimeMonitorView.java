/*
 * Builds the real-time monitoring on/off page around a single Switch. setFrom loads the stored
 * "key_enabel_reel_time_monitoring" flag, defaulting to false, from SPControllerLocal when
 * GameStreamActivity.IS_LOCAL is true and from SPController otherwise. Only changes the user makes
 * by pressing the switch go to OnSettingMenuListener.onClickedRealTimeMonitor and are tracked with
 * id "107". The return button goes back through OnViewLogicJumpListener.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;

/**
 * 菜单悬浮窗实时监控设置界面
 */
public class RealTimeMonitorView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "RealTimeMonitorView";

    private final Context mContext;
    private final OnViewLogicJumpListener onViewLogicJumpListener;
    private OnSettingMenuListener onSettingMenuListener;
    private Switch mOnOff;
    private String mFrom;

    public RealTimeMonitorView(Context context, OnViewLogicJumpListener onViewLogicJumpListener) {
        super(context);
        this.mContext = context;
        this.onViewLogicJumpListener = onViewLogicJumpListener;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_realtimemonitor, this, true);
        View ivReturn = findViewById(R.id.btn_return);
        mOnOff = (Switch) findViewById(R.id.dl_switch);
        ivReturn.setOnClickListener(this);
        mOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Drops changes not caused by a press, so the setChecked in initState restores the
                // stored value without firing the callback or tracking.
                if (!buttonView.isPressed()) {
                    return;
                }
                // Not null-checked: the listener must be set before the switch can be pressed.
                onSettingMenuListener.onClickedRealTimeMonitor(isChecked);
                TrackUtil.trackControlPannel(mFrom, isChecked ? getResources().getString(R.string.dl_menu_statistics_open) : getResources().getString(R.string.dl_menu_statistics_close), "107");
            }
        });
    }

    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
        this.onSettingMenuListener = onSettingMenuListener;
    }

    /**
     * Acts as the initialising call: it stores the tracking source, then loads the switch state.
     */
    public void setFrom(String from) {
        this.mFrom = from;
        initState();
    }

    // 获取当前设置的值，更新UI
    private void initState() {
        boolean isChecked;
        if (GameStreamActivity.IS_LOCAL) {
            isChecked = SPControllerLocal.getInstance().getBooleanValue("key_enabel_reel_time_monitoring", false);
        } else {
            isChecked = SPController.getInstance().getBooleanValue("key_enabel_reel_time_monitoring", false);
        }
        // The switch is only set from storage here; changes are passed on through the listener,
        // not written back by this view.
        mOnOff.setChecked(isChecked);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) {
            onViewLogicJumpListener.returnClick();
        }
    }

}
