/*
 * Connects CommentDetailActivity's annotated fields to views in its layout, and routes clicks on
 * the back button, the like text and the reply button to its onViewClicked. The constructor looks
 * up each required view by id and assigns it into the activity. It keeps the three clickable views
 * so that unbind can later detach their listeners and drop every reference back to the activity.
 * Unbinding works only once; a second call throws.
 */
package com.fenreren.cloud.app.serviceinfo.commentdetail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It becomes null after unbind, which is how a repeat unbind is
     * detected.
     */
    private CommentDetailActivity target;

    /**
     * The clickable views are kept only so unbind can remove their listeners.
     */
    private View viewBack;

    private View viewTvReply;

    private View viewTvCommentLike;

    public CommentDetailActivity_ViewBinding(CommentDetailActivity target) {
        // Binds against the window's decor view, so each id is searched for in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public CommentDetailActivity_ViewBinding(final CommentDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has another type.
        // A layout change therefore fails at bind time instead of later as a null.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvUseTime = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'tvUseTime'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvReplyTime = Utils.findRequiredViewAsType(source, R.id.tv_reply_time, "field 'tvReplyTime'", TextView.class);
        target.tvCommentReply = Utils.findRequiredViewAsType(source, R.id.tv_comment_reply, "field 'tvCommentReply'", TextView.class);
        // tv_comment_like is both a bound field and a click target, so it is found once, cast for
        // the field, and given the listener.
        View view = Utils.findRequiredView(source, R.id.tv_comment_like, "field 'tvCommentLike' and method 'onViewClicked'");
        target.tvCommentLike = Utils.castView(view, R.id.tv_comment_like, "field 'tvCommentLike'", TextView.class);
        viewTvCommentLike = view;
        // The debouncing listener drops clicks that land in quick succession, so one quick double
        // tap yields a single onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
        target.etReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'etReply'", EditText.class);
        target.llCommentsSubmit = Utils.findRequiredViewAsType(source, R.id.ll_comments_submit, "field 'llCommentsSubmit'", LinearLayout.class);
        target.ivStar1 = Utils.findRequiredViewAsType(source, R.id.iv_star_1, "field 'ivStar1'", ImageView.class);
        target.ivStar2 = Utils.findRequiredViewAsType(source, R.id.iv_star_2, "field 'ivStar2'", ImageView.class);
        target.ivStar3 = Utils.findRequiredViewAsType(source, R.id.iv_star_3, "field 'ivStar3'", ImageView.class);
        target.ivStar4 = Utils.findRequiredViewAsType(source, R.id.iv_star_4, "field 'ivStar4'", ImageView.class);
        target.ivStar5 = Utils.findRequiredViewAsType(source, R.id.iv_star_5, "field 'ivStar5'", ImageView.class);
        // Back and reply only take clicks; they are looked up but not stored in activity fields.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_reply, "method 'onViewClicked'");
        viewTvReply = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        CommentDetailActivity target = this.target;
        // Calling unbind twice throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so that any later unbind fails the check above.
        this.target = null;

        // Nulling the fields lets the views be collected even if the activity object outlives its
        // window.
        target.ivAvatar = null;
        target.tvUserName = null;
        target.tvUseTime = null;
        target.tvContent = null;
        target.tvReplyTime = null;
        target.tvCommentReply = null;
        target.tvCommentLike = null;
        target.llBottom = null;
        target.rvComment = null;
        target.etReply = null;
        target.llCommentsSubmit = null;
        target.ivStar1 = null;
        target.ivStar2 = null;
        target.ivStar3 = null;
        target.ivStar4 = null;
        target.ivStar5 = null;

        // Removing the listeners cuts the path from each view back to the activity through the
        // anonymous listener classes.
        viewTvCommentLike.setOnClickListener(null);
        viewTvCommentLike = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewTvReply.setOnClickListener(null);
        viewTvReply = null;
    }
}
