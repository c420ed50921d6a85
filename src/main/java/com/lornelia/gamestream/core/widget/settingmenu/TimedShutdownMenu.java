/*
 * Builds one clickable row for each entry of the dl_hung_up_time string array and treats the last
 * row as the custom choice. showTimedShutdown makes the panel visible, positions it and loads the
 * current setting from SiteApi. A tap on a fixed row, or setCustom with minutes, sends the choice
 * to SiteApi.setTimeOff, and only a successful answer moves the highlight through select. Because
 * the row index is the type sent to and read from the server, the array's order has to match the
 * server's types. The listener shows and hides loading around each request and opens or hides the
 * custom input.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnGetTimeOffListener;
import com.lornelia.gamestream.core.api.listener.OnSetTimeOffListener;
import com.lornelia.gamestream.core.constant.Constant;
import com.lornelia.gamestream.core.io.sessionapp.GetTimeOffRes;
import com.lornelia.gamestream.core.io.sessionapp.SetTimeOffRes;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The timed-shutdown panel beside the setting menu: the hang-up times (the last one custom), the current
 * one marked as read from the server, a choice sent back to it.
 */
public class TimedShutdownMenu extends LinearLayout {

    public interface OnTimedShutdownMenuListener {
        void onShowLoading();

        void onHideLoading();

        void onClickedCustom();

        void onHideCustom();
    }

    private final List<TextView> mRows = new ArrayList<>();
    private final String[] mTimes;
    private OnTimedShutdownMenuListener mListener;
    /**
     * Index of the highlighted row, -1 before anything is read or chosen; it is also the last type
     * the server confirmed.
     */
    private int mSelected = -1;

    public TimedShutdownMenu(Context context) {
        this(context, null);
    }

    public TimedShutdownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTimes = context.getResources().getStringArray(R.array.dl_hung_up_time);
        int padding = CommonUtils.dip2px(context, 10);
        for (int i = 0; i < mTimes.length; i++) {
            // Copied into a final local so each row's lambda keeps its own index.
            final int index = i;
            TextView row = new TextView(context);
            row.setText(mTimes[i]);
            row.setTextColor(Color.WHITE);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> onRowClicked(index));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mRows.add(row);
        }
    }

    public void setOnTimedShutdownMenuListener(OnTimedShutdownMenuListener listener) {
        mListener = listener;
    }

    /**
     * Shows the panel level with the menu item at {@code itemY} and reads the current setting.
     */
    public void showTimedShutdown(int screenHeight, float itemY, String cid, String cType) {
        setVisibility(VISIBLE);
        // Posted so getHeight is measured after the panel becomes visible. The clamp keeps the
        // panel on screen: screen 1080, height 400 and itemY 900 give 680, and a negative itemY
        // gives 0.
        post(() -> setTranslationY(Math.max(0, Math.min(itemY, screenHeight - getHeight()))));
        // Loading is shown before the request and hidden in both outcomes; a failed read leaves
        // the rows as they were.
        showLoading(true);
        SiteApi.getInstance().getTimeOff(Constant.dlUserName, new OnGetTimeOffListener() {
            @Override
            public void onGetTimeOffSuccess(GetTimeOffRes res) {
                showLoading(false);
                if (res != null && res.isSuccess()) {
                    // The server's type is used directly as a row index, so a type outside the
                    // rows highlights nothing.
                    select(res.getType(), res.getValue());
                }
            }

            @Override
            public void onGetTimeOffFailed(DLFailLog failLog) {
                showLoading(false);
            }
        });
    }

    /**
     * The custom time chosen in minutes (0 keeps the previous choice).
     */
    public void setCustom(int minutes) {
        if (mListener != null) {
            mListener.onHideCustom();
        }
        if (minutes > 0) {
            // The custom row's index is sent as the type, with the minutes as the value; fixed
            // rows send 0 as the value.
            requestSet(mTimes.length - 1, minutes);
        }
    }

    private void onRowClicked(int index) {
        // The custom row sends nothing by itself; it asks the listener to collect the minutes,
        // which come back through setCustom.
        if (index == mTimes.length - 1) {
            if (mListener != null) {
                mListener.onClickedCustom();
            }
            return;
        }
        if (mListener != null) {
            // Picking a fixed row closes any open custom input before the request.
            mListener.onHideCustom();
        }
        requestSet(index, 0);
    }

    private void requestSet(final int type, final int minutes) {
        showLoading(true);
        SiteApi.getInstance().setTimeOff(Constant.dlUserName, String.valueOf(type), String.valueOf(minutes),
                new OnSetTimeOffListener() {
                    @Override
                    public void onSetTimeOffSuccess(SetTimeOffRes res) {
                        showLoading(false);
                        if (res != null && res.isSuccess()) {
                            // The highlight changes only after the server accepts; a rejected or
                            // failed request shows a toast and keeps the old selection.
                            select(type, minutes);
                        } else {
                            XToastUtil.getInstance().show(getContext(), getContext().getString(R.string.dl_setup_failed));
                        }
                    }

                    @Override
                    public void onSetTimeOffFaild(DLFailLog failLog) {
                        showLoading(false);
                        XToastUtil.getInstance().show(getContext(), getContext().getString(R.string.dl_setup_failed));
                    }
                });
    }

    private void select(int type, int minutes) {
        mSelected = type;
        for (int i = 0; i < mRows.size(); i++) {
            TextView row = mRows.get(i);
            row.setSelected(i == mSelected);
            row.setTextColor(i == mSelected ? Color.parseColor("#2E9BFF") : Color.WHITE);
            // Only the last, custom row changes its text. It shows its minutes appended when it is
            // selected with a positive value and its plain label otherwise, so a stale custom time
            // disappears once another row is chosen.
            if (i == mRows.size() - 1) {
                row.setText(i == mSelected && minutes > 0
                        ? mTimes[i] + " " + CommonUtils.getCustomTime(getContext(), minutes) : mTimes[i]);
            }
        }
    }

    private void showLoading(boolean show) {
        // Without a listener nothing shows loading, but requests still run.
        if (mListener == null) {
            return;
        }
        if (show) {
            mListener.onShowLoading();
        } else {
            mListener.onHideLoading();
        }
    }
}
