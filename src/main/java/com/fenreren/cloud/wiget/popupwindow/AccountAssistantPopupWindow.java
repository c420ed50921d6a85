/*
 * Shows a popup listing the user's saved game accounts and lets them pick, edit, delete or add
 * one. The list is built from AccountAssistantUtil's stored accounts, plus a config game placed at
 * the top by refreshSub, plus an extra Steam entry when the Steam-deck flag is "1" and a Steam
 * account is stored. Callers set the context with setPopData and setSelectGame, then call
 * refreshData, which rebuilds the list and marks the selected row. Taps on a row go to
 * AccountAssistantListener. Adding an account needs the privacy agreement, a static flag kept in
 * preferences. An RxBus subscription made at construction refreshes the list and is disposed in
 * dismiss.
 */
package com.fenreren.cloud.wiget.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.util.ToastUtil;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.accountassistant.AccountAssistantActivity;
import com.fenreren.cloud.app.accountassistant.GameAccountAdd.GameAccountAddActivity;
import com.fenreren.cloud.app.accountassistant.util.AccountAssistantUtil;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.bean.SteamAccountInfo;
import com.fenreren.cloud.event.AccountAssistantHandleEvent;
import com.fenreren.cloud.event.AccountAssistantMainRefreshEvent;
import com.fenreren.cloud.event.RefreshSteamAccountEevent;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.SteamUtils;
import com.fenreren.cloud.wiget.adapter.AccountAssistantAdapter;
import com.fenreren.cloud.wiget.dialog.HintDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles its own clicks for the close, privacy, add and privacy-checkbox views; row clicks are
 * handled by an adapter child-click listener.
 */
public class AccountAssistantPopupWindow extends BasePop implements View.OnClickListener {

    private TextView mTvClose;
    private TextView mTvPrivacy;
    private ImageView mIvPrivacyChoose;
    private FrameLayout mFlAddAccount;
    private FrameLayout mFlEmptyOut;
    private FrameLayout mFlEmptyIn;
    private FrameLayout mFlRv;
    private AccountAssistantAdapter mAdapter;
    private HintDialog mHintDialog;
    private List<GameAccountInfo> mGameAccounts;
    /**
     * Only "2" and "3" make refreshSub insert the config game; "2" also sets mAppointGameCode to
     * -1 in refreshData.
     */
    private String mOfficalStatus;
    private GameAccountInfo mConfigGame;
    /**
     * Start mode 0 or -1 turns off the same-game check on row taps; 2, 8, 4 and 5 get special
     * selection and fixed game codes in refreshData.
     */
    private int mStartMode;
    private AccountAssistantListener mListener;
    /**
     * Used by refreshData to find the row to highlight, and by delete to tell whether the deleted
     * account was the selected one.
     */
    private GameAccountInfo mSelectGame;
    private CompositeDisposable mCompositeDisposable;
    private String mIsSteamDeck="0";//steam掌机用印此标识判断列表是否加版添加steam账号选项

    /**
     * Receives the tapped account, or null when the already-selected row is tapped again.
     */
    public interface AccountAssistantListener {
        void onItemClick(GameAccountInfo gameAccountInfo);
    }

    private final Context mContext;
    private SteamAccountInfo mSteamAccountInfo;

    private String mProductCode;

    /**
     * Non-official rows whose gcode differs from this are refused on tap while a restricting start
     * mode is set; refreshData recomputes it.
     */
    private int mAppointGameCode;

    public AccountAssistantPopupWindow(Context context,int appointGameCode,String isSteamDeck,String productCode) {
        super(context, R.layout.pop_account_assistant);
        mContext = context;
        mAppointGameCode = appointGameCode;
        // A stored Steam account, together with isSteamDeck "1", is what makes isSteamDeck() true
        // and adds the extra Steam row.
        mSteamAccountInfo = SPUtils.getObject(context,"key_steam_account", SteamAccountInfo.class);
        mIsSteamDeck=isSteamDeck;
        mProductCode = productCode;
        initViewAndData();
    }

    private void initViewAndData() {
        mTvClose = (TextView) findView(R.id.tv_close);
        mTvPrivacy = (TextView) findView(R.id.tv_privacy);
        mFlAddAccount = (FrameLayout) findView(R.id.fl_add_account);
        mFlEmptyOut = (FrameLayout) findView(R.id.fl_empty_out);
        mFlRv = (FrameLayout) findView(R.id.fl_rv);
        mFlEmptyIn = (FrameLayout) findView(R.id.fl_empty_in);
        RecyclerView rv = (RecyclerView) findView(R.id.rv_account);
        mIvPrivacyChoose = (ImageView) findView(R.id.iv_privacy_choose);
        // The agreement flag is a static field on AccountAssistantUtil, loaded from the same
        // preference key that the checkbox click writes.
        AccountAssistantUtil.isAgreeyPrivacy = (boolean) SPUtils.get(mContext, "key_account_assitant_agree_privacy", false);
        mIvPrivacyChoose.setSelected(AccountAssistantUtil.isAgreeyPrivacy);
        mGameAccounts = AccountAssistantUtil.getGameAccountInfos(mContext);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new AccountAssistantAdapter();
        mAdapter.bindToRecyclerView(rv);
        // With saved accounts the list is shown, with the Steam row appended in Steam-deck mode.
        if (mGameAccounts != null && mGameAccounts.size() > 0) {
            mFlRv.setVisibility(View.VISIBLE);
            mFlEmptyOut.setVisibility(View.GONE);
            if(isSteamDeck()){
                mGameAccounts.add(SteamUtils.getSteam11GameAccountInfo(mProductCode));
            }
            mAdapter.setNewData(mGameAccounts);
        } else {
            // With no saved accounts, Steam-deck mode still shows a list holding only the Steam
            // row; otherwise the empty view is shown.
            if(isSteamDeck()){
                mFlRv.setVisibility(View.VISIBLE);
                mFlEmptyOut.setVisibility(View.GONE);
                if(mGameAccounts==null){
                    mGameAccounts=new ArrayList<>();
                }
                mGameAccounts.clear();
                mGameAccounts.add(SteamUtils.getSteam11GameAccountInfo(mProductCode));
                mAdapter.setNewData(mGameAccounts);
            }else{
                mFlRv.setVisibility(View.GONE);
                mFlEmptyOut.setVisibility(View.VISIBLE);
            }

        }

        mCompositeDisposable = new CompositeDisposable();
        // The subscription is made once here and disposed in dismiss, so refresh events reach this
        // popup only until its first dismissal.
        mCompositeDisposable.add(RxBus.getDefault().toDefaultObservable(AccountAssistantMainRefreshEvent.class, new Consumer<AccountAssistantMainRefreshEvent>() {
            @Override
            public void accept(AccountAssistantMainRefreshEvent accountAssistantMainRefreshEvent) throws Exception {
                refreshData();
            }
        }));

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.iv_setting) {//账号设置
                    GameAccountInfo gameAccountInfo = mAdapter.getItem(position);
                    // Opens the account editor in mode 2 with the tapped account; adding uses mode
                    // 1 with no account.
                    GameAccountAddActivity.startActivity(mContext, gameAccountInfo, 2, AccountAssistantActivity.class.getSimpleName(), mAppointGameCode);
                } else if (id == R.id.iv_delete) {//账号删除
                    GameAccountInfo gameAccountInfo = (GameAccountInfo) baseQuickAdapter.getItem(position);
                    if (gameAccountInfo != null) {
                        // The dialog is reused, but its listener is replaced on every delete tap,
                        // so it captures the current position and account.
                        if (mHintDialog == null) {
                            mHintDialog = new HintDialog(mContext);
                        }
                        mHintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                            @Override
                            public void onHintBtnClicked(int index) {
                                // Only index 2 from the dialog counts as confirming the delete.
                                if (index == 2) {
                                    mAdapter.remove(position);
                                    // After the removal, an official entry left at the head is
                                    // also dropped so that it is kept out of the saved list;
                                    // refreshData then rebuilds the head.
                                    if (mAdapter.getItem(0) != null && mAdapter.getItem(0).isOffical()) {
                                        mAdapter.remove(0);
                                    }
                                    List<GameAccountInfo> saveAccounts = new ArrayList<>();
                                    // Entries with start mode 11 are left out of what is saved, so
                                    // the Steam row is never persisted.
                                    for (Object item : baseQuickAdapter.getData()) {
                                        if (((GameAccountInfo) item).getStartmode() != 11) {
                                            saveAccounts.add((GameAccountInfo) item);
                                        }
                                    }
                                    AccountAssistantUtil.setGameAccountInfos(getContext(), saveAccounts);
                                    refreshData();
                                    // With no selection there is nothing more to notify about;
                                    // otherwise an event with action 1 is posted only when the
                                    // deleted account's game name matches the selected one.
                                    if (mSelectGame == null) {
                                        return;
                                    }
                                    if (gameAccountInfo.getGamename().equals(mSelectGame.getGamename())) {//删除了选中游戏的账号
                                        RxBus.getDefault().post(new AccountAssistantHandleEvent(gameAccountInfo, 1,mProductCode));
                                    }
                                }
                            }
                        });
                        mHintDialog.setHint(String.format(getString(R.string.account_assistant_confirm_delete), gameAccountInfo.getGamename()));
                        mHintDialog.show();
                    }
                } else if (id == R.id.iv_bg) {//切换账号
                    GameAccountInfo gameAccountInfo = (GameAccountInfo) baseQuickAdapter.getItem(position);
                    // Rows whose start mode is not 11 are checked only when a restricting start
                    // mode is set; for example, with mStartMode 2 and mAppointGameCode 7297, a
                    // non-official row with gcode 100 is refused with a toast.
                    if (gameAccountInfo.getStartmode()!=11 && mStartMode != 0 && mStartMode != -1){
                        if (gameAccountInfo.getGcode() != mAppointGameCode && !gameAccountInfo.isOffical()) {
                            ToastUtil.show(getString(R.string.account_assistant_not_support));
                            return;
                        }
                    }
                    if (mListener == null) {
                        return;
                    }

                    // Tapping the highlighted row again reports null, which lets the caller clear
                    // the selection.
                    if (mAdapter.getSelectGamePosition() == position) {
                        mListener.onItemClick(null);
                    } else {
                        mListener.onItemClick((GameAccountInfo) baseQuickAdapter.getItem(position));
                    }
                }
            }
        });

        mTvClose.setOnClickListener(this);
        mTvPrivacy.setOnClickListener(this);
        mFlAddAccount.setOnClickListener(this);
        mFlEmptyIn.setOnClickListener(this);
        mIvPrivacyChoose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(mTvClose)) {
            dismiss();
        } else if (view.equals(mTvPrivacy)) {
            WebViewActivity.startActivity(mContext, getString(R.string.account_assistant_privacy), Constant.ACCOUNT_ASSISTANT_PRIVACY_URL);
        } else if (view.equals(mFlAddAccount)||view.equals(mFlEmptyIn)) {
            if(hasAgreePrivacy()){
                // In Steam-deck mode the button adds a Steam account instead of opening the
                // editor: it shows a toast if one is already stored, otherwise it runs the Steam
                // login, and on success posts an EventBus event and refreshes.
                if(mIsSteamDeck.equals("1")){
                    if(mSteamAccountInfo!=null){
                        ToastUtil.show("已经添加了本游戏账号");
                    }else{
                        SteamUtils.steamAuthLoginAndLoadSteamAccountInfo(mContext, new SteamUtils.OnSteamListener<SteamAccountInfo>() {
                            @Override
                            public void success(SteamAccountInfo steamAccountInfo) {
                                EventBus.getDefault().post(new RefreshSteamAccountEevent());
                                refreshData();
                            }

                            @Override
                            public void error(int code, String msg) {
                                ToastUtil.show(msg);
                            }
                        });
                    }

                    return;
                }
                GameAccountAddActivity.startActivity(mContext, null, 1, AccountAssistantActivity.class.getSimpleName(), mAppointGameCode);
            }
        } else if (view.equals(mIvPrivacyChoose)) {//是否同意协议
            // Toggling flips the shared static flag, updates the checkbox and persists it, so the
            // next popup starts in the same state.
            AccountAssistantUtil.isAgreeyPrivacy = !AccountAssistantUtil.isAgreeyPrivacy;
            mIvPrivacyChoose.setSelected(AccountAssistantUtil.isAgreeyPrivacy);
            SPUtils.put(mContext, "key_account_assitant_agree_privacy", AccountAssistantUtil.isAgreeyPrivacy);
        }
    }

    /**
     * 列表数据更新
     *
     * @param productCode
     * @param gameAccountInfo
     */
    public void setPopData(String productCode, GameAccountInfo gameAccountInfo, int startMode, int appointGameCode, String officalStatus) {
        // Only stores values; the list does not change until refreshData runs.
        this.mProductCode=productCode;
        mConfigGame = gameAccountInfo;
        mStartMode = startMode;
        mOfficalStatus = officalStatus;
    }

    /**
     * 选中游戏
     *
     * @param selectGame
     */
    public void setSelectGame(GameAccountInfo selectGame) {
        // Takes effect on the next refreshData, which highlights the matching row.
        mSelectGame = selectGame;
    }

    /**
     * 是否同意协议
     *
     * @return
     */
    private boolean hasAgreePrivacy() {
        // Shows the "read the agreement" toast as a side effect when returning false.
        if (!AccountAssistantUtil.isAgreeyPrivacy) {
            ToastUtil.show(getString(R.string.account_assistant_read_tips));
            return false;
        }
        return true;
    }

    /**
     * 刷新弹窗数据
     */
    public void refreshData() {
        // The Steam account is reloaded first so that isSteamDeck() below sees a login made after
        // construction.
        mSteamAccountInfo = SPUtils.getObject(mContext,"key_steam_account", SteamAccountInfo.class);
        if (mGameAccounts == null) {
            mGameAccounts = new ArrayList<>();
        } else {
            mGameAccounts.clear();
        }
        // The field now points to a fresh list from storage, which setNewData hands to the adapter
        // below; null is replaced with an empty list so later add calls work.
        mGameAccounts = AccountAssistantUtil.getGameAccountInfos(mContext);
        if (mGameAccounts == null) {
            mGameAccounts = new ArrayList<>();
        }
        //是steamdek,手动加版
        if(isSteamDeck()){
            // The Steam row is appended before refreshSub runs, and refreshSub inserts at index 0,
            // so the Steam row stays last.
            mFlRv.setVisibility(View.VISIBLE);
            mFlEmptyOut.setVisibility(View.GONE);
            mGameAccounts.add(SteamUtils.getSteam11GameAccountInfo(mProductCode));
        }
        // Each branch calls refreshSub with the stored config game and status.
        if (mStartMode == 0) {
            refreshSub(mConfigGame, mOfficalStatus);
        } else if (mStartMode != 1 && mStartMode != 2 && mStartMode != 8 && mStartMode != 4 && mStartMode != 5) {
            refreshSub(mConfigGame, mOfficalStatus);
        } else {
            refreshSub(mConfigGame, mOfficalStatus);
        }

        // The appointed game code is derived from the start mode: 2 or 8 give 7297, 4 gives 8716,
        // 5 gives 4155, and any other mode uses the config game's gcode. With no config game it
        // stays -1.
        int code = -1;
        if (mConfigGame != null) {
            if (2 == mStartMode || 8 == mStartMode) {
                code = 7297;
            } else if (4 == mStartMode) {
                code = 8716;
            } else if(5 == mStartMode){
                code = 4155;
            }else {
                code = mConfigGame.getGcode();
            }
        }
        // Status "2" overrides the code to -1; for example, start mode 4 with status "3" gives
        // 8716, while the same with status "2" gives -1.
        mAppointGameCode = "2".equals(mOfficalStatus) ? -1 : code;
        if (mGameAccounts != null && mGameAccounts.size() > 0) {
            mFlEmptyOut.setVisibility(View.GONE);
            mFlRv.setVisibility(View.VISIBLE);
            // The first matching row wins; if none matches, the position stays -1 and no row is
            // highlighted.
            if (mSelectGame != null) {
                mAdapter.setSelectGamePosition(-1);
                for (int i = 0; i < mGameAccounts.size(); i++) {
                    if(mSelectGame.getStartmode()==11){//选中了steam
                        // A selected Steam game matches the first row whose start mode is also 11.
                        if(mSelectGame.getStartmode()==mGameAccounts.get(i).getStartmode()){
                            mAdapter.setSelectGamePosition(i);
                            break;
                        }

                    }else{
                        // && binds tighter than ||, so a row matches in three ways: same gcode and
                        // same official flag; or index 1 when isSpecialStartCode holds; or any
                        // non-official row in start mode 2, 8, 4 or 5. For example, with mode 2
                        // and selected gcode 7297, row 1 is chosen even if row 0 matched nothing.
                        if ((mSelectGame.getGcode() == mGameAccounts.get(i).getGcode() && mSelectGame.isOffical() == mGameAccounts.get(i).isOffical())|| isSpecialStartCode(mStartMode)&&i==1 || isSpecialMode(mStartMode)&&!mGameAccounts.get(i).isOffical()) {
                            mAdapter.setSelectGamePosition(i);
                            break;
                         }
                    }

                }
            } else {
                mAdapter.setSelectGamePosition(-1);
            }
            if(mAdapter!=null){
                mAdapter.setNewData(mGameAccounts);
            }
        } else {//列表为空
            mFlEmptyOut.setVisibility(View.VISIBLE);
            mFlRv.setVisibility(View.GONE);
        }
    }

    /**
     * 添加当前游戏的数据
     *
     * @param data
     */
    private void refreshSub(GameAccountInfo data, String officalStatus) {
        // Status "2" and status "3" both put a non-null config game at the head; any other status
        // or a null game leaves the list unchanged.
        if ("2".equals(officalStatus)) {
            if (data != null) {
                mGameAccounts.add(0, data);
            }
        } else if ("3".equals(officalStatus)) {
            if (data != null) {
                mGameAccounts.add(0, data);
            }
        }

    }

    /**
     * 判断选中的游戏是否是配置的特殊代码
     */
    private boolean isSpecialStartCode(int startMode) {
        // Called only while mSelectGame is non-null; it pairs each special start mode with its
        // fixed game code, the same pairs used in refreshData.
        return (startMode == 2 && mSelectGame.getGcode() == 7297)
                ||(startMode == 8 && mSelectGame.getGcode() == 7297)
                ||(startMode == 4 && mSelectGame.getGcode() == 8716)
                ||(startMode == 5 && mSelectGame.getGcode() == 4155);
    }
    /**
     * Both the "1" flag and a stored Steam account are required; the add-button branch checks the
     * flag alone.
     */
    private boolean isSteamDeck(){
        return mIsSteamDeck.equals("1")&&mSteamAccountInfo!=null;
    }

    /**
     * 特定启动模式
     * @param appointGameCode
     * @return
     */
    private boolean isSpecialMode(int appointGameCode) {
        // True for 2, 8, 4 and 5; refreshData passes mStartMode here.
        return appointGameCode==2 ||
                appointGameCode==8||
                appointGameCode==4||
                appointGameCode==5;
    }
    public void setAssistantListener(AccountAssistantListener listener) {
        mListener = listener;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Disposing ends the RxBus refresh subscription, which is made only in the constructor.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }


}
