/*
 * Shows the function menu's item list and forwards each tap, by view id, to a callback: feedback
 * goes to OnSettingMenuListener and every other item to the OnViewLogicJumpListener given at
 * construction. Two inputs decide which items appear. GameStreamActivity.IS_LOCAL, read once while
 * inflating, hides the voice and game recovery items. setBtnBodyFeelAssistVis shows or hides the
 * two bodyfeel items on demand and remembers the choice for isIs_somatosensory.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener;
import com.lornelia.gamestream.core.widget.menufloatwindow.SimpleItemView;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;

public class FunctionView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "FunctionView";
    private final Context mContext;
    private final OnViewLogicJumpListener onViewLogicJumpListener;
    /**
     * Kept as fields, unlike the other items, because setBtnBodyFeelAssistVis changes their
     * visibility after inflation.
     */
    SimpleItemView btnBodyFeelSensitive;
    SimpleItemView btnBodyFeelAssist;
    private OnSettingMenuListener onSettingMenuListener;
    /**
     * Last value passed to setBtnBodyFeelAssistVis; false until that method is first called.
     */
    private boolean is_somatosensory;

    public FunctionView(Context context, OnViewLogicJumpListener onViewLogicJumpListener) {
        super(context);
        mContext = context;
        this.onViewLogicJumpListener = onViewLogicJumpListener;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_function, this, true);
        SimpleItemView sivGameRecovery = ((SimpleItemView) findViewById(R.id.game_recovery));
        btnBodyFeelAssist = ((SimpleItemView) findViewById(R.id.bodyfeel_assist));
        btnBodyFeelSensitive = ((SimpleItemView) findViewById(R.id.bodyfeel_sensitive));
        SimpleItemView sivRealTimeMonitor = ((SimpleItemView) findViewById(R.id.realtime_monitor));
        SimpleItemView sivSmartKeyboard = ((SimpleItemView) findViewById(R.id.smart_keyboard));
        SimpleItemView sivVoiceBlack = ((SimpleItemView) findViewById(R.id.voice_black));
        SimpleItemView sivShare = ((SimpleItemView) findViewById(R.id.share));
        SimpleItemView sivFeedbackQuestion = ((SimpleItemView) findViewById(R.id.feedback_question));

        // The mode is read only here, so a later change of IS_LOCAL does not update a view that is
        // already built.
        if (GameStreamActivity.IS_LOCAL) {
            sivVoiceBlack.setVisibility(GONE);
            sivGameRecovery.setVisibility(GONE);
        } else {
            sivVoiceBlack.setVisibility(View.VISIBLE);
            sivGameRecovery.setVisibility(View.VISIBLE);
        }


        sivGameRecovery.setOnClickListener(this);
        btnBodyFeelAssist.setOnClickListener(this);
        btnBodyFeelSensitive.setOnClickListener(this);
        sivRealTimeMonitor.setOnClickListener(this);
        sivSmartKeyboard.setOnClickListener(this);
        sivVoiceBlack.setOnClickListener(this);
        sivShare.setOnClickListener(this);
        sivFeedbackQuestion.setOnClickListener(this);
    }

    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
        this.onSettingMenuListener = onSettingMenuListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.game_recovery) {
            onViewLogicJumpListener.gameRecoveryClick();
        } else if (id == R.id.bodyfeel_assist) {
            onViewLogicJumpListener.bodyFeelAssistClick();
        } else if (id == R.id.bodyfeel_sensitive) {
            onViewLogicJumpListener.bodyFeelSensitiveClick();
        } else if (id == R.id.realtime_monitor) {
            onViewLogicJumpListener.realTimeMonitorClick();
        } else if (id == R.id.smart_keyboard) {
            onViewLogicJumpListener.smartKeyboardClick();
        } else if (id == R.id.voice_black) {
            onViewLogicJumpListener.voiceBlackClick();
        } else if (id == R.id.share) {
            onViewLogicJumpListener.shareClick();
        } else if (id == R.id.feedback_question) {
            // Feedback is the one item routed to onSettingMenuListener, which is not null-checked
            // and must have been set through setOnSettingMenuListener before this tap.
            onSettingMenuListener.onClickedFeedback();
        }
    }

    public boolean isIs_somatosensory() {
        return is_somatosensory;
    }

    public void setBtnBodyFeelAssistVis(boolean is_somatosensory) {
        this.is_somatosensory = is_somatosensory;
        // Both bodyfeel items always share one visibility; GONE also frees their space in the
        // list.
        if (is_somatosensory) {
            btnBodyFeelAssist.setVisibility(View.VISIBLE);
            btnBodyFeelSensitive.setVisibility(View.VISIBLE);
        } else {
            btnBodyFeelAssist.setVisibility(View.GONE);
            btnBodyFeelSensitive.setVisibility(View.GONE);
        }
    }
}
