/*
 * Shows a centred two-button dialog with a caller-supplied title and message. The text views are
 * looked up directly, while the cancel and bind_id clicks come from the ButterKnife binding made
 * in initView; dismiss releases that binding.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.utils.ScreenUtil;

public class CurrencyDialog extends Dialog {
    private Unbinder unbinder;
    /**
     * Callback for the bind_id button; may be null.
     */
    private setOnClickListener listener;
    private String title;
    private String content;
    public interface setOnClickListener {
         void onClick();
    }
    public CurrencyDialog(Context context, String title,String content, setOnClickListener listener) {
        super(context, R.style.dark_CommonDialog);
        this.listener = listener;
        this.title = title;
        this.content = content;
        // title and content must be set before initView, which copies them into the views.
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_currency, null);
        setContentView(view);
        unbinder = ButterKnife.bind(this, view);
        TextView tv1 = view.findViewById(R.id.lf_view1);
        TextView tv2 = view.findViewById(R.id.lf_view2);
        tv1.setText(title);
        tv2.setText(content);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is the screen width less 104 dp; the height follows the content.
        attributes.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(104);
        attributes.gravity = Gravity.CENTER;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    @OnClick(R2.id.cancel)
    public void cancel(){
       dismiss();
    }
    @OnClick(R2.id.bind_id)
    public void bind(){
        // The dialog is dismissed before the callback runs, so the callback runs with this dialog
        // already closed.
        dismiss();
        if(this.listener!=null) {
            this.listener.onClick();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // unbind throws on a second call, as when dismiss runs twice; the exception is caught and
        // printed.
        try {
            if (unbinder != null)
                unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
