/*
 * Builds the vibration on/off page: a Switch with "on" and "off" labels whose text colours swap
 * with its state. setFrom loads the stored "key_enable_vibrate" flag, defaulting to false, from
 * SPControllerLocal when GameStreamActivity.IS_LOCAL is true and from SPController otherwise. Only
 * switch changes the user makes by pressing are sent to OnSettingMenuListener.onClickedViberate
 * and tracked. The flag is only read here, not written.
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

/**
 * 配置中心震动设置界面
 */
public class PressVibrationView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "PressVibrationView";

    private final Context mContext;
    private final OnViewLogicJumpListener onViewLogicJumpListener;
    private OnSettingMenuListener onSettingMenuListener;
    private Switch mOnOff;
    private TextView mTvSwitchOff;
    private TextView mTvSwitchOn;
    /**
     * Both colours stay 0 if the lookup in initView fails; updateSwitchColor then leaves the label
     * colours untouched.
     */
    private int mWhiteColor;
    private int mBlackColor;
    private String mFrom;

    public PressVibrationView(Context context, OnViewLogicJumpListener onViewLogicJumpListener) {
        super(context);
        this.mContext = context;
        this.onViewLogicJumpListener = onViewLogicJumpListener;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_pressvibration, this, true);
        View ivReturn = findViewById(R.id.btn_return);
        mOnOff = (Switch) findViewById(R.id.dl_switch);
        mTvSwitchOff = (TextView) findViewById(R.id.tv_switch_off);
        mTvSwitchOn = (TextView) findViewById(R.id.tv_switch_on);
        // A missing colour resource is only printed, so construction goes on with both colours at
        // 0.
        try {
            mWhiteColor = ContextCompat.getColor(mContext, R.color.dl_white);
            mBlackColor = ContextCompat.getColor(mContext, R.color.dl_black);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        ivReturn.setOnClickListener(this);
        mOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Colours follow every change, including the programmatic setChecked in setFrom.
                // The isPressed check then drops such non-user changes, so restoring the stored
                // value sends no callback or tracking event.
                updateSwitchColor(isChecked);
                if (!buttonView.isPressed()) {
                    return;
                }
                // No null check here, so setOnSettingMenuListener must be called before the user
                // can press the switch.
                onSettingMenuListener.onClickedViberate(isChecked);
                // Tracked with event id "114" and the localized open or close label.
                TrackUtil.trackControlPannel(mFrom, isChecked ? getResources().getString(R.string.dl_menu_statistics_open) : getResources().getString(R.string.dl_menu_statistics_close), "114");
            }
        });
        // Colours the labels for the inflated default state before setFrom loads the stored one.
        updateSwitchColor(mOnOff.isChecked());
    }

    /**
     * Checked makes the "on" label white and the "off" label black; unchecked reverses them.
     */
    private void updateSwitchColor(boolean isChecked) {
        if (mTvSwitchOff != null && mTvSwitchOn != null && mWhiteColor != 0 && mBlackColor != 0) {
            if (isChecked) {
                mTvSwitchOn.setTextColor(mWhiteColor);
                mTvSwitchOff.setTextColor(mBlackColor);
            } else {
                mTvSwitchOff.setTextColor(mWhiteColor);
                mTvSwitchOn.setTextColor(mBlackColor);
            }
        }
    }

    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
        this.onSettingMenuListener = onSettingMenuListener;
    }

    public void setFrom(String from) {
        this.mFrom = from;
        // 初始化默认值
        boolean isEnable;
        if (GameStreamActivity.IS_LOCAL) {
            isEnable = SPControllerLocal.getInstance().getBooleanValue("key_enable_vibrate", false);
        } else {
            isEnable = SPController.getInstance().getBooleanValue("key_enable_vibrate", false);
        }
        // setChecked calls the change listener only when the value actually changes, so the
        // explicit colour update below covers an unchanged value.
        mOnOff.setChecked(isEnable);
        updateSwitchColor(isEnable);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) {
            onViewLogicJumpListener.returnClick();
        }
    }

}
