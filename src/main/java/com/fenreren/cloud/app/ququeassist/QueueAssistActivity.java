/*
 * Screen for switching queue assist on or off and for opening the floating-window permission
 * settings. The starting state comes from an intent extra set by launch, and from then on the
 * ImageView's selected state acts as the current on/off flag. Tapping the row asks the presenter
 * for the opposite state. onSetQueueAssist flips the icon only on success and pushes the new state
 * to QueueFloatingProxy. Enter and exit animations are overridden in onCreate and finish.
 */
package com.fenreren.cloud.app.ququeassist;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.queuefloating.FloatingPermission;
import com.fenreren.cloud.app.queuefloating.QueueFloatingProxy;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.data.io.user.DLUserManager;
import com.fenreren.cloud.wiget.view.SimpleItemView;

import java.util.HashMap;
import java.util.Map;

public class QueueAssistActivity extends BaseAcitivity<QueueAssistPresenter> implements QueueAssitContract.View {


    /**
     * Intent extra key written by launch and read back in initViews.
     */
    private static final String KEY_QUQUE_ASSIST_STATUS = "KEY_QUQUE_ASSIST_STATUS";
    @BindView(R.id.ll_auxiliary_queue)
    LinearLayout mLLQueueAssist;
    @BindView(R.id.iv_auxiliary_queue)
    ImageView mIvQueueAssist;
    @BindView(R.id.jtv_queue_assist_tip)
    TextView mJtvQueueAssistTip;
    @BindView(R.id.siv_float)
    SimpleItemView mSivFloat;
    private String mUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the enter transition for this screen; finish sets the matching exit transition.
        overridePendingTransition(R.anim.anim_vertical_enter, R.anim.anim_vertical_pop_exit);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_queue_assist;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this exit animation replaces the default one.
        overridePendingTransition(R.anim.anim_vertical_pop_enter, R.anim.anim_vertical_exit);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // The two-argument Html.fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24 (N),
        // so older devices use the single-argument overload; both render the font tags that colour
        // key phrases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mJtvQueueAssistTip.setText(Html.fromHtml("开启此功能排队获得机器时，会<font color='#FF0000'>自动同意</font>使用分配到的机器并开始计费。若超过设置的定时关机时间（<font color='#FF0000'>默认15分钟</font>）未连接进入GlintDesk，机器<font color='#FF0000'>会被注销</font>。关机时间可以在<font color='#444444'>&nbsp;我的-设置-定时关机 &nbsp;</font>处修改。", Html.FROM_HTML_MODE_COMPACT));
        } else {
            mJtvQueueAssistTip.setText(Html.fromHtml("开启此功能排队获得机器时，会<font color='#FF0000'>自动同意</font>使用分配到的机器并开始计费。若超过设置的定时关机时间（<font color='#FF0000'>默认15分钟</font>）未连接进入GlintDesk，机器<font color='#FF0000'>会被注销</font>。关机时间可以在<font color='#444444'>&nbsp;我的-设置-定时关机 &nbsp;</font>处修改。"));
        }
        // Concatenating with "" turns a null user name into the string "null" rather than passing
        // null on.
        mUserName = DLUserManager.getInstance().getUserInfo().getUserName() + "";
        // Defaults to off when the extra is absent.
        boolean isOpen = getIntent().getBooleanExtra(KEY_QUQUE_ASSIST_STATUS, false);
        mIvQueueAssist.setSelected(isOpen);
    }

    @OnClick(R.id.ll_auxiliary_queue)
    public void setQueueAssist() {
        // Requests the inverse of the current selection; the icon itself changes only when
        // onSetQueueAssist reports success.
        mPresenter.setQueueAssist(mUserName, !mIvQueueAssist.isSelected());
    }

    @OnClick(R.id.siv_float)
    public void setFloatPermission() {
        try {
            // If this settings route throws any exception, FloatingPermission.startSetting is
            // tried instead.
            startSettingsFloatingPermission();
        } catch (Exception e) {
            FloatingPermission.startSetting(mContext);
        }
    }

    @Override
    public void onSetQueueAssist(boolean isSuccess, String msg) {
        if (isSuccess) {
            // The request always asked for the inverse of the current state, so on success
            // flipping the icon makes it show the state the server now holds.
            mIvQueueAssist.setSelected(!mIvQueueAssist.isSelected());
            QueueFloatingProxy.getInstance().setDialogQueueAssistStatus(mIvQueueAssist.isSelected());
            DLSnackbar.make(getWindow().getDecorView(), getString(R.string.setting_succ), -1)
                    .setPreDefinedStyle(1).show();
            Map<String, String> statistics = new HashMap<>(1);
            statistics.put("setting_queue_assist_action", !mIvQueueAssist.isSelected() ? "1" : "0");
        } else {
            DLSnackbar.make(getWindow().getDecorView(), msg, -1)
                    .setPreDefinedStyle(2).show();
        }
    }


    /**
     * Callers pass the current server state, for example true to show the icon as selected on
     * entry.
     */
    public static void launch(Context context, boolean isOnOpen) {
        Intent intent = new Intent(context, QueueAssistActivity.class);
        intent.putExtra(KEY_QUQUE_ASSIST_STATUS, isOnOpen);
        context.startActivity(intent);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

}
