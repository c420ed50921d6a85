/*
 * Shows the cancellation agreement and puts the next step behind a countdown and an agreement
 * toggle. On setup it asks the presenter for the agreement text, which arrives through
 * showAgreement, and starts a 15-second countdown on the next button. The next button moves the
 * shared FragNavController to tab 1 only after the countdown reaches zero and the read toggle is
 * on. setFgNavController must therefore be called before the user can get past both checks.
 */
package com.fenreren.cloud.app.cancellationaccount.fragment;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.dlbaselib.util.ScreenUtil;
import com.lornelia.dlbaselib.util.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.cancellationaccount.contract.CancelAgreementContract;
import com.fenreren.cloud.app.cancellationaccount.presenter.CancelAgreementPresenter;
import com.fenreren.cloud.components.FragNavController;
import com.fenreren.cloud.core.base.RootFragment;

/**
 * 注销协议
 */
public class CancellationAgreementFragment extends RootFragment<CancelAgreementPresenter> implements CancelAgreementContract.View {

    @BindView(R.id.tv_read)
    TextView tvRead;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    private FragNavController mFgC;
    /**
     * Flipped by each tap on the read label and false at start; next is refused with a toast while
     * it is false.
     */
    private boolean hasRead;
    /**
     * Becomes true only when the countdown hits zero; taps on next before that do nothing.
     */
    private boolean clickAble;

    @Override
    protected void initViewAndData() {
        mPresenter.initRequest();

        // Counts from 15 down to 0 over 15000 ms with a linear interpolator, so the label drops
        // about one per second; for example, 5 s in it reads 10s.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(15, 0);
        valueAnimator.setDuration(15000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            int curValue = (int) animation.getAnimatedValue();
            // The animator can outlive the bound views, and once unbinding has nulled tvNext the
            // updates stop touching it.
            if (tvNext == null) {
                return;
            }
            tvNext.setText("下一步（" + curValue + "s）");
            if (curValue == 0) {
                clickAble = true;
                tvNext.setText("下一步");
                tvNext.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_permission_setting_dialog));
            }
        });
        valueAnimator.start();
        tvAgreement.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @OnClick({R.id.tv_read, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_read:
                hasRead = !hasRead;
                tvRead.setCompoundDrawables(hasRead ? getDrawable(R.mipmap.ic_confirm) : getDrawable(R.mipmap.ic_empty), null, null, null);
                break;
            case R.id.tv_next:
                if (!clickAble){
                    return;
                }
                if (!hasRead) {
                    ToastUtil.show("请仔细阅读上面信息并同意后再点击~");
                    return;
                }
                mFgC.switchTab(1);
                break;
            default:
                break;
        }
    }


    private Drawable getDrawable(int id) {
        Drawable drawable = ContextCompat.getDrawable(mContext, id);
        // setCompoundDrawables draws with the drawable's existing bounds, so a 16dp square is set
        // here first.
        drawable.setBounds(0, 0, ScreenUtil.dp2px(mContext, 16), ScreenUtil.dp2px(mContext, 16));
        return drawable;
    }


    public void setFgNavController(FragNavController mFgC) {
        this.mFgC = mFgC;
    }

    @Override
    public void showAgreement(String content) {
        tvAgreement.setText(content);
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_cancellation_agreement;
    }
}
