/*
 * ButterKnife binding for VoiceIconView: ButterKnife.bind finds this class by the target's class
 * name plus _ViewBinding and uses the two-argument constructor to fill the annotated image fields.
 */
package com.lanvivia.voicemodel.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class VoiceIconView_ViewBinding implements Unbinder {
    private VoiceIconView target;

    @UiThread
    public VoiceIconView_ViewBinding(VoiceIconView target) {
        this(target, target);
    }

    @UiThread
    public VoiceIconView_ViewBinding(VoiceIconView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the field, when an id is
        // missing from the layout.
        target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
        target.iv_seat_status = Utils.findRequiredViewAsType(source, R.id.iv_seat_status, "field 'iv_seat_status'", ImageView.class);
        target.iv_voice_status = Utils.findRequiredViewAsType(source, R.id.iv_voice_status, "field 'iv_voice_status'", ImageView.class);
    }

    @Override
    public void unbind() {
        VoiceIconView target = this.target;
        // A second unbind throws, because the first one clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_icon = null;
        target.iv_seat_status = null;
        target.iv_voice_status = null;
    }
}
