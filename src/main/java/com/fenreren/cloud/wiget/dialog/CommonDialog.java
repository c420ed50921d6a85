package com.fenreren.cloud.wiget.dialog;

/**
 * 任意布局的通用弹窗，由 ViewConvertListener 绑定布局中的控件
 */
public class CommonDialog extends BaseDialogFragment {

    private int mLayoutId;
    private ViewConvertListener mConvertListener;

    public static CommonDialog newInstance() {
        return new CommonDialog();
    }

    public CommonDialog setLayout(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    public CommonDialog setConvertLiatener(ViewConvertListener convertListener) {
        mConvertListener = convertListener;
        return this;
    }

    @Override
    protected int setLayoutId() {
        return mLayoutId;
    }

    @Override
    protected void convertView(ViewHolder viewHolder, BaseDialogFragment baseDialogFragment) {
        if (mConvertListener != null) {
            mConvertListener.convertView(viewHolder, baseDialogFragment);
        }
    }

    public interface ViewConvertListener {
        void convertView(ViewHolder holder, BaseDialogFragment dialogFragment);
    }
}
