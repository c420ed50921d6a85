/*
 * Shows the saved game accounts in a list and lets the user add, edit, delete or launch one, but
 * only after three checks pass: privacy agreement, safety-code state and the assistant-open flag.
 * startActivity packs the launch options into Intent extras. initViews subscribes to refresh
 * events, loads the stored flags into static fields shared with AccountAssistantUtil and
 * SafetyCodeActivity, and reads the extras. It may then jump straight to the add screen before
 * building the list. Choices leave the screen as AccountAssistantHandleEvent posts on RxBus, and
 * deletions are written back through AccountAssistantUtil.
 */
package com.fenreren.cloud.app.accountassistant;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.accountassistant.GameAccountAdd.GameAccountAddActivity;
import com.fenreren.cloud.app.accountassistant.adapter.AccountAssistantAccountAdapter;
import com.fenreren.cloud.app.accountassistant.adapter.ItemBottomSpace;
import com.fenreren.cloud.app.accountassistant.safetycode.SafetyCodeActivity;
import com.fenreren.cloud.app.accountassistant.util.AccountAssistantUtil;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.core.common.component.titlebar.DLTitleBar;
import com.fenreren.cloud.event.AccountAssistantHandleEvent;
import com.fenreren.cloud.event.AccountAssistantMainRefreshEvent;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.wiget.dialog.HintDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Used  账号助手
 */
public class AccountAssistantActivity extends BaseAcitivity implements AccountAssistantContract.View {

    /**
     * Extra keys shared by startActivity, which writes them, and initViews, which reads them back,
     * so both sides must use the same constants.
     */
    private static final String KEY_PRODUCTCODE = "key_productcode";
    private static final String KEY_NEED_APPOINT_GAME = "key_need_appoint_game";
    private static final String KEY_APPOINT_GAME_CODE = "key_appoint_game_code";
    private static final String KEY_TOAST_MSG = "key_toast_msg";
    private static final String KEY_NOTICE_GAMEACCOUNT = "key_notice_gameaccount";
    private static final String KEY_NEED_SKIP_DIRECT = "key_need_skip_direct";

    @BindView(R.id.account_assitant_selection_checkBox)
    CheckBox mPrivacyCheck;

    @BindView(R.id.account_assistant_id_nodata)
    View mNodata;

    @BindView(R.id.account_assistant_id_recycler)
    RecyclerView mRecyclerView;

    /**
     * Stays -1 when no mode extra was given; any other value makes Play accept only accounts whose
     * gcode equals mAppointGameCode.
     */
    private int mStartMode;//需要打开的游戏模式
    /**
     * Static, so it is shared by every instance and readable from the static isOpenAssistant; each
     * initViews overwrites it with the latest launch's value.
     */
    private static int mAppointGameCode;//需要打开的游戏code
    private HintDialog mHintDialog;

    private CompositeDisposable mCompositeDisposable; //rx订阅管理类
    private AccountAssistantAccountAdapter mAdapter;
    private AccountAssistantContract.Presenter mPresenter;
    private String mProductCode;
    private String mShowMsg;
    private GameAccountInfo mNoticeGameAccount;

    /**
     * Passes false for the skip flag, so launches through this overload never take the direct jump
     * to the add screen in initViews.
     */
    public static void startActivity(Context context, String productcode, String toastMsg, GameAccountInfo noticeGameAccount, int needAppointGame, int appointGameCode) {
        startActivity(context, productcode, toastMsg, noticeGameAccount, needAppointGame, appointGameCode, false);
    }

    /**
     * @param productcode        云游戏code
     * @param noticeGameAccount  通知游戏账号
     * @param needAppointGame    需要打开指定游戏
     * @param appointGameCode    指定打开游戏code
     */

    public static void startActivity(Context context, String productcode, String toastMsg, GameAccountInfo noticeGameAccount, int needAppointGame,
                                     int appointGameCode, boolean needSkipAgreePrivacy) {
        Intent intent = new Intent(context, AccountAssistantActivity.class);
        // An empty code is not stored, so getStringExtra later returns null for it.
        if (!TextUtils.isEmpty(productcode)) {
            intent.putExtra(KEY_PRODUCTCODE, productcode);
        }
        intent.putExtra(KEY_TOAST_MSG, toastMsg);
        intent.putExtra(KEY_NOTICE_GAMEACCOUNT, noticeGameAccount);
        intent.putExtra(KEY_NEED_APPOINT_GAME, needAppointGame);//需要打开指定游戏
        intent.putExtra(KEY_APPOINT_GAME_CODE, appointGameCode);//指定游戏code
        intent.putExtra(KEY_NEED_SKIP_DIRECT, needSkipAgreePrivacy);
        context.startActivity(intent);
    }


    @Override
    public void setPresenter(AccountAssistantContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mCompositeDisposable = new CompositeDisposable(); //管理rx订阅
        // Any AccountAssistantMainRefreshEvent reloads the list from storage; this subscription is
        // made before the adapter exists, which is why refreshData checks mAdapter for null.
        Disposable disposable = RxBus.getDefault().toDefaultObservable(AccountAssistantMainRefreshEvent.class, event -> refreshData());
        mCompositeDisposable.add(disposable);
        // The presenter constructor calls setPresenter on this view, so mPresenter is set by the
        // time start runs.
        new AccountAssistantPresenter(this).start();

        // The default of 1 applies when nothing was saved, and hasBindSafetyCode treats state 1 as
        // needing the safety-code screen.
        SafetyCodeActivity.SAFETY_CODE_STATE = SPUtils.get(this, "key_safety_code_state", 1);
        AccountAssistantUtil.isAgreeyPrivacy = SPUtils.get(this, "key_account_assitant_agree_privacy", false);
        mPrivacyCheck.setChecked(AccountAssistantUtil.isAgreeyPrivacy);

        mProductCode = getIntent().getStringExtra(KEY_PRODUCTCODE);
        mNoticeGameAccount = getIntent().getParcelableExtra(KEY_NOTICE_GAMEACCOUNT);
        mStartMode = getIntent().getIntExtra(KEY_NEED_APPOINT_GAME, -1);
        mAppointGameCode = getIntent().getIntExtra(KEY_APPOINT_GAME_CODE, -1);
        mShowMsg = getIntent().getStringExtra(KEY_TOAST_MSG);

        // The direct jump needs all of these: agreement already saved, a safety-code state other
        // than 1, the skip extra set, a mode other than -1 and a code of at least 0. For example,
        // mode 0 with code 5 opens the add screen in mode 1 for code 5.
        if (AccountAssistantUtil.isAgreeyPrivacy && SafetyCodeActivity.SAFETY_CODE_STATE != 1
                && getIntent().getBooleanExtra(KEY_NEED_SKIP_DIRECT, false)) {
            if (mStartMode != -1 && mAppointGameCode >= 0) {
                GameAccountAddActivity.startActivity(mContext, null, 1, AccountAssistantActivity.class.getSimpleName(), mAppointGameCode);
            }
        }

        if (!TextUtils.isEmpty(mShowMsg)) {
            // Only shown when a message was passed; mShowMsg is also checked later in
            // selectionCheckClicked to decide on a direct launch.
            XToastUtil.getInstance().showDelay(this, mShowMsg, 600);
        }
        initRecyclerAndAdapter();
    }

    private void initRecyclerAndAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ItemBottomSpace(getResources().getDimensionPixelOffset(R.dimen.px10)));
        mAdapter = new AccountAssistantAccountAdapter();
        // The header layout is added as a footer, so the add button sits after the last account
        // and still shows when the list is empty.
        View view = LayoutInflater.from(this).inflate(R.layout.item_account_assistant_head, null);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            view.setElevation(getResources().getDimension(R.dimen.px8));
        }
        view.findViewById(R.id.account_assistant_id_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // haveAuth may open the safety-code screen or show a toast when it returns false.
                if(haveAuth()){
                    GameAccountAddActivity.startActivity(mContext, null, 1, AccountAssistantActivity.class.getSimpleName(), mAppointGameCode);
                }
            }
        });
        mAdapter.addFooterView(view);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every row button goes through the same three checks as the add button.
                if (!haveAuth()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.item_account_assistant_id_setting:
                        GameAccountAddActivity.startActivity(mContext, mAdapter.getItem(position), 2, AccountAssistantActivity.class.getSimpleName(), mAppointGameCode);
                        break;
                    case R.id.item_account_assistant_id_delete:
                        // The item can be null for a position outside the data, in which case no
                        // dialog is shown.
                        GameAccountInfo deleteAccountInfo = (GameAccountInfo) adapter.getItem(position);
                        if (deleteAccountInfo != null) {
                            // One dialog is reused; its listener is replaced on each delete click,
                            // so it always captures the current position and account.
                            if (mHintDialog == null) {
                                mHintDialog = new HintDialog(AccountAssistantActivity.this);
                            }
                            mHintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                                @Override
                                public void onHintBtnClicked(int which) {
                                    // Only button 2 deletes; any other value leaves the list
                                    // unchanged.
                                    if (which == 2) {
                                        mAdapter.remove(position);
                                        // Persists the adapter's remaining data, then refreshData
                                        // reloads it from storage so the no-data view matches the
                                        // new count.
                                        AccountAssistantUtil.setGameAccountInfos(getContext(), adapter.getData());
                                        refreshData();
                                        RxBus.getDefault().post(new AccountAssistantHandleEvent(deleteAccountInfo, 1, mProductCode));//移除
                                    }
                                }
                            });
                            mHintDialog.setHint(String.format(getString(R.string.account_assistant_confirm_delete), deleteAccountInfo.getGamename()));
                            mHintDialog.show();
                        }
                        break;
                    case R.id.item_account_assistant_id_play:
                        // With mode -1 any account may launch; otherwise the gcode must match, so
                        // mAppointGameCode 5 with an account gcode of 3 shows a toast and keeps
                        // the screen open.
                        if (mStartMode != -1) {
                            GameAccountInfo playAccountInfo = (GameAccountInfo) adapter.getItem(position);
                            if (playAccountInfo.getGcode() != mAppointGameCode) {
                                showToast(getString(R.string.account_assistant_not_support));
                                return;
                            }
                        }
                        // The launch is handed off as an event with code 2, and the screen closes
                        // right after.
                        RxBus.getDefault().post(new AccountAssistantHandleEvent(mAdapter.getItem(position), 2, mProductCode));//启动游戏
                        finish();
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        refreshData();
    }

    /**
     * A null or empty list shows the no-data view; the adapter still receives the list, which may
     * be null.
     */
    private void refreshData() {
        List<GameAccountInfo> list = AccountAssistantUtil.getGameAccountInfos(this);
        if (list != null && list.size() > 0) {
            mNodata.setVisibility(View.GONE);
        } else {
            mNodata.setVisibility(View.VISIBLE);
        }
        if (mAdapter != null) {
            mAdapter.setNewData(list);
        }

    }


    @OnClick(R.id.account_assistant_id_privacy)
    public void privacyClicked() {
        WebViewActivity.startActivity(this, getString(R.string.account_assistant_privacy), Constant.ACCOUNT_ASSISTANT_PRIVACY_URL);
    }

    @OnClick(R.id.account_assitant_selection_checkBox)
    public void selectionCheckClicked() {
        // Toggles the static flag rather than reading the checkbox, then forces the checkbox to
        // match and saves the value, so the view, the flag and the preference stay in step.
        AccountAssistantUtil.isAgreeyPrivacy = !AccountAssistantUtil.isAgreeyPrivacy;
        mPrivacyCheck.setChecked(AccountAssistantUtil.isAgreeyPrivacy);
        SPUtils.put(this, "key_account_assitant_agree_privacy", AccountAssistantUtil.isAgreeyPrivacy);
        // After agreeing, an unbound safety code opens the safety-code screen first. Otherwise, a
        // launch that carried both a message and a notice account starts that account at once and
        // closes.
        if (AccountAssistantUtil.isAgreeyPrivacy && SafetyCodeActivity.isSafetyCodeUnbind(this)) {
            SafetyCodeActivity.startActivity(this, "", mAppointGameCode);
        } else if (AccountAssistantUtil.isAgreeyPrivacy && !TextUtils.isEmpty(mShowMsg) && mNoticeGameAccount != null) {
            RxBus.getDefault().post(new AccountAssistantHandleEvent(mNoticeGameAccount, 2, mProductCode));//启动游戏
            finish();
        }
    }


    @Override
    public void initTitleBar() {
        getmTitleBar().setOnTitleBarClickListener(new DLTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case DLTitleBar.ACTION_LEFT_TEXT:
                    case DLTitleBar.ACTION_LEFT_BUTTON:
                        finish();
                        break;
                    case DLTitleBar.ACTION_RIGHT_TEXT:
                    case DLTitleBar.ACTION_RIGHT_BUTTON:
                        // The right title action opens the safety-code screen only once the user
                        // has agreed; otherwise hasAgreePrivacy shows its toast.
                        if (hasAgreePrivacy()) {
                            SafetyCodeActivity.startActivity(AccountAssistantActivity.this, "", mAppointGameCode);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onNetChangeListener(int netState) {

    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    /**
     * Short-circuit order matters: privacy is checked first, then the safety code, then the open
     * flag. The first failing check shows its toast or screen, and the later checks do not run.
     */
    private boolean haveAuth(){
        return hasAgreePrivacy() && hasBindSafetyCode() && isOpenAssistant(mContext);
    }

    private boolean hasAgreePrivacy() {
        if (!AccountAssistantUtil.isAgreeyPrivacy) {
            showToast(getString(R.string.account_assistant_read_tips));
            return false;
        }
        return true;
    }

    private boolean hasBindSafetyCode() {
        if (SafetyCodeActivity.SAFETY_CODE_STATE == 1) {
            SafetyCodeActivity.startActivity(AccountAssistantActivity.this, "", mAppointGameCode);
            return false;
        }
        return true;
    }

    /**
     * Static so it can be called without an instance; it relies on the static mAppointGameCode for
     * the safety-code screen it opens.
     */
    public static boolean isOpenAssistant(Context context) {
        if (!AccountAssistantUtil.isAccountAssistantOpen) {
            SafetyCodeActivity.startActivity(context, context.getString(R.string.safety_code_assistant_closed), mAppointGameCode);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Ends the RxBus subscription so refresh events stop reaching this destroyed screen.
        mCompositeDisposable.dispose();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_assistant;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
