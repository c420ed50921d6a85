/*
 * Builds a horizontal strip with a single recharge text whose tap goes to
 * OnUserInformationListener.onClickedRecharge. It also answers isCanCancel for callers that ask
 * whether leaving may be cancelled.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;

/**
 * The user block at the top of the setting menu, with the way to recharge. Leaving from the menu can be
 * cancelled: the quit prompt shows first.
 */
public class UseInformationLayer extends LinearLayout {

    public interface OnUserInformationListener {
        void onClickedRecharge();

        void onClickedPromotionPeriod(String startTime);

        void onClickedToAnliang(String time);
    }

    private OnUserInformationListener mListener;

    public UseInformationLayer(Context context) {
        this(context, null);
    }

    public UseInformationLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int padding = CommonUtils.dip2px(context, 10);
        TextView recharge = new TextView(context);
        recharge.setText(R.string.dl_setting_recharge);
        recharge.setTextColor(Color.WHITE);
        recharge.setPadding(padding, padding, padding, padding);
        // A tap made before any listener is set is ignored.
        recharge.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickedRecharge();
            }
        });
        addView(recharge);
    }

    public void setOnUserInformationListener(OnUserInformationListener listener) {
        mListener = listener;
    }

    /**
     * Returns true in every case, without reading any state.
     */
    public boolean isCanCancel() {
        return true;
    }
}
