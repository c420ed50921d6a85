/*
 * A floating-menu page with a return button and a switch for the left/right touch setting. Two
 * labels beside the switch swap text colors to mark the active side. The constructor inflates the
 * layout, resolves the white and black colors and wires the listeners. setFrom must then be called
 * to store the tracking source and load the saved state from the local or regular preference
 * store, as chosen by GameStreamActivity.IS_LOCAL. User toggles are forwarded to the
 * OnSettingMenuListener and tracked.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;

public class TouchLeftRightView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "TouchLeftRightView";

    private final Context mContext;
    private Switch mOnOff;
    private final OnViewLogicJumpListener onViewLogicJumpListener;
    private String mFrom;
    private OnSettingMenuListener onSettingMenuListener;
    private TextView mTvSwitchOff;
    private TextView mTvSwitchOn;
    /**
     * Both colors stay 0 if the resource lookup throws, and updateSwitchColor treats 0 as not
     * loaded.
     */
    private int mWhiteColor;
    private int mBlackColor;


    public TouchLeftRightView(Context context, OnViewLogicJumpListener onViewLogicJumpListener) {
        super(context);
        mContext = context;
        this.onViewLogicJumpListener = onViewLogicJumpListener;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_touchleftright, this, true);
        View returnView = findViewById(R.id.btn_return);
        mOnOff = findViewById(R.id.dl_switch);
        mTvSwitchOff = findViewById(R.id.tv_switch_off);
        mTvSwitchOn = findViewById(R.id.tv_switch_on);
        // A missing color resource is only logged. The colors stay at 0, so label recoloring is
        // skipped and construction does not fail.
        try {
            mWhiteColor = ContextCompat.getColor(mContext, R.color.dl_white);
            mBlackColor = ContextCompat.getColor(mContext, R.color.dl_black);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        returnView.setOnClickListener(this);
        mOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Recoloring runs before the pressed check, so programmatic setChecked calls also
                // keep the labels in step with the switch.
                updateSwitchColor(isChecked);
                // Only user taps reach the menu listener and tracking; setChecked from setFrom is
                // not a press.
                if (!buttonView.isPressed()) {
                    return;
                }
                // touch lr
                onSettingMenuListener.onClickedTouchLr(isChecked);
                TrackUtil.trackControlPannel(mFrom, getResources().getString(isChecked ? R.string.dl_menu_statistics_open : R.string.dl_menu_statistics_close), "113");
            }
        });
        // Colors the labels for the switch's initial layout state before any stored value is
        // loaded.
        updateSwitchColor(mOnOff.isChecked());
    }

    private void updateSwitchColor(boolean isOpen) {
        // If either label is missing or either color is still 0, there is nothing to recolor, so
        // the method returns without changes.
        if (mTvSwitchOff == null || mTvSwitchOn == null ||
                mWhiteColor == 0 || mBlackColor == 0) {
            return;
        }
        // When open, the on label turns white and the off label black; when closed, the colors
        // swap.
        if (isOpen) {
            mTvSwitchOn.setTextColor(mWhiteColor);
            mTvSwitchOff.setTextColor(mBlackColor);
        } else {
            mTvSwitchOff.setTextColor(mWhiteColor);
            mTvSwitchOn.setTextColor(mBlackColor);
        }
    }

    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
        this.onSettingMenuListener = onSettingMenuListener;
    }

    public void setFrom(String from) {
        mFrom = from;

        boolean curOpen;
        if (GameStreamActivity.IS_LOCAL) {
            curOpen = SPControllerLocal.getInstance().getBooleanValue("key_touch_lr_is_open", true);
        } else {
            curOpen = SPController.getInstance().getBooleanValue("key_touch_lr_is_open", true);
        }
        // The stored value defaults to true when nothing is saved.
        mOnOff.setChecked(curOpen);
        // setChecked fires the listener only when the state changes, so this call recolors the
        // labels when the stored value equals the current one.
        updateSwitchColor(curOpen);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btn_return) {
            onViewLogicJumpListener.returnClick();
        }
    }

}
