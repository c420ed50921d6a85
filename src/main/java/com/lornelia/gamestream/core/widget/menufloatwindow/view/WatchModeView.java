/*
 * A floating-menu page offering three watch modes as radio buttons, plus a return button. The
 * constructor inflates the layout and routes every click to onClick. setFrom stores the tracking
 * source and checks the button for the mode returned by Tool.getWatchMode. onClick forwards a
 * newly chosen mode number, from 1 to 3, to the OnSettingMenuListener, and uses mOldId to skip the
 * mode already in effect.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.Tool;
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;

public class WatchModeView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "WatchModeView";

    /**
     * Mode numbers passed to onClickWatchMode and compared against the result of
     * Tool.getWatchMode.
     */
    public static final int WATCH_MODE_1 = 1;
    public static final int WATCH_MODE_2 = 2;
    public static final int WATCH_MODE_3 = 3;

    private final Context mContext;
    private RadioButton mode1;
    private RadioButton mode2;
    private RadioButton mode3;
    private final OnViewLogicJumpListener onViewLogicJumpListener;
    private String mFrom;
    private OnSettingMenuListener onSettingMenuListener;
    /**
     * 旧ID，解决点击相同的mode无操作，提高体验
     */
    private int mOldId = 0;

    public WatchModeView(Context context, OnViewLogicJumpListener onViewLogicJumpListener) {
        super(context);
        mContext = context;
        this.onViewLogicJumpListener = onViewLogicJumpListener;
        initView();
    }


    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_watchmode, this, true);
        View returnView = findViewById(R.id.btn_return);
        // The radio buttons are looked up inside the modes container.
        mode1 = findViewById(R.id.modes).findViewById(R.id.mode1);
        mode2 = findViewById(R.id.modes).findViewById(R.id.mode2);
        mode3 = findViewById(R.id.modes).findViewById(R.id.mode3);

        returnView.setOnClickListener(this);
        mode1.setOnClickListener(this);
        mode2.setOnClickListener(this);
        mode3.setOnClickListener(this);
    }

    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
        this.onSettingMenuListener = onSettingMenuListener;
    }

    public void setFrom(String from) {
        mFrom = from;
        initState();
    }

    /**
     * A stored mode outside 1 to 3 checks no button and leaves mOldId unchanged. If it is still 0
     * from construction, the next tap on any mode is forwarded.
     */
    private void initState() {
        int mode = Tool.getWatchMode();
        if (mode == WATCH_MODE_1) {
            mode1.setChecked(true);
            mOldId = R.id.mode1;
        } else if (mode == WATCH_MODE_2) {
            mode2.setChecked(true);
            mOldId = R.id.mode2;

        } else if (mode == WATCH_MODE_3) {
            mode3.setChecked(true);
            mOldId = R.id.mode3;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) {
            onViewLogicJumpListener.returnClick();
        } else if (id == R.id.mode1) {

            // For example, with mode 2 stored, mOldId is R.id.mode2. Tapping mode2 returns here,
            // while tapping mode1 sets mOldId to R.id.mode1 and calls onClickWatchMode(1).
            if (mOldId == id) {
                return;
            }
            // mOldId is updated before the listener call, so later taps on the same mode are
            // ignored.
            mOldId = id;

            onSettingMenuListener.onClickWatchMode(WATCH_MODE_1);
        } else if (id == R.id.mode2) {

            if (mOldId == id) {
                return;
            }
            mOldId = id;

            onSettingMenuListener.onClickWatchMode(WATCH_MODE_2);

        } else if (id == R.id.mode3) {

            if (mOldId == id) {
                return;
            }
            mOldId = id;

            onSettingMenuListener.onClickWatchMode(WATCH_MODE_3);

        }

    }
}
