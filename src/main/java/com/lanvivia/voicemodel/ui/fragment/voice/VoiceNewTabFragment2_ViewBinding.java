/*
 * Connects the fragment's annotated fields and its click handler to views in the inflated layout.
 * The constructor looks up each required view, casts the typed ones, and gives every clickable id
 * a debouncing listener that forwards to target.onClick. The clickable views are kept so that
 * unbind can detach their listeners. unbind clears the fragment's fields and may run only once.
 */
package com.lanvivia.voicemodel.ui.fragment.voice;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.VoiceViewPager;
import com.google.android.material.tabs.TabLayout;

/**
 * VoiceNewTabFragment2 的视图绑定
 */
public class VoiceNewTabFragment2_ViewBinding implements Unbinder {
    private VoiceNewTabFragment2 target;
    private View ivFunView;
    private View llUntView;
    private View btnCloseView;
    private View btnForgetView;

    public VoiceNewTabFragment2_ViewBinding(final VoiceNewTabFragment2 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has the wrong type, and the quoted
        // text names the field in that error.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.voice_tab, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", VoiceViewPager.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.mYouthLayout = Utils.findRequiredView(source, R.id.layout_younth, "field 'mYouthLayout'");
        // iv_fun is both a bound field and a click target, so a single lookup serves both the cast
        // and the listener.
        View view = Utils.findRequiredView(source, R.id.iv_fun, "field 'ivFun' and method 'onClick'");
        target.ivFun = Utils.castView(view, R.id.iv_fun, "field 'ivFun'", ImageView.class);
        ivFunView = view;
        // ButterKnife's debouncing listener ignores repeat clicks that arrive in quick succession,
        // so a double tap does not open a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_unt, "method 'onClick'");
        llUntView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
        btnCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_forget, "method 'onClick'");
        btnForgetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

    }

    @Override
    public void unbind() {
        VoiceNewTabFragment2 target = this.target;
        // target is cleared right after this check, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.rlTop = null;
        target.mYouthLayout = null;
        target.ivFun = null;

        // Clearing the listeners stops the views from holding the fragment through the anonymous
        // listener classes.
        ivFunView.setOnClickListener(null);
        ivFunView = null;
        llUntView.setOnClickListener(null);
        llUntView = null;
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        btnForgetView.setOnClickListener(null);
        btnForgetView = null;
    }
}
