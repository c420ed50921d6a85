/*
 * Shows a full-width dialog pinned to the bottom of the screen, holding a scrolling list and a
 * cancel button. onCreate inflates the layout and then calls init to set up the window and views,
 * so setAdapter has an effect only after the dialog has been created.
 */
package com.fenreren.cloud.app.vkeyboard.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.accountassistant.util.MaxHeightRecyclerView;

public class BottomSelectDialog extends AlertDialog {
    private MaxHeightRecyclerView mRecyclerView;

    protected BottomSelectDialog(Context context) {
        super(context, R.style.dl_style_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.dialog_bottom_select, null));
        init();
    }

    protected void init() {
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        Point point = new Point();
        display.getSize(point);
        // Stretches the window to the display width reported by getSize, e.g. a display 1080
        // pixels wide gives a dialog 1080 pixels wide.
        layoutParams.width = point.x;
        getWindow().setAttributes(layoutParams);
        // Neither the back key nor a tap outside closes the dialog, so the cancel button wired
        // below is the way out that this class provides.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mRecyclerView = (MaxHeightRecyclerView) findViewById(R.id.dialog_bottom_select_id_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        findViewById(R.id.dialog_bottom_select_id_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        // Before onCreate has run the list view is still null, so an adapter passed that early is
        // dropped rather than kept for later.
        if (null != mRecyclerView) {
            mRecyclerView.setAdapter(adapter);
        }
    }
}
