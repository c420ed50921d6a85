/*
 * Drives a scrolling detail page for one game as a multi-type list, where each row type from 0 to
 * 8 has its own layout and is filled by a matching set...Mode method chosen in convert. Public
 * setters build and reshape the row list: setServiceBaseInfo writes the first rows and stores
 * baseInfo and the product fields that later rows read, and the other setters insert, replace or
 * remove rows at fixed indices. The picture row holds playback state shared with showPlayGame,
 * hidePlayGame and setHotLive: playIndex, oldIndex and the live entries in hotLiveList. Many click
 * handlers cast mContext to NewServiceInfoActivity, so the adapter must run inside that activity.
 */
package com.fenreren.cloud.app.serviceinfo.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.dlbaselib.recyclerview.BaseMultiItemQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.expose.ExposePresenter;
import com.lanvivia.voicemodel.expose.OnItemExposureListener2;
import com.lanvivia.voicemodel.expose.RvExposureManager2;
import com.lanvivia.voicemodel.model.GameGroupModel;
import com.lanvivia.voicemodel.ui.activity.ChatRoomActivity;
import com.lanvivia.voicemodel.utils.ChatManager;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.serviceinfo.allcomments.AllCommentsActivity;
import com.fenreren.cloud.app.serviceinfo.durationrank.ServiceDurationRankActivity;
import com.fenreren.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.fenreren.cloud.app.serviceinfo.submitcomments.SubmitCommentsActivity;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.bean.BannerBean;
import com.fenreren.cloud.bean.CommentsListBean;
import com.fenreren.cloud.bean.Data;
import com.fenreren.cloud.bean.DurationRankBean;
import com.fenreren.cloud.bean.GameVideo;
import com.fenreren.cloud.bean.HotLive;
import com.fenreren.cloud.bean.Info;
import com.fenreren.cloud.bean.InformationBean;
import com.fenreren.cloud.bean.ListBean;
import com.fenreren.cloud.bean.ServiceInfoNew;
import com.fenreren.cloud.bean.ServiceItemBean;
import com.fenreren.cloud.bean.ServicePicBean;
import com.fenreren.cloud.bean.ServiceRecommendedBean;
import com.fenreren.cloud.util.AdUtil;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.GsonHelp;
import com.fenreren.cloud.util.ListUtil;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.addialog.utils.DisplayUtil;
import com.fenreren.cloud.wiget.popupwindow.ServiceDesPopupWindow;
import com.fenreren.cloud.wiget.view.RoundAngleFrameLayout;
import com.fenreren.cloud.wiget.view.RoundedImageView;
import com.fenreren.cloud.wiget.view.banner.BGABanner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Row types are plain ints: 0 details, 1 duration rank, 2 pictures, 3 group chat, 4 hot activity
 * banner, 5 information, 6 comments, 7 game info, 8 related games. Insert positions in the setters
 * assume this order.
 */
public class NewServiceInfoAdapter extends BaseMultiItemQuickAdapter<ServiceItemBean, BaseViewHolder> {


    /**
     * isChatApply and the local apply count drive the group chat row when no group exists.
     * needShowRank only becomes true once the rank row has been bound, and setGroupChat and
     * setPictureMode read it.
     */
    private boolean isChatApply,needShowRank;
    private String mProductCode, mProductName;
    /**
     * True while the description is collapsed. The layout listener in setDetailsMode shows the
     * expand button only while it is true.
     */
    private boolean needShowAllDes = true;
    private String totalScore;
    private int mChatApplyCount;
    /**
     * Picture row list and adapter are kept across binds so playback survives rebinding. They are
     * rebuilt only when mPicAdapter is null or isNewGame is set.
     */
    private RecyclerView rvPic;
    private ServicePicAdapter mPicAdapter;
    private List<ServicePicBean> picBeanList;
    /**
     * Set once a hot activity row is inserted, so setInformation places its row after the banner.
     */
    private boolean isActivityShow = false;
    private boolean isNewGame;
    /**
     * Playback indices into the picture adapter's data, with -1 meaning none. playIndex is the
     * item now playing, oldIndex the last one played, and playGame the picture row's layout
     * position.
     */
    private int playIndex = -1;
    private int playGame = -1;
    private int oldIndex = -1;
    /**
     * When obsShow is true, the second onScrolled callback on the picture list clears it and
     * restarts playback through showPlayGame.
     */
    private boolean obsShow = false;
    private int scrolled = 0;
    /**
     * Picture entries built from the first two hot lives. Its size bounds which positions the
     * idle-scroll handler may play.
     */
    private List<ServicePicBean> hotLiveList = new ArrayList<>();
    private Bitmap mBlurBitmap;

    private Info baseInfo;
    private RvExposureManager2 mRelateGameExposeManager;
    /**
     * Kept so the previous description listener can be removed before a new one is added on
     * rebind.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mDesLayoutListener;

    /**
     * Registers one layout per row type. convert dispatches on the same ints.
     */
    public NewServiceInfoAdapter(List<ServiceItemBean> data) {
        super(data);
        addItemType(0, R.layout.item_service_game_details);
        addItemType(1, R.layout.item_service_rank);
        addItemType(2, R.layout.item_service_picture);
        addItemType(3, R.layout.item_service_group_chat);
        addItemType(4, R.layout.item_service_hot_activity);
        addItemType(5, R.layout.item_service_information);
        addItemType(6, R.layout.item_service_comments);
        addItemType(7, R.layout.item_service_game_info);
        addItemType(8, R.layout.item_service_related);
    }

    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, ServiceItemBean item) {
        // Every type except 0 receives the whole item. The details row gets only its
        // ServiceInfoNew, which may be null.
        switch (helper.getItemViewType()) {
            case 0:
                 setDetailsMode(helper, item.getServiceInfoNew());
                break;
            case 1:
                 setRankMode(helper, item);
                break;
            case 2:
                 setPictureMode(helper, item);
                break;
            case 3:
                 setGroupChatMode(helper, item);
                break;
            case 4:
                 setHotActivityMode(helper, item);
                break;
            case 5:
                 setInformationMode(helper, item);
                break;
            case 6:
                 setCommentsMode(helper, item);
                break;
            case 7:
                 setInfoMode(helper, item);
                break;
            case 8:
                 setRelatedMode(helper, item);
                break;
            default:
                break;
        }
    }

    //相关游戏
    private void setRelatedMode(BaseViewHolder helper, ServiceItemBean item) {
        // A new exposure manager is created on every bind, replacing the one updateRelateGame
        // uses. The bottom edge counted as showing is the screen height minus 150 px.
        mRelateGameExposeManager = new RvExposureManager2("服务详情", 0);
        mRelateGameExposeManager.setBottomShowingHeight(DisplayUtil.screenhightPx - 150);
        RecyclerView recyclerView = helper.getView(R.id.rv_relate);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        ServiceRelateAdapter serviceRelateAdapter = new ServiceRelateAdapter();
        serviceRelateAdapter.bindToRecyclerView(recyclerView);
        // Fails if the item carries no recommend bean. setRelateGame always sets one.
        serviceRelateAdapter.setNewData(item.getServiceRecommendBean().getList());
        serviceRelateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // Reads the code from the adapter's live data at the clicked position, so it
                // follows later setNewData calls.
                NewServiceInfoActivity.lunchActivity(mContext, serviceRelateAdapter.getData().get(position).getProduct_code());
            }
        });
        //上报相关游戏曝光
        mRelateGameExposeManager.setRecyclerItemExposureListener(recyclerView, new OnItemExposureListener2() {
            @Override
            public void onItemViewVisible(int adapterPosition, String exposureId, boolean isViewVisible, boolean visibilityRatio) {
                // Each visible related game is reported once per callback with its whole bean
                // serialized to JSON as the payload.
                ExposePresenter.getInstance().reportExposeElement(
                        62,
                        GsonHelper.getGson().toJson((Object) serviceRelateAdapter.getData().get(adapterPosition)),
                        "相关游戏",
                        "相关游戏"
                );
            }
        });
    }

    /**
     * Asks the current manager to re-check visibility. Does nothing until the related row has been
     * bound once.
     */
    public void updateRelateGame() {
        if (mRelateGameExposeManager != null) {
            mRelateGameExposeManager.updateVisible(false);
        }
    }

    /**
     * The row is appended only when baseInfo is set and its open-same flag is 1. Calling this
     * before setServiceBaseInfo drops the data.
     */
    public void setRelateGame(ListBean<ServiceRecommendedBean> relateGame) {
        ServiceItemBean game = new ServiceItemBean(8);
        game.setServiceRecommendBean(relateGame);
        if (baseInfo != null && baseInfo.is_open_same() == 1) {
            addData(game);
        }
    }

    //游戏信息
    private void setInfoMode(BaseViewHolder helper, ServiceItemBean item) {
        // The adapter is bound before the empty check, so an empty game info list still leaves an
        // empty, freshly bound list.
        RecyclerView recyclerView = helper.itemView.findViewById(R.id.rv_game_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ServiceGameInfoAdapter gameInfoAdapter = new ServiceGameInfoAdapter();
        gameInfoAdapter.bindToRecyclerView(recyclerView);
        if (ListUtil.isEmpty(item.getServiceInfoNew().getInfo().getGame_info())) {
            return;
        }
        gameInfoAdapter.setNewData(item.getServiceInfoNew().getInfo().getGame_info());
        gameInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the url through the item's list by position, which matches the adapter
                // data set just above. Rows with an empty url do nothing on click.
                String url = item.getServiceInfoNew().getInfo().getGame_info().get(position).getUrl();
                if (!StringUtil.isEmpty(url)) {
                    WebViewActivity.startActivity(mContext, item.getServiceInfoNew().getInfo().getGame_info().get(position).getTitle(), url);
                }
            }
        });
    }

    //游戏评价
    @SuppressLint("SetTextI18n")
    private void setCommentsMode(BaseViewHolder helper, ServiceItemBean item) {
        // Listeners for writing a review and opening all reviews are attached before the null
        // check, so they work even when comments have not been loaded. Results come back with
        // request code 1 to NewServiceInfoActivity.
        helper.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SubmitCommentsActivity.class);
                intent.putExtra("product_code", mProductCode);
                ((NewServiceInfoActivity) mContext).startActivityForResult(intent, 1);
            }
        });
        helper.getView(R.id.tv_comment_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AllCommentsActivity.class);
                intent.putExtra("blur_bitmap", mBlurBitmap);
                intent.putExtra("product_code", mProductCode);
                intent.putExtra("initial_score", totalScore);
                intent.putExtra("product_name", mProductName);
                ((NewServiceInfoActivity) mContext).startActivityForResult(intent, 1);
            }
        });

        // A comments row inserted by setServiceBaseInfo has no list until setComments replaces it,
        // so it binds with only the buttons wired.
        if (item.getCommentsListBeans()==null){
            return;
        }
        // With setGone, true keeps the view shown. The empty-state view appears only when the list
        // size is 0.
        helper.setGone(R.id.ll_without_comment, item.getCommentsListBeans().size() > 0 ? false : true);
        helper.setText(R.id.tv_comments, "游戏评价 " + item.getCommentsListBeans().size());
        // Example: 12 comments show the more link and the count 12. 8 comments hide it.
        if (item.getCommentsListBeans().size() > 10) {
            helper.setGone(R.id.tv_comment_more, true);
        } else {
            helper.setGone(R.id.tv_comment_more, false);
        }
        RecyclerView recyclerView = helper.itemView.findViewById(R.id.rv_comment);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ServiceCommentsAdapter commentsAdapter = new ServiceCommentsAdapter();
        commentsAdapter.setMProductCode(mProductCode);
        commentsAdapter.bindToRecyclerView(recyclerView);
        // At most 6 comments are shown inline. Example: 8 comments bind items 0 to 5 and show the
        // check-all link. 6 or fewer bind the whole list and hide it.
        if (item.getCommentsListBeans().size() > 6) {
            commentsAdapter.setNewData(item.getCommentsListBeans().subList(0, 6));
            helper.setGone(R.id.tv_check_all, true);
        } else {
            commentsAdapter.setNewData(item.getCommentsListBeans());
            helper.setGone(R.id.tv_check_all, false);
        }
        helper.getView(R.id.tv_check_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AllCommentsActivity.class);
                intent.putExtra("blur_bitmap", mBlurBitmap);
                intent.putExtra("product_code", mProductCode);
                intent.putExtra("initial_score", totalScore);
                intent.putExtra("product_name", mProductName);
                ((NewServiceInfoActivity) mContext).startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Replaces every type-6 row with a new item holding the comments. If no comments row exists,
     * nothing changes.
     */
    public void setComments(List<CommentsListBean> comments) {
        ServiceItemBean item = new ServiceItemBean(6);
        item.setCommentsListBeans(comments);
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getItemType() == 6) {
                setData(i,item);
            }
        }
    }

    //游戏资讯
    @SuppressLint("SetTextI18n")
    private void setInformationMode(BaseViewHolder helper, ServiceItemBean item) {
        InformationBean informationBean = item.getInformationBean();
        // The more link appears only when there are more than 2 articles. It opens the activity's
        // information popup.
        helper.setGone(R.id.tv_more, informationBean.getData().size()>2);
        helper.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()){
                    return;
                }
                ((NewServiceInfoActivity)mContext).showInformationPop();
            }
        });
        RecyclerView recyclerView = helper.getView(R.id.rv);
        ServiceInformationAdapter informationAdapter = new ServiceInformationAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        informationAdapter.bindToRecyclerView(recyclerView);
        List<Data> dataBeans = new ArrayList<>();
        // Articles with a blank image get the game's common image from baseInfo. The Data objects
        // are changed in place, so the fallback persists in the bean.
        for (Data data : informationBean.getData()) {
            if (StringUtil.isBlank(data.getImg_url())) {
                data.setImg_url(baseInfo.getOss_url() + "/" + baseInfo.getOften_image());
            }
            dataBeans.add(data);
        }
        informationAdapter.setNewData(dataBeans);
        informationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Indexes the original list, which has the same order as dataBeans because the
                // loop copies it item by item.
                Data data = informationBean.getData().get(position);
                WebViewActivity.startActivity(mContext, data.getTitle(), Constant.Information_Url + data.getId());
            }
        });
    }

    /**
     * Null or empty input adds nothing. Example: with a hot activity row already in place and 7
     * rows, the row goes to index 5. Without one and 6 rows, it goes to 4. With 4 rows or fewer,
     * it is appended.
     */
    public void setInformation(InformationBean informationBean) {
        if (informationBean==null||informationBean.getData().size()==0){
            return;
        }
        ServiceItemBean item = new ServiceItemBean(5);
        item.setInformationBean(informationBean);
        if (getData().size() > 5 && isActivityShow) {
            addData(5, item);
        } else if (getData().size() > 4) {
            addData(4,item);
        } else {
            addData(item);
        }
    }

    //热门活动
    private void setHotActivityMode(BaseViewHolder helper, ServiceItemBean item) {
        ListBean<BannerBean> serviceBannerBean = item.getServiceBannerBean();
        // A banner row without data keeps whatever the recycled view last showed.
        if (serviceBannerBean==null) return;
        RoundAngleFrameLayout raf_layout = (RoundAngleFrameLayout) helper.itemView.findViewById(R.id.raf_layout);
        RelativeLayout.LayoutParams blp = (RelativeLayout.LayoutParams) raf_layout.getLayoutParams();
        // The container and banner both span the screen width minus 24 dp at a 4:1 ratio. Example:
        // a 1080 px screen at density 3 gives 1080 - 72 = 1008 px wide and 252 px high.
        blp.width = ScreenUtil.getScreenW() - DisplayUtil.dip2px(mContext, 24);
        blp.height = blp.width / 4;
        raf_layout.setLayoutParams(blp);
        BGABanner bnService = (BGABanner) helper.itemView.findViewById(R.id.bn_service_hot);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bnService.getLayoutParams();
        lp.width = ScreenUtil.getScreenW() - DisplayUtil.dip2px(mContext, 24);
        lp.height = lp.width / 4;
        bnService.setLayoutParams(lp);
        bnService.setDelegate((banner, itemView, model, position) -> {
            BannerBean bannerBean = (BannerBean) model;
            AdUtil.clickBanner(mContext, bannerBean, "service_details_ad", "service_details_ad");
        });
        bnService.setAdapter((banner, itemView, model, position) -> {
            // Each page removes its padding and corner radius so the image fills the already
            // rounded outer frame, stretched with FIT_XY.
            itemView.setPadding(0, 0, 0, 0);
            ImageView mImageView = itemView.findViewById(R.id.iv_banner);
            RoundAngleFrameLayout raf_layout1 = itemView.findViewById(R.id.raf_layout);
            raf_layout1.setRadius(0);
            BannerBean bannerBean = (BannerBean) model;
            GlideUtil.loadImage(mContext, bannerBean.getBanner_image(), mImageView);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        });
        List<BannerBean> newList = new ArrayList<>();
        // Banners whose show type is 2 are left out of this carousel.
        for (BannerBean bannerBean : serviceBannerBean.getList()) {
            if (bannerBean.getShow_type() != 2) {
                newList.add(bannerBean);
            }
        }
        bnService.setData(newList, null);
        // Auto play runs only with at least two banners.
        bnService.setAutoPlayAble(newList.size() > 1);
    }

    /**
     * An empty list removes every type-4 row, refreshing the whole list after each removal, and
     * does not set isActivityShow. Otherwise the banner row goes to index 4 when more than 4 rows
     * exist, or is appended.
     */
    public void setHotActivity(ListBean<BannerBean> serviceBannerBean) {
        if (serviceBannerBean.getList()==null||serviceBannerBean.getList().size()==0){
            Iterator<ServiceItemBean> iterator = mData.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getItemType() == 4) {
                    iterator.remove();
                    notifyDataSetChanged();
                }
            }
            return;
        }
        ServiceItemBean item = new ServiceItemBean(4);
        item.setServiceBannerBean(serviceBannerBean);
        isActivityShow = true;
        if (getData().size() > 4) {
            addData(4, item);
        } else {
            addData(item);
        }
    }

    //官方交流群
    @SuppressLint("SetTextI18n")
    private void setGroupChatMode(BaseViewHolder helper, ServiceItemBean item) {
        // No groups: the main slot becomes an apply button with the local apply count out of 50.
        // One group: only the main slot shows it. Two or more: the first two fill both slots and
        // any others are ignored.
        if (item.getGameGroupModel()==null||item.getGameGroupModel().getList().size()==0){
            helper.setGone(R.id.rl_rm_group,false);
            helper.setText(R.id.tv_apply, isChatApply ? "已申请" : "申请开通");
            helper.setText(R.id.tv_gf_group_name,"官方交流群");
            helper.setText(R.id.tv_gf_user, mChatApplyCount + "/50");
        }else {
            if (item.getGameGroupModel().getList().size()==1){
                helper.setGone(R.id.rl_rm_group,false);
                helper.setText(R.id.tv_apply,"去围观");
                helper.setText(R.id.tv_gf_group_name,item.getGameGroupModel().getList().get(0).getGroup_name());
                // The count shown is the group's user count plus a random 111 to 222, drawn anew
                // on every bind. Example: 500 users display between 611 and 722.
                helper.setText(R.id.tv_gf_user,item.getGameGroupModel().getList().get(0).getUser_count()+randomNumber(111,222)+"人在线");
            }else {
                helper.setGone(R.id.rl_rm_group,true);
                helper.setText(R.id.tv_apply,"去围观");
                helper.setText(R.id.tv_gf_group_name,item.getGameGroupModel().getList().get(0).getGroup_name());
                helper.setText(R.id.tv_gf_user,item.getGameGroupModel().getList().get(0).getUser_count()+randomNumber(111,222)+"人在线");
                helper.setText(R.id.tv_rm_group_name,item.getGameGroupModel().getList().get(1).getGroup_name());
                helper.setText(R.id.tv_rm_user,item.getGameGroupModel().getList().get(1).getUser_count()+randomNumber(111,222)+"人在线");
            }
        }
        //官方
        helper.getView(R.id.rl_gf_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()){
                    return;
                }
                // Applying is local and one-shot. The first tap calls the activity, then flips
                // isChatApply and bumps the count in place without rebinding. Later taps only show
                // a toast.
                if (item.getGameGroupModel()==null||item.getGameGroupModel().getList().size()==0){
                    if (!isChatApply) {
                        ((NewServiceInfoActivity) mContext).chatApply();
                        isChatApply = true;
                        mChatApplyCount++;
                        helper.setText(R.id.tv_gf_user, mChatApplyCount + "人已申请开通/50");
                        helper.setText(R.id.tv_apply, isChatApply ? "已申请" : "申请开通");
                    } else {
                        ToastUtil.show("不能重复申请");
                    }
                }else {
                    isCheckJoinGroup(item,0);
                }
            }
        });
        //热门
        helper.getView(R.id.rl_rm_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()){
                    return;
                }
                // The second slot is visible only when at least two groups exist, so index 1 is
                // present when it can be tapped.
                isCheckJoinGroup(item,1);
            }
        });
    }
    
    /**
     * Runs after App.initUserInfo reports back. It stops when the user has no chat token. Joined
     * users enter the room directly. Others may join only while the group has fewer than 3000
     * users, otherwise a toast is shown.
     */
    private void isCheckJoinGroup(ServiceItemBean item,int index) {
        App.initUserInfo(() -> {
            if (TextUtils.isEmpty(App.getUserBean().getRongyunToken())) {
                ToastUtil.show("token无效");
                return;
            }
            GameGroupModel.GroupModel group = item.getGameGroupModel().getList().get(index);
            String groupCode = group.getGroup_code();
            if (group.isIs_join()) {
                enterChatRoom(groupCode, group.getGroup_name());
            } else {
                if (group.getUser_count()<3000){
                    ((NewServiceInfoActivity) mContext).joinGroup(groupCode, group.getGroup_name());
                }else {
                    ToastUtil.show("当前聊天室太火爆拉，请切换到其他聊天室看看哦~");
                }
            }
        });
    }

    /**
     * Logs the click, then opens the chat room with a numeric game id made by stripping "PRODUCT"
     * from the product code. Example: "PRODUCT123" yields 123. mProductCode must already be set by
     * setServiceBaseInfo.
     */
    public void enterChatRoom(String groupCode, String groupName) {
        int expCode = ChatManager.parseCode(mProductCode);
        OnLayUtils.onLayTabProductCodeClick(mProductCode, expCode, 75);
        int gameId = ParseUtil.toInt(mProductCode.replace("PRODUCT", ""));
        ChatRoomActivity.launch((NewServiceInfoActivity) mContext, gameId, groupName, groupCode);
    }

    /**
     * Overwrites a row rather than inserting one: index 3 once the rank row has been bound,
     * otherwise index 2. The list must already hold that many rows.
     */
    public void setGroupChat(GameGroupModel gameGroupModel) {
        ServiceItemBean item = new ServiceItemBean(3);
        item.setGameGroupModel(gameGroupModel);
        if (needShowRank){
            setData(3,item);
        }else {
            setData(2,item);
        }
    }

    //图片
    private void setPictureMode(BaseViewHolder helper, ServiceItemBean item) {
        if (item.getServiceInfoNew() == null) {
            return;
        }
        // Rebuilding resets playback indices. Videos come first, then the comma-separated images,
        // each prefixed with the OSS url. Example: 1 video and images "a.jpg,b.jpg" give three
        // entries, with only the two images in game_pic.
        if (mPicAdapter == null || isNewGame) {
            List<String> game_pic = new ArrayList<>();
            picBeanList = new ArrayList<>();
            ServiceInfoNew sin = item.getServiceInfoNew();
            String image =sin.getInfo().getGame_image();
            List game_video = sin.getInfo().getGame_video();
            playGame=helper.getLayoutPosition();
            playIndex = -1;
            oldIndex = -1;
            if (!ListUtil.isEmpty(game_video)) {
                for (int i = 0; i < game_video.size(); i++) {
                    ServicePicBean servicePicBean = new ServicePicBean(sin.getInfo().getOss_url() + "/" + ((GameVideo) game_video.get(i)).getCover_image(),sin.getInfo().getOss_url() + "/" + ((GameVideo) game_video.get(i)).getVideo_url(),null);
                    picBeanList.add(servicePicBean);
                }
            }
            if (!StringUtil.isEmpty(image)) {
                for (int i = 0; i < image.split(",").length; i++) {
                    String url = sin.getInfo().getOss_url() + "/" + image.split(",")[i];
                    ServicePicBean servicePicBean = new ServicePicBean(url,"",null);
                    picBeanList.add(servicePicBean);
                    game_pic.add(url);
                }
            }
            rvPic = helper.itemView.findViewById(R.id.rv_service_picture);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            rvPic.setLayoutManager(layoutManager);
            // Without the rank row, the picture list gets 12 dp margins and 16 dp at the bottom.
            if (!needShowRank){
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rvPic.getLayoutParams();
                layoutParams.setMargins(DisplayUtil.dip2px(mContext, 12),DisplayUtil.dip2px(mContext, 12), DisplayUtil.dip2px(mContext, 12),DisplayUtil.dip2px(mContext, 16));
                rvPic.setLayoutParams(layoutParams);
            }
            mPicAdapter = new ServicePicAdapter();
            mPicAdapter.bindToRecyclerView(rvPic);
            mPicAdapter.setNewData(picBeanList);
            mPicAdapter.setProductCode(mProductCode);
            mPicAdapter.setImageUrls(game_pic);
            isNewGame=false;
        }
        // Listeners and the fling handler are cleared before attaching. A snap helper refuses a
        // list that already has a fling listener, and repeated binds would otherwise stack scroll
        // listeners.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        rvPic.clearOnScrollListeners();
        rvPic.setOnFlingListener(null);
        linearSnapHelper.attachToRecyclerView(rvPic);
        rvPic.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // On idle, a live entry that is fully visible first starts playing after the
                    // current one stops. Landing on a position past the live entries only stops
                    // playback. Example: with 2 live entries, settling on 1 plays it, and settling
                    // on 3 stops.
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position >= 0 && position != playIndex && position<hotLiveList.size()) {
                        endUrl(mPicAdapter, mPicAdapter.getData());
                        playUrl(position, mPicAdapter, mPicAdapter.getData());
                    }else if (position >= hotLiveList.size()){
                        endUrl(mPicAdapter, mPicAdapter.getData());
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrolled counts callbacks only while obsShow is set. Once it reaches 2, the flag
                // and counter reset and playback resumes.
                if (obsShow) {
                    scrolled++;
                }
                if (scrolled > 1) {
                    obsShow = false;
                    scrolled = 0;
                    showPlayGame();
                }
            }
        });
    }

    public int getPlayGame() {
        return playGame;
    }

    /**
     * Arms the resume-on-scroll logic in the picture row's onScrolled handler.
     */
    public void setObsShow(Boolean show) {
        obsShow = show;
    }

    /**
     * Resumes at oldIndex, or at item 0 when none was recorded. Needs mPicAdapter, since it reads
     * its data directly.
     */
    public void showPlayGame() {
        if (oldIndex < 0) {
            playUrl(0, mPicAdapter, mPicAdapter.getData());
        } else {
            playUrl(oldIndex, mPicAdapter, mPicAdapter.getData());
        }
    }

    /**
     * Returns at once when nothing is playing. Otherwise it stops the current item through endUrl.
     */
    public void hidePlayGame() {
        if (playIndex < 0) {
            return;
        }
        endUrl(mPicAdapter, picBeanList);
        oldIndex=playIndex;//没有滚动时，跳转到关播后的最后一个
        playIndex = -1;
    }

    /**
     * Ignores a missing adapter, list or row, a negative index, or the item already playing. Only
     * entries that hold a hot live get their loading flag set to 1. Any item is redrawn and
     * recorded as both playing and last played.
     */
    private void playUrl(int index, ServicePicAdapter adapter, List<ServicePicBean> data) {
        if (adapter == null || ListUtil.isEmpty(data) || rvPic == null || index < 0 || index == playIndex)
            return;
        if (data.get(index).getHot_live()!=null){
            data.get(index).getHot_live().setObs_play_loading(1);
        }
        adapter.notifyItemChanged(index);
        playIndex = index;
        oldIndex = index;
    }

    /**
     * Clears the loading flag of the playing entry, redraws it, tells the adapter to stop, and
     * marks nothing as playing. Does nothing when no index is playing.
     */
    private void endUrl(ServicePicAdapter adapter, List<ServicePicBean> data) {
        if (adapter == null || ListUtil.isEmpty(data) || playIndex < 0) return;
        if (data.get(playIndex).getHot_live()!=null) {
            data.get(playIndex).getHot_live().setObs_play_loading(0);
        }
        mPicAdapter.notifyItemChanged(playIndex);
        mPicAdapter.stopEnd();
        playIndex = -1;
    }

    /**
     * Needs the picture row bound first, since it edits mPicAdapter's data in place. Only the
     * first three lives matter: the first goes to index 0, the second to index 1, and the third
     * adds an empty entry at index 2. Example: 3 lives and 4 pictures give [live0, live1, empty,
     * pic...].
     */
    public void setHotLive(ListBean<HotLive> hotLive) {
        if (hotLive.getList()==null||hotLive.getList().size()==0){
            return;
        }
        List<ServicePicBean> data=mPicAdapter.getData();
        List<HotLive> hotLiveList=hotLive.getList();
        mPicAdapter.setVoiceList(hotLiveList);
        for (int i = 0; i < hotLiveList.size(); i++) {
            if (i==0){
                ServicePicBean servicePicBean = new ServicePicBean("","",hotLiveList.get(i));
                data.add(0,servicePicBean);
                this.hotLiveList.add(servicePicBean);
            }else if (i==1){
                ServicePicBean servicePicBean = new ServicePicBean("","",hotLiveList.get(i));
                if (data.size()> 1){
                    data.add(1, servicePicBean);
                }else {
                    data.add(servicePicBean);
                }
                this.hotLiveList.add(servicePicBean);
            }else if (i==2){
                ServicePicBean servicePicBean = new ServicePicBean("","",null);
                data.add(2, servicePicBean);
            }
        }
        mPicAdapter.setNewData(data);
        showPlayGame();
    }
    //时长排行榜
    private void setRankMode(BaseViewHolder helper, ServiceItemBean item) {
        // Set on bind, not on insert, so setGroupChat picks index 3 only after this row has been
        // drawn once.
        needShowRank = true;
        ListBean<DurationRankBean> durationRankBeanListBean= item.getDurationRankBeanListBean();
        if (durationRankBeanListBean==null){
            return;
        }
        // Only the first three avatars are loaded, into the first, second and third slots. Shorter
        // lists leave the rest of the slots unchanged.
        for (int i = 0; i < durationRankBeanListBean.getList().size(); i++) {
            if (i==0){
                GlideUtil.loadImage(mContext,durationRankBeanListBean.getList().get(i).getAvatar(),(ImageView) helper.getView(R.id.iv_first),R.mipmap.icon_default_02);
            }else if (1 == i){
                GlideUtil.loadImage(mContext,durationRankBeanListBean.getList().get(i).getAvatar(),(ImageView) helper.getView(R.id.iv_second),R.mipmap.icon_default_02);
            }else if (2 == i){
                GlideUtil.loadImage(mContext,durationRankBeanListBean.getList().get(i).getAvatar(),(ImageView) helper.getView(R.id.iv_third),R.mipmap.icon_default_02);
            }
        }
        helper.itemView.findViewById(R.id.ll_duration_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ServiceDurationRankActivity.class);
                // The whole rank list is passed to the next screen as JSON, not just the top
                // three.
                intent.putExtra("rank_list", GsonHelp.INSTANCE.toJson(item.getDurationRankBeanListBean()));
                mContext.startActivity(intent);
            }
        });
    }

    /** 展开游戏简介 */
    void showAllDes(TextView tey_game_des, TextView tvAllDes, TextView tvCloseDes, RelativeLayout.LayoutParams layoutParams) {
        tey_game_des.setMaxLines(5);
        needShowAllDes = false;
        tvAllDes.setVisibility(View.GONE);
        tvCloseDes.setVisibility(View.VISIBLE);
        layoutParams.setMarginEnd(DisplayUtil.dip2px(mContext, 0));
        tey_game_des.setLayoutParams(layoutParams);
        trackTabProductCode(12);
    }

    @SuppressLint("SetTextI18n")
    private void setDetailsMode(BaseViewHolder helper, ServiceInfoNew sin) {
        TextView tvAllDes=helper.itemView.findViewById(R.id.tv_all_des);
        TextView tvCloseDes=helper.itemView.findViewById(R.id.tv_close_des);
        TextView tvGameName=helper.itemView.findViewById(R.id.tv_game_name);
        TextView tey_game_des=helper.itemView.findViewById(R.id.tv_game_des);
        RoundedImageView ivGame=helper.itemView.findViewById(R.id.iv_game);
        RecyclerView recyclerView = helper.itemView.findViewById(R.id.rv_game_label);
        RecyclerView game_function = helper.itemView.findViewById(R.id.rv_game_function);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tey_game_des.getLayoutParams();
        tvAllDes.setOnClickListener(new NewServiceInfoAdapterClickListener(this, tey_game_des, tvAllDes, tvCloseDes, layoutParams));
        // Collapsing restores one line, the 40 dp end margin that leaves room for the expand
        // button, and needShowAllDes.
        tvCloseDes.setOnClickListener(v -> {
            tey_game_des.setMaxLines(1);
            tvAllDes.setVisibility(View.VISIBLE);
            needShowAllDes = true;
            tvCloseDes.setVisibility(View.GONE);
            layoutParams.setMarginEnd(DisplayUtil.dip2px(mContext, 40));
            tey_game_des.setLayoutParams(layoutParams);
        });
        if (sin != null) {
            Info info = sin.getInfo();
            tvGameName.setText(info.getGame_name());
            GlideUtil.load(mContext,ivGame,info.getOss_url() + "/" + info.getGame_icon());
            helper.setText(R.id.tv_player, info.getInitial_hot() + "+人玩过");
            // A score of exactly "10.0" is shown as "10". Other strings pass through unchanged.
            helper.setText(R.id.tv_total_score, "10.0".equals(info.getInitial_score()) ? "10" : info.getInitial_score());
            helper.setGone(R.id.fl_game_introduce, !StringUtil.isEmpty(info.getDepict()));
            helper.setText(R.id.tv_game_des, info.getDepict());
            // The previous listener is removed before adding a new one, so rebinding does not
            // stack listeners on the same tree.
            if (mDesLayoutListener != null) {
                tvAllDes.getViewTreeObserver().removeOnGlobalLayoutListener(mDesLayoutListener);
            }
            mDesLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    TextPaint paint = tvAllDes.getPaint();
                    paint.setTextSize(tvAllDes.getTextSize());
                    // The whole description is measured as one line at the button's text size. The
                    // expand button shows only when that width exceeds the description view and
                    // the text is collapsed. Example: 900 px of text in a 600 px view shows the
                    // button.
                    int textLength = (int) paint.measureText(info.getDepict());
                    if (textLength > tey_game_des.getWidth() && needShowAllDes) {
                        helper.setGone(R.id.tv_all_des, true);
                    } else {
                        helper.setGone(R.id.tv_all_des, false);
                    }
                }
            };
            tvAllDes.getViewTreeObserver().addOnGlobalLayoutListener(mDesLayoutListener);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            ServiceTagNewAdapter serviceTagAdapter = new ServiceTagNewAdapter();
            serviceTagAdapter.bindToRecyclerView(recyclerView);
            serviceTagAdapter.setNewData(info.getTags());
            game_function.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            ServiceFunctionTagNewAdapter gameFunctionAdapter = new ServiceFunctionTagNewAdapter();
            gameFunctionAdapter.bindToRecyclerView(game_function);
            gameFunctionAdapter.setNewData(sin.getInfo().getFunc_tags());
            helper.itemView.findViewById(R.id.fl_comments).setOnClickListener(v -> {
                Intent intent = new Intent(mContext, AllCommentsActivity.class);
                intent.putExtra("blur_bitmap", mBlurBitmap);
                intent.putExtra("product_code", sin.getInfo().getProduct_code());
                intent.putExtra("initial_score", totalScore);
                intent.putExtra("product_name", mProductName);
                mContext.startActivity(intent);
            });
            helper.getView(R.id.tv_game_introduce).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceDesPopupWindow serviceDesPopupWindow = new ServiceDesPopupWindow(mContext, info.getDesc());
                    serviceDesPopupWindow.showAsDropDown(helper.getView(R.id.tv_game_introduce));
                }
            });
        }
    }
    /**
     * Needs the list to already hold at least two rows, because indices 0 and 1 are overwritten.
     * isNewGame forces the picture row to rebuild its list on the next bind.
     */
    public void setServiceBaseInfo(ServiceInfoNew sin) {
        baseInfo = sin.getInfo();
        isNewGame = true;

        //游戏详情
        ServiceItemBean detail = new ServiceItemBean(0);
        detail.setServiceInfoNew(sin);
        setData(0, detail);

        //游戏图片
        ServiceItemBean picture = new ServiceItemBean(2);
        picture.setServiceInfoNew(sin);
        setData(1, picture);

        // These fields feed the comments, group chat and chat room code, so this must run before
        // those rows are used.
        mChatApplyCount = baseInfo.getChat_apply_num();
        mProductCode = baseInfo.getProduct_code();
        mProductName=baseInfo.getGame_name();
        totalScore = baseInfo.getInitial_score();
        isChatApply = baseInfo.is_chat_apply()==1;
        baseInfo.is_show_information();
        //时长榜单
        if (1==baseInfo.is_show_rank()){
            addData(1,new ServiceItemBean(1));
        }

        //游戏评论
        if (1==baseInfo.is_show_comment()){
            addData(new ServiceItemBean(6));
        }

        //游戏信息
        if (baseInfo.getGame_info().size()>0){
            ServiceItemBean gameInfo = new ServiceItemBean(7);
            gameInfo.setServiceInfoNew(sin);
            addData(gameInfo);
        }
    }

    /**
     * 设置虚化背景
     */
    public void setBlurBitmap(Bitmap blurBitmap) {
        // Kept for the all-comments screen, which receives it as an intent extra from every entry
        // point here.
        mBlurBitmap = blurBitmap;
    }

    /**
     * Inclusive on both ends. Example: min 111 and max 222 give nextInt(112) + 111, so 111 to 222.
     */
    private int randomNumber(int min, int max) {
        Random r = new Random();
        return r.nextInt(max - min + 1) + min;
    }

    public void trackTabProductCode(int tabId) {
    }
}
