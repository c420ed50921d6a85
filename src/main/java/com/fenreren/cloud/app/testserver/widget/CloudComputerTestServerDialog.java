/*
 * Shows a progress dialog for the server test, with a bar, a percentage label and one button; the
 * button closes the dialog and asks the listener to stop the test.
 */
package com.fenreren.cloud.app.testserver.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenreren.cloud.R;

public class CloudComputerTestServerDialog extends AlertDialog {
    @BindView(R.id.testserver_dlg_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.testserver_dlg_progress_text)
    TextView mTvProgress;

    private TestClickListener mListener;
    private Context mContext;


    public CloudComputerTestServerDialog(Context context) {
        super(context, R.style.loading_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cloud_computer_test_server);
        // Fills mProgressBar and mTvProgress and wires the button to onClick. It must run after
        // setContentView, so the views exist, and before initView, which uses mProgressBar.
        ButterKnife.bind(this);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;

        initView();

        Log.e("运行了","");
    }

    private void initView() {
        mProgressBar.setProgress(0);
    }


    /**
     * The views are bound only in onCreate, so this needs the dialog to have been shown once; the
     * label shows the raw value, for example 40 as "40%".
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        mTvProgress.setText(progress + "%");
    }

    @OnClick(R.id.testserver_dlg_onebtn)
    public void onClick() {
        // Dismisses before notifying, so the listener sees a closed dialog; with no listener set,
        // a click only closes it.
        dismiss();
        if (mListener != null) {
            mListener.cancelTest();
        }
    }

    public void setOnClickListener(TestClickListener listener) {
        this.mListener = listener;
    }


    public interface TestClickListener {
        void cancelTest();
    }

}
