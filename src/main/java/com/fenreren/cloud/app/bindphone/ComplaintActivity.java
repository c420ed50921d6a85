/*
 * Runs a three-page flow inside a fragment container once the presenter has fetched any existing
 * replacement record. initViews only stores the saved state and fires the request.
 * replacementResult then builds the navigation controller with the complaint, fill and result
 * fragments, jumps to the result page when the record's status is 1, and passes a non-zero record
 * id to the fill fragment. A refresh row can be shown, and tapping it shows a prompt dialog and
 * repeats the request.
 */
package com.fenreren.cloud.app.bindphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.bindphone.bean.ReplacePhoneRecord;
import com.fenreren.cloud.app.bindphone.contract.ReplacePhoneContract;
import com.fenreren.cloud.app.bindphone.fragment.ComplaintFragment;
import com.fenreren.cloud.app.bindphone.fragment.ReplacementFillFragment;
import com.fenreren.cloud.app.bindphone.fragment.ReplacementResultFragment;
import com.fenreren.cloud.app.bindphone.presenter.ReplacePhonePresenter;
import com.fenreren.cloud.components.FragNavController;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.core.common.component.titlebar.DLTitleBar;

public class ComplaintActivity extends BaseAcitivity<ReplacePhonePresenter> implements ReplacePhoneContract.View {


    @BindView(R.id.title_bar)
    DLTitleBar titleBar;

    @BindView(R.id.tv_refresh)
    TextView tvRefresh;

    @BindView(R.id.ll_refresh)
    LinearLayout llRefresh;
    private ComplaintFragment complaintFragment;
    private ReplacementFillFragment replacementFillFragment;
    private ReplacementResultFragment resultFragment;
    /**
     * Kept because the fragment controller is built only later, when replacementResult runs, and
     * it needs this saved state.
     */
    private Bundle savedInstanceState;
    private FragNavController mFgController;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_replace;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        mPresenter.initRequest();
    }

    /**
     * Every call creates new fragments and a new controller. Choosing root 1 or 2 also changes the
     * title bar as a side effect, root 0 leaves the title untouched, and any other index yields
     * null.
     */
    private void initFgController(Bundle savedInstanceState) {
        complaintFragment = new ComplaintFragment();
        replacementFillFragment = new ReplacementFillFragment();
        resultFragment = new ReplacementResultFragment();
        mFgController = new FragNavController(savedInstanceState,
                getSupportFragmentManager(),
                R.id.fl_container,
                new FragNavController.RootFragmentListener() {
                    @Override
                    public Fragment getRootFragment(int index) {
                        switch (index) {
                            case 0:
                                return complaintFragment;
                            case 1:
                                titleBar.setTitle("换绑申请");
                                return replacementFillFragment;
                            case 2:
                                titleBar.setTitle("正在审核");
                                return resultFragment;
                        }

                        return null;
                    }
                },
                3,
                0);

        // Only the complaint and fill fragments receive the controller so they can switch pages;
        // the result fragment does not.
        complaintFragment.setFgNavController(mFgController);
        replacementFillFragment.setFgNavController(mFgController);
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, ComplaintActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void replacementResult(ReplacePhoneRecord replacePhoneRecord) {
        // The refresh row is hidden as soon as a record arrives, so a retry that succeeds clears
        // it.
        if (llRefresh.getVisibility() == View.VISIBLE)
            llRefresh.setVisibility(View.GONE);
        // getInfo() is used without a null check, so the record must carry info.
        int id = replacePhoneRecord.getInfo().getId();
        int status = replacePhoneRecord.getInfo().getStatus();
        initFgController(savedInstanceState);
        // Example: status 1 switches to root 2 and sets the title to "正在审核"; any other status
        // stays on the controller's starting page. An id of 0 is treated as "no record" and is not
        // passed on.
        if (status == 1) {
            mFgController.switchTab(2);
        }
        if (id != 0) {
            replacementFillFragment.setRecordId(id);
        }
    }

    public void showRefreshView() {
        llRefresh.setVisibility(View.VISIBLE);
    }


    /**
     * Shows an empty prompt dialog while the same request from initViews is sent again.
     */
    @OnClick(R.id.tv_refresh)
    public void onViewClicked() {
        showPromptDialog("");
        mPresenter.initRequest();
    }
}
