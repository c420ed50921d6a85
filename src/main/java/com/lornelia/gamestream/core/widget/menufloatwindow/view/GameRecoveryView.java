/*
 * Asks the user to confirm a game repair: the return and cancel buttons both send returnClick to
 * OnViewLogicJumpListener, while confirm asks OnSettingMenuListener to repair. Cancel and confirm
 * also record a tracking event tagged with the source set by setFrom.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;

/**
 * 游戏修復-->游戏修复
 */
public class GameRecoveryView extends LinearLayout implements View.OnClickListener  {

    private static final String TAG = "GameRecoveryView";
    private final Context mContext;
    private final OnViewLogicJumpListener onViewLogicJumpListener;
    private OnSettingMenuListener onSettingMenuListener;
    /**
     * Source tag for tracking; until setFrom is called it is null, and no event is recorded.
     */
    private String mFrom;

    public GameRecoveryView(Context context, OnViewLogicJumpListener onViewLogicJumpListener) {
        super(context);
        mContext = context;
        this.onViewLogicJumpListener = onViewLogicJumpListener;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_gamerecovery, this, true);
        View btnReturn = findViewById(R.id.btn_return);
        // Both buttons are looked up inside the wrong_right container, so only those copies of the
        // ids are wired.
        View tvWrong = findViewById(R.id.wrong_right).findViewById(R.id.wrong);
        View tvRight = findViewById(R.id.wrong_right).findViewById(R.id.right);
        btnReturn.setOnClickListener(this);
        tvWrong.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }


    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
        this.onSettingMenuListener = onSettingMenuListener;
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) {
            onViewLogicJumpListener.returnClick();
        } else if (id == R.id.wrong) {
            onViewLogicJumpListener.returnClick();
            // Skips tracking when mFrom is null or empty.
            if (!TextUtils.isEmpty(mFrom)) {
                TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_statistics_cancel), "102");
            }
        } else if (id == R.id.right) {
            // Unlike cancel, confirm does not call returnClick here, and onSettingMenuListener
            // must already be set because it is not null-checked.
            onSettingMenuListener.onClickedGameRepair();
            if (!TextUtils.isEmpty(mFrom)) {
                TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_statistics_confirm), "102");
            }
        }
    }
}
