/*
 * Shows a non-cancellable consent dialog at 85% of screen width on a transparent window
 * background, with agree and disagree buttons that report true or false to a listener and then
 * dismiss. setPermissions adds a bold title and a body text to the ll_permission container for a
 * given permission type. Because that container is looked up in initViewAndData, setPermissions
 * has to run after the dialog has been created.
 */
package com.lornelia.dlbaselib.weight;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.dlbaselib.R;
import com.lornelia.dlbaselib.util.DisplayUtil;
import com.lornelia.dlbaselib.util.DlPermissionUtil;
import com.lornelia.dlbaselib.util.ScreenUtil;

public class DlPermissionDialog extends DlBaseDialog {

    private LinearLayout llPermission;
    private OnAgreePermissionListener agreePermissionListener;

    public DlPermissionDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    @Override
    protected int getContentView() {
        return R.layout.gtl_permission;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        setCancelFalse();

        if (null != getWindow()) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        // The product is truncated to int, so a screen width of 1080 gives 918.
        setDialogAttributes((int) (ScreenUtil.getScreenWidth(getContext()) * 0.85));
    }

    @Override
    protected void initViewAndData() {
        super.initViewAndData();

       llPermission =  findViewById(R.id.ll_permission);
        Button btnAgree =  findViewById(R.id.btn_agree);
        Button btnDisAgree = findViewById(R.id.btn_disagree);

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before either button is clicked.
                agreePermissionListener.onPermissionAgree(true);

                dismiss();
            }
        });
        btnDisAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreePermissionListener.onPermissionAgree(false);
                dismiss();
            }
        });
    }

    public void setPermissions(DlPermissionUtil.PermissionType permissionType){
        Resources resources = mContext.getResources();
        // Only the external-storage write permission adds text; any other key leaves the container
        // unchanged, and repeated calls append further views.
        switch (permissionType.getKey()){
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                initPermissionTv(resources.getString(R.string.permission_storage_title),resources.getString(R.string.permission_storage_content));
                break;

        }

    }

    private void initPermissionTv(String title,String content){
        TextView titleTv = new TextView(mContext);
        titleTv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        setText(titleTv,title);
        // setText has already added the view to the LinearLayout, which gave it default
        // LinearLayout params, so this cast and the margin change act on those params.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleTv.getLayoutParams();
        layoutParams.topMargin = DisplayUtil.dip2px(mContext,12);

        TextView contentTV = new TextView(mContext);
        setText(contentTV,content);


    }

    private void setText(TextView textView,String text){
        // Title and content both use 14sp text in cl_99, and each call appends its view to
        // llPermission.
        textView.setTextSize(14);
        textView.setTextColor(getColor(R.color.cl_99));
        textView.setText(text);
        llPermission.addView(textView);
    }

    public void setAgreePermissionListener(OnAgreePermissionListener agreePermissionListener) {
        this.agreePermissionListener = agreePermissionListener;
    }

    public interface OnAgreePermissionListener{
        void onPermissionAgree(boolean isAgree);
    }
}
