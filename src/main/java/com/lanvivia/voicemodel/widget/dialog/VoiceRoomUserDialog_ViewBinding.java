/*
 * Connects VoiceRoomUserDialog's rvUser field to its list view and clears it in unbind, which
 * throws if the binding was already cleared. No click listeners are attached.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class VoiceRoomUserDialog_ViewBinding implements Unbinder {
    private VoiceRoomUserDialog target;

    public VoiceRoomUserDialog_ViewBinding(VoiceRoomUserDialog target) {
        // The one-argument form searches the dialog window's decor view, so the content must be
        // set first.
        this(target, target.getWindow().getDecorView());
    }

    public VoiceRoomUserDialog_ViewBinding(VoiceRoomUserDialog target, View source) {
        this.target = target;

        target.rvUser = Utils.findRequiredViewAsType(source, R.id.rv_user, "field 'rvUser'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        VoiceRoomUserDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvUser = null;
    }
}
