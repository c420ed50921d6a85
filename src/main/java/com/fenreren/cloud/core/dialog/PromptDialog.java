/*
 * A two-button prompt dialog that writes its title, content and button labels into a
 * PromptDialogLayer by view id, and attaches click handlers straight to the button views.
 */
package com.fenreren.cloud.core.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fenreren.cloud.R;
import com.fenreren.cloud.core.common.component.dialoglayer.PromptDialogLayer;

public class PromptDialog extends CustomDialog {
    private final PromptDialogLayer mPromptDialogLayer;

    public PromptDialog(Activity activity) {
        super(activity, null, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPromptDialogLayer = new PromptDialogLayer(activity);
        setView(mPromptDialogLayer);
        // The window animation is set only when a window exists.
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.style_queue_page_dialog);
        }
    }

    public void setTitle(String title) {
        mPromptDialogLayer.setValue(R.id.tv_prompt_title, title);
    }

    public void setContent(String content) {
        mPromptDialogLayer.setValue(R.id.tv_prompt_content, content);
    }
    public void setPositiveBtnText(String btnText) {
        mPromptDialogLayer.setValue(R.id.tv_prompt_positive, btnText);
    }
    public void setNegativeBtnText(String btnText) {
        mPromptDialogLayer.setValue(R.id.tv_prompt_negative, btnText);
    }
    /**
     * Each call replaces any listener set earlier on that button. Nothing in this class dismisses
     * the dialog on click, so the listener must close it if needed.
     */
    public void setPositiveBtnListener(View.OnClickListener listener) {
        mPromptDialogLayer.findViewById(R.id.tv_prompt_positive).setOnClickListener(listener);
    }
    public void setNegativeBtnListener(View.OnClickListener listener) {
        mPromptDialogLayer.findViewById(R.id.tv_prompt_negative).setOnClickListener(listener);
    }

}
