/*
 * Settings panel with two on/off toggles whose states are kept in SPUtils under the keys "myself"
 * and "foreign". Both states are read when the dialog is built and drawn by checkSwitch. The
 * window is then sized and centred. Each tap flips the matching flag, reports both flags to the
 * listener, redraws the icons and saves the new value under its key.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.widget.dialog.callback.OnShaveListener;

/**
 * 设置面板
 */
public class ShaveSetDialog extends Dialog {

    private ImageView switch1;
    private ImageView switch2;

    private OnShaveListener listener;
    /**
     * Boxed flags loaded from SPUtils with false as the default. They are unboxed when drawn and
     * when flipped.
     */
    private Boolean s1;
    private Boolean s2;

    public ShaveSetDialog(Context context,OnShaveListener listener) {
        super(context, R.style.dark_CommonDialog);
        this.listener = listener;
        initView(context);
    }



    private void initView(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_shave_set, null);
        setContentView(view);
        switch1 = view.findViewById(R.id.switch_view1);
        switch2 = view.findViewById(R.id.switch_view2);
        switch1.setOnClickListener(onClick);
        switch2.setOnClickListener(onClick);
        // The cast assumes the value stored under each key is a Boolean.
        s1 = (Boolean) SPUtils.getState("myself",false);
        s2 = (Boolean) SPUtils.getState("foreign",false);
        checkSwitch();

        //dialog宽高设置
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is the screen width minus 104dp, centred, with the height wrapping the content.
        lp.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(104);
        lp.gravity = Gravity.CENTER;
        View windowDecorView = getWindow().getDecorView();
        windowDecorView.setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    /**
     * Each toggle's icon follows its own flag: the on image when true, the off image otherwise.
     */
    private void checkSwitch() {
        if(s1){
            switch1.setImageResource(R.mipmap.ic_disturb_on);
        }else {
            switch1.setImageResource(R.mipmap.ic_disturb_no);
        }
        if(s2){
            switch2.setImageResource(R.mipmap.ic_disturb_on);
        }else {
            switch2.setImageResource(R.mipmap.ic_disturb_no);
        }

    }


    private View.OnClickListener onClick =  new  View.OnClickListener()  {

        @Override
        public  void  onClick(View view) {
            int id = view.getId();
            // Per tap: flip the flag, notify the listener with both current flags, redraw, then
            // persist only the flag that changed.
            if (id == R.id.switch_view1) {
                s1=!s1;
                if(listener!=null){
                    listener.onStateChange(s1,s2);
                }
                checkSwitch();
                SPUtils.putState("myself",s1);
            } else if (id == R.id.switch_view2) {
                s2=!s2;
                if(listener!=null){
                    listener.onStateChange(s1,s2);
                }
                checkSwitch();
                SPUtils.putState("foreign",s2);
            }
        }
    };
}
