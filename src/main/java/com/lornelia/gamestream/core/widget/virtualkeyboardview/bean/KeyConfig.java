/*
 * Holds the full settings of one on-screen key or rocker: press mode, style, position and size,
 * margins, custom images, shape, text size, names, and the skill, combo and keyboard-switch lists
 * with the index chosen in each. Instances are built through the constructors, which all chain
 * into the seventeen-argument one, or filled through setters. Every getter of a String field turns
 * null or empty into "", so callers get a non-null string. The list getters return the stored
 * reference unchanged, which may be null. Helper methods test whether custom images are set and
 * build a rocker key from the image file names.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * <p/>
 * 单个按键的设置信息
 * <p/>
 */
public class KeyConfig implements Serializable {
    /**
     * 按压模式：1.点击 2.长按
     */
    private int keyPressMode = 1;
    /**
     * Display name. getKeyName returns "" when it is null or empty.
     */
    private String keyName;
    private int keyMode;
    /**
     * 风格（单按钮 ，组合按钮，滑动内容，等）
     * 1、single 2、combination 3、batch 4、slide
     */
    private int keyStyle;
    /**
     * 摇杆类型 1、点击 2、滑动
     */
    private int rockerType;
    /**
     * Position and size are plain ints stored as given. Nothing in this class checks their range
     * or converts their units.
     */
    private int keyTop;
    private int keyLeft;
    private int keyWidth;
    private int keyHeight;
    /**
     * Margins start at 0 and can change only through their setters, because no constructor takes
     * them.
     */
    private int keyMarginTop = 0;
    private int keyMarginBottom = 0;
    private int keyMarginLeft = 0;
    private int keyMarginRight = 0;
    /**
     * 自定义按键图片
     */
    private String keyImageUrl;
    /**
     * Pressed-state image. isImageKey needs both this and keyImageUrl to be non-empty.
     */
    private String keyImagePressUrl;
    /**
     * 自定义摇杆图片
     */
    private String rockerBgImageUrl;
    /**
     * Rocker button image and pressed image. isRockerImageKey needs all three rocker images,
     * including rockerBgImageUrl, to be non-empty. getRockerSpKey needs all three to be non-null.
     */
    private String rockerButtonImageUrl;
    private String rockerPressImageUrl;
    /**
     * 按键形状 0 画的圆 1矩形 2圆
     */
    private int keyShape;
    /**
     * 字体大小
     */
    private float textSize;
    /**
     * 实际按键名称
     */
    private String keyRealName;
    /**
     * 实际按键别名（方便识别按键，图标等）
     */
    private String keyAliasIcon;
    /**
     * 针对分组按键的组名
     */
    private String keyGroupName;
    /**
     * 当前按键下的技能key（配置）
     */
    private List<SubKeyConfig> keySkills;
    /**
     * 当前配置的技能下标
     */
    private int skillIndex;
    /**
     * 当前按键的组合key
     */
    private List<ComboKey> comboKey;
    /**
     * 当前按键的组合key下标
     */
    private int comboIndex;
    /**
     * 切换键盘集合
     */
    private List<SwitchKeyboard> switchKeyboards;
    /**
     * 打开零号键盘来源 ：null、""为设备模式打开，1为单独打开，2为推荐键位打开
     */
    private String openFrom;
    /**
     * 当前已同步至平台的keys_id
     */
    private int keyMainId;
    /**
     * 本地keys数据表的id
     */
    private int keyForeignId;

    /**
     * Leaves every field at its default: press mode 1, margins and other numbers 0, and references
     * null.
     */
    public KeyConfig() {
    }

    /**
     * Same as the full constructor, with switchKeyboards set to null. Note the parameter order
     * keyTop, keyWidth, keyLeft, keyHeight: width comes before left.
     */
    public KeyConfig(int keyPressMode, String keyName,
                     String keyRealName, String keyAliasIcon, int keyShape,
                     int keyStyle, int rockerType, int keyTop, int keyWidth,
                     int keyLeft, int keyHeight, String keyGroupName,
                     List<ComboKey> comboKey, int comboIndex,
                     List<SubKeyConfig> keySkills, int skillIndex) {
        this(keyPressMode, keyName, keyRealName, keyAliasIcon, keyShape, keyStyle,
                rockerType, keyTop, keyWidth, keyLeft, keyHeight, keyGroupName,
                comboKey, comboIndex, keySkills, skillIndex, null);
    }

    /**
     * Copies each argument into the field of the same name. keyMode, the margins, the image URLs,
     * textSize, openFrom and both ids keep their defaults.
     */
    public KeyConfig(int keyPressMode, String keyName,
                     String keyRealName, String keyAliasIcon, int keyShape,
                     int keyStyle, int rockerType, int keyTop, int keyWidth,
                     int keyLeft, int keyHeight, String keyGroupName,
                     List<ComboKey> comboKey, int comboIndex,
                     List<SubKeyConfig> keySkills, int skillIndex, List<SwitchKeyboard> switchKeyboards) {
        this.keyPressMode = keyPressMode;
        this.keyName = keyName;
        this.keyRealName = keyRealName;
        this.keyAliasIcon = keyAliasIcon;
        this.keyShape = keyShape;
        this.keyStyle = keyStyle;
        this.rockerType = rockerType;
        this.keyTop = keyTop;
        this.keyWidth = keyWidth;
        this.keyLeft = keyLeft;
        this.keyHeight = keyHeight;
        this.keyGroupName = keyGroupName;
        this.comboKey = comboKey;
        this.comboIndex = comboIndex;
        this.keySkills = keySkills;
        this.skillIndex = skillIndex;
        this.switchKeyboards = switchKeyboards;
    }

    /**
     * Short form for a plain key. Real name, alias icon and group name become "", shape becomes 2,
     * the combo and skill lists become null, and both indexes become 1.
     */
    public KeyConfig(int keyPressMode, String keyName,
                     int keyStyle, int rockerType, int keyTop, int keyWidth,
                     int keyLeft, int keyHeight) {
        this(keyPressMode, keyName, "", "", 2, keyStyle, rockerType,
                keyTop, keyWidth, keyLeft, keyHeight, "", null, 1, null, 1);
    }

    /**
     * True only when both the normal and the pressed image are set. One image alone gives false.
     */
    public boolean isImageKey() {
        return !TextUtils.isEmpty(keyImageUrl)
                && !TextUtils.isEmpty(keyImagePressUrl);
    }

    /**
     * True only when the background, button and pressed rocker images are all set.
     */
    public boolean isRockerImageKey() {
        return !TextUtils.isEmpty(rockerBgImageUrl)
                && !TextUtils.isEmpty(rockerButtonImageUrl) &&
                !TextUtils.isEmpty(rockerPressImageUrl);
    }

    public String getKeyImagePressUrl() {
        return TextUtils.isEmpty(keyImagePressUrl) ? "" : keyImagePressUrl;
    }

    public void setKeyImagePressUrl(String keyImagePressUrl) {
        this.keyImagePressUrl = keyImagePressUrl;
    }

    public String getKeyImageUrl() {
        return TextUtils.isEmpty(keyImageUrl) ? "" : keyImageUrl;
    }

    public String getRockerBgImageUrl() {
        return TextUtils.isEmpty(rockerBgImageUrl) ? "" : rockerBgImageUrl;
    }

    public void setRockerBgImageUrl(String rockerBgImageUrl) {
        this.rockerBgImageUrl = rockerBgImageUrl;
    }

    public String getRockerButtonImageUrl() {
        return TextUtils.isEmpty(rockerButtonImageUrl) ? "" : rockerButtonImageUrl;
    }

    public void setRockerButtonImageUrl(String rockerButtonImageUrl) {
        this.rockerButtonImageUrl = rockerButtonImageUrl;
    }

    public String getRockerPressImageUrl() {
        return TextUtils.isEmpty(rockerPressImageUrl) ? "" : rockerPressImageUrl;
    }

    public void setRockerPressImageUrl(String rockerPressImageUrl) {
        this.rockerPressImageUrl = rockerPressImageUrl;
    }

    public void setKeyImageUrl(String keyImageUrl) {
        this.keyImageUrl = keyImageUrl;
    }

    public int getKeyForeignId() {
        return keyForeignId;
    }

    public void setKeyForeignId(int keyForeignId) {
        this.keyForeignId = keyForeignId;
    }

    public int getKeyMainId() {
        return keyMainId;
    }

    public void setKeyMainId(int keyMainId) {
        this.keyMainId = keyMainId;
    }

    /**
     * Null and "" both come back as "", so callers see one value for the case the field note gives
     * to both.
     */
    public String getOpenFrom() {
        return TextUtils.isEmpty(openFrom) ? "" : openFrom;
    }

    public void setOpenFrom(String openFrom) {
        this.openFrom = openFrom;
    }

    public int getKeyPressMode() {
        return keyPressMode;
    }

    public void setKeyPressMode(int keyPressMode) {
        this.keyPressMode = keyPressMode;
    }

    public String getKeyName() {
        return TextUtils.isEmpty(keyName) ? "" : keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public int getKeyMode() {
        return keyMode;
    }

    public void setKeyMode(int keyMode) {
        this.keyMode = keyMode;
    }

    public int getKeyStyle() {
        return keyStyle;
    }

    public void setKeyStyle(int keyStyle) {
        this.keyStyle = keyStyle;
    }

    public int getKeyTop() {
        return keyTop;
    }

    public void setKeyTop(int keyTop) {
        this.keyTop = keyTop;
    }

    public int getKeyWidth() {
        return keyWidth;
    }

    public void setKeyWidth(int keyWidth) {
        this.keyWidth = keyWidth;
    }

    public int getKeyLeft() {
        return keyLeft;
    }

    public void setKeyLeft(int keyLeft) {
        this.keyLeft = keyLeft;
    }

    public int getKeyHeight() {
        return keyHeight;
    }

    public void setKeyHeight(int keyHeight) {
        this.keyHeight = keyHeight;
    }

    public int getRockerType() {
        return rockerType;
    }

    public void setRockerType(int rockerType) {
        this.rockerType = rockerType;
    }

    public int getKeyMarginTop() {
        return keyMarginTop;
    }

    public void setKeyMarginTop(int keyMarginTop) {
        this.keyMarginTop = keyMarginTop;
    }

    public int getKeyMarginBottom() {
        return keyMarginBottom;
    }

    public void setKeyMarginBottom(int keyMarginBottom) {
        this.keyMarginBottom = keyMarginBottom;
    }

    public int getKeyMarginLeft() {
        return keyMarginLeft;
    }

    public void setKeyMarginLeft(int keyMarginLeft) {
        this.keyMarginLeft = keyMarginLeft;
    }

    public int getKeyMarginRight() {
        return keyMarginRight;
    }

    public void setKeyMarginRight(int keyMarginRight) {
        this.keyMarginRight = keyMarginRight;
    }

    public int getKeyShape() {
        return keyShape;
    }

    public void setKeyShape(int keyShape) {
        this.keyShape = keyShape;
    }

    public String getKeyRealName() {
        return TextUtils.isEmpty(keyRealName) ? "" : keyRealName;
    }

    public void setKeyRealName(String keyRealName) {
        this.keyRealName = keyRealName;
    }

    public String getKeyAliasIcon() {
        return TextUtils.isEmpty(keyAliasIcon) ? "" : keyAliasIcon;
    }

    public void setKeyAliasIcon(String keyAliasIcon) {
        this.keyAliasIcon = keyAliasIcon;
    }

    /**
     * 0 unless set, because no constructor assigns it.
     */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public String getKeyGroupName() {
        return TextUtils.isEmpty(keyGroupName) ? "" : keyGroupName;
    }

    public void setKeyGroupName(String keyGroupName) {
        this.keyGroupName = keyGroupName;
    }

    /**
     * Returns the stored list itself, possibly null. Changes made through it affect this config.
     */
    public List<SubKeyConfig> getKeySkills() {
        return keySkills;
    }

    public void setKeySkills(List<SubKeyConfig> keySkills) {
        this.keySkills = keySkills;
    }

    /**
     * The index and the list are stored separately. Keeping skillIndex inside keySkills is up to
     * the caller.
     */
    public int getSkillIndex() {
        return skillIndex;
    }

    public void setSkillIndex(int skillIndex) {
        this.skillIndex = skillIndex;
    }

    public List<ComboKey> getComboKey() {
        return comboKey;
    }

    public void setComboKey(List<ComboKey> comboKey) {
        this.comboKey = comboKey;
    }

    /**
     * As with skills, comboIndex is never checked against the size of comboKey.
     */
    public int getComboIndex() {
        return comboIndex;
    }

    public void setComboIndex(int comboIndex) {
        this.comboIndex = comboIndex;
    }

    public List<SwitchKeyboard> getSwitchKeyboards() {
        return switchKeyboards;
    }

    public void setSwitchKeyboards(List<SwitchKeyboard> switchKeyboards) {
        this.switchKeyboards = switchKeyboards;
    }

    /**
     * 获得遥杆的唯一识别符
     */
    public String getRockerSpKey() {
        // Builds an identifier from the three rocker image paths. It reads the fields directly, so
        // all three must be non-null.
        StringBuffer buffer = new StringBuffer();
        int bgSubL = rockerBgImageUrl.lastIndexOf("/");
        int buttonSubL = rockerButtonImageUrl.lastIndexOf("/");
        int pressSubL = rockerPressImageUrl.lastIndexOf("/");
        // The file-name form is used only when all three paths contain "/". Example: "a/bg.png",
        // "a/btn.png" and "a/p.png" give "bg.pngbtn.pngp.png".
        if (bgSubL != -1 && buttonSubL != -1 && pressSubL != -1) {
            buffer.append(rockerBgImageUrl.substring(bgSubL + 1));
            buffer.append(rockerButtonImageUrl.substring(buttonSubL + 1));
            buffer.append(rockerPressImageUrl.substring(pressSubL + 1));
        } else {
            // If any path has no "/", all three full strings are joined unchanged, including any
            // that contain "/".
            buffer.append(rockerBgImageUrl);
            buffer.append(rockerButtonImageUrl);
            buffer.append(rockerPressImageUrl);
        }
        return buffer.toString();
    }

    @Override
    public String toString() {
        // Prints the raw fields, so unset strings show as null here even though their getters
        // return "".
        return "KeyConfig{" +
                "keyPressMode=" + keyPressMode +
                ", keyName='" + keyName + '\'' +
                ", keyStyle=" + keyStyle +
                ", rockerType=" + rockerType +
                ", keyTop=" + keyTop +
                ", keyLeft=" + keyLeft +
                ", keyWidth=" + keyWidth +
                ", keyHeight=" + keyHeight +
                ", keyMarginTop=" + keyMarginTop +
                ", keyMarginBottom=" + keyMarginBottom +
                ", keyMarginLeft=" + keyMarginLeft +
                ", keyMarginRight=" + keyMarginRight +
                ", keyImageUrl='" + keyImageUrl + '\'' +
                ", keyImagePressUrl='" + keyImagePressUrl + '\'' +
                ", rockerBgImageUrl='" + rockerBgImageUrl + '\'' +
                ", rockerButtonImageUrl='" + rockerButtonImageUrl + '\'' +
                ", rockerPressImageUrl='" + rockerPressImageUrl + '\'' +
                ", keyShape=" + keyShape +
                ", textSize=" + textSize +
                ", keyRealName='" + keyRealName + '\'' +
                ", keyAliasIcon='" + keyAliasIcon + '\'' +
                ", keyGroupName='" + keyGroupName + '\'' +
                ", keySkills=" + keySkills +
                ", skillIndex=" + skillIndex +
                ", comboKey=" + comboKey +
                ", comboIndex=" + comboIndex +
                ", switchKeyboards=" + switchKeyboards +
                ", keyMode=" + keyMode +
                ", openFrom='" + openFrom + '\'' +
                ", keyMainId=" + keyMainId +
                ", keyForeignId=" + keyForeignId +
                '}';
    }
}
