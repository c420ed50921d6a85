/*
 * Collects free-text feedback about a named keyboard and sends it through KeyboardApiHelper.
 * Typing is filtered live with CommonUtil.stringFilter, and the trimmed result is kept in
 * mFeedbackContent. show(keyboardName) records the name and sizes the window. The submit button
 * checks that the content is not empty before making the request. On success and on failure alike,
 * the listener shows the returned message and closes the dialog.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.Constant;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.CommonUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.KeyboardApiHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnFeedbackListener;

public class FeedBackDialog extends Dialog implements View.OnClickListener{

    /**
     * Cast to Activity in show and in the feedback callbacks, so the dialog expects an Activity
     * context.
     */
    private final Context mContext;
    private EditText mEdtContent;
    private String mKeyboardName;
    private String mFeedbackContent;



    public FeedBackDialog(Context context) {
        super(context,R.style.dl_style_base_dialog);
        mContext = context;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dlg_feedback);
        mEdtContent = (EditText) findViewById(R.id.dl_edit_content);

        mEdtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = mEdtContent.getText().toString();
                String filtered = CommonUtil.stringFilter(content);
                // Stored trimmed so whitespace-only input counts as empty in doSubmit.
                mFeedbackContent = filtered.trim();
                // When the filter changed the text, the field is rewritten and the cursor moved to
                // the end; setText makes this watcher run again with the new text.
                if (!content.trim().equals(filtered)) {
                    mEdtContent.setText(filtered);
                    mEdtContent.setSelection(filtered.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findViewById(R.id.btn_submite).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        initListener();
    }

    private OnFeedbackListener mOnFeedbackListener;

    private void initListener(){
        mOnFeedbackListener = new OnFeedbackListener() {
            @Override
            public void onSimpleSuccess(String message) {
                // The message is shown and the dialog closed only while the host Activity is still
                // alive.
                if (mContext != null && !((Activity)mContext).isFinishing()){
                    XToastUtil.getInstance().show(mContext,message);
                    dismiss();
                }
            }

            @Override
            public void onSimpleFail(String message) {
                if (mContext != null && !((Activity)mContext).isFinishing()){
                    XToastUtil.getInstance().show(mContext,message);
                    dismiss();
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_submite) {
            doSubmit();
        } else if (i == R.id.btn_cancel) {
            dismiss();
        }
    }

    public void show(String keyboardName) {
        try {
            // Nothing is shown for a finishing Activity, and any exception raised while showing or
            // sizing is swallowed by the surrounding try.
            if(mContext == null || ((Activity)mContext).isFinishing()){
                return;
            }
            super.show();
            // Stored here so doSubmit can send it later with the typed text.
            mKeyboardName = keyboardName;

            //调整Dialog宽高
            Window dialogWindow = getWindow();
            if(dialogWindow != null){
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Fixed window size of 329 by 226 dp, converted to pixels for the device density.
                lp.width = CommonUtils.dip2px(mContext,329);
                lp.height = CommonUtils.dip2px(mContext,226);;
                dialogWindow.setAttributes(lp);
            }


        } catch (Exception e) {
        }

    }

    private void doSubmit() {
        // mFeedbackContent stays null until the user types, so an untouched field also fails this
        // check and only a toast is shown.
        if(TextUtils.isEmpty(mFeedbackContent)){
            XToastUtil.getInstance().show(mContext,mContext.getString(R.string.dl_keyboard_feekback_null));
            return;
        }

        // The dialog stays open until the request answers through mOnFeedbackListener, which
        // onCreate set up.
        KeyboardApiHelper.getInstance().feedBack(Constant.dlUserName,mKeyboardName,mFeedbackContent,mOnFeedbackListener);
    }

}
