/*
 * Runs a full-screen, non-cancelable dialog that shows the text keyboard hint image and animates a
 * three-finger image that points at it. The finger image is moved into place after layout and
 * revealed 500 ms later. It then loops between a translate and an alpha animation whose end
 * callbacks start each other. After the first translate ends, a tap on the finger's parent calls
 * the listener and dismisses the dialog; dismiss reports the not-prompt choice when the checkbox
 * is shown, and stops the animations and releases the finger bitmap.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.base.dialog.BaseFullScreenDialog;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.ImgRecycleUtil;

/**
 *
 * 新手模式下 显示输入框的提示
 * @see GuideShowTextKeyboardZswkDialog
 */
public class GuideShowTextKeyboardDialog extends BaseFullScreenDialog {

    private ImageView mIvThreeeFinger;
    /**
     * Makes sure the parent's click listener is installed only once, even though the translate
     * animation ends on every loop.
     */
    private boolean hasInitListener;
    private Animation mAnimAlpha;
    private Animation mAnimTranslate;
    private ImageView mIvShowTextKeyboard;
    /**
     * May be null, which only skips the callback.
     */
    private final OnGuideShowTextKeyboardClickedListener mListener;
    private CheckBox mCbNoPromit;
    public GuideShowTextKeyboardDialog(Context context, OnGuideShowTextKeyboardClickedListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_guide_control_panel_show_text_keyboard);
        // The back key and touches outside do not cancel the dialog.
        setCancelable(false);

        mAnimTranslate = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_guide_show_text_keyboard_translate);
        mAnimAlpha = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_guide_show_text_keyboard_alpha);
        // Until the first translate finishes, the parent has no click listener, so taps on it do
        // nothing and the gesture plays at least once.
        mAnimTranslate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mAnimAlpha != null) {
                    mIvThreeeFinger.clearAnimation();
                    mIvThreeeFinger.startAnimation(mAnimAlpha);
                }

                if (!hasInitListener) {
                    hasInitListener = true;
                    ((View) mIvThreeeFinger.getParent()).setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            if (mListener != null) {
                                mListener.onClickedShowTextKeyboardClicked();
                            }
                            // The listener is called first; dismiss then tracks the checkbox state
                            // and releases the finger image.
                            dismiss();
                        }
                    });
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mAnimAlpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mAnimTranslate != null) {
                    mIvThreeeFinger.clearAnimation();
                    mIvThreeeFinger.startAnimation(mAnimTranslate);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mIvShowTextKeyboard = (ImageView) findViewById(R.id.iv_show_text_keyboard);
        mIvThreeeFinger = (ImageView) findViewById(R.id.iv_three_fingers);
        // Kept invisible until it has been repositioned, so it never appears in its layout
        // position.
        mIvThreeeFinger.setVisibility(View.INVISIBLE);
        // post defers the resize until the view is attached and laid out. The cast requires a
        // FrameLayout parent.
        mIvThreeeFinger.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvThreeeFinger.getLayoutParams();
                layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                // The width is dip2px(360) plus dip2px(40), and the negative margins push the
                // image past the bottom-right corner by dip2px(20) and dip2px(30).
                layoutParams.width = CommonUtils.dip2px(getContext(), 360) + CommonUtils.dip2px(getContext(), 40);
                layoutParams.height = CommonUtils.dip2px(getContext(), 310);
                layoutParams.rightMargin = -CommonUtils.dip2px(getContext(), 20);
                layoutParams.bottomMargin = -CommonUtils.dip2px(getContext(), 30);
                mIvThreeeFinger.setLayoutParams(layoutParams);
                // After 500 ms the image is shown and the translate animation starts the
                // translate/alpha loop.
                mIvThreeeFinger.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIvThreeeFinger.setVisibility(View.VISIBLE);
                        mIvThreeeFinger.startAnimation(mAnimTranslate);
                    }
                }, 500);
            }
        });
        // Posted so that getMeasuredWidth and getMeasuredHeight are read after measurement rather
        // than as zero before it.
        mIvShowTextKeyboard.post(new Runnable() {
            @Override
            public void run() {
                DLImageLoader.getInstance().displayImage(mIvShowTextKeyboard,
                        R.mipmap.dl_guide_show_text_keyboard, mIvShowTextKeyboard.getMeasuredWidth(), mIvShowTextKeyboard.getMeasuredHeight());
            }
        });

        mCbNoPromit = findViewById(R.id.cb_not_prompt);
        mCbNoPromit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is written at once, under the same key, to the preference store
                // chosen by GameStreamActivity.IS_LOCAL.
                if (GameStreamActivity.IS_LOCAL) {
                    SPControllerLocal.getInstance().setBooleanValue("key_is_wordkeyboard_not_notify", isChecked);
                } else {
                    SPController.getInstance().setBooleanValue("key_is_wordkeyboard_not_notify", isChecked);
                }
            }
        });
    }

    /** 显示"不再提示"的checkbox */
    public void setNotPromptVisible(boolean b) {
        // Before onCreate has run the checkbox has not been found, so the call does nothing; call
        // it after show().
        if (mCbNoPromit == null) {
            return;
        }
        mCbNoPromit.setVisibility(b? View.VISIBLE : View.GONE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The guidance choice is tracked only when the checkbox was shown, sending "1" for checked
        // and "0" otherwise.
        if (mCbNoPromit.getVisibility() == View.VISIBLE) {
            TrackUtil.trackControlGuidance("1", mCbNoPromit.isChecked() ? "1" : "0");
        }
        mIvThreeeFinger.clearAnimation();
        // Releases the finger image's bitmap after its animation has been cleared.
        ImgRecycleUtil.recycleImageViewBitMap(mIvThreeeFinger);
        if (mAnimTranslate != null) {
            mAnimTranslate.cancel();
        }
        if (mAnimAlpha != null) {
            mAnimAlpha.cancel();
        }
    }

    public interface OnGuideShowTextKeyboardClickedListener {
        void onClickedShowTextKeyboardClicked();
    }

}
