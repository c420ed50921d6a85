/*
 * Shows a keyboard guide: a static image plus a finger image that loops between a translate and an
 * alpha animation. The content view is inflated once and reused across onCreateView calls, and
 * init wires the checkbox, the two posted layout tasks, the tap handler and the animations. The
 * checkbox stores a "do not notify" flag in one of two preference stores, chosen by
 * GameStreamActivity.IS_LOCAL. A tap on the finger image's parent notifies the listener and stops
 * the loop, but only once the first translate pass has finished.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.guide;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.ImgRecycleUtil;

public class WordKeyboardGuideFragment extends Fragment {

    private View mContentView;
    private ImageView mIvShowTextKeyboard;
    private ImageView mIvThreeeFinger;
    private Animation mAnimAlpha, mAnimTranslate;
    /**
     * Becomes true when the translate animation first ends and never goes back, so taps during the
     * first pass are ignored.
     */
    private boolean mIsFirstAnimEnd;
    private OnWordKeyboardGuideListener mListener;
    private CheckBox mCbNoPromit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.dl_guide_word_keyboard, container, false);
            init(mContentView);
        } else {
            // A reused view may still be attached to its old container; Android lets a view have
            // only one parent, so it must be detached before it is returned for the new container.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }

        return mContentView;
    }

    private void init(View view) {
        mIvShowTextKeyboard = (ImageView) view.findViewById(R.id.iv_show_text_keyboard);
        mIvThreeeFinger = (ImageView) view.findViewById(R.id.iv_three_fingers);
        // Kept hidden while its layout params are changed and for the 500 ms delay after, so it
        // first appears at its new position.
        mIvThreeeFinger.setVisibility(View.INVISIBLE);
        mCbNoPromit = ((CheckBox) view.findViewById(R.id.cb_not_prompt));
        mCbNoPromit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches write the same key with the checked state; only the backing store
                // differs.
                if(GameStreamActivity.IS_LOCAL){
                    SPControllerLocal.getInstance().setBooleanValue("key_is_wordkeyboard_not_notify", isChecked);
                }else{
                    SPController.getInstance().setBooleanValue("key_is_wordkeyboard_not_notify", isChecked);
                }

            }
        });

        mIvThreeeFinger.post(new Runnable() {
            @Override
            public void run() {
                // 更改三指的位置
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvThreeeFinger.getLayoutParams();
                layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                // Width is 360dp + 40dp, i.e. 400dp; with the negative margins below, the image
                // extends 20dp past the parent's right and bottom edges.
                layoutParams.width = CommonUtils.dip2px(getContext(), 360) + CommonUtils.dip2px(getContext(), 40);
                layoutParams.height = CommonUtils.dip2px(getContext(), 310);
                layoutParams.rightMargin = -CommonUtils.dip2px(getContext(), 20);
                layoutParams.bottomMargin = - CommonUtils.dip2px(getContext(),20);
                mIvThreeeFinger.setLayoutParams(layoutParams);
                // The translate animation starts only after this delay, so the click gate in
                // mIsFirstAnimEnd stays closed for at least 500 ms plus one translate pass.
                mIvThreeeFinger.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIvThreeeFinger.setVisibility(View.VISIBLE);
                        mIvThreeeFinger.startAnimation(mAnimTranslate);
                    }
                }, 500);
            }
        });
        mIvShowTextKeyboard.post(new Runnable() {
            @Override
            public void run() {
                // Posted so a measured size may be available; if either dimension is still 0, the
                // matching ConstantData size is passed to the loader instead.
                DLImageLoader.getInstance().displayImage(mIvShowTextKeyboard, R.mipmap.dl_guide_show_text_keyboard,
                        mIvShowTextKeyboard.getMeasuredWidth() == 0 ? ConstantData.DL_CONTENT_WIDTH : mIvShowTextKeyboard
                                .getMeasuredWidth(), mIvShowTextKeyboard.getMeasuredHeight() == 0 ? ConstantData.DL_CONTENT_HEIGHT : mIvShowTextKeyboard.getMeasuredHeight());
            }
        });

        ((View) mIvThreeeFinger.getParent()).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Requires both a listener and a finished first pass; release then stops the
                // animation loop.
                if (mListener != null && mIsFirstAnimEnd) {
                    mListener.onClicked();
                    release();
                }
            }
        });

        initAnim();
    }

    public void setNotPromptVisible(boolean visible) {
        // Does nothing until onCreateView has run init, because the checkbox is found only there.
        if (mCbNoPromit == null) {
            return;
        }
        mCbNoPromit.setVisibility(visible ? View.VISIBLE : View.GONE);
    }




    /**
     * Each animation's end listener starts the other, so translate and alpha alternate until
     * release cancels them. This runs at the end of init, before either posted runnable, so
     * mAnimTranslate exists when the delayed start needs it.
     */
    private void initAnim() {
        mAnimTranslate = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_guide_show_text_keyboard_translate);
        mAnimAlpha = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_guide_show_text_keyboard_alpha);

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
                // Only the first translate end changes the flag; later passes leave it true.
                if (!mIsFirstAnimEnd) {
                    mIsFirstAnimEnd = true;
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
    }

    @Override
    public void onDestroy() {
        // Also runs when release was already called from the tap handler.
        release();
        super.onDestroy();
    }

    private void release() {
        // Clears the running animation before the bitmap is recycled, then cancels both animations
        // so their end listeners stop restarting each other.
        mIvThreeeFinger.clearAnimation();
        ImgRecycleUtil.recycleImageViewBitMap(mIvThreeeFinger);
        if (mAnimTranslate != null) {
            mAnimTranslate.cancel();
        }
        if (mAnimAlpha != null) {
            mAnimAlpha.cancel();
        }
    }


    public void setOnWordKeyboardGuideListener(OnWordKeyboardGuideListener listener) {
        mListener = listener;
    }

    /**
     * Receives a single callback for a tap that the click handler accepts.
     */
    public interface OnWordKeyboardGuideListener {
        void onClicked();
    }
}
