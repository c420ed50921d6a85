/*
 * Inflates a four-button relay menu and forwards each tap to the matching IButtonClick callback:
 * recharge, pack time, logout and leave. The pack-time and logout buttons are kept as fields
 * because setPackAddTime and setLogoutVisible change them after construction. The other two
 * buttons only need their listeners.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.widget.menufloatwindow.IButtonClick;
import com.lornelia.gamestream.core.widget.menufloatwindow.SimpleItemView;

public class Anchor1RelayMenu extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "Owner1RelayMenu";
    private final Context mContext;
    private final IButtonClick iButtonClick;


    private SimpleItemView btnPacktime;
    private SimpleItemView btnCancel;

    /**
     * Inflation happens in the constructor, so the button fields are ready before any setter is
     * called.
     */
    public Anchor1RelayMenu(Context context, IButtonClick iButtonClick) {
        super(context);
        mContext = context;
        this.iButtonClick = iButtonClick;
        initView();
    }


    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_relay_owner1, this, true);
        SimpleItemView btnRecharge = (SimpleItemView) findViewById(R.id.owner_recharge);
        btnPacktime = (SimpleItemView) findViewById(R.id.owner_packtime);
        btnCancel = (SimpleItemView) findViewById(R.id.owner_cancel);
        SimpleItemView btnLeave = (SimpleItemView) findViewById(R.id.owner_leave);
        btnRecharge.setOnClickListener(this);
        btnPacktime.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnLeave.setOnClickListener(this);
    }

    /**
     * Sets the pack-time button's look from loginType. A value of 1 hides the button. A value of 2
     * gives it the pack-time icon with the discount label, and 3 gives the same icon with the
     * continue-play label. Any other value leaves the button as it was.
     */
    public void setPackAddTime(int loginType) {
        switch (loginType) {
            case 1:
                btnPacktime.setVisibility(GONE);
                break;
            case 2:
                DLImageLoader.getInstance().displayImage(btnPacktime.getIcon(), R.mipmap.dl_menu_relay_packtime);
                btnPacktime.setText(getResources().getString(R.string.dl_menu_discount));
                break;
            case 3:
                DLImageLoader.getInstance().displayImage(btnPacktime.getIcon(), R.mipmap.dl_menu_relay_packtime);
                btnPacktime.setText(getResources().getString(R.string.dl_menu_continue_play));
                break;
            default:
                break;
        }
    }

    public void setLogoutVisible(boolean visible) {
        // The field is null only if the inflated layout has no view with the owner_cancel id.
        if (btnCancel != null) {
            btnCancel.setVisibility(visible ? VISIBLE : GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatch goes by view id, and a view with any other id is ignored.
        int id = v.getId();
        if (id == R.id.owner_recharge) {
            iButtonClick.rechargeClick();
        } else if (id == R.id.owner_packtime) {
            iButtonClick.packtimeClick();
        } else if (id == R.id.owner_cancel) {
            iButtonClick.logoutClick();
        } else if (id == R.id.owner_leave) {
            iButtonClick.leaveClick();
        }
    }

}
