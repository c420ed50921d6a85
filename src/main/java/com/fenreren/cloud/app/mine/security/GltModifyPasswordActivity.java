/*
 * Lets the user change their login password by typing the current password, a new one and a
 * confirmation. onCreate loads the layout, wires every click listener in initViews, then sizes a
 * placeholder view to the status bar so content can draw edge to edge, and logs spacing values.
 * Submitting checks the fields locally, shows a loading overlay, disables the confirm button and
 * calls the business-center API on an IO thread, handling the result on the main thread. The
 * request is held in a CompositeDisposable that is cleared in onDestroy. Back, cancel and success
 * all return to the account security screen, while the forgot-password link opens the email-code
 * screen.
 */
package com.fenreren.cloud.app.mine.security;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenreren.cloud.R;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.api.BusinessCenterApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * 修改登录密码
 */
public class GltModifyPasswordActivity extends AppCompatActivity {
    
    private static final String TAG = "GltModifyPassword";
    
    // 密码校验正则（字母和数字至少各一个，最少6个字符）
    private static final Pattern PASSWORD_PATTERN = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,}$");
    
    // UI 控件
    private ImageView ivBack;
    /**
     * Empty view at the top of the layout whose height is set at runtime to the status bar height,
     * so the title bar sits just below it.
     */
    private View viewStatusBar;
    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private ImageView ivToggleOldPassword;
    private ImageView ivToggleNewPassword;
    private ImageView ivToggleConfirmPassword;
    private Button btnCancel;
    private Button btnConfirm;
    private TextView tvForgotPassword;
    /**
     * Overlay shown while the password request is pending and hidden on every outcome.
     */
    private FrameLayout layoutLoading;
    private TextView tvLoadingText;
    
    // 状态变量
    private boolean isOldPasswordVisible = false;
    /**
     * Each toggle flips its flag before applying the matching transformation, so the first tap on
     * a field shows its text.
     */
    private boolean isNewPasswordVisible = false;
    private boolean isConfirmPasswordVisible = false;
    
    // RxJava
    private final CompositeDisposable disposables = new CompositeDisposable();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glt_activity_modify_password);
        
        // 沉浸式状态栏：标题栏不使用 fitsSystemWindows
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // With fitsSystemWindows off, the system adds no status-bar padding to the title bar,
            // because the placeholder view provides that space instead.
            findViewById(R.id.layout_title_bar).setFitsSystemWindows(false);
        }
        
        // initViews must run first because setupImmersiveStatusBar reads the viewStatusBar field;
        // in the other order the field would still be null and the sizing step would be skipped.
        initViews();
        setupImmersiveStatusBar();
        // Only writes log lines and changes no layout.
        debugSpacings();
    }

    private void initViews() {
        // Each view is looked up once; if an id is missing from the layout, the setOnClickListener
        // calls below throw a NullPointerException.
        ivBack = findViewById(R.id.iv_back);
        viewStatusBar = findViewById(R.id.view_status_bar);
        etOldPassword = findViewById(R.id.et_old_password);
        etNewPassword = findViewById(R.id.et_new_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        ivToggleOldPassword = findViewById(R.id.iv_toggle_old_password);
        ivToggleNewPassword = findViewById(R.id.iv_toggle_new_password);
        ivToggleConfirmPassword = findViewById(R.id.iv_toggle_confirm_password);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm = findViewById(R.id.btn_confirm);
        tvForgotPassword = findViewById(R.id.tv_forgot_password);
        layoutLoading = findViewById(R.id.layout_loading);
        tvLoadingText = findViewById(R.id.tv_loading_text);
        
        // 返回按钮
        ivBack.setOnClickListener(v -> navigateToAccountPage());
        
        // 取消按钮
        btnCancel.setOnClickListener(v -> navigateToAccountPage());
        
        // 确认按钮
        btnConfirm.setOnClickListener(v -> submitPasswordChange());
        
        // 旧密码显示/隐藏
        ivToggleOldPassword.setOnClickListener(v -> toggleOldPasswordVisibility());
        
        // 新密码显示/隐藏
        ivToggleNewPassword.setOnClickListener(v -> toggleNewPasswordVisibility());
        
        // 确认密码显示/隐藏
        ivToggleConfirmPassword.setOnClickListener(v -> toggleConfirmPasswordVisibility());
        
        // 忘记密码按钮
        tvForgotPassword.setOnClickListener(v -> {
            // 跳转到修改登录密码-邮箱验证码页面
            Intent intent = new Intent(this, GltModifyPasswordByEmailActivity.class);
            startActivity(intent);
            // Finishing here keeps this screen off the back stack behind the email-code screen.
            finish();
        });
    }
    
    /**
     * 导航到账户与安全主页面
     */
    private void navigateToAccountPage() {
        Intent intent = new Intent(this, GltAccountSecurityActivity.class);
        // If the account screen is already in the task, CLEAR_TOP removes the activities above it
        // and SINGLE_TOP reuses that instance instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 设置沉浸式状态栏
     */
    private void setupImmersiveStatusBar() {
        // 1. 设置状态栏图标为深色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // LIGHT_STATUS_BAR (API 23+) draws dark status icons; LAYOUT_STABLE with
            // LAYOUT_FULLSCREEN lets the content extend under the status bar on every version.
            getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
        
        // 2. 设置状态栏颜色为透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21, hence the guard.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        
        // 3. 设置占位视图高度为状态栏高度
        if (viewStatusBar != null) {
            // Height is in pixels from getStatusBarHeight, for example 72 px with the 24dp
            // fallback at density 3.0.
            ViewGroup.LayoutParams params = viewStatusBar.getLayoutParams();
            params.height = getStatusBarHeight();
            viewStatusBar.setLayoutParams(params);
        }
    }

    /**
     * 调试日志：检查所有间距来源
     */
    private void debugSpacings() {
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        View statusBarView = findViewById(R.id.view_status_bar);
        View titleBarView = findViewById(R.id.layout_title_bar);

        Log.d("DEBUG_SPACING", "----------------GltModifyPassword------------");
        Log.d("DEBUG_SPACING", "代码获取的状态栏高度: " + getStatusBarHeight() + " px");
        Log.d("DEBUG_SPACING", "当前屏幕密度(density): " + getResources().getDisplayMetrics().density);

        // Posting defers the reads until after layout, since heights and on-screen positions are
        // still zero during onCreate.
        rootView.post(() -> {
            Log.d("DEBUG_SPACING", "根布局上内边距 (root paddingTop): " + rootView.getPaddingTop());
            if (titleBarView != null) {
                Log.d("DEBUG_SPACING", "标题栏上内边距 (titleBar paddingTop): " + titleBarView.getPaddingTop());
                int[] location = new int[2];
                titleBarView.getLocationOnScreen(location);
                Log.d("DEBUG_SPACING", "标题栏在屏幕上的 Y 坐标: " + location[1]);
            }
            if (statusBarView != null) {
                Log.d("DEBUG_SPACING", "占位View的实际高度: " + statusBarView.getHeight());
            }
        });
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the framework dimension is not found, which the check below
        // treats as missing.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        
        // 获取屏幕密度
        float density = getResources().getDisplayMetrics().density;
        
        // 如果系统返回高度为 0，按 24dp 换算默认值
        if (result <= 0) {
            // Converts 24dp to pixels and truncates, for example 24 × 2.75 = 66 px.
            result = (int) (24 * density); 
        }

        return result;
    }

    private void toggleOldPasswordVisibility() {
        isOldPasswordVisible = !isOldPasswordVisible;
        if (isOldPasswordVisible) {
            // HideReturnsTransformationMethod shows the plain text and
            // PasswordTransformationMethod masks it again.
            etOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivToggleOldPassword.setImageResource(R.drawable.glt_ic_eye_open);
        } else {
            etOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivToggleOldPassword.setImageResource(R.drawable.glt_ic_eye_closed);
        }
        // Puts the cursor back at the end of the text after the display switch.
        etOldPassword.setSelection(etOldPassword.getText().length());
    }

    private void toggleNewPasswordVisibility() {
        isNewPasswordVisible = !isNewPasswordVisible;
        if (isNewPasswordVisible) {
            etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivToggleNewPassword.setImageResource(R.drawable.glt_ic_eye_open);
        } else {
            etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivToggleNewPassword.setImageResource(R.drawable.glt_ic_eye_closed);
        }
        etNewPassword.setSelection(etNewPassword.getText().length());
    }

    private void toggleConfirmPasswordVisibility() {
        isConfirmPasswordVisible = !isConfirmPasswordVisible;
        if (isConfirmPasswordVisible) {
            etConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivToggleConfirmPassword.setImageResource(R.drawable.glt_ic_eye_open);
        } else {
            etConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivToggleConfirmPassword.setImageResource(R.drawable.glt_ic_eye_closed);
        }
        etConfirmPassword.setSelection(etConfirmPassword.getText().length());
    }

    /**
     * 显示/隐藏加载动画
     */
    private void showLoading(boolean show, String message) {
        // A null message leaves the previous text in place, which is why the hide calls pass null.
        if (layoutLoading != null) {
            layoutLoading.setVisibility(show ? View.VISIBLE : View.GONE);
            if (tvLoadingText != null && message != null) {
                tvLoadingText.setText(message);
            }
        }
    }

    /**
     * 提交密码修改
     */
    private void submitPasswordChange() {
        // Trimming drops leading and trailing spaces before validation and sending, so " abc123 "
        // is checked and sent as "abc123".
        String oldPassword = etOldPassword.getText().toString().trim();
        String newPassword = etNewPassword.getText().toString().trim();
        String confirmPassword = etConfirmPassword.getText().toString().trim();
        
        // 验证输入
        if (oldPassword.isEmpty()) {
            Toast.makeText(this, "Please enter current password", Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (newPassword.isEmpty()) {
            Toast.makeText(this, "Please enter new password", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Runs before the pattern check, so an empty confirmation fails here as a mismatch against
        // any non-empty new password.
        if (!newPassword.equals(confirmPassword)) {
            Toast.makeText(this, "Passwords do not match", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 密码校验
        if (!PASSWORD_PATTERN.matcher(newPassword).matches()) {
            // The pattern needs at least one letter and one digit, allows only ASCII letters and
            // digits, and requires 6 or more of them: "abc123" passes, "abcdef" has no digit and
            // "abc12!" has a symbol.
            Toast.makeText(this, "Password must be at least 6 characters with letters and numbers", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 显示加载动画
        showLoading(true, "Modifying password...");
        // Disabling blocks a second submit while the request is pending; each failure path enables
        // it again, while success leaves the screen.
        btnConfirm.setEnabled(false);

        // 获取 API 实例
        BusinessCenterApi api = RetrofitUtil.createBusinessCenterApi();
        // Restores the overlay and the button before returning, so the user can retry.
        if (api == null) {
            showLoading(false, null);
            btnConfirm.setEnabled(true);
            Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 构建请求参数
        Map<String, String> params = new HashMap<>();
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        // At this point the confirmation is known to equal the new password.
        params.put("confirm_password", confirmPassword);

        Log.d(TAG, "=== 密码修改请求参数 ===");
        Log.d(TAG, "接口: gltModifyPasswordByOldPassword");
        // Only the key names are logged, never the password values.
        Log.d(TAG, "参数: " + params.keySet());

        // The success callback takes no value; subscribeOn moves the call to an IO thread and
        // observeOn brings both callbacks back to the main thread for UI work. Adding it to
        // disposables lets onDestroy cancel it.
        disposables.add(api.gltModifyPasswordByOldPassword(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(() -> {
                showLoading(false, null);
                Log.d(TAG, "密码修改成功");
                Toast.makeText(this, "Password modified successfully", Toast.LENGTH_SHORT).show();
                // 返回账户页面
                navigateToAccountPage();
            }, error -> {
                showLoading(false, null);
                btnConfirm.setEnabled(true);

                Log.e(TAG, "=== 密码修改错误响应 ===");
                Log.e(TAG, "错误: " + error.getMessage());

                String errorMessage = "Failed to modify password";

                if (error instanceof HttpException) {
                    HttpException httpException = (HttpException) error;
                    try {
                        // 尝试读取错误响应体
                        String errorBody = httpException.response().errorBody().string();
                        JSONObject jsonObj = new JSONObject(errorBody);

                        String msg = jsonObj.optString("message", "Failed to modify password");
                        errorMessage = msg;

                    } catch (Exception e) {
                        // 响应体读取或解析失败
                        if (httpException.code() == 400) {
                            // Used only when the body could not be read and the status is 400;
                            // other codes keep the generic message.
                            errorMessage = "Current password is incorrect";
                        }
                    }
                } else {
                    // Non-HTTP failures, such as I/O errors, show the throwable's own message.
                    errorMessage = "Network error: " + error.getMessage();
                }

                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            })
        );
    }
    
    @Override
    public void onBackPressed() {
        // Back goes through the same route as cancel instead of simply popping this activity.
        navigateToAccountPage();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes a pending request so its callbacks do not touch the destroyed activity.
        disposables.clear();
    }
}
