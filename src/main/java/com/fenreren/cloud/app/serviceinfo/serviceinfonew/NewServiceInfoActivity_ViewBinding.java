/*
 * Binds NewServiceInfoActivity's view fields and click handling to its layout, and later undoes
 * that binding. A constructor looks up each id under a root view and assigns the typed views to
 * the activity's fields. It also attaches debounced listeners to fourteen views, and every one of
 * them calls the single method onViewClicked with the clicked view. unbind clears the thirty view
 * fields and detaches the fourteen listeners, and it may run only once per binding.
 */
package com.fenreren.cloud.app.serviceinfo.serviceinfonew;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.gamestream.core.widget.messageview.MarqueeView;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.ScrollTextView;
import com.opensource.svgaplayer.SVGAImageView;

public class NewServiceInfoActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null and throws if it is already null.
     */
    private NewServiceInfoActivity target;

    /**
     * References to the fourteen clickable views, kept only so unbind can remove their listeners.
     * Three of them, for back, continue and close-suspend, have no activity field at all.
     */
    private View tvChooseAreaClick;
    private View tvAssistantClick;
    private View tvDiscountClick;
    private View flStartClick;
    private View flOrderClick;
    private View ivMoreClick;
    private View tvResetServerClick;
    private View tvCancelServerClick;
    private View tvAnnouncementClick;
    private View ivFriendRelayClick;
    private View ivShareClick;
    private View ivBackClick;
    private View flContinueClick;
    private View ivCloseSuspendClick;

    /**
     * Searches from the activity window's decor view, so the bound ids may sit anywhere in the
     * activity's view tree.
     */
    public NewServiceInfoActivity_ViewBinding(NewServiceInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because the anonymous listeners capture it. Lookups run in the order
     * written; the first missing or mistyped id throws IllegalStateException, which leaves the
     * remaining fields unset and their listeners unattached.
     */
    public NewServiceInfoActivity_ViewBinding(final NewServiceInfoActivity target, View source) {
        this.target = target;

        target.mServiceRv = Utils.findRequiredViewAsType(source, R.id.rv_service, "field 'mServiceRv'", RecyclerView.class);
        target.mServiceBg = Utils.findRequiredViewAsType(source, R.id.rl_service_bg, "field 'mServiceBg'", RelativeLayout.class);
        target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRlBottom'", RelativeLayout.class);
        // mLayer is bound with findRequiredView rather than the typed variant, so v_layer may be
        // any View class and only its absence is an error.
        target.mLayer = Utils.findRequiredView(source, R.id.v_layer, "field 'mLayer'");
        target.mvGameName = Utils.findRequiredViewAsType(source, R.id.mv_game_name, "field 'mvGameName'", MarqueeView.class);
        target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
        // A view that is both a field and a click target is found once. castView then checks it,
        // throwing if it is not a TextView, and the same view is stored in the field and kept for
        // unbind. The description names both the field and the method, for use in error messages.
        View view = Utils.findRequiredView(source, R.id.tv_choose_area, "field 'tvChooseArea' and method 'onViewClicked'");
        target.tvChooseArea = Utils.castView(view, R.id.tv_choose_area, "field 'tvChooseArea'", TextView.class);
        tvChooseAreaClick = view;
        // Every listener forwards the clicked view p0 to the same onViewClicked, so the activity
        // has to tell the buttons apart, for example by p0's id. A double tap within the debounce
        // window reaches it only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_assistant, "field 'tvAssistant' and method 'onViewClicked'");
        target.tvAssistant = Utils.castView(view, R.id.tv_assistant, "field 'tvAssistant'", TextView.class);
        tvAssistantClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_discount, "field 'tvDiscount' and method 'onViewClicked'");
        target.tvDiscount = Utils.castView(view, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
        tvDiscountClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tvStart gets no listener; fl_start, bound next, does.
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_start, "field 'flStart' and method 'onViewClicked'");
        target.flStart = Utils.castView(view, R.id.fl_start, "field 'flStart'", FrameLayout.class);
        flStartClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_order, "field 'flOrder' and method 'onViewClicked'");
        target.flOrder = Utils.castView(view, R.id.fl_order, "field 'flOrder'", FrameLayout.class);
        flOrderClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llOrderBottom = Utils.findRequiredViewAsType(source, R.id.ll_order_bottom, "field 'llOrderBottom'", LinearLayout.class);
        target.tvHasOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_has_order_num, "field 'tvHasOrderNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
        target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
        ivMoreClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivDefaultBg = Utils.findRequiredViewAsType(source, R.id.iv_default_bg, "field 'ivDefaultBg'", ImageView.class);
        target.llContinueBottom = Utils.findRequiredViewAsType(source, R.id.ll_continue_bottom, "field 'llContinueBottom'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_reset_server, "field 'tvResetServer' and method 'onViewClicked'");
        target.tvResetServer = Utils.castView(view, R.id.tv_reset_server, "field 'tvResetServer'", TextView.class);
        tvResetServerClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel_server, "field 'tvCancelServer' and method 'onViewClicked'");
        target.tvCancelServer = Utils.castView(view, R.id.tv_cancel_server, "field 'tvCancelServer'", TextView.class);
        tvCancelServerClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'tvContinue'", TextView.class);
        target.flAssistant = Utils.findRequiredViewAsType(source, R.id.fl_assistant, "field 'flAssistant'", FrameLayout.class);
        target.ivAnnouncement = Utils.findRequiredViewAsType(source, R.id.iv_announcement, "field 'ivAnnouncement'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_announcement, "field 'tvAnnouncement' and method 'onViewClicked'");
        // tvAnnouncement is cast to ScrollTextView, so the layout must use that class for
        // tv_announcement or binding throws.
        target.tvAnnouncement = Utils.castView(view, R.id.tv_announcement, "field 'tvAnnouncement'", ScrollTextView.class);
        tvAnnouncementClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llAnnouncement = Utils.findRequiredViewAsType(source, R.id.ll_announcement, "field 'llAnnouncement'", LinearLayout.class);
        // ivSuspendView is typed as SVGAImageView, while mIvFriendRelay below uses
        // FixSvgaImageView. Each cast must match the class actually declared in the layout.
        target.ivSuspendView = Utils.findRequiredViewAsType(source, R.id.iv_suspend_view, "field 'ivSuspendView'", SVGAImageView.class);
        target.llSuspendView = Utils.findRequiredViewAsType(source, R.id.ll_suspend_view, "field 'llSuspendView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_friend_relay, "field 'mIvFriendRelay' and method 'onViewClicked'");
        target.mIvFriendRelay = Utils.castView(view, R.id.iv_friend_relay, "field 'mIvFriendRelay'", FixSvgaImageView.class);
        ivFriendRelayClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onViewClicked'");
        target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
        ivShareClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Back, continue and close-suspend are click-only. No activity field refers to them, so
        // the matching Click field is the only reference this binding keeps.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_continue, "method 'onViewClicked'");
        flContinueClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close_suspend, "method 'onViewClicked'");
        ivCloseSuspendClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Reverses the constructor. It clears target first so that a second call fails fast, then
     * nulls every view field and finally detaches all fourteen listeners.
     */
    @Override
    public void unbind() {
        NewServiceInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments, any activity code that reads a view field gets null, so views
        // must not be used after unbind.
        target.mServiceRv = null;
        target.mServiceBg = null;
        target.mRlBottom = null;
        target.mLayer = null;
        target.mvGameName = null;
        target.tvGameName = null;
        target.tvChooseArea = null;
        target.tvAssistant = null;
        target.tvDiscount = null;
        target.tvStart = null;
        target.flStart = null;
        target.llBottom = null;
        target.tvOrder = null;
        target.flOrder = null;
        target.llOrderBottom = null;
        target.tvHasOrderNum = null;
        target.ivMore = null;
        target.ivDefaultBg = null;
        target.llContinueBottom = null;
        target.tvResetServer = null;
        target.tvCancelServer = null;
        target.tvContinue = null;
        target.flAssistant = null;
        target.ivAnnouncement = null;
        target.tvAnnouncement = null;
        target.llAnnouncement = null;
        target.ivSuspendView = null;
        target.llSuspendView = null;
        target.mIvFriendRelay = null;
        target.mIvShare = null;

        // Removing the listeners drops the anonymous classes that captured the activity, so the
        // views no longer keep it reachable. Each reference field is then nulled as well.
        tvChooseAreaClick.setOnClickListener(null);
        tvChooseAreaClick = null;
        tvAssistantClick.setOnClickListener(null);
        tvAssistantClick = null;
        tvDiscountClick.setOnClickListener(null);
        tvDiscountClick = null;
        flStartClick.setOnClickListener(null);
        flStartClick = null;
        flOrderClick.setOnClickListener(null);
        flOrderClick = null;
        ivMoreClick.setOnClickListener(null);
        ivMoreClick = null;
        tvResetServerClick.setOnClickListener(null);
        tvResetServerClick = null;
        tvCancelServerClick.setOnClickListener(null);
        tvCancelServerClick = null;
        tvAnnouncementClick.setOnClickListener(null);
        tvAnnouncementClick = null;
        ivFriendRelayClick.setOnClickListener(null);
        ivFriendRelayClick = null;
        ivShareClick.setOnClickListener(null);
        ivShareClick = null;
        ivBackClick.setOnClickListener(null);
        ivBackClick = null;
        flContinueClick.setOnClickListener(null);
        flContinueClick = null;
        ivCloseSuspendClick.setOnClickListener(null);
        ivCloseSuspendClick = null;
    }
}
