/*
 * Drives the personal tab of the home screen: each public method starts one or more asynchronous
 * requests through the RxPresenter subscribe helpers and pushes the results to the bound view.
 * initRequest is the main chain: the page-info response caches the vip status, starts the module
 * request with that status, starts the social counts and level requests, caches the page data and
 * then shows it. Module lists are filtered in parseOptionList before display. The two redeem-code
 * calls sign their parameters with an MD5 over the code and the shared salt.
 */
package com.fenreren.cloud.app.home.presenter;

import android.text.TextUtils;

import com.lornelia.magicmirror.utils.MD5Util;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.model.MineDataInfo;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.model.UserLevelModel;
import com.lanvivia.voicemodel.utils.RequestUtils;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.contract.MineTabContract;
import com.fenreren.cloud.bean.BannerInfo;
import com.fenreren.cloud.bean.DailyCheckBeanNew;
import com.fenreren.cloud.bean.ListBean;
import com.fenreren.cloud.bean.MineFeatureBean;
import com.fenreren.cloud.bean.MineInfoBean;
import com.fenreren.cloud.bean.MineModuleBean;
import com.fenreren.cloud.bean.PackCodeCheckBean;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.constants.ServiceData;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.net.exception.GatewayApiException;
import com.fenreren.cloud.net.params.ParamsBuild;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.ApkInfoUtil;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.DLSnackbarUtil;
import com.fenreren.cloud.util.ListUtil;
import com.fenreren.cloud.util.NetCacheUtil;
import com.fenreren.cloud.util.PartnerUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.kotlin.CommonObservableKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineTabPresenter extends RxPresenter<MineTabContract.View> implements MineTabContract.Presenter {

    //兑换码签名盐值
    private static final String KEY_EXCHANGE = "EXCHANGE_SALT_PLACEHOLDER";

    @Override
    public void initRequest() {

        // Page info must arrive first, because its vip status is the input for the module request
        // started inside onNext.
        addHttpSubscribe(getBusinessCenterApi().getMinePageInfo(PartnerUtil.getChannelId()), new CommonSubscriber<RespResult<MineInfoBean>>() {
            @Override
            public void onNext(RespResult<MineInfoBean> mineInfoBeanRespResult) {
                // An empty result ends here, so neither the module list nor the social counts are
                // requested and the view is not updated.
                if (mineInfoBeanRespResult.isEmpty()) return;
                // The vip status is cached as text, e.g. a status of 1 is stored as "1" under this
                // key.
                Cache.putString("IsHaveAuthority_Key", mineInfoBeanRespResult.get().getVip_status() + "");
                getMineModule(String.valueOf(mineInfoBeanRespResult.get().getVip_status()));
                //拉取社交基础数据
                getSocialBaseData();
                NetCacheUtil.INSTANCE.putMineModuleData(mineInfoBeanRespResult.get());
                mView.showPageInfo(mineInfoBeanRespResult.get());
            }
        });


    }

    private void getMineModule(String vipStatus) {
        // The last argument is "1" when the style type equals "a" and "2" for any other value,
        // including null, since TextUtils.equals compares null without throwing.
        addHttpSubscribe(getBusinessCenterApi().getMinePageModule(PartnerUtil.getChannelId(),vipStatus,TextUtils.equals("a", ServiceData.INSTANCE.getStyleType()) ? "1" : "2"), new CommonSubscriber<RespResult<ListBean<MineModuleBean>>>() {
            @Override
            public void onNext(RespResult<ListBean<MineModuleBean>> listBeanRespResult) {
                if (listBeanRespResult.isEmpty())
                    return;
                NetCacheUtil.INSTANCE.putMineModule(listBeanRespResult);
                if (listBeanRespResult.get() != null && listBeanRespResult.get().getList() != null) {
                    parseOptionList(listBeanRespResult.get().getList());
                }
            }
        });

    }

    @Override
    public void uploadBg(String path) {
        // The image is uploaded first, then the first returned entry is sent as the new
        // background; the view receives the local path, not the uploaded value.
        addHttpSubscribe(CommonObservableKt.getUploadImageObservable(Collections.singletonList(path))
                .flatMap(list -> getBusinessCenterApi().putMineTabBg(list.get(0))), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> s) {
                mView.replaceBg(path);
            }

            @Override
            public void onError(Throwable e) {
                // A gateway error with code 102 gets its own snackbar message; every other error
                // takes the default CommonSubscriber handling.
                if (e instanceof GatewayApiException && 102 == ((GatewayApiException) e).getCode()) {
                    DLSnackbarUtil.showError(ResUtil.getS(R.string.error_msg_a));
                } else {
                    super.onError(e);
                }
            }
        });
    }

    @Override
    public void getBannerAd() {
        Map<String, String> param = ParamsBuild.getBannerInfoParams("mine", "1", "");
        addHttpSubscribe(getYunApi().getBannerInfo(param), new CommonSubscriber<RespResult<List<BannerInfo.BannerInfoDetial>>>() {
            @Override
            public void onNext(RespResult<List<BannerInfo.BannerInfoDetial>> bannerInfoRespResult) {
                // The banner list is cached even when null or empty, so an empty reply replaces an
                // earlier cached banner; only the first entry is shown.
                Cache.saveBannerInfo(bannerInfoRespResult.getIncludeNull(), "key_mine_banner");
                if (!ListUtil.isEmpty(bannerInfoRespResult.getIncludeNull())) {
                    mView.setBannerInfo(bannerInfoRespResult.get().get(0));
                }
            }
        });
    }

    @Override
    public void getSocialBaseData() {
        addCommonSubscribe(RequestUtils.getMineSocialData(), new CommonSubscriber<MineDataInfo>() {
            @Override
            public void onNext(MineDataInfo mineDataInfo) {
                if (mView != null){
                    // A null payload shows zero for all three counts instead of skipping the
                    // update.
                    int fansCount = mineDataInfo == null ? 0 : mineDataInfo.getFans();
                    int followCount = mineDataInfo == null ? 0 : mineDataInfo.getAttention();
                    int mCurrentCount = mineDataInfo == null ? 0 : mineDataInfo.getCrystal();
                    mView.setCrystalCount(mCurrentCount);
                    mView.setFollowCount(followCount);
                    mView.setFansCount(fansCount);
                }
            }
        });

        // Without a uid only the social counts are requested; the level request needs the uid as
        // its argument.
        if(TextUtils.isEmpty(App.getUid())){
            return;
        }
        addCommonSubscribe(RequestUtils.getUserLevel(App.getUid()), new CommonSubscriber<UserLevelModel>() {
            @Override
            public void onNext(UserLevelModel model) {
                mView.getLevel(model);
            }
        });

    }


    @Override
    public void parseOptionList(List<MineModuleBean> optionBeans) {
        // Filters each module's features in place and keeps only modules left with at least one;
        // for example a module with three features, one whose jump link is "2" while
        // MINE_COMMEND_PRIZE is false, is kept with two, while a module whose features are all
        // dropped, or that has none, is left out.
        List<MineModuleBean> signOptions = new ArrayList<>();
        for (MineModuleBean bean : optionBeans) {
            if (bean.getFeat_list() != null && bean.getFeat_list().size() > 0) {
                List<MineFeatureBean> feats = new ArrayList<>();
                for (MineFeatureBean featureBean : bean.getFeat_list()) {
                    // A feature is dropped when its jump link is "2" and the prize flag is off, or
                    // when its name is the invite-reward label inside another package; every other
                    // feature is kept.
                    if (!Constant.MINE_COMMEND_PRIZE && StringUtil.equals(featureBean.getJump_link(), "2")) {
                        //不显示邀请
                    } else if (ApkInfoUtil.isOtherPackage() && StringUtil.equals(featureBean.getFeat_name(), "邀请有奖")) {
                        //其他包下屏蔽邀请有奖
                    } else if (!Constant.MINE_COMMEND_PRIZE && StringUtil.equals(featureBean.getJump_link(), "2")) {
                    } else {
                        feats.add(featureBean);
                    }
                }
                if (feats.size() > 0) {
                    // The bean's own feature list is cleared and refilled, so the caller's module
                    // objects are changed, not copied.
                    bean.getFeat_list().clear();
                    bean.getFeat_list().addAll(feats);
                    signOptions.add(bean);
                }
            }
        }
        // showOptionList runs even when nothing survives, passing an empty list.
        mView.showOptionList(signOptions);
    }


    @Override
    public void checkIsPackCode(final String code) {
        // auth is the MD5 of the code followed by the salt; onNext shows the exchange prompt with
        // the code, and failures fall to the default error handling.
        Map<String, String> map = new HashMap<>(3);
        map.put("type", "checkRedeemCode");
        map.put("card_num", code);
        map.put("auth", MD5Util.md5ToStr(code + KEY_EXCHANGE));
        addHttpSubscribe(getYunApi().checkIsPackCode(map), new CommonSubscriber<RespResult<PackCodeCheckBean>>() {
            @Override
            public void onNext(RespResult<PackCodeCheckBean> packCodeCheckBeanRespResult) {
                mView.showPackExchange(code);
            }
        });
    }

    @Override
    public void exchangeCode(String code) {
        // The key is the MD5 of the code, then the "uname" entry read back from the built params,
        // then the salt, so the params must be built before signing.
        Map<String, String> map = ParamsBuild.newBuild().addUName().addParams("type", "exchange").addParams("card_num", code).getParams();
        map.put("key", MD5Util.md5ToStr(code + map.get("uname") + KEY_EXCHANGE));
        addHttpSubscribe(getYunApi().exchangeCode(map), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> packCodeCheckBeanRespResult) {
                mView.exchangeSuccess();
            }
        });
    }

    @Override
    public void goSend() {
        SocialBridge.getInstance().goSend();
    }

    @Override
    public void getDailyCheck() {
        // The first argument is fixed at "2" and the second follows the same style rule as the
        // module request.
        addHttpSubscribe(getBusinessCenterApi().getDailyCheckNew("2", TextUtils.equals("a", ServiceData.INSTANCE.getStyleType()) ? "1" : "2",
                PartnerUtil.getChannelId()), new CommonSubscriber<RespResult<DailyCheckBeanNew>>() {
            @Override
            public void onNext(RespResult<DailyCheckBeanNew> dailyCheckRespResult) {
                // The daily check is shown only when its list has at least one entry.
                if (dailyCheckRespResult.get().getList() != null && dailyCheckRespResult.get().getList().size() > 0) {
                    mView.showDailyCheck(dailyCheckRespResult.get());
                }
            }
        });
    }


    /**
     * 查询等级
     */
    public void getLevel() {
        // Same level request as the end of getSocialBaseData, but the result reaches the view only
        // while mView is not null.
        if (TextUtils.isEmpty(App.getUid())) {
            return;
        }
        addCommonSubscribe(RequestUtils.getUserLevel(App.getUid()), new CommonSubscriber<UserLevelModel>() {
            @Override
            public void onNext(UserLevelModel model) {
                if (mView != null) {
                    mView.getLevel(model);
                }
            }
        });
    }

    /**
     * 加载个人名片数据
     */
    public void getNamePlate() {
        // Requested without any uid check; a null view drops the result.
        addCommonSubscribe(RequestUtils.getNamePlate(), new CommonSubscriber<UserInfoModel>() {
            @Override
            public void onNext(UserInfoModel model) {
                if (mView != null) {
                    mView.getNamePlate(model);
                }
            }
        });
    }
}
