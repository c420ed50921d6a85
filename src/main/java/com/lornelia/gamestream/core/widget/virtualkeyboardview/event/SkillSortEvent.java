/*
 * An event with a single flag saying whether the skill keys have been sorted.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.event;

/**
 * 技能键排序Event
 */

public class SkillSortEvent {

    private boolean isSorted;

    public SkillSortEvent(boolean isSorted) {
        this.isSorted = isSorted;
    }

    public boolean isSorted() {
        return isSorted;
    }

    public void setSorted(boolean sorted) {
        isSorted = sorted;
    }
}
