/*
 * Shows which of three permissions (audio, overlay and camera) are still missing, by hiding the
 * layout rows of those already granted. The constructor stores the grant flags and the callback
 * and sets the layout; initView then hides two child rows of the container for each granted
 * permission.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.dialog.CommonDimDialog;
import com.lanvivia.voicemodel.utils.DialogUtils;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.lanvivia.voicemodel.utils.ViewUtil;

public class VoicePermissionDialog extends CommonDimDialog {

    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    private final PermissionKit.Result mRequestCallback;
    private final boolean mAudioGrant;
    private final boolean mOverlayGrant;
    private final boolean mCameraGrant;
    private String mDialogTitle = "缺少";

    /**
     * Each flag is true when that permission is already granted, which hides its rows.
     */
    public VoicePermissionDialog(Context context, boolean audioGranted, boolean overLayGranted, boolean cameraGranted, PermissionKit.Result requestCallback) {
        super(context);
        mAudioGrant = audioGranted;
        mOverlayGrant = overLayGranted;
        mCameraGrant = cameraGranted;
        mRequestCallback = requestCallback;
        setContentView(R.layout.dialog_voice_permission);
    }

    @Override
    protected void initView() {
        super.initView();

        // Hiding relies on child positions in the container: 3 and 4 for audio, 5 and 6 for
        // overlay, 7 and 8 for camera. The layout must keep that order, or the wrong rows are
        // hidden.
        if (mAudioGrant) {
            ViewUtil.setGone(true, mLlContainer.getChildAt(3), mLlContainer.getChildAt(4));
        }
        if (mOverlayGrant) {
            ViewUtil.setGone(true, mLlContainer.getChildAt(5), mLlContainer.getChildAt(6));
        }
        if (mCameraGrant) {
            ViewUtil.setGone(true, mLlContainer.getChildAt(7), mLlContainer.getChildAt(8));
        }
    }

    @OnClick(R.id.tv_request)
    public void click(View view){
        if (view.getId() == R.id.tv_request) {
        }
    }

    private void showMissDialog(){
        if (mDialogTitle.length() > 2) {
            DialogUtils.showMissPermission(mContext, mDialogTitle);
        }else {
            if (mRequestCallback!=null)
                mRequestCallback.result(true,false,"");
        }
    }
}
