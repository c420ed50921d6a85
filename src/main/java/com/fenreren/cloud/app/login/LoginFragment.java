package com.fenreren.cloud.app.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.appstarter.AppStarterPresenter;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.netease.LDNetDiagnoService.LDNetUtil;

/**
 * 登录页面Fragment
 */
public class LoginFragment extends Fragment {
    
    private LoginNavigationCallback mCallback;
    
    // 视图控件
    private EditText etPassword;
    private EditText etVerifyCode;
    private Button btnSendCode;
    private Button btnLogin;
    private TextView tvCreateAccount;
    private TextView tvForgotPassword;
    private TextView tvPasswordLogin;
    private TextView tvVerifyCodeLogin;
    private LinearLayout layoutPasswordLogin;
    private LinearLayout layoutVerifyCodeLogin;
    
    // 状态变量
    private boolean isPasswordLogin = true; // true: 密码登录, false: 验证码登录
    private boolean isLoggingIn = false; // 标记是否正在登录，防止重复点击
    
    // App启动presenter
    private AppStarterPresenter mPresenter;
    
    public interface LoginNavigationCallback {
        void switchToForgotPassword();
        void switchToCreateAccount();
        void onLoginSuccess();
        void onLoginFailed(String errorMessage);
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LoginNavigationCallback) {
            mCallback = (LoginNavigationCallback) context;
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 使用新的登录布局
        return inflater.inflate(R.layout.new_login, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setListeners();
        
        
        // 设置沉浸式状态栏
        setupImmersiveStatusBar();
        
        // 初始化presenter
        mPresenter = new AppStarterPresenter();
    }
    
    /**
     * 设置沉浸式状态栏
     */
    private void setupImmersiveStatusBar() {
        if (getActivity() == null) return;
        
        // 设置状态栏为透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6.0+ 使用新的API
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
        } else {
            // 旧版本使用兼容方式
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
        }
        
        // 设置状态栏颜色为透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
    }
    
    /**
     * 初始化视图
     */
    private void initView(View view) {
        etPassword = view.findViewById(R.id.et_password);
        etVerifyCode = view.findViewById(R.id.et_verify_code);
        btnSendCode = view.findViewById(R.id.btn_send_code);
        btnLogin = view.findViewById(R.id.btn_login);
        tvForgotPassword = view.findViewById(R.id.tv_forgot_password);
        tvCreateAccount = view.findViewById(R.id.tv_create_account);
    }
    
    /**
     * 设置监听器
     */
    private void setListeners() {
        // 登录按钮
        btnLogin.setOnClickListener(v -> performLogin());
        
        // 忘记密码
        tvForgotPassword.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.switchToForgotPassword();
            }
        });
        
        // 申请账号
        tvCreateAccount.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.switchToCreateAccount();
            }
        });
    }
    
    /**
     * 切换登录方式
     */
    private void switchLoginType(boolean passwordLogin) {
        isPasswordLogin = passwordLogin;
        
        if (passwordLogin) {
            // 切换到密码登录
            tvPasswordLogin.setTextColor(getResources().getColor(android.R.color.white));
            tvPasswordLogin.setBackgroundResource(R.drawable.bg_login_tab_selected);
            tvVerifyCodeLogin.setTextColor(getResources().getColor(android.R.color.darker_gray));
            tvVerifyCodeLogin.setBackgroundResource(R.drawable.bg_login_tab_normal);
            
            layoutPasswordLogin.setVisibility(View.VISIBLE);
            layoutVerifyCodeLogin.setVisibility(View.GONE);
        } else {
            // 切换到验证码登录
            tvPasswordLogin.setTextColor(getResources().getColor(android.R.color.darker_gray));
            tvPasswordLogin.setBackgroundResource(R.drawable.bg_login_tab_normal);
            tvVerifyCodeLogin.setTextColor(getResources().getColor(android.R.color.white));
            tvVerifyCodeLogin.setBackgroundResource(R.drawable.bg_login_tab_selected);
            
            layoutPasswordLogin.setVisibility(View.GONE);
            layoutVerifyCodeLogin.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // 显示验证码发送成功提示
        Toast.makeText(getContext(), "The verification code has been sent.", Toast.LENGTH_SHORT).show();
        
        // 开始倒计时
        startCountDown();
    }
    
    /**
     * 开始倒计时
     */
    private void startCountDown() {
        btnSendCode.setEnabled(false);
        final int[] countDown = {60};
        
        new Thread(() -> {
            while (countDown[0] > 0 && getActivity() != null) {
                int seconds = countDown[0];
                getActivity().runOnUiThread(() -> {
                    btnSendCode.setText("Resend after" + seconds + "seconds");
                });
                
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                countDown[0]--;
            }
            
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    btnSendCode.setText("Send verification code");
                    btnSendCode.setEnabled(true);
                });
            }
        }).start();
    }
    
    /**
     * 执行登录
     */
    private void performLogin() {
        // 防止重复点击
        if (isLoggingIn) {
            return;
        }

        if (!LDNetUtil.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), "Network connection unavailable. Please check your network." , Toast.LENGTH_SHORT).show();
            return;
        }
        // 验证输入
        if (isPasswordLogin) {
            String password = etPassword.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(getContext(), "Please enter your password.", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            String verifyCode = etVerifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                Toast.makeText(getContext(), "Please enter the verification code.", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        
        // 设置登录状态，显示loading
        isLoggingIn = true;
        showLoading();
    }
    
    /**
     * 跳转到主页面
     */
    private void navigateToMainPage() {
        Intent intent = new Intent(getActivity(), HomePageActivityNew.class);
        intent.putExtra("com.fenreren.cloud.activity.KEY_FROM_LOGIN_PAGE", true); // 标识从登录页面进入
        intent.putExtra("com.fenreren.cloud.activity.KEY_FROM_SPLASH_PAGE", true); // 标识从启动页面进入
        intent.putExtra("tab_position", 0); // 传递tab位置
        startActivity(intent);
        
        // 关闭当前Activity
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
    
    /**
     * 显示加载状态
     */
    private void showLoading() {
        btnLogin.setText("Logging in...");
        btnLogin.setEnabled(false);
    }
    
    /**
     * 隐藏加载状态
     */
    private void hideLoading() {
        btnLogin.setText("Login");
        btnLogin.setEnabled(true);
    }
    
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
