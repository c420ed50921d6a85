/*
 * Resets the password with an emailed code. sendCode asks the server to mail a code and starts a
 * resend countdown; submit checks the inputs locally before sending the code and the new password.
 * Both requests go through run, which subscribes on the io scheduler, re-enables the pressed
 * button on failure and toasts the server's message when the error body has one. A successful
 * reset, the back arrow and the system back all return to the existing account security screen.
 * The timer and pending requests are cancelled in onDestroy.
 */
package com.fenreren.cloud.app.mine.security;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenreren.cloud.R;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.util.SPUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * 修改登录密码：邮箱验证码方式（忘记原密码时）
 */
public class GltModifyPasswordByEmailActivity extends AppCompatActivity {

    /**
     * Resend wait in seconds, multiplied by 1000 for CountDownTimer.
     */
    private static final int COUNT_DOWN_SECONDS = 60;

    private EditText etCode;
    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private Button btnSendCode;
    private Button btnConfirm;
    /**
     * Only the latest countdown is kept; the send button stays disabled while one runs, so a
     * second countdown cannot start on top of it.
     */
    private CountDownTimer mTimer;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glt_activity_modify_password_by_email);
        TextView tvEmail = findViewById(R.id.tv_account_email);
        tvEmail.setText(SPUtils.get(this, "user_account", ""));
        etCode = findViewById(R.id.et_code);
        etNewPassword = findViewById(R.id.et_new_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        btnSendCode = findViewById(R.id.btn_send_code);
        btnConfirm = findViewById(R.id.btn_confirm);
        findViewById(R.id.iv_back).setOnClickListener(v -> backToAccountPage());
        btnSendCode.setOnClickListener(v -> sendCode());
        btnConfirm.setOnClickListener(v -> submit());
    }

    private void sendCode() {
        // Disabled before the request so repeated taps do not send several codes; it is enabled
        // again only on failure or when the countdown ends.
        btnSendCode.setEnabled(false);
        run(RetrofitUtil.createBusinessCenterApi().gltsendPasswordEmailCode(new HashMap<>()), () -> {
            Toast.makeText(this, "Verification code sent", Toast.LENGTH_SHORT).show();
            startCountDown();
        }, () -> btnSendCode.setEnabled(true));
    }

    private void startCountDown() {
        // Runs for 60 000 ms with a tick every 1000 ms.
        mTimer = new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The seconds left are truncated, so 42 500 ms remaining shows 42.
                btnSendCode.setText(getString(R.string.glt_resend_in, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                btnSendCode.setText(R.string.glt_send_code);
                btnSendCode.setEnabled(true);
            }
        }.start();
    }

    private void submit() {
        // Both inputs are trimmed, so surrounding spaces never become part of the code or the
        // password.
        String code = etCode.getText().toString().trim();
        String password = etNewPassword.getText().toString().trim();
        if (code.isEmpty()) {
            Toast.makeText(this, "Please enter the verification code", Toast.LENGTH_SHORT).show();
            return;
        }
        // Compared against the trimmed confirmation; the code check above runs first, so an empty
        // code is reported before any mismatch.
        if (!password.equals(etConfirmPassword.getText().toString().trim())) {
            Toast.makeText(this, "Passwords do not match", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("password", password);
        // The confirmation is filled from the same value, since the two fields were just found
        // equal.
        params.put("password_confirmation", password);
        btnConfirm.setEnabled(false);
        run(RetrofitUtil.createBusinessCenterApi().gltsetPassword(params), () -> {
            Toast.makeText(this, "Password modified successfully", Toast.LENGTH_SHORT).show();
            // The button stays disabled on success because this activity finishes.
            backToAccountPage();
        }, () -> btnConfirm.setEnabled(true));
    }

    /**
     * Shared request runner: onSuccess or onFailed runs on the main thread, and the subscription
     * is held in disposables so onDestroy can cancel it.
     */
    private void run(Completable call, Runnable onSuccess, Runnable onFailed) {
        disposables.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess::run, error -> {
                    // Re-enables the button before the message is built and shown.
                    onFailed.run();
                    // Default text for errors that are not HTTP errors, such as timeouts, and for
                    // error bodies that yield no message.
                    String message = "Network error: " + error.getMessage();
                    // For an HTTP error with a body, the body is parsed as JSON and its message
                    // field replaces the default; a missing field keeps the default, and an
                    // unparsable body lands in the catch.
                    if (error instanceof HttpException && ((HttpException) error).response().errorBody() != null) {
                        try {
                            message = new JSONObject(((HttpException) error).response().errorBody().string())
                                    .optString("message", message);
                        } catch (Exception ignored) {
                            // 保留默认提示
                        }
                    }
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }));
    }

    private void backToAccountPage() {
        Intent intent = new Intent(this, GltAccountSecurityActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses the existing account security instance and removes the
        // screens above it instead of stacking a new copy; finish then closes this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back takes the same route as the back arrow.
        backToAccountPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Clearing disposes pending requests, so their callbacks cannot toast after the activity
        // is destroyed.
        disposables.clear();
    }
}
