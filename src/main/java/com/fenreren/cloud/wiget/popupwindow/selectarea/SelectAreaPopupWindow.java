/*
 * A popup that lists the IDC entries of the first server area in a three-column grid and lets the
 * user switch the default IDC after a confirmation dialog. It can also run a network speed test
 * over the whole list. The constructor creates the presenter and requests the list, and the
 * presenter later delivers it back through setServerList. Speed-test state lives in the shared
 * TestNetworkManagerHelper singleton. If a test is already running when the popup is built, the
 * popup reattaches its callback and shows the current progress. The right button's selected flag
 * and text encode the test state, and onClick reads them to decide whether to reject, cancel or
 * start a test.
 */
package com.fenreren.cloud.wiget.popupwindow.selectarea;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.util.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.testserver.bean.SelectedIdcData;
import com.fenreren.cloud.app.testserver.testnetwork.TestNetworkManager;
import com.fenreren.cloud.app.testserver.testnetwork.TestNetworkManagerHelper;
import com.fenreren.cloud.data.io.connection.SpeedListRes;
import com.fenreren.cloud.data.io.connection.SpeedListRes.IdcListResponse;
import com.fenreren.cloud.data.io.connection.SpeedListRes.ListResponse;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.wiget.adapter.SelectAreaAdapter;
import com.fenreren.cloud.wiget.dialog.HintDialog;
import com.fenreren.cloud.wiget.dialog.OneBtnTitleDialog;
import com.fenreren.cloud.wiget.popupwindow.BasePop;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAreaPopupWindow extends BasePop implements View.OnClickListener,
        SelectAreaContract.View {
    private TextView mTvClose;
    private TextView mTvRight;
    private TextView mTvHelp;

    private SelectAreaContract.Presenter mPresenter;
    private String mHelpInfo;

    /**
     * Reset to false each time a test starts and flipped when a test completes. The result is
     * passed to uploadUseableIdcList as its last argument.
     */
    private boolean isNeedRefreshList = false; //是否需要刷新列表

    private HintDialog mHintDlg;
    private final Context mContext;

    private final String mProductCode;
    private TestNetworkManagerHelper mTestNetworkManagerHelper;
    private OneBtnTitleDialog oneBtnDialog;
    private ProgressBar mPbTest;
    private SelectAreaAdapter mAdapter;
    /**
     * The full response is kept so a speed test can be started over every area. It also stays null
     * until the presenter delivers the list, which blocks test starts and item clicks.
     */
    private SpeedListRes mSpeedListRes;
    /**
     * Always the first area of mSpeedListRes. Its resid identifies the area in every selection
     * request.
     */
    private ListResponse mCurTestServerInfo;


    /**
     * Built once in initCallback and handed to each helper instance, so all test states update
     * this popup's views.
     */
    private TestNetworkManager.OnTestNetworkListener mCallback;

    public SelectAreaPopupWindow(Context context, String productCode) {
        super(context, R.layout.pop_select_area);
        mContext = context;
        this.mProductCode = productCode;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    private void initView() {
        RecyclerView recyclerView = findView(R.id.recyclerview);
        mTvClose = findView(R.id.tv_close);
        mTvRight = findView(R.id.tv_right_btn);
        mTvHelp = findView(R.id.tv_help);
        mPbTest = findView(R.id.pb_server_test);
        mTvClose.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mTvHelp.setOnClickListener(this);

        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }
        });

        mAdapter = new SelectAreaAdapter();
        mAdapter.bindToRecyclerView(recyclerView);
        mPresenter = new SelectAreaPresenter(this);
        // The request is issued during construction. setServerList can arrive at any later time,
        // so the click handlers guard against missing data.
        mPresenter.getTestServerList(mProductCode);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Debounces rapid taps so only one confirmation dialog is prepared.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                //点击切换
                //如果当前区域不持有机房信息或已选定无需重复执行
                if (mCurTestServerInfo == null || adapter.getItem(position) == null
                        || ((IdcListResponse) adapter.getItem(position)).is_default()) {
                    return;
                }

                final IdcListResponse item = (IdcListResponse) adapter.getItem(position);
                // Built from the first area's resid and the tapped item's idc_id, both converted
                // to strings.
                final SelectedIdcData selectedIdcData = new SelectedIdcData(String.valueOf(mCurTestServerInfo.getResid()),
                        String.valueOf(item.getIdc_id()));
                selectedIdcData.setTitle(item.getTitle());
                // The dialog is reused across taps.
                if (mHintDlg == null) {
                    mHintDlg = new HintDialog(getContext());
                }
                // The listener is replaced on every tap, so confirming always applies the item
                // captured by the latest tap.
                mHintDlg.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                    @Override
                    public void onHintBtnClicked(int clickWhich) {
                        // Only button value 2 triggers a selection. Any other value does nothing
                        // here.
                        if (clickWhich == 2) {
                            // 确定
                            mPresenter.setSelected(selectedIdcData, (int) mHintDlg.getTag());
                        }

                    }
                });
                // 通过tag传出当前选中的position，供确定时使用
                mHintDlg.setTag(position);
                mHintDlg.setHint(String.format(getString(R.string.change_server), item.getTitle()));

                mHintDlg.show();
            }
        });

        initCallback();
        // No helper instance means no test is running. Otherwise the popup reattaches to the
        // running test.
        if (TestNetworkManagerHelper.Companion.instanceIsNull()) {
            //为空表示没有处于正在测速的状态
            mTvRight.setSelected(false);
            mTvRight.setText(getString(R.string.test_server_start));
        } else {
            mTvRight.setSelected(true);
            mTestNetworkManagerHelper = TestNetworkManagerHelper.Companion.init();

            // With progress 40 the button reads the cancel text followed by "  40%". The "%" later
            // tells onClick that a tap should cancel this reattached test.
            mPbTest.setProgress(mTestNetworkManagerHelper.getProgress());
            mTvRight.setText(getString(R.string.test_server_cancel) + "  " +
                    mTestNetworkManagerHelper.getProgress() + "%");
            mTestNetworkManagerHelper.setCallback(mCallback);
        }
    }

    private void initCallback() {
        mCallback = (status, residProgress, listResponse, idc_list) -> {
            // While testing, the button shows a plain label without "%", so onClick rejects taps
            // instead of cancelling.
            if (status == TestNetworkManager.STATUS_TESTING) {
                mTvRight.setSelected(true);

                mTvRight.setText("测速中···");
                mPbTest.setProgress(residProgress);
            } else if (status == TestNetworkManager.STATUS_COMPLETE) {
                // XOR with true inverts the flag. After a test started from false, it becomes
                // true.
                isNeedRefreshList = true ^ isNeedRefreshList;
                // 测速结果上传
                mPresenter.uploadUseableIdcList(mProductCode, false, isNeedRefreshList);
                mTvRight.setText(getString(R.string.test_server_start));
                mTvRight.setSelected(false);
                mPbTest.setProgress(0);
                // Completion releases the shared singleton, so the next popup sees no running
                // test.
                TestNetworkManagerHelper.Companion.destroy();
            } else if (status == TestNetworkManager.STATUS_ERROR) {
                // Unlike completion, the error and none states reset the views but leave the
                // helper instance in place.
                mTvRight.setText(getString(R.string.test_server_start));
                //非正常结束，测速异常提示
                showToast(getString(R.string.netQuestion_needTestNet));
                mPbTest.setProgress(0);
                mTvRight.setSelected(false);
            } else if (status == TestNetworkManager.STATUS_NONE) {
                mTvRight.setText(getString(R.string.test_server_start));
                mPbTest.setProgress(0);
                mTvRight.setSelected(false);
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mTvClose)) {
            dismiss();
        } else if (v.equals(mTvRight)) {
            // A selected button without "%" means a test started from this popup is running, so
            // the tap is refused. A "%" label, from a reattached test, falls through to the cancel
            // path.
            if (mTvRight.isSelected() && !mTvRight.getText().toString().contains("%")) {
                ToastUtil.show("正在测速中");
                return;
            }
            // 埋点
            trackSpeedTestButton("1");
            if (mTestNetworkManagerHelper != null) {
                if (mTestNetworkManagerHelper.getStatus() == 2
                        || mTvRight.getText().toString().contains("%")) {
                    // Cancelling stops the test, clears both the singleton and the field, and
                    // resets the button. The next tap then takes the start path below.
                    mTestNetworkManagerHelper.cancel();
                    TestNetworkManagerHelper.Companion.destroy();
                    mTestNetworkManagerHelper = null;
                    mTvRight.setSelected(false);
                    mTvRight.setText(getString(R.string.test_server_start));
                } else {
                    // Restart path: a fresh helper is obtained and the same list is tested again.
                    isNeedRefreshList = false;
                    mTestNetworkManagerHelper = TestNetworkManagerHelper.Companion.init();
                    if (mTestNetworkManagerHelper != null) {
                        mTestNetworkManagerHelper.setCallback(mCallback);
                        mTestNetworkManagerHelper.prepareTestNetwork(mSpeedListRes, false, false);
                    }

                    // The list being tested is stored as JSON in the cache under
                    // "key_latency_extra".
                    Cache.putString("key_latency_extra", GsonHelper.getGson().toJson(mSpeedListRes));

                    mTvRight.setSelected(true);
                    mPbTest.setProgress(0);
                    mTvRight.setText("测速中···");
                }
            } else {
                // Without a loaded list there is nothing to test.
                if (mSpeedListRes == null) {
                    return;
                }
                isNeedRefreshList = false;
                mTestNetworkManagerHelper = TestNetworkManagerHelper.Companion.init();
                mTestNetworkManagerHelper.setCallback(mCallback);
                mTestNetworkManagerHelper.prepareTestNetwork(mSpeedListRes, false, false);
                Cache.putString("key_latency_extra", GsonHelper.getGson().toJson(mSpeedListRes));
                mTvRight.setSelected(true);
                mTvRight.setText("测速中···");
            }


        } else if (v.equals(mTvHelp)) {
            if (oneBtnDialog == null) {
                oneBtnDialog = new OneBtnTitleDialog(mContext);
            }
            oneBtnDialog.setTitle(getString(R.string.test_server_help_title));
            if (!TextUtils.isEmpty(mHelpInfo)) {
                oneBtnDialog.setContent(mHelpInfo);
            } else {
                oneBtnDialog.setContent(getString(R.string.test_server_help_hint));
            }
            oneBtnDialog.setOkBtnName(getString(R.string.i_know));
            oneBtnDialog.show();
            // 埋点
            trackSpeedTestButton("2");
        }
    }

    @Override
    public void setPresenter(SelectAreaContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setServerList(SpeedListRes speedListRes) {
        // Assumes a non-empty list. An empty list throws IndexOutOfBoundsException at get(0)
        // before any state changes.
        Log.d("mrj", "setServerList: " + speedListRes.getList().size());
        mSpeedListRes = speedListRes;
        mCurTestServerInfo = speedListRes.getList().get(0);

        // Only the first area's IDC list is shown. Other areas are used only by the speed test.
        mAdapter.setNewData(speedListRes.getList().get(0).getIdc_list());
    }

    @Override
    public void showToast(String str) {
        ToastUtil.show(str);
    }

    @Override
    public Context getTheContext() {
        return mContext;
    }

    @Override
    public void changeSelectIdc(int newPosition) {
        // The null check guards against selection callbacks arriving while the adapter is unset.
        if (mAdapter != null) {
            mAdapter.setSelectedPosition(newPosition);
        }
    }

    @Override
    public List<ListResponse> getCurTestServerInfo() {
        return null;
    }

    @Override
    public void setViewPageData(List<ListResponse> idcDists) {

    }

    @Override
    public void dismiss() {
        // The presenter is released after every dismissal, including the close button. The
        // speed-test singleton is not touched here, so a later popup can reattach to a running
        // test.
        super.dismiss();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    /**
     * 埋点
     */
    private void trackSpeedTestButton(String info) {
        Map<String, String> params = new HashMap<>(1);
        params.put("setting_speedtest_button_action", info);
    }
}
