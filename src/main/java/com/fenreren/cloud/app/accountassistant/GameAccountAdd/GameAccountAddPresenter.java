/*
 * Drives the screen for adding a game account: it loads the list of configurable games and a
 * single game's configuration through GameAccountApi, and passes the results to a view held only
 * weakly. start() must run before either request, because it creates the API object and every
 * response and selection listener. Network replies dismiss a shared loading dialog and then either
 * fill a game picker dialog or go straight to the view. Locally stored account entries are
 * rewritten when the server reports a newer version for the same game code. Three region pickers
 * and matching id lookups let the view step through region, large area and small area. onDestroy
 * cancels pending calls.
 */
package com.fenreren.cloud.app.accountassistant.GameAccountAdd;

import android.content.Context;
import android.text.TextUtils;

import com.beltetra.matisse.utils.NetUtil;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.gameaccount.GameAccountApi;
import com.fenreren.cloud.api.listener.OnGetGameAccountsListener;
import com.fenreren.cloud.api.listener.OnGetGameConfigListener;
import com.fenreren.cloud.app.accountassistant.bean.GameConfigAccount;
import com.fenreren.cloud.app.accountassistant.util.AccountAssistantUtil;
import com.fenreren.cloud.core.mvp.BaseView;
import com.fenreren.cloud.wiget.dialog.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class GameAccountAddPresenter implements GameAccountAddContract.Presenter{
    /**
     * Held weakly so the presenter does not keep the view alive; every callback checks
     * isViewNotNull before touching it, because replies can arrive after the view is gone.
     */
    private final WeakReference<GameAccountAddContract.View> mView;
    private GameAccountApi mGameAccountApi;
    private GameAccountAddDialog mGameSelectDialog;
    /**
     * Only the most recent call of each kind is kept, so a repeated request replaces the handle
     * that onDestroy will cancel.
     */
    private Call mGetGameAccountsCall,mGetGameConfigCall;
    private OnGetGameAccountsListener onGetGameAccountsListener;
    private OnGetGameConfigListener mOnGetGameConfigListener;
    private GameAccountAddDialog.OnGameSelectedListener onGameSelectedListener;
    /**
     * Created lazily with the Context of the first request and then reused by later requests and
     * every response handler.
     */
    private LoadingDialog mLoading;

    public GameAccountAddPresenter(GameAccountAddContract.View View) {
        // The view is given this presenter before the weak reference is stored, so the view can
        // already use it when the constructor returns.
        View.setPresenter(this);
        mView = new WeakReference<>(View);
    }

    @Override
    public BaseView getView() {
        return mView.get();
    }

    @Override
    public void start() {
        mGameAccountApi = new GameAccountApi();
        // Until this runs, the listener fields are null and getGameList or getGameConfig would
        // dereference a null mGameAccountApi.
        initListener();
    }

    private void initListener() {
        onGetGameAccountsListener = new OnGetGameAccountsListener() {
            @Override
            public void onSuccess(List<GameConfigAccount> mList, boolean isDialog) {
                    if (!isViewNotNull()) {
                        return;
                    }
                    if(mLoading != null && mLoading.isShowing()){
                        mLoading.dismiss();
                    }
                    if(isDialog){
                        // An empty or null list in dialog mode returns before updateLocal, but
                        // only after the loading dialog is already dismissed.
                        if(mList == null || mList.size() == 0){
                            return;
                        }
                        // Mode 2 makes the shared dialog class a game picker; the region pickers
                        // below use mode 1.
                        mGameSelectDialog = new GameAccountAddDialog(mView.get().getContext(),2);
                        mGameSelectDialog.setOnGameSelectedListener(onGameSelectedListener);
                        // The dialog is shown only while the host activity is alive, since showing
                        // a dialog on a finishing or destroyed activity fails; the data is still
                        // set either way.
                        if(mView.get().getContext() instanceof GameAccountAddActivity
                            && !((GameAccountAddActivity) mView.get().getContext()).isDestroyed() && !((GameAccountAddActivity) mView.get().getContext()).isFinishing()){
                            mGameSelectDialog.show();
                        }
                        mGameSelectDialog.setGameData(mList);
                    }else{
                        mView.get().setGameConfigAccounts(mList);
                    }
                    // Every non-empty successful list, whichever branch ran, is also used to
                    // refresh stored account entries.
                    updateLocal(mList);
            }

            @Override
            public void onFail(boolean isDialog,String msg, boolean isTokenFail) {
                    if (!isViewNotNull()) {
                        return;
                    }
                    if(mLoading != null && mLoading.isShowing()){
                        mLoading.dismiss();
                    }
                    // Failures are shown as a toast only when the user asked for the picker;
                    // background loads fail silently.
                    if(isDialog){
                        mView.get().showToast(msg);
                    }
            }
        };

        // Forwards the game chosen in the picker to the view, ignoring the choice if the view has
        // been released.
        onGameSelectedListener = new GameAccountAddDialog.OnGameSelectedListener() {
            @Override
            public void onSelected(GameConfigAccount gameConfigAccount) {
                if (!isViewNotNull()) {
                    return;
                }
                mView.get().setGameConfigAccount(gameConfigAccount);
            }
        };

        mOnGetGameConfigListener =  new OnGetGameConfigListener() {
            @Override
            public void onSuccess(GameConfigAccount gameConfig) {
                if (!isViewNotNull()) {
                    return;
                }
                if(mLoading != null && mLoading.isShowing()){
                    mLoading.dismiss();
                }
                // A null configuration is dropped without telling the view, after the loading
                // dialog is dismissed.
                if(gameConfig == null){
                    return;
                }
                mView.get().setGameConfigAccount(gameConfig);
            }

            @Override
            public void onFail(boolean isDialog,String msg) {
                if (!isViewNotNull()) {
                    return;
                }
                if(mLoading != null && mLoading.isShowing()){
                    mLoading.dismiss();
                }
            }
        };
    }

    /**
     * For each stored entry, the first server config with the same game code is applied when the
     * stored updateversion is non-empty and sorts lower as a string than the server version, for
     * example "2.0" against "2.1". Entries with an empty stored version are never updated. The
     * whole list is written back once, and only if at least one entry changed.
     */
    private void updateLocal(List<GameConfigAccount> list){
        if(list == null || list.size() == 0){
            return;
        }
        List<GameAccountInfo> localInfo = AccountAssistantUtil.getGameAccountInfos(mView.get().getContext());
        if(localInfo == null || localInfo.size() == 0){
            return;
        }
        boolean isNeedSave = false;
        for(int i = 0 ; i < localInfo.size() ; i ++){
            for (int j = 0; j < list.size();j++){
                if((localInfo.get(i).getGcode() == list.get(j).getGame_code()) && !TextUtils.isEmpty(localInfo.get(i).getUpdateversion())
                    && (localInfo.get(i).getUpdateversion().compareTo(list.get(j).getVersion()) < 0)){
                    isNeedSave = true;
                    AccountAssistantUtil.UpdatedGameInfo(localInfo.get(i),list.get(j));
                    // Stops at the first matching config, so a duplicate game code later in the
                    // server list is not applied to the same entry.
                    break;
                }
            }
        }
        if(isNeedSave){
            AccountAssistantUtil.setGameAccountInfos(mView.get().getContext(),localInfo);
        }
    }

    @Override
    public void getGameList(Context context, boolean showDialog) {
        // Without a network a toast is shown and no request is made, so the loading dialog never
        // appears.
        if (!NetUtil.isNetAvailable(context)) {
            mView.get().showToast(getstring(R.string.net_err));
            return;
        }
        if(mLoading == null){
            mLoading = new LoadingDialog(context);
        }
        mLoading.show();
        // The flag travels with the request and comes back as isDialog, choosing the picker or the
        // direct view update.
        mGetGameAccountsCall = mGameAccountApi.doGetGameAccounts(onGetGameAccountsListener,showDialog);
    }

    @Override
    public void getGameConfig(Context context,int gcode) {
        // Unlike getGameList, a missing network here returns without any message to the user.
        if (!NetUtil.isNetAvailable(context)) {
            return;
        }
        if(mLoading == null){
            mLoading = new LoadingDialog(context);
        }
        mLoading.show();
        mGetGameConfigCall = mGameAccountApi.doGetGameAccount(gcode,mOnGetGameConfigListener);
    }

    @Override
    public void getRegionBeanFirst(Context context, List<GameConfigAccount.RegionBean> list) {
        if(list == null || list.size() == 0){
            return;
        }
        // The typed entries are copied into a list of their common base type so one region dialog
        // can display any of the three levels.
        List<GameConfigAccount.RegionBaseBean> baseList = new ArrayList<>();
        for(GameConfigAccount.RegionBean regionBean : list){
            baseList.add(regionBean);
        }
        // A local dialog shadows the field, so region pickers never replace the game picker held
        // in mGameSelectDialog.
        GameAccountAddDialog mGameSelectDialog = new GameAccountAddDialog(context,1);
        mGameSelectDialog.setOnRegionSelectedListener(new GameAccountAddDialog.OnRegionSelectedListener() {
            @Override
            public void onSelected(GameConfigAccount.RegionBaseBean regionBaseBean) {
                if (!isViewNotNull()) {
                    return;
                }
                mView.get().setBaseRegionFirst(regionBaseBean);
            }
        });
        // The dialog is shown first and then given its data, the same order the game picker uses.
        mGameSelectDialog.show();
        mGameSelectDialog.setRegionData(baseList);
    }

    @Override
    public void getRegionBeanSecond(Context context, List<GameConfigAccount.RegionBean.LargeAreaBean> list) {
        if(list == null || list.size() == 0){
            return;
        }
        // Same flow as the first level, but the selection goes to setBaseRegionSecond.
        List<GameConfigAccount.RegionBaseBean> baseList = new ArrayList<>();
        for(GameConfigAccount.RegionBean.LargeAreaBean regionBean : list){
            baseList.add(regionBean);
        }
        GameAccountAddDialog mGameSelectDialog = new GameAccountAddDialog(context,1);
        mGameSelectDialog.setOnRegionSelectedListener(new GameAccountAddDialog.OnRegionSelectedListener() {
            @Override
            public void onSelected(GameConfigAccount.RegionBaseBean regionBaseBean) {
                if (!isViewNotNull()) {
                    return;
                }
                mView.get().setBaseRegionSecond(regionBaseBean);
            }
        });
        mGameSelectDialog.show();
        mGameSelectDialog.setRegionData(baseList);
    }

    @Override
    public void getRegionBeanThird(Context context, List<GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean> list) {
        if(list == null || list.size() == 0){
            return;
        }
        // Same flow again for the third level, reporting through setBaseRegionThird.
        List<GameConfigAccount.RegionBaseBean> baseList = new ArrayList<>();
        for(GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean regionBean : list){
            baseList.add(regionBean);
        }
        GameAccountAddDialog mGameSelectDialog = new GameAccountAddDialog(context,1);
        mGameSelectDialog.setOnRegionSelectedListener(new GameAccountAddDialog.OnRegionSelectedListener() {
            @Override
            public void onSelected(GameConfigAccount.RegionBaseBean regionBaseBean) {
                if (!isViewNotNull()) {
                    return;
                }
                mView.get().setBaseRegionThird(regionBaseBean);
            }
        });
        mGameSelectDialog.show();
        mGameSelectDialog.setRegionData(baseList);
    }

    @Override
    public GameConfigAccount.RegionBean findFirstRegionByBase(GameConfigAccount.RegionBaseBean regionBaseBean, GameConfigAccount gameConfig) {
        if(regionBaseBean == null || gameConfig == null || gameConfig.getRegion() == null || gameConfig.getRegion().size() == 0){
            return null;
        }
        for(GameConfigAccount.RegionBean regionBean : gameConfig.getRegion()){
            if(regionBean.getId() == regionBaseBean.getId()){
                return regionBean;
            }
        }
        return null;
    }

    @Override
    public GameConfigAccount.RegionBean.LargeAreaBean findSecondRegionByBase(GameConfigAccount.RegionBaseBean regionBaseBean, GameConfigAccount.RegionBean regionBean) {
        if(regionBaseBean == null || regionBean == null || regionBean.getLarge_area() == null || regionBean.getLarge_area().size() == 0){
            return null;
        }
        for(GameConfigAccount.RegionBean.LargeAreaBean largeAreaBean : regionBean.getLarge_area()){
            if(largeAreaBean.getId() == regionBaseBean.getId()){
                return largeAreaBean;
            }
        }
        return null;
    }

    @Override
    public GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean findThirdRegionByBase(GameConfigAccount.RegionBaseBean regionBaseBean, GameConfigAccount.RegionBean.LargeAreaBean largeAreaBean) {
        if(regionBaseBean == null || largeAreaBean == null || largeAreaBean.getSmall_area() == null || largeAreaBean.getSmall_area().size() == 0){
            return null;
        }
        for(GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean smallAreaBean : largeAreaBean.getSmall_area()){
            if(smallAreaBean.getId() == regionBaseBean.getId()){
                return smallAreaBean;
            }
        }
        return null;
    }

    @Override
    public GameConfigAccount getConfigInfo(GameAccountInfo gameAccountInfo, List<GameConfigAccount> data) {
        if(gameAccountInfo == null || data == null || data.size() == 0){
            return null;
        }
        for(GameConfigAccount gameConfigAccount : data){
            if(gameConfigAccount.getGame_code() == gameAccountInfo.getGcode()){
                return gameConfigAccount;
            }
        }
        return null;
    }

    @Override
    public boolean isHaveAdded(GameAccountInfo info) {

        if (!isViewNotNull() || info == null) {
            return false;
        }
        List<GameAccountInfo> gameAccountInfos = AccountAssistantUtil.getGameAccountInfos(mView.get().getContext());
        if (gameAccountInfos == null || gameAccountInfos.size() == 0) {
            return false;
        }
        for (GameAccountInfo gameAccountInfo : gameAccountInfos) {
            if (gameAccountInfo.getGcode() == info.getGcode()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isViewNotNull() {
        return mView != null && mView.get() != null;
    }

    @Override
    public String getstring(int resId) {
        if (isViewNotNull()) {
            return mView.get().getContext().getString(resId);
        } else {
            return "";
        }
    }

    @Override
    public void onDestroy() {
        if (mGetGameAccountsCall != null) {
            mGetGameAccountsCall.cancel();
            mGetGameAccountsCall = null;
        }
        if (mGetGameConfigCall != null) {
            mGetGameConfigCall.cancel();
            mGetGameConfigCall = null;
        }
        if(mLoading != null && mLoading.isShowing()){
            mLoading.dismiss();
        }
    }
}
