/*
 * Runs the sign-in screen, which offers three ways to log in: Google Sign-In, email plus a
 * one-time code, and email plus a password. The Google path goes from the button through the
 * result launcher and the ID token check to the backend exchange. Both email paths call the
 * backend directly. Every successful path meets in handleBackendLoginSuccess, which stores the
 * token and login flags and then opens the home page. Failures are reported by toast, and
 * showLoading is cleared first. The in-flight requests, the resend countdown and the code/password
 * mode flag are state shared across the handlers, and onDestroy tears down the requests and the
 * countdown.
 */
package com.fenreren.cloud.app.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.mine.subscription.GltSubscriptionManager;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.data.io.user.DLUserManager;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.api.BusinessCenterApi;
import com.fenreren.cloud.net.response.LoginResponse;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.UserInfoCache;
import com.fenreren.cloud.wiget.dialog.GltCaptchaDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.netease.LDNetDiagnoService.LDNetUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GoogleLoginActivity extends BaseAcitivity {
    private static final String TAG = "GoogleLoginActivity";

    /**
     * Built once in initGoogleSignIn with a request for an ID token and the email address, and
     * used only to create the sign-in intent.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Receives the Google account picker's result; it is registered during view setup, before any
     * button can launch it.
     */
    private ActivityResultLauncher<Intent> googleSignInLauncher;
    /**
     * Shown while any login or code request is pending; showLoading toggles it together with the
     * buttons.
     */
    private CircularProgressIndicator progressIndicator;

    // api接口
    private BusinessCenterApi businessCenterApi;

    private TextView tvContactSupport;
    private EditText etAccount, etPassword, etVerifyCode;
    private Button btnSendCode, btnLogin;
    private LinearLayout btnGoogleLogin, layoutCode, layoutPwd;
    private TextView tabCode, tabPwd;

    /**
     * Holds the subscription of every backend request, so onDestroy can drop them all at once and
     * no callback reaches this finished screen.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * True while the code tab is active, so onLoginClick reads the code field; false on the
     * password tab, so it reads the password field. Only the two tab listeners change it.
     */
    private boolean isCodeMode = true;
    /**
     * Non-null only while a resend countdown runs. showLoading checks it so that hiding the
     * spinner does not re-enable the send button before the countdown ends.
     */
    private CountDownTimer countDownTimer;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_google_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // init api
        businessCenterApi = RetrofitUtil.createBusinessCenterApi();

        // 圆角
        ImageView logoView = findViewById(R.id.logo_fenreren);
        logoView.post(() -> {
            // Outline providers and clipping to an outline need API 21, so older devices show the
            // logo with square corners.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                logoView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // Converts 16dp to pixels at the time the outline is requested; at density
                        // 2.625 that is 42 px, and the int cast drops any fraction.
                        int radius = (int) (16 * getResources().getDisplayMetrics().density); // 16dp 圆角
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                    }
                });
                logoView.setClipToOutline(true);
            }
        });

        // 初始化控件
        btnGoogleLogin = findViewById(R.id.btn_google_login);

        progressIndicator = findViewById(R.id.progress_indicator);

        tvContactSupport = findViewById(R.id.tv_contact_support);

        // Email Login UI
        tabCode = findViewById(R.id.tab_code);
        tabPwd = findViewById(R.id.tab_pwd);
        layoutCode = findViewById(R.id.layout_code);
        layoutPwd = findViewById(R.id.layout_pwd);
        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        etVerifyCode = findViewById(R.id.et_verify_code);
        btnSendCode = findViewById(R.id.btn_send_code);
        btnLogin = findViewById(R.id.btn_login);

        // Tab Switch Logic
        tabCode.setOnClickListener(v -> {
            tabCode.setBackgroundResource(R.drawable.glt_switch_selected);
            tabCode.setTextColor(Color.parseColor("#333333"));
            tabPwd.setBackground(null);
            tabPwd.setTextColor(Color.parseColor("#999999"));
            layoutCode.setVisibility(View.VISIBLE);
            layoutPwd.setVisibility(View.GONE);
            isCodeMode = true;
        });

        tabPwd.setOnClickListener(v -> {
            tabPwd.setBackgroundResource(R.drawable.glt_switch_selected);
            tabPwd.setTextColor(Color.parseColor("#333333"));
            tabCode.setBackground(null);
            tabCode.setTextColor(Color.parseColor("#999999"));
            layoutPwd.setVisibility(View.VISIBLE);
            layoutCode.setVisibility(View.GONE);
            isCodeMode = false;
        });

        // Default to Code mode
        tabCode.performClick();

        // 联系支持
        tvContactSupport.setOnClickListener(v -> {
            WebViewActivity.startActivity(this, "Support", "https://www.support-portal.example/support/index.html");
        });

        btnSendCode.setOnClickListener(v -> onSendCodeClick());
        btnLogin.setOnClickListener(v -> onLoginClick());
        // 设置点击事件
        btnGoogleLogin.setOnClickListener(v -> signInWithGoogle());
        // 注册登录结果处理
        registerGoogleLoginLauncher();

        // 初始化Google登录
        initGoogleSignIn();

        // 检查是否需要自动登录
        checkAutoLogin();

        // 设置沉浸式状态栏
        setupImmersiveStatusBar();
    }

    private void registerGoogleLoginLauncher() {
        // A null data intent counts as a cancel or failure. Otherwise the intent is decoded into a
        // sign-in task, and the success or ApiException is pulled from it in handleSignInResult.
        googleSignInLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getData() != null) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
                    handleSignInResult(task);
                } else {
                    Log.e(TAG, "登录结果数据为空");
                    // Hides the spinner that signInWithGoogle showed before launching the picker.
                    onLoginFailed("Login canceled or failed");
                }
            }
        );
    }

    private void initGoogleSignIn() {
        // Asking for an ID token for the web client id is what makes account.getIdToken() return a
        // value later; without requestIdToken the backend exchange would have nothing to send.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }
    /**
     * 简化的自动登录检查逻辑
     */
    private void checkAutoLogin() {
        // 检查用户是否手动退出过
        boolean isManuallyLoggedOut = SPUtils.isManualLogout();

        // 检查用户是否已登录
        boolean isLoggedIn = isUserLoggedIn();
        Log.d(TAG, "自动登录检查 - 登录状态: " + isLoggedIn + ", 手动退出: " + isManuallyLoggedOut);

        // 只有未手动退出且已登录时才自动跳转
        if (isLoggedIn && !isManuallyLoggedOut) {
            Log.d(TAG, "检测到有效登录状态且非手动退出，自动跳转到主页");
            navigateToMainPage();
        } else {
            Log.d(TAG, "需要用户手动登录 - 手动退出状态: " + isManuallyLoggedOut);
        }
    }

    /**
     * 检查用户是否已经登录
     */
    private boolean isUserLoggedIn() {
        // 检查 DLUserManager 是否有有效的 Token
        DLUserManager userManager = DLUserManager.getInstance();
        // Counts as logged in only when the stored JWT is valid and the shared-preferences flag is
        // also set; either one alone returns false.
        boolean hasValidToken = userManager.getValidJwt() != null;

        // 同时要求 SP 中的登录状态为 true
        boolean sharedPrefLoggedIn = SPUtils.isLoggedIn();

        Log.d(TAG, "登录状态检查 - JWT有效: " + hasValidToken + ", SP状态: " + sharedPrefLoggedIn);

        return hasValidToken && sharedPrefLoggedIn;
    }

    /**
     * 启动 Google Sign-In 流程
     */
    private void signInWithGoogle() {
        // 再次检查是否已登录，避免重复登录
        if (isUserLoggedIn()) {
            Log.d(TAG, "已有有效登录，直接跳转");
            navigateToMainPage();
            return;
        }

        // 检查网络状态
        if (!LDNetUtil.isNetworkConnected(this)) {
            Toast.makeText(this, "Network connection unavailable. Please check your network.",
                          Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d(TAG, "启动 Google 登录");
        // The spinner stays visible through the picker and the backend exchange; every exit path
        // later calls showLoading(false), either directly or through onLoginFailed.
        showLoading(true);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        googleSignInLauncher.launch(signInIntent);
    }

    /**
     * 处理登录结果
     */
    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            // getResult throws ApiException carrying a status code when sign-in did not succeed,
            // such as a user cancel; any other exception goes to the generic branch.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            String idToken = account.getIdToken();
            if (idToken != null) {
                Log.d(TAG, "获取 ID Token 成功, ID Token 长度: " + idToken.length());
                // The Google ID token is sent to the backend, while the email is kept only so it
                // can be stored after a successful exchange.
                callBackendLoginApi(idToken, account.getEmail());
            } else {
                Log.e(TAG, "ID Token 为空");
                onLoginFailed("Failed to get ID Token from Google.");
            }
        } catch (ApiException e) {
            Log.w(TAG, "Google 登录失败，状态码: " + e.getStatusCode(), e);
            onLoginFailed("Google Sign In failed: " + e.getStatusCode());
        } catch (Exception e) {
            Log.e(TAG, "处理登录结果异常", e);
            onLoginFailed("An unknown error occurred.");
        }
    }

    /**
     * 调用后端登录API进行认证
     *
     * @param idToken Google Sign-In获取的ID Token
     * @param email   Google 账号的邮箱
     */
    private void callBackendLoginApi(String idToken, String email) {
        Log.d(TAG, "调用后端 API 进行认证");
        showLoading(true);

        try {
            // 获取default_web_client_id作为client_id
            String clientId = getString(R.string.default_web_client_id);

            // 验证参数不为空
            if (clientId == null || clientId.isEmpty()) {
                Log.e(TAG, "default_web_client_id 为空或未配置");
                handleBackendLoginError(new Throwable("客户端ID配置错误"));
                return;
            }

            // 构建服务端需要的参数Map
            Map<String, String> params = new HashMap<>();
            params.put("client_id", clientId);
            params.put("id_token", idToken);

            // 添加调试日志
            Log.d(TAG, "请求参数大小: " + params.size());
            Log.d(TAG, "client_id: " + clientId);
            Log.d(TAG, "id_token 长度: " + (idToken != null ? idToken.length() : "null"));

            // 使用BusinessCenterApi发送请求到服务器，提交token字段
            disposables.add(businessCenterApi.newGoogleLogin(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        Log.d(TAG, "开始Google登录API调用");
                    })
                    .subscribe(
                            response -> {
                                Log.d(TAG, "Google登录API响应成功");
                                // Only checks for null here; handleBackendLoginSuccess also
                                // rejects an empty token, so a response with access token "" still
                                // ends in the invalid-response toast.
                                if (response != null && response.getAccessToken() != null) {
                                    // 获取服务器返回的Access Token
                                    String accessToken = response.getAccessToken();
                                    boolean isNewUser = response.isNewUser();
                                    long expiresIn = response.getExpiresIn();

                                    // 记录登录信息
                                    Log.d(TAG, "登录成功 - 新用户: " + isNewUser);
                                    // Math.min keeps substring inside the token's length; a
                                    // 12-character token is logged whole instead of throwing.
                                    Log.d(TAG, "Access Token: " + accessToken.substring(0, Math.min(20, accessToken.length())) + "...");
                                    Log.d(TAG, "Token 类型: " + response.getTokenType());
                                    Log.d(TAG, "过期时间: " + expiresIn + "秒");

                                    // 处理登录成功
                                    handleBackendLoginSuccess(response, email);
                                } else {
                                    Log.e(TAG, "响应数据不完整或access_token为空");
                                    handleBackendLoginError(new Throwable("服务器返回数据不完整"));
                                }
                            },
                            throwable -> {
                                Log.e(TAG, "Google登录API调用失败", throwable);
                                // 添加详细的错误处理
                                if (throwable instanceof retrofit2.HttpException) {
                                    retrofit2.HttpException httpException = (retrofit2.HttpException) throwable;
                                    Log.e(TAG, "HTTP状态码: " + httpException.code());
                                    try {
                                        if (httpException.response() != null && httpException.response().errorBody() != null) {
                                            String errorBody = httpException.response().errorBody().string();
                                            Log.e(TAG, "错误响应体: " + errorBody);
                                        } else {
                                            Log.e(TAG, "错误响应体为空");
                                        }
                                    } catch (IOException e) {
                                        Log.e(TAG, "读取错误响应体失败: " + e.getMessage());
                                    }
                                }
                                handleBackendLoginError(throwable);
                            }
                    )
            );
        } catch (Exception e) {
            Log.e(TAG, "Google登录参数准备异常", e);
            handleBackendLoginError(e);
        }
    }

    /**
     * 后端登录成功处理
     */
    private void handleBackendLoginSuccess(LoginResponse response, String email) {
        showLoading(false);

        if (response != null && !TextUtils.isEmpty(response.getAccessToken())) {
            // 登录成功，获取Access Token并保存
            String accessToken = response.getAccessToken();
            boolean isNewUser = response.isNewUser();
            long expiresIn = response.getExpiresIn();

            Log.d(TAG, "后端登录成功，获取到Access Token");
            Log.d(TAG, "是否是新用户: " + isNewUser);
            Log.d(TAG, "Token有效期: " + expiresIn + "秒");

            // 使用 DLUserManager 保存用户的 Token 和过期时间信息
            DLUserManager.getInstance().saveTokenInfo(accessToken, expiresIn);
            Log.d(TAG, "Access Token 和有效期信息已保存");

            // 清除手动退出标志，设置登录状态为 true
            SPUtils.setManualLogout(false);
            SPUtils.setLoginState(true);
            // 与 LoginMode 一样记下会员账号
            SPUtils.put(this, "UserInputName", email);
            SPUtils.put(this, "UserPhoneNum", email);
            SPUtils.put(this, "User_Name_Key", email);
            SPUtils.put(this, "UserToken", accessToken);
            UserInfoCache.setUserType("member");

            // 显示欢迎消息
            String welcomeMessage = isNewUser ? "Welcome, new users!" : "Login successful!";
            Toast.makeText(this, welcomeMessage, Toast.LENGTH_SHORT).show();
            
            // 刷新订阅状态
            GltSubscriptionManager.getInstance().refreshFromServer(null);
            
            // 导航到主页面
            navigateToMainPage();
        } else {
            // 登录响应中没有Access Token
            Log.e(TAG, "LoginResponse 为空或access_token为空");
            // Reached mainly from the email paths, which pass the response through without
            // checking it first.
            onLoginFailed("Login failed: Invalid response from server.");
        }
    }

    /**
     * 后端登录失败处理
     */
    private void handleBackendLoginError(Throwable throwable) {
        // Wraps the throwable's message as a suffix; Throwable("x") becomes "Backend login failed:
        // x", and a null message leaves just the prefix.
        showLoading(false);
        Log.e(TAG, "后端登录失败", throwable);

        String errorMessage = "Backend login failed";
        if (throwable != null && throwable.getMessage() != null) {
            errorMessage = "Backend login failed: " + throwable.getMessage();
        }

        onLoginFailed(errorMessage);
    }

    /**
     * 登录失败通用处理
     */
    private void onLoginFailed(String message) {
        // Every failure path ends here or in handleEmailLoginError, and both hide the spinner and
        // re-enable the buttons before the toast appears.
        showLoading(false);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 跳转到主页面
     */
    private void navigateToMainPage() {
        // The extras flag the home page as opened from both the login and splash pages, on tab
        // index 0.
        Intent intent = new Intent(GoogleLoginActivity.this, com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew.class);
        intent.putExtra("com.fenreren.cloud.activity.KEY_FROM_LOGIN_PAGE", true);
        intent.putExtra("com.fenreren.cloud.activity.KEY_FROM_SPLASH_PAGE", true);
        intent.putExtra("tab_position", 0); // 默认跳转到第一个标签页
        startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing back on the home page
        // does not return to login.
        finish();
    }

    /**
     * 显示/隐藏加载状态
     */
    private void showLoading(boolean isLoading) {
        // While loading, all three action buttons are disabled so that a second request cannot
        // start in parallel.
        if (isLoading) {
            progressIndicator.setVisibility(android.view.View.VISIBLE);
            btnGoogleLogin.setEnabled(false);
            if (btnLogin != null) btnLogin.setEnabled(false);
            if (btnSendCode != null) btnSendCode.setEnabled(false);
        } else {
            progressIndicator.setVisibility(android.view.View.GONE);
            btnGoogleLogin.setEnabled(true);
            if (btnLogin != null) btnLogin.setEnabled(true);
            // The send button is re-enabled only when no countdown is running, which keeps the
            // resend cooldown in force.
            if (btnSendCode != null && countDownTimer == null) btnSendCode.setEnabled(true);
        }
    }

    /**
     * 设置沉浸式状态栏
     */
    private void setupImmersiveStatusBar() {
        // Dark status bar icons need API 23. On earlier versions only the layout flags are set,
        // letting the content draw under the status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // 设置状态栏为浅色模式（深色文字）
            getWindow().getDecorView().setSystemUiVisibility(
                android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
        } else {
            // Android 6.0 以下版本，布局延伸到状态栏下方
            getWindow().getDecorView().setSystemUiVisibility(
                android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
        }

        // 设置状态栏为透明
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // A transparent status bar color needs API 21; below that the system color stays.
            getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
    }

    private boolean isValidEmail(String email) {
        // Empty input fails before the pattern check, and the caller has already trimmed
        // surrounding whitespace.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Checks the email first, then connectivity, then the field that matches the current tab, so
     * the code field is ignored in password mode and the password field in code mode.
     */
    private void onLoginClick() {
        String email = etAccount.getText().toString().trim();
        if (!isValidEmail(email)) {
            Toast.makeText(this, "Please enter a valid email address", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!LDNetUtil.isNetworkConnected(this)) {
            Toast.makeText(this, "Network connection unavailable", Toast.LENGTH_SHORT).show();
            return;
        }

        if (isCodeMode) {
            String code = etVerifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, "Please enter the verification code", Toast.LENGTH_SHORT).show();
                return;
            }
            loginWithEmailCode(email, code);
        } else {
            String password = etPassword.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, "Please enter your password", Toast.LENGTH_SHORT).show();
                return;
            }
            loginWithEmailPassword(email, password);
        }
    }

    /**
     * The email is validated and connectivity checked before the captcha dialog opens; the code
     * request is sent only after the captcha is solved.
     */
    private void onSendCodeClick() {
        String email = etAccount.getText().toString().trim();
        if (!isValidEmail(email)) {
            Toast.makeText(this, "Please enter a valid email address", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!LDNetUtil.isNetworkConnected(this)) {
            Toast.makeText(this, "Network connection unavailable", Toast.LENGTH_SHORT).show();
            return;
        }
        
        showCaptchaDialog(email);
    }

    private void showCaptchaDialog(String email) {
        GltCaptchaDialog dialog = new GltCaptchaDialog(this);
        dialog.setOnCaptchaVerifyListener(new GltCaptchaDialog.OnCaptchaVerifyListener() {
            @Override
            public void onCaptchaVerified(String captchaId, String captchaKey, String captchaValue) {
                // The three captcha values from the dialog are forwarded unchanged into the code
                // request.
                sendEmailVerificationCode(email, captchaId, captchaKey, captchaValue);
            }

            @Override
            public void onCaptchaCancelled() {
                // Cancelling only logs; no loading state was started, so there is nothing to undo.
                Log.d(TAG, "用户取消了验证码验证");
            }
        });
        dialog.show();
    }

    private void sendEmailVerificationCode(String email, String captchaId, String captchaKey, String captchaValue) {
        // Also disables the send button here; showLoading(true) already did so, and this keeps it
        // off through the request.
        showLoading(true);
        btnSendCode.setEnabled(false);
        
        Map<String, String> params = new HashMap<>();
        params.put("mail", email);
        params.put("captcha_key", captchaKey);
        params.put("captcha_value", captchaValue);
        params.put("captcha_id", captchaId);

        Log.d(TAG, "开始发送验证码请求...");
        Log.d(TAG, "  - email: " + email);
        Log.d(TAG, "  - captcha_id: " + captchaId);
        Log.d(TAG, "  - captcha_key: " + captchaKey);
        Log.d(TAG, "  - captcha_value: " + captchaValue);

        // 使用 GLT API 发送验证码
        disposables.add(businessCenterApi.gltsendEmailCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            // 204 No Content  - CompletableObserver 只有一个 onComplete() 回调
                            showLoading(false);
                            Log.d(TAG, "发送验证码成功 (204 No Content)");
                            Toast.makeText(GoogleLoginActivity.this, "Verification code sent successfully", Toast.LENGTH_SHORT).show();
                            startCountDown();
                        },
                        throwable -> {
                            showLoading(false);
                            // Re-enabled explicitly because no countdown follows a failure.
                            btnSendCode.setEnabled(true);
                            Log.e(TAG, "发送验证码失败", throwable);

                            // 解析错误信息
                            String errorMessage = "Failed to send verification code";
                            if (throwable instanceof retrofit2.HttpException) {
                                retrofit2.HttpException httpException = (retrofit2.HttpException) throwable;
                                int statusCode = httpException.code();

                                // A 429 status gets a fixed rate-limit message. Any other HTTP
                                // error shows the JSON "message" field of the error body, falling
                                // back to the default when that field is missing.
                                if (statusCode == 429) {
                                    errorMessage = "Too many requests. Please try later.";
                                } else {
                                    try {
                                        String errorBody = httpException.response().errorBody().string();
                                        org.json.JSONObject jsonObject = new org.json.JSONObject(errorBody);
                                        errorMessage = jsonObject.optString("message", "Failed to send verification code");
                                    } catch (Exception e) {
                                        // A body that is not JSON, or a missing response or body,
                                        // lands here, and the default message stays in place.
                                        Log.e(TAG, "解析错误响应失败", e);
                                    }
                                }
                            }
                            Toast.makeText(GoogleLoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                )
        );
    }



    private void startCountDown() {
        btnSendCode.setEnabled(false);
        // Runs 60 seconds with one-second ticks; the label uses integer division, so 59400 ms left
        // shows "59s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnSendCode.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                btnSendCode.setEnabled(true);
                btnSendCode.setText("Send");
                // Nulling the field marks the cooldown as over, so showLoading may enable the send
                // button again.
                countDownTimer = null;
            }
        }.start();
    }

    private void loginWithEmailCode(String email, String code) {
        showLoading(true);
        Log.d(TAG, "邮箱验证码登录: email=" + email);

        // 使用 BusinessCenterApi 构建请求参数
        Map<String, String> params = new HashMap<>();
        params.put("mail", email);
        params.put("code", code);

        // 使用 GLT API 进行登录
        disposables.add(businessCenterApi.emailCodeLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Log.d(TAG, "邮箱验证码登录响应成功");
                            handleBackendLoginSuccess(response, email);
                        },
                        throwable -> {
                            Log.e(TAG, "邮箱验证码登录失败", throwable);
                            handleEmailLoginError(throwable);
                        }
                )
        );
    }

    private void loginWithEmailPassword(String email, String password) {
        showLoading(true);
        Log.d(TAG, "邮箱密码登录: email=" + email);

        // 使用 BusinessCenterApi 构建请求参数
        Map<String, String> params = new HashMap<>();
        params.put("mail", email);
        params.put("password", password);

        // 使用 GLT API 进行登录
        disposables.add(businessCenterApi.emailPasswordLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Log.d(TAG, "邮箱密码登录响应成功");
                            handleBackendLoginSuccess(response, email);
                        },
                        throwable -> {
                            Log.e(TAG, "邮箱密码登录失败", throwable);
                            handleEmailLoginError(throwable);
                        }
                )
        );
    }

    /**
     * 处理邮箱登录错误
     */
    private void handleEmailLoginError(Throwable throwable) {
        showLoading(false);
        String errorMessage = "Login failed";

        // For HTTP errors the JSON "message" field is shown; a body such as {"message":"Wrong
        // code"} gives the toast "Wrong code". Non-HTTP errors show their own message, and
        // anything else shows "Login failed".
        if (throwable instanceof retrofit2.HttpException) {
            retrofit2.HttpException httpException = (retrofit2.HttpException) throwable;
            int statusCode = httpException.code();
            Log.e(TAG, "HTTP状态码: " + statusCode);

            try {
                if (httpException.response() != null && httpException.response().errorBody() != null) {
                    String errorBody = httpException.response().errorBody().string();
                    Log.e(TAG, "错误响应体: " + errorBody);

                    org.json.JSONObject jsonObject = new org.json.JSONObject(errorBody);
                    errorMessage = jsonObject.optString("message", "Login failed");
                }
            } catch (Exception e) {
                // Parsing failures keep the default text; the error is logged and never rethrown.
                Log.e(TAG, "解析错误响应失败", e);
            }
        } else if (throwable != null && throwable.getMessage() != null) {
            errorMessage = throwable.getMessage();
        }

        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() disposes the pending requests, so their callbacks never touch the views of a
        // destroyed activity. Cancelling the timer likewise stops onTick from updating the button.
        disposables.clear();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
