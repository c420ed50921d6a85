package com.fenreren.cloud.app.messagenew;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltetra.tablayoutindicator.MagicIndicator;
import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.CustomScrollViewPager;

public class MessageActivityNew_ViewBinding implements Unbinder {
  private MessageActivityNew target;

  private View cbSignReadView;

  public MessageActivityNew_ViewBinding(MessageActivityNew target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivityNew_ViewBinding(final MessageActivityNew target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cb_sign_read, "field 'cbSignReaded' and method 'readAllClicked'");
    target.cbSignReaded = Utils.castView(view, R.id.cb_sign_read, "field 'cbSignReaded'", CheckBox.class);
    cbSignReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.readAllClicked();
      }
    });
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.vpMessage = Utils.findRequiredViewAsType(source, R.id.vp_message, "field 'vpMessage'", CustomScrollViewPager.class);
    Context context = source.getContext();
    target.mMessageTypes = context.getResources().getStringArray(R.array.message_type);
  }

  @Override
  public void unbind() {
    MessageActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSignReaded = null;
    target.magicIndicator = null;
    target.vpMessage = null;

    cbSignReadView.setOnClickListener(null);
    cbSignReadView = null;
  }
}
