/*
 * Drives a remote-computer home screen that lists the account's PCs and starts a stream to one of
 * them. On setup it shows the no-device layout and, when the network is up, asks the presenter for
 * banners, plan info, a device login and a list of speed-test nodes. Results come back through the
 * contract's put and on callbacks: they fill the banner, the remaining-time text and a ViewPager
 * of devices with a dot indicator. Selecting a device probes its IP list to settle a network type.
 * Connecting chains speed-test commit, connect info and stream launch, with fields such as
 * mServerStatus, mFrom_unique_id and mComputerDeviceBean carrying state between callbacks.
 */
package com.fenreren.cloud.app.home.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lornelia.base.communication.dlstream.http.GStreamAppLocal;
import com.lornelia.dlbaselib.util.DlPermissionUtil;
import com.lornelia.dlbaselib.util.ToastUtil;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.OnClickCallback;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.TestSpeedTurnHelper;
import com.fenreren.cloud.app.home.adapter.RemoteComputerViewPagerAdapter;
import com.fenreren.cloud.app.home.contract.RemoteComputerContract;
import com.fenreren.cloud.app.home.presenter.RemoteComputerPresenter;
import com.fenreren.cloud.app.imwebsocket.IMCenter;
import com.fenreren.cloud.app.testserver.widget.CloudComputerTestServerDialog;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.bean.BannerBean;
import com.fenreren.cloud.bean.ComputerConnectBean;
import com.fenreren.cloud.bean.ComputerDeviceBean;
import com.fenreren.cloud.bean.ComputerDeviceList;
import com.fenreren.cloud.bean.ConnectComputerBean;
import com.fenreren.cloud.bean.LoginDeviceInfo;
import com.fenreren.cloud.bean.QualificationInfo;
import com.fenreren.cloud.bean.TransferSpeedList;
import com.fenreren.cloud.bean.UserInfo;
import com.fenreren.cloud.core.base.RootFragment;
import com.fenreren.cloud.core.common.CommonUtils;
import com.fenreren.cloud.data.io.connection.SpeedListRes;
import com.fenreren.cloud.data.io.user.DLUserManager;
import com.fenreren.cloud.event.ShowLocalHintDialogEvent;
import com.fenreren.cloud.util.AdUtil;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.DeviceInfoUtils;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.TrackTools;
import com.fenreren.cloud.util.UrlUtils;
import com.fenreren.cloud.wiget.dialog.LoadingDialog;
import com.fenreren.cloud.wiget.view.RoundAngleFrameLayout;
import com.fenreren.cloud.wiget.view.banner.BGABanner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.LDNetDiagnoService.LDNetUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoteComputerFragment extends RootFragment<RemoteComputerPresenter> implements RemoteComputerContract.View, BGABanner.Adapter<View, BannerBean> {
    private static final String TAG = "RemoteComputerFragment";

    @BindView(com.fenreren.cloud.R.id.vp_computer)
    ViewPager mViewPager;
    @BindView(com.fenreren.cloud.R.id.ll_indicator)
    LinearLayout mLlIndicator;
    @BindView(com.fenreren.cloud.R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_device)
    TextView tvDevice;
    @BindView(R.id.tv_refuse_connect)
    TextView tvRefuseConnect;
    @BindView(R.id.ll_no_computer)
    LinearLayout llNoComputer;
    @BindView(R.id.ll_have_computer)
    LinearLayout llHaveComputer;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.iv_fold)
    ImageView ivFold;
    @BindView(R.id.tv_load_url)
    TextView tvLoadUrl;
    @BindView(R.id.iv_remote_des)
    ImageView ivRemoteDes;
    @BindView(R.id.rl_fold)
    RelativeLayout rlFold;
    @BindView(R.id.rl_load_url)
    RelativeLayout rlLoadUrl;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rl_banner)
    RelativeLayout rlBanner;
    /**
     * Banner at the top of the screen; initEvent gives it a click delegate, and fillBannerItem
     * builds each of its pages.
     */
    @BindView(2131296458)
    BGABanner mBannerHead;

    /**
     * Pager adapter holding the device list; its page count also sets how many indicator children
     * setImageBackground walks.
     */
    private RemoteComputerViewPagerAdapter mViewPagerAdapter;

    /**
     * Copy of the last non-empty device list, indexed by pager position in setImageBackground;
     * initEvent creates it before any list can arrive.
     */
    private List<ComputerDeviceBean> deviceBeans;
    /**
     * Device on the current page; stays null until the first non-empty list arrives, and the
     * connect flow reads its unique id and IPs.
     */
    private ComputerDeviceBean mComputerDeviceBean;
    /**
     * True while the cloud-asset description panels are expanded; the rl_fold click flips it.
     */
    private boolean isShowDes = false;
    /**
     * Source device id returned by the device login; it is sent with every connect, connect-info
     * and speed-result request.
     */
    private String mFrom_unique_id;
    /**
     * Dialog handed back by the background speed test; it stays null until that test first
     * reports.
     */
    private CloudComputerTestServerDialog mServerDialog;
    private QualificationInfo mQualificationInfo;
    /**
     * Speed-test nodes from the presenter; both speed-test paths skip the test when this is null
     * or empty.
     */
    private ArrayList<TransferSpeedList.Bean> mSpeedList;
    /**
     * JSON text of the last background speed-test result, committed later if the user taps connect
     * after the test has finished.
     */
    private String mServerList;
    /**
     * Background speed-test state, read by the connect click as 1 not started, 2 running, 3
     * finished and 4 failed; it starts at 1.
     */
    private int mServerStatus = 1;
    /**
     * Set only by a user-started search, so the startup login never pops the no-device dialog.
     */
    private boolean isSearchDevice = false;
    /**
     * Loading dialog, replaced whenever a search or a result commit starts and dismissed by the
     * list, connect-info and error callbacks.
     */
    private LoadingDialog mLoadingDlg;
    /**
     * Banners last shown, kept so that putBanner can skip resetting the carousel when the data has
     * not changed.
     */
    private final List<BannerBean> banner_oldList = new ArrayList<>();
    /**
     * Set when the recharge page opens, so the next onResume refreshes the plan info once.
     */
    private boolean isRefreshPrice = false;
    /**
     * Network type, logged as 1 for LAN and 2 for public network; the default is 2 and it is sent
     * as text to connectComputer.
     */
    private int mNetWorkType = 2;
    /**
     * Next index in the device's IP list to probe; index 0 is probed on selection, so this
     * restarts at 1.
     */
    private int ipPosition = 1;
    /**
     * Plan type from the qualification info, passed to the stream as the user type.
     */
    private int mType = 1;


    /**
     * Registers with EventBus, which onDestroy undoes, and shows the no-device layout before any
     * data arrives so the screen never shows stale device views.
     */
    @Override
    protected void initViewAndData() {
        EventBus.getDefault().register(this);
        initRefresh();
        showStatus(false);
        setRequest();

        String dev = DeviceInfoUtils.getDeviceAllInfo(mContext);
        // Dumps the full device info to the error log on every setup.
        Log.e(TAG, dev);
    }

    /**
     * Fires all startup requests, but only when the network is connected. The login runs only if
     * the phone permission is already granted; without it, the device chain waits for the user to
     * search through showPermissionDialog. Pull-to-refresh calls this as well.
     */
    private void setRequest() {

        if (LDNetUtil.isNetworkConnected(mContext)) {
            mPresenter.getBannerAd();
            mPresenter.getQualificationInfo();
            if (DlPermissionUtil.checkPermissionAllGranted(mActivity, DlPermissionUtil.PermissionType.PERMISSION_READ_PHONE_TYPE))
                mPresenter.deviceLogin(mContext);
            mPresenter.getSpeedList();
        }
    }

    /**
     * Plan info is refetched only after a recharge page was opened; the flag is cleared first so
     * that later resumes do not refetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isRefreshPrice) {
            isRefreshPrice = false;
            mPresenter.getQualificationInfo();
        }
    }

    /**
     * Only pull-to-refresh is used. Each pull arms an 8000 ms fallback that ends the refresh as
     * failed, unless putBanner finishes it earlier.
     */
    private void initRefresh() {
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mRefreshLayout.finishRefresh(8000, false, false);
                setRequest();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
    }

    @Override
    protected void initEvent() {
        mBannerHead.setDelegate((banner, itemView, model, position) -> AdUtil.clickBanner(mActivity, (BannerBean) model, "3", "home_banner"));
        mBannerHead.setAdapter(this);

        deviceBeans = new ArrayList<>();
        mViewPagerAdapter = new RemoteComputerViewPagerAdapter(mContext);
        // The offscreen limit is taken from the adapter count at creation, before any device list
        // is set.
        mViewPager.setOffscreenPageLimit(mViewPagerAdapter.getCount());
        mViewPager.setAdapter(mViewPagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change makes the page's device current and restarts its network probe.
                setImageBackground(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.tv_device, R.id.remote_computer_search_my_device,
            R.id.tv_charge, R.id.iv_des, R.id.tv_connect_computer,
            R.id.rl_fold, R.id.tv_group, R.id.tv_copy})
    public void onClick(View view) {
        // Both device buttons lead to the same permission check and search; the recharge button
        // sets isRefreshPrice before opening the web page.
        switch (view.getId()) {
            case R.id.tv_device:
                TrackTools.trackClickCloudComputer("4");
                if (LDNetUtil.isNetworkConnected(mContext)) {
                    showPermissionDialog();
                }
                break;
            case R.id.remote_computer_search_my_device://查找设备
                TrackTools.trackClickCloudComputer("5");
                if (LDNetUtil.isNetworkConnected(mContext)) {
                    showPermissionDialog();
                }
                break;
            case R.id.tv_charge://充值
                isRefreshPrice = true;
                TrackTools.trackClickCloudComputer("3");
                WebViewActivity.startActivity(mContext, "充值", UrlUtils.getCloudComputerRechargeUrl(), false, "", "", "");
                break;
            case R.id.iv_des://显示资产说明
                showAssetDesDialog();
                break;
            case R.id.tv_connect_computer://连接电脑
                Log.d("CONNECTION_DEBUG", "=== 点击连接按钮，开始连接流程 ===");
                TrackTools.trackClickCloudComputer("7");
                Log.d("CONNECTION_DEBUG", "设备信息: " + (mComputerDeviceBean != null ? 
                    "名称=" + mComputerDeviceBean.getDevice_name() + 
                    ", 在线状态=" + mComputerDeviceBean.getOnline_status() +
                    ", 设备ID=" + mComputerDeviceBean.getUnique_id() : "设备为空"));
                Log.d("CONNECTION_DEBUG", "用户信息: from_unique_id=" + mFrom_unique_id + 
                    ", 网络类型=" + mNetWorkType +
                    ", 套餐信息=" + (mQualificationInfo != null));
                Log.d("CONNECTION_DEBUG", "测速数据: mSpeedList=" + (mSpeedList != null ? mSpeedList.size() : "null") + 
                    ", 测速状态=" + mServerStatus);
                
                // Connecting needs a selected device whose online_status is 1; otherwise the user
                // gets a toast or the offline dialog and nothing is sent.
                if (mComputerDeviceBean == null) {
                    Log.e("CONNECTION_DEBUG", "❌ 设备为空，无法连接");
                    showToast("请先选择设备");
                    break;
                }
                
                if (mComputerDeviceBean.getOnline_status() != 1) {
                    Log.e("CONNECTION_DEBUG", "❌ 设备离线，状态: " + mComputerDeviceBean.getOnline_status());
                    showConnectDialog(getString(R.string.remote_computer_check_pc_device_online));
                    break;
                }
                
                Log.d("CONNECTION_DEBUG", "✅ 基础检查通过，开始测速流程");
                // Branches on the state of the background test started by putTransferSpeedList. On
                // 2 its dialog is reopened, and startTestServer then commits when the test
                // finishes. On 3 the stored result is committed now. On 4 only a network-error
                // toast is shown.
                if (2 == mServerStatus) {
                    Log.d("CONNECTION_DEBUG", "📊 测速进行中，显示对话框");
                    mServerDialog.show();
                } else if (3 == mServerStatus) {
                    Log.d("CONNECTION_DEBUG", "📊 测速完成，提交结果");
                    commitTestServer(mServerList);
                    if (!mActivity.isFinishing() && mServerDialog.isShowing())
                        mServerDialog.dismiss();
                } else if (4 == mServerStatus) {
                    Log.e("CONNECTION_DEBUG", "❌ 测速错误");
                    showToast(getString(R.string.net_err));
                } else if (1 == mServerStatus) {
                    Log.d("CONNECTION_DEBUG", "📊 开始网络测速");
                    if (mSpeedList != null && mSpeedList.size() > 0) {
                        Log.d("CONNECTION_DEBUG", "测速节点数量: " + mSpeedList.size());
                        // Foreground retest for the not-started case. Its callback shows the
                        // dialog on each report and commits on status 3, but it does not write
                        // mServerStatus or mServerList.
                        TestSpeedTurnHelper.testNetworkLatency(mActivity, mSpeedList, (dialog, serverList, serverStatus) -> {
                            Log.d("CONNECTION_DEBUG", "测速回调: status=" + serverStatus + ", 结果长度=" + (serverList != null ? serverList.length() : 0));
                            if (!dialog.isShowing())
                                dialog.show();
                            if (3 == serverStatus) {
                                Log.d("CONNECTION_DEBUG", "✅ 测速完成，提交服务器");
                                commitTestServer(serverList);
                                if (!mActivity.isFinishing() && dialog.isShowing())
                                    dialog.dismiss();
                            } else if (4 == serverStatus) {
                                Log.e("CONNECTION_DEBUG", "❌ 测速失败");
                            }
                            return null;
                        });
                    }
                }
                break;
            case R.id.rl_fold://云资产说明
                // Visibility is read from the old flag before the flip: when collapsed (false),
                // the panels become visible and the arrow switches to the down image, then the
                // flag becomes true.
                rlLoadUrl.setVisibility(isShowDes ? View.GONE : View.VISIBLE);
                ivRemoteDes.setVisibility(isShowDes ? View.GONE : View.VISIBLE);
                ivFold.setImageResource(isShowDes ? R.mipmap.wallet_btn_up : R.mipmap.wallet_btn_down);
                isShowDes = !isShowDes;
                TrackTools.trackClickCloudComputer("6");
                break;
            case R.id.tv_group://加入群
                WebViewActivity.startActivity(mContext, "", "https://group.example/join", false, "", "", "");
                break;
            case R.id.tv_copy://复制
                TrackTools.trackClickCloudComputer("8");
                // Copies the PC client download link to the clipboard; showNoDevices offers the
                // same copy.
                CommonUtils.copyToClip("http://download.example/pc/windows_client.exe");
                showToast(getString(R.string.comment_copy_success));
                break;
            default:
                break;
        }
    }

    /**
     * 显示机顶盒信息及位置
     */
    private void setImageBackground(int position) {
        // Makes the device at this pager position current and redraws its labels and the dots. It
        // assumes that position is in deviceBeans and that the indicator holds one ImageView per
        // adapter page, as putDeviceList builds them.
        mComputerDeviceBean = deviceBeans.get(position);
        tvName.setText(!TextUtils.isEmpty(mComputerDeviceBean.getDevice_name()) ? mComputerDeviceBean.getDevice_name() : "");
        tvStatus.setSelected(mComputerDeviceBean.getOnline_status() == 1);
        tvStatus.setText(mComputerDeviceBean.getOnline_status() == 1 ? getString(R.string.remote_computer_on_line) : getString(R.string.remote_computer_off_line));
        //判断设备是否开启校验
        tvDes.setVisibility(mComputerDeviceBean.getCheck_status() == 1 ? View.GONE : View.VISIBLE);
        //判断设备是否开启云串流
        tvRefuseConnect.setVisibility(mComputerDeviceBean.getOpen_status() == 1 ? View.GONE : View.VISIBLE);

        for (int i = 0; i < mViewPagerAdapter.getCount(); i++) {
            ImageView imageView = (ImageView) mLlIndicator.getChildAt(i);
            imageView.setBackground(null);
            if (i == position) {
                imageView.setImageResource(R.mipmap.ic_indicator_select);
            } else {
                imageView.setImageResource(R.mipmap.ic_indicator_un_select);
            }
        }

        //设置网络类型
        ipPosition = 1;
        // Probes the first IP; putNetWorkType then walks the remaining ones from ipPosition. The
        // device's IP list must be non-empty here.
        mPresenter.connectNetWork(mComputerDeviceBean.getIp().get(0));

    }

    @Override
    public void putBanner(List<BannerBean> bannerBeans) {
        // Visibility uses the full count, and at most 5 banners are shown; for example, 7 incoming
        // banners leave the first 5. setData runs only when the list differs from the last one, so
        // an unchanged refresh keeps the carousel position.
        rlBanner.setVisibility(bannerBeans.size() > 0 ? View.VISIBLE : View.GONE);
        if (bannerBeans.size() > 5) {
            bannerBeans = bannerBeans.subList(0, 5);
        }
        if (!equalsList(bannerBeans, banner_oldList)) {
            mBannerHead.setData(bannerBeans, null);
        }
        banner_oldList.clear();
        // The items are copied into the owned list, because bannerBeans may be a subList view of
        // the presenter's list.
        banner_oldList.addAll(bannerBeans);
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void fillBannerItem(BGABanner banner, View view, BannerBean model, int position) {
        RoundAngleFrameLayout rafLayout = view.findViewById(R.id.raf_layout);
        rafLayout.setRadius((int) mContext.getResources().getDimension(R.dimen.px16));
        ImageView imageView = view.findViewById(R.id.iv_banner);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideUtil.loadImage(mContext, model.getBanner_image(), imageView);
        // Click type 5 gets the game-guide overlay: the run button reports 13 and the frame 12.
        // Other types hide the overlay explicitly.
        if (model.getClick_type() == 5) {
            view.findViewById(R.id.baner_head_fr_game_guide).setVisibility(View.VISIBLE);
            GlideUtil.loadImage(this, model.getGame_icon(), (ImageView) view.findViewById(R.id.banner_head_iv_game_img));
            ((TextView) view.findViewById(R.id.banner_head_tv_game_name)).setText(model.getGame_name());
            ((TextView) view.findViewById(R.id.banner_head_tv_game_describe)).setText(model.getGame_desc());
            view.findViewById(R.id.banner_head_iv_run_into).setOnClickListener(view1 -> AdUtil.handleNewClick(mActivity, 13, model.getJump_link(), null, "", 0, "", "", ""));
            view.findViewById(R.id.baner_head_fr_game_guide).setOnClickListener(view1 -> AdUtil.handleNewClick(mActivity, 12, model.getJump_link(), null, "", 0, "", "", ""));
        } else {
            view.findViewById(R.id.baner_head_fr_game_guide).setVisibility(View.GONE);
        }
    }

    /**
     * Treats the lists as equal when their sizes match, the new list contains every old item, and
     * both toString forms have the same length. For example, [A,B] against [B,A] passes all three
     * checks and returns true, so a reorder alone does not reset the banner.
     */
    private boolean equalsList(List<BannerBean> newList, List<BannerBean> oldList) {
        if (newList == null && oldList != null) {
            return false;
        }
        if (newList != null && oldList == null) {
            return false;
        }
        if (newList.size() != oldList.size()) {
            return false;
        }
        if (!newList.containsAll(oldList)) {
            return false;
        }
        // Maps equal string lengths to 0, and 0 < 1 returns true; any length difference gives 1
        // and returns false.
        final int moreConfirmation = newList.toString().length() == oldList.toString().length() ? 0 : 1;
        return moreConfirmation <
                1;
    }

    @Override
    public void putQualificationInfo(QualificationInfo info) {
        mQualificationInfo = info;
        mType = info.getType();
        if (info.getExpire_time() == null) {
            tvDuration.setText(getString(R.string.remote_computer_remaining_no_duration));
        } else {
            tvDuration.setText(1 == info.getType() ?
                    getString(R.string.remote_computer_remaining_duration_local, info.getExpire_time()) :
                    getString(R.string.remote_computer_remaining_duration_currency, info.getExpire_time()));
        }
    }

    @Override
    public void putDeviceList(ComputerDeviceList deviceList) {
        Log.d("CONNECTION_DEBUG", "收到设备列表: " + (deviceList != null ? deviceList.getList().size() : 0) + " 个设备");
        if (mLoadingDlg != null && mLoadingDlg.isShowing() && !mActivity.isFinishing()) mLoadingDlg.dismiss();
        List<ComputerDeviceBean> list = deviceList.getList();
        if (list.size() > 0) {//个人账号有设备列表，显示设备列表
            deviceBeans.clear();
            deviceBeans.addAll(list);
            mViewPagerAdapter.setDeviceBeans(list);

            mLlIndicator.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                // Each dot is 10 by 10 with 10 px margins at both sides; only the first starts
                // selected.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
                if (i == 0) {
                    imageView.setImageResource(R.mipmap.ic_indicator_select);
                } else {
                    imageView.setImageResource(R.mipmap.ic_indicator_un_select);
                }
                //声明布局参数对象  包裹内容
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 10;
                params.rightMargin = 10;
                mLlIndicator.addView(imageView, params);
            }
            if (deviceBeans.size() > 0)
                mViewPager.setCurrentItem(0, true);
            showStatus(true);
            setImageBackground(0);
        } else {//个人账号没设备按钮
            showStatus(false);
            if (isSearchDevice) showNoDevices();
        }
    }

    /**
     * Switches between the device panel and the no-device panel; the fold row shows with devices,
     * and the download and description views show without them.
     */
    private void showStatus(boolean isHave) {
        llHaveComputer.setVisibility(isHave ? View.VISIBLE : View.GONE);
        llNoComputer.setVisibility(!isHave ? View.VISIBLE : View.GONE);
        tvDevice.setText(isHave ? getString(R.string.remote_computer_select_device) : getString(R.string.remote_computer_my_device));
        rlFold.setVisibility(isHave ? View.VISIBLE : View.GONE);
        rlLoadUrl.setVisibility(!isHave ? View.VISIBLE : View.GONE);
        ivRemoteDes.setVisibility(!isHave ? View.VISIBLE : View.GONE);
    }

    @Override
    public void putUniqueId(LoginDeviceInfo loginDeviceInfo) {
        Log.d("CONNECTION_DEBUG", "收到设备唯一ID: " + loginDeviceInfo.getDevice_unique_id());
        if (loginDeviceInfo.getDevice_unique_id() == null || TextUtils.isEmpty(loginDeviceInfo.getDevice_unique_id())) {
            Log.e("CONNECTION_DEBUG", "❌ 设备唯一ID为空");
            noComputerDevice();//无设备
        } else {
            mFrom_unique_id = loginDeviceInfo.getDevice_unique_id();
            SPUtils.put("deviceId", loginDeviceInfo.getDevice_unique_id());
            IMCenter.IMStart(App.getInstance());
            mPresenter.getDeviceList(loginDeviceInfo.getDevice_unique_id());
        }
    }

    @Override
    public void onDeviceOnlineSuccess() {
        Log.d("CONNECTION_DEBUG", "设备上线成功");
    }

    @Override
    public void putConnectInfo() {
        Log.d("CONNECTION_DEBUG", "连接接口调用成功，获取连接信息");
        mPresenter.getConnectInfo(mFrom_unique_id, mComputerDeviceBean.getUnique_id());
    }

    @Override
    public void putNewConnectInfo(ConnectComputerBean connectComputerBean) {
        if (connectComputerBean.getInfo().getSession_key() == null) {
            Log.d("CONNECTION_DEBUG","sk为空，重新调用连接接口");
            mPresenter.connectComputer(mFrom_unique_id, mComputerDeviceBean.getUnique_id(), mNetWorkType + "");
        } else {
            if (null != mLoadingDlg && mLoadingDlg.isShowing() && !mActivity.isFinishing()) {
                mLoadingDlg.dismiss();
            }
            //连接远程电脑
            connectLocalGame(connectComputerBean.getInfo());
        }
    }

    /**
     * Builds the stream parameters. The user token fills both the wss and the local token. The
     * name, nickname and VIP fields come from the cached user info, or only the phone number saved
     * under "UserPhoneNum" when no info is cached.
     */
    private void connectLocalGame(ComputerConnectBean connectBean) {
        GStreamAppLocal gStreamAppLocal = new GStreamAppLocal();
        gStreamAppLocal.setWssToken(DLUserManager.getInstance().getUserToken());
        gStreamAppLocal.setFrom_uuid(connectBean.getFrom_uuid());
        gStreamAppLocal.setTo_uuid(connectBean.getTo_uuid());
        gStreamAppLocal.setTurn(connectBean.getTurn());
        gStreamAppLocal.setUid(connectBean.getUid());
        gStreamAppLocal.setSession_key(connectBean.getSession_key());
        gStreamAppLocal.setLocal_token(DLUserManager.getInstance().getUserToken());
        gStreamAppLocal.setUserType(mType);
        UserInfo info = Cache.getUserInfo();
        if (info != null) {
            gStreamAppLocal.setUserName(info.getUname());
            gStreamAppLocal.setNickName(info.getNickname());
            gStreamAppLocal.setVIPLevel(com.fenreren.cloud.util.ParseUtil.toInt(info.getVipGrade()));
            gStreamAppLocal.setIsVIP(info.getPreSell());
        } else {
            gStreamAppLocal.setUserName(com.fenreren.cloud.util.SPUtils.get(getActivity(), "UserPhoneNum", ""));
        }

        GameStreamActivity.launchForGameStreamLocalActivity(getActivity(), gStreamAppLocal);
    }


    @Override
    public void putTransferSpeedList(TransferSpeedList transferSpeedList) {
        mSpeedList = transferSpeedList.getList();
        startTestServer();
    }


    @Override
    public void putSpeedResult() {
        Log.d("CONNECTION_DEBUG", "测速结果提交成功，获取连接信息");
        mPresenter.getConnectInfo(mFrom_unique_id, mComputerDeviceBean.getUnique_id());
    }

    @Override
    public void onErrorStatus(int code, String msg) {
        if (null != mLoadingDlg &&
                mLoadingDlg.isShowing() && !mActivity.isFinishing()) {
            mLoadingDlg.dismiss();
        }
        if (1 == code) {//设备不存在
            noComputerDevice();
        } else if (2 == code) {//  设备离线
            showConnectDialog(msg);
        } else if (3 == code) {//  重新调用连接接口
            mPresenter.connectComputer(mFrom_unique_id, mComputerDeviceBean.getUnique_id(), mNetWorkType + "");
        }
    }

    @Override
    public void putCancelStreamingDesktop() {
        showToast("断开连接成功");
    }

    @Override
    public void onCancelStreamingDesktopError(String msg) {
        showToast(msg);
    }

    /**
     * Keeps probing the next IP while the type is not 1. Example with IPs [a,b,c]: selection
     * probes a, a result of 2 probes b (ipPosition becomes 2), then c (3), and a further 2 stops
     * because 3 is not below 3. A single-IP device stops after its first result.
     */
    @Override
    public void putNetWorkType(int netWorkType) {
        mNetWorkType = netWorkType;
        Log.d("NETWORK_DETECTION", "网络类型检测结果: " + netWorkType + " (1=局域网, 2=公网)");
        List<String> ip = mComputerDeviceBean.getIp();
        if (netWorkType != 1 && ip.size() > 1 && ipPosition < ip.size()) {
            mPresenter.connectNetWork(ip.get(ipPosition));
            ipPosition++;
        }
    }

    /**
     * Closes the loader, shows the no-device layout, and opens the dialog only after a
     * user-started search.
     */
    private void noComputerDevice() {
        Log.d("CONNECTION_DEBUG", "未查到远程设备");
        if (null != mLoadingDlg &&
                mLoadingDlg.isShowing() && !mActivity.isFinishing()) {
            mLoadingDlg.dismiss();
        }
        //未添加机顶盒
        showStatus(false);
        if (isSearchDevice) showNoDevices();
    }

    /**
     * One-button notice with a fixed title and the given message; it is shown only while the
     * activity is alive.
     */
    private void showConnectDialog(String msg) {
        AlertDialog alertDialog = new AlertDialog(mActivity);
        alertDialog.setContent(getString(R.string.remote_computer_dialog_connect_title));
        alertDialog.setHint(msg);
        alertDialog.setLeftButtonVisibility(false);
        alertDialog.setRightButton(getString(R.string.remote_computer_dialog_connect_know));
        alertDialog.setmOnRightClickListener(alertDialog::dismiss);
        if (!mActivity.isFinishing() && !mActivity.isDestroyed()) alertDialog.show();
    }

    /**
     * Balance dialog. The title picks the tracking code. An empty title hides the content and
     * turns the right button into recharge. The right button opens the recharge page and sets
     * isRefreshPrice, so plan info is refreshed on return.
     */
    private void showDurationDialog(String title, String hint) {
        if (getString(R.string.remote_computer_remaining_title).equals(title)) {
            TrackTools.trackCloudComputerBalance("3");
        } else if (getString(R.string.remote_computer_family_title).equals(title)) {
            TrackTools.trackCloudComputerBalance("4");
        }
        AlertDialog alertDialog = new AlertDialog(mActivity);
        alertDialog.setContent(title);
        alertDialog.setHint(hint);
        alertDialog.setContentVisibility(!TextUtils.isEmpty(title));
        alertDialog.setRightButton(!TextUtils.isEmpty(title) ? getString(R.string.confirm) : getString(R.string.remote_computer_dialog_recharge));
        alertDialog.setOnClickListener(new OnClickCallback() {
            @Override
            public void onLeftClickListener(View v) {
                if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
                    alertDialog.dismiss();
                    TrackTools.trackCloudComputerBalance("2");
                }
            }

            @Override
            public void onRightClickListener(View v) {
                if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
                    alertDialog.dismiss();
                    isRefreshPrice = true;
                    TrackTools.trackCloudComputerBalance("1");
                    WebViewActivity.startActivity(mContext, "充值", UrlUtils.getCloudComputerRechargeUrl(), false, "", "", "");
                }
            }
        });
        if (!mActivity.isFinishing() && !mActivity.isDestroyed()) alertDialog.show();
    }

    /**
     * Shows the cloud-asset description with left-aligned text and one dismiss button, then tracks
     * the click.
     */
    private void showAssetDesDialog() {
        AlertDialog alertDialog = new AlertDialog(mActivity);
        alertDialog.setContent(getString(R.string.remote_computer_dialog_asset_des_title));
        alertDialog.setHint(getString(R.string.remote_computer_dialog_asset_des_content));
        alertDialog.setHintGravity(Gravity.LEFT);
        alertDialog.setLeftButtonVisibility(false);
        alertDialog.setRightButton(getString(R.string.remote_computer_dialog_connect_know));
        alertDialog.setmOnRightClickListener(alertDialog::dismiss);
        if (!mActivity.isFinishing() && !mActivity.isDestroyed()) alertDialog.show();
        TrackTools.trackClickCloudComputer("2");
    }

    /**
     * With the phone permission granted, marks the search as user-started, shows a loader and
     * starts the device login. Otherwise it shows an explanation dialog whose accept button
     * requests the permission with request code 0.
     */
    private void showPermissionDialog() {
        if (DlPermissionUtil.checkPermissionAllGranted(mActivity, DlPermissionUtil.PermissionType.PERMISSION_READ_PHONE_TYPE)) {
            isSearchDevice = true;
            mLoadingDlg = new LoadingDialog(mActivity);
            mLoadingDlg.show(getString(R.string.remote_computer_search_device));
            mPresenter.deviceLogin(mContext);
        } else {
            AlertDialog alertDialog = new AlertDialog(mActivity);
            alertDialog.setContent(getString(R.string.requests_for_permissions));
            alertDialog.setHint(getString(R.string.remote_computer_permission_content));
            alertDialog.setHintGravity(Gravity.LEFT);
            alertDialog.setRightButton(getString(R.string.consent_and_authorization));
            alertDialog.setLeftButton(getString(R.string.refuse));
            alertDialog.setOnClickListener(new OnClickCallback() {
                @Override
                public void onLeftClickListener(View v) {
                    if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
                        alertDialog.dismiss();
                        TrackTools.trackCloudComputerPer("2");
                    }
                }

                @Override
                public void onRightClickListener(View v) {
                    if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
                        alertDialog.dismiss();
                        TrackTools.trackCloudComputerPer("1");
                        DlPermissionUtil.requestPermission(
                                mActivity, DlPermissionUtil.PermissionType.PERMISSION_READ_PHONE_TYPE, 0);
                    }
                }
            });
            if (!mActivity.isFinishing() && !mActivity.isDestroyed()) alertDialog.show();
        }
    }

    /**
     * Shows the connect loader before parsing, and the loader stays up until putNewConnectInfo or
     * onErrorStatus closes it. A non-empty result is read as a JSON array, and only the idc_list
     * of its first element is sent, re-serialized with fastjson. An empty result closes the loader
     * and tracks the failure.
     */
    private void commitTestServer(String serverList) {
        Log.d("CONNECTION_DEBUG", "committestserver提交测速结果，连接中");
        mLoadingDlg = new LoadingDialog(mActivity);
        mLoadingDlg.show(getString(R.string.remote_computer_connect_computer_loading));
        if (!TextUtils.isEmpty(serverList)) {
            TrackTools.trackCloudComputerTestServer("1");
            Gson gson = new Gson();
            ArrayList<SpeedListRes.ListResponse> response = gson.fromJson(serverList, new TypeToken<ArrayList<SpeedListRes.ListResponse>>() {
            }.getType());
            SpeedListRes.ListResponse l = response.get(0);
            mPresenter.commitSpeedResult(mFrom_unique_id, JSON.toJSONString(l.getIdc_list()));
        } else {
            if (null != mLoadingDlg &&
                    mLoadingDlg.isShowing() && !mActivity.isFinishing()) {
                mLoadingDlg.dismiss();
            }
            TrackTools.trackCloudComputerTestServer("2");
        }
    }

    /**
     * Background test run. Each report saves the dialog, result and status for the connect click.
     * It commits itself only when the dialog is visible and the status is 3, which happens after
     * the user reopened the dialog on status 2.
     */
    private void startTestServer() {
        Log.d("CONNECTION_DEBUG", "后台测速");
        if (mSpeedList != null && mSpeedList.size() > 0) {
            TestSpeedTurnHelper.testNetworkLatency(mActivity, mSpeedList, (dialog, serverList, serverStatus) -> {
                mServerDialog = dialog;
                mServerList = serverList;
                mServerStatus = serverStatus;
                if (mServerDialog.isShowing() && 3 == serverStatus) {
                    commitTestServer(serverList);
                    if (!mActivity.isFinishing() && mServerDialog.isShowing())
                        mServerDialog.dismiss();
                }
                return null;
            });
        }
    }

    /**
     * Offers a copy of the client download link in place of a title; copying also tracks the click
     * and closes the dialog.
     */
    private void showNoDevices() {
        AlertDialog alertDialog = new AlertDialog(mActivity);
        alertDialog.setHint(getString(R.string.remote_computer_no_device_dialog_content));
        alertDialog.setContentVisibility(false);
        alertDialog.setDes(getString(R.string.remote_computer_no_device_dialog_tip));
        alertDialog.setDesVisibility(true);
        alertDialog.setRightButton(getString(R.string.remote_computer_no_device_dialog_copy));
        alertDialog.setmOnRightClickListener(() -> {
            TrackTools.trackClickCloudComputer("8");
            CommonUtils.copyToClip("http://download.example/pc/windows_client.exe");
            showToast(getString(R.string.comment_copy_success));
            alertDialog.dismiss();
        });
        if (!mActivity.isFinishing() && !mActivity.isDestroyed()) alertDialog.show();
    }

    /**
     * Receives the hint event on the main thread and shows the network hint dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showConnectHintDialogEvent(ShowLocalHintDialogEvent event) {
        showLocalConnectHintDialog();
    }

    /**
     * Posts the dialog through runOnUiThread so that callers off the main thread can use it too;
     * if posting throws, a toast with the same message is shown instead.
     */
    public void showLocalConnectHintDialog() {
        if (mActivity != null) {
            try {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog alertDialog = new AlertDialog(mActivity);
                        alertDialog.setContent(mActivity.getResources().getString(R.string.remote_computer_dialog_connect_title));
                        alertDialog.setHint("请检查您的网络是否正常连接");
                        alertDialog.setLeftButtonVisibility(false);
                        alertDialog.setRightButton(mActivity.getResources().getString(R.string.remote_computer_dialog_connect_know));
                        alertDialog.setmOnRightClickListener(alertDialog::dismiss);
                        if (!mActivity.isFinishing() && !mActivity.isDestroyed()) alertDialog.show();
                    }
                });
            } catch (Exception e) {
                ToastUtil.show("请检查您的网络是否正常连接");
            }
        }
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_remote_computer;
    }

    /**
     * Unregisters from EventBus to match the registration made in initViewAndData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
