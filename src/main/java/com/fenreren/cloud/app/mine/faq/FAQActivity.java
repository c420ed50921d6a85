/*
 * Shows three questions whose answers expand and collapse on tap, under a transparent status bar
 * that the layout is drawn behind. initView must run first, because it fills viewStatusBar and
 * llQuestionsContainer, which the status-bar setup and the click handlers read. Each question's
 * open state lives in isExpanded at a fixed index. A tap flips that entry, toggles the answer's
 * visibility and turns the arrow. The status-bar helpers and debug logging are the same as in
 * AboutActivity.
 */
package com.fenreren.cloud.app.mine.faq;

import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fenreren.cloud.R;

public class FAQActivity extends AppCompatActivity {

    private View viewStatusBar;
    private ViewGroup llQuestionsContainer;

    // 记录每个问题的展开状态
    private boolean[] isExpanded = {false, false, false};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_faq);

        initView();
        setupImmersiveStatusBar();
        setupClickListeners();
        debugSpacings();
    }

    /**
     * 沉浸式状态栏排版防遮挡适配
     */
    private void setupImmersiveStatusBar() {
        // 适配状态栏文字颜色
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
        }

        // 透明化状态栏背景
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }

        // 动态同步占位 View 和真实的状态栏高度
        if (viewStatusBar != null) {
            // Runs after attach so the layout params exist; only LinearLayout params get the new
            // height.
            viewStatusBar.post(() -> {
                int statusBarHeight = getStatusBarHeight();
                android.view.ViewGroup.LayoutParams params = viewStatusBar.getLayoutParams();
                if (params instanceof android.widget.LinearLayout.LayoutParams) {
                    params.height = statusBarHeight;
                    viewStatusBar.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * 获取准确的状态栏高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        // A missing platform dimension gives id 0 and leaves result at 0, which triggers the
        // fallback.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        if (result == 0) {
            // Fallback of 24dp; for example, density 3.0 gives 72 px.
            result = (int) (24 * getResources().getDisplayMetrics().density);
        }
        return result;
    }

    private void debugSpacings() {
        // Logging only: reports measured spacing under DEBUG_SPACING and changes no view.
        final View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        View statusBarView = findViewById(R.id.view_status_bar);
        View titleBar = findViewById(R.id.layout_title_bar);

        android.util.Log.d("DEBUG_SPACING", "----------------FAQ------------");
        android.util.Log.d("DEBUG_SPACING", "代码获取的状态栏高度: " + getStatusBarHeight() + " px");
        android.util.Log.d("DEBUG_SPACING", "当前屏幕密度(density): " + getResources().getDisplayMetrics().density);

        // Deferred until after layout so that padding, height and screen position are measured
        // values.
        rootView.post(() -> {
            // 1. 看全局布局有没有留出间距
            android.util.Log.d("DEBUG_SPACING", "根布局上内边距 (root paddingTop): " + rootView.getPaddingTop());

            // 2. 看标题栏在哪里
            if (titleBar != null) {
                android.util.Log.d("DEBUG_SPACING", "标题栏上内边距 (titleBar paddingTop): " + titleBar.getPaddingTop());
                int[] location = new int[2];
                titleBar.getLocationOnScreen(location);
                android.util.Log.d("DEBUG_SPACING", "标题栏在屏幕上的 Y 坐标: " + location[1]);
            }

            // 3. 看状态栏占位块
            if (statusBarView != null) {
                android.util.Log.d("DEBUG_SPACING", "占位View的实际高度: " + statusBarView.getHeight());
            }
        });
    }

    private void initView() {
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());

        viewStatusBar = findViewById(R.id.view_status_bar);
        llQuestionsContainer = findViewById(R.id.ll_questions_container);
    }

    /**
     * Indices 0 to 2 must stay within the three entries of isExpanded. A fourth question needs a
     * larger array, or its tap throws ArrayIndexOutOfBoundsException.
     */
    private void setupClickListeners() {
        // Question 1
        setupItem(R.id.ll_q1_layout, R.id.ll_answer1, R.id.iv_arrow1, 0);
        // Question 2
        setupItem(R.id.ll_q2_layout, R.id.ll_answer2, R.id.iv_arrow2, 1);
        // Question 3
        setupItem(R.id.ll_q3_layout, R.id.ll_answer3, R.id.iv_arrow3, 2);
    }

    /**
     * All three ids must exist in mine_activity_faq. If findViewById returns null for the question
     * layout, setOnClickListener throws here.
     */
    private void setupItem(int questionLayoutId, int answerLayoutId, int arrowImageId, int index) {
        LinearLayout questionLayout = findViewById(questionLayoutId);
        LinearLayout answerLayout = findViewById(answerLayoutId);
        ImageView arrow = findViewById(arrowImageId);

        questionLayout.setOnClickListener(v -> {
            // 1. 开启平滑动画
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // Records the container's current layout so the visibility change below is
                // animated as a transition; the android.transition API starts at KitKat.
                TransitionManager.beginDelayedTransition(llQuestionsContainer);
            }

            // 2. 切换可见性和箭头状态
            if (isExpanded[index]) {
                answerLayout.setVisibility(View.GONE);
                arrow.animate().rotation(0f).setDuration(300).start();
            } else {
                answerLayout.setVisibility(View.VISIBLE);
                arrow.animate().rotation(180f).setDuration(300).start();
            }
            // Flipped after the views change, so index 1 goes from false to true on the first tap
            // and back on the second.
            isExpanded[index] = !isExpanded[index];
        });
    }
}
