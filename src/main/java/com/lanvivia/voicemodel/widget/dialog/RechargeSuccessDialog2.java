/*
 * Shows a centered recharge-success dialog, with its width set by screen width, listing the hot
 * value, intimacy, a gift and yundou from the recharge result. In the hot value and intimacy
 * lines, the owner's name is colored. Each button tap logs an event code and then calls keepWatch
 * or startGame on the callback. Every dismiss logs a separate event code.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.dialog.CommonDialog;
import com.lanvivia.voicemodel.callback.IRechargeCallback;
import com.lanvivia.voicemodel.model.RecruitResultModel;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;

public class RechargeSuccessDialog2 extends CommonDialog {
    @BindView(R.id.tv_hot_value)
    TextView mTvHotValue;
    @BindView(R.id.tv_imtimate)
    TextView mTvImtimate;
    @BindView(R.id.tv_gift)
    TextView mTvGift;
    @BindView(R.id.tv_yundou)
    TextView mTvYundou;
    private IRechargeCallback mCallBack;
    private String mOwnerName;
    private RecruitResultModel mResultModel;

    public RechargeSuccessDialog2(Context context, IRechargeCallback callback,String name,RecruitResultModel resultModel) {
        // The callback, owner name and result must be stored before setContentView, so they are in
        // place when initView reads them.
        super(context,true);
        mCallBack = callback;
        mOwnerName = name;
        mResultModel = resultModel;
        setContentView(R.layout.dialog_recharge_success2);
    }

    @Override
    protected void setWinDowPara(Window window) {
        super.setWinDowPara(window);
        window.setGravity(Gravity.CENTER);
        // Width is the screen width minus 48 dp, and height wraps the content.
        window.setLayout(ScreenUtil.getScreenW()- ScreenUtil.dp2px(48),ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initView() {
        super.initView();
        // With no result model, none of the four texts are set and they keep their layout
        // defaults.
        if (mResultModel == null) return;
        // The amount is multiplied by 100, e.g. an amount of 10 gives 1000, and the same value is
        // used for the hot value and intimacy lines.
        initHotValue(mOwnerName,mResultModel.getAmount()*100);
        initImtimate(mOwnerName,mResultModel.getAmount()*100);
        // The gift name and the count of 10 are fixed, whatever was recharged.
        initGift("棒棒糖",10);
        initYunDou(mResultModel.getYundou());
    }

    private void initHotValue(String name,int value) {
        String content = Utils.getString(R.string.voice_recharge_hot_2, name, value);
        SpannableString string = new SpannableString(content);
        // Colors characters from offset 3 to name.length() + 3, which covers the name only if the
        // format string puts it at offset 3; name must be non-null.
        string.setSpan(new ForegroundColorSpan(Utils.getColor(R.color.cl_ff8637)), 3, name.length()+3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvHotValue.setText(string);
    }

    private void initImtimate(String name,int value) {
        String content = Utils.getString(R.string.voice_recharge_intimate, name, value);
        SpannableString string = new SpannableString(content);
        // Same coloring, but the name is expected at offset 1 in this format string.
        string.setSpan(new ForegroundColorSpan(Utils.getColor(R.color.cl_ff8637)), 1, name.length()+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvImtimate.setText(string);
    }

    private void initGift(String name,int resId) {
        mTvGift.setText(Utils.getString(R.string.voice_recharge_gift_send, name, resId));
    }
    
    private void initYunDou(int num) {
        mTvYundou.setText(Utils.getString(R.string.voice_recharge_yundou_send,num));
    }

    @OnClick({R.id.iv_keep_watch, R.id.iv_start_game})
    public void click(View view) {
        switch (view.getId()){
            case R.id.iv_keep_watch:
                if (mCallBack != null) {
                    // The event code is logged only when a callback is set, right before the
                    // callback is called.
                    OnLayUtils.uploadRechargeActivityEvent(251);
                    mCallBack.keepWatch();
                }
                break;
            case R.id.iv_start_game:
                if (mCallBack != null) {
                    OnLayUtils.uploadRechargeActivityEvent(252);
                    mCallBack.startGame();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Logged on every dismiss, including closes after a button tap.
        OnLayUtils.uploadRechargeActivityEvent(4);
    }
}
