/*
 * Holds two level records, one for the rich level and one for the anchor level. Each has a level
 * number, experience values and a level_svg string, exposed through plain getters and setters.
 */
package com.lanvivia.voicemodel.model;

public class UserLevelModel {

    private level rich_level;//土豪等级
    private level anchor_level;//主播等级

    public level getAnchor_level() {
        return anchor_level;
    }

    public void setAnchor_level(level anchor_level) {
        this.anchor_level = anchor_level;
    }

    public level getRich_level() {
        return rich_level;
    }

    public void setRich_level(level rich_level) {
        this.rich_level = rich_level;
    }

    /**
     * An inner, non-static class, so code outside UserLevelModel can only create one from an outer
     * instance, as in model.new level(). Its name also matches its own int field, so "level" names
     * both the type and that field.
     */
    public class level{
        private int level;//等级
        private int value;//当前经验
        private int next_level;//下一等级
        private int curr_value;//本等级经验
        private int next_value;//下一等级需要经验
        private String level_svg;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getNext_level() {
            return next_level;
        }

        public void setNext_level(int next_level) {
            this.next_level = next_level;
        }

        public int getCurr_value() {
            return curr_value;
        }

        public void setCurr_value(int curr_value) {
            this.curr_value = curr_value;
        }

        public int getNext_value() {
            return next_value;
        }

        public void setNext_value(int next_value) {
            this.next_value = next_value;
        }

        public String getLevel_svg() {
            return level_svg;
        }

        public void setLevel_svg(String level_svg) {
            this.level_svg = level_svg;
        }
    }
}
