/*
 * Builds a two-button confirmation dialog: callers chain setters for the title, content, button
 * texts and listener, then show it. initViewAndData copies the stored strings into the layout
 * once, on creation, so setters called after the first show do not change the displayed text. A
 * click on either button reports its type to the listener and then dismisses the dialog.
 */
package com.lornelia.dlbaselib.weight;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lornelia.dlbaselib.R;
import com.lornelia.dlbaselib.util.ScreenUtil;

/**
 * 提示Dialog，通过接口监听按钮点击
 */
public class DlHintDialog extends DlBaseDialog implements View.OnClickListener {
    private String mStContent;
    private String mStTitle;
    /**
     * Field initialisers run after the superclass constructor, so getContext() is already usable
     * here; the buttons default to the cancel and sure strings.
     */
    private String mStLeft = getContext().getString(R.string.dialog_cancel);
    private String mStRight = getContext().getString(R.string.dialog_sure);

    private OnHintDialogClickListener mClickListener;
    public static final int HINT_CLICK_LEFT_TYPE = 0;
    public static final int HINT_CLICK_RIGHT_TYPE = 1;

    protected DlHintDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    public static DlHintDialog getInstance(Context context) {
        return new DlHintDialog(context);
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_dl_hint_base;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        setCancelTrue();
        // Width is the screen width minus dp2px(mContext, 104); for example, a 1080 screen and a
        // result of 312 give 768, and the dialog is centred so the gap splits evenly.
        setDialogAttributes(ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dp2px(mContext, 52 + 52));
    }

    @Override
    protected void initViewAndData() {
        super.initViewAndData();
        ((TextView) mView.findViewById(R.id.tv_title)).setText(mStTitle);
        ((TextView) mView.findViewById(R.id.tv_content)).setText(mStContent);
        TextView tvLeft = (TextView) mView.findViewById(R.id.tv_left_btn);
        tvLeft.setText(mStLeft);
        TextView tvRight = (TextView) mView.findViewById(R.id.tv_right_btn);
        tvRight.setText(mStRight);


        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener must be set before a button is clicked; it receives 0 for the left button
        // and 1 for the right.
        int i = v.getId();
        if (i == R.id.tv_left_btn) {
            mClickListener.onHintDialogClick(HINT_CLICK_LEFT_TYPE);
        } else if (i == R.id.tv_right_btn) {
            mClickListener.onHintDialogClick(HINT_CLICK_RIGHT_TYPE);
        }
        DlHintDialog.this.dismiss();
    }

    /**
     * 设置右侧按钮文字
     */
    public DlHintDialog setRightSt(String st) {
        mStRight = st;
        return this;
    }

    /**
     * 设置左侧按钮文字
     */
    public DlHintDialog setLeftSt(String st) {
        mStLeft = st;
        return this;
    }

    /**
     * 设置标题
     */
    public DlHintDialog setTitle(String st) {
        // This overload takes a String and only stores text for tv_title; it does not change the
        // window title set through Dialog's CharSequence version.
        mStTitle = st;
        return this;
    }

    /**
     * 设置内容
     */
    public DlHintDialog setContent(String st) {
        mStContent = st;
        return this;
    }

    public DlHintDialog setOnClickListener(OnHintDialogClickListener listener) {
        mClickListener = listener;
        return this;
    }

    public static boolean isRightType(int type) {
        return HINT_CLICK_RIGHT_TYPE == type;
    }

    /**
     * 按钮点击监听
     */
    public interface OnHintDialogClickListener {
        public void onHintDialogClick(int type);
    }
}
