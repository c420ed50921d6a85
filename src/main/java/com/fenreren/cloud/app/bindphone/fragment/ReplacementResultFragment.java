/*
 * Fills tv_result with replacement_checking_content, formatted with the number from
 * CancellationProcessFragment.getMobile(). The acknowledge button finishes the host activity.
 */
package com.fenreren.cloud.app.bindphone.fragment;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.cancellationaccount.fragment.CancellationProcessFragment;
import com.fenreren.cloud.core.base.SimpleFragment;
import com.fenreren.cloud.util.ResUtil;

import java.util.Objects;

public class ReplacementResultFragment extends SimpleFragment {


    @BindView(R.id.tv_result)
    TextView tvResult;

    @Override
    protected void initViewAndData() {
        tvResult.setText(ResUtil.getS(R.string.replacement_checking_content, CancellationProcessFragment.getMobile()));
    }

    @OnClick(R.id.tv_i_know)
    public void onViewClicked() {
        // getActivity() is null once detached; requireNonNull turns that into an immediate
        // NullPointerException.
        Objects.requireNonNull(getActivity()).finish();
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_replace_result;
    }
}
