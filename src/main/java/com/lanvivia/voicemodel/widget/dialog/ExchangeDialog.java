/*
 * Lets the user choose how many of an item to exchange, between 1 and a limit, and shows the
 * running cost and a progress bar of count against limit. setBuyId loads the item and redraws.
 * Every count change goes through the shared click listener and then setRestrictions. Confirming
 * passes the item id and count to OnShaveListener.orders, and any dismissal resets the count to 1
 * for the next showing.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.dialog.callback.OnShaveListener;

public class ExchangeDialog extends Dialog {

    private TextView tvRestrictions, tvExchangeTip, tvConsume, cancel, bind, tvTip;
    private ImageView ivReduce, ivPlus;
    /**
     * num is the chosen count, kept between 1 and max by the minus and plus buttons; max is
     * replaced by setBuyId's count argument.
     */
    private int num = 1, max = 10;
    private ProgressBar mProgress;
    private int mPrice = 100;
    private String mGiftName;
    private Context mContext;
    private OnShaveListener listener;
    private int mType = 0;
    private int mGiftType;
    private int buyId;
    private String buyStr;

    public ExchangeDialog(@NonNull Context context, OnShaveListener listener) {
        super(context, R.style.dark_CommonDialog);
        this.mContext = context;
        this.listener = listener;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exchange, null);
        setContentView(view);
        tvRestrictions = view.findViewById(R.id.tv_restrictions);
        tvExchangeTip = view.findViewById(R.id.tv_exchange_tip);
        tvConsume = view.findViewById(R.id.tv_consume);
        ivReduce = view.findViewById(R.id.iv_reduce);
        ivPlus = view.findViewById(R.id.iv_plus);
        mProgress = view.findViewById(R.id.progress);
        cancel = view.findViewById(R.id.tv_cancel);
        bind = view.findViewById(R.id.tv_bind);
        tvTip = view.findViewById(R.id.tv_tip);
        ivReduce.setOnClickListener(onClick);
        ivPlus.setOnClickListener(onClick);
        cancel.setOnClickListener(onClick);
        bind.setOnClickListener(onClick);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(104);
        params.gravity = Gravity.CENTER;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
    }

    /**
     * Call before showing, since setRestrictions reads buyStr, mGiftName and the price set here. A
     * type above 1 shows the extra exchange tip; any other type hides it.
     */
    public void setBuyId(int type, int buyId, int price, String name, int buyType, int count, String buyStr) {
        this.buyId = buyId;
        this.mPrice = price;
        this.mGiftName = name;
        this.mType = buyType;
        this.max = count;
        this.buyStr = buyStr;
        this.mGiftType = type;
        setRestrictions();
        if (type > 1) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(mContext.getString(R.string.exchange_tips));
        } else {
            tvTip.setVisibility(View.GONE);
        }
    }

    private void setRestrictions() {
        // With buyStr "ab", num 3 and max 10 the text is "ab3/10". The slash is at index 3, so the
        // span covers offsets 2 to 3 and colors only the "3".
        String left = buyStr + num + "/" + max;
        int index = left.indexOf("/");
        SpannableString spannableString = new SpannableString(left);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3781FF")),
                2, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRestrictions.setText(spannableString);
        mProgress.setMax(max);
        mProgress.setProgress(num);
        String gift_fixed = Utils.getGiftType(mGiftType);
        tvExchangeTip.setText(mContext.getString(R.string.do_you_confirm_exchange, mGiftName, gift_fixed));
        // Cost is unit price times count, for example price 100 and count 3 give 300. mType 1 and
        // 2 pick other unit strings, and any other value keeps the default unit.
        int total = mPrice * num;
        String unit = Utils.getString(R.string.voice_text_longbi);
        if (mType == 1) {
            unit = Utils.getString(R.string.voice_text_crystal);
        } else if (mType == 2) {
            unit = Utils.getString(R.string.voice_text_jifen);
        }
        tvConsume.setText(Utils.getString(R.string.voice_exchange_cost_content, total + unit));
    }

    private View.OnClickListener onClick = view -> {
        int id = view.getId();
        if (id == R.id.iv_reduce) {
            // At 1 the minus button does nothing, so the count never drops below 1; at max the
            // plus button shows a toast instead of increasing.
            if (num <= 1) return;
            num = num - 1;
            setRestrictions();
        } else if (id == R.id.iv_plus) {
            if (num >= max) {
                ToastUtil.show(R.string.limit_reached);
                return;
            }
            num = num + 1;
            setRestrictions();
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_bind) {
            // The dialog closes after confirming even when no listener is set.
            if (listener != null) {
                listener.orders(buyId, num);
            }
            dismiss();
        }
    };

    @Override
    public void dismiss() {
        // Dialog cancel paths also end here, so the reset covers cancel, confirm and outside taps
        // alike. The displayed text is only refreshed by the next setBuyId.
        num = 1;
        super.dismiss();
    }
}
