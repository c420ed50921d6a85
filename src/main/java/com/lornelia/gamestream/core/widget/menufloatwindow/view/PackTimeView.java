/*
 * A floating-menu panel shows a billing message with cancel and confirm buttons, and on confirm
 * asks the server to switch a discount period. showContent must run before any click, since it
 * stores the app, cid and switch type that the clicks and callbacks read. A first confirm either
 * calls doDiscountPeriod directly or, when the "key_is_sdk" preference or ConstantData.IS_ZSWK is
 * set, first runs partnerConsumeConfirm and calls doDiscountPeriod only if partner data comes
 * back. The server reply either closes the panel, opens a recharge dialog for two error codes, or
 * moves to an error state where confirm starts a recharge.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenreren.cloud.core.common.lifecycle.ActivityMgr;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnPartnerConsumeConfirmListener;
import com.lornelia.gamestream.core.api.listener.OnServerSwitchListener;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.io.ResponseBean;
import com.fenreren.cloud.data.io.CommonErrRes;
import com.fenreren.cloud.data.io.connection.ServerSwitchRes;
import com.lornelia.gamestream.core.io.sessionapp.PartnerConsumeConfirmRes;
import com.lornelia.gamestream.core.ui.dialog.RemindTheRechargeDialog;
import com.lornelia.gamestream.core.utils.CommonTaskUtils;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;

/***
 * desc:计费看板切换界面
 */
public class PackTimeView extends LinearLayout implements View.OnClickListener {
    private final OnViewLogicJumpListener mOnViewLogicJumpListener;
    private TextView tvContent;
    /**
     * The R.id.wrong button; a click always closes the panel, with a toast first when the switch
     * type is DISCOUNT_PERIOD_TYPE_EXIT.
     */
    private View wrongSelect;
    /**
     * The R.id.right button; what a click does depends on mCurState.
     */
    private View rightSelect;
    /**
     * With state 1 confirm sends the request, with STATE_ERROR it starts a recharge; before
     * showContent the state is 0 and confirm does nothing.
     */
    private static final int STATE_ENTERY_FIRST = 1;
    private static final int STATE_ERROR = 3;
    private int mCurState;
    private String mCid;
    /**
     * Sent to doDiscountPeriod as a decimal string, e.g. 2 becomes "2".
     */
    private int mSwitchType;
    public static final int DISCOUNT_PERIOD_TYPE_EXIT = 1;
    public static final int DISCOUNT_PERIOD_TYPE_ENTER = 2;
    private static final String TAG = "PackTimeView";
    private final Context mContext;
    /**
     * Built once by initRechargeDialog and reused for every later prompt.
     */
    private RemindTheRechargeDialog mRechargeDialog;
    //是否加入转玩代仓
    private boolean isJoinMembership;
    private OnServerSwitchListener mOnServerSwitchListener;
    /**
     * Null until showContent runs.
     */
    private GStreamApp app;
    private OnPartnerConsumeConfirmListener mOnPartnerConsumeConfirmListener;

    public PackTimeView(Context context, OnViewLogicJumpListener onViewLogicJumpListener) {
        super(context);
        mContext = context;
        this.mOnViewLogicJumpListener = onViewLogicJumpListener;
        initView();
        initListener();
    }

    private void initView() {
        // attachToRoot is true, so the layout's views become children of this LinearLayout and
        // findViewById can see them.
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_packtime, this, true);
        wrongSelect = findViewById(R.id.wrong_right).findViewById(R.id.wrong);
        rightSelect = findViewById(R.id.wrong_right).findViewById(R.id.right);
        tvContent = (TextView) findViewById(R.id.text);
        wrongSelect.setOnClickListener(this);
        rightSelect.setOnClickListener(this);
    }

    private void initListener() {
        mOnServerSwitchListener = new OnServerSwitchListener() {

            @Override
            public void onServerSwitch(boolean isRequestSuccess, ResponseBean<ServerSwitchRes> response, String errorMsg, CommonErrRes errorResponse) {
                // Success needs both a completed request and a response code of 200; anything else
                // is handled as failure.
                if (isRequestSuccess && response.getCode() == 200){
                    XToastUtil.getInstance().show(PackTimeView.this.getContext(), CommonUtils.replaceSDKMsg(response.getMsg()));
                    mOnViewLogicJumpListener.closeToHomePage();
                }else{
                    // A non-empty server message wins over the errorMsg passed in.
                    errorMsg = response!=null&&!TextUtils.isEmpty(response.getMsg()) ? response.getMsg() : errorMsg;
                    // Reset first so a true value from an earlier 100039 reply does not carry into
                    // a later dialog.
                    isJoinMembership = false;
                    if (errorResponse != null) {
                        // The flag is set after the dialog is shown but is only read in onConfirm
                        // when the user taps, so the tap still sees true.
                        if (errorResponse.getCode() == 100039){
                            // 引导去充值
                            initRechargeDialog();
                            mRechargeDialog.showRemindTheRechargeDialog(response.getMsg());
                            isJoinMembership = true;
                            return;
                        }else if (errorResponse.getCode() == 100040){
                            // 引导去充值
                            initRechargeDialog();
                            isJoinMembership = false;
                            mRechargeDialog.showRemindTheRechargeDialog(response.getMsg());
                            // Returning skips showError, so the panel keeps the loading text with
                            // both buttons hidden while the dialog is up.
                            return;
                        }
                    }
                    // Any other failure, including a null errorResponse, switches to the error
                    // state.
                    showError(errorMsg);
                }
            }
        };

        mOnPartnerConsumeConfirmListener = new OnPartnerConsumeConfirmListener() {
            @Override
            public void onPartnerConsumeConfirmSuccess(PartnerConsumeConfirmRes partnerConsumeConfirmRes) {
                // The switch request is only sent when the reply is successful and carries
                // non-empty partner data; it then goes through the same listener as the direct
                // path.
                if (partnerConsumeConfirmRes.isSuccess()) {
                    PartnerConsumeConfirmRes.PartnerConsumeConfirmResponse data = partnerConsumeConfirmRes.getData();
                    if (data != null && !TextUtils.isEmpty(data.getPartner_data())) {
                        SiteApi.getInstance().doDiscountPeriod(mCid, mSwitchType+"", app.getPubPrams(), mOnServerSwitchListener);
                    } else {
                        showError(partnerConsumeConfirmRes.getMsg());
                    }
                } else {
                    showError(partnerConsumeConfirmRes.getMsg());
                }
            }

            @Override
            public void onPartnerConsumeConfirmFialed(DLFailLog dlFailLog) {
                // The throwable is turned into a DLException to get a message that can be
                // displayed.
                DLException exception = DLException.getException(PackTimeView.this.getContext(), dlFailLog.getThrowable());
                showError(exception.getExceptionMsg());
            }
        };
    }

    private void initRechargeDialog() {
        if (mRechargeDialog == null) {
            mRechargeDialog = new RemindTheRechargeDialog(mContext, new RemindTheRechargeDialog.OnRemindListener() {
                @Override
                public void onConfirm() {
                    // isJoinMembership is read at tap time, so it reflects the last error code
                    // handled.
                    CommonTaskUtils.doRecharge(ActivityMgr.INST.getLastActivity(), "4",
                            app.getProductCode(), app.getAbPage(),isJoinMembership);
                }
            });
        }
    }

    private void showError(String errorMsg) {
        // Entering the error state changes the meaning of the confirm button to recharge.
        mCurState = STATE_ERROR;
        showContentMsg(errorMsg, true);
    }

    private void showContentMsg(String content, boolean isWrongRight) {
        tvContent.setText(content);
        // Both buttons are always shown or hidden together; false is passed only for the loading
        // text.
        rightSelect.setVisibility(isWrongRight ? VISIBLE : GONE);
        wrongSelect.setVisibility(isWrongRight ? VISIBLE : GONE);
    }

    public void showContent(String content, int switchType, GStreamApp app) {
        mSwitchType = switchType;
        mCid = app.getCid();
        this.app = app;

        // Each call restarts the flow in the first-entry state, so the view can be reused for a
        // new message.
        mCurState = STATE_ENTERY_FIRST;
        showContentMsg(CommonUtils.replaceSDKMsg(content), true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wrong) {
            if ( DISCOUNT_PERIOD_TYPE_EXIT == mSwitchType){
                ToastUtil.getInstance().show(getContext().getString(R.string.dl_time_interval_end_tips));
            }
            mOnViewLogicJumpListener.closeToHomePage();
        }else if(id == R.id.right){
            if (mCurState == STATE_ENTERY_FIRST) { // 第一次进入确定
                firstEntryConfirm();

            } else if (mCurState == STATE_ERROR) { // 错误下的确定
                // This recharge call omits the membership flag, then the panel closes at once.
                CommonTaskUtils.doRecharge(ActivityMgr.INST.getLastActivity(), "4",
                        app.getProductCode(), app.getAbPage());
                mOnViewLogicJumpListener.closeToHomePage();
            }
        }
    }

    private void firstEntryConfirm() {
        // Hiding the buttons while the request runs keeps confirm from being pressed again.
        showContentMsg(getContext().getResources().getString(R.string.dl_loading), false);
        if (SPController.getInstance().getBooleanValue("key_is_sdk", false) || ConstantData.IS_ZSWK) {
            if (!TextUtils.isEmpty(app.getProductCode())) {
                //自有玩咖不传type住时请求
                if (mSwitchType == 0){
                    mSwitchType = DISCOUNT_PERIOD_TYPE_ENTER;
                }
                SiteApi.getInstance().partnerConsumeConfirm(app.getAccount(), app.getChannelCode(), app.getToken(), app.getHandShake(), app.getSignToken(), app.getProductCode(), mSwitchType, mOnPartnerConsumeConfirmListener);
            } else {
                // Without a product code no request is made and the panel just closes.
                mOnViewLogicJumpListener.closeToHomePage();
            }
        }else {
            SiteApi.getInstance().doDiscountPeriod(mCid, mSwitchType+"", app.getPubPrams(), mOnServerSwitchListener);
        }
    }
}
