/*
 * Shows a loading animation with an optional hint and closes itself when the owning lifecycle is
 * destroyed. The constructor registers the dialog as an observer of a LifecycleOwner context, and
 * onStateChanged removes it and dismisses on ON_DESTROY. show(hint) sizes the dialog by whether a
 * hint is given, then shows it and starts the animation; dismiss stops the animation.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.fenreren.cloud.R;

public class LoadingDialog extends BaseDialog implements GenericLifecycleObserver {

    private final ImageView mImgView;
    private final TextView mHintView;
    private final Animation mImgViewAnim;

    public LoadingDialog(final Context context) {
        super(context, R.layout.dialog_loading);
        if (context instanceof LifecycleOwner) {
            if (context instanceof Activity) {
                // 在主线程注册生命周期监听
                Activity activity = (Activity) context;
                // For an Activity the registration goes through runOnUiThread, so the constructor
                // may be called off the main thread; the observer may then be added after the
                // constructor returns.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((LifecycleOwner) context).getLifecycle().addObserver(LoadingDialog.this);
                    }
                });
            } else {
                ((LifecycleOwner) context).getLifecycle().addObserver(this);
            }

        }
        setTitleVisiable(false);
        setCloseVisiable(false);
        mImgView = (ImageView) findView(R.id.dialog_loading_img);
        mHintView = (TextView) findView(R.id.dialog_loading_hint);
        // One animation instance is loaded here and restarted on each show.
        mImgViewAnim = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
    }


    public void setHint(String hint) {
        if (TextUtils.isEmpty(hint)) {
            mHintView.setVisibility(View.GONE);
        } else {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText(hint);
        }

    }

    public void show(String hint) {
        int w = 250;
        int h = 160;
        // With no hint, null or empty, the size is 250 by 160; any other hint gives 430 by 200.
        if (hint != null && !"".equals(hint)) {
            w = 430;
            h = 200;
        }
        setDialogSize(w, h);
        // The size is set before super.show and the hint after it.
        super.show();
        setHint(hint);
        mImgView.startAnimation(mImgViewAnim);
    }

    @Override
    public void show() {
        // A plain show carries no hint, so the small size is used and the hint view is hidden.
        show(null);
    }

    @Override
    public void dismiss() {
        // Any exception from dismissing is swallowed, and in that case the animation is not
        // cleared.
        try {
            super.dismiss();
            mImgView.clearAnimation();
        } catch (Exception e) {
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // The observer is removed before dismissing so the destroyed owner keeps no reference
            // to this dialog.
            source.getLifecycle().removeObserver(this);
            if (isShowing()) {
                dismiss();
            }
        }
    }
}
