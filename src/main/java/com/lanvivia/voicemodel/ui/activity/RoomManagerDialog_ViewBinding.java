/*
 * Connects RoomManagerDialog to its layout. The constructor finds each required view by id under
 * the source view, casts it to the field's type and stores it in the dialog's package-visible
 * fields. It also attaches click listeners that forward to onViewClicked or, for the manager
 * count, to manager. References to the clickable views are kept so that unbind can later clear
 * every field and detach every listener. Binding must happen after the dialog's content view is
 * set, and unbind may succeed only once.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class RoomManagerDialog_ViewBinding implements Unbinder {
  private RoomManagerDialog target;

  /**
   * These six views are kept only so unbind can remove the click listener set on each of them.
   */
  private View viewIvBack;

  private View viewTvBgSetting;

  private View viewTvManagerCount;

  private View viewRlLiveInfo;

  private View viewFlRoomMode;

  private View viewTvRightClick;

  @UiThread
  public RoomManagerDialog_ViewBinding(RoomManagerDialog target) {
    // Uses the window's decor view as the search root, so the content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomManagerDialog_ViewBinding(final RoomManagerDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent from the layout, and the
    // description names the field and method it was meant for.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvManager = Utils.findRequiredViewAsType(source, R.id.rc_group_manager, "field 'mRvManager'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_room_bg_setting, "field 'mTvBgSetting' and method 'onViewClicked'");
    target.mTvBgSetting = Utils.castView(view, R.id.tv_room_bg_setting, "field 'mTvBgSetting'", TextView.class);
    viewTvBgSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvForbidden = Utils.findRequiredViewAsType(source, R.id.rc_ban_view, "field 'mRvForbidden'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // This view routes to manager rather than onViewClicked, which is why onViewClicked has no
    // branch for it.
    view = Utils.findRequiredView(source, R.id.tv_manager_count, "field 'tvManagerCount' and method 'manager'");
    target.tvManagerCount = Utils.castView(view, R.id.tv_manager_count, "field 'tvManagerCount'", TextView.class);
    viewTvManagerCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manager();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_live_info, "field 'mlLiveInfo' and method 'onViewClicked'");
    target.mlLiveInfo = Utils.castView(view, R.id.rl_live_info, "field 'mlLiveInfo'", RelativeLayout.class);
    viewRlLiveInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields declared as plain View are stored without a cast.
    target.viewSub2 = Utils.findRequiredView(source, R.id.view_sub2, "field 'viewSub2'");
    target.viewSub3 = Utils.findRequiredView(source, R.id.view_sub3, "field 'viewSub3'");
    target.rlViewBg = Utils.findRequiredViewAsType(source, R.id.rl_view_bg, "field 'rlViewBg'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_room_mode, "field 'mFlRoomModelContainer' and method 'onViewClicked'");
    target.mFlRoomModelContainer = Utils.castView(view, R.id.fl_room_mode, "field 'mFlRoomModelContainer'", FrameLayout.class);
    viewFlRoomMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvRoomModel = Utils.findRequiredViewAsType(source, R.id.tv_room_mode, "field 'mTvRoomModel'", TextView.class);
    target.mFlRoomModePwd = Utils.findRequiredViewAsType(source, R.id.fl_room_mode_pwd, "field 'mFlRoomModePwd'", FrameLayout.class);
    target.mViewSpacePwd = Utils.findRequiredView(source, R.id.view_space_pwd, "field 'mViewSpacePwd'");
    view = Utils.findRequiredView(source, R.id.tv_right_click, "field 'mTvTitleRight' and method 'onViewClicked'");
    target.mTvTitleRight = Utils.castView(view, R.id.tv_right_click, "field 'mTvTitleRight'", TextView.class);
    viewTvRightClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    target.mViewStubMode = Utils.findRequiredView(source, R.id.view_stub_mode, "field 'mViewStubMode'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomManagerDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, any dialog method that reads these fields gets null.
    target.mIvBack = null;
    target.mRvManager = null;
    target.mTvBgSetting = null;
    target.mRvForbidden = null;
    target.mTvTitle = null;
    target.tvManagerCount = null;
    target.mlLiveInfo = null;
    target.viewSub2 = null;
    target.viewSub3 = null;
    target.rlViewBg = null;
    target.mFlRoomModelContainer = null;
    target.mTvRoomModel = null;
    target.mFlRoomModePwd = null;
    target.mViewSpacePwd = null;
    target.mTvTitleRight = null;
    target.mEtPwd = null;
    target.mViewStubMode = null;

    // Detaching the listeners drops the anonymous listeners' references to the dialog.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvBgSetting.setOnClickListener(null);
    viewTvBgSetting = null;
    viewTvManagerCount.setOnClickListener(null);
    viewTvManagerCount = null;
    viewRlLiveInfo.setOnClickListener(null);
    viewRlLiveInfo = null;
    viewFlRoomMode.setOnClickListener(null);
    viewFlRoomMode = null;
    viewTvRightClick.setOnClickListener(null);
    viewTvRightClick = null;
  }
}
