/*
 * Live broadcast panel with start and close buttons and a protocol-agreement toggle image. The
 * agreement flag is loaded from the "key_live_protocal_agree" preference (default false) in the
 * local or regular store chosen by GameStreamActivity.IS_LOCAL. The flag is shown through the
 * image's selected state and written back on each toggle. Starting needs the flag set: DlLiveChat
 * is then asked to notify with its current live state, and otherwise a toast is shown. Closing
 * returns to the home page through OnViewLogicJumpListener.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;

public class BroadcastView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "PackTimeBroadcastView";
    private final Context mContext;
    private final OnViewLogicJumpListener mOnViewLogicJumpListener;

    /**
     * In-memory copy of the stored agreement. onClick flips it and saves it right away, so a new
     * instance reads the latest choice.
     */
    private boolean isAgreeProtocal = false;
    private ImageView ivProtocal;

    public BroadcastView(Context context, OnViewLogicJumpListener onViewLogicJumpListener) {
        super(context);
        mContext = context;
        mOnViewLogicJumpListener = onViewLogicJumpListener;
        initView();
    }


    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_broadcast, this, true);
        View openClose = findViewById(R.id.openclose_broadcast);
        View btnStart = openClose.findViewById(R.id.start_broadcast);
        View btnClose = openClose.findViewById(R.id.close_broadcast);
        ivProtocal = (ImageView) openClose.findViewById(R.id.iv_protocal);
        isAgreeProtocal = GameStreamActivity.IS_LOCAL
                ? SPControllerLocal.getInstance().getBooleanValue("key_live_protocal_agree", false)
                : SPController.getInstance().getBooleanValue("key_live_protocal_agree", false);
        // The selected state is the only visual sign of agreement, so it must follow every change
        // of the flag.
        ivProtocal.setSelected(isAgreeProtocal);

        btnStart.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        ivProtocal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_broadcast) {
            // Without agreement nothing is started or tracked; only the toast is shown.
            if (isAgreeProtocal) {
                DlLiveChat.getInstance().notityVoice(getContext(), DlLiveChat.getInstance().getLiveState());
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live), getResources().getString(R.string.dl_menu_open_broadcast), "124");
            } else {
                XToastUtil.getInstance().show(getContext(), getResources().getString(R.string.dl_menu_tip_select_broadcast_protocal));
            }
        } else if (id == R.id.close_broadcast) {
            // Closing does not check agreement, and it is tracked after the jump call.
            mOnViewLogicJumpListener.closeToHomePage();
            TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live), getResources().getString(R.string.dl_menu_close_broadcast), "124");
        } else if (id == R.id.iv_protocal) {
            // Flip the flag, show it, persist it, then track the agree or disagree label, all
            // under code "124".
            isAgreeProtocal = !isAgreeProtocal;
            ivProtocal.setSelected(isAgreeProtocal);
            if (GameStreamActivity.IS_LOCAL) {
                SPControllerLocal.getInstance().setBooleanValue("key_live_protocal_agree", isAgreeProtocal);
            } else {
                SPController.getInstance().setBooleanValue("key_live_protocal_agree", isAgreeProtocal);
            }
            TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live), isAgreeProtocal ? getResources().getString(R.string.dl_menu_agree_live_protocal) : getResources().getString(R.string.dl_menu_disagree_live_protocal), "124");
        }
    }

    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {

    }

}
