package com.lornelia.gamestream.core.widget.settingmenu;

import android.content.Context;
import android.util.AttributeSet;

import com.lornelia.base.communication.dlstream.http.GStreamApp;

/**
 * The side setting menu of the ZSWK variant: the setting menu list, filled for the stream and shown.
 */
public class DLSettingLayout extends SettingMenuLayout {
    public DLSettingLayout(Context context) {
        super(context);
    }

    public DLSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showSettingLayout(GStreamApp app) {
        initData(app);
        setVisibility(VISIBLE);
        bringToFront();
    }
}
