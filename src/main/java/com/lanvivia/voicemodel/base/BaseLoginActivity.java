/*
 * Activity for the login layout that binds its inputs and buttons with ButterKnife. The presenter
 * setup runs first, then binding; the binding is released on destroy.
 */
package com.lanvivia.voicemodel.base;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;

public class BaseLoginActivity<T extends RxPresenter> extends BaseActivity<T> {

   @BindView(R.id.et_username)
    public EditText etUsername;
   @BindView(R.id.et_password)
    public EditText etPassWord;
   @BindView(R.id.btn_login)
    public Button btnLogin;
   @BindView(R.id.btn_change_env)
    public Button btn_change_env;

   private Unbinder bind;

   @Override
   protected int getLayoutById() {
        // The layout must contain all four bound ids, or binding fails.
        return R.layout.activity_login;
    }

   @Override
   protected void initViewAndData(@Nullable Bundle savedInstanceState) {

    }

   @Override
   protected void onViewCreated() {
        super.onViewCreated();
        // Runs after super.onViewCreated, so the presenter is attached before the views are bound.
        bind = ButterKnife.bind(this);
    }

   @Override
   protected void onDestroy() {
        super.onDestroy();
        // Relies on onViewCreated having run; otherwise bind is null here.
        bind.unbind();
    }
}
