package com.lornelia.base.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the stream module's screens: sets the layout, then finds and sets up the views; screens that ask
 * for it open and close with a fade.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private ProgressDialog mLoadingDialog;

    protected abstract int getLayoutId();

    protected abstract void findViews();

    protected abstract void initViews();

    /** The view a loading or error state would cover, or null. */
    protected abstract View getLoadingTargetView();

    /** Whether opening and closing this screen fades. */
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (toggleOverridePendingTransition()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        findViews();
        initViews();
    }

    @Override
    public void finish() {
        super.finish();
        if (toggleOverridePendingTransition()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public ProgressDialog getLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCancelable(false);
        }
        return mLoadingDialog;
    }

    public void showLoadingDialog(String message) {
        if (isFinishing()) {
            return;
        }
        ProgressDialog dialog = getLoadingDialog();
        dialog.setMessage(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        super.onDestroy();
    }
}
