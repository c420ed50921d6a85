/*
 * Shows a menu of eight items and routes each tap, by view id, to one of three receivers. Leaving
 * goes to IButtonClick, the game and text keyboards go to OnSettingMenuListener, and the display
 * and monitoring items go to OnViewLogicJumpListener. The first and last receivers come in through
 * the constructor, while the setting listener is supplied later through setOnSettingMenuListener.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.menufloatwindow.IButtonClick;
import com.lornelia.gamestream.core.widget.menufloatwindow.OnViewLogicJumpListener;
import com.lornelia.gamestream.core.widget.menufloatwindow.SimpleItemView;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;

public class Fans1RelayMenu extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "Fans1RelayMenu";

    private final Context mContext;
    private final OnViewLogicJumpListener onViewLogicJumpListener;
    private final IButtonClick iButtonClick;
    /**
     * Not set by the constructor; onClick calls it without a null check for the two keyboard
     * items, so setOnSettingMenuListener must run before those items can be tapped.
     */
    private OnSettingMenuListener onSettingMenuListener;

    public Fans1RelayMenu(Context context, OnViewLogicJumpListener onViewLogicJumpListener, IButtonClick iButtonClick) {
        super(context);
        mContext = context;
        this.onViewLogicJumpListener = onViewLogicJumpListener;
        this.iButtonClick = iButtonClick;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_relay_fans1, this, true);
        // Local variables are enough here because onClick identifies the tapped item by its id
        // instead of keeping references.
        SimpleItemView sivRelayLeave = ((SimpleItemView) findViewById(R.id.relay_leave));
        SimpleItemView sivGameKeyboard = ((SimpleItemView) findViewById(R.id.game_keyboard));
        SimpleItemView sivTextKeyboard = ((SimpleItemView) findViewById(R.id.text_keyboard));
        SimpleItemView sivPointMode = ((SimpleItemView) findViewById(R.id.point_mode));
        SimpleItemView sivPictureQualitySelection = ((SimpleItemView) findViewById(R.id.picturequality_selection));
        SimpleItemView sivFullscreenDisplay = ((SimpleItemView) findViewById(R.id.fullscreen_display));
        SimpleItemView sivGameTouchLf = ((SimpleItemView) findViewById(R.id.game_touch_lf));
        SimpleItemView sivRealTimeMonitor = ((SimpleItemView) findViewById(R.id.realtime_monitor));


        sivRelayLeave.setOnClickListener(this);
        sivGameKeyboard.setOnClickListener(this);
        sivTextKeyboard.setOnClickListener(this);
        sivPointMode.setOnClickListener(this);
        sivGameTouchLf.setOnClickListener(this);
        sivPictureQualitySelection.setOnClickListener(this);
        sivFullscreenDisplay.setOnClickListener(this);
        sivRealTimeMonitor.setOnClickListener(this);
    }

    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
        this.onSettingMenuListener = onSettingMenuListener;
    }

    @Override
    public void onClick(View v) {
        // Each item id maps to exactly one callback; a view whose id matches none of them is
        // ignored.
        int id = v.getId();
        if (id == R.id.relay_leave) {
            // Leaving is routed to IButtonClick, the same interface type that receives tab changes
            // in ButtonView.
            iButtonClick.leaveClick();
        } else if (id == R.id.game_keyboard) {
            onSettingMenuListener.onClickedGameKeyboard();
        } else if (id == R.id.text_keyboard) {
            onSettingMenuListener.onClickedWordKeyboard();
        } else if (id == R.id.point_mode) {
            onViewLogicJumpListener.pointModeClick();
        } else if (id == R.id.picturequality_selection) {
            onViewLogicJumpListener.pictureQualityClick();
        } else if (id == R.id.fullscreen_display) {
            onViewLogicJumpListener.fullScreenDisplayClick();
        } else if (id == R.id.game_touch_lf) {
            onViewLogicJumpListener.touchLeftRightClick();
        } else if (id == R.id.realtime_monitor) {
            onViewLogicJumpListener.realTimeMonitorClick();
        }
    }
}
