/*
 * Builds a floating relay menu with a stop button and left and right change buttons, and lets
 * callers show or hide the left and right panels. A stop tap ends the game relay through the
 * DlLiveChat singleton and posts a CloseMenuEvent on the event bus. The change taps are passed to
 * the IButtonClick given at construction. initView must run before the visibility methods, since
 * it assigns the two panel fields they use.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.CloseMenuEvent;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.lornelia.gamestream.core.widget.menufloatwindow.IButtonClick;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;

public class FansRelayMenu extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "FansRelayMenu";
    private final Context mContext;
    private LinearLayout llLeft, llRight;
    private final IButtonClick iButtonClick;

    public FansRelayMenu(Context context, IButtonClick iButtonClick) {
        super(context);
        mContext = context;
        this.iButtonClick = iButtonClick;
        initView();
    }

    /**
     * Attaches the inflated layout to this view, then looks up the panels and buttons inside it;
     * only the two panels are kept as fields.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_relay_fans, this,true);
        RelativeLayout vStopRelay = findViewById(R.id.stop_relay);
        View vLeftChange = findViewById(R.id.btn_left_change);
        View vRightChange = findViewById(R.id.btn_right_change);
        llLeft = findViewById(R.id.left);
        llRight = findViewById(R.id.right);

        vStopRelay.setOnClickListener(this);
        vLeftChange.setOnClickListener(this);
        vRightChange.setOnClickListener(this);
    }

    /**
     * VISIBLE and GONE are inherited View constants; GONE removes the panels from layout instead
     * of leaving empty space.
     */
    public void setLeftRightVisible() {
        llLeft.setVisibility(VISIBLE);
        llRight.setVisibility(VISIBLE);
    }
    public void setLeftRightGone() {
        llLeft.setVisibility(GONE);
        llRight.setVisibility(GONE);
    }

    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.stop_relay) {
            // The relay is returned before the close event is posted, so whatever handles the
            // event runs after the stop request has been made.
            DlLiveChat.getInstance().returnGameRelay();
            EventBus.getDefault().post(new CloseMenuEvent(true));
        } else if (id == R.id.btn_left_change) {
            iButtonClick.leftChangeClick();
        } else if (id == R.id.btn_right_change) {
            iButtonClick.rightChangeClick();
        }
    }
}
