/*
 * Gyroscope sensitivity panel built on a seek bar whose progress 0 to 10 stands for sensitivity 1
 * to 11. Each progress change is reported live to
 * OnSettingMenuListener.onClickedSensorSensitivity. On release, the value is saved to the local or
 * regular store chosen by GameStreamActivity.IS_LOCAL and tracked with code "118". setFrom loads
 * the stored sensitivity back into the bar.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.RulerSeekBar;

public class BodyFeelSensitiveView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "BodyFeelSensitiveView";

    private RulerSeekBar slowToFast;

    private final Context mContext;

    private final OnViewLogicJumpListener onViewLogicJumpListener;
    private OnSettingMenuListener onSettingMenuListener;// 底部菜单操作

    private String mFrom;

    public BodyFeelSensitiveView(Context context, OnViewLogicJumpListener onViewLogicJumpListener) {
        super(context);
        mContext = context;
        this.onViewLogicJumpListener = onViewLogicJumpListener;
        initView();
    }


    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_bodyfeelsensitive, this, true);
        View btnReturn = findViewById(R.id.btn_return);
        View slow = findViewById(R.id.slowtofast);
        slowToFast = (RulerSeekBar) slow.findViewById(R.id.seekbar);
        // This gives eleven positions, 0 to 10. Every reader and writer adds or subtracts 1, which
        // keeps the stored value in the range 1 to 11.
        slowToFast.setMax(10);
        slowToFast.setRulerColor(getResources().getColor(R.color.dl_transparent));
        btnReturn.setOnClickListener(this);

        slowToFast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The listener is set after construction, so any progress changes before then are
                // dropped.
                if (onSettingMenuListener != null) {
                    onSettingMenuListener.onClickedSensorSensitivity(progress + 1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (GameStreamActivity.IS_LOCAL) {
                    SPControllerLocal.getInstance().setGyroscopeSensitivity(seekBar.getProgress() + 1);
                } else {
                    SPController.getInstance().setGyroscopeSensitivity(seekBar.getProgress() + 1);
                }
                // The tracked label uses the raw progress, so a stored sensitivity of 6 is tracked
                // as 5 followed by the gear text.
                TrackUtil.trackControlPannel(mFrom, seekBar.getProgress() + getResources().getString(R.string.dl_menu_gear), "118");

            }
        });

    }

    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
        this.onSettingMenuListener = onSettingMenuListener;
    }

    public void setFrom(String mFrom) {
        this.mFrom = mFrom;
        // The stored sensitivity minus 1 becomes the progress; for example, 6 gives 5. If that
        // differs from the current progress, SeekBar fires onProgressChanged, which reports 6 to
        // the listener when one is set. This does not write the store, which happens only on touch
        // release.
        slowToFast.setProgress(GameStreamActivity.IS_LOCAL
                ? SPControllerLocal.getInstance().getGyroscopeSensitivity() - 1 : SPController.getInstance().getGyroscopeSensitivity() - 1);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_return) {
            onViewLogicJumpListener.returnClick();
        }
    }


}
