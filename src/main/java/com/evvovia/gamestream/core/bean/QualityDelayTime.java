/*
 * Pairs a quality gear with a time value, and also acts as a Comparator that orders instances by
 * gear alone, ignoring time.
 */
package com.evvovia.gamestream.core.bean;

import java.util.Comparator;

public class QualityDelayTime implements INoProguard,Comparator<QualityDelayTime> {
    public QualityDelayTime(int gear, long time) {
        this.gear = gear;
        this.time = time;
    }

    private int gear;

    private long time = -1L;

    public int getGear() {
        return gear;
    }

    public void setGear(int gear) {
        this.gear = gear;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int compare(QualityDelayTime o1, QualityDelayTime o2) {
        // Returns the gear difference. Gears 1 and 3 give -2, so the gear-1 entry sorts first.
        // Only the arguments are read, not this instance's own fields.
        return o1.getGear() - o2.getGear();
    }
}
