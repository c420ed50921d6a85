/*
 * Looks up the picture frame fragment's list, animated preview, circular cover image, effect text,
 * save button and bottom bar, and sends debounced clicks to onSaveClick and onWearDesc.
 * view7f090da0 and view7f090773 hold the clicked views so that unbind can remove their listeners
 * once the fragment's fields are nulled. A second unbind throws.
 */
package com.fenreren.cloud.app.wear.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.fenreren.cloud.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class PictureFrameFragment_ViewBinding implements Unbinder {
  private PictureFrameFragment target;

  private View view7f090da0;

  private View view7f090773;

  @UiThread
  public PictureFrameFragment_ViewBinding(final PictureFrameFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.svgWear = Utils.findRequiredViewAsType(source, R.id.svg_wear, "field 'svgWear'", FixSvgaImageView.class);
    // The layout must declare the cover as a CircleImageView, or findRequiredViewAsType throws
    // during binding.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", CircleImageView.class);
    target.tvEffect = Utils.findRequiredViewAsType(source, R.id.tv_effect, "field 'tvEffect'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onSaveClick'");
    // Found once and then cast, so the same view serves as both the tvSave field and the
    // onSaveClick source.
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    view7f090da0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // The description view is only a click target, so the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.tv_wear_desc, "method 'onWearDesc'");
    view7f090773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWearDesc();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureFrameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.svgWear = null;
    target.ivCover = null;
    target.tvEffect = null;
    target.tvSave = null;
    target.llBottom = null;

    // Listeners are removed as well as fields cleared, so these views stop calling back into a
    // fragment that has been unbound.
    view7f090da0.setOnClickListener(null);
    view7f090da0 = null;
    view7f090773.setOnClickListener(null);
    view7f090773 = null;
  }
}
