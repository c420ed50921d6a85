/*
 * Connects ServiceVoiceListDialog's two view fields to views in its window and clears them again
 * on unbind. The one-argument constructor searches the window's decor view, so it only works once
 * the content view has been set.
 */
package com.fenreren.cloud.wiget.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class ServiceVoiceListDialog_ViewBinding implements Unbinder {
    private ServiceVoiceListDialog target;

    @UiThread
    public ServiceVoiceListDialog_ViewBinding(ServiceVoiceListDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ServiceVoiceListDialog_ViewBinding(ServiceVoiceListDialog target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type makes the lookup throw, with the field named in
        // the message.
        target.mIvCreateRoom = Utils.findRequiredViewAsType(source, R.id.iv_create_room, "field 'mIvCreateRoom'", ImageView.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ServiceVoiceListDialog target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvCreateRoom = null;
        target.mRv = null;
    }
}
