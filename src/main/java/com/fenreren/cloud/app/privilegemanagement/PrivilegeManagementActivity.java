/*
 * Shows a list of permission items and re-checks their status every time the screen resumes, so
 * changes made in system settings show up on return. ButterKnife binds the six item views through
 * PrivilegeManagementActivity_ViewBinding. Of those, only storage, notification and
 * floating-window have their status refreshed here.
 */
package com.fenreren.cloud.app.privilegemanagement;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.lanvivia.voicemodel.utils.PermissionKit;
import com.fenreren.cloud.R;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.util.PermissionUtil;
import com.fenreren.cloud.wiget.view.PrivilegeManagementItemView;

public class PrivilegeManagementActivity extends BaseAcitivity {
    /**
     * Each field is assigned by PrivilegeManagementActivity_ViewBinding, and is null after its
     * unbind.
     */
    @BindView(R.id.privilege_management_item_camera)
    PrivilegeManagementItemView mItemCamera;
    @BindView(R.id.privilege_management_item_microphone)
    PrivilegeManagementItemView mItemMicrophone;
    @BindView(R.id.privilege_management_item_storage)
    PrivilegeManagementItemView mItemStorage;
    @BindView(R.id.privilege_management_item_notification)
    PrivilegeManagementItemView mItemNotification;
    @BindView(R.id.privilege_management_item_equipment_info)
    PrivilegeManagementItemView mItemEquipmentInfo;
    @BindView(R.id.privilege_management_item_floating)
    PrivilegeManagementItemView mItemFloating;

    /**
     * Runs on first display and again after returning from the settings screens, so the items
     * follow the current grants.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkPermissions();
    }

    private void checkPermissions() {
        // The storage item is given a permission name to check itself. The notification and
        // floating items are given booleans computed here.
        mItemStorage.checkOpenStatus(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        boolean isNotify = PermissionUtil.isNotificationEnabled(this);
        mItemNotification.checkOpenStatus(isNotify);

        boolean isCanDrawOverlays = PermissionKit.hasOverlayPermission(mContext);
        mItemFloating.checkOpenStatus(isCanDrawOverlays);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onNetChangeListener(int status) {

    }

    @Override
    protected void initEvent() {

    }

    /**
     * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK for startActivity, which this
     * helper does not add.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,PrivilegeManagementActivity.class));
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain all six ids bound in PrivilegeManagementActivity_ViewBinding,
        // or binding throws.
        return R.layout.activity_privilege_management;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

}
