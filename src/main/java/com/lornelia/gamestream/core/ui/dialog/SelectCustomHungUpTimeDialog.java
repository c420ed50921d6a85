/*
 * Wraps a bottom dialog holding a minute picker and reports the outcome through
 * OnSelectTimeListener every time it closes. Finish reads the picker's minute and marks the result
 * as not cancelled. Cancel, or any other close, reports cancelled together with the minutes given
 * to showSelectCHUTDialog.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.lornelia.base.dialog.BaseBottomDialog;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.NumberScrollPickerView;

public class SelectCustomHungUpTimeDialog implements View.OnClickListener {
    private int mSelectMinutes;
    private OnSelectTimeListener mListener;
    /**
     * True unless Finish was pressed, so closes other than Finish report a cancel.
     */
    private boolean mIsCancel = true;

    private TextView mTvCancel;
    private TextView mTvFinish;
    private NumberScrollPickerView mNumberScrollPickerView;

    private final BaseBottomDialog mDialog;

    public SelectCustomHungUpTimeDialog() {
        mDialog = BaseBottomDialog.newInstance(R.layout.dl_dialog_select_hung_up_time_dialog);
        mDialog.setInitViewListener(new BaseBottomDialog.OnInitViewListener() {
            @Override
            public void doInitView(View v) {
                findViews(v);
                initViews();
            }
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onValue(mIsCancel, mSelectMinutes);
                }
            }
        });
    }

    /**
     * Resets the cancel flag on each show. Without a Finish click, onValue returns the minutes
     * passed in here unchanged.
     */
    public void showSelectCHUTDialog(FragmentManager fragmentManager,int minutes,OnSelectTimeListener listener){
        mListener = listener;
        mDialog.show(fragmentManager, "dialog");
        mSelectMinutes = minutes;
        mIsCancel = true;
    }

    private void findViews(View v) {
        mTvCancel = v.findViewById(R.id.tv_select_hung_up_time_cancel);
        mTvFinish = v.findViewById(R.id.tv_select_hung_up_time_finish);
        mNumberScrollPickerView = v.findViewById(R.id.nspv_select_hung_up_time_dialog);
    }

    private void initViews() {
        mTvCancel.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_select_hung_up_time_cancel) {
            mDialog.dismiss();
        }else if (view.getId() == R.id.tv_select_hung_up_time_finish) {
            // The picker value replaces the stored minutes only on Finish, and must be read before
            // dismiss triggers onDismiss.
            mSelectMinutes = mNumberScrollPickerView.getMinute();
            mIsCancel = false;
            mDialog.dismiss();
        }
    }

    public interface OnSelectTimeListener {
        void onValue(boolean isCancel, int minute);
    }

}
