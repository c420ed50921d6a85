/*
 * Shows a guide popup above a bottom-tab anchor, gated by a time string stored through SPUtils
 * under the key guide_tab. prepareGuide and showTabGuide share that key, and each one writes the
 * current time when its check passes. Whichever runs first therefore consumes the guide until
 * TimeUtils.isOneDay stops matching the stored and current times.
 */
package com.lanvivia.voicemodel.ui.activity.tabguide;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.TimeUtils;

/**
 * 引导迷你语音底部tab引导popwindow
 */
public class TabGuidePop extends PopupWindow {

    public TabGuidePop(View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        init();
    }

    private void init() {
        setOutsideTouchable(true);
        setFocusable(false);
        // A non-null background is what lets outside touches dismiss the popup on older platform
        // releases.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
    }

    public static void prepareGuide(Context context, View anchor) {
        String nowTime = TimeUtils.getNowTime();
        String spTime = (String) SPUtils.get("guide_tab", "");
        // The time is recorded before the popup is built, so the guide counts as shown even if
        // inflating or displaying it fails later.
        if (TimeUtils.isOneDay(spTime, nowTime)) {
            return;
        } else {
            SPUtils.put("guide_tab", nowTime);
        }
        View contentV = LayoutInflater.from(context).inflate(R.layout.pop_tab_guide, null);
        TabGuidePop pop = new TabGuidePop(contentV);
        int h = anchor.getHeight();
        // Before layout the anchor's height is still 0, so measure(0, 0) asks for its
        // unconstrained size instead.
        if (h == 0) {
            anchor.measure(0, 0);
            h = anchor.getMeasuredHeight();
        }
        contentV.measure(0, 0);
        int contentVHeight = contentV.getMeasuredHeight();
        int contentVWdith = contentV.getMeasuredWidth();
        // The x offset centres the popup within a quarter of the screen width from the anchor's
        // left edge: a 1080 screen and 200 content give (270 - 200) / 2 = 35. The y offset lifts
        // the popup by the anchor height plus its own height so it sits right above the anchor:
        // -150 - 120 = -270.
        pop.showAsDropDown(anchor, (ScreenUtil.getScreenW() / 4 - contentVWdith) / 2, -h - contentVHeight);
    }

    /**
     * Runs the same check and write as prepareGuide without showing anything, and returns whether
     * the guide should appear now.
     */
    public static boolean showTabGuide() {
        String nowTime = TimeUtils.getNowTime();
        String spTime = (String) SPUtils.get("guide_tab", "");
        if (TimeUtils.isOneDay(spTime, nowTime)) {
            return false;
        } else {
            SPUtils.put("guide_tab", nowTime);
            return true;
        }
    }
}
