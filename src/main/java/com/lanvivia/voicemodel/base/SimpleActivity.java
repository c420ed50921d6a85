/*
 * Base activity that swaps in custom widget classes during inflation, locks portrait orientation
 * and runs a fixed setup sequence. onCreate installs the inflater factory, sets the content view,
 * binds ButterKnife views and calls the subclass hooks in order: onViewCreated, initViewAndData,
 * initRequest, initEvent. A true intercept() skips all of that. initResumeRequest runs on every
 * resume, and onDestroy unbinds the views and recycles the shared progress helper.
 */
package com.lanvivia.voicemodel.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.core.view.LayoutInflaterCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.component.ProgressHelper;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.widget.FixImageView;
import com.lanvivia.voicemodel.widget.layoutmannage.FixRecyclerView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.functions.Consumer;

public abstract class SimpleActivity extends RxAppCompatActivity {
    public Activity mContext;
    private Unbinder mUnBinder;
    private static final String TAG = "SimpleActivity";
    protected Bundle mSavedInstanceState;
    protected long mStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate, since an inflater accepts only one factory and
        // AppCompat installs its own there; this factory hands AppCompat's delegate every name it
        // does not replace.
        LayoutInflaterCompat.setFactory2(LayoutInflater.from(this), new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                // The RecyclerView class name and plain ImageView tags are built as
                // FixRecyclerView and FixImageView; every other name is logged and inflated by the
                // AppCompat delegate.
                if (TextUtils.equals(name, "androidx.recyclerview.widget.RecyclerView")) {
                    return new FixRecyclerView(context, attrs);
                } else if (TextUtils.equals(name, "ImageView")) {
                    return new FixImageView(context, attrs);
                } else
                    LogUtil.d1(TAG, "onCreateView name = %s", name);
                    return getDelegate().createView(parent, name, context, attrs);
                }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });
        super.onCreate(savedInstanceState);
        // Start of the setup-duration measurement that is logged at the end of onCreate.
        mStartTime = System.currentTimeMillis();
        mContext = this;
        mSavedInstanceState = savedInstanceState;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Returning early still leaves onResume to run, so initResumeRequest is called even when
        // setup was skipped.
        if (intercept()) {
            return;
        }
        beforeContentView();
        // A layout id of 0 means the subclass sets no content view here.
        if (getLayoutById() != 0) {
            setContentView(getLayoutById());
        }
        initTitleBar();
        // Binding has to follow setContentView so ButterKnife can find the inflated views.
        bindId();

        onViewCreated();
        initViewAndData(savedInstanceState);
        initRequest();
        initEvent();
        long l = System.currentTimeMillis() - mStartTime;
        LogUtil.d("初始化时间: " + l);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initResumeRequest();
    }

    @SuppressLint({"InlinedApi", "WrongConstant"})
    protected void beforeContentView() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Requests dark status-bar icons; it runs before the content view is set, and subclasses
        // can override it.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private void initTitleBar() {
    }

    protected boolean intercept() {
        return false;
    }

    protected abstract int getLayoutById();

    protected abstract void initViewAndData(Bundle savedInstanceState);

    protected void initEvent() {

    }

    protected void initRequest() {

    }

    protected abstract void initResumeRequest();

    protected void onViewCreated() {
    }


    protected void bindId() {
        mUnBinder = ButterKnife.bind(this);
    }

    protected void startActivity(Class<? extends Activity> cla) {
        startActivity(new Intent(this, cla));
    }

    @Override
    protected void onDestroy() {
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
        // ProgressHelper is a single shared instance, so its state is released when this activity
        // is destroyed.
        ProgressHelper.instance().recycle();
        super.onDestroy();
    }

    public void rxTransform(View view, Consumer<? super Object> call) {
        // Click handling is delegated to RxUtil.rxClick, with this activity passed along.
        RxUtil.rxClick(view, call, this);
    }
}
