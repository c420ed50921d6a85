/*
 * Plays an SVGA animation once in a full-screen dialog and closes itself when it ends. The
 * animation view is built in code rather than inflated, added to the window, and the window is
 * stretched over the whole screen from the top. Only paths ending in .zz or .svga are handed to
 * SvgaKit; for any other path nothing is loaded and the dialog stays until cancelled.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SvgaKit;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.opensource.svgaplayer.SVGACallback;

public class MountShowDialog extends Dialog {
    private Context mContext;
    private FixSvgaImageView svgImg;

    public MountShowDialog(@NonNull Context context, String filePath) {
        super(context,R.style.dark_CommonDialog);
        mContext = context;
        initView(filePath);
    }


    private void initView(String filePath) {
        svgImg = new FixSvgaImageView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is forced to 700dp, overriding the WRAP_CONTENT passed to the constructor.
        params.height = ScreenUtil.dp2px(700);
        svgImg.setLayoutParams(params);
        // One loop together with the onFinished callback below makes the dialog close after a
        // single play; clearing after stop leaves no last frame on screen.
        svgImg.setLoops(1);
        svgImg.setClearsAfterStop(true);
        // addContentView is used because no layout is set; the same params were already applied to
        // the view above.
        addContentView(svgImg, params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.TOP;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
        if (filePath.endsWith(".zz") || filePath.endsWith(".svga")) {
            SvgaKit.getInstance().loadAnimation(filePath,svgImg, new SVGACallback() {

                @Override
                public void onPause() {
                }

                @Override
                public void onFinished() {
                    // MountShowDialog.this is needed because a bare this here refers to the
                    // anonymous SVGACallback.
                    MountShowDialog.this.dismiss();
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int i, double v) {

                }
            });
        }

    }
}
