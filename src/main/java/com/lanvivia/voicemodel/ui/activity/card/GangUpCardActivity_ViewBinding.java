/*
 * Fills each view field of GangUpCardActivity from its layout and routes clicks on four views to
 * its OnClick method, and unbind undoes all of it. The one-argument constructor searches the
 * activity's decor view, while the two-argument one looks up each id in the given root and fails
 * with the quoted field description if a view is missing or has the wrong type. The four clickable
 * views are also kept in their own fields so that unbind can remove their listeners. unbind can
 * run only once: it clears the activity's fields, detaches the listeners and drops the references.
 */
package com.lanvivia.voicemodel.ui.activity.card;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class GangUpCardActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second call is detected.
   */
  private GangUpCardActivity target;

  /**
   * Kept so that unbind can remove the click listener from tv_right_click.
   */
  private View view7f090544;

  /**
   * Kept so that unbind can remove the click listener from rl_select_card.
   */
  private View view7f0906a9;

  /**
   * Kept so that unbind can remove the click listener from tv_complete_card.
   */
  private View view7f09060c;

  /**
   * Kept so that unbind can remove the click listener from tv_delete_card.
   */
  private View view7f09060f;

  public GangUpCardActivity_ViewBinding(GangUpCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GangUpCardActivity_ViewBinding(final GangUpCardActivity target, View source) {
    this.target = target;

    View view;
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_right_click, "field 'tv_right_click' and method 'OnClick'");
    target.tv_right_click = Utils.castView(view, R.id.tv_right_click, "field 'tv_right_click'", TextView.class);
    view7f090544 = view;
    // ButterKnife's debouncing listener filters out rapid repeat clicks, then forwards the click
    // to OnClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_select_card, "field 'mRlSelectCard' and method 'OnClick'");
    target.mRlSelectCard = Utils.castView(view, R.id.rl_select_card, "field 'mRlSelectCard'", RelativeLayout.class);
    view7f0906a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mTvGameTag = Utils.findRequiredViewAsType(source, R.id.tv_game_tag, "field 'mTvGameTag'", TextView.class);
    target.mEtGameDes = Utils.findRequiredViewAsType(source, R.id.et_game_des, "field 'mEtGameDes'", EditText.class);
    target.mTvInputRule = Utils.findRequiredViewAsType(source, R.id.tv_input_rule, "field 'mTvInputRule'", TextView.class);
    target.mEtRemarksDes = Utils.findRequiredViewAsType(source, R.id.et_remarks_des, "field 'mEtRemarksDes'", EditText.class);
    target.mTvInputRule2 = Utils.findRequiredViewAsType(source, R.id.tv_input_rule2, "field 'mTvInputRule2'", TextView.class);
    target.mllEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'mllEdit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_delete_card, "field 'mTvDelete' and method 'OnClick'");
    target.mTvDelete = Utils.castView(view, R.id.tv_delete_card, "field 'mTvDelete'", TextView.class);
    view7f09060f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complete_card, "field 'mTvComplete' and method 'OnClick'");
    target.mTvComplete = Utils.castView(view, R.id.tv_complete_card, "field 'mTvComplete'", TextView.class);
    view7f09060c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GangUpCardActivity target = this.target;
    // A second call fails here instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_right_click = null;
    target.tv_title = null;
    target.mRlSelectCard = null;
    target.mTvGameTag = null;
    target.mEtGameDes = null;
    target.mTvInputRule = null;
    target.mEtRemarksDes = null;
    target.mTvInputRule2 = null;
    target.mllEdit = null;
    target.mTvDelete = null;
    target.mTvComplete = null;

    // Each anonymous listener holds the activity, so removing them keeps the views from
    // referencing it after unbind.
    view7f090544.setOnClickListener(null);
    view7f090544 = null;
    view7f0906a9.setOnClickListener(null);
    view7f0906a9 = null;
    view7f09060f.setOnClickListener(null);
    view7f09060f = null;
    view7f09060c.setOnClickListener(null);
    view7f09060c = null;
  }
}
