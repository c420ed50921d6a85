/*
 * A screen where the user types an activation code to turn on debug mode. A button click sends
 * non-empty text to the presenter, and empty text gets a snackbar instead. The presenter is built
 * in initViews and registers itself through setPresenter. onDestroy passes the teardown on to the
 * presenter so it can cancel its pending request. Opening and closing use vertical slide
 * animations.
 */
package com.fenreren.cloud.app.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.fenreren.cloud.R;
import com.fenreren.cloud.core.base.BaseAcitivity;

public class OpenDebugActivity extends BaseAcitivity implements OpenDebugContract.View, View.OnClickListener {

    @BindView(R.id.et_activation_code)
    EditText mEtActivationCode;
    @BindView(R.id.btn_open_debug)
    Button mBtnOpenDebug;

    private OpenDebugContract.Presenter mPresenter;


    public static void launch(Context context) {
        context.startActivity(new Intent(context, OpenDebugActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the vertical enter transition before the base class builds the screen.
        overridePendingTransition(R.anim.anim_vertical_enter, R.anim.anim_vertical_pop_exit);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so the vertical exit transition replaces the default
        // one.
        overridePendingTransition(R.anim.anim_vertical_pop_enter, R.anim.anim_vertical_exit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_debug;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mBtnOpenDebug.setOnClickListener(this);
        // The presenter's constructor calls setPresenter on this activity, so mPresenter is set
        // before any click can arrive.
        new OpenDebugPresenter(this).start();
    }

    @Override
    public void onNetChangeListener(int netState) {

    }

    @Override
    public void setPresenter(OpenDebugContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.equals(mBtnOpenDebug)) {
            // Only emptiness is checked, so text made only of spaces is still sent to the
            // presenter.
            if (!TextUtils.isEmpty(mEtActivationCode.getText())) {
                mPresenter.openDebugMode(mEtActivationCode.getText().toString());
            } else {
                // An empty code never reaches the presenter; the prompt is a snackbar on the
                // window's decor view.
                DLSnackbar.make(getWindow().getDecorView(), v.getResources().getString(R.string.please_enter_the_activation_code), -1).setPreDefinedStyle(2).show();
            }
        }
    }
}
