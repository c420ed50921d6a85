/*
 * Butterknife binder that connects ChatRoomFragment's view fields and two click handlers to its
 * inflated layout, then removes both. Most fields are found by id and type. The image-entry and
 * manager icons are also kept in this binder so their debounced listeners, which forward to onImg
 * and onManager, can be detached later. unbind nulls every field, removes the two listeners, and
 * throws IllegalStateException if called a second time.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.VoiceSmartRefreshLayout;
import com.lanvivia.voicemodel.widget.atEt.AtEditText;

public class ChatRoomFragment_ViewBinding implements Unbinder {
  private ChatRoomFragment target;

  /**
   * Kept only so unbind can detach its click listener after the fragment's own mIvEnter field is
   * nulled.
   */
  private View enterImgClickView;

  private View managerClickView;

  public ChatRoomFragment_ViewBinding(final ChatRoomFragment target, View source) {
    this.target = target;

    // Reused holder for the two views that need both a field and a click listener.
    View view;
    target.mChatView = Utils.findRequiredViewAsType(source, R.id.rc_chat, "field 'mChatView'", RecyclerView.class);
    target.mEnterEdit = Utils.findRequiredViewAsType(source, R.id.et_enter, "field 'mEnterEdit'", AtEditText.class);
    // Found once as a View, cast for the field, then given a listener. The description names both
    // the field and the method, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.iv_enter_img, "field 'mIvEnter' and method 'onImg'");
    target.mIvEnter = Utils.castView(view, R.id.iv_enter_img, "field 'mIvEnter'", ImageView.class);
    enterImgClickView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables on the next
    // main-thread pass, so rapid taps call onImg once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImg();
      }
    });
    target.ll_enter = Utils.findRequiredViewAsType(source, R.id.ll_enter, "field 'll_enter'", LinearLayout.class);
    // Same pattern as the image-entry icon, forwarding to onManager.
    view = Utils.findRequiredView(source, R.id.iv_manager, "field 'ivManager' and method 'onManager'");
    target.ivManager = Utils.castView(view, R.id.iv_manager, "field 'ivManager'", ImageView.class);
    managerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManager();
      }
    });
    target.sendView = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'sendView'", TextView.class);
    target.vpEmotion = Utils.findRequiredViewAsType(source, R.id.vp_emotion, "field 'vpEmotion'", ViewPager.class);
    target.ivEnterEmotion = Utils.findRequiredViewAsType(source, R.id.iv_enter_emotion, "field 'ivEnterEmotion'", ImageView.class);
    target.llSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
    target.llFunLayout = Utils.findRequiredViewAsType(source, R.id.ll_fun_layout, "field 'llFunLayout'", LinearLayout.class);
    target.llEmoticon = Utils.findRequiredViewAsType(source, R.id.ll_emotion, "field 'llEmoticon'", LinearLayout.class);
    // Uses the same smart_refresh id as the room-list binder, looked up here within the chat
    // layout.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mRefreshLayout'", VoiceSmartRefreshLayout.class);
    target.mTvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'mTvReply'", TextView.class);
    target.ll_at = Utils.findRequiredViewAsType(source, R.id.ll_at, "field 'll_at'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChatRoomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second unbind throw rather than clear the fields again.
    this.target = null;

    target.mChatView = null;
    target.mEnterEdit = null;
    target.mIvEnter = null;
    target.ll_enter = null;
    target.ivManager = null;
    target.sendView = null;
    target.vpEmotion = null;
    target.ivEnterEmotion = null;
    target.llSelect = null;
    target.llFunLayout = null;
    target.llEmoticon = null;
    target.mRefreshLayout = null;
    target.mTvReply = null;
    target.ll_at = null;

    // The listeners capture the target, so removing them lets the fragment be released and stops
    // late clicks from reaching a fragment whose fields are now null.
    enterImgClickView.setOnClickListener(null);
    enterImgClickView = null;
    managerClickView.setOnClickListener(null);
    managerClickView = null;
  }
}
