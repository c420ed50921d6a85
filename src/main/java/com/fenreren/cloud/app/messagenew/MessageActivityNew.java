package com.fenreren.cloud.app.messagenew;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.beltetra.tablayoutindicator.MagicIndicator;
import com.beltetra.tablayoutindicator.ViewPagerHelper;
import com.beltetra.tablayoutindicator.buildins.commonnavigator.CommonNavigator;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.messagenew.adapter.MessageVPAdapter;
import com.fenreren.cloud.app.messagenew.adapter.MsgNavigatorAdapter;
import com.fenreren.cloud.app.messagenew.fragment.MessageFragment;
import com.fenreren.cloud.bean.MessageData;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.event.UnreadMessageChangedEvent;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.wiget.view.CustomScrollViewPager;

import java.util.HashMap;

/**
 * 新消息页面Activity
 * 显示通知消息和活动消息
 */
public class MessageActivityNew extends BaseAcitivity implements MessageConstractNew.View {

    @BindArray(R.array.message_type)
    String[] mMessageTypes;

    @BindView(R.id.cb_sign_read)
    CheckBox cbSignReaded;

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    @BindView(R.id.vp_message)
    CustomScrollViewPager vpMessage;

    private MessageVPAdapter mMessageVPAdapter;
    private MessageConstractNew.Presenter mPresenter;
    private MsgNavigatorAdapter mNavigatorAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_messages_new;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onNetChangeListener(int status) {
        // 网络状态变化监听
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // 创建Presenter
        new MessagePresenterNew(this).start();

        // 禁用ViewPager滑动
        vpMessage.setCanScroll(false);

        // 创建导航器适配器
        CommonNavigator commonNavigator = new CommonNavigator(this);
        mNavigatorAdapter = new MsgNavigatorAdapter(this, mMessageTypes);
        mNavigatorAdapter.setOnPageTitleClickedListener(new MsgNavigatorAdapter.OnPageTitleClickedListener() {
            @Override
            public void OnPageTitleClicked(int position) {
                vpMessage.setCurrentItem(position);
            }
        });
        commonNavigator.setAdapter(mNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        // 绑定ViewPager和MagicIndicator
        ViewPagerHelper.bind(magicIndicator, vpMessage);

        // 创建ViewPager适配器
        mMessageVPAdapter = new MessageVPAdapter(getSupportFragmentManager(), mMessageTypes);
        vpMessage.setAdapter(mMessageVPAdapter);
    }

    @Override
    public void setPresenter(MessageConstractNew.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void signReadAll() {
        setSignReadedClickable(false);
        setNoticeMsgTitleRed(false);
        setActivityMsgTitleRed(false);

        // 标记所有Fragment为已读
        if (mMessageVPAdapter != null) {
            HashMap<Integer, Fragment> mDatas = mMessageVPAdapter.getData();
            if (mDatas != null && mDatas.size() > 0) {
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i) != null && mDatas.get(i) instanceof MessageFragment) {
                        ((MessageFragment) mDatas.get(i)).signAllReaded();
                    }
                }
            }
        }
    }

    @Override
    public void setNoReadNum(MessageData.NotRead notRead) {
        if (notRead != null) {
            setNoticeMsgTitleRed(notRead.getNotice_count() > 0);
            setActivityMsgTitleRed(notRead.getActivity_count() > 0);
            setSignReadedClickable(notRead.getNotice_count() > 0 || notRead.getActivity_count() > 0);
        } else {
            setNoticeMsgTitleRed(false);
            setActivityMsgTitleRed(false);
            setSignReadedClickable(false);
        }
    }

    @OnClick(R.id.cb_sign_read)
    public void readAllClicked() {
        // 发送消息已读发布订阅
        RxBus.getDefault().post(new UnreadMessageChangedEvent(0));
        // 将未读消息标记为已读
        mPresenter.signReadAll();
    }

    public void setSignReadedClickable(boolean clickable) {
        cbSignReaded.setClickable(clickable);
        cbSignReaded.setChecked(!clickable);
    }

    public void setNoticeMsgTitleRed(boolean isShowRed) {
        mNavigatorAdapter.refreshTitleBadge(0, isShowRed);
    }

    public void setActivityMsgTitleRed(boolean isShowRed) {
        mNavigatorAdapter.refreshTitleBadge(1, isShowRed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
