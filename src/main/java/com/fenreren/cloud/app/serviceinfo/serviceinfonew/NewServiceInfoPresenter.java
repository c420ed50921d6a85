/*
 * Loads everything shown on one product's detail screen and drives the cloud-game connection for
 * it. Each public method sends one request through addHttpSubscribe and hands the checked result
 * to mView, and almost all of them first record the product code in mCurProductCode.
 * getServiceStateInfo creates and initializes the ConnectionHelper, and connect, releaseServer,
 * getChangeServerText, repairServer and resetServer do nothing until it exists. checkFkGame and
 * getBlockGameInfo fill mFKState, mFkCheckBean and mFangkuaiCommand, which checkFangK and later
 * getServiceStateInfo calls read. checkGameStatusAndConnect chains a game status check, an
 * optional account config refresh and then connect.
 */
package com.fenreren.cloud.app.serviceinfo.serviceinfonew;

import android.text.TextUtils;

import com.evvovia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.utils.ParseUtils;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.model.GameGroupModel;
import com.lanvivia.voicemodel.presenter.ChatRoomPresenterNew;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.RequestUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.connection.ConnectionHelper;
import com.fenreren.cloud.app.accountassistant.bean.GameConfigAccount;
import com.fenreren.cloud.app.accountassistant.bean.StatusBean;
import com.fenreren.cloud.app.accountassistant.util.AccountAssistantUtil;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.bean.BannerBean;
import com.fenreren.cloud.bean.CommentsListBean;
import com.fenreren.cloud.bean.DurationRankBean;
import com.fenreren.cloud.bean.ExpandOneKeyBean;
import com.fenreren.cloud.bean.ExpandStartListBean;
import com.fenreren.cloud.bean.FangkuaiCheckBean;
import com.fenreren.cloud.bean.FreeDurationBean;
import com.fenreren.cloud.bean.HotLive;
import com.fenreren.cloud.bean.InformationBean;
import com.fenreren.cloud.bean.ListBean;
import com.fenreren.cloud.bean.MineCommentBean;
import com.fenreren.cloud.bean.NonMemberBeanNew;
import com.fenreren.cloud.bean.ServiceInfo;
import com.fenreren.cloud.bean.ServiceInfoAd;
import com.fenreren.cloud.bean.ServiceInfoNew;
import com.fenreren.cloud.bean.ServiceRecommendedBean;
import com.fenreren.cloud.bean.ShareTaskBean;
import com.fenreren.cloud.bean.WebUnifiedBean;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.components.ServiceHelper;
import com.fenreren.cloud.constants.ServiceData;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.data.io.CommonErrRes;
import com.fenreren.cloud.data.io.connection.ServerConnectionRes;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.DLSnackbarUtil;
import com.fenreren.cloud.util.GameLiveUtils;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.PartnerUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter bound to NewServiceContract.View. mView can be null once the view is detached, so most
 * response callbacks check it before touching the view.
 */
public class NewServiceInfoPresenter extends RxPresenter<NewServiceContract.View>
        implements NewServiceContract.Presenter {

    /**
     * Last product code passed to any method. getServiceBaseInfo compares against it to detect a
     * product switch, and getServerState and the ConnectionHelper callbacks reuse it.
     */
    private String mCurProductCode;
    /**
     * Base info from the last successful getServiceBaseInfo; connect reads its icon fields.
     */
    private ServiceInfoNew mServiceBase;
    /**
     * Group chat presenter injected through setChatPresenter; getGroupChat and joinGroup call it
     * directly, so it must be set before either is used.
     */
    private ChatRoomPresenterNew chatPresenterNew;
    /**
     * True when the latest getServiceBaseInfo call received a product code different from the one
     * stored before it; getServiceStateInfo then re-initializes the ConnectionHelper for the new
     * product.
     */
    private boolean mNeedRefreshInit;

    @Override
    public void getServiceBaseInfo(String productCode) {
        // The comparison has to run before mCurProductCode is overwritten. If another method such
        // as getBanner already stored the new code, the switch goes undetected, so call this
        // method first when the product changes.
        mNeedRefreshInit = !TextUtils.equals(productCode, mCurProductCode);
        mCurProductCode = productCode;
        addHttpSubscribe(getBusinessCenterApi().getServiceBaseInfo("2",productCode, PartnerUtil.getChannelId()), new CommonSubscriber<RespResult<ServiceInfoNew>>() {
            @Override
            public void onNext(RespResult<ServiceInfoNew> result) {
                // The response can arrive after the view is detached; returning here avoids
                // calling into a null view.
                if (mView == null) {
                    return;
                }
                mView.hidePromptDialog();
                // An empty body or any code other than 200 is treated as a server error. The view
                // gets null so it can fall back instead of keeping stale data.
                if (result.isEmpty() || 200 != result.getCode()) {
                    DLSnackbarUtil.showError(ResUtil.getS(R.string.server_err));
                    mView.setServiceBaseInfo(null);
                    return;
                }
                // Kept so connect can later build the floating icon URL from this product's base
                // info.
                mServiceBase = result.get();
                mView.setServiceBaseInfo(result.get());
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);
                if (mView == null) return;
                mView.hidePromptDialog();
                // Code 102 clears the base info on the view and shows the server message; codes
                // 100012 and 100013 only show the message as a toast.
                if (102 == res.getCode()) {
                    DLSnackbarUtil.showError(res.getMsg());
                    mView.setServiceBaseInfo(null);
                }
                if (res!=null&&(100012 == res.getCode()||100013==res.getCode())){
                    ToastUtil.show(res.getMsg());
                }
            }
        });
    }

    /**
     * banner获取
     * @param productCode
     */
    @Override
    public void getBanner(String productCode) {
        mCurProductCode = productCode;
        // The last argument depends on the global style type: style "a" sends "1", and any other
        // value, null included, sends "2".
        addHttpSubscribe(
                getBusinessCenterApi().getServiceBanner("2",productCode,
                        PartnerUtil.getChannelId(),
                        TextUtils.equals("a", ServiceData.INSTANCE.getStyleType())?"1":"2"),
                new CommonSubscriber<RespResult<ListBean<BannerBean>>>() {
                    @Override
                    public void onNext(RespResult<ListBean<BannerBean>> result) {
                        mView.setBannerData(result.get());
                    }

                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes res) {
                        super.handleHttpExceptionResponse(res);
                    }
                });
    }

    @Override
    public void getRecommendedService(String productCode) {
        mCurProductCode = productCode;
        addHttpSubscribe(getBusinessCenterApi().getServiceRecommended("2",productCode, PartnerUtil.getChannelId()), new CommonSubscriber<RespResult<ListBean<ServiceRecommendedBean>>>() {
            @Override
            public void onNext(RespResult<ListBean<ServiceRecommendedBean>> result) {
                // isViewNull also rejects a view whose context is gone, not only a null view.
                if (isViewNull()) return;
                // Failures are silent here; the view keeps whatever recommended list it already
                // shows.
                if (result.isEmpty() || 200 != result.getCode()) {
                    return;
                }
                mView.setRecommendedService(result.get());
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);
            }
        });
    }


    @Override
    public void getUseTimeRank(String productCode) {
        mCurProductCode = productCode;
        addHttpSubscribe(getBusinessCenterApi().getServiceUseTimeRank(productCode), new CommonSubscriber<RespResult<ListBean<DurationRankBean>>>() {
            @Override
            public void onNext(RespResult<ListBean<DurationRankBean>> result) {
                if (mView == null) {
                    return;
                }
                if (result.isEmpty() || 200 != result.getCode()) {
                    return;
                }
                mView.setDurationRankList(result.get());
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);
            }
        });
    }

    @Override
    public void getCommentsList(String productCode) {
        mCurProductCode = productCode;
        addHttpSubscribe(getBusinessCenterApi().getCommentsList("2",productCode), new CommonSubscriber<RespResult<ListBean<CommentsListBean>>>() {
            @Override
            public void onNext(RespResult<ListBean<CommentsListBean>> result) {
                if (mView == null) {
                    return;
                }
                // Both failure paths, here and in the exception handler, pass null so the view can
                // clear or hide the comment list.
                if ( result.isEmpty() || 200 != result.getCode() ) {
                    mView.setCommentsList(null);
                }else {
                    mView.setCommentsList(result.get());
                }
            }
            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);
                if (mView == null) {
                    return;
                }
                mView.setCommentsList(null);
            }
        });
    }

    @Override
    public void doGetMineComment(String productCode) {
        mCurProductCode = productCode;
        addHttpSubscribe(getBusinessCenterApi().getMineComment("2",productCode), new CommonSubscriber<RespResult<MineCommentBean>>() {
            @Override
            public void onNext(RespResult<MineCommentBean> result) {
                if (mView == null) {
                    return;
                }
                if ( result.isEmpty() || 200 != result.getCode()  ) {
                    // When the server gives no message text, a fixed fallback message is shown
                    // instead.
                    ToastUtil.show(StringUtil.isEmpty(result.getMsg())?"稍后重试": result.getMsg());
                }else {
                    // Only the info part of the bean is passed on, so the view never sees the
                    // wrapper.
                    mView.setMineComment(result.get().getInfo());
                }
            }
            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);
                if (mView == null) {
                    return;
                }
                ToastUtil.show(StringUtil.isEmpty(res.getMsg())?"稍后重试":res.getMsg());
            }
        });
    }

    @Override
    public void getLiveRecommended(String productCode) {
        mCurProductCode = productCode;
        addHttpSubscribe(getBusinessCenterApi().getLiveRecommended(productCode, PartnerUtil.getChannelId(),"1"), new CommonSubscriber<RespResult<ListBean<HotLive>>>() {
            @Override
            public void onNext(RespResult<ListBean<HotLive>> result) {
                if (mView == null) {
                    return;
                }
                if ( result.isEmpty() || 200 != result.getCode() ) {
                    return;
                }
                mView.setLiveRecommended(result.get());
            }
            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);

            }
        });
    }

    @Override
    public void getLivePic(String productCode) {

    }

    @Override
    public void getGroupChat(String productCode) {
        this.mCurProductCode = productCode;
        // The chat presenter expects a numeric id, so the "PRODUCT" prefix is removed and the rest
        // parsed; for example "PRODUCT12" becomes "12".
        String productId = String.valueOf(ParseUtil.toInt(productCode.replace("PRODUCT","")));

        // The listener can fire after the screen is gone, so it checks the view before delivering
        // the group.
        chatPresenterNew.getGameGroupCode(productId, new ChatRoomPresenterNew.OnGroupChatListener() {
            @Override
            public void onChatGroup(GameGroupModel groupModel) {
                if (isViewNull()) {
                    return;
                }
                mView.setGroupChat(groupModel);
            }
        });
    }

    @Override
    public void joinGroup(String groupId,String productCode) {
        this.mCurProductCode = productCode;
        String productId = String.valueOf(ParseUtil.toInt(productCode.replace("PRODUCT","")));
        chatPresenterNew.joinGroup(groupId,productId,
                new com.lanvivia.voicemodel.component.CommonSubscriber<com.lanvivia.voicemodel.net.response.RespResult<Object>>() {
            @Override
            public void onNext(com.lanvivia.voicemodel.net.response.RespResult<Object> result) {
                if (isViewNull()) {
                    return;
                }
                // This response type comes from the chat library and signals success with 100, not
                // the 200 used by the other requests.
                if (result.getCode() == 100) {
                    mView.joinGroupSuccess(groupId,true);
                }else {
                    ToastUtil.show(result.getMessage());
                    mView.joinGroupSuccess(groupId,false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isViewNull()) {
                    return;
                }
                // A transport error is reported to the view as a failed join for the same groupId,
                // so its UI can reset.
                mView.joinGroupSuccess(groupId,false);
            }
        });
    }

    /**
     * Must be called before getGroupChat or joinGroup, which use the chat presenter without a null
     * check.
     */
    public void setChatPresenter(ChatRoomPresenterNew chatPresenter) {
        this.chatPresenterNew = chatPresenter;
    }

    @Override
    public void shareTask() {
        // Reports a share task of type "1" to the gateway; no view call is made, so the result
        // only affects local state and a toast.
        Map<String,String> map = new HashMap<>(1);
        map.put("task_type","1");
        addHttpSubscribe(getGatewayApi().shareTask(map), new CommonSubscriber<RespResult<ShareTaskBean>>() {
            @Override
            public void onNext(RespResult<ShareTaskBean> respResult) {
                if (respResult.getIncludeNull().isIs_success()) {
                    // The flag key is the stored user phone number plus a fixed suffix, so each
                    // user has a separate flag on the same device.
                    boolean isCurrentProductFirstShare = (boolean) SPUtils.get(
                            SPUtils.get("UserPhoneNum", "")+"sp_share_task_game", false);
                    // The tip shows only while the flag is still false. The flag is then set true,
                    // so later successful shares by the same user stay silent.
                    if (!isCurrentProductFirstShare) {
                        ToastUtil.show(ResUtil.getS(R.string.share_tip_e));
                    }
                    SPUtils.put(SPUtils.get("UserPhoneNum", "")+"sp_share_task_game", true);
                }
            }
        });
    }

    @Override
    public void setChatApply(String productCode) {
        mCurProductCode = productCode;
        Map<String,String> map = new HashMap<>(1);
        map.put("product_code",productCode);
        addHttpSubscribe(getBusinessCenterApi().applyGroupChat(map), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> result) {
                if (mView == null)  {
                    return;
                }
                // On failure the server message is shown; on success a fixed confirmation text is
                // shown. The view itself is not updated either way.
                if ( result.isEmpty() || 200 != result.getCode() ) {
                    ToastUtil.show(result.getMsg());
                }else {
                    ToastUtil.show("申请成功");
                }

            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);
                ToastUtil.show(res.getMsg());
            }
        });

    }

    @Override
    public void doGetOrCancelLike(int id) {
        addHttpSubscribe(getBusinessCenterApi().giveOrCancelLike(id), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> result) {
                if (mView == null)  return;
                // Only code 200 updates the view with true. Any other code just shows the server
                // message, and the view's like state is left unchanged.
                if (200 == result.getCode()) {
                    mView.setLikeOrNot(true);
                }else {
                    ToastUtil.show(result.getMsg());
                }
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);
                if (mView == null)  return;
                ToastUtil.show(res.getMsg());
            }
        });
    }

    @Override
    public void doDeleteComment(int id) {
        addHttpSubscribe(getBusinessCenterApi().deleteComment(id), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> result) {
                if (mView == null)  return;
                // As with likes, only code 200 reaches the view; failures only show a toast.
                if (200 == result.getCode()) {
                mView.deleteComment(true);
                }else {
                    ToastUtil.show(result.getMsg());
                }
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);
                if (mView == null)  return;
                ToastUtil.show(res.getMsg());
            }
        });
    }

    @Override
    public void orderGame(String productCode) {
        mCurProductCode = productCode;
        Map<String,String> map = new HashMap<>(1);
        map.put("product_code",productCode);
        addHttpSubscribe(getBusinessCenterApi().orderGame(map), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> result) {
                if (mView == null)  return;
                // A successful order sets the view's order result to true; other codes only show
                // the server message.
                if (200 == result.getCode()) {
                    mView.setOrderResult(true);
                }else {
                    ToastUtil.show(result.getMsg());
                }
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);
                ToastUtil.show(res.getMsg());
            }
        });
    }

    /**
     * Last state code from the block-game check. It starts at 200, so checkFangK allows joining
     * before any check has answered.
     */
    private int mFKState = 200;
    /**
     * Bean from getBlockOpenId; checkFangK reads its URL when the state is 108.
     */
    private FangkuaiCheckBean mFkCheckBean = null;

    @Override
    public void checkFkGame(String productCode) {
        mCurProductCode = productCode;
        addHttpSubscribe(getBusinessCenterApi().fangKuaiGameCheck(productCode),
                new CommonSubscriber<RespResult<FangkuaiCheckBean>>() {

                    @Override
                    public void onNext(RespResult<FangkuaiCheckBean> bean) {
                        if (mView == null)  return;
                        // The check's code is stored first, so checkFangK sees it even when the
                        // follow-up request is skipped.
                        mFKState = bean.getIncludeNull().getCode();
                        // Code 102 stops the chain; any other code asks for the block-game info,
                        // which overwrites mFKState again.
                        if (102 != bean.getIncludeNull().getCode()){
                            getBlockGameInfo(productCode);
                        }
                    }

                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes res) {
                        super.handleHttpExceptionResponse(res);
                        ToastUtil.show(res.getMsg());
                    }
                });
    }

    /**
     * Second step after checkFkGame. On code 200 it takes the launch command from the game info,
     * keeps it in mFangkuaiCommand and mServiceInfo, sends it to the view, and may write it into
     * the stored account config.
     */
    private void getBlockGameInfo(String productCode){
        addHttpSubscribe(getBusinessCenterApi().getBlockOpenId(productCode),
                new CommonSubscriber<RespResult<FangkuaiCheckBean>>() {
                    @Override
                    public void onNext(RespResult<FangkuaiCheckBean> bean) {
                        mFkCheckBean = bean.getIncludeNull();
                        if (mFkCheckBean != null){
                            mFKState = mFkCheckBean.getCode();
                            if(mFKState == 200){
                                // The previous command is read before mServiceInfo is overwritten
                                // below, because the blank check further down depends on that old
                                // value.
                                String lastFkCommand = mServiceInfo == null? "" : mServiceInfo.getGame_postfix();
                                // The postfix list from the response is joined into one string
                                // through ParseUtils.listToString.
                                String fangkuaiCommand = ParseUtils.listToString(mFkCheckBean.getGameInfo().getGame_postfix());
                                // Saved so a later getServiceStateInfo applies the same command to
                                // the fresh ServiceInfo it receives.
                                mFangkuaiCommand = fangkuaiCommand;
                                if (mServiceInfo != null) {
                                    mServiceInfo.setGame_postfix(fangkuaiCommand);
                                }
                                mView.setGameCommand(fangkuaiCommand);
                                //方块启动命令空，填充方块游戏对应的启动命令
                                if (StringUtil.isBlank(lastFkCommand)){
                                    // The stored account config for this product is updated, and
                                    // the assistant state refreshed, only when no command existed
                                    // before; an existing command is kept.
                                    GameAccountInfo inFo = AccountAssistantUtil.getConfigGameThroughProduct(mCurProductCode);
                                    if (inFo != null){//不为空时，覆盖账号配置内启动命令
                                        inFo.setGame_postfix(fangkuaiCommand);
                                        AccountAssistantUtil.updateGameConfig(inFo,mCurProductCode);
                                        AccountAssistantUtil.setAccountAssistant(mCurProductCode,inFo);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed lookup resets the state to 200, so checkFangK lets the user
                        // join instead of blocking on a stale code.
                        mFKState = 200;
                    }
                });
    }

    @Override
    public boolean checkFangK(String productCode) {
        mCurProductCode = productCode;
        // Joining is allowed only for states 200 and 102. For example, state 108 returns false and
        // opens the bean's web page, and state 4 returns false with a forbidden toast.
        boolean isJoinToGame = mFKState == 200 || mFKState == 102;
        switch (mFKState){
            case 108:
                if (mFkCheckBean != null){
                    WebViewActivity.startActivity(mActivity,"",mFkCheckBean.getUrl());
                }
                break;
            case 4:
                ToastUtil.show(ResUtil.getS(R.string.dl_fangkuai_forbidden));
                break;
            // State 100 fetches an auth URL for the product and opens it in a web view when the
            // callback returns.
            case 100:
                GameLiveUtils.INSTANCE().getGameAuthUrl(new SimpleCallback1<String>() {
                    @Override
                    public void callback(String data) {
                        WebViewActivity.startActivity(mActivity,"",data);
                    }
                },productCode);
                break;
            default:
                break;
        }
        return isJoinToGame;
    }

    @Override
    public void checkGameStatusAndConnect(boolean isToTest, boolean isRent,
                                          boolean isToTestAdd, int serviceTest, boolean isConcert,String productCode) {
        mCurProductCode = productCode;
        // The product code is also saved to shared preferences under a fixed key.
        SPUtils.put("my_current_product_code",productCode);
        GameAccountInfo gameAccountInfo  = AccountAssistantUtil.getSelectedGameThroughProduct(mActivity, productCode);
        // With no selected account, or one whose game code is 0, the status and config checks are
        // skipped and the game connects at once.
        if (gameAccountInfo== null || gameAccountInfo.getGcode() == 0){
            // The type string is chosen in order: isConcert gives "3", otherwise isToTestAdd gives
            // "1", otherwise "0". For example isConcert false and isToTestAdd true gives "1".
            connect(isConcert?"3":isToTestAdd?"1":"0",isRent,isConcert,isToTest);
            return;
        }
        // The game code saved in preferences wins over the account's own code. A stored 0 falls
        // back to the account value, so stored 0 with account code 57 gives 57.
        int gCode  = (int) SPUtils.get("current_game_code",gameAccountInfo.getGcode());
        if (gCode==0){
            gCode = gameAccountInfo.getGcode();
        }
        addHttpSubscribe(getGatewayApi().getGameStatus(gCode),
                new CommonSubscriber<RespResult<StatusBean>>() {
                    @Override
                    public void onNext(RespResult<StatusBean> result) {
                        if (null == mView) return;
                        // Only a non-empty result whose status is not 1 stops the flow with an
                        // off-shelf toast. An empty result still goes on to the config update and
                        // the connection.
                        if (!result.isEmpty()&& result.get().getStatus() != 1){
                            XToastUtil.getInstance().show(mActivity, mActivity.getResources()
                                    .getString(R.string.game_off_shelf) );
                        } else {
                            updateSelectGameInfo(isToTest,isRent,isToTestAdd,gameAccountInfo,serviceTest,isConcert,productCode);
                        }
                    }

                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes res) {
                        super.handleHttpExceptionResponse(res);
                        if (null == mView) return;
                        ToastUtil.show(res.getMsg());
                    }
                },true);
    }

    /**
     * Refreshes the selected game's config from the gateway, then always connects. The config is
     * merged only when both sides have a version and the local one is not newer.
     */
    private void updateSelectGameInfo(boolean isToTest, boolean isRent,
                                      boolean isToTestAdd, GameAccountInfo info,int startMode,boolean isConcert,String productCode){
        mCurProductCode = productCode;
        if(info == null){
            connect(isConcert?"3":isToTestAdd?"1":"0",isRent,isConcert,isToTest);
            return;
        }
        // Same code choice as in checkGameStatusAndConnect: a stored non-zero game code wins,
        // otherwise the account's code is used.
        int gCode  = (int) SPUtils.get("current_game_code",info.getGcode());
        if (gCode==0){
            gCode = info.getGcode();
        }
        addHttpSubscribe(getGatewayApi().getGameConfigO(gCode),
                new CommonSubscriber<RespResult<GameConfigAccount>>() {
                    @Override
                    public void onNext(RespResult<GameConfigAccount> result) {
                        if (null == mView) return;
                        GameConfigAccount gameConfigAccount = result.get();
                        if (gameConfigAccount != null && !StringUtil.isEmpty(info.getUpdateversion()) ) {
                            // Both versions are parsed as decimal integers, so a non-numeric
                            // string makes parseInt throw. Equal versions still update: local "3"
                            // and server "3" pass, as does "3" against "5".
                            if (Integer.parseInt(info.getUpdateversion()) <= Integer.parseInt(gameConfigAccount.getVersion())) {
                                // The merged info is saved as the selected game for this product.
                                // The config update and assistant calls below receive the original
                                // info object.
                                GameAccountInfo selectedGameInfo = AccountAssistantUtil.UpdatedGameInfo(info, gameConfigAccount);
                                AccountAssistantUtil.addSelectedGamesThroughProduct(
                                        mView.getContext(), mCurProductCode, selectedGameInfo);
                                AccountAssistantUtil.updateGameConfig(info,productCode);
                                AccountAssistantUtil.setAccountAssistant(productCode,info);
                            }
                        }
                        // Connect runs whether or not the config was merged; the type string is
                        // chosen the same way as in checkGameStatusAndConnect.
                        String type = isConcert?"3":isToTestAdd?"1":"0";
                        connect(type,isRent,isConcert,isToTest);
                    }
                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes res) {
                        super.handleHttpExceptionResponse(res);
                        if (null == mView) return;
                        ToastUtil.show(res.getMsg());
                    }
                },true);
    }

    /**
     * Latest service state for the current product; it carries the block-game command and the
     * product code set by this presenter.
     */
    private ServiceInfo mServiceInfo;
    /**
     * Created lazily by getServiceStateInfo; every connection method returns early while it is
     * null.
     */
    private ConnectionHelper mConnectionHelper;
    /**
     * Latest server connection state from getServerState; the helper's isConnecting callback reads
     * its op_type.
     */
    private ServerConnectionRes mServerConnectionRes;
    /**
     * Launch command from the last successful block-game lookup; empty until one succeeds.
     */
    private String mFangkuaiCommand = "";

    @Override
    public void getServiceStateInfo(String productCode) {
        mCurProductCode = productCode;
        addHttpSubscribe(ServiceHelper.getServiceInfoOb(productCode),
                new CommonSubscriber<RespResult<ServiceInfo>>() {
            @Override
            public void onNext(RespResult<ServiceInfo> result) {
                if (mView == null) {
                    return;
                }
                if (result == null) {
                    DLSnackbarUtil.showError(ResUtil.getS(R.string.server_err));
                    return;
                }
                if (result.get() == null) {
                    return;
                }
                mServiceInfo = result.get();
                // The command from the block-game lookup replaces whatever postfix the server
                // sent, and the product code is stamped on. Before any lookup this sets the empty
                // command.
                mServiceInfo.setGame_postfix(mFangkuaiCommand);
                mServiceInfo.setProductcode(mCurProductCode);
                // The helper is built once and re-initialized only when getServiceBaseInfo saw a
                // product switch, so repeated refreshes for the same product reuse the existing
                // setup.
                if (mConnectionHelper == null || mNeedRefreshInit){
                    if (mConnectionHelper == null) {
                        mConnectionHelper = new ConnectionHelper();
                    }
                    mConnectionHelper.init(mActivity, mCurProductCode,
                            mServiceInfo,new ConnectionHelper.ConnectStatus() {
                                @Override
                                public boolean isConnecting() {
                                    // Reports connecting only when the last server state exists
                                    // and its op_type is 1; before getServerState answers this is
                                    // false.
                                    return mServerConnectionRes != null && mServerConnectionRes.getOp_type() == 1;
                                }

                                @Override
                                public void refreshServiceInfo() {
                                    // Lets the helper re-fetch this state. The new response flows
                                    // through this same method, so the helper is re-initialized
                                    // only if mNeedRefreshInit is set.
                                    getServiceStateInfo(mCurProductCode);
                                }

                                @Override
                                public void refreshStatus(boolean status,boolean showDiscount) {
                                    mView.setBtnStatus(status,showDiscount);
                                }
                            });
                }
                // The view receives the object already changed by this presenter, not the raw
                // response.
                mView.setServiceStateInfo(mServiceInfo);
                cacheAdData(result.get().getPopUpInfo());
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);
                if (mView == null) {
                    return;
                }
                // Code 102 shows the server message, or an off-shelf text when it is empty, and
                // clears the view's state info.
                if (res!=null && 102 == res.getCode()) {
                    DLSnackbarUtil.showError(StringUtil.isEmpty(res.getMsg())?ResUtil.getS(R.string.game_is_off_the_shelf):res.getMsg());
                    mView.setServiceStateInfo(null);
                }
                if (res!=null&&(100012 == res.getCode()||100013==res.getCode())){
                    ToastUtil.show(res.getMsg());
                }

            }
        });
    }

    @Override
    public void connect(String type,boolean isRent,boolean isConcert,boolean isToTest) {
        if (mConnectionHelper == null) {
            return;
        }
        // Before connecting, the game icon URL is saved as oss_url, a slash, then game_icon; for
        // example "base" and "icon.png" give "base/icon.png".
        if (mServiceBase != null && mServiceBase.getInfo() != null) {
            SPUtils.put("KEY_FLOATING_IMG_URL", mServiceBase.getInfo().getOss_url()+"/"+mServiceBase.getInfo().getGame_icon());
        }
        // Only the three flags reach the helper here.
        mConnectionHelper.connectOne(isRent,isConcert,isToTest);
    }

    @Override
    public void releaseServer(String productCode) {
        // Until getServiceStateInfo has created the helper there is nothing to release, so the
        // call is dropped.
        if (mConnectionHelper == null) {
            return;
        }
        mConnectionHelper.logoutTip(productCode);
    }

    @Override
    public void getChangeServerText(String productCode) {
        if (mConnectionHelper == null) {
            return;
        }
        mConnectionHelper.serverReplace(productCode);
    }

    @Override
    public void repairServer(String productCode, boolean networkRepair) {
        if (mConnectionHelper == null) {
            return;
        }
        mConnectionHelper.repairService(productCode,networkRepair);
    }

    private void cacheAdData(ServiceInfoAd data) {
        // The ad is handed to ConnectionHelper before the null check, so a null ad is stored as
        // well.
        ConnectionHelper.Companion.putGameExitAd(data);
        if (data == null || data.getPic_url() == null) return;
        // Pre-downloads the ad image with the application context, so the download does not hold
        // on to the activity.
        GlideUtil.downloadImg(
                AppInfo.getContext(),
                data.getPic_url(), Integer.MIN_VALUE,Integer.MIN_VALUE );
    }


    @Override
    public void getServerState() {
        // Needs a product code from an earlier call; without one no request is sent.
        if (TextUtils.isEmpty(mCurProductCode)) {
            return;
        }
        addHttpSubscribe(getBcApi().serverConnection(mCurProductCode,PartnerUtil.getPartnerParams()),
                new CommonSubscriber<RespResult<ServerConnectionRes>>() {
                    @Override
                    public void onNext(RespResult<ServerConnectionRes> result) {
                        if (result.get() == null) {
                            return;
                        }
                        // Stored before the view update so the helper's isConnecting callback sees
                        // the newest state.
                        mServerConnectionRes =  result.get();
                        mView.setServerState(mServerConnectionRes);
                    }
                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes res) {
                        super.handleHttpExceptionResponse(res);
                        // Code 100003 hides the discount and shows the button in its enabled,
                        // no-discount state, then stops.
                        if (res.getCode() == 100003) {
                            mView.dismissDiscount();
                            mView.setBtnStatus(true,false);
                            return;
                        }
                        // Code 102 shows the server message, or an off-shelf text when it is
                        // empty, and clears the view's server state.
                        if (res!=null && 102 == res.getCode()) {
                            DLSnackbarUtil.showError(StringUtil.isEmpty(res.getMsg())?ResUtil.getS(R.string.game_is_off_the_shelf):res.getMsg());
                            mView.setServerState(null);
                            return;
                        }
                        if (res!=null&&(100012 == res.getCode()||100013==res.getCode())){
                            ToastUtil.show(res.getMsg());
                            // For codes 100012 and 100013 the bottom layout is refreshed only when
                            // the view is the NewServiceInfoActivity itself.
                            if (mView instanceof NewServiceInfoActivity){
                                ((NewServiceInfoActivity)mView).refreshBottomLayout();
                            }
                        }
                    }
                });
    }

    @Override
    public void resetServer(String productCode) {
        if (mConnectionHelper == null) {
            return;
        }
        mConnectionHelper.serverRestart(productCode);
    }

    @Override
    public void getGameExpandList(String productCode) {
        addHttpSubscribe(getBusinessCenterApi().getExpandStartList(productCode), new CommonSubscriber<RespResult<ExpandStartListBean>>() {
            @Override
            public void onNext(RespResult<ExpandStartListBean> result) {
                // Without a view or with a code other than 200, a fixed error text is shown
                // instead.
                if (mView != null && result.getCode() == 200) {
                    mView.setGameExpandList(result.get());
                }else {
                    ToastUtil.show("系统异常，请稍后访问");
                }
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);
                if (res!=null) {
                    ToastUtil.show(res.getMsg());
                }
            }
        });
    }

    @Override
    public void oneKeyOpenOrClose(String productCode, int type) {
        // is_open carries the given int as a string, so type 1 sends "1".
        Map<String,String> map = new HashMap<>(2);
        map.put("product_code",productCode);
        map.put("is_open",String.valueOf(type));
        addHttpSubscribe(getBusinessCenterApi().oneKeyOpenOrClose(map), new CommonSubscriber<RespResult<ExpandOneKeyBean>>() {
            @Override
            public void onNext(RespResult<ExpandOneKeyBean> result) {
                if (mView == null)  return;
                // Only code 200 reaches the view; other codes are dropped without a message.
                if (result.getCode() == 200) {
                    mView.oneKeyOpenOrClose(result.get());
                }
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);
                if (res!=null) {
                    ToastUtil.show(res.getMsg());
                }
            }
        });
    }

    @Override
    public void singleOpenOrClose(String goodsId, int type) {
        Map<String,String> map = new HashMap<>(2);
        map.put("goods_id",goodsId);
        map.put("is_open",String.valueOf(type));
        addHttpSubscribe(getBusinessCenterApi().startGame(map), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> result) {
                if (mView == null)  return;
                // Only a successful request with type 1 shows the opened toast. Every other case,
                // including a successful call with type 0, tells the view false.
                if (result.getCode() == 200 && type == 1) {
                    ToastUtil.show("已开启");
                }else {
                    mView.singleOpenOrClose(false);
                }
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);
                if (mView == null)  return;
                mView.singleOpenOrClose(false);
                if (res!=null) {
                    ToastUtil.show(res.getMsg());
                }
            }
        });
    }

    @Override
    public void isWebUnified(String productCode) {
        addHttpSubscribe(getBusinessCenterApi().getWebUnified(productCode), new CommonSubscriber<RespResult<WebUnifiedBean>>() {
            @Override
            public void onNext(RespResult<WebUnifiedBean> result) {
                if (mView == null)  return;
                if (result.getCode() == 200) {
                    // Code 200 passes the bean's is_exists flag; every other code or error tells
                    // the view false.
                    mView.setWebUnified(result.get().is_exists());
                }else {
                    mView.setWebUnified(false);
                }
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);
                if (mView == null)  return;
                mView.setWebUnified(false);
            }
        });
    }

    @Override
    public void getGameInformation(String productCode) {
        addCommonSubscribe(RequestUtils.getGameInformation(productCode,1, 3), new CommonSubscriber<Object>() {
            @Override
            public void onNext(Object data) {
                if (isViewNull()) {
                    return;
                }
                // The library returns an untyped object, so it is serialized to JSON and parsed
                // back as InformationBean with the same Gson instance.
                String dataStr = GsonHelper.getGson().toJson(data);
                InformationBean bean = GsonHelper.getGson().fromJson(dataStr,InformationBean.class);
                if (bean != null) {
                    mView.setServiceInformation(bean);
                }
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        // The helper is destroyed after the base detach, and any exception it throws is printed
        // instead of propagated.
        try {
            if (mConnectionHelper != null) {
                mConnectionHelper.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getFreeDuration(String productCode) {
        // Same style mapping as getBanner: style "a" sends "1", anything else "2".
        String modeType = TextUtils.equals("a", ServiceData.INSTANCE.getStyleType()) ? "1" : "2";
        addHttpSubscribe(getBusinessCenterApi().getFreeDuration("2",productCode,modeType),
                new CommonSubscriber<RespResult<FreeDurationBean>>() {
            @Override
            public void onNext(RespResult<FreeDurationBean> data) {
                if (mView == null)  return;
                // Only code 200 updates the view's free duration; failures are silent.
                if(data.getCode() == 200){
                    mView.setFreeDuration(data.getIncludeNull().getFree_duration());
                }
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);
                if (mView == null) return;
            }
        });
    }

    @Override
    public void getNonMemberGuide() {
        addHttpSubscribe(getBusinessCenterApi().getNonMember(),
                new CommonSubscriber<RespResult<NonMemberBeanNew>>() {
            @Override
            public void onNext(RespResult<NonMemberBeanNew> result) {
                if (mView == null)  return;
                // A missing body is dropped before the code check, so the view only receives
                // non-null data with code 200.
                if (result.get() == null){
                    return;
                }
                if(result.getCode() == 200){
                    NonMemberBeanNew nmbn = result.get();
                    mView.setNonmemberData(nmbn);
                }
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);
            }
        });
    }

    // 接口数据回调中使用

    private boolean isViewNull(){
        // Used by callbacks that must also drop results when the view no longer has a context, not
        // only when it is detached.
        return mView == null || mView.getContext() == null;
    }
}
