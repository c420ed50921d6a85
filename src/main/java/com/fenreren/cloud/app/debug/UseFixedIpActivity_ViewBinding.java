/*
 * Binds the twelve views of the fixed-IP debug screen to fields of UseFixedIpActivity and clears
 * them again. The one-argument constructor passes the activity's window decor view as the lookup
 * root to the two-argument one. unbind may then run once, after which every bound field of the
 * activity is null.
 */
package com.fenreren.cloud.app.debug;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.base.widget.switchbutton.SwitchButton;
import com.fenreren.cloud.R;

public class UseFixedIpActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null so that a second unbind call can
   * be detected.
   */
  private UseFixedIpActivity target;

  @UiThread
  public UseFixedIpActivity_ViewBinding(UseFixedIpActivity target) {
    // The whole window decor view is the lookup root, so the activity's content view must already
    // be set when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UseFixedIpActivity_ViewBinding(UseFixedIpActivity target, View source) {
    this.target = target;

    // Every lookup here is required: a missing id or a view of another type throws, and the quoted
    // field name goes into that error message.
    target.mSbUseFixedIp = Utils.findRequiredViewAsType(source, R.id.sb_use_fixed_ip, "field 'mSbUseFixedIp'", SwitchButton.class);
    target.mTvSbUseFixedIp = Utils.findRequiredViewAsType(source, R.id.tv_use_fixed_ip, "field 'mTvSbUseFixedIp'", TextView.class);
    target.mLLUseFixedIp = Utils.findRequiredViewAsType(source, R.id.ll_use_fixed_ip, "field 'mLLUseFixedIp'", LinearLayout.class);
    target.mEtInputIp = Utils.findRequiredViewAsType(source, R.id.et_input_ip, "field 'mEtInputIp'", EditText.class);
    target.mEtControlPort = Utils.findRequiredViewAsType(source, R.id.et_input_control_port, "field 'mEtControlPort'", EditText.class);
    target.mEtVideoPort = Utils.findRequiredViewAsType(source, R.id.et_video_port, "field 'mEtVideoPort'", EditText.class);
    target.mEtAudioPort = Utils.findRequiredViewAsType(source, R.id.et_audio_port, "field 'mEtAudioPort'", EditText.class);
    target.mEtCursorPort = Utils.findRequiredViewAsType(source, R.id.et_cusor_port, "field 'mEtCursorPort'", EditText.class);
    target.mEtSpeedPort = Utils.findRequiredViewAsType(source, R.id.et_speed_port, "field 'mEtSpeedPort'", EditText.class);
    target.mEtAssistantPort = Utils.findRequiredViewAsType(source, R.id.et_assistant_port, "field 'mEtAssistantPort'", EditText.class);
    target.mBtnUseFixedIp = Utils.findRequiredViewAsType(source, R.id.btn_use_fixed_ip, "field 'mBtnUseFixedIp'", Button.class);
    target.mBtnDebugConnect = Utils.findRequiredViewAsType(source, R.id.btn_debug_connect, "field 'mBtnDebugConnect'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UseFixedIpActivity target = this.target;
    // A second unbind throws instead of passing quietly, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views, so the activity must not
    // use any of them after unbind.
    target.mSbUseFixedIp = null;
    target.mTvSbUseFixedIp = null;
    target.mLLUseFixedIp = null;
    target.mEtInputIp = null;
    target.mEtControlPort = null;
    target.mEtVideoPort = null;
    target.mEtAudioPort = null;
    target.mEtCursorPort = null;
    target.mEtSpeedPort = null;
    target.mEtAssistantPort = null;
    target.mBtnUseFixedIp = null;
    target.mBtnDebugConnect = null;
  }
}
