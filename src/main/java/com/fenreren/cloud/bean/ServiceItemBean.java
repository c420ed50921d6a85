/*
 * Wraps one row of a multi-type list: an int type set at construction and returned through
 * getItemType for the MultiItemEntity contract, plus seven optional payload fields. Each payload
 * is null until its setter runs. Nothing here links a payload to a type value, so any mix may be
 * set, and a reader must null-check whichever payload it reads.
 */
package com.fenreren.cloud.bean;

import com.lornelia.dlbaselib.recyclerview.entity.MultiItemEntity;
import com.lanvivia.voicemodel.model.GameGroupModel;

import java.util.List;

/**
 *
 * desc   : 页面类型实体类
 */
public class ServiceItemBean implements MultiItemEntity {

    /**
     * Final and set only by the constructor, so a row's type cannot change after creation; showing
     * a different type takes a new ServiceItemBean.
     */
    private final int type;

    public ServiceItemBean(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }

    /**
     * The payload fields have no defaults. A getter returns null for any payload never set, and
     * the list getters return the stored reference, not a copy.
     */
    private ListBean<ServiceRecommendedBean> serviceRecommendBean;
    private ListBean<BannerBean> serviceBannerBean;
    //云游详情
    private ServiceInfoNew serviceInfoNew;
    private ListBean<DurationRankBean> durationRankBeanListBean;
    private GameGroupModel gameGroupModel;
    private List<CommentsListBean> commentsListBeans;
    private InformationBean informationBean;


    public ListBean<ServiceRecommendedBean> getServiceRecommendBean() {
        return serviceRecommendBean;
    }

    public void setServiceRecommendBean(ListBean<ServiceRecommendedBean> serviceRecommendBean) {
        this.serviceRecommendBean = serviceRecommendBean;
    }

    public ListBean<BannerBean> getServiceBannerBean() {
        return serviceBannerBean;
    }

    public void setServiceBannerBean(ListBean<BannerBean> serviceBannerBean) {
        this.serviceBannerBean = serviceBannerBean;
    }

    public ServiceInfoNew getServiceInfoNew() {
        return serviceInfoNew;
    }

    public void setServiceInfoNew(ServiceInfoNew serviceInfoNew) {
        this.serviceInfoNew = serviceInfoNew;
    }

    public ListBean<DurationRankBean> getDurationRankBeanListBean() {
        return durationRankBeanListBean;
    }

    public void setDurationRankBeanListBean(ListBean<DurationRankBean> durationRankBeanListBean) {
        this.durationRankBeanListBean = durationRankBeanListBean;
    }

    public GameGroupModel getGameGroupModel() {
        return gameGroupModel;
    }

    public void setGameGroupModel(GameGroupModel gameGroupModel) {
        this.gameGroupModel = gameGroupModel;
    }

    public List<CommentsListBean> getCommentsListBeans() {
        return commentsListBeans;
    }

    public void setCommentsListBeans(List<CommentsListBean> commentsListBeans) {
        this.commentsListBeans = commentsListBeans;
    }

    public InformationBean getInformationBean() {
        return informationBean;
    }

    public void setInformationBean(InformationBean informationBean) {
        this.informationBean = informationBean;
    }
}
