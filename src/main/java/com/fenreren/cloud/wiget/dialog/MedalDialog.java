/*
 * Shows a reward image loaded from a path and, for medals, a button to view medals and a close
 * icon. The constructor sets the content, wires the three clickable views and loads the data at
 * once, so the dialog is complete before show. Each click returns early when FastClickUtil reports
 * a fast click; otherwise the dialog dismisses, ShowListener.dismiss is called, and some clicks
 * open the medal web page.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltetra.matisse.utils.MLog;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.util.GlideUtil;

/**
 * 奖励
 */

public class MedalDialog extends Dialog implements View.OnClickListener {
    private final ImageView medalImag;
    private final LinearLayout bottomLayout;
    private final ImageView mCloseBtn;
    private final Activity mContext;
    private final String mPath;
    /**
     * When false the bottom layout and the close icon are hidden, and an image click shows a toast
     * instead of opening the medal page.
     */
    private final boolean mIsMedal;
    private ShowListener mShowListener;


    public MedalDialog(Activity context, String path, boolean isMedal, ShowListener showListener) {
        super(context, R.style.Medal_dailog);
        this.mContext = context;
        this.mPath = path;
        this.mIsMedal = isMedal;
        this.mShowListener = showListener;
        setContentView(R.layout.dialog_medal);

        Button viewMedal = (Button) findViewById(R.id.view_medal);
        medalImag = (ImageView) findViewById(R.id.medal_imag);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        mCloseBtn = (ImageView) findViewById(R.id.medal_view_id_close);
        medalImag.setOnClickListener(this);
        viewMedal.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        // Touching outside does not close it; the back key still can, and then ShowListener is not
        // called.
        setCanceledOnTouchOutside(false);
        loadData();
    }

    private void loadData() {
        MLog.e("TAG", "地址：" + mPath);
        if (mIsMedal) {
            bottomLayout.setVisibility(View.VISIBLE);
            mCloseBtn.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            mCloseBtn.setVisibility(View.GONE);
        }
        GlideUtil.loadBg(mContext, medalImag, mPath);
    }

    public void showDialog() {
        show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_medal:
                // A fast click, as judged by FastClickUtil, returns before anything else happens.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                dismiss();
                // Here the listener runs before the medal page opens; in the image branch it runs
                // after.
                if (mShowListener != null) {
                    mShowListener.dismiss();
                }
                WebViewActivity.startActivity(getContext(), getContext().getString(R.string.mine_medal_title), Constant.Mine_Merdal);
                break;
            case R.id.medal_imag:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                dismiss();
                // Without a medal the context is cast to BaseAcitivity for the toast, so the
                // dialog must then be built with such an Activity.
                if (mIsMedal) {
                    WebViewActivity.startActivity(getContext(), getContext().getString(R.string.mine_medal_title), Constant.Mine_Merdal);
                } else {
                    ((BaseAcitivity) mContext).showToast(mContext.getResources().getString(R.string.get_gift_success));
                }
                if (mShowListener != null) {
                    mShowListener.dismiss();
                }
                break;
            case R.id.medal_view_id_close:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                dismiss();
                if (mShowListener != null) {
                    mShowListener.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the listener given to the constructor.
     */
    public void setOnShowListener(ShowListener showListener) {
        mShowListener = showListener;
    }

    /**
     * Its dismiss is a callback for the caller and is separate from the dialog's own dismiss.
     */
    public interface ShowListener {
        void dismiss();
    }

}
