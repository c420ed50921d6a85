/*
 * Shows a confirm prompt for entering or leaving a discounted time period, then sends the matching
 * request when the user confirms and reports the outcome through OnOperateListener. When the
 * stored key_is_sdk flag is true or ConstantData.IS_ZSWK is set, confirm first calls
 * partnerConsumeConfirm and then feeds the returned partner data into discountPeriod. Otherwise it
 * calls doDiscountPeriod directly. The three listeners are rebuilt on each show and read the cid,
 * switch type and rent flag stored from the app. Every failure goes through requesetError, which
 * rewrites the text and buttons. Closing cancels pending requests and calls onDismiss.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamAppLocal;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnDiscountPeriodListener;
import com.lornelia.gamestream.core.api.listener.OnPartnerConsumeConfirmListener;
import com.lornelia.gamestream.core.api.listener.OnServerSwitchListener;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.io.ResponseBean;
import com.fenreren.cloud.data.io.CommonErrRes;
import com.fenreren.cloud.data.io.connection.ServerSwitchRes;
import com.lornelia.gamestream.core.io.sessionapp.DiscountPeriodRes;
import com.lornelia.gamestream.core.io.sessionapp.PartnerConsumeConfirmRes;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.utils.ToastUtil;

/** 时间段提示弹窗 */
public class DiscountPeriodTipDailogLocal extends PromptDialog {

    /**
     * Status for errors that carry no server status; with it, requesetError shows the
     * single-button error state.
     */
    private static final int STATUS_DEFAUTL_STATUS = -1;
    /**
     * Server status that makes requesetError offer a recharge button beside cancel.
     */
    private static final int STATUS_INSUFFICIENT_BALANCE = 101;
    // 退出
    public static final int DISCOUNT_PERIOD_TYPE_EXIT = 1;
    // 进入
    public static final int DISCOUNT_PERIOD_TYPE_ENTER = 2;

    /**
     * "1" when app.isRentNumber() is true, else "0"; passed unchanged to discountPeriod.
     */
    private String mIsRentNumber;
    private String mCid;
    /**
     * Copy of switch_type; the partner path may turn 0 into 2 here, and the later discountPeriod
     * call reads this field.
     */
    private int mSwitchType;
    private OnDiscountPeriodListener mOnDiscountPeriodListener;
    private OnPartnerConsumeConfirmListener mOnPartnerConsumeConfirmListener;
    private OnServerSwitchListener mOnServerSwitchListener;
    private OnOperateListener mOnOperateListener;

    public DiscountPeriodTipDailogLocal(Context context ) {
        super(context);
    }

    public void showDiscountPeriodTipDialog(String msg,GStreamAppLocal app,int switch_type){
        // Listeners must exist before any request below takes one of them as its callback.
        initListener();
        this.mCid = app.getCid();
        this.mSwitchType = switch_type;
        this.mIsRentNumber = app.isRentNumber()? "1":"0";
        setContentText(msg);
        setCancelClickListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                 // Only the exit type shows the period-end toast; dismiss() here also cancels any
                 // pending request.
                 if ( DISCOUNT_PERIOD_TYPE_EXIT == switch_type ){
                    ToastUtil.getInstance().show(getContext().getString(R.string.dl_time_interval_end_tips));
                 }
                dialog.dismiss();
            }
        });
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                // Switches to loading type 5 and blocks cancel while the request runs; each result
                // path turns cancel back on before showing an outcome.
                changePromptType(5);
                setCancelable(false);
                setContentText(getContext().getResources().getString(R.string.dl_loading));
                if (SPControllerLocal.getInstance().getBooleanValue("key_is_sdk", false)
                        || ConstantData.IS_ZSWK) {
                    // Without a product code no request is sent; the empty message makes
                    // requesetError fall back to the server-busy text.
                    if (!TextUtils.isEmpty(app.getProductCode())) {
                        //未指定类型时按照进入处理
                        if (mSwitchType == 0) {
                            // Written to the field, so the follow-up discountPeriod call also
                            // sends 2.
                            mSwitchType = 2;
                        }
                        SiteApi.getInstance().partnerConsumeConfirm(app.getAccount(), app.getChannelCode(),
                                app.getToken(), app.getHandShake(), app.getSignToken(),
                                app.getProductCode(), mSwitchType, mOnPartnerConsumeConfirmListener);
                    } else {
                        setCancelable(true);
                        showCancelButton(false);
                        requesetError("", STATUS_DEFAUTL_STATUS);
                    }
                } else {
                    // Switch type goes out as a string, e.g. 1 becomes "1"; the reply comes back
                    // in mOnServerSwitchListener.
                    SiteApi.getInstance().doDiscountPeriod(app.getCid() , ""+switch_type , app.getPubPrams() , mOnServerSwitchListener);
                }
            }
        });
        show();
        setNoTitle();
        showCancelButton(true);
        changePromptType(0);
    }

    /**设置操作监听*/
    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.mOnOperateListener = onOperateListener;
    }

    /**
     * cancelNetWorkRequest uses each instance's toString() as the cancel tag.
     */
    private void initListener() {
        mOnDiscountPeriodListener = new OnDiscountPeriodListener() {
            @Override
            public void onDiscountPeriodSuccess(DiscountPeriodRes discountPeriodRes) {
                setCancelable(true);
                // Success passes the server message to onTip and closes. A null response becomes
                // an empty message with status -1, which shows server-busy text with one button. A
                // response with status 101 gets the recharge buttons.
                if (discountPeriodRes != null && discountPeriodRes.isSuccess()) {
                    if (mOnOperateListener != null){
                        mOnOperateListener.onTip(discountPeriodRes.getMsg());
                    }
                    dismissWithAnimation();
                } else {
                    String msg = discountPeriodRes == null?"":discountPeriodRes.getMsg();
                    int status = discountPeriodRes == null?STATUS_DEFAUTL_STATUS : discountPeriodRes.getStatus();
                    requesetError(msg,status);
                }
            }

            @Override
            public void onDiscountPeriodFailed(DLFailLog dlFailLog) {
                setCancelable(true);
                showCancelButton(false);
                // Turns the failure's throwable into a displayable message; such failures never
                // carry a server status.
                DLException exception = DLException.getException(getContext(), dlFailLog.getThrowable());
                String exceptionMsg = exception.getExceptionMsg();
                requesetError(exceptionMsg,STATUS_DEFAUTL_STATUS);
            }
        };

        mOnServerSwitchListener = new OnServerSwitchListener() {
            @Override
            public void onServerSwitch(boolean isSuccess,ResponseBean<ServerSwitchRes> responseBean,
                                       String errorMsg, CommonErrRes commonErrRes) {
                // Only a response flagged successful with code 200 counts as done.
                if ( isSuccess && responseBean.getCode() == 200){
                    setCancelable(true);
                    if (mOnOperateListener != null){
                        mOnOperateListener.onTip(responseBean.getMsg());
                    }
                    dismissWithAnimation();
                } else {
                    // A non-empty server message takes the place of errorMsg; if both are empty,
                    // requesetError shows the server-busy text.
                    if ( responseBean != null && ! TextUtils.isEmpty(responseBean.getMsg() ) ){
                        errorMsg = responseBean.getMsg();
                    }
                    setCancelable(true);
                    showCancelButton(false);
                    requesetError(errorMsg,STATUS_DEFAUTL_STATUS);
                }
            }
        };

        mOnPartnerConsumeConfirmListener = new OnPartnerConsumeConfirmListener() {
            @Override
            public void onPartnerConsumeConfirmSuccess(PartnerConsumeConfirmRes partnerConsumeConfirmRes) {
                if (partnerConsumeConfirmRes.isSuccess()){
                    PartnerConsumeConfirmRes.PartnerConsumeConfirmResponse data =
                            partnerConsumeConfirmRes.getData();
                    // The second step needs partner data, so a missing or empty value ends the
                    // flow with the confirm response's message.
                    if ( data == null || TextUtils.isEmpty( data.getPartner_data() ) ){
                        setCancelable(true);
                        showCancelButton(false);
                        requesetError(partnerConsumeConfirmRes.getMsg(),STATUS_DEFAUTL_STATUS);
                    }else{
                        // Second step, using the values stored at show time; its result arrives in
                        // mOnDiscountPeriodListener.
                        SiteApi.getInstance().discountPeriod(mCid , mSwitchType , data.getPartner_data() , mIsRentNumber ,
                                mOnDiscountPeriodListener );
                    }
                }else {
                    setCancelable(true);
                    showCancelButton(false);
                    requesetError(partnerConsumeConfirmRes.getMsg(),STATUS_DEFAUTL_STATUS);
                }
            }

            @Override
            public void onPartnerConsumeConfirmFialed(DLFailLog dlFailLog) {
                setCancelable(true);
                showCancelButton(false);
                DLException exception = DLException.getException(getContext(), dlFailLog.getThrowable());
                String exceptionMsg = exception.getExceptionMsg();
                requesetError(exceptionMsg,STATUS_DEFAUTL_STATUS);
            }
        };
    }

    /**
     * Turns the dialog into a result prompt with type 0 and new button handlers. The new confirm
     * handler means a second tap cannot resend the request. Example: ("", -1) shows the
     * server-busy string with one button that closes.
     */
    private void requesetError(String msg,int status){
        setContentText(TextUtils.isEmpty(msg)?getContext().getResources().getString(R.string.dl_the_server_is_busy):msg );
        changePromptType(0);
        // For status 101, cancel closes the dialog and confirm calls onRecharge before closing.
        if (status == STATUS_INSUFFICIENT_BALANCE){
            showCancelButton(true);
            setCancelClickListener(new OnPromptClickListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dismissWithAnimation();
                }
            });
            setConfirmListener(new OnPromptClickListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    if (mOnOperateListener != null){
                        mOnOperateListener.onRecharge();
                    }
                    dismissWithAnimation();
                }
            });
        }else{
            // For any other status, confirm only closes the dialog.
            showCancelButton(false);
            setConfirmListener(new OnPromptClickListener(){
                @Override
                public void onClick(PromptDialog dialog) {
                    dismissWithAnimation();
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // Requests are cancelled before closing. onDismiss fires on every close, including
        // success, cancel and error paths.
        cancelNetWorkRequest();
        super.dismiss();
        if (mOnOperateListener != null){
            mOnOperateListener.onDismiss();
        }
    }

    /**
     * Each listener is nulled after its cancel, so a second call does nothing; the next
     * showDiscountPeriodTipDialog rebuilds them.
     */
    private void cancelNetWorkRequest() {
        if (mOnDiscountPeriodListener != null){
            SiteApi.getInstance().cancelRequestByTag(mOnDiscountPeriodListener.toString());
            mOnDiscountPeriodListener = null;
        }
        if (mOnPartnerConsumeConfirmListener != null){
            SiteApi.getInstance().cancelRequestByTag(mOnPartnerConsumeConfirmListener.toString());
            mOnPartnerConsumeConfirmListener = null;
        }
        if (mOnServerSwitchListener != null){
            SiteApi.getInstance().cancelRequestByTag(mOnServerSwitchListener.toString());
            mOnServerSwitchListener = null;
        }
    }

    /** 操作事件的监听 */
    public  interface OnOperateListener{

        /** 充值 */
        void onRecharge();

        /** 提示 */
        void onTip(String tip);

        /** 提示弹窗关闭 */
        void onDismiss();
    }

}
