/*
 * Full-screen guide that stays up until the user taps the guide image. The tap notifies the
 * listener, closes the dialog and sets the "key_guide_suspension_ball_view" flag to true. The flag
 * is stored locally when GameStreamActivity.IS_LOCAL is true and in the regular store otherwise.
 * Closing frees the bitmaps of both guide images.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.base.dialog.BaseFullScreenDialog;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.ImgRecycleUtil;

/** 悬浮球引导弹窗 */

public class GuideSuspendBallDialog extends BaseFullScreenDialog {

    private ImageView mIvGuideSuspendBall;
    private ImageView mIvGuideLeftFinger;
    private final OnGuideSuspendBallClickListener mListener;

    public GuideSuspendBallDialog(Context context, OnGuideSuspendBallClickListener guideSuspendBallClickListener) {
        super(context);
        mListener = guideSuspendBallClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_guide_suspension_ball);
        // The back key cannot close it; only the guide image tap inside the layout does.
        setCancelable(false);

        mIvGuideSuspendBall = (ImageView) findViewById(R.id.iv_guide_suspension_view);
        mIvGuideLeftFinger = (ImageView) findViewById(R.id.iv_guide_suspension_finger_left);

        // OnNoDoubleClickListener filters repeated taps so the callback and flag write are not run
        // twice in quick succession.
        mIvGuideSuspendBall.setOnClickListener(new OnNoDoubleClickListener(){
            @Override
            protected void onNoDoubleClick(View v) {
                if ( mListener != null){
                    mListener.onClickedGuideSuspendBall();
                }
                dismiss();
                // The seen flag goes to the store that matches the current mode; it is only ever
                // set to true here.
                if (GameStreamActivity.IS_LOCAL) {
                    SPControllerLocal.getInstance().setBooleanValue("key_guide_suspension_ball_view",true);
                }else {
                    SPController.getInstance().setBooleanValue("key_guide_suspension_ball_view", true);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Both guide bitmaps are released on every dismiss, including the one the tap triggers.
        ImgRecycleUtil.recycleImageViewBitMap(mIvGuideSuspendBall);
        ImgRecycleUtil.recycleImageViewBitMap(mIvGuideLeftFinger);
    }

    public interface OnGuideSuspendBallClickListener{
        void onClickedGuideSuspendBall();
    }
}
