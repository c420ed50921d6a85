/*
 * Drives a screen for choosing the hang-up time, listing the entries of the dl_hung_up_time string
 * array with the last row as a custom entry. onCreate wires the adapter's click handler, builds
 * the get and set listeners, then asks SiteApi for the current setting of the user named in the
 * intent. Tapping a preset row, or confirming the custom dialog without a preset value, sends a
 * set request with the row index and minutes, and a successful reply redraws the list. The click
 * handler, dialog callback and set reply share mLastSelected, mCustomMinutes and mRequestValule.
 * onDestory cancels both requests.
 */
package com.lornelia.gamestream.core.ui.selecthunguptime;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lornelia.base.IActivityPresenter;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.adapter.SelectHungUpTimeAdapter;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnGetTimeOffListener;
import com.lornelia.gamestream.core.api.listener.OnSetTimeOffListener;
import com.lornelia.gamestream.core.io.selecthunguptime.SelectHungUpTimeBean;
import com.lornelia.gamestream.core.io.sessionapp.GetTimeOffRes;
import com.lornelia.gamestream.core.io.sessionapp.SetTimeOffRes;
import com.lornelia.gamestream.core.ui.dialog.SelectCustomHungUpTimeDialog;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.CustomRecyclerViewDivider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectHungUpTimeActPresenter implements IActivityPresenter{
    private final SelectHungUpTimeActivity mActivity;
    private final ISelectHungUpTimeActView mIView;
    private SelectHungUpTimeAdapter mAdapter;
    /**
     * This single list instance is reused: getSelectHungUpTimeDatas clears and refills it, and its
     * size decides which position counts as the custom row.
     */
    private List<SelectHungUpTimeBean> mDatas;
    private SelectCustomHungUpTimeDialog mDialog;
    /**
     * Index of the last chosen preset row; it is used whenever the custom minutes are 0.
     */
    private int mLastSelected = 0;
    /**
     * Last custom minute count; it is shown as the dialog's starting value and reset to 0 when a
     * preset row is picked.
     */
    private int mCustomMinutes = 0;
    /**
     * Minutes sent with the pending set request, read back by the set reply to redraw the list.
     */
    private int mRequestValule;
    private String userName;
    private OnGetTimeOffListener mOnGetTimeOffListener;
    private OnSetTimeOffListener mOnSetTimeOffListerner;

    SelectHungUpTimeActPresenter(SelectHungUpTimeActivity activity, ISelectHungUpTimeActView iView) {
        this.mActivity = activity;
        this.mIView = iView;
        mDatas = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mIView.initToobar();

        mAdapter = new SelectHungUpTimeAdapter(mActivity, mIView.getRV(),
                new SelectHungUpTimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int postion) {
                //弹出选择自定义时间菜单
                if(postion == mDatas.size() - 1){
                    // The last row opens the custom dialog; the dialog is created on first use and
                    // reused after that.
                    if(mDialog == null) mDialog = new SelectCustomHungUpTimeDialog();
                    mDialog.showSelectCHUTDialog(mActivity.getSupportFragmentManager(), mCustomMinutes,
                            new SelectCustomHungUpTimeDialog.OnSelectTimeListener() {
                        @Override
                        public void onValue(boolean hasValue,int customMinutes) {
                            // The list update runs before mCustomMinutes takes the new value;
                            // whether a request is sent depends on hasValue, as described on
                            // upDateCustomHungUpTime.
                            upDateCustomHungUpTime(hasValue, customMinutes);
                            mCustomMinutes = customMinutes;
                        }
                    });

                    Map<String,String> params = new HashMap<>(1);
                    params.put("timed_shutdown_result","5");

                }else if(postion<mDatas.size() - 1){
                    //首先隐藏自定义时间
                    mCustomMinutes = 0;
                    // A preset tap clears the custom minutes and sends its own index with 0
                    // minutes; tapping row 2, for example, sends type "2" and value "0". Positions
                    // past the last row match neither branch and are ignored.
                    mLastSelected = postion;
                    upDateCustomHungUpTime(false, 0);

                    Map<String,String> params = new HashMap<>(1);
                    params.put("timed_shutdown_result",(postion+1)+"");
                }
            }
        });
        mIView.getRV().addItemDecoration(new CustomRecyclerViewDivider(mActivity,
                LinearLayoutManager.VERTICAL,R.drawable.dl_shape_select_hung_up_divider));
        mIView.getRV().setLayoutManager(new LinearLayoutManager(mActivity));
        mIView.getRV().setAdapter(mAdapter);

        Intent intent = mActivity.getIntent();
        // If the extra is missing, userName is null and is passed that way to both SiteApi calls.
        userName = intent.getStringExtra("com.lornelia.gamestream.core.ui.selecthunguptim.KEY_USER_NAME");

        //请求获得当前的挂机设置
        mOnGetTimeOffListener = new OnGetTimeOffListener() {
            @Override
            public void onGetTimeOffSuccess(final GetTimeOffRes res) {
                // A reply with type 4 is treated as the custom setting, and its value becomes the
                // custom minutes; any other type is kept as the preset index.
                if(res != null && res.isSuccess()) {
                    setData(res.getType(), res.getValue());
                    if(res.getType() == 4) mCustomMinutes = res.getValue();
                    else mLastSelected = res.getType();
                    // The loading view is hidden only on success; the error views offer a retry
                    // that runs requestGetTimeOff again.
                    mIView.hideloading();
                }else {
                    mActivity.showError("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestGetTimeOff();
                        }
                    });
                }
            }

            @Override
            public void onGetTimeOffFailed(DLFailLog failLog) {
                // Exception types 1 and 2 show the network error view and types 3 and 4 the
                // general error view; any other type shows nothing and leaves the loading view up.
                DLException dlException = DLException.getException(mActivity, failLog.getThrowable());
                if(dlException.getExceptionType() == 1 ||
                        dlException.getExceptionType() == 2){
                    mActivity.showNetError("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestGetTimeOff();
                        }
                    });
                }else if(dlException.getExceptionType() == 3 ||
                        dlException.getExceptionType() == 4){
                    mActivity.showError("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestGetTimeOff();
                        }
                    });
                }
            }
        };
        //设置挂机时间返回监听
        mOnSetTimeOffListerner = new OnSetTimeOffListener() {
            @Override
            public void onSetTimeOffSuccess(SetTimeOffRes res) {
                if(res != null && res.isSuccess()){
                    // The list is redrawn only when the loading dialog still exists, using the
                    // minutes saved when the request was sent.
                    if(mActivity.getLoadingDialog() != null) {
                        mActivity.getLoadingDialog().setContentText(mActivity.getString(R.string.dl_set_up_successfully));
                        mActivity.getLoadingDialog().changePromptType(0);

                        upDateUi(mRequestValule);
                    }
                }else{
                    if(mActivity.getLoadingDialog() != null){
                        mActivity.getLoadingDialog().setContentText(mActivity.getString(R.string.dl_setup_failed));
                        mActivity.getLoadingDialog().changePromptType(0);
                    }
                }
            }

            @Override
            public void onSetTimeOffFaild(DLFailLog failLog) {
                if(mActivity.getLoadingDialog() != null){
                    mActivity.getLoadingDialog().setContentText(mActivity.getString(R.string.dl_setup_failed));
                    mActivity.getLoadingDialog().changePromptType(0);
                }
            }
        };
        requestGetTimeOff();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {
        if(mOnGetTimeOffListener != null){
            // Each pending request is cancelled using the listener's toString as its tag, and the
            // reference is then dropped.
            SiteApi.getInstance().cancelRequestByTag(mOnGetTimeOffListener.toString());
            mOnGetTimeOffListener = null;
        }

        if(mOnSetTimeOffListerner != null){
            SiteApi.getInstance().cancelRequestByTag(mOnSetTimeOffListerner.toString());
            mOnSetTimeOffListerner = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void releaseResouse() {

    }

    private void requestGetTimeOff(){
        mIView.showloading(null);
        SiteApi.getInstance().getTimeOff(userName, mOnGetTimeOffListener);
    }

    /**
     * The loading dialog opened here is the one whose text and prompt type the set reply later
     * changes.
     */
    private void requestSetTimeOff(String type, String value){
        mIView.showLoadingDialog(mActivity.getResources().getString(R.string.dl_loading));
        SiteApi.getInstance().setTimeOff(userName, type, value, mOnSetTimeOffListerner);
    }

    private void setData(int selectedType, int value) {
        mAdapter.setData(getSelectHungUpTimeDatas(selectedType, value));
    }

    /**
     * 更新自定义挂机时间
     * @param hasSelectedValue 如果为TRUE则表示只更新界面，不会更新服务器；否则更新服务器，同时更新界面
     * @param selectedValue 自定义的分钟数，为0时使用上次选中的常用项
     */
    private void upDateCustomHungUpTime(boolean hasSelectedValue, int selectedValue){
        // Worked example with five rows: 30 custom minutes give type 4 and value 30, while 0
        // minutes with mLastSelected 2 give type 2 and value 0.
        final int selectedType = selectedValue == 0 ? mLastSelected : mDatas.size()-1;
        mRequestValule = selectedValue;
        if(!hasSelectedValue){
            requestSetTimeOff(String.valueOf(selectedType), String.valueOf(selectedValue));
        }else{
            upDateUi(selectedValue);
        }
    }

    private void upDateUi(int selectedValue) {
        // At 0 minutes the whole list is rebuilt with the last preset selected; otherwise only the
        // last bean is marked selected, given the custom time as its tip and sent to the adapter
        // as a single-row change.
        if(selectedValue == 0){
            mAdapter.setData(getSelectHungUpTimeDatas(mLastSelected, 0));
        }else{
            int size = mDatas.size();
            SelectHungUpTimeBean bean = mDatas.get(size-1);
            bean.setSelected(true);
            bean.setTip(CommonUtils.getCustomTime(mActivity, selectedValue));
            mAdapter.notifyItem(mDatas.size()-1,bean);
        }
    }

    /**
     * 获得挂机时间设置数据
     *
     * @param selectedType  被选项在列表中的位置（最后一项为自定义）
     * @param value         自定义的时长（只在选中自定义项时有效）
     */
    private List<SelectHungUpTimeBean> getSelectHungUpTimeDatas(int selectedType, int value) {
        // Row 0 always gets the default tip, and the last row shows the custom time only when it
        // is the selected one. With five rows, selectedType 4 and value 30, rows 0 to 3 are
        // unselected and row 4 is selected with the time built from 30 minutes. A selectedType
        // outside the array leaves no row selected.
        mDatas.clear();
        List<String> hungUpTimes = Arrays.asList(mActivity.getResources()
                .getStringArray(R.array.dl_hung_up_time));
        int size = hungUpTimes.size();
        for (int i=0; i<size; i++) {
            SelectHungUpTimeBean bean = new SelectHungUpTimeBean();
            bean.setContent(hungUpTimes.get(i));
            if(i == 0){
                bean.setTip(mActivity.getResources().getString(R.string.dl_tip_default));
            }else{
                bean.setTip("");
            }
            if (i == selectedType) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }
            if(i == size-1 && i == selectedType){
                bean.setTip(CommonUtils.getCustomTime(mActivity, value));
            }
            mDatas.add(bean);
        }
        return mDatas;
    }
}
