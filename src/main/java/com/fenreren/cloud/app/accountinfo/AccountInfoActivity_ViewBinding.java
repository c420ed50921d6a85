/*
 * Binds the account-info screen's views to an AccountInfoActivity. The constructor looks up each
 * view by id in the source hierarchy and stores the typed reference in an activity field. It also
 * attaches debounced click listeners that forward taps to the activity's handler methods. Each
 * clickable view is kept in a private field so unbind can detach its listener later. unbind may
 * run only once after construction: it nulls the activity fields and the listeners, and a second
 * call throws.
 */
package com.fenreren.cloud.app.accountinfo;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.SimpleItemView;

public final class AccountInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives views and clicks. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private AccountInfoActivity target;

  /**
   * This field and the following View fields hold the clicked views only so that unbind can clear
   * their listeners. portraitClickView2 is the only one with no matching activity field.
   */
  private View portraitImgClickView3;

  private View nicknameClickView4;

  private View autonymAuthenticationClickView5;

  private View cityClickView6;

  private View sexClickView7;

  private View signClickView8;

  private View wearShowClickView9;

  private View portraitClickView2;

  public AccountInfoActivity_ViewBinding(AccountInfoActivity target) {
    // Uses the activity window's decor view as the search root, so the whole window hierarchy is
    // searched. The content must already be set, or every required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  public AccountInfoActivity_ViewBinding(final AccountInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source. The description string only names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.accountInfoAct_item_img, "field 'mPortraitImg' and method 'portraitImgClicked'");
    target.mPortraitImg = Utils.castView(view, R.id.accountInfoAct_item_img, "field 'mPortraitImg'", ImageView.class);
    portraitImgClickView3 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been posted
    // back to the main thread, so a fast double tap calls portraitImgClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.portraitImgClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.accountInfoAct_nickname, "field 'mNickName' and method 'nicknameClicked'");
    target.mNickName = Utils.castView(view, R.id.accountInfoAct_nickname, "field 'mNickName'", SimpleItemView.class);
    nicknameClickView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nicknameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.accountInfoAct_autonym_authentication, "field 'mAutonymAuthentication' and method 'autonymAuthentication'");
    target.mAutonymAuthentication = Utils.castView(view, R.id.accountInfoAct_autonym_authentication, "field 'mAutonymAuthentication'", SimpleItemView.class);
    autonymAuthenticationClickView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.autonymAuthentication();
      }
    });
    // The phone-number item is bound as a field only. It gets no click listener and no saved click
    // view, so unbind only nulls its activity field.
    target.mSivPhoneNum = Utils.findRequiredViewAsType(source, R.id.siv_phone_num, "field 'mSivPhoneNum'", SimpleItemView.class);
    view = Utils.findRequiredView(source, R.id.siv_city, "field 'mSivCity' and method 'citySetting'");
    target.mSivCity = Utils.castView(view, R.id.siv_city, "field 'mSivCity'", SimpleItemView.class);
    cityClickView6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.citySetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_sex, "field 'mSivSex' and method 'sexSetting'");
    target.mSivSex = Utils.castView(view, R.id.siv_sex, "field 'mSivSex'", SimpleItemView.class);
    sexClickView7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sexSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_sign, "field 'mSivSign' and method 'signSetting'");
    target.mSivSign = Utils.castView(view, R.id.siv_sign, "field 'mSivSign'", SimpleItemView.class);
    signClickView8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.wear_show, "field 'wearShow' and method 'wearClick'");
    target.wearShow = Utils.castView(view, R.id.wear_show, "field 'wearShow'", SimpleItemView.class);
    wearShowClickView9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wearClick();
      }
    });
    // The portrait row gets only a click handler. Its view is not stored on the activity, so
    // portraitClickView2 is the sole reference used to detach its listener.
    view = Utils.findRequiredView(source, R.id.accountInfoAct_item, "method 'portraitClicked'");
    portraitClickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.portraitClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second call fail with
    // IllegalStateException instead of touching cleared fields.
    AccountInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Code that reads these activity fields after unbind sees null.
    target.mPortraitImg = null;
    target.mNickName = null;
    target.mAutonymAuthentication = null;
    target.mSivPhoneNum = null;
    target.mSivCity = null;
    target.mSivSex = null;
    target.mSivSign = null;
    target.wearShow = null;

    // Removing each listener drops the anonymous classes that captured target, so the views no
    // longer reference the activity.
    portraitImgClickView3.setOnClickListener(null);
    portraitImgClickView3 = null;
    nicknameClickView4.setOnClickListener(null);
    nicknameClickView4 = null;
    autonymAuthenticationClickView5.setOnClickListener(null);
    autonymAuthenticationClickView5 = null;
    cityClickView6.setOnClickListener(null);
    cityClickView6 = null;
    sexClickView7.setOnClickListener(null);
    sexClickView7 = null;
    signClickView8.setOnClickListener(null);
    signClickView8 = null;
    wearShowClickView9.setOnClickListener(null);
    wearShowClickView9 = null;
    portraitClickView2.setOnClickListener(null);
    portraitClickView2 = null;
  }
}
