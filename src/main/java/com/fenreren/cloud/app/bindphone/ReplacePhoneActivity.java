/*
 * Entry screen offering two paths to a new phone number. With a verification code, it opens
 * BindPhoneNumActivity carrying the stored phone number. Without one, it opens ComplaintActivity,
 * but only if no earlier application blocks it and the account is not under cancellation review.
 * Every onResume asks the presenter for the replacement record again, and a record with status 2
 * turns off the complaint path.
 */
package com.fenreren.cloud.app.bindphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.bindphone.bean.ReplacePhoneRecord;
import com.fenreren.cloud.app.bindphone.contract.ReplacePhoneContract;
import com.fenreren.cloud.app.bindphone.presenter.ReplacePhonePresenter;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.util.SPUtils;

/**
 * 管理申请更换绑定手机号码
 */

public class ReplacePhoneActivity extends BaseAcitivity<ReplacePhonePresenter> implements ReplacePhoneContract.View{
    /**
     * Starts true and is only ever set to false, so once a status-2 record is seen the complaint
     * path stays blocked for the life of this activity.
     */
    private boolean canReplace = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_replace_phone;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.initRequest();
    }

    @Override
    public void replacementResult(ReplacePhoneRecord replacePhoneRecord) {
        // A null record leaves canReplace unchanged; the id and status read below do not affect
        // anything else.
        if (replacePhoneRecord==null) return;
        int id = replacePhoneRecord.getInfo().getId();
        int status = replacePhoneRecord.getInfo().getStatus();
        if (replacePhoneRecord.getInfo().getStatus()==2)
            canReplace = false;
    }

    @OnClick({R.id.fl_no_verification_code, R.id.fl_verification_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_no_verification_code:
                // Two gates in order: an earlier application (canReplace false), then a stored
                // cancellation_status of 1, which defaults to 0 when nothing is stored.
                if (!canReplace) {
                    ToastUtil.show("您之前已提交过该申请，30天内不支持再次提交申请~");
                } else {
                    int cancellation_status = (int) SPUtils.get("cancellation_status", 0);
                    //检测注销状态
                    if (cancellation_status == 1) {
                        ToastUtil.show("该账户正在注销审核阶段，暂不支持换绑操作~");
                        return;
                    }
                    ComplaintActivity.start(this);
                }
                break;
            case R.id.fl_verification_code:
                // Passes the stored "UserPhone" value, or "" when none is stored, under this exact
                // extra key, so the receiving activity must read the same string.
                startActivity(new Intent(this, BindPhoneNumActivity.class)
                                .putExtra("ccom.fenreren.cloud.app.bindphone.BindphoneNumActivity.PHONE_NUMBER_KEY", (String)SPUtils.get("UserPhone",""))
                        );
                break;
        }
    }
}
