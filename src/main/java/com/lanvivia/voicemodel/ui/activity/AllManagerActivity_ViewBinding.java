/*
 * Binds AllManagerActivity's view fields to views found under a source view, and connects the back
 * button to back() through a debouncing click listener. unbind clears every field and removes that
 * listener.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.RoundImageView;
import com.lanvivia.voicemodel.widget.VoiceSmartRefreshLayout;

/**
 * <p>
 *
 * @Desp 管理员与群成员
 */
public class AllManagerActivity_ViewBinding implements Unbinder {
    private AllManagerActivity target;

    /**
     * Kept so that unbind can remove the back button's click listener.
     */
    private View viewBack;

    public AllManagerActivity_ViewBinding(AllManagerActivity target) {
        // Uses the window's decor view as the source, so the layout must already be set before
        // this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public AllManagerActivity_ViewBinding(final AllManagerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type; the quoted text names the field in that error.
        target.rcManager = Utils.findRequiredViewAsType(source, R.id.rc_manager, "field 'rcManager'", RecyclerView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mRefreshLayout'", VoiceSmartRefreshLayout.class);
        target.recyclerTop = Utils.findRequiredViewAsType(source, R.id.recycler_top, "field 'recyclerTop'", RecyclerView.class);
        target.llGroup = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'llGroup'", LinearLayout.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", RoundImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvManager = Utils.findRequiredViewAsType(source, R.id.tv_manager, "field 'tvManager'", TextView.class);
        target.tvMember = Utils.findRequiredViewAsType(source, R.id.tv_member, "field 'tvMember'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        viewBack = view;
        // DebouncingOnClickListener ignores a second click that arrives right after the first, so
        // back() is not called twice for one tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        AllManagerActivity target = this.target;
        // target is nulled here, so calling unbind a second time throws instead of clearing
        // anything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcManager = null;
        target.tv_title = null;
        target.mRefreshLayout = null;
        target.recyclerTop = null;
        target.llGroup = null;
        target.ivHead = null;
        target.tvName = null;
        target.tvManager = null;
        target.tvMember = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
