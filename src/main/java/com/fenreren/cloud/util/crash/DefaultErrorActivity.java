package com.fenreren.cloud.util.crash;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenreren.cloud.util.XCrash;

/**
 * 崩溃后（测试与预发布环境）显示最近一次的错误堆栈
 */
public class DefaultErrorActivity extends Activity {
    private TextView mTvError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        mTvError = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        mTvError.setPadding(padding, padding, padding, padding);
        mTvError.setTextIsSelectable(true);
        mTvError.setText(XCrash.sErrorMsg);
        scrollView.addView(mTvError);
        setContentView(scrollView);
        XCrash.getErrorStack(this);
    }

    /** 读到的错误堆栈（在主线程调用） */
    public void setErrorStack(String errorStack) {
        if (mTvError != null && errorStack != null && !errorStack.isEmpty()) {
            mTvError.setText(errorStack);
        }
    }
}
