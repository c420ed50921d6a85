/*
 * Shows gift records on two pages under a tab header, one ReportGiftFragment built with index 0
 * and one with index 1, where page 0 belongs to the tv_receive tab and page 1 to tv_send. initView
 * opens the page named by the "type" extra and calls select for it directly, so the header is
 * styled before any page-change callback arrives. Later swipes and tab taps reach select through
 * onPageSelected. launch passes no extras, so that path opens page 0; appendIntentPara fills int
 * extras from data-URI query parameters.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Context;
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
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.ui.adapter.MyPagerAdapter;
import com.lanvivia.voicemodel.ui.fragment.ReportGiftFragment;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GiftReportActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

  @BindView(R2.id.iv_back)
  ImageView               iv_back;
  @BindView(R2.id.vp_gift)
  ViewPager               vp_gift;
  @BindView(R2.id.tv_send)
  TextView                tv_send;
  @BindView(R2.id.tv_receive)
  TextView                tv_receive;
  @BindView(R2.id.tv_right_click)
  TextView                tv_right_click;
  @BindView(R2.id.tv_title)
  TextView                tv_title;

  @Override protected int getLayoutById() {
    return R.layout.activity_gift_report;
  }

  @Override protected void initViewAndData(Bundle savedInstanceState) {
    initTitle();
    initView();
  }

  private void initView() {
    final List<Fragment> fragmentList = new ArrayList<>();
    fragmentList.add(ReportGiftFragment.INSTANCE(0));
    fragmentList.add(ReportGiftFragment.INSTANCE(1));
    vp_gift.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragmentList));
    // With two pages, a limit of 2 keeps both fragments retained across tab switches.
    vp_gift.setOffscreenPageLimit(2);
    vp_gift.addOnPageChangeListener(this);
    // A missing "type" extra defaults to 0; the same value is passed to select so the header
    // matches the opening page.
    vp_gift.setCurrentItem(getIntent().getIntExtra("type",0));
    select(getIntent().getIntExtra("type",0));
  }

  @OnClick(R2.id.tv_receive)
  public void receiveTab(){
    // Smooth-scrolls to page 0; onPageSelected then restyles the tabs.
    vp_gift.setCurrentItem(0,true);
  }

  @OnClick(R2.id.tv_send)
  public void sendTab(){
    vp_gift.setCurrentItem(1,true);
  }

  private void initTitle() {
    tv_title.setText(R.string.voice_gift_record);
    iv_back.setOnClickListener(view -> finish());
    tv_right_click.setVisibility(View.GONE);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {

  }

  @Override
  public void onPageSelected(int position)
  {
    select(position);
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {

  }

  /**
   * Highlights the tab for position: the chosen label gets colour cl_3781ff, the line_bg_bottom
   * drawable underneath with 14dp padding, and the other gets cl_33 and no drawable. Bounds are
   * set to the drawable's minimum size because setCompoundDrawables uses the bounds already set.
   * Positions other than 0 and 1 change nothing.
   */
  private void select(int position)
  {
    Drawable drawable = getResources().getDrawable(R.drawable.line_bg_bottom);
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    LogUtil.e("---->select()"+position);
    if (position == 0)
    {
      tv_receive.setTextColor(getResources().getColor(R.color.cl_3781ff));
      tv_receive.setCompoundDrawables(null, null, null, drawable);
      tv_receive.setCompoundDrawablePadding(ScreenUtil.dp2px(14));
      tv_send.setTextColor(getResources().getColor(R.color.cl_33));
      tv_send.setCompoundDrawables(null, null, null, null);
    } else if (position == 1)
    {
      tv_send.setTextColor(getResources().getColor(R.color.cl_3781ff));
      tv_send.setCompoundDrawables(null, null, null, drawable);
      tv_send.setCompoundDrawablePadding(ScreenUtil.dp2px(14));
      tv_receive.setTextColor(getResources().getColor(R.color.cl_33));
      tv_receive.setCompoundDrawables(null, null, null, null);
    }
  }

  public static void launch(Context context) {
    context.startActivity(new Intent(context, GiftReportActivity.class));
  }

  /**
   * After the base handling, each key the iterator still yields is read as a query parameter of
   * the data URI, parsed with ParseUtil.toInt and stored as an int extra; an exception for one key
   * is printed and the next key is tried.
   */
  @Override
  protected void appendIntentPara(Intent intent, Iterator it) {
    super.appendIntentPara(intent, it);
    Uri uri = intent.getData();
    while (it.hasNext()) {
      String key = (String) it.next();
      try {
        intent.putExtra(key, ParseUtil.toInt(uri.getQueryParameter(key)));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
