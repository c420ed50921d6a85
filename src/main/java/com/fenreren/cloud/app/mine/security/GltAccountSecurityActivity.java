/*
 * Shows the stored login email and opens the password change screen; the back arrow simply
 * finishes this activity.
 */
package com.fenreren.cloud.app.mine.security;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenreren.cloud.R;
import com.fenreren.cloud.util.SPUtils;

/**
 * 账户与安全：登录邮箱、修改登录密码入口
 */
public class GltAccountSecurityActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glt_activity_account_security);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        TextView tvEmail = findViewById(R.id.tv_account_email);
        // Reads the account that the profile tab stores from the server email; shows empty text
        // when none is stored.
        tvEmail.setText(SPUtils.get(this, "user_account", ""));
        findViewById(R.id.layout_modify_password).setOnClickListener(v ->
                startActivity(new Intent(this, GltModifyPasswordActivity.class)));
    }
}
