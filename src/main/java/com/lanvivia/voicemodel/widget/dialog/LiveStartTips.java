/*
 * Tips dialog with a toggleable remind option and a button that closes it. initDialog shows the
 * unselected icon. onClick flips mRemindSelect and swaps the icon between the selected and
 * unselected images. dismiss writes the negated flag to the live_tips_remind preference and logs
 * the flag.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.dialog.CommonDialog;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.SPUtils;

public class LiveStartTips extends CommonDialog {
    private static final String TAG = "LiveStartTips";

    @BindView(R2.id.tv_remind)
    TextView mTvRemind;

    /**
     * The flag starts false, is reset in initDialog, and is toggled only by the remind view.
     */
    private boolean mRemindSelect = false;

    public LiveStartTips(Context context) {
        super(context, false);

        setContentView(R.layout.dialog_live_start_tips);
    }

    @Override
    protected void initDialog() {
        super.initDialog();

        // setCompoundDrawablesRelativeWithIntrinsicBounds exists from API 17 on, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mTvRemind.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.img_live_tips_unsel, 0, 0, 0);
            mRemindSelect = false;
        }
    }

    @Override
    protected void setWinDowPara(Window window) {
        super.setWinDowPara(window);
    }

    @OnClick({R2.id.tv_remind, R2.id.tv_know})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_remind) {
            if (mRemindSelect) {
                mTvRemind.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.img_live_tips_unsel, 0, 0, 0);
                mRemindSelect = false;
            } else {
                mRemindSelect = true;
                mTvRemind.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.img_live_tips_sel, 0, 0, 0);
            }
        } else if (i == R.id.tv_know) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The stored value is the opposite of the flag: selecting remind saves false, and leaving
        // it unselected saves true.
        super.dismiss();
        // 退出弹窗的时候记录选中状态
        SPUtils.put("live_tips_remind", !mRemindSelect);
        LogUtil.d1(TAG, "dismiss set live remind %b", mRemindSelect);
    }
}
