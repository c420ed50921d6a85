/*
 * Links a Switch to two side labels so the label for the current state is drawn white and the
 * other black. The views are looked up under the given root; if any is missing, or the root has no
 * context, setup returns silently. Colors are resolved once, applied immediately, and reapplied on
 * every checked change.
 */
package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lornelia.gamestream.core.R;

/**
 * 开关类管理工具
 * */
public class SwitchUtils {

    /**
     * Replaces any checked-change listener already set on the switch, since a Switch holds only
     * one.
     */
    public static void setupSwitchColorLinkage(View fragmentRootView, int switchId, int textOffId, int textOnId) {
        Switch customSwitch = fragmentRootView.findViewById(switchId);
        TextView textOff = fragmentRootView.findViewById(textOffId);
        TextView textOn = fragmentRootView.findViewById(textOnId);

        if (customSwitch == null || textOff == null || textOn == null || fragmentRootView.getContext() == null) {
            return;
        }

        Context context = fragmentRootView.getContext();
        int whiteColor = ContextCompat.getColor(context, R.color.dl_white);
        int blackColor = ContextCompat.getColor(context, R.color.dl_black);

        // Checked highlights textOn and unchecked highlights textOff; the lambda captures the
        // views and colors resolved above.
        Runnable updateTextColors = () -> {
            if (customSwitch.isChecked()) {
                textOn.setTextColor(whiteColor);
                textOff.setTextColor(blackColor);
            } else {
                textOff.setTextColor(whiteColor);
                textOn.setTextColor(blackColor);
            }
        };

        // Set checked listener
        customSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> updateTextColors.run());

        // Initial text color update
        updateTextColors.run();
    }
}
