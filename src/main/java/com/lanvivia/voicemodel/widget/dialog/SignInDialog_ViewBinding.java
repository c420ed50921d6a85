/*
 * Connects a sign-in dialog's layout to its fields and click handler. The two-argument constructor
 * looks up each required view by id under the given root, stores it on the dialog, and attaches
 * debounced listeners that send clicks on the sign-in text and the close icon to the dialog's
 * onClick. The binding keeps the two clicked views so that unbind can detach their listeners and
 * null every view field on the dialog. Unbind works only once.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class SignInDialog_ViewBinding implements Unbinder {
    /**
     * Holds the dialog whose fields get filled. It becomes null after unbind, and that is how a
     * second unbind is detected.
     */
    private SignInDialog target;
    /**
     * Kept only so unbind can remove the listener set on this view.
     */
    private View tvSignInView;
    private View ivCloseView;

    public SignInDialog_ViewBinding(SignInDialog signInDialog) {
        // Uses the window's decor view as the search root, so the dialog's content view must
        // already be set before this runs or every lookup fails.
        this(signInDialog, signInDialog.getWindow().getDecorView());
    }

    public SignInDialog_ViewBinding(SignInDialog signInDialog, View view) {
        this.target = signInDialog;
        // Each findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class; the quoted string names the field in that error.
        signInDialog.mllBgSign1 = Utils.findRequiredViewAsType(view, R.id.ll_bg_sign1, "field 'mllBgSign1'", LinearLayout.class);
        signInDialog.mllBgSign2 = Utils.findRequiredViewAsType(view, R.id.ll_bg_sign2, "field 'mllBgSign2'", LinearLayout.class);
        signInDialog.mllBgSign3 = Utils.findRequiredViewAsType(view, R.id.ll_bg_sign3, "field 'mllBgSign3'", LinearLayout.class);
        signInDialog.mllBgSign4 = Utils.findRequiredViewAsType(view, R.id.ll_bg_sign4, "field 'mllBgSign4'", LinearLayout.class);
        signInDialog.mllBgSign5 = Utils.findRequiredViewAsType(view, R.id.ll_bg_sign5, "field 'mllBgSign5'", LinearLayout.class);
        // This view is looked up once and used twice, cast into the mTvSignIn field and given a
        // click listener, which is why its description names both the field and the method.
        View findRequiredView = Utils.findRequiredView(view, R.id.tv_sign_in, "field 'mTvSignIn' and method 'onClick'");
        signInDialog.mTvSignIn = Utils.castView(findRequiredView, R.id.tv_sign_in, "field 'mTvSignIn'", TextView.class);
        this.tvSignInView = findRequiredView;
        // The debounced listener ignores a repeat click that arrives before the previous one is
        // handled, so a double tap does not run onClick twice.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Sign-in and close share this one onClick, which gets the clicked view and can
                // tell the two apart by its id.
                signInDialog.onClick(view);
            }
        });
        signInDialog.mTvActivity = Utils.findRequiredViewAsType(view, R.id.tv_activity, "field 'mTvActivity'", TextView.class);
        signInDialog.mTvSign1 = Utils.findRequiredViewAsType(view, R.id.tv_sign1, "field 'mTvSign1'", TextView.class);
        signInDialog.mTvSign2 = Utils.findRequiredViewAsType(view, R.id.tv_sign2, "field 'mTvSign2'", TextView.class);
        signInDialog.mTvSign3 = Utils.findRequiredViewAsType(view, R.id.tv_sign3, "field 'mTvSign3'", TextView.class);
        signInDialog.mTvSign4 = Utils.findRequiredViewAsType(view, R.id.tv_sign4, "field 'mTvSign4'", TextView.class);
        signInDialog.mTvSign5 = Utils.findRequiredViewAsType(view, R.id.tv_sign5, "field 'mTvSign5'", TextView.class);
        signInDialog.mTvSignDes1 = Utils.findRequiredViewAsType(view, R.id.tv_sign_des1, "field 'mTvSignDes1'", TextView.class);
        signInDialog.mTvSignDes2 = Utils.findRequiredViewAsType(view, R.id.tv_sign_des2, "field 'mTvSignDes2'", TextView.class);
        signInDialog.mTvSignDes3 = Utils.findRequiredViewAsType(view, R.id.tv_sign_des3, "field 'mTvSignDes3'", TextView.class);
        signInDialog.mTvSignDes4 = Utils.findRequiredViewAsType(view, R.id.tv_sign_des4, "field 'mTvSignDes4'", TextView.class);
        signInDialog.mTvSignDes5 = Utils.findRequiredViewAsType(view, R.id.tv_sign_des5, "field 'mTvSignDes5'", TextView.class);
        signInDialog.ivSign1 = Utils.findRequiredViewAsType(view, R.id.iv_sign1, "field 'ivSign1'", ImageView.class);
        signInDialog.ivSign2 = Utils.findRequiredViewAsType(view, R.id.iv_sign2, "field 'ivSign2'", ImageView.class);
        signInDialog.ivSign4 = Utils.findRequiredViewAsType(view, R.id.iv_sign4, "field 'ivSign4'", ImageView.class);
        signInDialog.tvItemDes1 = Utils.findRequiredViewAsType(view, R.id.tv_item_des1, "field 'tvItemDes1'", TextView.class);
        signInDialog.tvItemDes2 = Utils.findRequiredViewAsType(view, R.id.tv_item_des2, "field 'tvItemDes2'", TextView.class);
        signInDialog.tvItemDes4 = Utils.findRequiredViewAsType(view, R.id.tv_item_des4, "field 'tvItemDes4'", TextView.class);
        // The close icon has no field on the dialog; only its listener is bound, and the view is
        // kept here for unbind.
        View findRequiredView2 = Utils.findRequiredView(view, R.id.iv_close, "method 'onClick'");
        this.ivCloseView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                signInDialog.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling it first marks the binding as cleared before any
        // field is touched.
        SignInDialog signInDialog = this.target;
        if (signInDialog != null) {
            this.target = null;
            // Clearing these fields drops the dialog's references to the layout's views.
            signInDialog.mllBgSign1 = null;
            signInDialog.mllBgSign2 = null;
            signInDialog.mllBgSign3 = null;
            signInDialog.mllBgSign4 = null;
            signInDialog.mllBgSign5 = null;
            signInDialog.mTvSignIn = null;
            signInDialog.mTvActivity = null;
            signInDialog.mTvSign1 = null;
            signInDialog.mTvSign2 = null;
            signInDialog.mTvSign3 = null;
            signInDialog.mTvSign4 = null;
            signInDialog.mTvSign5 = null;
            signInDialog.mTvSignDes1 = null;
            signInDialog.mTvSignDes2 = null;
            signInDialog.mTvSignDes3 = null;
            signInDialog.mTvSignDes4 = null;
            signInDialog.mTvSignDes5 = null;
            signInDialog.ivSign1 = null;
            signInDialog.ivSign2 = null;
            signInDialog.ivSign4 = null;
            signInDialog.tvItemDes1 = null;
            signInDialog.tvItemDes2 = null;
            signInDialog.tvItemDes4 = null;
            // Removing the listeners stops the views from calling back into the dialog after
            // unbinding.
            this.tvSignInView.setOnClickListener(null);
            this.tvSignInView = null;
            this.ivCloseView.setOnClickListener(null);
            this.ivCloseView = null;
            return;
        }
        // Reached on every call after the first, because target is then null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
