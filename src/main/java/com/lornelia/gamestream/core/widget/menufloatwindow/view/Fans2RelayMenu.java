/*
 * Builds a floating relay menu with seven setting items and tracks whether the window switch item
 * is held. Six items first release a held window switch and then forward to a matching
 * OnViewLogicJumpListener callback. The window switch item reports the current held state to the
 * OnSettingMenuListener and then marks it held. The held flag can also be set or read from
 * outside, and releaseWindowSwitchHolded is the shared way to clear it and notify the listener.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener;
import com.lornelia.gamestream.core.widget.menufloatwindow.SimpleItemView;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;

public class Fans2RelayMenu extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "Fans2RelayMenu";
    private final Context mContext;
    private OnSettingMenuListener onSettingMenuListener;
    private final OnViewLogicJumpListener onViewLogicJumpListener;
    /**
     * Starts false, becomes true on each window switch tap, and is cleared by
     * releaseWindowSwitchHolded or by setIsWindowSwitchHolded.
     */
    private boolean mIsWindowSwitchHolded = false;

    public Fans2RelayMenu(Context context, OnViewLogicJumpListener onViewLogicJumpListener) {
        super(context);
        mContext = context;
        this.onViewLogicJumpListener = onViewLogicJumpListener;
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true makes this FrameLayout the parent, so the findViewById
        // calls below search the inflated menu.
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_relay_fans2, this,true);
        SimpleItemView vSmartKeyboard = findViewById(R.id.smart_keyboard);
        SimpleItemView vVoiceBlack = findViewById(R.id.voice_black);
        SimpleItemView vBodyfeelAssist = findViewById(R.id.bodyfeel_assist);
        SimpleItemView vBodyfeelSensitive = findViewById(R.id.bodyfeel_sensitive);
        SimpleItemView vMouseSpeed = findViewById(R.id.mouse_speed);
        SimpleItemView vPressVibration = findViewById(R.id.press_vibration);
        SimpleItemView vWindowSwitch = findViewById(R.id.window_switch);
        vSmartKeyboard.setOnClickListener(this);
        vVoiceBlack.setOnClickListener(this);
        vBodyfeelAssist.setOnClickListener(this);
        vBodyfeelSensitive.setOnClickListener(this);
        vMouseSpeed.setOnClickListener(this);
        vPressVibration.setOnClickListener(this);
        vWindowSwitch.setOnClickListener(this);
    }

    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
        this.onSettingMenuListener = onSettingMenuListener;
    }

    /**
     * Example: a first window switch tap sends (false, false) and sets the flag; a second sends
     * (true, false). A following mouse speed tap clears the flag, sends (false, true), then calls
     * mouseSpeedClick.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.smart_keyboard) {
            releaseWindowSwitchHolded();
            onViewLogicJumpListener.smartKeyboardClick();
        } else if (id == R.id.voice_black) {
            releaseWindowSwitchHolded();
            onViewLogicJumpListener.voiceBlackClick();
        } else if (id == R.id.bodyfeel_assist) {
            releaseWindowSwitchHolded();
            onViewLogicJumpListener.bodyFeelAssistClick();
        } else if (id == R.id.bodyfeel_sensitive) {
            releaseWindowSwitchHolded();
            onViewLogicJumpListener.bodyFeelSensitiveClick();
        } else if (id == R.id.mouse_speed) {
            releaseWindowSwitchHolded();
            onViewLogicJumpListener.mouseSpeedClick();
        } else if (id == R.id.press_vibration) {
            releaseWindowSwitchHolded();
            onViewLogicJumpListener.pressVibrationClick();
        } else if (id == R.id.window_switch) {
            // The listener receives the flag value from before this tap, and the second argument
            // is false to mark a switch tap rather than a release.
            onSettingMenuListener.onClickedProcessSwitchNew(mIsWindowSwitchHolded, false);
            mIsWindowSwitchHolded = true;
        }
    }

    public void setIsWindowSwitchHolded(boolean isWindowSwitchHolded) {
        this.mIsWindowSwitchHolded = isWindowSwitchHolded;
    }

    public boolean getIsWindowSwitchHolded() {
        return mIsWindowSwitchHolded;
    }

    /**
     * Does nothing unless a listener is set and the flag is true, so repeated calls notify the
     * listener at most once per hold.
     */
    public void releaseWindowSwitchHolded() {
        if (onSettingMenuListener != null && mIsWindowSwitchHolded) {
            mIsWindowSwitchHolded = false;
            onSettingMenuListener.onClickedProcessSwitchNew(mIsWindowSwitchHolded, true);
        }
    }
}
