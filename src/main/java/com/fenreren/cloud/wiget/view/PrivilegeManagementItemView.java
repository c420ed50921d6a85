/*
 * Provides a settings row for one permission, inflated from a layout with a title, a description,
 * a status label and a divider. XML attributes fill the title and description and decide whether
 * the divider shows. A click on the row opens a system page chosen from the title text: the
 * overlay permission screen, a vivo permission page, or the app settings screen. Callers call
 * checkOpenStatus to set the label to opened or to go-to-settings.
 */
package com.fenreren.cloud.wiget.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.dlbaselib.util.Rom;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.fenreren.cloud.R;
import com.fenreren.cloud.core.common.lifecycle.ActivityMgr;
import com.fenreren.cloud.util.PermissionUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.ViewUtil;

public class PrivilegeManagementItemView extends LinearLayout {
    @BindView(R.id.privilege_management_item_title)
    TextView mTitle;
    @BindView(R.id.privilege_management_item_introduce)
    TextView mIntroduce;
    @BindView(R.id.privilege_management_item_open_status)
    TextView mOpenStatus;
    @BindView(R.id.privilege_management_item_divider)
    View mLine;
    private final Context mContext;

    public PrivilegeManagementItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // initView must run first because initAttrs writes into the views that ButterKnife binds
        // there.
        initView();
        initAttrs(attrs);
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_privilege_management_item, this, true);
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target page is picked by matching the displayed title, so changing the title
                // strings changes which screen opens.
                if(mTitle.getText().toString().contains("悬浮窗")){
                    // Launched from the last activity that ActivityMgr tracks, not from this
                    // view's context.
                    PermissionKit.startOverLayoutActivity(ActivityMgr.INST.getLastActivity());//打开悬浮窗
                }else{
                    // On vivo every row except the notification row goes to the vivo permission
                    // page; the notification row and all rows on other ROMs fall through to app
                    // settings.
                    if(Rom.isVivo() && !StringUtil.equals(ResUtil.getS(R.string.privilege_management_notification_title), mTitle.getText().toString())){
                        PermissionUtil.jumpPermissionPage();
                    }else{
                        PermissionUtil.goIntentSetting();
                    }
                }
            }
        });
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.privilege_management_item_view);
        if (typedArray == null) {
            return;
        }

        // styleable indices: 0 introduce, 1 show underline, 2 title
        String title = typedArray.getString(2);
        // A missing or empty attribute keeps the text from the layout.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }

        String introduce = typedArray.getString(0);
        if (!TextUtils.isEmpty(introduce)) {
            mIntroduce.setText(introduce);
        }

        // The divider shows when the attribute is absent; only an explicit false hides it.
        boolean isShowUnderline = typedArray.getBoolean(1, true);
        ViewUtil.setGone(!isShowUnderline, mLine);

        // Recycled only after all reads, since the array must not be used afterwards.
        typedArray.recycle();
    }

    public void setPermissionIntroduceListener(View.OnClickListener listener) {
        mIntroduce.setOnClickListener(listener);
    }

    public void checkOpenStatus(String permission) {
        // Checks the runtime grant against this view's context; the label is not refreshed later,
        // so callers must call again, for example after returning from settings.
        checkOpenStatus(hasPermission(permission));
    }

    public void checkOpenStatus(boolean isOpen) {
        mOpenStatus.setText(isOpen ? R.string.already_opened : R.string.action_to_setting);
    }

    private boolean hasPermission(String permission){
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
