/*
 * Inflates the relay menu layout into this FrameLayout at construction. The layout is attached as
 * a child because inflate receives this view as root with attach set to true.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lornelia.gamestream.core.R;

public class AnchorRelayMenu extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "OwnerRelayMenu";
    private final Context mContext;

    public AnchorRelayMenu(Context context) {
        super(context);
        mContext = context;
        initView();
    }


    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_relay_owner, this, true);

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

}
