/*
 * Declares the two sides of the new service-info screen. The Presenter loads game, server, comment
 * and social data and performs server and extension actions for a game id; the View receives the
 * results. Every Presenter method except checkFangK returns void, so results reach the screen
 * through calls on View methods rather than as return values. Because View extends ILoadingView,
 * the same screen object also receives whatever loading calls that interface declares.
 */
package com.fenreren.cloud.app.serviceinfo.serviceinfonew;

import com.lanvivia.voicemodel.model.GameGroupModel;
import com.fenreren.cloud.bean.BannerBean;
import com.fenreren.cloud.bean.CommentsListBean;
import com.fenreren.cloud.bean.DurationRankBean;
import com.fenreren.cloud.bean.ExpandOneKeyBean;
import com.fenreren.cloud.bean.ExpandStartListBean;
import com.fenreren.cloud.bean.HotLive;
import com.fenreren.cloud.bean.InformationBean;
import com.fenreren.cloud.bean.ListBean;
import com.fenreren.cloud.bean.NonMemberBeanNew;
import com.fenreren.cloud.bean.ServiceInfo;
import com.fenreren.cloud.bean.ServiceInfoNew;
import com.fenreren.cloud.bean.ServiceRecommendedBean;
import com.fenreren.cloud.core.viewmodule.ILoadingView;
import com.fenreren.cloud.data.io.connection.ServerConnectionRes;

public interface NewServiceContract {
    /**
     * Most methods take the game id as a String. The comment methods differ: listing and fetching
     * one's own comment take a String id, while liking and deleting take an int, so callers must
     * convert to match each call.
     */
    interface Presenter {
        /**
         * 获取游戏介绍信息
         */
        void getGameInformation(String gameId);

        /**
         * 获取服务器状态
         */
        void getServerState();

        /**
         * 检测 FangK 是否可用
         */
        boolean checkFangK(String ip);

        /**
         * 获取可用区+基础信息
         */
        void getServiceBaseInfo(String gameId);

        /**
         * 获取游戏服务状态信息
         */
        void getServiceStateInfo(String gameId);

        /**
         * 获取免费游戏时长
         */
        void getFreeDuration(String gameId);

        /**
         * 获取评论列表
         */
        void getCommentsList(String id);

        /**
         * 获取我的评论
         */
        void doGetMineComment(String id);

        /**
         * 评论点赞或取消点赞
         */
        void doGetOrCancelLike(int id);

        /**
         * 游戏-用时排行榜
         */
        void getUseTimeRank(String gameId);

        /**
         * 获取游戏群聊
         */
        void getGroupChat(String gameId);

        /**
         * 获取游戏扩展列表
         */
        void getGameExpandList(String gameId);

        /**
         * Takes only the game id and returns nothing, so any outcome has to reach the screen
         * through View callbacks.
         */
        void checkFkGame(String gameId);

        /**
         * 删除评论
         */
        void doDeleteComment(int commentId);

        /**
         * 分享任务
         */
        void shareTask();

        /**
         * 重置、停机、释放成功 获取对应状态标题
         */
        void getChangeServerText(String gameId);

        /**
         * 加群
         */
        void joinGroup(String gameId, String gameName);

        /**
         * 重置服务器
         */
        void resetServer(String gameId);

        /**
         * 释放服务器
         */
        void releaseServer(String gameId);

        /**
         * Unlike resetServer and releaseServer, this takes an isRestart flag in addition to the
         * game id.
         */
        void repairServer(String gameId,boolean isRestart);

        /**
         * 单个开启或关闭
         */
        void singleOpenOrClose(String gameId, int status);


        /**
         * 连接服务器
         */
        void connect(String ip,boolean isContinue,boolean isStart,boolean stopCur);

        /**
         * 检测是否网页统一授权
         */
        void isWebUnified(String gameId);

        /**
         * 获取游戏banner 图
         */
        void getBanner(String gameId);

        /**
         * 获取游戏推荐
         */
        void getRecommendedService(String gameId);

        /**
         * 直播推荐
         */
        void getLiveRecommended(String gameId);

        /**
         * 一键开启或关闭
         */
        void oneKeyOpenOrClose(String gameId , int status);

        /**
         * Takes connect's three flags in the same order, isContinue, isStart and stopCur. In place
         * of an ip it takes a game type, a needShowDialog flag and the game id.
         */
        void checkGameStatusAndConnect(boolean isContinue,boolean isStart,boolean stopCur,int gameType,boolean needShowDialog,String gameId);

        /**
         * Takes no game id, unlike its neighbours, and like getServerState and shareTask it has no
         * parameters at all.
         */
        void getNonMemberGuide();

        void getLivePic(String gameId);

        /**
         * Takes only the game id. View.setOrderResult is the View method that carries a boolean
         * order result.
         */
        void orderGame(String gameId);

        /**
         * Takes only the game id; joinGroup takes the game name as well.
         */
        void setChatApply(String gameId);


    }

    /**
     * Holds the callbacks the presenter invokes with loaded data or action outcomes. Some names
     * overlap with Presenter methods but have different parameters: here singleOpenOrClose takes a
     * boolean and oneKeyOpenOrClose an ExpandOneKeyBean, while the Presenter versions take a game
     * id and an int status. They are therefore distinct methods despite the shared names.
     */
    interface View extends ILoadingView {
        /**
         * 设置游戏介绍信息
         */
        void setServiceInformation(InformationBean bean);

        /**
         * 设置游戏命令
         */
        void setGameCommand(String commandInfo);

        /**
         * 设置可用区+基础信息
         */
        void setServiceBaseInfo(ServiceInfoNew baseInfo);

        /**
         * 设置游戏服务状态信息
         */
        void setServiceStateInfo(ServiceInfo serviceInfo);

        /**
         * 设置免费时长
         */
        void setFreeDuration(int duration);

        /**
         * 设置评论列表
         */
        void setCommentsList(ListBean<CommentsListBean> list);

        /**
         * 我的评论
         */
        void setMineComment(CommentsListBean bean);

        /**
         * 点赞或取消点赞
         */
        void setLikeOrNot(boolean success);

        /**
         * 设置删除评论结果
         */
        void deleteComment(boolean isDeleteSuccess);


        /**
         * 用时排行榜
         */
        void setDurationRankList(ListBean<DurationRankBean> list);

        /**
         * 设置群聊信息
         */
        void setGroupChat(GameGroupModel bean);

        /**
         * 设置游戏扩展列表
         */
        void setGameExpandList(ExpandStartListBean bean);

        /**
         * 隐藏折扣
         */
        void dismissDiscount();

        /**
         * 设置服务器状态
         */
        void setServerState(ServerConnectionRes serviceConnect);

        /**
         * 加群成功
         */
        void joinGroupSuccess(String qqKey,boolean isNativeQQ);

        /**
         * 设置按钮状态
         */
        void setBtnStatus(boolean clickAble, boolean visible);

        /**
         * 设置下单结果
         */
        void setOrderResult(boolean orderResult);


        /**
         * 是否网页统一授权
         */
        void setWebUnified(boolean isWebType);

        /**
         * 设置banner图
         */
        void setBannerData(ListBean<BannerBean> model);

        /**
         * 设置推荐游戏
         */
        void setRecommendedService(ListBean<ServiceRecommendedBean> data);

        /**
         * 直播推荐游戏
         */
        void setLiveRecommended(ListBean<HotLive> data);

        /**
         * 一键开启或关闭结果
         */
        void oneKeyOpenOrClose(ExpandOneKeyBean data);

        /**
         * 单个开启或关闭结果
         */
        void singleOpenOrClose(boolean isSingle);

        /**
         * 设置非会员引导数据
         */
        void setNonmemberData(NonMemberBeanNew data);


    }
}
