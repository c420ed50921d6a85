/*
 * Network speed-test screen: it shows the server list returned by the presenter as tabs over a
 * pager, and lets the user start or cancel a test run by the TestNetworkManagerHelper singleton.
 * The single mCallback carries test progress, per-server results and final states back into the
 * button text, progress bar and pager items, and on completion the presenter uploads the results.
 * The singleton can outlive the screen, so initViews reattaches to a running test and onDestroy
 * detaches the callback. When opened with a resid extra, the pager is locked and jumps to that
 * server's page with the tabs hidden.
 */
package com.fenreren.cloud.app.testserver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltetra.matisse.view.NoScrollViewPager;
import com.beltetra.tablayoutindicator.MagicIndicator;
import com.beltetra.tablayoutindicator.ViewPagerHelper;
import com.beltetra.tablayoutindicator.buildins.commonnavigator.CommonNavigator;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.dlbaselib.util.ToastUtil;
import com.evvovia.gamestream.core.utils.GSLog;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.testserver.testnetwork.TestNetworkManager;
import com.fenreren.cloud.app.testserver.testnetwork.TestNetworkManagerHelper;
import com.fenreren.cloud.app.testserver.widget.TestServerIndicatorAdapter;
import com.fenreren.cloud.app.testserver.widget.TestServerVPAdapter;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.core.common.component.titlebar.DLTitleBar;
import com.fenreren.cloud.data.io.connection.SpeedListRes;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.wiget.dialog.OneBtnTitleDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestServerActivity extends BaseAcitivity implements TestServerContract.View, TestServerIndicatorAdapter.OnTabClickedListener {

    /**
     * Intent extra key that startActivity fills and initViews reads; launch leaves it out, which
     * gives the swipeable tab view.
     */
    private static final String RESID = "resid";

    /**
     * Delay thresholds from the server's extra data, passed to sortServerData; they stay 0 until a
     * list carries them.
     */
    private int mDelayNormalValue;
    private int mDelayGoodValue;
    private String mHelpInfo;
    /**
     * Reset to false at every start and flipped at every completion, so a single
     * start-then-complete run uploads with true.
     */
    private boolean isNeedRefreshList = false;
    /**
     * Only the first server list jumps the pager to the resid page; later lists keep whatever page
     * is shown.
     */
    private boolean isFristSetServiceList = true;
    private TestNetworkManager.OnTestNetworkListener mCallback;
    @BindView(R.id.title_bar)
    DLTitleBar mTitleBar;
    @BindView(R.id.testServer_testbtn)
    TextView mTestServerBtn;

    @BindView(R.id.tesetServer_viewpager)
    NoScrollViewPager mViewPager;

    private TestServerIndicatorAdapter mIndicatorAdapter;

    private List<SpeedListRes.ListResponse> testServerInfos;
    private TestServerVPAdapter mViewPagerAdapter;
    private OneBtnTitleDialog oneBtnDialog;
    private String mResId;
    @BindView(R.id.testServer_MagicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.testServer_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.testServer_progress_layout)
    View mTestProgressLayout;
    private TestServerContract.Presenter mPresenter;
    private SpeedListRes mSpeedListRes;
    private TestNetworkManagerHelper mTestNetworkManagerHelper;

    public static void startActivity(Context context, String resId) {
        Intent intent = new Intent(context, TestServerActivity.class);
        intent.putExtra(RESID, resId);
        context.startActivity(intent);
    }

    @Override
    protected View getLoadingTargetView() {
        return mViewPager;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // mPresenter is assigned only through setPresenter.
        new TestServerPresenter(this).start();
        mResId = getIntent().getStringExtra(RESID);
        //初始化 指示器
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        mIndicatorAdapter = new TestServerIndicatorAdapter(this, null, this);
        commonNavigator.setAdapter(mIndicatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        //初始化 testviewpager
        mViewPagerAdapter = new TestServerVPAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mViewPagerAdapter);

        //MagicIndicator绑定ViewPager
        ViewPagerHelper.bind(magicIndicator, mViewPager);

        // The callback must exist before the branch below hands it to a test that is already
        // running.
        initCallback();

        // No singleton means no test is running; otherwise a test started earlier is still going,
        // so the button and bar resume at its current progress and its callback now points at this
        // screen.
        if (TestNetworkManagerHelper.Companion.instanceIsNull()) {
            mTestServerBtn.setSelected(false);
            mTestServerBtn.setText(getString(R.string.test_server_start));
        } else {
            mTestServerBtn.setSelected(true);
            mTestNetworkManagerHelper = TestNetworkManagerHelper.Companion.init();
            mProgressBar.setProgress(mTestNetworkManagerHelper.getProgress());
            mTestServerBtn.setText(getString(R.string.test_server_cancel) + "  " + mTestNetworkManagerHelper.getProgress() + "%");
            mTestNetworkManagerHelper.setCallback(mCallback);
        }
        // An empty resid allows swiping and shows the tabs; a given resid disables both, so the
        // user stays on that server's page.
        mViewPager.setScanScroll(TextUtils.isEmpty(mResId));
        magicIndicator.setVisibility(TextUtils.isEmpty(mResId) ? View.VISIBLE : View.GONE);

    }

    private void initCallback() {
        mCallback = (state, progress, idcInfo, testServerInfos) -> {
            // During testing each finished server result is pushed into its pager item, and the
            // button shows the cancel label with the percentage, for example "cancel  40%".
            if (state == TestNetworkManager.STATUS_TESTING) {//获取服务器地址并开始测试速度成功
                if (idcInfo != null) {
                    GSLog.info("-idcInfo--> getResId = " + idcInfo.getResId()
                            + " ,getDelay = " + idcInfo.getDelay() + " ,getResId = " + idcInfo.getResId());
                    mViewPagerAdapter.notifyItem(idcInfo);
                }
                mTestServerBtn.setSelected(true);
                mTestServerBtn.setText(getString(R.string.test_server_cancel) + "  " + progress + "%");
                mProgressBar.setProgress(progress);

            } else if (state == TestNetworkManager.STATUS_COMPLETE) {// 测速完成
                isNeedRefreshList = !isNeedRefreshList;
                //测速结束，上报结果
                mPresenter.uploadUseableIdcList(false, isNeedRefreshList);
                mTestServerBtn.setText(getString(R.string.test_server_start));
                mTestServerBtn.setSelected(false);
                TestNetworkManagerHelper.Companion.destroy();
            } else if (state == TestNetworkManager.STATUS_ERROR) {//获取服务器地址地址失败
                mTestServerBtn.setText(getString(R.string.test_server_start));
                showToast(getString(R.string.netQuestion_needTestNet));
                mTestServerBtn.setSelected(false);
            } else if (state == TestNetworkManager.STATUS_NONE) {  //停止测试
                mTestServerBtn.setText(getString(R.string.test_server_start));
                mTestServerBtn.setSelected(false);
            }
        };
    }

    @Override
    public void initTitleBar() {
        getmTitleBar().setOnTitleBarClickListener(new DLTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case DLTitleBar.ACTION_LEFT_TEXT:
                    case DLTitleBar.ACTION_LEFT_BUTTON:
                        finish();
                        break;
                    case DLTitleBar.ACTION_RIGHT_TEXT:
                        //测速小结
                        if (oneBtnDialog == null) {
                            oneBtnDialog = new OneBtnTitleDialog(TestServerActivity.this);
                        }
                        oneBtnDialog.setTitle(getString(R.string.test_server_help_title));
                        if (!TextUtils.isEmpty(mHelpInfo)) {
                            oneBtnDialog.setContent(mHelpInfo);
                        } else {
                            oneBtnDialog.setContent(getString(R.string.test_server_help_hint));
                        }
                        oneBtnDialog.setOkBtnName(getString(R.string.i_know));
                        oneBtnDialog.show();
                        trackSpeedTestButton("2");
                        break;
                }
            }
        });
    }

    /**
     * Action codes used on this screen: "1" for the test button and "2" for the help dialog.
     */
    private void trackSpeedTestButton(String action) {
        Map<String, String> map = new HashMap<>(1);
        map.put("setting_speedtest_button_action", action);
    }


    @OnClick({R.id.testServer_testbtn})
    public void testServerBtnClicked() {
        trackSpeedTestButton("1");
        //判断测试按钮是否有开始测速，并正在测试
        if (mTestNetworkManagerHelper != null) {
            // A new test starts only when the helper is not testing and the button text has no
            // "%", which appears only while the cancel label with progress is shown; in every
            // other case this tap cancels.
            if (mTestNetworkManagerHelper.getStatus() != TestNetworkManager.STATUS_TESTING && !mTestServerBtn.getText().toString().contains("%")) {
                // Until setServerList has stored a list there is nothing to test, so the tap only
                // shows a retry toast.
                if (mSpeedListRes == null) {
                    ToastUtil.show("请稍后重试...");
                    return;
                }

                isNeedRefreshList = false;
                mTestNetworkManagerHelper = TestNetworkManagerHelper.Companion.init();
                if (mTestNetworkManagerHelper != null) {
                    mTestNetworkManagerHelper.setCallback(mCallback);
                    mTestNetworkManagerHelper.prepareTestNetwork(mSpeedListRes, false, false);
                }

                // The list being tested is also stored as JSON under key_latency_extra.
                Cache.putString("key_latency_extra", GsonHelper.getGson().toJson(mSpeedListRes));
                mTestServerBtn.setSelected(true);
                mProgressBar.setProgress(0);
                mTestServerBtn.setText(getString(R.string.test_server_cancel) + "  " + 0 + "%");
            } else {

                // Cancels, destroys the singleton and nulls the field, so the next tap takes the
                // fresh-start path below.
                mTestNetworkManagerHelper.cancel();
                TestNetworkManagerHelper.Companion.destroy();
                mTestNetworkManagerHelper = null;
                mTestServerBtn.setSelected(false);
                mTestServerBtn.setText(getString(R.string.test_server_start));
            }
        } else {
            // This path is used when no helper is known, for example on a fresh screen; it starts
            // a test the same way as the branch above.
            if (mSpeedListRes == null) {
                ToastUtil.show("请稍后重试...");
                return;
            }
            isNeedRefreshList = false;
            mTestNetworkManagerHelper = TestNetworkManagerHelper.Companion.init();
            mTestNetworkManagerHelper.setCallback(mCallback);
            mTestNetworkManagerHelper.prepareTestNetwork(mSpeedListRes, false, false);
            Cache.putString("key_latency_extra", GsonHelper.getGson().toJson(mSpeedListRes));
            mTestServerBtn.setSelected(true);
            mTestServerBtn.setText(getString(R.string.test_server_cancel) + "  " + 0 + "%");
        }
    }

    @Override
    public void setViewPageData(List<SpeedListRes.ListResponse> testServerInfos) {
        mViewPagerAdapter.setData(testServerInfos);
    }

    @Override
    public List<SpeedListRes.ListResponse> getCurTestServerInfos() {
        // Returns the sorted list from the last non-null setServerList, or null before one
        // arrives.
        return testServerInfos;
    }

    @Override
    public void setServerList(SpeedListRes speedListRes) {
        // A null list only hides the progress area; the previous list and thresholds are kept.
        if (speedListRes == null) {
            mTestProgressLayout.setVisibility(View.GONE);
            return;
        }
        // Help text is replaced whenever extra data is present, while each threshold changes only
        // when the server sends it.
        if (speedListRes.getExtra() != null) {
            mHelpInfo = speedListRes.getExtra().getExplainCon();
            if (speedListRes.getExtra().getDelay_param() != null && speedListRes.getExtra().getDelay_param().getGood() != null) {
                mDelayGoodValue = speedListRes.getExtra().getDelay_param().getGood();
            }
            if (speedListRes.getExtra().getDelay_param() != null && speedListRes.getExtra().getDelay_param().getGeneral() != null) {
                mDelayNormalValue = speedListRes.getExtra().getDelay_param().getGeneral();
            }
        }
        mTestProgressLayout.setVisibility(View.VISIBLE);

        mSpeedListRes = speedListRes;

        // The sorted list feeds both the tabs and the pages, so a tab position and a page index
        // refer to the same server.
        testServerInfos = mPresenter.sortServerData(mSpeedListRes.getList(), mDelayGoodValue, mDelayNormalValue);


        int index;//定位
        // For example, resid "12" with sorted resids [5, 12, 7] stops at index 1; if no server
        // matches, index ends equal to the list size.
        if (isFristSetServiceList) {
            isFristSetServiceList = false;
            //对于数据做出处理，通过判断是否为应用内跳转测速界面，查找是否包含该圈子id的服务器，如果有，通过指示器和viewpager展示出来；如果不是，则展示默认的viewpager
            if (!TextUtils.isEmpty(mResId)) {
                index = 0;
                for (SpeedListRes.ListResponse info : testServerInfos) {
                    if (String.valueOf(info.getResid()).equals(mResId)) {
                        break;
                    }
                    index++;
                }
                final int mCurPage = index;
                if (mViewPager != null) {
                    // The jump is posted so it runs after the setDatas and setViewPageData calls
                    // below have given the pager its pages.
                    mViewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            mViewPager.setCurrentItem(mCurPage, false);
                            Map<String, String> map = new HashMap<>(1);
                            map.put("configuration", mCurPage + "");
                        }
                    });
                }
            }
        }
        //设置指示器和viewpager的数据
        mIndicatorAdapter.setDatas(testServerInfos);
        setViewPageData(testServerInfos);
    }


    @Override
    public void onNetChangeListener(int status) {
    }


    @Override
    public void setPresenter(TestServerContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_server;
    }

    /**
     * A tab tap switches to the page at the same position, with the smooth-scroll default of
     * setCurrentItem.
     */
    @Override
    public void onTabClicked(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);

            Map<String, String> map = new HashMap<>(1);
            map.put("configuration", position + "");
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, TestServerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the callback is detached, so a running test keeps going without touching this
        // screen's views, and a later initViews can reattach to it.
        if (mTestNetworkManagerHelper != null) {
            mTestNetworkManagerHelper.setCallback(null);
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
