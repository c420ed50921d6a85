/*
 * Full-screen guide closed by tapping its image. The tap passes the tapped view to the listener,
 * closes the dialog and sets the same "key_guide_suspension_ball_view" flag as
 * GuideSuspendBallDialog. The flag goes to the local store when GameStreamActivity.IS_LOCAL is
 * true and to the regular store otherwise.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.base.dialog.BaseFullScreenDialog;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;

/** 悬浮球引导弹窗 */
public class GuideSuspendballZswkDialog extends BaseFullScreenDialog {

    private final OnGuideSuspendballZswkListener mListener;

    public GuideSuspendballZswkDialog(Context context, OnGuideSuspendballZswkListener guideSuspendballZswkListener) {
        super(context);
        mListener = guideSuspendballZswkListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_guide_suspendball_zswk);

        initView();
    }

    private void initView() {
        // Unlike GuideSuspendBallDialog, this handler has no double-click filter and releases no
        // bitmaps on close.
        findViewById(R.id.dl_guide_suspendball_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ( mListener != null){
                    mListener.onNextClicked(view);
                }
                dismiss();
                // Records the guide as seen in the store for the current mode.
                if (GameStreamActivity.IS_LOCAL) {
                    SPControllerLocal.getInstance().setBooleanValue("key_guide_suspension_ball_view",true);
                }else {
                    SPController.getInstance().setBooleanValue("key_guide_suspension_ball_view", true);
                }
            }
        });
    }

    public interface OnGuideSuspendballZswkListener{
        // 点击引导图
        void onNextClicked(View view);
    }

}
