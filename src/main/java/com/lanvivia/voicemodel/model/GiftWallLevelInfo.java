/*
 * Describes one gift wall level: its number, two star counts and a selection flag, none of which
 * the class derives or checks against each other.
 */
package com.lanvivia.voicemodel.model;

public class GiftWallLevelInfo {

    private int level; //等级
    private int completeStar; //完成收集要求的星级
    private int needStar; //集满该等级所需的星级
    /**
     * Starts unselected; nothing here clears other levels' flags, so keeping a single selection is
     * left to the caller.
     */
    private boolean select = false;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCompleteStar() {
        return completeStar;
    }

    public void setCompleteStar(int completeStar) {
        this.completeStar = completeStar;
    }

    public int getNeedStar() {
        return needStar;
    }

    public void setNeedStar(int needStar) {
        this.needStar = needStar;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
