/*
 * Hosts the screen for choosing a shutdown time. onCreate looks up the toolbar, the list and the
 * state text, then builds a presenter, passing this activity for both constructor arguments, and
 * lets it drive the screen through the view callbacks. The list and the state text are never
 * visible together: showState hides the list, and hideloading restores it and clears any retry
 * listener. Lifecycle events are forwarded to the presenter, and one loading dialog is reused
 * across calls and dismissed before the presenter is destroyed.
 */
package com.lornelia.gamestream.core.ui.selecthunguptime;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

/**
 * Scheduled shutdown of the cloud PC: the list of choices (the last one is a custom time), read from and
 * saved to the server by {@link SelectHungUpTimeActPresenter}. While the list loads or fails, a line of
 * text stands in its place (tap it to retry); saving shows a prompt that turns into the result.
 */
public class SelectHungUpTimeActivity extends AppCompatActivity implements ISelectHungUpTimeActView {
    /**
     * Prompt type given to PromptDialog when it is built and again on every reuse, so a dialog
     * switched to another type goes back to loading before new text is shown.
     */
    private static final int PROMPT_LOADING = 5;

    private SelectHungUpTimeActPresenter mPresenter;
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private TextView mTvState;
    private PromptDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_activity_select_hung_up_time);
        mToolbar = findViewById(R.id.toolbar_select_hung_up_time);
        mRecyclerView = findViewById(R.id.rv_select_hung_up_time);
        mTvState = findViewById(R.id.tv_select_hung_up_time_state);
        // Created only after the three views are looked up, because the view callbacks the
        // presenter can call dereference those fields.
        mPresenter = new SelectHungUpTimeActPresenter(this, this);
        mPresenter.onCreate(savedInstanceState);
    }

    @Override
    public RecyclerView getRV() {
        return mRecyclerView;
    }

    @Override
    public void initToobar() {
        mToolbar.setTitle(R.string.dl_hung_up_time_title);
        mToolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    public void showloading(String msg) {
        // A null or empty message falls back to the default loading text, and no retry listener is
        // passed, so tapping the text does nothing.
        showState(TextUtils.isEmpty(msg) ? getString(R.string.dl_loading) : msg, null);
    }

    @Override
    public void hideloading() {
        mTvState.setVisibility(View.GONE);
        // Drops the retry listener that showError or showNetError may have set, so an old retry is
        // not kept.
        mTvState.setOnClickListener(null);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    public void showError(String msg, View.OnClickListener retry) {
        showState(TextUtils.isEmpty(msg) ? getString(R.string.dl_load_failed_retry) : msg, retry);
    }

    public void showNetError(String msg, View.OnClickListener retry) {
        showState(TextUtils.isEmpty(msg) ? getString(R.string.dl_net_error_retry) : msg, retry);
    }

    /**
     * Shared by the loading and both error states; with a null retry, tapping the text runs
     * nothing.
     */
    private void showState(String text, View.OnClickListener retry) {
        mRecyclerView.setVisibility(View.GONE);
        mTvState.setVisibility(View.VISIBLE);
        mTvState.setText(text);
        mTvState.setOnClickListener(retry);
    }

    public PromptDialog getLoadingDialog() {
        return mLoadingDialog;
    }

    @Override
    public void showLoadingDialog(String msg) {
        // Skips showing a dialog window for an activity that is already closing.
        if (isFinishing()) {
            return;
        }
        // Built lazily on first use, then kept and reused for the rest of the activity's life.
        if (mLoadingDialog == null) {
            mLoadingDialog = new PromptDialog(this, PROMPT_LOADING);
        }
        mLoadingDialog.changePromptType(PROMPT_LOADING);
        mLoadingDialog.setContentText(msg);
        // Shown only when hidden, so repeated calls just update the type and the text of the
        // visible dialog.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        // The dialog is tied to this activity, so it is dismissed before the presenter is torn
        // down and before super.onDestroy.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mPresenter.onDestory();
        super.onDestroy();
    }
}
