/*
 * Shows a two-page screen of followed users and fans, with a tab header above a ViewPager.
 * initViewAndData sets up the title bar, asks the presenter to load user info, then builds the
 * pager and opens the page named by the "type" extra. Page changes from swiping or from tapping a
 * tab reach select, which restyles the two tab labels. repUserInfo, the contract callback for user
 * data, copies the user into DataUtils, SPUtils and App. launch starts the screen from the last
 * tracked activity, and appendIntentPara turns data-URI query parameters into int extras.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.contract.FollowFriendContact;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.presenter.FollowFriendPresenter;
import com.lanvivia.voicemodel.ui.adapter.MyPagerAdapter;
import com.lanvivia.voicemodel.ui.fragment.FansFragment;
import com.lanvivia.voicemodel.ui.fragment.FollowFragment;
import com.lanvivia.voicemodel.utils.DataUtils;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.SPUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FollowFriendActivity extends BaseActivity<FollowFriendPresenter> implements FollowFriendContact.View,
        ViewPager.OnPageChangeListener
{
    @BindView(R2.id.vp_follow)
    ViewPager  vp_follow;
    @BindView(R2.id.tv_follow)
    TextView   tv_follow;
    @BindView(R2.id.tv_friend)
    TextView   tv_friend;
    @BindView(R2.id.tv_title)
    TextView   tv_title;
    @BindView(R2.id.iv_back)
    ImageView  iv_back;
    @BindView(R2.id.tv_right_click)
    TextView   tv_right_click;

    @Override
    protected int getLayoutById()
    {
        return R.layout.activity_friend_follow;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState)
    {
        initTitle();
        initUserInfo();
        initViewPager();
    }

    /**
     * Only delegates to the base class; initViewPager reads the start page from this intent.
     */
    @Override
    public Intent getIntent()
    {
        return super.getIntent();
    }

    private void initUserInfo()
    {
        mPresenter.initUserInfo();
    }

    private void initViewPager()
    {
        // List order fixes the page indexes: 0 is FollowFragment and 1 is FansFragment, matching
        // followTab, fansTab and select.
        final List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new FollowFragment());
        fragmentList.add(new FansFragment());

        vp_follow.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragmentList));
        // With only two pages, a limit of 2 keeps both fragments retained, so switching tabs does
        // not rebuild either page.
        vp_follow.setOffscreenPageLimit(2);
        vp_follow.addOnPageChangeListener(this);
        // A missing "type" extra defaults to 0, the follow page; launch(1) or a URI with type=1
        // opens the fans page.
        vp_follow.setCurrentItem(getIntent().getIntExtra("type",0));
    }

    private void initTitle()
    {
        // The back arrow simply closes this activity; the right-hand title button is hidden
        // because this screen has no action for it.
        iv_back.setOnClickListener(view -> finish());
        tv_title.setText(R.string.voice_my_friend);
        tv_right_click.setVisibility(View.GONE);


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        LogUtil.e("---->onPageSelected()"+position);
        // Every page change, whether swiped or set by a tab tap, is funnelled here so the header
        // always matches the visible page.
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @OnClick(R2.id.tv_follow)
    public void followTab()
    {
        // Smooth-scrolls to page 0; the tab styling is updated by onPageSelected, not here.
        vp_follow.setCurrentItem(0,true);
    }

    @OnClick(R2.id.tv_friend)
    public void fansTab()
    {
        vp_follow.setCurrentItem(1,true);
    }

    /**
     * Highlights the tab for position: that label gets colour cl_3781ff and the line_bg_bottom
     * drawable underneath, the other gets cl_33 and no drawable. The bounds must be set to the
     * drawable's minimum size because setCompoundDrawables draws with whatever bounds the drawable
     * already has. Positions other than 0 and 1 change nothing.
     */
    private void select(int position)
    {
        Drawable drawable = getResources().getDrawable(R.drawable.line_bg_bottom);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (position == 0)
        {
            tv_follow.setTextColor(getResources().getColor(R.color.cl_3781ff));
            tv_follow.setCompoundDrawables(null, null, null, drawable);
            tv_friend.setTextColor(getResources().getColor(R.color.cl_33));
            tv_friend.setCompoundDrawables(null, null, null, null);
        } else if (position == 1)
        {
            tv_friend.setTextColor(getResources().getColor(R.color.cl_3781ff));
            tv_friend.setCompoundDrawables(null, null, null, drawable);
            tv_follow.setTextColor(getResources().getColor(R.color.cl_33));
            tv_follow.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void repUserInfo(UserBean userBean)
    {
        DataUtils.INSTANCE().setUserBean(userBean);
        // The user is kept as a JSON string under "userInfo", and its Rongyun token is stored
        // separately under "rongToken".
        SPUtils.put("userInfo",JsonUtil.toJson(userBean));
        SPUtils.put("rongToken",userBean.getRongyunToken());
        App.setCurrentUser(userBean);
    }

    /**
     * @param type 跳转位置 关注或粉丝
     *             启动
     */
    public static void launch(final int type)
    {
        // The last activity tracked by ActivityMgr serves both as the intent's context and as the
        // starter, so one must exist when this is called.
        Intent intent= new Intent(ActivityMgr.INST.getLastActivity(), FollowFriendActivity.class);
        intent.putExtra("type",type);
        ActivityMgr.INST.getLastActivity().startActivity(intent);
    }

    /**
     * After the base handling, each key the iterator still yields is looked up as a query
     * parameter of the intent's data URI, parsed with ParseUtil.toInt and stored as an int extra
     * under the same key. If one key throws, the exception is printed and the loop moves on to the
     * next key.
     */
    @Override
    protected void appendIntentPara(Intent intent, Iterator<String> it)
    {
        super.appendIntentPara(intent, it);
        Uri uri = intent.getData();
        while (it.hasNext()) {
            String key = it.next();
            try {
                intent.putExtra(key, ParseUtil.toInt(uri.getQueryParameter(key)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
