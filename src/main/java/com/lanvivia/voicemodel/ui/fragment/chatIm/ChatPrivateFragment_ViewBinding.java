/*
 * Connects the views of a chat input screen to the fragment's fields: the message list, the
 * AtEditText input, the emotion pager and the function panels. Two image buttons forward their
 * clicks through debounced listeners to onImg and onManager, which take no arguments. Every lookup
 * is required, so a layout lacking any listed id makes the constructor throw. unbind nulls each
 * field and detaches both listeners, and it may run only once.
 */
package com.lanvivia.voicemodel.ui.fragment.chatIm;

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

public class ChatPrivateFragment_ViewBinding implements Unbinder {
  private ChatPrivateFragment target;

  /**
   * These fields hold the two views that get listeners, so unbind can reset them without another
   * lookup.
   */
  private View enterImgClickView;
  private View managerClickView;

  public ChatPrivateFragment_ViewBinding(final ChatPrivateFragment target, View view) {
    this.target = target;

    target.mChatView =
        Utils.findRequiredViewAsType(view, R.id.rc_chat, "field 'mChatView'", RecyclerView.class);
    target.mEnterEdit =
        Utils.findRequiredViewAsType(view, R.id.et_enter, "field 'mEnterEdit'", AtEditText.class);
    // The view is looked up untyped first so one reference can take the listener and, after the
    // checked cast below, also fill mIvEnter.
    View view1 = Utils.findRequiredView(view, R.id.iv_enter_img, "field 'mIvEnter' and method 'onImg'");
    target.mIvEnter = Utils.castView(view1, R.id.iv_enter_img, "field 'mIvEnter'", ImageView.class);
    enterImgClickView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is discarded; onImg is only told that the image button fired.
        target.onImg();
      }
    });
    target.ll_enter = Utils.findRequiredViewAsType(view, R.id.ll_enter, "field 'll_enter'", LinearLayout.class);
    // The local is reused for the manager button, since the image button reference is already
    // saved in enterImgClickView.
    view1 = Utils.findRequiredView(view, R.id.iv_manager, "field 'ivManager' and method 'onManager'");
    target.ivManager = Utils.castView(view1, R.id.iv_manager, "field 'ivManager'", ImageView.class);
    managerClickView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManager();
      }
    });
    target.sendView = Utils.findRequiredViewAsType(view, R.id.tv_send, "field 'sendView'", TextView.class);
    target.vpEmotion = Utils.findRequiredViewAsType(view, R.id.vp_emotion, "field 'vpEmotion'", ViewPager.class);
    target.ivEnterEmotion = Utils.findRequiredViewAsType(view, R.id.iv_enter_emotion, "field 'ivEnterEmotion'", ImageView.class);
    target.llSelect = Utils.findRequiredViewAsType(view, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
    target.llFunLayout = Utils.findRequiredViewAsType(view, R.id.ll_fun_layout, "field 'llFunLayout'", LinearLayout.class);
    target.llEmoticon = Utils.findRequiredViewAsType(view, R.id.ll_emotion, "field 'llEmoticon'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(view, R.id.smart_refresh, "field 'mRefreshLayout'", VoiceSmartRefreshLayout.class);
    target.mTvReply = Utils.findRequiredViewAsType(view, R.id.tv_reply, "field 'mTvReply'", TextView.class);
    target.ll_at = Utils.findRequiredViewAsType(view, R.id.ll_at, "field 'll_at'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChatPrivateFragment target = this.target;
    // target is nulled on the first call, so calling unbind again throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Clearing the listeners releases the anonymous classes that capture the fragment, so these
    // views stop holding it.
    enterImgClickView.setOnClickListener(null);
    enterImgClickView = null;
    managerClickView.setOnClickListener(null);
    managerClickView = null;
  }
}
