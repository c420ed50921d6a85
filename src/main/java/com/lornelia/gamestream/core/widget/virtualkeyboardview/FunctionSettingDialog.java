/*
 * Menu dialog offering two virtual-keyboard settings, transparency and motion sensing. Picking
 * either one closes this menu and opens the matching dialog, which is created on first use and
 * reused after that. The transparency dialog is then loaded with the current value from
 * Constant.DL_KEYBOARD_KEY_TRANS.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.Constant;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.gyroscope.SensorDialog;

public class FunctionSettingDialog extends Dialog implements View.OnClickListener {

    private SensorDialog sensorDialog;

    public FunctionSettingDialog(Context context) {
        super(context, R.style.dl_style_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_virtual_keyboard_function_setting);
        init();
    }

    private TransDialog mTransDlg;

    private void init(){
        findViewById(R.id.dl_keyboard_function_setting_cancel).setOnClickListener(this);
        findViewById(R.id.dl_keyboard_setting_trans).setOnClickListener(this);
        findViewById(R.id.dl_keyboard_setting_bodyfeeling).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id ==R.id.dl_keyboard_function_setting_cancel){
            this.dismiss();
        }else if(id == R.id.dl_keyboard_setting_trans){
            this.dismiss();
            if(mTransDlg == null){
                // Built from this menu's context so it can outlive the dismissed menu and be shown
                // again.
                mTransDlg = new TransDialog(getContext());
            }
            mTransDlg.show();
            // Called after show() because TransDialog's views exist only once its onCreate has
            // run; the true flag also moves the seek bar to match the stored value.
            mTransDlg.setCurTrans(Constant.DL_KEYBOARD_KEY_TRANS,true);
        }else if(id == R.id.dl_keyboard_setting_bodyfeeling){
            this.dismiss();
            if(sensorDialog == null){
                sensorDialog = new SensorDialog(getContext());
            }
            sensorDialog.show();
        }
    }
}
