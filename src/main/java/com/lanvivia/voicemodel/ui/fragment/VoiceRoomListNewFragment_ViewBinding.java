/*
 * Binds the views of a room-list fragment layout to the fragment's fields and wires two click
 * targets, the bottom bar and the chat-apply text, to the fragment's single click method. The
 * constructor looks up each id in the given root view and throws at once if any is missing, so the
 * layout must contain every id listed here. The two clicked views are kept in fields so that
 * unbind can later detach their listeners. unbind may run only once, and afterwards every view
 * field on the fragment is null.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.ShadowViewCard;
import com.lanvivia.voicemodel.widget.VoiceSmartRefreshLayout;

public class VoiceRoomListNewFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being populated. unbind sets it to null, and that null is also how a second
   * unbind call is detected.
   */
  private VoiceRoomListNewFragment target;
  /**
   * Kept only so that unbind can remove the listener set on the bottom view without looking it up
   * again.
   */
  private View bottomClickView;
  private View chatApplyClickView;

  public VoiceRoomListNewFragment_ViewBinding(final VoiceRoomListNewFragment target, View view) {
    this.target = target;

    target.tvChatCount =
        Utils.findRequiredViewAsType(view, R.id.tv_chat_count, "field 'tvChatCount'", TextView.class);
    target.rcRoomList =
        Utils.findRequiredViewAsType(view, R.id.rc_room_list, "field 'rcRoomList'", RecyclerView.class);
    target.rcChatEmpty =
        Utils.findRequiredViewAsType(view, R.id.rc_chat_empty, "field 'rcChatEmpty'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(
        view, R.id.refresh, "field 'mRefreshLayout'", VoiceSmartRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredView(view, R.id.ll_empty, "field 'mEmptyView'");
    target.mTvRecommendTitle = Utils.findRequiredViewAsType(
        view, R.id.tv_recommend_title, "field 'mTvRecommendTitle'", TextView.class);
    // The description names both the field and the method, so the exception raised for a missing
    // id says which binding needed it.
    View view1 = Utils.findRequiredView(view, R.id.fl_bottom, "field 'mLlBottom' and method 'click'");
    target.mLlBottom = view1;
    bottomClickView = view1;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap calls click only once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both the bottom view and the chat-apply view call this same method. The clicked view
        // passed in is the only thing that tells the two sources apart.
        target.click(p0);
      }
    });
    target.tvChatName =
        Utils.findRequiredViewAsType(view, R.id.tv_chat_name, "field 'tvChatName'", TextView.class);
    target.mBannerImMsg = Utils.findRequiredViewAsType(
        view, R.id.banner_im_msg, "field 'mBannerImMsg'", ViewPager.class);
    target.mllDot = Utils.findRequiredViewAsType(view, R.id.ll_dot, "field 'mllDot'", LinearLayout.class);
    target.mRlTop = Utils.findRequiredViewAsType(view, R.id.rl_top, "field 'mRlTop'", LinearLayout.class);
    target.mRlChatLayout = Utils.findRequiredViewAsType(view, R.id.rl_chat_layout, "field 'mRlChatLayout'", RelativeLayout.class);
    target.mTvOnlineRoomTitle = Utils.findRequiredViewAsType(view, R.id.tv_online_room, "field 'mTvOnlineRoomTitle'", TextView.class);
    target.mLlEmptyRecommend = Utils.findRequiredView(view, R.id.ll_empty_recommend, "field 'mLlEmptyRecommend'");
    target.cardView = Utils.findRequiredViewAsType(view, R.id.card_view, "field 'cardView'", ShadowViewCard.class);
    // Reuses view1 safely, because the bottom view is already held in bottomClickView.
    view1 = Utils.findRequiredView(view, R.id.tv_chat_apply, "field 'tvChatApply' and method 'click'");
    // The view is looked up untyped first so the same reference can take the listener. It is then
    // cast and checked as a TextView for the field.
    target.tvChatApply = Utils.castView(view1, R.id.tv_chat_apply, "field 'tvChatApply'", TextView.class);
    chatApplyClickView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvChatApplyCount = Utils.findRequiredViewAsType(view, R.id.tv_chat_apply_count, "field 'tvChatApplyCount'", TextView.class);
  }

  @Override
  public void unbind() {
    VoiceRoomListNewFragment target = this.target;
    // A second call throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChatCount = null;
    target.rcRoomList = null;
    target.rcChatEmpty = null;
    target.mRefreshLayout = null;
    target.mEmptyView = null;
    target.mTvRecommendTitle = null;
    target.mLlBottom = null;
    target.tvChatName = null;
    target.mBannerImMsg = null;
    target.mllDot = null;
    target.mRlTop = null;
    target.mRlChatLayout = null;
    target.mTvOnlineRoomTitle = null;
    target.mLlEmptyRecommend =null;
    target.cardView = null;
    target.tvChatApply = null;
    target.tvChatApplyCount = null;

    // Removing the listeners drops the anonymous listeners that capture target, so these views no
    // longer reference the fragment after unbinding.
    bottomClickView.setOnClickListener(null);
    bottomClickView = null;
    chatApplyClickView.setOnClickListener(null);
    chatApplyClickView = null;
  }
}
