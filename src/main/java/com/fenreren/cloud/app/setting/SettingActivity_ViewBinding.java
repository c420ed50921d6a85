/*
 * Fills SettingActivity's annotated view fields from a root view and attaches click listeners that
 * call the activity's @OnClick methods, as Butter Knife's generated binders do. Every lookup
 * happens in the constructor, so a missing view or a view of the wrong type fails at that point.
 * Views that receive a listener are also kept in fields so that unbind can detach them. Unbind
 * nulls every bound field and may run only once.
 */
package com.fenreren.cloud.app.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.SimpleItemView;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value means the bindings have already been released.
     */
    private SettingActivity target;

    /**
     * These hold the views that were given click listeners, only so that unbind can remove those
     * listeners later.
     */
    private View view2131298865;
    private View view2131298866;
    private View view2131298884;
    private View view2131298879;
    private View view2131298864;
    private View view2131299515;

    public SettingActivity_ViewBinding(SettingActivity target) {
        // Binds against the activity's window decor view, so the layout must already be set or the
        // required lookups will fail.
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        // Reused for each view that needs both a listener and, in most cases, a field cast.
        View view;
        // findRequiredViewAsType throws when the id is not found or the view has the wrong type;
        // the description string is used in that error message.
        target.mTargetView = Utils.findRequiredViewAsType(source, R.id.settingAct_target_view, "field 'mTargetView'", LinearLayout.class);
        target.mRegularShutdown = Utils.findRequiredViewAsType(source, R.id.settingAct_regular_shutdown, "field 'mRegularShutdown'", SimpleItemView.class);
        target.mCbRootSwitch = Utils.findRequiredViewAsType(source, R.id.settingAct_root_switch_checkBox, "field 'mCbRootSwitch'", CheckBox.class);
        target.mDistrictService = Utils.findRequiredViewAsType(source, R.id.settingAct_district_service, "field 'mDistrictService'", SimpleItemView.class);
        target.mCbSelectionSwitch = Utils.findRequiredViewAsType(source, R.id.settingAct_intelligent_selection_checkBox, "field 'mCbSelectionSwitch'", CheckBox.class);
        target.mRootSwitchLayout = Utils.findRequiredViewAsType(source, R.id.settingAct_root_switch, "field 'mRootSwitchLayout'", LinearLayout.class);
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_hint_layout, "field 'mRootLayout'", LinearLayout.class);
        target.mHowToRoot = Utils.findRequiredViewAsType(source, R.id.settingAct_howToRoot, "field 'mHowToRoot'", TextView.class);
        target.mDiyVkeyboard = Utils.findRequiredViewAsType(source, R.id.settingAct_diy_vkeyboard, "field 'mDiyVkeyboard'", SimpleItemView.class);
        target.mExpandMall = Utils.findRequiredViewAsType(source, R.id.settingAct_expand_mall, "field 'mExpandMall'", SimpleItemView.class);
        // The view is first found without a cast because it also needs a listener; the description
        // names both the field and the method for error messages.
        view = Utils.findRequiredView(source, R.id.siv_account_safe, "field 'mSivAccountSafe' and method 'enterAccountSafeAct'");
        target.mSivAccountSafe = Utils.castView(view, R.id.siv_account_safe, "field 'mSivAccountSafe'", SimpleItemView.class);
        view2131298865 = view;
        // Butter Knife's DebouncingOnClickListener suppresses repeated clicks before it calls the
        // activity method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.enterAccountSafeAct();
            }
        });
        view = Utils.findRequiredView(source, R.id.siv_avoid_password_to_pay, "field 'mSivAvoidPasswordToPay' and method 'enterAvoidPasswordToPayAct'");
        target.mSivAvoidPasswordToPay = Utils.castView(view, R.id.siv_avoid_password_to_pay, "field 'mSivAvoidPasswordToPay'", SimpleItemView.class);
        view2131298866 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.enterAvoidPasswordToPayAct();
            }
        });
        view = Utils.findRequiredView(source, R.id.siv_product_process, "field 'mSivProductProcess' and method 'enterProductProcessWeb'");
        target.mSivProductProcess = Utils.castView(view, R.id.siv_product_process, "field 'mSivProductProcess'", SimpleItemView.class);
        view2131298879 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.enterProductProcessWeb();
            }
        });
        view = Utils.findRequiredView(source, R.id.siv_about_us, "field 'mSivAboutUs' and method 'enterAboutUsAct'");
        target.mSivAboutUs = Utils.castView(view, R.id.siv_about_us, "field 'mSivAboutUs'", SimpleItemView.class);
        view2131298864 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.enterAboutUsAct();
            }
        });
        target.mNotificationManager = Utils.findRequiredViewAsType(source, R.id.settingAct_notification_manager, "field 'mNotificationManager'", SimpleItemView.class);
        target.mGameSave = Utils.findRequiredViewAsType(source, R.id.settingAct_game_save, "field 'mGameSave'", SimpleItemView.class);
        // The teenager mode and logout views have no field in the activity, only a handler method,
        // so only the view reference is kept here.
        view = Utils.findRequiredView(source, R.id.siv_teenager_mode, "method 'enterTeenagerModeWeb'");
        view2131298884 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.enterTeenagerModeWeb();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_logout, "method 'logout'");
        view2131299515 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.logout();
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind fails loudly instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these releases the activity's references to its views; any later use of them in
        // the activity would hit null.
        target.mTargetView = null;
        target.mRegularShutdown = null;
        target.mCbRootSwitch = null;
        target.mDistrictService = null;
        target.mCbSelectionSwitch = null;
        target.mRootSwitchLayout = null;
        target.mRootLayout = null;
        target.mHowToRoot = null;
        target.mDiyVkeyboard = null;
        target.mExpandMall = null;
        target.mSivAccountSafe = null;
        target.mSivAvoidPasswordToPay = null;
        target.mSivProductProcess = null;
        target.mSivAboutUs = null;
        target.mNotificationManager = null;
        target.mGameSave = null;

        // Removing the listeners stops these views from holding anonymous listeners that point
        // back at the target.
        view2131298865.setOnClickListener(null);
        view2131298865 = null;
        view2131298866.setOnClickListener(null);
        view2131298866 = null;
        view2131298879.setOnClickListener(null);
        view2131298879 = null;
        view2131298864.setOnClickListener(null);
        view2131298864 = null;
        view2131298884.setOnClickListener(null);
        view2131298884 = null;
        view2131299515.setOnClickListener(null);
        view2131299515 = null;
    }
}
