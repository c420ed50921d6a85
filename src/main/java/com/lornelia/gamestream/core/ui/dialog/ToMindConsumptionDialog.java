/*
 * Asks the user to switch the cloud identified by cid and ctype to by-volume consumption, then
 * runs that request inside the same dialog. Confirm sends SiteApi.consumpionByVolume, blocks back
 * press and shows a loading state. The success and failure callbacks then replace the text, hide
 * cancel and rewire confirm so it only dismisses. Cancel and dismiss both cancel any pending
 * request by the listener's toString() tag and drop the listener, so each show builds a fresh one.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnConsumptionByVolumeListener;
import com.lornelia.gamestream.core.io.sessionapp.ConsumptionByVolumeRes;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

public class ToMindConsumptionDialog extends PromptDialog {

    //*********************** Global Variable **********************

    /**
     * 云端序列号
     */
    private String mCid;

    /**
     * 云端类型
     */
    private String mCType;

    /**
     * 按量消费请求监听器
     */
    private OnConsumptionByVolumeListener mOnConsumptionByVolumeListener;

    public ToMindConsumptionDialog(Context context) {
        super(context);
    }

    public void showToMindConsumptionDialog(String cid, String ctype, String message) {

        // A call while the dialog is showing is ignored, so an in-progress request keeps its cid,
        // ctype and listener.
        if(isShowing()){
            return;
        }

        this.mCid = cid;
        this.mCType = ctype;

        // 初始化网络请求监听器
        initNetworkRequestListener();

        setContentText(TextUtils.isEmpty(message)
                ? getContext().getString(R.string.dl_tip_to_remind_consumption) : message);
        show();
        setNoTitle();
        showCancelButton(true);
        // The prompt type starts at 0, is switched to 5 while the request is pending, and is set
        // back to 0 by every result path.
        changePromptType(0);

        setCancelClickListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                dismissWithAnimation();
            }
        });

        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                // The request uses the current listener, and that same listener's toString() is
                // the tag cancelNetworkRequest uses.
                SiteApi.getInstance().consumpionByVolume(mCid, mCType, mOnConsumptionByVolumeListener);
                // Back press stays disabled after the result too, so the dialog is then closed
                // only through confirm.
                setCancelable(false);
                setContentText(getContext().getResources().getString(R.string.dl_loading));
                changePromptType(5);
            }
        });
    }

    /**
     * 初始化网络请求监听器
     */
    private void initNetworkRequestListener() {
        mOnConsumptionByVolumeListener = new OnConsumptionByVolumeListener() {
            @Override
            public void onConsumptionByVolumeSuccess(ConsumptionByVolumeRes res) {
                // A null response counts as a failure and shows the default server-busy text.
                if (null == res) {
                    requestError(null);
                    return;
                }
                if (res.isSuccess()) {
                    // On success, an empty server message is replaced by the default converted
                    // text, and confirm becomes a plain dismiss.
                    setContentText(TextUtils.isEmpty(res.getMsg())
                            ? getContext().getResources().getString(R.string.dl_has_been_convert_consumption) : res.getMsg());
                    showCancelButton(false);
                    changePromptType(0);
                    setConfirmListener(new OnPromptClickListener() {
                        @Override
                        public void onClick(PromptDialog promptDialog) {
                            dismissWithAnimation();
                        }
                    });
                } else {
                    requestError(res.getMsg());
                }
            }

            @Override
            public void onConsumptionByVolumeFailed(DLFailLog amfFail) {
                // The failure text comes from DLException's reading of the throwable; if it is
                // empty, requestError falls back to the server-busy text.
                DLException exception = DLException.getException(getContext(),
                        amfFail.getThrowable());
                String exMessage = exception.getExceptionMsg();
                requestError(exMessage);
            }
        };

    }

    /**
     * 请求错误
     *
     * @param message 错误信息
     */
    private void requestError(String message) {
        // Final error state: message or server-busy fallback, no cancel button, and a confirm that
        // only dismisses.
        setContentText(TextUtils.isEmpty(message)
                ? getContext().getResources().getString(R.string.dl_the_server_is_busy) : message);
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                dismissWithAnimation();
            }
        });
        showCancelButton(false);
        changePromptType(0);
    }

    @Override
    public void cancel() {
        // Cancels any pending request before closing, and does the same in dismiss, so both exit
        // paths stop it.
        cancelNetworkRequest();
        super.cancel();
    }

    @Override
    public void dismiss() {
        cancelNetworkRequest();
        super.dismiss();
    }

    /**
     * 取消网络请求
     */
    private void cancelNetworkRequest() {
        // 取消请求
        if (null != mOnConsumptionByVolumeListener) {
            // The listener is nulled after cancelling, so later calls do nothing until a new show
            // creates another listener.
            SiteApi.getInstance().cancelRequestByTag(mOnConsumptionByVolumeListener.toString());
            mOnConsumptionByVolumeListener = null;
        }
    }
}
