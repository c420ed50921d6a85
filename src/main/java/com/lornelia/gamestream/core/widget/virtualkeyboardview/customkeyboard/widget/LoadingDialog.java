/*
 * A plain dialog in the base dialog style that shows the network loading layout and uses the same
 * style for its window animations.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lornelia.gamestream.core.R;

public class LoadingDialog extends Dialog{

    public LoadingDialog(Context context) {
        super(context, R.style.dl_style_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_net_loading);
        if(getWindow()!=null){
            getWindow().setWindowAnimations(R.style.dl_style_base_dialog);
        }
    }
}
