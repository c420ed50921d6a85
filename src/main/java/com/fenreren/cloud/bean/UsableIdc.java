/*
 * Records one usable server room by id and title, with its measured delay, network fluctuation and
 * a delay grade. Instances sort by ascending delay.
 */
package com.fenreren.cloud.bean;

public class UsableIdc implements Comparable {
    private String id; //机房ID
    /**
     * Starts as an empty string rather than null, so getTitle returns non-null unless setTitle is
     * given null.
     */
    private String title = "";
    private int delay; //延时
    private int netFluctuate; //网络波动

    //机房延时等级
    private int level = Level_Normal;

    public final static int Level_Excellent = 1; //极佳
    public final static int Level_Good = 2; //良好
    public final static int Level_Normal = 3; //普通

    public UsableIdc() {
    }

    public UsableIdc(String id, int delay, int netFluctuate, int level) {
        this.id = id;
        this.delay = delay;
        this.netFluctuate = netFluctuate;
        this.level = level;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDelay() {
        return delay;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getNetFluctuate() {
        return netFluctuate;
    }

    public void setNetFluctuate(int netFluctuate) {
        this.netFluctuate = netFluctuate;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }


    //按延时升序
    @Override
    public int compareTo(Object o) {
        UsableIdc usableIdc = (UsableIdc) o;
        return delay - usableIdc.getDelay();
    }
}
