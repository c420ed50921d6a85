/*
 * Shows one mall expansion item, which may be a mod, tool, DLC or save, as a web description page
 * plus native fields filled from a detail request. initViews reads the goodId extra, loads the
 * description URL with the cached network cookies and asks the presenter for details. The
 * presenter answers through setExpandDetail, buyExpandResult and startGameResult. expandGood holds
 * the last loaded item and drives both the labels and the click handling, so most actions depend
 * on a detail response having arrived. Owning an item turns the main button from claiming into
 * launching, and for saves it shows the archive and start buttons instead.
 */
package com.fenreren.cloud.app.expandmall;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornelia.dlbaselib.util.ToastUtil;
import com.lornelia.dlbaselib.weight.DlHintDialog;
import com.lanvivia.voicemodel.net.api.Contact;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.expandmall.contract.ExpandDetailContract;
import com.fenreren.cloud.app.expandmall.presenter.ExpandDetailPresenter;
import com.fenreren.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.fenreren.cloud.app.webview.SysWebViewHolder;
import com.fenreren.cloud.bean.ExpandDetailBean;
import com.fenreren.cloud.components.ServiceHelper;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.core.common.component.titlebar.DLTitleBar;
import com.fenreren.cloud.event.ExpandMallEvent;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.NetCacheUtil;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.wiget.dialog.BuyExpandSuccessDialog;
import com.fenreren.cloud.wiget.view.DlScrollView;

import java.util.HashMap;
import java.util.Map;

public class ExpandDetailActivity extends BaseAcitivity<ExpandDetailPresenter> implements ExpandDetailContract.View {

    @BindView(R.id.wb_expand_detail)
    WebView wbExpandDetail;
    @BindView(R.id.sv_expand)
    DlScrollView svExpand;
    @BindView(R.id.title_bar)
    DLTitleBar titleBar;
    @BindView(R.id.title_bar2)
    DLTitleBar titleBar2;
    @BindView(R.id.tv_archive)
    TextView tvArchive;
    @BindView(R.id.tv_expand_name)
    TextView tvExpandName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_expand_fire)
    TextView tvExpandFire;
    @BindView(R.id.tv_function)
    TextView tvFunction;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_have_buy)
    TextView tvHaveBuy;
    @BindView(R.id.tv_buy_expand)
    TextView tvBuyExpand;
    @BindView(R.id.tv_start_game)
    TextView tvStartGame;
    @BindView(R.id.tv_type_des)
    TextView tvTypeDes;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.v_default)
    View vDefault;
    /**
     * Item id from the "goodId" intent extra, reused for the description URL and for every
     * presenter call.
     */
    private String mGoodId;
    /**
     * Item from the latest setExpandDetail call; it stays null until the first detail response
     * arrives.
     */
    private ExpandDetailBean.ListBean expandGood;
    private String mGoodPrice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expand_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initWebView();
        // If the extra is absent, mGoodId is null and the URL below ends in "goodsId=null".
        mGoodId = getIntent().getStringExtra("goodId");
        // The page address is the base from Contact.getVSRUrl() plus the path and id, e.g. base +
        // "gameExtensionDesc?goodsId=42" for id "42".
        wbExpandDetail.loadUrl(Contact.getVSRUrl() + "gameExtensionDesc?goodsId=" + mGoodId);
        // The web page and the native fields load independently; the native ones fill in only when
        // the presenter calls setExpandDetail.
        mPresenter.getExpandDetail(mGoodId);
    }

    private void initWebView() {
        // The cookies cached by NetCacheUtil are parsed from JSON into a map and set before
        // loadUrl in initViews, so the description request already carries them.
        SysWebViewHolder.setCookie(JsonUtil.fromJson(NetCacheUtil.INSTANCE.getNetCookies(), Map.class));
        wbExpandDetail.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The placeholder view stays until a page finishes loading, then the web view
                // takes its place.
                vDefault.setVisibility(View.GONE);
                wbExpandDetail.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load every link itself instead of handing it
                // to another app.
                return false;
            }
        });
        WebSettings settings = wbExpandDetail.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setSupportZoom(true);
        //设置此属性，可任意比例缩放
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(true);
        settings.setDefaultFontSize(12);
        // Mixed content mode exists only from API 21 on, hence the check; compatibility mode lets
        // an HTTPS page load some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上开启混合模式加载
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    protected void initEvent() {
        svExpand.setOnScrollChanged(new DlScrollView.OnScrollChanged() {
            @Override
            public void onScroll(int scrollX, int scrollY, int oldX, int oldY) {
                // Scrolling past 100 swaps the two title bars: scrollY 150 shows titleBar2 and
                // hides titleBar, while scrollY 100 still shows titleBar.
                titleBar2.setVisibility(scrollY > 100 ? View.VISIBLE : View.GONE);
                titleBar.setVisibility(scrollY > 100 ? View.GONE : View.VISIBLE);
            }
        });
        // Here only titleBar2 gets a listener, and its left button closes the screen.
        titleBar2.setOnTitleBarClickListener(new DLTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == DLTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler, after the base class's
        // onCreate has run.
        ButterKnife.bind(this);
    }


    @OnClick({R.id.tv_buy_expand, R.id.tv_start_game, R.id.tv_archive})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_buy_expand:
                // Before any details have arrived, the buy button only retries the detail request.
                if (expandGood == null) {
                    mPresenter.getExpandDetail(mGoodId);
                    return;
                }
                // An owned item (is_own 1) opens the service screen for its product code. Any
                // other item is bought through the presenter, whose answer comes back in
                // buyExpandResult.
                if (expandGood.getIs_own() == 1) {
                    NewServiceInfoActivity.lunchActivity(mContext, expandGood.getProduct_code(), true);
                } else {
                    mPresenter.buyExpandGood(mGoodId);
                }
                break;
            case R.id.tv_start_game:
                NewServiceInfoActivity.lunchActivity(mContext, expandGood.getProduct_code(), true);
                break;
            case R.id.tv_archive:
                // Asks for confirmation first, since re-activating a save may lose an existing
                // one. Only the right-hand confirm button calls startGame with "1", and its answer
                // arrives in startGameResult.
                DlHintDialog.getInstance(mContext).setTitle("激活存档")
                        .setContent("若您已激活过本存档，可能会造成已有存档丢失，是否启动？")
                        .setLeftSt("取消").setRightSt("确认")
                        .setOnClickListener(new DlHintDialog.OnHintDialogClickListener() {
                            @Override
                            public void onHintDialogClick(int hintDialogClickType) {
                                if (DlHintDialog.isRightType(hintDialogClickType)) {
                                    mPresenter.startGame(mGoodId, "1");
                                }
                            }
                        }).show();
                break;
        }
    }

    // Maps the coin type to the payment type used for tracking
    private String getGoodPrice() {
        // coin_type 1 gives "4", 2 gives "3" and any other value gives "2". This reads expandGood,
        // so it needs a detail response to have arrived.
        switch (expandGood.getCoin_type()) {
            case 1:
                return "4";
            case 2:
                return "3";
            default:
                return "2";
        }
    }

    @Override
    public void setExpandDetail(ExpandDetailBean expandGood) {
        // The bean's list field holds a single item, which replaces expandGood and is rendered
        // below.
        this.expandGood = expandGood.getList();
        tvExpandName.setText(this.expandGood.getGoods_name());
        tvId.setText(String.valueOf(this.expandGood.getGoods_id()));
        tvExpandFire.setText(String.valueOf(this.expandGood.getTotal_heat()));
        // The label becomes 启动游戏 when the item is owned and 立即领取 otherwise; for saves, the type
        // switch below also sets the button's visibility.
        tvBuyExpand.setText(this.expandGood.getIs_own() == 1 ? "启动游戏" : "立即领取");
        // Types 1 to 4 set the description heading and the category text; any other type leaves
        // both as they were.
        switch (this.expandGood.getType()) {
            case 1:
                tvTypeDes.setText("模组说明");
                tvFunction.setText("模组");
                break;
            case 2:
                tvTypeDes.setText("工具说明");
                tvFunction.setText("工具");
                break;
            case 3:
                tvTypeDes.setText("DLC说明");
                tvFunction.setText("DLC");
                break;
            case 4:
                tvTypeDes.setText("存档说明");
                tvFunction.setText("存档");
                // For a save item, owning it hides the claim button and shows the archive and
                // start-game buttons, and not owning it does the reverse. Other types leave these
                // visibilities untouched.
                tvBuyExpand.setVisibility(this.expandGood.getIs_own() == 1 ? View.GONE : View.VISIBLE);
                tvArchive.setVisibility(this.expandGood.getIs_own() == 1 ? View.VISIBLE : View.GONE);
                tvStartGame.setVisibility(this.expandGood.getIs_own() == 1 ? View.VISIBLE : View.GONE);
                break;

        }
        tvApply.setText(this.expandGood.getGame_name());
        tvHaveBuy.setText(this.expandGood.getIs_own() == 1 ? "（已获得）" : "（未获得）");
        // Green marks an owned item and grey an unowned one.
        tvHaveBuy.setTextColor(this.expandGood.getIs_own() == 1 ?
                ContextCompat.getColor(mContext, R.color.cl_30ce89) : ContextCompat.getColor(mContext, R.color.cl_99));

        // The background is set in a bitmap callback, so it appears only once the image has
        // loaded.
        GlideUtil.asBitmap(mContext, this.expandGood.getGoods_bg_img(), ivBg, new GlideUtil.OnBitmapCallback() {
            @Override
            public void onBitmapCallback(Bitmap bitmap) {
                ivBg.setBackground(new BitmapDrawable(getResources(), bitmap));
            }
        });
    }

    @Override
    public void buyExpandResult(boolean result) {
        if (result) {
            // After a successful purchase the details are fetched again so the owned state and
            // labels refresh, and an ExpandMallEvent is posted on RxBus for its subscribers.
            mPresenter.getExpandDetail(mGoodId);
            new BuyExpandSuccessDialog(mContext).show();
            RxBus.getDefault().post(new ExpandMallEvent());
            Map<String, Object> map = new HashMap<>(5);
            // A coin_type of 1 maps to pay type "4" and gives a total_value of 0; any other coin
            // type uses the item's price.
            map.put("total_value", getGoodPrice().equals("4") ? 0 : expandGood.getPrice());
            map.put("item_id", String.valueOf(expandGood.getGoods_id()));
            map.put("title", expandGood.getGoods_name());
            // title_type repeats the category labels from setExpandDetail; types outside 1 to 4
            // leave it unset.
            switch (expandGood.getType()) {
                case 1:
                    map.put("title_type", "模组");
                    break;
                case 2:
                    map.put("title_type", "工具");
                    break;
                case 3:
                    map.put("title_type", "DLC");
                    break;
                case 4:
                    map.put("title_type", "存档");
                    break;
            }
            map.put("type_pay", getGoodPrice());
        }

    }

    @Override
    public void startGameResult(boolean result) {
        if (result) {
            // IS_FROM_EXPAND is saved through SPUtils before connecting, so the flag is already
            // set when the connect flow runs.
            SPUtils.put("IS_FROM_EXPAND", true);
            // mContext is cast to AppCompatActivity, so it must be an AppCompatActivity when this
            // runs.
            ServiceHelper.getInstance().connect((AppCompatActivity) mContext, expandGood.getProduct_code());
        } else {
            ToastUtil.show("激活失败");
        }
    }
}
