/*
 * Login screen that uses the input fields and buttons declared in BaseLoginActivity. It prefills
 * name and password from SPUtils and sends non-empty input to the presenter's login. loginResult
 * stores the name, password and token, sets a fixed OsModel and opens VoiceRoomActivity. Other
 * handlers open the friend and recharge screens, or fetch crystal, fan and follow counts through
 * RequestUtils and show them in toasts.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.VoiceApplication;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseLoginActivity;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.LoginContract;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.OsModel;
import com.lanvivia.voicemodel.presenter.LoginPresenter;
import com.lanvivia.voicemodel.utils.RequestUtils;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;

public class LoginActivity extends BaseLoginActivity<LoginPresenter> implements LoginContract.View {
    /**
     * Starts from VoiceApplication.ENV; the toggle button changes only this field.
     */
    private String env = VoiceApplication.ENV;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected int getLayoutById() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        // SPUtils.get is given "" as its default; empty stored values leave the fields unchanged.
        String username = (String) SPUtils.get("userName", "");
        String password = (String) SPUtils.get("passWord", "");
        if (!TextUtils.isEmpty(username)) {
            etUsername.setText(username);
        }
        if (!TextUtils.isEmpty(password)) {
            etPassWord.setText(password);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress is shown before validation, stopped right away on empty input, and
                // otherwise stopped in loginResult.
                showProgress();
                String username = etUsername.getText().toString();
                String password = etPassWord.getText().toString();
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    mPresenter.login(etUsername.getText().toString(), password);
                } else {
                    stopProgress();
                }
            }
        });

        btn_change_env.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than "test" switches to "test"; "test" switches to "release".
                if (env.equals("test")) {
                    env = "release";
                } else {
                    env = "test";
                }
            }
        });
    }

    @OnClick(R2.id.btn_friend)
    public void friend() {
        startActivity(new Intent(this, FollowFriendActivity.class));
    }

    @OnClick(R2.id.btn_recharge)
    public void recharge() {
        Intent intent = new Intent(this, CrystalActivity.class);
        startActivity(intent);
    }

    @Override
    public void loginResult(String token) {
        stopProgress();
        SPUtils.put("userName", etUsername.getText().toString());
        SPUtils.put("passWord", etPassWord.getText().toString());
        // The token is stored twice: through setToken and under the key "token".
        SPUtils.setToken(token);
        SPUtils.put("token", token);
        // OsModel is built from fixed values, not from the login response.
        App.setOsModel(new OsModel("testAppKey"
                , "testPartnalId", "testChannelId"));
        //登录之后直接进入房间 test测试
        VoiceRoomActivity.launch(this);
    }

    public void getCry(View view) {
        //获取水晶数量
        RequestUtils.getCrystal()
                .subscribe(new CommonSubscriber<CrystalModel>() {
                    @Override
                    public void onNext(CrystalModel crystalModel) {
                        ToastUtil.show("水晶数量：" + crystalModel.getCrystal());
                    }
                });
    }

    public void getFans(View view) {
        //获取粉丝数量
        RequestUtils.getFans()
                .subscribe(new CommonSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        ToastUtil.show("粉丝数量：" + integer);
                    }
                });
    }

    public void getAttention(View view) {
        //获取关注数量
        RequestUtils.getFollow()
                .subscribe(new CommonSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        ToastUtil.show("关注数量：" + integer);
                    }
                });
    }
}
