/*
 * Shows a two-column grid of lines for one resource and lets the user switch the active line. Data
 * arrives through setServerListInfo and is pushed into TestServerRvAdapter once the adapter
 * exists. Tapping a non-default line opens a HintDialog, and confirming it hands a SelectedIdcData
 * plus the tapped position to the presenter, which calls back changeSelectIdc on success. The
 * presenter is created in init and registers itself through setPresenter.
 */
package com.fenreren.cloud.app.testserver.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.testserver.bean.SelectedIdcData;
import com.fenreren.cloud.app.testserver.widget.TestServerRvAdapter;
import com.fenreren.cloud.app.testserver.widget.TestServerSpaceItemDecoration;
import com.fenreren.cloud.core.base.BaseFragment;
import com.fenreren.cloud.data.io.connection.SpeedListRes;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.wiget.dialog.HintDialog;

public class TestServerFragment extends BaseFragment implements TestServerFragmentContract.View {
    private static final String TEST_SERVER_RES_ID = "testServerResId";
    @BindView(R.id.testserver_frag_recyclerview)
    RecyclerView mRecyclerView;
    private View mContentView;
    private TestServerFragmentContract.Presenter mPresenter;
    private TestServerRvAdapter mAdapter;
    private SpeedListRes.ListResponse mCurTestServerInfo;
    private HintDialog mHintDlg;

    public static TestServerFragment newInstance(String resId) {
        Bundle args = new Bundle();
        args.putString(TEST_SERVER_RES_ID, resId);
        TestServerFragment fragment = new TestServerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mContentView and reused when the fragment's view is created
        // again, so binding and init run only once.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_testserver, container, false);
            ButterKnife.bind(this, mContentView);
            init();
        } else {
            // A reused view may still be attached to its old container; detaching it first avoids
            // the IllegalStateException Android throws when a view that has a parent is added
            // elsewhere.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    private void init() {
        Bundle args = getArguments();
        args.getString(TEST_SERVER_RES_ID);
        // The presenter's constructor calls setPresenter on this fragment, so mPresenter is set
        // before the dialog listener can use it; start builds the loading dialog from getContext.
        new TestServerFragmentPresenter(this).start();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        int horRightSpace = getResources().getDimensionPixelOffset(R.dimen.px10); // x轴的间隔
        int verticalSpace = getResources().getDimensionPixelOffset(R.dimen.px10); // y轴的间隔
        int bottomSpace = getResources().getDimensionPixelOffset(R.dimen.px20); // 列表的底部
        TestServerSpaceItemDecoration itemDecoration = new TestServerSpaceItemDecoration(horRightSpace, verticalSpace, 0, bottomSpace);
        mRecyclerView.addItemDecoration(itemDecoration);
        mAdapter = new TestServerRvAdapter(getContext());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rapid repeat taps are dropped, and nothing happens until list data has been
                // supplied.
                if (FastClickUtil.isFastClick()) return;
                if (mCurTestServerInfo == null) return;
                // Taps on the current default line are ignored, so the dialog only offers a switch
                // to a different line.
                if (adapter.getItem(position) != null && !((SpeedListRes.IdcListResponse) adapter.getItem(position)).is_default()) {
                    SpeedListRes.IdcListResponse selectedIdcInfo = (SpeedListRes.IdcListResponse) adapter.getItem(position);
                    SelectedIdcData selectedIdcData = new SelectedIdcData(String.valueOf(mCurTestServerInfo.getResid()), String.valueOf(selectedIdcInfo.getIdc_id()));
                    selectedIdcData.setTitle(selectedIdcInfo.getTitle());
                    // One dialog is reused across taps. Its listener is replaced on every tap, so
                    // the confirm action always uses the latest selection.
                    if (mHintDlg == null) {
                        mHintDlg = new HintDialog(getContext());
                    }
                    mHintDlg.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                        @Override
                        public void onHintBtnClicked(int type) {
                            // 只有确认按钮才切换线路
                            if (type != 2) return;
                            mPresenter.setSelected(selectedIdcData, (Integer) mHintDlg.getTag());
                        }
                    });
                    // The tapped position travels as the dialog's tag and is cast back to Integer
                    // on confirm, so the tag must be set before show.
                    mHintDlg.setTag(position);
                    mHintDlg.setHint(String.format(TestServerFragment.this.getString(R.string.change_server), selectedIdcInfo.getTitle()));
                    mHintDlg.show();
                }
            }
        });
        // Covers data set before the view existed: setServerListInfo only stores it while mAdapter
        // is null, and it is applied here instead.
        if (mCurTestServerInfo != null) {
            mAdapter.setNewData(mCurTestServerInfo.getIdc_list());
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setServerListInfo(SpeedListRes.ListResponse listResponse) {
        mCurTestServerInfo = listResponse;
        // A null listResponse still replaces the stored data, but the adapter keeps its previous
        // items.
        if (mAdapter != null && listResponse != null) {
            mAdapter.setNewData(listResponse.getIdc_list());
        }
    }

    /**
     * Refreshes each adapter position whose stored line has the same idc id as the given one. It
     * relies on mAdapter having been created by init.
     */
    public void notifyItem(SpeedListRes.IdcListResponse idcListResponse) {
        if (mCurTestServerInfo == null) return;
        if (mCurTestServerInfo.getIdc_list() == null || mCurTestServerInfo.getIdc_list().size() == 0) return;
        for (int i = 0; i < mCurTestServerInfo.getIdc_list().size(); i ++) {
            if (mCurTestServerInfo.getIdc_list().get(i).getIdc_id() == idcListResponse.getIdc_id()) {
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void setPresenter(TestServerFragmentContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
        ToastUtil.getInstance().show(msg);
    }

    /**
     * Called by the presenter after the server accepts the switch, with the position that was
     * tapped.
     */
    @Override
    public void changeSelectIdc(int position) {
        if(mAdapter != null){
            mAdapter.setSelectedPosition(position);
        }
    }
}
