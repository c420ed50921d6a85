/*
 * Shows the state of an account cancellation request and lets the user revoke it, close the screen
 * or apply again. setCurrentProgress reads status and id from a CancellationApplicationBean and
 * sets the step, texts and icon to match. onViewClicked then acts on the two buttons according to
 * mStatus; a revoke goes to the presenter, and the answer comes back through revokeResult.
 * resetCancellation returns the screen to the submitted state. setFgNavController must supply the
 * tab controller before a click on the reapply button in the rejected state.
 */
package com.fenreren.cloud.app.cancellationaccount.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.fenreren.cloud.app.cancellationaccount.contract.CancellationProgressContract;
import com.fenreren.cloud.app.cancellationaccount.presenter.CancellationProgressPresenter;
import com.fenreren.cloud.components.FragNavController;
import com.fenreren.cloud.core.base.RootFragment;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.wiget.view.CancellationProcessLayout;

import java.util.Objects;

public class CancellationProcessFragment extends RootFragment<CancellationProgressPresenter> implements CancellationProgressContract.View {

    @BindView(R.id.cpl_progress)
    CancellationProcessLayout cplProgress;
    @BindView(R.id.tv_progress_content)
    TextView tvProgressContent;

    @BindView(R.id.tv_above)
    TextView tvAbove;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_application_status)
    TextView tvStatus;
    private FragNavController mFgC;
    /**
     * Application id sent with a revoke request; 0 means no id has been received yet.
     */
    private int id;
    /**
     * Last status taken from the bean: 1, 2 and 3 select the three layouts in setCurrentProgress,
     * and only 3 changes what the buttons do; it stays 0 until the first bean or a reset.
     */
    private int mStatus;

    @Override
    protected void initViewAndData() {
        //默认到第二步
        cplProgress.setCurrentStep(2);
        tvProgressContent.setText(ResUtil.getS(R.string.cancellation_checking_content, getMobile()));
    }

    public void setFgNavController(FragNavController fragNavController) {
        mFgC = fragNavController;
    }

    public void setCurrentProgress(CancellationApplicationBean bean) {
        // Status and id are stored even when the status matches no case, so an unknown status
        // leaves the views as they were, and the buttons then act as in the non-rejected states.
        mStatus = bean.getInfo().getStatus();
        id = bean.getInfo().getId();
        switch (mStatus) {
            case 1:
                tvStatus.setText("注销申请已提交");
                cplProgress.setCurrentStep(2);
                tvProgressContent.setText(ResUtil.getS(R.string.cancellation_checking_content, getMobile()));
                tvAbove.setText("撤回申请");
                tvBottom.setText("我知道了");
                break;
            case 2:
                tvStatus.setText("审核通过");
                cplProgress.setCurrentStep(3);
                tvProgressContent.setText(ResUtil.getS(R.string.cancellation_success, getMobile()));
                tvAbove.setText("撤回申请");
                tvBottom.setText("好的");
                break;
            case 3:
                tvStatus.setText("审核未通过");
                // Only the rejected case swaps the icon; cases 1 and 2 keep whatever icon is
                // showing, and resetCancellation is where the submit icon is set again.
                ivStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_cancellation_rejected));
                cplProgress.setCurrentStep(3);
                // The rejection cause from the bean is appended right after the formatted message.
                tvProgressContent.setText(ResUtil.getS(R.string.cancellation_failure, getMobile()) + bean.getInfo().getCause());
                tvAbove.setText("我知道了");
                tvBottom.setText("重新申请");
                break;
            default:
                break;
        }
    }

    /*重置注销*/
    public void resetCancellation() {
        // Setting status back to 1 returns the buttons to revoke on top and close below.
        mStatus = 1;
        tvStatus.setText("注销申请已提交");
        ivStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_submit));
        cplProgress.setCurrentStep(2);
        tvProgressContent.setText(ResUtil.getS(R.string.cancellation_checking_content, getMobile()));
        tvAbove.setText("撤回申请");
        tvBottom.setText("我知道了");
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_cancellation_process;
    }

    @Override
    public void revokeResult() {
        ToastUtil.show("撤回成功~");
    }

    /**
     * Masks the stored phone number for display, keeping the first three characters and characters
     * 8 to 11: 12345678901 becomes 123****8901. A number shorter than 11 characters is returned
     * unmasked, a missing one as an empty string, and anything past the eleventh character is
     * dropped.
     */
    public static String getMobile() {
        String phone = SPUtils.get("UserPhone", "");
        if (phone == null || phone.length() < 11) {
            return phone == null ? "" : phone;
        }
        StringBuilder sb = new StringBuilder(phone);
        return sb.substring(0, 3) + "****" + sb.substring(7, 11);
    }

    @OnClick({R.id.tv_above, R.id.tv_bottom})
    public void onViewClicked(View view) {
//没有传回申请id时先从本地取
        if (id == 0) {
            // Falls back to the id stored under cancellation_id, which is 0 if that key is absent
            // too.
            id = SPUtils.get("cancellation_id", Integer.valueOf(0)).intValue();
        }
        switch (view.getId()) {
            case R.id.tv_above:
                // In the rejected state the top button only closes the screen; in other states it
                // revokes the request with the current id, and the result arrives in revokeResult.
                if (mStatus == 3) {
                    FragmentActivity activity = getActivity();
                    Objects.requireNonNull(activity);
                    activity.finish();
                } else {
                    showPromptDialog("");
                    mPresenter.revokeApplication(String.valueOf(id));
                }
                break;
            case R.id.tv_bottom:
                if (mStatus == 3) {
                    // Same tab index that CancellationRemindFragment opens; mFgC must have been
                    // set first, or this call throws.
                    mFgC.switchTab(1);
                } else {
                    FragmentActivity activity = getActivity();
                    Objects.requireNonNull(activity);
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }
}
