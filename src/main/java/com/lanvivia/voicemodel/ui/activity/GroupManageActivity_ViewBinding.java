/*
 * Binds the group settings screen. It finds nine views in a root view and stores them in the
 * activity's fields, and it attaches debouncing click listeners to six views. Five of those
 * listeners call the activity's shared onClick(View), and the one on the back icon calls back. The
 * one-argument constructor uses the window's decor view as the root. unbind clears the activity's
 * fields, then detaches every listener, and a second call throws IllegalStateException.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class GroupManageActivity_ViewBinding implements Unbinder {

    private GroupManageActivity target;
    /**
     * Each of these holds one clickable view so its listener can be removed in unbind. The
     * activity has no fields for the back icon or the not-talk entry, so the last two are the only
     * stored references to those views.
     */
    private View view2131233528;
    private View view2131231166;
    private View view2131233417;
    private View view2131233468;
    private View view2131231169;
    private View view2131233452;

    public GroupManageActivity_ViewBinding(GroupManageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupManageActivity_ViewBinding(GroupManageActivity target, View source) {
        this.target = target;

        target.rc_group_manager = Utils.findRequiredViewAsType(source, R.id.rc_group_manager, "field 'rc_group_manager'", RecyclerView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.mTvGroupTitle = Utils.findRequiredViewAsType(source, R.id.tv_group_setting, "field 'mTvGroupTitle'", TextView.class);
        // A view that needs both a field and a listener is found once as a View and then cast, so
        // the field and the listener share one reference; a missing id makes the required lookup
        // throw.
        view2131233528 = Utils.findRequiredView(source, R.id.tv_manager_count, "field 'tv_manager_count' and method 'onClick'");
        target.tv_manager_count = Utils.castView(view2131233528, R.id.tv_manager_count, "field 'tv_manager_count'", TextView.class);
        view2131233528.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on because onClick tells its five sources apart by
                // view id.
                target.onClick(p0);
            }
        });
        target.tv_group_notice = Utils.findRequiredViewAsType(source, R.id.tv_group_notice, "field 'tv_group_notice'", TextView.class);
        view2131231166 = Utils.findRequiredView(source, R.id.iv_disturb, "field 'mIvDisturb' and method 'onClick'");
        target.mIvDisturb = Utils.castView(view2131231166, R.id.iv_disturb, "field 'mIvDisturb'", ImageView.class);
        view2131231166.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2131233417 = Utils.findRequiredView(source, R.id.tv_notice, "field 'tvNotice' and method 'onClick'");
        target.tvNotice = Utils.castView(view2131233417, R.id.tv_notice, "field 'tvNotice'", TextView.class);
        view2131233417.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlNotice = Utils.findRequiredViewAsType(source, R.id.rl_notice, "field 'rlNotice'", RelativeLayout.class);
        view2131233468 = Utils.findRequiredView(source, R.id.tv_quit_group, "field 'tvQuitGroup' and method 'onClick'");
        target.tvQuitGroup = Utils.castView(view2131233468, R.id.tv_quit_group, "field 'tvQuitGroup'", TextView.class);
        view2131233468.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back icon, and the not-talk entry below it, are looked up only so a listener can be
        // attached; no activity field is set for either.
        view2131231169 = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        view2131231169.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view2131233452 = Utils.findRequiredView(source, R.id.tv_not_talk, "method 'onClick'");
        view2131233452.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GroupManageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before anything else, so a repeated call stops at the null check
        // above.
        this.target = null;

        target.rc_group_manager = null;
        target.tv_title = null;
        target.mTvGroupTitle = null;
        target.tv_manager_count = null;
        target.tv_group_notice = null;
        target.mIvDisturb = null;
        target.tvNotice = null;
        target.rlNotice = null;
        target.tvQuitGroup = null;

        // Listeners are removed and the stored views released after the activity fields are
        // cleared, so this binding holds no view once unbind returns.
        view2131233528.setOnClickListener(null);
        view2131233528 = null;
        view2131231166.setOnClickListener(null);
        view2131231166 = null;
        view2131233417.setOnClickListener(null);
        view2131233417 = null;
        view2131233468.setOnClickListener(null);
        view2131233468 = null;
        view2131231169.setOnClickListener(null);
        view2131231169 = null;
        view2131233452.setOnClickListener(null);
        view2131233452 = null;
    }
}
