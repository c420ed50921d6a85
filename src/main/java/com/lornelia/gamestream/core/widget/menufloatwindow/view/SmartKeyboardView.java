/*
 * A floating-menu page with a return button and one switch for the automatic word keyboard. The
 * constructor inflates the layout and wires the listeners. setFrom must then be called to record
 * the tracking source and load the stored switch state, reading the local or regular preference
 * store as GameStreamActivity.IS_LOCAL selects. User toggles go to the OnSettingMenuListener and
 * are tracked, and the return button goes to the OnViewLogicJumpListener.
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

public class SmartKeyboardView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "SmartKeyboardView";

    private final Context mContext;
    private Switch mOnOff;
    private final OnViewLogicJumpListener onViewLogicJumpListener;
    /**
     * Source label passed to the tracking call; it stays null until setFrom runs.
     */
    private String mFrom;
    private OnSettingMenuListener onSettingMenuListener;


    public SmartKeyboardView(Context context, OnViewLogicJumpListener onViewLogicJumpListener) {
        super(context);
        mContext = context;
        this.onViewLogicJumpListener = onViewLogicJumpListener;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_smartkeyboard, this, true);
        View returnView = findViewById(R.id.btn_return);
        mOnOff = findViewById(R.id.dl_switch);
        returnView.setOnClickListener(this);
        mOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked from setFrom also fires this listener, but the button is not pressed
                // then, so only a user tap reaches the menu listener and the tracking call.
                if (!buttonView.isPressed()) {
                    return;
                }
                // auto wordkeyboard
                onSettingMenuListener.onClickedWordkeyboardSwitch(isChecked);
                // Tracks the action as the open or close label string, under a fixed code for this
                // switch.
                TrackUtil.trackControlPannel(mFrom, getResources().getString(isChecked ? R.string.dl_menu_statistics_open : R.string.dl_menu_statistics_close), "119");
            }
        });
    }

    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
        this.onSettingMenuListener = onSettingMenuListener;
    }

    public void setFrom(String from) {
        mFrom = from;

        boolean enable;
        // The stored value defaults to true, so the switch shows on when nothing has been saved
        // yet.
        if (GameStreamActivity.IS_LOCAL) {
            enable = SPControllerLocal.getInstance().getBooleanValue("key_enable_auto_wrodkeyboard", true);
        } else {
            enable = SPController.getInstance().getBooleanValue("key_enable_auto_wrodkeyboard", true);
        }
        mOnOff.setChecked(enable);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) {
            onViewLogicJumpListener.returnClick();
        }
    }
}
