/*
 * Shows an invite-code dialog built from a SecretBean: the inviter's name, cover image and code,
 * plus a button whose label and action depend on the bean's live and focus flags. onCreate sets
 * the layout, binds views through ButterKnife, fills them with initView and reports the code with
 * bindInviteCode. statusClick repeats the flag checks of initView so that each action matches its
 * label. show and dismiss write OTHER_DIALOG_IS_SHOWING to SPUtils, so that flag follows this
 * dialog's visibility.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.bean.SecretBean;
import com.fenreren.cloud.data.io.user.DLUserManager;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.PermissionDataUtils;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.wiget.view.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请口令弹窗
 */
public class SecretPasswordDialog extends AlertDialog {

    /**
     * Kept for string lookups, image loading and launching the home page.
     */
    private final Context mContext;
    private final SecretBean mSecretBean;

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.iv_cover)
    RoundedImageView mIvCover;
    @BindView(R.id.tv_secret)
    TextView mTvSecret;
    @BindView(R.id.btn_status)
    Button mBtnStatus;

    public SecretPasswordDialog(Context context, SecretBean secretBean) {
        super(context, R.style.loading_dialog);
        mContext = context;
        mSecretBean = secretBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_secret_password);
        // Must follow setContentView, because the generated binding searches the window's decor
        // view and fails on any required id it cannot find.
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // A transparent window background lets only the layout's own shape show.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        initView();
        bindInviteCode();
    }

    private void initView() {
        mTvName.setText(mSecretBean.getUser_name());
        GlideUtil.load(mContext, mIvCover, mSecretBean.getCover());
        mTvSecret.setText(String.format(mContext.getString(R.string.secret_password_share_tip_2), mSecretBean.getInvite_code()));
        // There are three cases. Live (1) shows btn_status_a. Not live but followed (focus 1)
        // shows btn_status_a and also replaces the code text with tip_5. Any other case labels the
        // button focus_it.
        if (1 == mSecretBean.getLive()) {
            mBtnStatus.setText(ResUtil.getS(R.string.btn_status_a));
        } else {
            if (mSecretBean.getFocus() == 1) {
                mTvSecret.setText(ResUtil.getS(R.string.secret_password_share_tip_5));
                mBtnStatus.setText(ResUtil.getS(R.string.btn_status_a));
            } else {
                mBtnStatus.setText(ResUtil.getS(R.string.focus_it));
            }
        }
    }

    /**
     * 直播中:进入直播间 已关注:跳转语音页 其他:关注主播
     */
    @OnClick(R.id.btn_status)
    public void statusClick() {
        // If live, enter the room and close. If followed, relaunch the home page on tab_voice and
        // close. Otherwise send a follow request and keep the dialog open until it succeeds.
        if (1 == mSecretBean.getLive()) {
            RoomUtil.enterRoom(mSecretBean.getRoom_id(), true);
            trackData("191");
            dismiss();
        } else {
            if (mSecretBean.getFocus() == 1) {
                HomePageActivityNew.finishAndLaunch(mContext, "tab_voice");
                trackData("192");
                dismiss();
            } else {
                focusLiver(mSecretBean.getUid());
                trackData("193");
            }
        }

    }

    /**
     * 关注主播
     */
    private void focusLiver(String uid) {
        // Uses the voicemodel RxUtil and CommonSubscriber; only onNext is overridden, so the
        // success toast and the dismiss run only when a result arrives.
        RxUtil.addHttpSubscribe(
                HttpRequest.instance().getBaseService(0).attention(uid),
                new CommonSubscriber<RespResult<Object>>() {
                    @Override
                    public void onNext(RespResult<Object> result) {
                        ToastUtil.show(ResUtil.getS(R.string.secret_password_share_tip_6));
                        dismiss();
                    }
                });
    }

    private void bindInviteCode() {
        // Sends the current user's name, the invite code and the device id, and is run from
        // onCreate; the response body is not read.
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("username", DLUserManager.getInstance().getUserInfo().getUserName());
        mapParam.put("code", mSecretBean.getInvite_code());
        mapParam.put("unique", PermissionDataUtils.getInstance().getDeviceId());
        // Uses the app's own RxUtil, CommonSubscriber and RespResult, written out in full because
        // the voicemodel classes with the same names are the imported ones.
        com.fenreren.cloud.util.RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getBusinessCenterApi().bindInviteCode(mapParam), new com.fenreren.cloud.components.CommonSubscriber<com.fenreren.cloud.net.response.RespResult<Object>>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void onNext(com.fenreren.cloud.net.response.RespResult<Object> integerRespResult) {
            }
        });
    }

    @Override
    public void show() {
        super.show();
        SPUtils.put("OTHER_DIALOG_IS_SHOWING", true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        SPUtils.put("OTHER_DIALOG_IS_SHOWING", false);
    }

    private void trackData(String position) {

    }
}
