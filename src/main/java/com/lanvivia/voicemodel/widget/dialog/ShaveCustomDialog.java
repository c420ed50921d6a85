/*
 * Lets the user type a custom purchase quantity, shows the running total price, and passes the
 * quantity and item id to an OnShaveListener when the purchase button is tapped. The constructor
 * builds the window and attaches the text watcher. setPrice should be called before typing so that
 * totals use the right unit price. Each text change parses the field into number and recomputes
 * the price label, show and dismiss reset it to zero, and the purchase click reads the same number
 * field.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.dialog.callback.OnShaveListener;

/**
 * 自定义数量
 */
public class ShaveCustomDialog extends Dialog {

    private TextView tvPurchase;
    private TextView tvPrice;
    private EditText etNumber;

    private Context mContext;
    private OnShaveListener listener;

    /**
     * Upper bound for a typed quantity. A larger entry is cut back by one character.
     */
    private  int most = 100000;
    private int price;
    private int number;
    private int scratchId;

    public ShaveCustomDialog(Context context, OnShaveListener listener) {
        super(context, R.style.dark_CommonDialog);
        this.mContext = context;
        this.listener = listener;
        initView(context);
        onNumber();
    }



    @Override
    public void show() {
        super.show();
        initData("0");
    }

    private void initView(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_shave_custom, null);
        setContentView(view);
        tvPurchase = view.findViewById(R.id.tv_purchase);
        tvPrice = view.findViewById(R.id.tv_price);
        etNumber = view.findViewById(R.id.et_number);
        tvPurchase.setOnClickListener(v -> {
            // A quantity below 1 gets a toast and stops here, so the listener only receives counts
            // of at least 1.
            if(number<1){
                ToastUtil.show(R.string.voice_not_right_bug_shave_count);
                return;
            }
            if (listener!=null)
                listener.buy(scratchId,number);
        });
        //dialog宽高设置
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is the screen width minus 100dp, centred, with no window animation. Clearing
        // the decor padding lets the layout fill that width.
        lp.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(100);

        lp.gravity = Gravity.CENTER;
        lp.windowAnimations = 0;
        View windowDecorView = getWindow().getDecorView();
        windowDecorView.setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
        Utils.starAnimation(getWindow().getDecorView());
    }

    /**
     * Stores the unit price and item id used by later totals and by the purchase callback. A price
     * set while text is present is only applied on the next edit or show.
     */
    public void setPrice(int price,int scratchId) {
        this.price = price;
        this.scratchId = scratchId;
    }

    private void onNumber() {
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text counts as zero. Non-empty text is parsed with parseInt, so the field
                // is expected to hold digits.
                if(!TextUtils.isEmpty(s)){
                    int number = Integer.parseInt(s.toString());
                    if(number<1){
                        ToastUtil.show(R.string.voice_not_right_bug_shave_count);
                        return;
                    }
                    // Setting the shortened text runs this callback again with the new value. For
                    // example, "1000001" becomes "100000" and is priced there. The outer call then
                    // reads the field again, so both calls price the trimmed value.
                    if(number>most){
                        ToastUtil.show(mContext.getString(R.string.most_buy,most));
                        etNumber.setText(s.subSequence(0,s.length()-1));
                        etNumber.setSelection(etNumber.getText().length());
                    }
                    String num = etNumber.getText().toString();
                    initData(num);
                }else {
                    initData("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @SuppressLint("StringFormatMatches")
    private void initData(String num) {
        // The total is quantity times unit price. For example, quantity 3 at price 5 puts 15 into
        // the price string.
        number = Integer.parseInt(num);
        int allPrice = number*price;
        tvPrice.setText(mContext.getString(R.string.price,allPrice));
    }

    @Override
    public void dismiss() {
        // Clearing the field runs the watcher's empty branch. The quantity and total are then set
        // to zero again before the window closes.
        etNumber.setText("");
        initData("0");
        super.dismiss();
    }
}
