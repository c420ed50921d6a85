/*
 * Shows a fixed tip layout in a CommonDialog and closes it when the tv_know view is tapped; the
 * tap reaches onClick through the generated binding class.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;

import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.dialog.CommonDialog;

public class LiveStopTips extends CommonDialog {

    public LiveStopTips(Context context) {
        super(context, false);
        setContentView(R.layout.dialog_live_stop_tips);
    }


    @Override
    protected void initDialog() {
        super.initDialog();
    }

    @Override
    protected void setWinDowPara(Window window) {
        super.setWinDowPara(window);
    }

    @OnClick({R.id.tv_know})
    public void onClick(View view) {
        // Only tv_know is wired to this handler, so any other id is ignored.
        int id = view.getId();
        if (id == R.id.tv_know) {
            dismiss();
        }
    }


}
