/*
 * Builds the voice-chat tab screen. When the presenter delivers the room tab list through getTab,
 * the code creates one TabLayout tab and one pager page per entry, and each page picks a game,
 * group or entertainment fragment from the entry's sign. The isResume flag makes this happen once,
 * and onResume keeps requesting tabs until it has. Visibility changes switch between the
 * youth-mode layout and the normal content. On the first visible call outside youth mode, the code
 * asks for today's recommendation, shows it as a dialog and reports it as an exposure. Click
 * handlers open search, create or re-enter a room, or open youth-mode web pages.
 */
package com.lanvivia.voicemodel.ui.fragment.voice;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.dlbaselib.immersionbar.ImmersionBar;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseFragment;
import com.lanvivia.voicemodel.contract.VoiceTab2Contract;
import com.lanvivia.voicemodel.expose.ExposePresenter;
import com.lanvivia.voicemodel.expose.RvExposureManager2;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.model.RoomTab;
import com.lanvivia.voicemodel.net.api.Contact;
import com.lanvivia.voicemodel.presenter.VoiceTab2Presenter;
import com.lanvivia.voicemodel.ui.activity.VoiceSearchActivity;
import com.lanvivia.voicemodel.ui.fragment.voice.entertain.VoiceEntertainFragment;
import com.lanvivia.voicemodel.ui.fragment.voice.game.VoiceGameFragment;
import com.lanvivia.voicemodel.ui.fragment.voice.groupPet.VoiceGroupPetFragment;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.DialogUtils;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.PopUtils;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.VoiceViewPager;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.OnClickCallback;
import com.google.android.material.tabs.TabLayout;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录后tab2（fragment）
 * desc  : 语聊Fragment
 */
public class VoiceNewTabFragment2 extends BaseFragment<VoiceTab2Presenter> implements VoiceTab2Contract.View{

    @BindView(R.id.voice_tab)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    VoiceViewPager mViewPager;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.layout_younth)
    View mYouthLayout;
    @BindView(R.id.iv_fun)
    ImageView ivFun;


    /**
     * Together with the ImKit room id, a value of 0 here means the user has no room, and
     * performCreateRoom uses that to choose between the build pop and the owner dialog.
     */
    private long mMyRoomId;
    /**
     * Set on the first visible hint, so the recommendation is requested at most once per fragment
     * instance.
     */
    private boolean lazyLoad = false;
    /**
     * Becomes true once the tabs have been built. It stops onResume from asking for tabs again and
     * stops isAddTab from adding a second set.
     */
    private boolean isResume = false;
    private List<RoomTab> tabList;
    /**
     * Key under which this screen's exposure manager is stored in managerMap.
     */
    private String tabName="yule";
    private Map<String, RvExposureManager2> managerMap = new HashMap<>();

    public static VoiceNewTabFragment2 newInstance() {
        Bundle args = new Bundle();
        VoiceNewTabFragment2 fragment = new VoiceNewTabFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_voice_tab2;
    }

    @Override
    protected void initViewAndData() {
        // The top bar is pushed below the status bar because initImmersionBar makes the bar
        // transparent and turns off fitsSystemWindows. For example, if 10dp is 30px and the status
        // bar is 72px, the top margin is 102px.
        int topMargin = ScreenUtil.dp2px(10)+ ImmersionBar.getStatusBarHeight(mActivity);
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) rlTop.getLayoutParams();
        layoutParams.setMargins(0,topMargin,0,0);
        rlTop.setLayoutParams(layoutParams);
        // Registers the map under tabName so that getRvManager can later find this screen's
        // exposure manager.
        RvExposureManager2.setRvManagerMap(managerMap,tabName);

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("ase=======onResume=="+ "");
        // Tabs are requested again on every resume until a non-empty list has been applied. An
        // empty response leaves isResume false, so the next resume retries.
        if(!isResume){
            mPresenter.getVoiceTab();
        }

    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.transparent)
                .init();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e("ase=======isVisibleToUser==" + isVisibleToUser);
        if (isVisibleToUser) {
            boolean youthMode = SocialBridge.getInstance().isYouthMode();
            // The youth layout and the normal content (top bar, pager, create button) are toggled
            // in opposite directions from the same youth-mode flag.
            ViewUtil.setGone(!youthMode, mYouthLayout);
            ViewUtil.setGone(youthMode, rlTop, mViewPager, ivFun);
            if (!lazyLoad) {
                // lazyLoad is set before the youth-mode and presenter checks. If youth mode is on,
                // or the presenter is null, at the first visible call, the recommendation is not
                // requested later for this instance.
                lazyLoad = true;
                if (!youthMode && mPresenter != null) {
                    mPresenter.getToDayRecommend();
                }
            }
        }
    }




    @Override
    public void onPause() {
        super.onPause();
        // Ends any progress display when the fragment leaves the foreground, since a pending tab
        // request may not have reached getTab yet.
        stopProgress();
    }

    /**
     * Order matters here. setupWithViewPager inside initTab rebuilds the tabs from the adapter's
     * page titles, so the custom text views are attached only afterwards, in the second loop.
     */
    private void isAddTab(){
        if(!isResume){
            isResume=true;
            for(int i=0;i<tabList.size();i++){
                mTabLayout.addTab(mTabLayout.newTab().setText(tabList.get(i).getName()));
            };
            initTab();
            for(int i = 0;i<mTabLayout.getTabCount();i++){
                addTabView(i);
            }
        }
    }
    /**
     * Looks up the exposure manager that initViewAndData registered under tabName.
     */
    private RvExposureManager2 getRvManager() {
        return RvExposureManager2.getRvManager(managerMap, tabName);
    }

    @Override
    public void setRecommend(EntertainModel.Room room) {
        if (room != null) {
            if (!SocialBridge.getInstance().isYouthMode()) {
                // The recommendation is shown only outside youth mode. The callback handed to the
                // dialog sets this screen's exposure tracking back to visible.
                DialogUtils.showVoiceTipDialog(mContext, room
                        , () -> getRvManager().updateVisible(true));
                ExposePresenter.getInstance().reportExposeElement(5, GsonUtil.ToJsonString(room), "今日主播推荐", "今日主播推荐");
            }
        }
    }

    @Override
    public void getTab(List<RoomTab> tabList) {
        // Progress is stopped before the empty check, so the indicator ends even when there are no
        // tabs.
        stopProgress();
        // Returns before storing the list, which keeps isResume false so onResume asks again.
        if (ListUtil.isEmpty(tabList)) return;
        this.tabList=tabList;
        isAddTab();
    }
    private void initTab(){
        initTabEvent();
        // Pages are created on demand from tabList. Sign "game" gives VoiceGameFragment,
        // "group_entertainment" gives VoiceGroupPetFragment, and any other sign, including null
        // (equals is called on the literal), gives VoiceEntertainFragment. For example, signs
        // ["game", "hot"] give a game page and then an entertainment page.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                String sign = tabList.get(i).getSign();
                Fragment fragment;
                if(("game").equals(sign)){
                    fragment = new VoiceGameFragment();
                }else if(("group_entertainment").equals(sign)){
                    fragment = new VoiceGroupPetFragment();
                }else {
                    fragment = new VoiceEntertainFragment();
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return tabList.size();
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return tabList.get(position).getName();
            }
        });
        mTabLayout.setupWithViewPager(mViewPager);
        // A limit of size minus one keeps every page alive. With 4 tabs the limit is 3, so pages 1
        // to 3 are built alongside page 0. With a single tab the limit is 0, and ViewPager raises
        // it to its minimum of 1.
        mViewPager.setOffscreenPageLimit(tabList.size()-1);


    }
    private void initTabEvent(){
        // Selection only restyles the custom tab views: the selected tab becomes bold 20sp and the
        // one that lost selection returns to normal 14sp.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                updateTabView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    private void addTabView(int i){
        // i is always below getTabCount, so the tab exists. Its default view is replaced by a
        // plain centred TextView that updateTabView then styles.
        TabLayout.Tab tab = mTabLayout.getTabAt(i);
        TextView textview = new TextView(mContext);
        textview.setText(tab.getText().toString());
        textview.setGravity(Gravity.CENTER);
        tab.setCustomView(textview);
        // Tab 0 starts styled as selected because the pager opens on page 0.
        if(i==0) {
            updateTabView(tab, true);
        }else{
            updateTabView(tab, false);
        }
    }
    private void updateTabView(TabLayout.Tab tab,boolean isSelected){
        TextView textview = (TextView) tab.getCustomView();
        // Tabs that have no custom view yet are left alone, which covers selection events that
        // fire before addTabView has run.
        if(textview==null)return;
        textview.setText(tab.getText().toString());
        // Colour is the same in both states, so weight and size are the only marks of selection.
        textview.setTextColor(ContextCompat.getColor(mContext, R.color.cl_33));
        if(isSelected){
            textview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗。Typeface.BOLD, Typeface.DEFAULT, Typeface.BOLD_ITALIC, Typeface.ITALIC
            textview.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        }else{
            textview.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textview.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        }

    }
    @OnClick({R.id.ll_unt, R.id.iv_fun, R.id.btn_close, R.id.btn_forget})
    public void onClick(View view) {
        int id = view.getId();
        // Close and forget both open a web page. The target address is URL-encoded, so its own ?
        // and & stay inside the webViewActUrl parameter.
        if (id == R.id.ll_unt) {//搜索
            search();
        } else if (id == R.id.iv_fun) {//创建房间
            performCreateRoom(view);
        } else if (id == R.id.btn_close) {//关闭
            ActUtils.startActivity(getContext(), String.format("beltetra://webview?webViewActUrl=%1$s&webViewActTitle=%2$s&webViewEncoder=url",
                    URLEncoder.encode(Contact.getVSRUrl() + "youthModel/InputPassword?type=bind_youth_model&state=0"), getString(R.string.youth_model)));
        } else if (id == R.id.btn_forget) {
            ActUtils.startActivity(getContext(), String.format("beltetra://webview?webViewActUrl=%1$s&webViewActTitle=%2$s&webViewEncoder=url",
                    URLEncoder.encode(Contact.getVSRUrl() + "youthModel/supervisor?type=pwd_youth_model&state=1"), getString(R.string.youth_model)));
        }
    }
    //搜索
    private void search() {
        VoiceSearchActivity.launch(mContext);
        // Records a page event with code 15 through OnLayUtils.
        OnLayUtils.onLayRoomHomePage(15);
    }

    //消息中心
    private void message(){
        String s=String.format("beltetra://message_center");
        ActUtils.startActivity(mContext,s);
    }
    private void performCreateRoom(View view) {
        // A room counts as absent only when both the local id and the IM room id are 0. In that
        // case the build pop is shown and isFirstBuild is stored as false. Otherwise the user is
        // asked about the room they already have.
        if(mMyRoomId==0&& ImKit.getInstance().getRoomId()==0){
            PopUtils.showNewBuildPop(mContext,view);
            OnLayUtils.onLayRoomHomePage(1);
            SPUtils.put("isFirstBuild", false);
        }else {
            showIsRoomOwnerDialog(view);
        }
    }
    private void showIsRoomOwnerDialog(View view) {
        ChatroomInfos.ChatRoomInfo roomInfo = ImKit.getInstance().getRoomInfo();
        final AlertDialog dialog=Utils.showIsRoomOwnerDialog(mActivity, null);
        dialog.setOnClickListener(new OnClickCallback() {
            @Override
            public void onLeftClickListener(View view) {
                // Re-enters the current room. If the IM room info reports id 0, the local
                // mMyRoomId is used instead.
                RoomUtil.enterRoomWithId(roomInfo.getRoomId()==0?(int) mMyRoomId:roomInfo.getRoomId(), false);
            }

            @Override
            public void onRightClickListener(View view1) {
                // The current room is left before the build pop opens, so the user is out of it
                // when a new room is created.
                RoomUtil.checkAgoraState();
                ImKit.getInstance().quitRoom();
                PopUtils.showNewBuildPop(mContext,view);
                OnLayUtils.onLayRoomHomePage(1);
                dialog.dismiss();
            }
        });
    }
}
