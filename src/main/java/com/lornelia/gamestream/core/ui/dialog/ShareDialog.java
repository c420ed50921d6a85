/*
 * Shows a centered, non-cancelable share board with four share targets, a copy-link option and a
 * close button. Each share target hands a platform key and the share data to the DLUMshare
 * singleton, along with one shared listener that toasts the result, and the dialog then dismisses
 * itself. Share data is resolved lazily on first use and cached: the app-configured ShareData if
 * one is set, otherwise a default built from string resources. The static helpers check storage
 * permission, showing an explanatory prompt once (tracked in the local or regular preference store
 * chosen by GameStreamActivity.IS_LOCAL) and asking for the permission directly on later calls.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.ShareData;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.task.DLUMshare;
import com.lornelia.gamestream.core.task.IUMShare;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.ToastUtil;

public class ShareDialog extends AlertDialog implements View.OnClickListener{
    /**
     * Host activity, used for sharing, clipboard access and strings, and checked so that no toast
     * or show happens once it is finishing.
     */
    private final Activity mActivity;
    private LinearLayout llWechat,llQQ,llWechatCircle,llQQzoom,llLink;
    private ImageView imgClose;
    private IUMShare.OnShareListener mListener;

    public ShareDialog(Activity activity) {
        super(activity, R.style.dl_style_prompt_dialog);
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_share_board);
        // init must run after setContentView, because its findViewById calls need the inflated
        // layout.
        init();
    }

    private void init(){
        // Back press and outside touches are both disabled, so the dialog closes only through a
        // target or the close button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        llWechat = (LinearLayout)findViewById(R.id.ll_share_wechat);
        llQQ = (LinearLayout)findViewById(R.id.ll_share_qq);
        llWechatCircle = (LinearLayout)findViewById(R.id.ll_share_wechat_circle);
        llQQzoom = (LinearLayout)findViewById(R.id.ll_share_qq_zoom);
        llLink = (LinearLayout)findViewById(R.id.ll_share_link);
        imgClose = (ImageView)findViewById(R.id.img_share_close);
        llWechat.setOnClickListener(this);
        llQQ.setOnClickListener(this);
        llWechatCircle.setOnClickListener(this);
        llQQzoom.setOnClickListener(this);
        llLink.setOnClickListener(this);
        imgClose.setOnClickListener(this);

        // One listener serves all four platform targets. Results can arrive after the dialog is
        // gone, so it toasts only while the activity exists and is not finishing.
        mListener = new IUMShare.OnShareListener() {
            @Override
            public void onResult(boolean success, String message) {
                if (mActivity == null) return;
                if (mActivity instanceof Activity) {
                    if (((Activity) mActivity).isFinishing()) return;
                }
                ToastUtil.getInstance().show(message);
            }
        };
    }

    /**
     * The clicked view is matched against the stored views in turn, and a view matching none of
     * them does nothing. Every matched branch dismisses right away without waiting for a share
     * result, which later reaches mListener.
     */
    @Override
    public void onClick(View view) {
        if(view.equals(llWechat)){
            DLUMshare.getInstance().onShare(mActivity, "WeChat",getShareData(),mListener);
            dismiss();
        }else if(view.equals(llWechatCircle)){
            DLUMshare.getInstance().onShare(mActivity, "WeChatCircle",getShareData(),mListener);
            dismiss();
        }else if(view.equals(llQQ)){
            DLUMshare.getInstance().onShare(mActivity, "QQ",getShareData(),mListener);
            dismiss();
        }else if(view.equals(llQQzoom)){
            DLUMshare.getInstance().onShare(mActivity, "QQZoom",getShareData(),mListener);
            dismiss();
        }else if(view.equals(llLink)){
            // The link option skips DLUMshare: it copies the jump URL and always shows the success
            // toast.
            CommonUtils.copyContentToClipboard(mActivity,getShareData().getJumpUrl());
            ToastUtil.getInstance().show(mActivity.getString(R.string.dl_copy_link_success));
            dismiss();
        }else if(view.equals(imgClose)){
            dismiss();
        }
    }

    /**
     * Cache for the resolved share data. Once set, later changes to ConfigFromApp.SHARE_DATA are
     * not seen by this dialog instance.
     */
    private ShareData shareData;
    private ShareData getShareData(){
        if(shareData!=null){
            return shareData;
        }
        if(ConfigFromApp.SHARE_DATA==null){
            // Fallback data when the app configured none: titles from resources, an empty icon and
            // a fixed jump URL.
            shareData = new ShareData();
            shareData.setShareTitle(mActivity.getString(R.string.dl_default_share_title));
            shareData.setShareDesc(mActivity.getString(R.string.dl_default_share_desc));
            shareData.setShareIcon("");
            shareData.setJumpUrl("https://www.cloudgame.example");
        }else {
            shareData = ConfigFromApp.SHARE_DATA;
        }
        return shareData;
    }

    @Override
    public void show() {
        // Returns silently when there is no activity or it is finishing. Any exception from
        // showing or sizing is swallowed, so a failed show leaves no dialog and reports no error.
        if (mActivity == null) return;
        try {
            if (mActivity instanceof Activity) {
                if (((Activity) mActivity).isFinishing()) return;
            }
            super.show();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The window size is set after super.show(): 345 by 227 dp, turned into pixels by
            // dip2px for the current screen.
            params.width = CommonUtils.dip2px(mActivity,345f);
            params.height = CommonUtils.dip2px(mActivity,227f);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setAttributes(params);
        }catch (Exception e){
            // ignore
        }

    }

    /**
     * Returns true only when storage permission is already granted. Otherwise it returns false
     * even though it started a prompt or a request, so the caller must act again once the
     * permission result arrives. Any exception also gives false.
     */
    public static boolean VerifyStroagePermission(Activity activity) {
        try {
           if(CommonUtils.hasStoragePermission(activity)){
               return true;
           }
            // The flag defaults to true, so the tips prompt appears when the key has never been
            // written.
            boolean isShowPermissionTips = GameStreamActivity.IS_LOCAL ? SPControllerLocal.getInstance().getBooleanValue("key_storage_permission_tips_show", true) : SPController.getInstance().getBooleanValue("key_storage_permission_tips_show", true);
           if(isShowPermissionTips){
               showRequestStorageDlg(activity);
               // The flag is cleared as soon as the prompt is shown, whether or not the user
               // confirms, so every later call skips the prompt and requests the permission
               // directly.
               if (GameStreamActivity.IS_LOCAL){ SPControllerLocal.getInstance().setBooleanValue("key_storage_permission_tips_show", false);}
               else{SPController.getInstance().setBooleanValue("key_storage_permission_tips_show", false);}
           }else {
               // 请求储存权限
               ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
           }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    /**
     * Fills the storage-permission format string with a suffix chosen by two flags, then shows a
     * prompt whose confirm button requests the permission.
     */
    private static void showRequestStorageDlg(Activity activity) {
        final PromptDialog dialog = new PromptDialog(activity);
        // Not SDK mode and not IS_ZSWK gives the cloud PC tip; IS_ZSWK gives the dl_zswk_tip
        // string; SDK mode without IS_ZSWK fills the placeholder with an empty string.
        if ((GameStreamActivity.IS_LOCAL ? !SPControllerLocal.getInstance().getBooleanValue("key_is_sdk", false) : !SPController.getInstance().getBooleanValue("key_is_sdk", false)) && !ConstantData.IS_ZSWK) {
            dialog.setContentText(
                    String.format(activity.getResources().getString(R.string.dl_want_to_request_storage_permission), activity.getResources().getString(R.string.dl_cloud_pc_tip)));
        }else if (ConstantData.IS_ZSWK){
            dialog.setContentText(
                    String.format(activity.getResources().getString(R.string.dl_want_to_request_storage_permission), activity.getResources().getString(R.string.dl_zswk_tip)));
        } else {
            dialog.setContentText(String.format(activity.getResources().getString(R.string.dl_want_to_request_storage_permission), ""));
        }

        dialog.setCancelText(activity.getResources().getString(R.string.dl_action_cancel));
        dialog.setConfirmText(activity.getResources().getString(R.string.dl_to_setting));
        dialog.showCancelButton(true);
        // Only the confirm button requests the permission, with the same code 101 as the direct
        // request path; no cancel listener is set here.
        dialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                promptDialog.dismiss();
                // 请求储存权限
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            }
        });
        dialog.show();
        dialog.showCancelButton(true);
        dialog.setNoTitle();
    }

}
