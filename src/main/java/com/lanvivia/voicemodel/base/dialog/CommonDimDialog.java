/*
 * Variant of the common dialog that uses the CommonWithBgDialog theme, always closes on an outside
 * touch, keeps the default window layout and dims what lies behind it.
 */
package com.lanvivia.voicemodel.base.dialog;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.lanvivia.voicemodel.R;

/**
 * 背景变暗的通用弹框
 */
public class CommonDimDialog extends CommonDialog {

    public CommonDimDialog(Context context) {
        super(context, R.style.CommonWithBgDialog, true);
    }

    @Override
    protected void setWinDowPara(Window window) {
        super.setWinDowPara(window);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 0 leaves the background unchanged and 1 makes it fully black; 0.5 is halfway.
        window.setDimAmount(0.5f);
    }
}
