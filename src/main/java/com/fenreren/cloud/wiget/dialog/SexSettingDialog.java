/*
 * Lets the user pick a sex from a non-cyclic wheel filled from the sex_option string array, and
 * submits the choice to the gateway API. onCreate inflates the layout, binds the wheel and the
 * commit handler, places a screen-wide window at the bottom and fills the wheel. On commit the
 * selected index is sent as a 1-based gender string. When the server returns a non-null
 * ModifySexBean, the dialog closes and the registered callback receives its gender.
 */
package com.fenreren.cloud.wiget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornelia.base.widget.wheelview.WheelView;
import com.lornelia.base.widget.wheelview.adapter.WheelAdapter;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.ModifySexBean;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.api.YunApi;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.net.response.Response;
import com.fenreren.cloud.util.RxUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置性别
 */
public class SexSettingDialog extends androidx.appcompat.app.AlertDialog {

    @BindView(R.id.wheel)
    WheelView mWheelView;
    private final Context mContext;
    /**
     * Filled in initView and read by both the adapter and the commit range check, so commit
     * depends on onCreate having run.
     */
    private String[] mStringArray;
    /**
     * Optional; when it is null, a successful change still closes the dialog but notifies no one.
     */
    private ModifySexCallback mSexCallback;

    public SexSettingDialog(Context context) {
        super(context,R.style.loading_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sex_setting);
        ButterKnife.bind(this);
        initDialog();
        initView();
    }

    private void initDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = ScreenUtil.getScreenW();
        lp.gravity = Gravity.BOTTOM;
        // Clearing the decor view's padding lets the content span the full width set above.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(lp);
    }

    private void initView() {
        mStringArray = mContext.getResources().getStringArray(R.array.sex_option);

        WheelAdapter<String> wheelAdapter = new WheelAdapter<String>() {

            @Override
            public int getItemsCount() {
                return mStringArray.length;
            }

            @Override
            public String getItem(int index) {
                return mStringArray[index];
            }

            @Override
            public int indexOf(String o) {
                return 0;
            }
        };
        mWheelView.setCyclic(false);
        mWheelView.setAdapter(wheelAdapter);
    }

    @OnClick(R.id.tv_commit)
    public void commitClick(View v) {
        int option = mWheelView.getCurrentItem();
        // Guards against a wheel index outside the loaded options, so no request is sent for it.
        if (option < 0 || option >= mStringArray.length) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Gender is sent as the index plus one, as a string, so index 0 is sent as "1" and index 1
        // as "2".
        params.put("gender", "" + (option+1));
        // Each click builds a new call and passes it through RxUtil's scheduler and HTTP-result
        // transformers before the result reaches onNext. The dialog stays open until then.
        RetrofitUtil.createApi(RetrofitUtil.getGatewayApi(), YunApi.class).modifyUserSex(params)
                .compose(RxUtil.<Response<ModifySexBean>>rxSchedulerHelper())
                .compose(RxUtil.<ModifySexBean>handleHttpResult())
                .subscribe(new CommonSubscriber<RespResult<ModifySexBean>>() {
                    @Override
                    public void onNext(RespResult<ModifySexBean> modifySexBeanRespResult) {
                        updateResult(modifySexBeanRespResult);
                    }
                });
    }

    public void setSexCallback(ModifySexCallback sexCallback) {
        mSexCallback = sexCallback;
    }

    private void updateResult(RespResult<ModifySexBean> modifySexBeanRespResult) {
        ModifySexBean modifySexBean = modifySexBeanRespResult.getIncludeNull();
        // A null payload leaves the dialog open and skips the callback.
        if (modifySexBean == null) {
            return;
        }
        String sex = modifySexBean.getGender();
        // The dialog is dismissed before the callback runs. The callback gets the gender the
        // server returned, not the wheel selection.
        dismiss();
        if (mSexCallback != null) {
            mSexCallback.onModifyResult(sex);
        }
    }

    public interface ModifySexCallback {
        void onModifyResult(String sex);
    }
}
