/*
 * Holds one sub-entry of a key, such as an element of KeyConfig's skill list: display name, style,
 * real key name, group name and index. Unlike KeyConfig, its getters return fields unchanged, so
 * String values can be null. Its only constructor requires every field.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

public class SubKeyConfig {
    private String keyName;
    /**
     * The 0 default is always replaced, because the only constructor assigns keyStyle.
     */
    private int keyStyle = 0;
    private String keyRealName;
    private String keyGroupName;
    /**
     * Position of this entry. Nothing in this class ties it to the entry's actual place in a list.
     */
    private int index;

    /**
     * Copies all five arguments as given, with no null or range checks.
     */
    public SubKeyConfig(String keyName, int keyStyle, String keyRealName,
                        String keyGroupName, int index) {
        this.keyName = keyName;
        this.keyStyle = keyStyle;
        this.keyRealName = keyRealName;
        this.keyGroupName = keyGroupName;
        this.index = index;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public int getKeyStyle() {
        return keyStyle;
    }

    public void setKeyStyle(int keyStyle) {
        this.keyStyle = keyStyle;
    }

    public String getKeyRealName() {
        return keyRealName;
    }

    public void setKeyRealName(String keyRealName) {
        this.keyRealName = keyRealName;
    }

    public String getKeyGroupName() {
        return keyGroupName;
    }

    public void setKeyGroupName(String keyGroupName) {
        this.keyGroupName = keyGroupName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
