/*
 * Connects MusicPlayerActivity's click handlers to views under source. Each required view is
 * looked up, kept in a field, and given a DebouncingOnClickListener that calls one handler method.
 * The parent BaseMusicPlayerActivity_ViewBinding is constructed first and unbound last. unbind can
 * run once; a second call throws because target is already null.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class MusicPlayerActivity_ViewBinding extends BaseMusicPlayerActivity_ViewBinding {
    private MusicPlayerActivity target;

    /**
     * These view fields are used only so unbind can detach their listeners.
     */
    private View view2131296382;
    private View view2131296564;
    private View view2131296871;
    private View view2131296877;
    private View view2131296885;
    private View view2131296883;

    /**
     * Uses the whole window decor view as the search root. findRequiredView fails if any bound id
     * is absent, so the content view must already be in place.
     */
    public MusicPlayerActivity_ViewBinding(MusicPlayerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MusicPlayerActivity_ViewBinding(final MusicPlayerActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // The string names the field or method, for use in the error raised when the view is
        // missing.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
        view2131296382 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_empty, "method 'addLocalMusic'");
        view2131296564 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addLocalMusic();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_music_next, "method 'musicNext'");
        view2131296871 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.musicNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_music_previous, "method 'musicPrevious'");
        view2131296877 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.musicPrevious();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_play, "method 'btnPlay'");
        view2131296885 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnPlay();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_music_sound, "method 'volume'");
        view2131296883 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.volume();
            }
        });
    }

    @Override
    public void unbind() {
        // The null check on target makes a second unbind throw instead of detaching the listeners
        // twice.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        view2131296382.setOnClickListener(null);
        view2131296382 = null;
        view2131296564.setOnClickListener(null);
        view2131296564 = null;
        view2131296871.setOnClickListener(null);
        view2131296871 = null;
        view2131296877.setOnClickListener(null);
        view2131296877 = null;
        view2131296885.setOnClickListener(null);
        view2131296885 = null;
        view2131296883.setOnClickListener(null);
        view2131296883 = null;

        // The parent's unbind runs only after this class has cleared its own listeners.
        super.unbind();
    }

}
