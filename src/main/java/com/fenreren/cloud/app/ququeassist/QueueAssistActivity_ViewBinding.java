package com.fenreren.cloud.app.ququeassist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.SimpleItemView;

/**
 * Connects QueueAssistActivity's annotated fields and click methods to its layout. The constructor
 * looks up each required view by id, assigns it into the activity's fields and attaches debouncing
 * click listeners that call setQueueAssist and setFloatPermission. unbind reverses this and may
 * run only once.
 */
public class QueueAssistActivity_ViewBinding implements Unbinder {
    private QueueAssistActivity target;

    private View llAuxiliaryQueueView;
    private View sivFloatView;

    public QueueAssistActivity_ViewBinding(QueueAssistActivity target) {
        // Uses the window's decor view as the root for all id lookups.
        this(target, target.getWindow().getDecorView());
    }

    public QueueAssistActivity_ViewBinding(final QueueAssistActivity target, View source) {
        this.target = target;

        View view;
        // The description string goes into the exception message thrown when the id is missing
        // from the layout.
        view = Utils.findRequiredView(source, R.id.ll_auxiliary_queue, "field 'mLLQueueAssist' and method 'setQueueAssist'");
        target.mLLQueueAssist = Utils.castView(view, R.id.ll_auxiliary_queue, "field 'mLLQueueAssist'", LinearLayout.class);
        // Kept so unbind can remove the listener later.
        llAuxiliaryQueueView = view;
        // A debouncing listener ignores taps that come too quickly after a previous one, which
        // guards against double requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setQueueAssist();
            }
        });
        target.mIvQueueAssist = Utils.findRequiredViewAsType(source, R.id.iv_auxiliary_queue, "field 'mIvQueueAssist'", ImageView.class);
        target.mJtvQueueAssistTip = Utils.findRequiredViewAsType(source, R.id.jtv_queue_assist_tip, "field 'mJtvQueueAssistTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.siv_float, "field 'mSivFloat' and method 'setFloatPermission'");
        target.mSivFloat = Utils.castView(view, R.id.siv_float, "field 'mSivFloat'", SimpleItemView.class);
        sivFloatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setFloatPermission();
            }
        });
    }

    @Override
    public void unbind() {
        QueueAssistActivity target = this.target;
        // A second unbind call throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLLQueueAssist = null;
        target.mIvQueueAssist = null;
        target.mJtvQueueAssistTip = null;
        target.mSivFloat = null;

        // Removing the listeners stops the views holding callbacks that reference the activity.
        llAuxiliaryQueueView.setOnClickListener(null);
        llAuxiliaryQueueView = null;
        sivFloatView.setOnClickListener(null);
        sivFloatView = null;
    }
}
