package com.lanvivia.voicemodel.widget.atEt;

/**
 * 输入框中被 @ 的人：uid、显示名（带 @）以及在文本中的起止位置
 */
public class Person {
    private String id;
    private String name;
    private int startIndex;
    private int endIndex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }
}
