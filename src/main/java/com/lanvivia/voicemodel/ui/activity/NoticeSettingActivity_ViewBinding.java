/*
 * Fills the four view fields of NoticeSettingActivity from source. It wires tv_right_click to
 * rightClick and iv_back to back through debounced listeners. unbind nulls the fields and detaches
 * both listeners, and it may run only once.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class NoticeSettingActivity_ViewBinding implements Unbinder {
    private NoticeSettingActivity target;

    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View view2131297645;
    private View view2131296382;

    public NoticeSettingActivity_ViewBinding(NoticeSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NoticeSettingActivity_ViewBinding(final NoticeSettingActivity target, View source) {
        this.target = target;

        View view;
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // tv_right_click is both a field and a click target, so it is fetched once, cast for the
        // field, and the same view gets the listener.
        view = Utils.findRequiredView(source, R.id.tv_right_click, "field 'tv_right_click' and method 'rightClick'");
        target.tv_right_click = Utils.castView(view, R.id.tv_right_click, "field 'tv_right_click'", TextView.class);
        view2131297645 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightClick();
            }
        });
        target.et_notice = Utils.findRequiredViewAsType(source, R.id.et_notice, "field 'et_notice'", EditText.class);
        target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        view2131296382 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target to a local before clearing the field, so the activity's view fields can
        // still be nulled through it.
        NoticeSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_right_click = null;
        target.et_notice = null;
        target.tv_count = null;

        view2131297645.setOnClickListener(null);
        view2131297645 = null;
        view2131296382.setOnClickListener(null);
        view2131296382 = null;
    }
}
