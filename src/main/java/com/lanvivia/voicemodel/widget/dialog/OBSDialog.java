/*
 * Shows a centered, dismissable notice dialog built from the shared dialog_currency layout and
 * filled with two fixed text strings. The parts of that layout this dialog does not need are
 * hidden, and the bind_id view is the only button; it closes the dialog.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;

public class OBSDialog extends Dialog {

    private TextView cancel;

    private TextView bind_id;

    private TextView lf_view1;
    private TextView lf_view2;

    private View fl_view1;

    public OBSDialog(Context context) {
        super(context, R.style.dark_CommonDialog);
        initView(context);
        // Both a back press and a touch outside close it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Leaves a 52 dp margin on each side, so 104 dp in total is taken off the full screen
        // width.
        params.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(52 * 2.0F);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    private void initView(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_currency, null);

        setContentView(view);

        lf_view1 = view.findViewById(R.id.lf_view1);

        lf_view1.setText(Utils.getString(R.string.voice_text_obs_living));

        lf_view2 = view.findViewById(R.id.lf_view2);

        lf_view2.setText(Utils.getString(R.string.voice_text_obs_live_way));

        cancel = view.findViewById(R.id.cancel);

        // The shared layout's cancel view and fl_view1 are hidden so that only one action remains.
        cancel.setVisibility(View.GONE);

        bind_id = view.findViewById(R.id.bind_id);

        fl_view1 = view.findViewById(R.id.fl_view1);

        fl_view1.setVisibility(View.GONE);

        // The only remaining action; it just closes the dialog.
        bind_id.setOnClickListener(v -> dismiss());
    }
}
