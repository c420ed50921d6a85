package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

/**
 * One slice of a combination key's pie: the key it stands for, its colour and angle.
 */
public class FanChartBean {
    private String info;
    private int color = -1;
    private float angle;
    private boolean isdivideEqueally = true;

    public FanChartBean(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getColor() {
        return color;
    }

    public float getAngle() {
        return angle;
    }

    public boolean isIsdivideEqueally() {
        return isdivideEqueally;
    }
}
