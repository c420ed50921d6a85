/*
 * Collects a problem description and an email address, allows submission only while both are
 * filled and the email matches the platform email pattern, and sends them as a map to the feedback
 * API. onCreate sets things up in order: the API and subscription container, then the views, then
 * the text watchers, then the status bar spacing. A submit checks for a user token, saves the
 * email for prefilling next time, locks the button, and runs the request on an IO thread with
 * results delivered on the main thread. Success closes the screen, and failure shows a message and
 * restores the button.
 */
package com.fenreren.cloud.app.mine.feedback;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lornelia.dlbaselib.util.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.data.io.user.DLUserManager;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.api.BusinessCenterApi;
import com.fenreren.cloud.util.SPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends AppCompatActivity {
    private EditText etProblem;
    private EditText etEmail;
    private TextView tvSubmit;
    private View viewStatusBar;

    /**
     * Holds the feedback request subscription so onDestroy can cancel it; created in initApi
     * before any submit can happen.
     */
    private CompositeDisposable compositeDisposable;
    private BusinessCenterApi businessCenterApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mine_activity_feedback);
        initApi();
        // initView must run before setListeners and setupImmersiveStatusBar, because both read the
        // view fields it assigns; without it setListeners would throw on null fields and the
        // status bar step would silently skip its null-guarded resize.
        initView();
        setListeners();
        setupImmersiveStatusBar();
        debugSpacings();
    }

    private void initApi() {
        // Initialize RX related members
        compositeDisposable = new CompositeDisposable();
        // Use RetrofitUtil to get BusinessCenterApi instance
        businessCenterApi = RetrofitUtil.createBusinessCenterApi();
    }

    private void setupImmersiveStatusBar() {
        // 1. Full screen layout with transparent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Lay out behind the status bar and use dark status bar text
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // 2. Dynamically set the height of the placeholder View
        if (viewStatusBar != null) {
            // Posting defers the resize until the placeholder is attached, so its layout params
            // come from the parent; the height is changed only when that parent is a LinearLayout,
            // and otherwise the XML height stays.
            viewStatusBar.post(() -> {
                int statusBarHeight = getStatusBarHeight();
                ViewGroup.LayoutParams params = viewStatusBar.getLayoutParams();
                if (params instanceof LinearLayout.LayoutParams) {
                    params.height = statusBarHeight;
                    viewStatusBar.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * Get status bar height
     */
    private int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, which leaves result at 0
        // and falls through to the fallback.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        // If the height obtained by the above method is 0, use the default value of 24dp
        if (result == 0) {
            // Converts 24dp to pixels by density, e.g. density 2.75 gives 24 × 2.75 = 66 px after
            // truncation.
            result = (int) (24 * getResources().getDisplayMetrics().density);
        }

        return result;
    }

    /**
     * Logs the computed status bar height, screen density and measured spacings of the title bar
     * and placeholder for layout checking; it changes no state.
     */
    private void debugSpacings() {
        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        View statusPlaceholder = findViewById(R.id.view_status_bar);
        View titleBar = findViewById(R.id.layout_title_bar);

        Log.d("DEBUG_SPACING", "----------------FAQ------------");
        Log.d("DEBUG_SPACING", "代码获取的状态栏高度: " + getStatusBarHeight() + " px");
        Log.d("DEBUG_SPACING", "当前屏幕密度(density): " + getResources().getDisplayMetrics().density);

        // Measurements are read inside post so they reflect the laid-out views; read directly in
        // onCreate, heights and screen positions would still be 0.
        contentView.post(() -> {
            Log.d("DEBUG_SPACING", "根布局上内边距 (root paddingTop): " + contentView.getPaddingTop());
            if (titleBar != null) {
                Log.d("DEBUG_SPACING", "标题栏上内边距 (titleBar paddingTop): " + titleBar.getPaddingTop());
                int[] location = new int[2];
                titleBar.getLocationOnScreen(location);
                Log.d("DEBUG_SPACING", "标题栏在屏幕上的 Y 坐标: " + location[1]);
            }
            if (statusPlaceholder != null) {
                Log.d("DEBUG_SPACING", "占位View的实际高度: " + statusPlaceholder.getHeight());
            }
        });
    }

    private void initView() {
        // Initialize View
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        // Get status bar placeholder View
        viewStatusBar = findViewById(R.id.view_status_bar);

        etProblem = findViewById(R.id.et_problem);
        etEmail = findViewById(R.id.et_email);
        tvSubmit = findViewById(R.id.tv_submit);

        // Read the saved email address
        String lastEmail = SPUtils.get(this, "user_email", "");
        // The saved value defaults to an empty string, so a first visit leaves the field blank.
        if (!lastEmail.isEmpty()) {
            etEmail.setText(lastEmail);
        }

        // Check the initial state of the submit button
        checkSubmitEnabled();
    }

    private void setListeners() {
        // Problem description input listener
        etProblem.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit to either field re-runs validation, keeping the button state in step
                // with the text.
                checkSubmitEnabled();
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        // Email input listener
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkSubmitEnabled();
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        // Submit button click listener
        tvSubmit.setOnClickListener(v -> submitFeedback());
    }

    private void checkSubmitEnabled() {
        String problem = etProblem.getText().toString().trim();
        String email = etEmail.getText().toString().trim();

        boolean enabled = !problem.isEmpty() &&
                !email.isEmpty() &&
                Patterns.EMAIL_ADDRESS.matcher(email).matches();

        tvSubmit.setEnabled(enabled);

        // Use different drawable resources based on enabled status
        if (enabled) {
            tvSubmit.setBackgroundResource(R.drawable.mine_bg_glass_button);
            tvSubmit.setTextColor(ContextCompat.getColor(this, R.color.mine_primary));
        } else {
            tvSubmit.setBackgroundResource(R.drawable.mine_bg_button_disabled);
            tvSubmit.setTextColor(ContextCompat.getColor(this, R.color.mine_text_secondary));
        }
    }

    private void submitFeedback() {
        // Check if user is logged in
        String jwt = DLUserManager.getInstance().getUserToken();
        // A missing or empty token stops here, before the email is saved or the button changes;
        // the token is only checked for presence in this method.
        if (jwt == null || jwt.isEmpty()) {
            ToastUtil.show("Login session expired, please login again");
            return;
        }

        String problemContent = etProblem.getText().toString().trim();
        String email = etEmail.getText().toString().trim();

        // The email is stored before the request, so it is remembered even if the submission later
        // fails.
        SPUtils.put(this, "user_email", email);

        // Disabling the button blocks repeated taps from sending duplicate requests while one is
        // in flight.
        tvSubmit.setEnabled(false);
        tvSubmit.setText("Submitting...");
        tvSubmit.setBackgroundResource(R.drawable.mine_bg_button_disabled);

        Map<String, String> params = new HashMap<>();
        params.put("content", problemContent);
        params.put("email", email);

        Log.d("Feedback", "=== 对比调试 ===");
        Log.d("Feedback", "JWT: [redacted]");
        Log.d("Feedback", "参数: " + params);
        // subscribeOn moves the network call to the IO scheduler and observeOn brings both
        // callbacks back to the main thread, where toasts and view updates are allowed.
        compositeDisposable.add(
                businessCenterApi.submitFeedback(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                responseBody -> {
                                    try {
                                        // Any body that can be read counts as success; its content
                                        // is only logged and not inspected, while an IOException
                                        // while reading is reported as a failure.
                                        String responseStr = responseBody.string();
                                        Log.d("Feedback", "Response: " + responseStr);
                                        handleSubmitSuccess();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        handleSubmitError("Failed to parse response");
                                    }
                                },
                                throwable -> {
                                    throwable.printStackTrace();
                                    handleSubmitError("Network error, please try again later");
                                }
                        )
        );

    }

    private void handleSubmitSuccess() {
        ToastUtil.show("Your feedback has been successfully submitted. We will respond to you via email as soon as possible!");
        // Finishing the activity leads to onDestroy, which disposes the subscription container.
        finish();
    }

    private void handleSubmitError(String errorMsg) {
        ToastUtil.show("Submission failed: " + errorMsg);
        // Only the error path restores the button, since the success path leaves the screen.
        resetSubmitButton();
    }

    private void resetSubmitButton() {
        // Enabling here is provisional: checkSubmitEnabled below sets the final enabled state and
        // background from the current fields, and the label is restored here because
        // checkSubmitEnabled never changes the text.
        tvSubmit.setEnabled(true);
        tvSubmit.setText("Submit");
        checkSubmitEnabled(); // Re-evaluate status
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels a request still in flight, so its callbacks cannot show toasts or
        // touch views of a destroyed activity.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }
}
