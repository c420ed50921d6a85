/*
 * Shows a centered announcement dialog with a title, header and body passed to the constructor.
 * onCreate inflates the layout, binds views with ButterKnife and keeps the Unbinder, sizes the
 * window in initDialog, then fills in the text in initView. The tv_cancel button, and any other
 * path that calls cancel, closes the dialog through dismiss, which also releases the bindings.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.fenreren.cloud.R;

/**
 * 服务信息公告弹窗
 */
public class ServiceInfoAnnouncementDialog extends Dialog {

    @BindView(R.id.tv_head)
    TextView mTvHead;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(com.beltetra.matisse.R.id.tv_title)
    TextView mTvTitle;

    private final String mStrTitle;
    private final String mStrHead;
    private final String mStrContent;
    private Unbinder unbinder;

    public ServiceInfoAnnouncementDialog(Context context, String title, String head, String content) {
        super(context, R.style.dark_CommonDialog);
        mStrTitle = title;
        mStrHead = head;
        mStrContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_service_info_announcement, null));
        unbinder = ButterKnife.bind(this);
        initDialog();
        initView();
    }

    private void initDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The width is the screen width minus the px208 dimension; the decor padding is zeroed
        // next so the content fills exactly that width.
        lp.width = (int) (ScreenUtil.getScreenW() - getContext().getResources().getDimension(R.dimen.px208));
        lp.gravity = Gravity.CENTER;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    private void initView() {
        mTvTitle.setText(mStrTitle);
        mTvHead.setText(mStrHead);
        mTvContent.setText(mStrContent);
    }

    /**
     * Overridden to call only dismiss, so back presses and outside touches also close the dialog
     * without going through Dialog's own cancel path.
     */
    @Override
    @OnClick(R.id.tv_cancel)
    public void cancel() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A second dismiss makes unbind throw because the bindings are already cleared; the catch
        // absorbs that.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
