/*
 * Keeps the list of LineViews placed on the root view. It gives each one an identify counting up
 * from 0, keeps counts of horizontal and vertical lines, and posts the list as a sticky EventBus
 * event after each add or removal. It is also each line's listener: a tap on one line closes the
 * open panels of the others, and a removal drops that line from the list and the counts.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.view.ViewGroup;

import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LineConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理水平线与竖直线
 */
public class LineViewHelper implements LineView.OnLineViewListener {

    private Context mContext;
    private ViewGroup mRootView;
    private List<LineView> lineViews;
    private int screenWidth;
    private int screenHeight;
    private int identify = -1;
    /**
     * -100 means no line is recorded; any other value is the line whose panel closeLastAuxi
     * closes.
     */
    private int lastClickedIdenfity = -100;
    private int hLineNum = 0;
    private int vLineNum = 0;

    public LineViewHelper(Context context, int screenWidth, int screenHeight, ViewGroup root) {
        this.mContext = context;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        mRootView = root;
        lineViews = new ArrayList<>();
    }

    /**
     * Only lines created after this call get the new size; existing LineViews keep the values
     * given to their constructors.
     */
    public void resetContentSize(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public void addLine(LineConfig config) {
        // The newest line before this one is recorded, so closeLastAuxi can close its panel.
        lastClickedIdenfity = identify;
        // LineView keeps the config length between half and all of the screen extent.
        LineView lineView = new LineView(mContext, screenWidth, screenHeight, config, mRootView, this);
        lineView.setIdentify(++identify);
        mRootView.addView(lineView);
        lineViews.add(lineView);
        if (config.getLineDirection() == LineView.VERTICAL_LINE) {
            vLineNum++;
        } else if (config.getLineDirection() == LineView.HORIZIONAL_LINE) {
            hLineNum++;
        }
        postLineViewsEvent();
    }

    public void addLine(int lineDirection) {
        lastClickedIdenfity = identify;
        LineView lineView = null;
        if (lineDirection == LineView.HORIZIONAL_LINE) {
            // A new horizontal line starts at the left edge, 300 px above the bottom of the
            // screen, at full screen width.
            lineView = new LineView(mContext, screenWidth, screenHeight, 0, screenHeight - 300, lineDirection, screenWidth, mRootView, this);
            lineView.setIdentify(++identify);
            mRootView.addView(lineView);
            hLineNum++;
        } else if (lineDirection == LineView.VERTICAL_LINE) {
            // A new vertical line starts 100 px from the left at the top, at full screen height.
            lineView = new LineView(mContext, screenWidth, screenHeight, 100, 0, lineDirection, screenHeight, mRootView, this);
            lineView.setIdentify(++identify);
            mRootView.addView(lineView);
            vLineNum++;
        }
        if (lineView != null) {
            lineViews.add(lineView);
            postLineViewsEvent();
        }
    }

    /**
     * 以粘性事件发送当前所有线
     */
    private void postLineViewsEvent() {
        // The list object itself is posted as sticky, so subscribers that register later still
        // receive the latest list.
        EventBus.getDefault().postSticky(lineViews);
    }

    /**
     * Closes the recorded line's panel, if that line is still in the list, and then clears the
     * record.
     */
    public void closeLastAuxi() {
        if (lastClickedIdenfity == -100)
            return;
        if (lineViews != null && lineViews.size() > 0) {
            for (int i = 0; i < lineViews.size(); i++) {
                if (lineViews.get(i) != null && lastClickedIdenfity == lineViews.get(i).getIdentify()) {
                    lineViews.get(i).closeAuxi();
                    lastClickedIdenfity = -100;
                }
            }
        }
    }

    public int gethLineNum() {
        return hLineNum;
    }

    public int getvLineNum() {
        return vLineNum;
    }

    public void removeAllLine() {
        // Clears the list and both counts and posts the now-empty list.
        if (lineViews != null && lineViews.size() >= 0) {
            lineViews.clear();
            postLineViewsEvent();
            hLineNum = 0;
            vLineNum = 0;
        }
    }

    @Override
    public void removeLine(int identify) {
        if (lineViews != null && lineViews.size() > 0) {
            for (int i = 0; i < lineViews.size(); i++) {
                if (lineViews.get(i) != null && identify == lineViews.get(i).getIdentify()) {
                    if (lineViews.get(i).getLineConfig().getLineDirection() == LineView.HORIZIONAL_LINE) {
                        hLineNum--;
                    } else if (lineViews.get(i).getLineConfig().getLineDirection() == LineView.VERTICAL_LINE) {
                        vLineNum--;
                    }
                    lineViews.remove(i);
                    postLineViewsEvent();
                    return;
                }
            }
        }
    }

    @Override
    public void lineClicked(int identify) {
        if (lineViews == null || lineViews.size() <= 0)
            return;
        // Every other listed line with its panel open is closed, so of the listed lines only the
        // tapped one keeps its panel.
        lastClickedIdenfity = identify;
        for (int i = 0; i < lineViews.size(); i++) {
            if (lineViews.get(i) != null && lineViews.get(i).getIdentify() != identify && lineViews.get(i).isShowAuxi()) {
                lineViews.get(i).closeAuxi();
            }
        }
    }
}
