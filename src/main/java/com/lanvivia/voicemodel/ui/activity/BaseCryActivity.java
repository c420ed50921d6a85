/*
 * Abstract base for the crystal recharge screen. Setup sets the title, hides the right-hand button
 * and makes back finish the activity. It then asks CrystalPresenter for the crystal balance, which
 * crystalResult displays, and for the yundou state. Each resume sets the youth-mode layout from
 * SocialBridge. That layout's buttons open web pages through a beltetra webview link with the
 * target URL encoded.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.contract.CrystalContract;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.OrderModel;
import com.lanvivia.voicemodel.net.api.Contact;
import com.lanvivia.voicemodel.presenter.CrystalPresenter;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;

import java.net.URLEncoder;

/**
 * Desp: 充值
 */
public abstract class BaseCryActivity extends BaseActivity<CrystalPresenter> implements CrystalContract.View {


    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.tv_crystal_balance)
    TextView tv_crystal_balance;
    @BindView(R.id.rc_recharge)
    RecyclerView rc_recharge;
    @BindView(R.id.rc_pay)
    RecyclerView rc_pay;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right_click)
    TextView tv_right_click;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.layout_youth_model)
    View mYouthLayout;
    //总金额
    protected int count;
    //当前选中的充值金额
    protected OrderModel mOrderModel;
    /**
     * Declared for subclasses and not read or written in this class.
     */
    protected boolean isPaying;
    //水晶余额
    protected int mCrystal;
    //云豆余额
    protected int mYundou;


    @Override
    protected int getLayoutById() {
        return R.layout.activity_crystal;
    }

    /**
     * Title setup comes before the presenter calls, so the views are ready before any result
     * arrives.
     */
    @Override
    protected void initViewAndData(Bundle savedInstanceState) {

        initTitle();
        initCrystal();
        mPresenter.initYundou();

    }

    private void initTitle() {
        tv_title.setText(Utils.getString(R.string.voice_text_recharge_crystal));
        tv_right_click.setVisibility(View.GONE);
        iv_back.setOnClickListener(v -> finish());
    }


    /**
     * Protected so that a subclass can change how the balance is fetched.
     */
    protected void initCrystal() {
        mPresenter.getCrystal();
    }


    @Override
    public void crystalResult(CrystalModel data) {
        mCrystal = data.getCrystal();
        // Appending an empty string turns the int into text; setText with a bare int would be
        // treated as a string resource id.
        tv_crystal_balance.setText(mCrystal + "");
    }

    /**
     * 礼物
     *
     * @param view
     */
    public void gift(View view) {
        Intent intent = new Intent(this, GiftReportActivity.class);
        startActivity(intent);
    }

    /**
     * 收益
     *
     * @param view
     */
    public void revenue(View view) {
        VoiceRevenueActivity.launch(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The youth-mode layout is passed to setGone with the negation of isYouthMode. It is
        // recomputed on every resume, so it reflects the mode after returning from another screen.
        ViewUtil.setGone(!SocialBridge.getInstance().isYouthMode(), mYouthLayout);
    }

    @OnClick({R.id.btn_close, R.id.btn_forget})
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.btn_close) {
            // The inner URL is URL-encoded because its own ? and & would otherwise split the outer
            // link's query. btn_close opens the bind page with state=0, and btn_forget opens the
            // password page with state=1.
            ActUtils.startActivity(BaseCryActivity.this, String.format("beltetra://webview?webViewActUrl=%1$s&webViewActTitle=%2$s&webViewEncoder=url", URLEncoder.encode(Contact.getVSRUrl() + "youthModel/InputPassword?type=bind_youth_model&state=0"), getString(R.string.youth_model)));
        } else if (id == R.id.btn_forget) {
            ActUtils.startActivity(BaseCryActivity.this, String.format("beltetra://webview?webViewActUrl=%1$s&webViewActTitle=%2$s&webViewEncoder=url", URLEncoder.encode(Contact.getVSRUrl() + "youthModel/supervisor?type=pwd_youth_model&state=1"), getString(R.string.youth_model)));
        }
    }
}
