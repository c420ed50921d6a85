/*
 * Connects VoicePermissionDialog's container field and routes clicks on the request view to its
 * click method, then undoes both in unbind. By default the lookups search the dialog's decor view,
 * and unbind throws if it is called a second time.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class VoicePermissionDialog_ViewBinding implements Unbinder {
    private VoicePermissionDialog target;

    /**
     * Holds the request view, which has no dialog field, so unbind can remove its listener.
     */
    private View view7f09033c;

    public VoicePermissionDialog_ViewBinding(VoicePermissionDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public VoicePermissionDialog_ViewBinding(final VoicePermissionDialog target, View source) {
        this.target = target;

        View view;
        target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
        // Bound only for its click; a missing view fails here, with the method name in the error.
        view = Utils.findRequiredView(source, R.id.tv_request, "method 'click'");
        view7f09033c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VoicePermissionDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlContainer = null;

        view7f09033c.setOnClickListener(null);
        view7f09033c = null;
    }
}
