package com.lornelia.dlbaselib.weight;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.dlbaselib.R;
import com.lornelia.dlbaselib.base.DlCallBack;
import com.lornelia.dlbaselib.util.DlPermissionUtil;
import com.lornelia.dlbaselib.util.ScreenUtil;

/**
 *  权限设置引导弹窗，可关闭或跳转到权限设置。
 */
public class DlPermissionSettingDialog extends DlBaseDialog {
    private TextView dialogHintContent;
    private OnOpenPermissionSettingListener openPermissionSettingListener;

    public DlPermissionSettingDialog(Context context) {
        super(context,R.style.loading_dialog);
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_dl_permission_setting;
    }

    @Override
    protected void initSettings() {
        setCancelSetting(false,false);
        // The dialog width is the screen width minus 104dp. For example, a 1080px screen at 3x
        // density gives 1080 − 312 = 768px.
        setDialogAttributes(ScreenUtil.getScreenWidth(getContext())- ScreenUtil.dp2px(mContext,104));
    }

    @Override
    protected void initViewAndData() {
        dialogHintContent = findViewById(R.id.dialog_hint_content);
        ImageView ivClose = findViewById(R.id.iv_close);
        Button btnOpenSetting = findViewById(R.id.btn_open_setting);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports false, then dismisses. The listener must already be set by the time the
                // user can tap.
                openPermissionSettingListener.onOpenPermissionSetting(false);
                dismiss();
            }
        });
        btnOpenSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports true, meaning the user chose to go to the settings page, then dismisses.
                openPermissionSettingListener.onOpenPermissionSetting(true);
                dismiss();
            }
        });
    }

    /**
     *  权限内容，刷新对应Dialog
     */
    public void setPermissionType(DlPermissionUtil.PermissionType type) {
        // A null or empty hint leaves the layout's default text in place.
        if(type.getHint()!=null && !"".equals(type.getHint())) {
            dialogHintContent.setText(type.getHint());
        }
    }

    /**
     *  跳转ui权限
     */
    public void setOpenPermissionSettingListener(OnOpenPermissionSettingListener listener) {
        this.openPermissionSettingListener = listener;
    }

    public interface OnOpenPermissionSettingListener {
        void onOpenPermissionSetting(boolean isOpen);
    }

    /**
     *  使用showGlobalPermissionSettingDialog方法展示对话
     *  @param context activity 弹窗依赖界面
     *  @param type Dialog内容枚举
     *  @param dlCallBack boolean 回调结果是否跳转
     */
    public static void showGlobalPermissionSettingDialog(Context context, DlPermissionUtil.PermissionType type,
                                                         final DlCallBack dlCallBack){
        // Shown before setPermissionType because that method writes into dialogHintContent, which
        // is assigned only in initViewAndData.
        DlPermissionSettingDialog dialog =new DlPermissionSettingDialog(context);
        dialog.show();
        dialog.setPermissionType(type);
        // The listener is attached after show(). With a null dlCallBack, either button only
        // dismisses the dialog.
        dialog.setOpenPermissionSettingListener(new OnOpenPermissionSettingListener() {
            @Override
            public void onOpenPermissionSetting(boolean isOpen) {
                if(dlCallBack!=null){
                    dlCallBack.callBack(isOpen);
                }
            }
        });
    }
}
