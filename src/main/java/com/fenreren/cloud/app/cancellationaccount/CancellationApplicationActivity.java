/*
 * Hosts the account-cancellation flow as three fragments swapped inside one container: agreement,
 * fill-in form and progress. On start it shows a prompt dialog and asks the presenter for the
 * current application. showResult then builds the fragment controller and picks the tab from the
 * application's status. A refresh bar, with a button that repeats the request, can be shown
 * through showRefreshView. The Bundle from initViews is kept in a field because the controller is
 * only created later, in showResult.
 */
package com.fenreren.cloud.app.cancellationaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.fenreren.cloud.app.cancellationaccount.contract.CancellationApplicationContract;
import com.fenreren.cloud.app.cancellationaccount.fragment.CancellationAgreementFragment;
import com.fenreren.cloud.app.cancellationaccount.fragment.CancellationFillInFragment;
import com.fenreren.cloud.app.cancellationaccount.fragment.CancellationProcessFragment;
import com.fenreren.cloud.app.cancellationaccount.presenter.CancellationApplicationPresenter;
import com.fenreren.cloud.components.FragNavController;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.core.common.component.titlebar.DLTitleBar;

/**
 * 账号注销申请Activity
 */
public class CancellationApplicationActivity extends BaseAcitivity<CancellationApplicationPresenter> implements CancellationApplicationContract.View{
    public static final int CANCELLATION_AGREEMENT_TAB = 0;
    public static final int CANCELLATION_FILL_TAB = 1; //填写注销申请资料
    public static final int CANCELLATION_REMIND_TAB = 1; //注销结果提醒
    @BindView(R.id.title_bar)
    DLTitleBar titleBar;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.ll_refresh)
    LinearLayout llRefresh;

    private CancellationAgreementFragment mAgreementFg; //注销协议
    private CancellationFillInFragment mFillInFg;//注销填写资料
    private CancellationProcessFragment mProgressFg;//注销进度
    private FragNavController mFgController;

    private Bundle savedInstanceState;

    public static void start(Context context) {
        Intent starter = new Intent(context, CancellationApplicationActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancellation_agreement;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        showPromptDialog("");
        mPresenter.initRequest();
        // showResult reads this field when it builds the controller.
        this.savedInstanceState = savedInstanceState;
    }

    public void showRefreshView() {
        llRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void showResult(CancellationApplicationBean bean) {
        // A successful result hides the refresh bar if it was showing.
        if (llRefresh.getVisibility() == View.VISIBLE) {
            llRefresh.setVisibility(View.GONE);
        }
        // A new controller and a new set of fragments are built on every result, including after a
        // refresh tap.
        initFgController(savedInstanceState);
        // Only an existing application record is handed to the fill-in fragment.
        if (bean.getInfo() != null) {
            mFillInFg.setCancellationRecord(bean);
        }
        // No record, or status 4 or 0, opens the agreement tab. Any other status opens the
        // progress tab, titled as under review for status 1 and as the cancellation result
        // otherwise; for example, status 2 gives the result title and tab index 2.
        if (bean.getInfo() == null || bean.getInfo().getStatus() == 4 || bean.getInfo().getStatus() == 0) {
            mFgController.switchTab(CANCELLATION_AGREEMENT_TAB);
        } else {
            if (bean.getInfo().getStatus() == 1) {
                titleBar.setTitle("正在审核");
            } else {
                titleBar.setTitle("注销结果");
            }
            // The progress fragment sits at index 2, written as CANCELLATION_REMIND_TAB + 1, that
            // is 1 + 1.
            mFgController.switchTab(CANCELLATION_REMIND_TAB + 1);
            mProgressFg.setCurrentProgress(bean);
        }
    }


    private void initFgController(Bundle savedInstanceState) {
        mAgreementFg = new CancellationAgreementFragment();
        mFillInFg = new CancellationFillInFragment();
        mProgressFg = new CancellationProcessFragment();

        mFgController =
                new FragNavController(savedInstanceState, getSupportFragmentManager(), R.id.fl_container,
                        new FragNavController.RootFragmentListener() {
                            @Override
                            public Fragment getRootFragment(int index) {
                                switch (index) {
                                    case CANCELLATION_AGREEMENT_TAB:
                                        return mAgreementFg;
                                    // Index 1 also retitles the bar for filling in the application
                                    // when the controller asks for that root.
                                    case CANCELLATION_REMIND_TAB:
                                        titleBar.setTitle("填写申请");
                                        return mFillInFg;
                                    case CANCELLATION_REMIND_TAB + 1:
                                        return mProgressFg;
                                }
                                // An index outside 0 to 2 gets no fragment.
                                return null;
                            }
                        }, 3, 0);

        // All three fragments receive the same controller instance.
        mAgreementFg.setFgNavController(mFgController);
        mFillInFg.setFgNavController(mFgController);
        mProgressFg.setFgNavController(mFgController);

    }


    @OnClick(R.id.tv_refresh)
    public void onViewClicked() {
        //请求详情数据
        showPromptDialog("");
        // Repeats the start-up request; the refresh bar stays visible until showResult hides it.
        mPresenter.initRequest();
    }
}
