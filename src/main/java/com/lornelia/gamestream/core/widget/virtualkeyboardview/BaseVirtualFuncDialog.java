/*
 * Base for virtual-keyboard function dialogs. It sets up a shared frame with a title, a cancel
 * control that dismisses the dialog, and a FrameLayout that subclasses fill through
 * setContentLayout once super.onCreate has run.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;

public class BaseVirtualFuncDialog extends Dialog {

    private TextView mTvTitle;
    private FrameLayout contentLayout;

    public BaseVirtualFuncDialog(Context context) {
        super(context, R.style.dl_style_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_virtual_base_func);
        initView();
    }

    private void initView(){
        contentLayout = findViewById(R.id.dl_virtual_func_content);
        mTvTitle = findViewById(R.id.dl_virtual_func_title);

        View cancel = findViewById(R.id.dl_virtual_func_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitle(String title){
        // Works only after onCreate, because mTvTitle is looked up in initView; an earlier call
        // finds a null view.
        mTvTitle.setText(title);
    }

    protected void setContentLayout(Context context, int res){
        // Needs contentLayout from initView, so subclasses call it after super.onCreate; the
        // inflated views are attached as children of the frame.
        LayoutInflater.from(context).inflate(res,contentLayout,true);
    }
}
