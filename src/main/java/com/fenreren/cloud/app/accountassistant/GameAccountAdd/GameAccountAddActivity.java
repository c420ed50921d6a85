/*
 * Screen for adding a saved game account or editing one: account name, password, game and up to
 * three nested region levels, driven through a presenter behind a view contract. initViews reads
 * the launch extras to pick add or modify mode. In modify mode the existing account fills the form
 * and the game list is requested, so the matching game configuration can restore the saved region
 * choices. Taps on the game or region rows go to the presenter, and the contract callbacks
 * setGameConfigAccount and setBaseRegionFirst/Second/Third store the current selections and reveal
 * the next region row. saveClicked validates the form, builds a GameAccountInfo from those
 * selections, rejects duplicates, stores it, posts a refresh event and finishes.
 */
package com.fenreren.cloud.app.accountassistant.GameAccountAdd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.accountassistant.bean.GameConfigAccount;
import com.fenreren.cloud.app.accountassistant.util.AccountAssistantUtil;
import com.fenreren.cloud.app.accountassistant.util.KeyboardUtil;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.event.AccountAssistantMainRefreshEvent;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.SteamUtils;

import java.util.List;

public class GameAccountAddActivity extends BaseAcitivity implements GameAccountAddContract.View {

    /**
     * startActivity stores the account being edited under this key and initModifyData reads it
     * back under the same key, so the two must stay identical.
     */
    public static final String KEY_GANME_ACCOUNT = "key_game_account";

    /**
     * Holds TYPE_ADD or TYPE_MODIFY. initViews reads it with a default of 0, and 0 or any other
     * value matches neither branch, so no title is set and no data is loaded.
     */
    public static final String KEY_TYPE = "key_type";

    public static final String KEY_FROM = "key_from";

    public static final int TYPE_ADD = 1;

    public static final int TYPE_MODIFY = 2;

    /**
     * A missing extra reads as -1, and only values of 0 or more make add mode load that game's
     * configuration at once.
     */
    private static final String KEY_APPOINT_GAME_CODE = "key_appoint_game_code";

    /**
     * initViews calls this right after constructing GameAccountAddPresenter, so setPresenter must
     * already have assigned it by then or those calls fail with a null reference.
     */
    private GameAccountAddContract.Presenter mPresenter;

    @BindView(R.id.account_add_id_vkeyboard)
    TextView mTvKeyboard;//虚拟键盘游戏

    @BindView(R.id.account_add_id_game)
    TextView mTvGame;//选择游戏

    @BindView(R.id.account_add_id_account)
    EditText mEdtAccount;//账号

    @BindView(R.id.account_add_id_pwd)
    EditText mEdtPwd;//密码

    @BindView(R.id.account_add_id_pwd_toggle)
    ToggleButton mPwdToggle;

    @BindView(R.id.account_add_id_region_layout)
    View mRegionLayout;//地区容器

    @BindView(R.id.account_add_id_region_first)
    TextView mTvRegionFirst;//第一行地区

    @BindView(R.id.account_add_id_region_second)
    TextView mTvRegionSecond;//第二行地区

    @BindView(R.id.account_add_id_region_third)
    TextView mTvRegionThird;//第三行地区

    /**
     * The configuration of the chosen game. The first-level region choices come from it, and save
     * is refused while it is null.
     */
    private GameConfigAccount mCurGameConfigAccount;

    /**
     * The three mCurRegion fields form a chain: each level's choices are looked up inside the
     * level above, so a lower field only makes sense together with the one above it.
     */
    private GameConfigAccount.RegionBean mCurRegionFirst;

    private GameConfigAccount.RegionBean.LargeAreaBean mCurRegionSecond;

    private GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean mCurRegionThird;

    /**
     * The default 1 equals TYPE_ADD, so without a valid type extra the password toggle and save
     * still behave as in add mode.
     */
    private int mOpenType = 1;

    private String mFrom;

    /**
     * The account is attached only when it is non-null, which add mode can rely on. Pass a
     * negative appointGameCode when no game should be preselected.
     */
    public static void startActivity(Context context, GameAccountInfo gameAccount, int type, String from, int appointGameCode) {
        Intent result = new Intent(context, GameAccountAddActivity.class);
        result.putExtra(KEY_TYPE,type);
        if(gameAccount!=null){
            Bundle bundle = new Bundle();
            bundle.putParcelable(KEY_GANME_ACCOUNT,gameAccount);
            result.putExtras(bundle);
        }
        result.putExtra(KEY_FROM,from);
        result.putExtra(KEY_APPOINT_GAME_CODE, appointGameCode);
        context.startActivity(result);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Created before the type branches because both of them call mPresenter.
        new GameAccountAddPresenter(this).start();
        if (getIntent() != null && getIntent().getIntExtra(KEY_TYPE,0) != 0) {
            int type = getIntent().getIntExtra(KEY_TYPE,0);
            if (type == TYPE_ADD){//添加
                mOpenType = TYPE_ADD;
                getmTitleBar().setTitle(getString(R.string.account_add_title));
                mRegionLayout.setVisibility(View.GONE);
                int appointGameCode = getIntent().getIntExtra(KEY_APPOINT_GAME_CODE, -1);
                if (appointGameCode >= 0) {
                    // Preloads the configuration of the requested game, so the user does not have
                    // to pick it.
                    mPresenter.getGameConfig(mContext, appointGameCode);
                }
            }else if (type == TYPE_MODIFY){//修改
                mOpenType = TYPE_MODIFY;
                getmTitleBar().setTitle(getString(R.string.account_modify_title));
                initModifyData();
                // Passes false where gameClicked passes true. setGameConfigAccounts then picks the
                // entry whose code equals oldModifyGameCode, which initModifyData has just set.
                mPresenter.getGameList(this, false);
            }
        }
        // Read whatever the open type is.
        mFrom = getIntent().getStringExtra(KEY_FROM);
        mPwdToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Both modes use the same visible-password input type when the toggle is checked.
                if (b) {
                    if (mOpenType == TYPE_ADD){
                        mEdtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }else if (mOpenType == TYPE_MODIFY){
                        mEdtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                } else {
                    mEdtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                if (mEdtPwd.getText() != null) {
                    int lastIndex = mEdtPwd.getText().length();
                    mEdtPwd.setSelection(lastIndex);
                }
            }
        });
    }

    /**
     * A snapshot of the account as it was opened for editing. It is used to restore the region
     * rows, to compare configuration versions and to tell whether the game was changed.
     */
    private String oldVersion,oldModifyPwd,oldModifyRegionFirst,oldModifyRegionSecond,oldModifyRegionThird;
    /**
     * Stays 0 unless modify data was loaded.
     */
    private int oldModifyGameCode;
    private void initModifyData(){
        // If the extras or the account are missing, every old field stays null and the form stays
        // empty.
        if (getIntent().getExtras()==null){
            return;
        }
        if (getIntent().getExtras().getParcelable(KEY_GANME_ACCOUNT) == null){
            return;
        }
        GameAccountInfo gameAccountInfo = getIntent().getExtras().getParcelable(KEY_GANME_ACCOUNT);
        if (gameAccountInfo == null) {
            return;
        }
        oldVersion = gameAccountInfo.getUpdateversion();
        oldModifyGameCode = gameAccountInfo.getGcode();
        oldModifyPwd = gameAccountInfo.getGpasswd();
        mEdtAccount.setText(gameAccountInfo.getGaccount());
        mEdtPwd.setText(gameAccountInfo.getGpasswd());
        mTvGame.setText(SteamUtils.setGameName(gameAccountInfo.getGamename()));
        // The region rows appear only when the account has regions and a non-empty first level.
        // The second and third rows follow their own saved names.
        if (gameAccountInfo.getIs_region()==0){
            mRegionLayout.setVisibility(View.GONE);
        }else{
            if (gameAccountInfo.getExtra()==null|| TextUtils.isEmpty(gameAccountInfo.getExtra().getOperator())){
                mRegionLayout.setVisibility(View.GONE);
            }else{
                mRegionLayout.setVisibility(View.VISIBLE);
                mTvRegionFirst.setVisibility(View.VISIBLE);
                mTvRegionFirst.setText(gameAccountInfo.getExtra().getOperator());
                oldModifyRegionFirst = gameAccountInfo.getExtra().getOperator();
                if(!TextUtils.isEmpty(gameAccountInfo.getExtra().getDistrictname())){
                    mTvRegionSecond.setVisibility(View.VISIBLE);
                    mTvRegionSecond.setText(gameAccountInfo.getExtra().getDistrictname());
                    oldModifyRegionSecond = gameAccountInfo.getExtra().getDistrictname();
                }else{
                    // This also hides the third row, but the check below shows it again when a
                    // third-level name was saved.
                    mTvRegionSecond.setVisibility(View.GONE);
                    mTvRegionThird.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(gameAccountInfo.getExtra().getSubname())){
                    mTvRegionThird.setVisibility(View.VISIBLE);
                    mTvRegionThird.setText(gameAccountInfo.getExtra().getSubname());
                    oldModifyRegionThird = gameAccountInfo.getExtra().getSubname();
                }else{
                    mTvRegionThird.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setPresenter(GameAccountAddContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @OnClick(R.id.account_add_id_save)
    public void saveClicked() {
        // 输入条件判定
        if (mEdtAccount.getText() == null || TextUtils.isEmpty(mEdtAccount.getText().toString())) {
            showToast(getString(R.string.assistant_input_account));
            return;
        }
        if (mEdtPwd.getText() == null || TextUtils.isEmpty(mEdtPwd.getText().toString())) {
            showToast(getString(R.string.assistant_input_password));
            return;
        }
        if (TextUtils.isEmpty(mTvGame.getText().toString())) {
            showToast(getString(R.string.assistant_select_game));
            return;
        }
        // Only visible region rows are checked, so a visible row left blank blocks the save, while
        // hidden rows are ignored.
        if (mRegionLayout != null && mRegionLayout.getVisibility() == View.VISIBLE) {
            if (mTvRegionFirst != null && mTvRegionFirst.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(mTvRegionFirst.getText().toString())) {
                    showToast(getString(R.string.assistant_write_complete));
                    return;
                }
            }
            if (mTvRegionSecond != null && mTvRegionSecond.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(mTvRegionSecond.getText().toString())) {
                    showToast(getString(R.string.assistant_write_complete));
                    return;
                }
            }
            if (mTvRegionThird != null && mTvRegionThird.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(mTvRegionThird.getText().toString())) {
                    showToast(getString(R.string.assistant_write_complete));
                    return;
                }
            }
        }
        // A game name filled in from modify data is not enough, because the configuration must
        // also have arrived, since the game fields are built from it.
        if (mCurGameConfigAccount == null) {
            showToast(getString(R.string.assistant_select_game_again));
            return;
        }
        GameAccountInfo gameAccountInfo = new GameAccountInfo();
        // The only step here that can fill game fields such as the game code, which the duplicate
        // checks below compare.
        AccountAssistantUtil.UpdatedGameInfo(gameAccountInfo,mCurGameConfigAccount);
        gameAccountInfo.setGaccount(mEdtAccount.getText().toString());
        gameAccountInfo.setGpasswd(mEdtPwd.getText().toString());
        // Region data is written only when a first level has been chosen. A deeper level is added
        // only when its row is visible and it has a selection, so stale selections behind hidden
        // rows are dropped.
        if (mCurRegionFirst != null) {
            GameAccountInfo.Extra regionExtra = new GameAccountInfo.Extra();
            if (mTvRegionFirst != null && mTvRegionFirst.getVisibility() == View.VISIBLE) {
                regionExtra.setOperator(mCurRegionFirst.getRegion_name());
                regionExtra.setOperator_idx(mCurRegionFirst.getRegion_position());
            }
            if (mTvRegionSecond != null && mTvRegionSecond.getVisibility() == View.VISIBLE
                    && mCurRegionSecond != null) {
                regionExtra.setDistrictname(mCurRegionSecond.getRegion_name());
                regionExtra.setDistrict_idx(mCurRegionSecond.getRegion_position());
            }
            if (mTvRegionThird != null && mTvRegionThird.getVisibility() == View.VISIBLE
                    && mCurRegionThird!= null) {
                regionExtra.setSubname(mCurRegionThird.getRegion_name());
                regionExtra.setSub_idx(mCurRegionThird.getRegion_position());
            }
            gameAccountInfo.setExtra(regionExtra);
        }


        // 已经加入判定
        if (mOpenType == TYPE_ADD && mPresenter.isHaveAdded(gameAccountInfo)) {
            showToast(getString(R.string.assistant_have_add_game));
            return;
        }
        // 编辑账号存在相同判定
        if (mOpenType == TYPE_MODIFY && oldModifyGameCode != gameAccountInfo.getGcode() && mPresenter.isHaveAdded(gameAccountInfo)) {
            showToast(getString(R.string.assistant_have_add_game));
            return;
        }


        if (mOpenType == TYPE_ADD) {
            // Records in preferences that an account has now been added.
            SPUtils.put("key_is_fist_add_game_account", false);
            // -1 is the same argument modifyForResult uses when it has no removed position to
            // pass.
            AccountAssistantUtil.addGameAccountInfo(this, gameAccountInfo,-1);
            RxBus.getDefault().post(new AccountAssistantMainRefreshEvent());
            finish();
        } else if (mOpenType == TYPE_MODIFY) {
            // 密码是否修改
            if (!TextUtils.isEmpty(oldModifyPwd) && !oldModifyPwd.equals(gameAccountInfo.getGpasswd())) {
                modifyForResult(gameAccountInfo);
            }else{
                modifyForResult(gameAccountInfo);
            }
        }
    }

    /**
     * Saves an edit in one of three ways. With no stored accounts it simply adds the new one. If
     * an entry has the same game code, that entry is updated and the list is written back.
     * Otherwise the entries of the old game are removed and the new account is added at the
     * position they held.
     */
    private void modifyForResult(GameAccountInfo gameAccountInfo){
        List<GameAccountInfo> accountInfos = AccountAssistantUtil.getGameAccountInfos(this);
        if (accountInfos == null || accountInfos.size() == 0) {
            AccountAssistantUtil.addGameAccountInfo(this, gameAccountInfo,-1);
            RxBus.getDefault().post(new AccountAssistantMainRefreshEvent());
            finish();
        } else {
            boolean isExists = false;
            // Matching is by game code only, so when the game was kept, the stored entry for that
            // game is the one updated, and the loop stops at the first match.
            for (GameAccountInfo gameAccount : accountInfos) {
                if (gameAccount.getGcode() == gameAccountInfo.getGcode()) {
                    isExists = true;
                    AccountAssistantUtil.UpdatedGameInfo(gameAccount,gameAccountInfo,true);
                    AccountAssistantUtil.setGameAccountInfos(this, accountInfos);
                    // Also updates the selected-account record from the entry that was just
                    // updated.
                    AccountAssistantUtil.updateSelectedInfo(this, gameAccount);
                    RxBus.getDefault().post(new AccountAssistantMainRefreshEvent());
                    finish();
                    break;
                }
            }
            if (!isExists) {
                //需要移除之前的游戏更新当前的游戏
                int removed = -1;
                // Going backwards keeps remove(i) from shifting entries not yet visited. removed
                // ends at the lowest matching index: with the old code at positions 1 and 3, 3 is
                // removed first and then 1, leaving removed = 1, or -1 when nothing matched.
                for (int i=accountInfos.size()-1;i>=0;i--){
                    GameAccountInfo gameAccount = accountInfos.get(i);
                    if (gameAccount.getGcode() == oldModifyGameCode){
                        accountInfos.remove(i);
                        removed = i;
                    }
                }
                AccountAssistantUtil.addGameAccountInfo(this,gameAccountInfo,removed);
                RxBus.getDefault().post(new AccountAssistantMainRefreshEvent());
                finish();
            }
        }
    }

    @OnClick(R.id.account_add_id_game)
    public void gameClicked() {
        // Hides the soft keyboard only when it is showing and some view has focus, whose window
        // token is needed to do so.
        if (KeyboardUtil.isKeyboardVisible(this) && getCurrentFocus()!=null) {
            KeyboardUtil.hideKeyboard(mTvGame, getCurrentFocus().getWindowToken());
        }
        mPresenter.getGameList(this, true);
    }

    @OnClick(R.id.account_add_id_region_first)
    public void regionFirstClicked() {
        if (KeyboardUtil.isKeyboardVisible(this) && getCurrentFocus()!=null) {
            KeyboardUtil.hideKeyboard(mTvRegionFirst, getCurrentFocus().getWindowToken());
        }
        // Remembers the first-level text before the picker opens. setBaseRegionFirst compares
        // against it, and getFirstRegion returns it.
        oldFirstRegion = mTvRegionFirst.getText()==null?"":mTvRegionFirst.getText().toString();
        if (mCurGameConfigAccount != null) {
            // With no configuration or an empty region list, the tap does nothing.
            if (mCurGameConfigAccount.getRegion().size() > 0) {
                mPresenter.getRegionBeanFirst(this, mCurGameConfigAccount.getRegion());
            }
        }
    }

    @OnClick(R.id.account_add_id_region_second)
    public void regionSecondClicked() {
        if (KeyboardUtil.isKeyboardVisible(this) && getCurrentFocus()!=null) {
            KeyboardUtil.hideKeyboard(mTvRegionSecond, getCurrentFocus().getWindowToken());
        }
        // The same snapshot for the second level, used by setBaseRegionSecond and getSecondRegion.
        oldSecondRegion = mTvRegionSecond.getText()==null?"":mTvRegionSecond.getText().toString();
        if (mCurRegionFirst != null) {
            if (mCurRegionFirst.getLarge_area().size() > 0) {
                mPresenter.getRegionBeanSecond(this, mCurRegionFirst.getLarge_area());
            }
        }
    }

    @OnClick(R.id.account_add_id_region_third)
    public void regionThirdClicked() {
        if (KeyboardUtil.isKeyboardVisible(this) && getCurrentFocus()!=null) {
            KeyboardUtil.hideKeyboard(mTvRegionThird, getCurrentFocus().getWindowToken());
        }
        // The third level keeps no previous value, so picking it always overwrites the text.
        if (mCurRegionSecond != null) {
            if (mCurRegionSecond.getSmall_area().size() > 0) {
                mPresenter.getRegionBeanThird(this, mCurRegionSecond.getSmall_area());
            }
        }
    }

    /**
     * A constant true, so every check on it below passes.
     */
    private final boolean isToggleUpdate = true;
    @Override
    public void setGameConfigAccount(GameConfigAccount gameConfigAccount) {
        if (gameConfigAccount == null) {
            return;
        }
        mCurGameConfigAccount = gameConfigAccount;
        mTvGame.setText(SteamUtils.setGameName(gameConfigAccount.getGame_name()));
        // A game without regions ends the first-modify restore and hides all the region rows.
        if (gameConfigAccount.getIs_region() == 0) {
            if (mOpenType == TYPE_MODIFY){
                if (isToggleUpdate){
                    firstModify = false;
                }
            }
            mRegionLayout.setVisibility(View.GONE);
            mTvRegionFirst.setVisibility(View.GONE);
            mTvRegionSecond.setVisibility(View.GONE);
            mTvRegionThird.setVisibility(View.GONE);
        } else{
            List<GameConfigAccount.RegionBean> regionBeans = gameConfigAccount.getRegion();
            if (regionBeans == null || regionBeans.size() <= 0){
                mRegionLayout.setVisibility(View.GONE);
                mTvRegionFirst.setVisibility(View.GONE);
                mTvRegionSecond.setVisibility(View.GONE);
                mTvRegionThird.setVisibility(View.GONE);
            }else{
                // In add mode a new game shows an empty first row and hides the lower rows until
                // their parents are chosen.
                if (mOpenType == TYPE_ADD){
                    mRegionLayout.setVisibility(View.VISIBLE);
                    mTvRegionFirst.setVisibility(View.VISIBLE);
                    mTvRegionFirst.setText("");
                    mTvRegionSecond.setVisibility(View.GONE);
                    mTvRegionThird.setVisibility(View.GONE);
                }else if (mOpenType == TYPE_MODIFY){
                    if (isToggleUpdate){
                        // Only the first configuration delivered after opening in modify mode
                        // tries to restore the saved regions. Any later one, such as after picking
                        // another game, falls to the reset branch below.
                        if (firstModify) {
                            firstModify = false;
                            // 配置版本更新后需要重新选择地区
                            if (gameConfigAccount.getIs_region() == 1 && !TextUtils.isEmpty(oldVersion)
                                    && oldVersion.compareTo(gameConfigAccount.getVersion())<0){
                                oldVersion = gameConfigAccount.getVersion();
                                mRegionLayout.setVisibility(View.VISIBLE);
                                mTvRegionFirst.setVisibility(View.VISIBLE);
                                mTvRegionSecond.setVisibility(View.GONE);
                                mTvRegionThird.setVisibility(View.GONE);
                                mTvRegionFirst.setText("");
                                return;
                            }
                            // Rebuilds the selection chain by matching the saved names level by
                            // level. It stops at the first level whose name is empty or not found,
                            // and the rows keep what initModifyData showed. Any level left
                            // unmatched stays null, so save leaves it out of the region data.
                            if (TextUtils.isEmpty(oldModifyRegionFirst)){
                                return;
                            }
                            for (GameConfigAccount.RegionBean oneRegion : regionBeans) {
                                if (oneRegion.getRegion_name().equals(oldModifyRegionFirst)) {
                                    mCurRegionFirst = oneRegion;
                                    List<GameConfigAccount.RegionBean.LargeAreaBean> largeAreaBeans = mCurRegionFirst.getLarge_area();
                                    if (largeAreaBeans==null||largeAreaBeans.size()<=0){
                                        return;
                                    }
                                    if (TextUtils.isEmpty(oldModifyRegionSecond)){
                                        return;
                                    }
                                    for (GameConfigAccount.RegionBean.LargeAreaBean largeAreaBean : largeAreaBeans) {
                                        if (largeAreaBean.getRegion_name().equals(oldModifyRegionSecond)) {
                                            mCurRegionSecond = largeAreaBean;
                                            List<GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean> smallAreaBeans = mCurRegionSecond.getSmall_area();
                                            if (smallAreaBeans==null||smallAreaBeans.size()<=0){
                                                return;
                                            }
                                            if (TextUtils.isEmpty(oldModifyRegionThird)){
                                                return;
                                            }
                                            for (GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean smallAreaBean : smallAreaBeans) {
                                                if (smallAreaBean.getRegion_name().equals(oldModifyRegionThird)) {
                                                    mCurRegionThird = smallAreaBean;
                                                    return;
                                                }
                                            }
                                            return;
                                        }
                                    }
                                    return;
                                }
                            }
                        }else{
                            // A later configuration in modify mode resets the rows the same way as
                            // add mode.
                            mRegionLayout.setVisibility(View.VISIBLE);
                            mTvRegionFirst.setVisibility(View.VISIBLE);
                            mTvRegionFirst.setText("");
                            mTvRegionSecond.setVisibility(View.GONE);
                            mTvRegionThird.setVisibility(View.GONE);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void setGameConfigAccounts(List<GameConfigAccount> gameConfigAccounts) {
        // Picks only the configuration whose game code equals the code of the account being
        // edited. If none matches, nothing changes.
        if (gameConfigAccounts==null||gameConfigAccounts.size()==0){
            return;
        }
        for (GameConfigAccount gameConfigAccount : gameConfigAccounts) {
            if (gameConfigAccount.getGame_code()==oldModifyGameCode){
                setGameConfigAccount(gameConfigAccount);
                return;
            }
        }
    }

    @Override
    public void setBaseRegionFirst(GameConfigAccount.RegionBaseBean regionBaseBean) {
        // Maps the item picked in the list back to the full first-level region in the current
        // configuration, replacing the old selection even when the result is null.
        mCurRegionFirst = mPresenter.findFirstRegionByBase(regionBaseBean, mCurGameConfigAccount);
        if (mCurRegionFirst==null){
            return;
        }
        // Picking the same first level again keeps the lower rows as they were.
        if (!TextUtils.isEmpty(oldFirstRegion)&&mCurRegionFirst.getRegion_name().equals(oldFirstRegion)){
            return;
        }
        mTvRegionFirst.setText(mCurRegionFirst.getRegion_name());
        // A new first level shows an empty second row, or hides it when there are no sub-areas,
        // and always hides the third. An empty visible row then blocks save until it is picked,
        // and hidden rows are ignored.
        if (mCurRegionFirst.getLarge_area() != null && mCurRegionFirst.getLarge_area().size() > 0){
            mTvRegionSecond.setVisibility(View.VISIBLE);
            mTvRegionSecond.setText("");
        } else {
            mTvRegionSecond.setVisibility(View.GONE);
        }
        mTvRegionThird.setVisibility(View.GONE);
    }

    @Override
    public void setBaseRegionSecond(GameConfigAccount.RegionBaseBean regionBaseBean) {
        mCurRegionSecond = mPresenter.findSecondRegionByBase(regionBaseBean, mCurRegionFirst);
        if (mCurRegionSecond==null){
            return;
        }
        // Picking the same second level again keeps the third row as it was.
        if (!TextUtils.isEmpty(oldSecondRegion)&&mCurRegionSecond.getRegion_name().equals(oldSecondRegion)){
            return;
        }
        mTvRegionSecond.setText(mCurRegionSecond.getRegion_name());
        // A new second level shows an empty third row when there are small areas, so save waits
        // for a choice there.
        if (mCurRegionSecond.getSmall_area() != null && mCurRegionSecond.getSmall_area().size() > 0){
            mTvRegionThird.setVisibility(View.VISIBLE);
            mTvRegionThird.setText("");
        } else {
            mTvRegionThird.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBaseRegionThird(GameConfigAccount.RegionBaseBean regionBaseBean) {
        mCurRegionThird = mPresenter.findThirdRegionByBase(regionBaseBean, mCurRegionSecond);
        if (mCurRegionThird==null){
            return;
        }
        mTvRegionThird.setText(mCurRegionThird.getRegion_name());
    }


    private String oldFirstRegion,oldSecondRegion;

    @Override
    public String getFirstRegion() {
        return oldFirstRegion;
    }

    @Override
    public String getSecondRegion() {
        return oldSecondRegion;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check guards against a presenter that was never set.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    /**
     * Starts true and is cleared by setGameConfigAccount, which makes the saved-region restore
     * happen at most once.
     */
    boolean firstModify = true;

    @Override
    public void onNetChangeListener(int curStatus) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_account_add;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
