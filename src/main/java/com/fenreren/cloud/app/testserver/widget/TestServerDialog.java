/*
 * Drives a server speed-test dialog through three stages on one inflated view: testing with a
 * percentage bar, choosing the best line with a spinning image, and showing the chosen server with
 * two buttons. The view is built and set to the testing stage in the constructor, but it is
 * attached to the window only after show() succeeds. Each of the three buttons ignores rapid
 * repeat taps, closes the dialog and then calls the matching listener method.
 */
package com.fenreren.cloud.app.testserver.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beltetra.matisse.utils.Dimens;
import com.fenreren.cloud.R;
import com.fenreren.cloud.util.FastClickUtil;

public class TestServerDialog extends AlertDialog implements View.OnClickListener {

    private ProgressBar mProgressBar;
    private TextView mTvProgress;
    private TextView mTvTitle;
    private ViewGroup mProgressLayout;
    private TextView mTvHint;
    private TextView mTvProgressFinish;
    private ImageView mImgLoading;
    private TextView mTvSelectedServer;
    private ViewGroup mTwoBtnLayout;
    private View mDialogView;
    private Animation mImgViewAnim;
    private TestClickListener listener;
    private final Context mContext;

    public TestServerDialog(Context context) {
        super(context, R.style.loading_dialog);
        mContext = context;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // The views are inflated here, before any show, so setProgress and the stage methods can
        // be called on a dialog that is not yet visible.
        initView();
    }

    private void initView() {
        mDialogView = getLayoutInflater().inflate(R.layout.dialog_test_server, null);
        mTvTitle = (TextView) mDialogView.findViewById(R.id.testserver_dlg_title);
        mProgressLayout = mDialogView.findViewById(R.id.testserver_dlg_progress_layout);
        mTvHint = mDialogView.findViewById(R.id.testserver_dlg_hint);
        mProgressBar = (ProgressBar) mDialogView.findViewById(R.id.testserver_dlg_progress);
        mTvProgressFinish = (TextView) mDialogView.findViewById(R.id.testserver_dlg_progress_finish);
        mTvProgress = (TextView) mDialogView.findViewById(R.id.testserver_dlg_progress_text);
        mImgLoading = mDialogView.findViewById(R.id.testserver_dlg_loading);
        mTvSelectedServer = (TextView) mDialogView.findViewById(R.id.testserver_dlg_selected_server);
        Button btnOne = (Button) mDialogView.findViewById(R.id.testserver_dlg_onebtn);
        mTwoBtnLayout = mDialogView.findViewById(R.id.testserver_dlg_twobtn);
        Button btnLeft = (Button) mDialogView.findViewById(R.id.testserver_dlg_leftBtn);
        Button btnRight = (Button) mDialogView.findViewById(R.id.testserver_dlg_rightBtn);

        // Sets the initial testing stage; the same three buttons are then hooked to this dialog's
        // onClick.
        start();
        btnOne.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    /**
     * Only the percentage text is visible in the progress area. The loading image, the finish
     * text, the selected server and the two-button row stay hidden until later stages.
     */
    private void start() {//测速中
        mProgressLayout.setVisibility(View.VISIBLE);
        mTvSelectedServer.setVisibility(View.GONE);
        mTvProgress.setVisibility(View.VISIBLE);
        mImgLoading.setVisibility(View.GONE);
        mTwoBtnLayout.setVisibility(View.GONE);
        mTvProgressFinish.setVisibility(View.GONE);

        mTvTitle.setText(getContext().getString(R.string.test_server_select));
        mTvHint.setText(getContext().getString(R.string.test_server_testing));
        mProgressBar.setProgress(0);
    }

    public void selectingShow() {//选择最优线路中
        mTvProgress.setVisibility(View.GONE);
        mImgLoading.setVisibility(View.VISIBLE);
        mTvProgressFinish.setVisibility(View.VISIBLE);

        mTvHint.setText(getContext().getString(R.string.test_server_selecting_good));
        // The animation is loaded once and reused on later calls.
        if (mImgViewAnim == null) {
            mImgViewAnim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
        }
        mImgLoading.startAnimation(mImgViewAnim);
    }

    /**
     * Hides the whole progress area, which holds the spinning image; its animation is also cleared
     * so it stops.
     */
    public void selectedShow(String bestServerName) {//线路选择完成
        mTvTitle.setText(getContext().getString(R.string.test_server_selected));
        mProgressLayout.setVisibility(View.GONE);
        mTvSelectedServer.setVisibility(View.VISIBLE);
        mTvSelectedServer.setText(bestServerName);
        mTwoBtnLayout.setVisibility(View.VISIBLE);

        mImgLoading.clearAnimation();// 这个清除动画

    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        mTvProgress.setText(progress + "%");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps that FastClickUtil judges too fast are ignored entirely; every accepted tap closes
        // the dialog before calling the listener.
        if (!FastClickUtil.isFastClick()) {

            if (id == R.id.testserver_dlg_onebtn) {
                dismiss();
                if (listener != null) {
                    listener.oneBtnClicked();
                }

            } else if (id == R.id.testserver_dlg_leftBtn) {
                dismiss();
                if (listener != null) {
                    listener.leftBtnClicked();
                }

            } else if (id == R.id.testserver_dlg_rightBtn) {
                dismiss();
                if (listener != null) {
                    listener.rightBtnClicked();
                }
            }
        }
    }

    public void setTestClickListener(TestClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        try {
            // Showing is skipped when the host activity is finishing, and any exception thrown
            // while showing is swallowed, which leaves the dialog unshown.
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            super.show();
            // Runs on every show, setting mDialogView again as the window's content and resizing
            // the window.
            setDialogView();
        } catch (Exception e) {

        }
    }

    @Override
    public void dismiss() {
        // The animation is cleared only if one was ever loaded, which happens only in
        // selectingShow.
        super.dismiss();
        if (mImgViewAnim != null) {
            mImgLoading.clearAnimation();// 这个清除动画
        }
    }

    private void setDialogView() {
        getWindow().setContentView(mDialogView);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The width comes from the Dimens.px table at index 520; the height wraps the content.
        layoutParams.width = px(520);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Looks up a pixel size using dimen as an index into Dimens.px, so the value must lie within
     * that array's range.
     */
    public int px(int dimen) {
        return getContext().getResources().getDimensionPixelSize(Dimens.px[dimen]);
    }

    public interface TestClickListener {
        void oneBtnClicked();

        void leftBtnClicked();

        void rightBtnClicked();
    }
}
