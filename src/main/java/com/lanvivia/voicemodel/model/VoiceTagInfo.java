/*
 * Room tag whose name and two color strings are fixed by the constructor. The select flag is the
 * only mutable field and starts false.
 */
package com.lanvivia.voicemodel.model;

/**
 * 房间标签
 */
public class VoiceTagInfo {

    private String name;
    /**
     * Both colors are kept exactly as given; nothing here parses or validates them.
     */
    private String startColor;
    private String endColor;
    private boolean select;

    public VoiceTagInfo(String name, String startColor, String endColor) {
        this.name = name;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public String getName() {
        return name;
    }

    public String getStartColor() {
        return startColor;
    }

    public String getEndColor() {
        return endColor;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
