/*
 * First step of a recharge guide: a DlBaseDialog that plays an SVGA animation from assets, with a
 * tap area and a close icon. It overrides the DlBaseDialog hooks initSettings, getContentView and
 * initViewAndData to supply the cancel settings, the wrap-content attributes, the layout and the
 * view wiring. The tap area dismisses this dialog and opens RechargeGuideOpenDialog with the same
 * amount. The close icon only dismisses.
 */
package com.fenreren.cloud.wiget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lornelia.dlbaselib.weight.DlBaseDialog;
import com.lanvivia.voicemodel.utils.SvgaKit;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.fenreren.cloud.R;
import com.opensource.svgaplayer.SVGACallback;

public class RechargeGuideFirstDialog extends DlBaseDialog {
    /**
     * Not read here except to pass it on to RechargeGuideOpenDialog.
     */
    private final int mAmount;
    private FixSvgaImageView mSvGuide;

    public RechargeGuideFirstDialog(Context context, int amount) {
        super(context, R.style.recharge_dialog);
        this.mAmount = amount;

    }

    @Override
    protected void initSettings() {
        setCancelSetting(false, false);
        setDialogAttributes(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void initViewAndData() {

        mSvGuide = findViewById(R.id.svga_recharge_guide);
        View vClick = findViewById(R.id.v_click);
        ImageView ivClose = findViewById(R.id.iv_close);


        // The animation file is loaded by name from the app's assets into the image view, and the
        // callback below reacts only to the end of playback.
        SvgaKit.getInstance().loadAssetSvga("svga_recharge_guide.svga", mSvGuide, new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                // When playback finishes, the last-frame image becomes the view's background, so a
                // still picture stays in place.
                mSvGuide.setBackgroundResource(R.mipmap.ic_recharge_guide_last_frame);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });

        vClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // This dialog is dismissed before the next one is built with the base class's
                // mContext and the stored amount.
                new RechargeGuideOpenDialog(mContext, mAmount).show();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_recharge_guide_first;
    }
}
