/*
 * Holds one record of six fields (idc_id, idc_name, ser_id, start_time, end_time, pay_code) with
 * getters and setters, and implements Android's Parcelable so it can be passed between components.
 * CREATOR rebuilds instances through the protected Parcel constructor. That constructor reads the
 * fields in exactly the order writeToParcel writes them: int, string, int, then three strings.
 */
package com.lornelia.gamestream.core.io.connection;

import android.os.Parcel;
import android.os.Parcelable;

public class LogoutServiceRes implements Parcelable {
    private int idc_id;
    private String idc_name;
    private int ser_id;
    /**
     * Times are kept as raw strings, with no parsing or format check here.
     */
    private String start_time;
    private String end_time;
    private String pay_code;

    /**
     * Android finds this public static field by name when it unparcels the class, so renaming or
     * removing it breaks unmarshalling.
     */
    public static final Creator<LogoutServiceRes> CREATOR = new Creator<LogoutServiceRes>() {
        @Override
        public LogoutServiceRes createFromParcel(Parcel in) {
            return new LogoutServiceRes(in);
        }

        @Override
        public LogoutServiceRes[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new LogoutServiceRes[size];
        }
    };

    public int getIdc_id() {
        return idc_id;
    }
    public void setIdc_id(int idc_id) {
        this.idc_id = idc_id;
    }

    public String getIdc_name() {
        return idc_name;
    }

    public void setIdc_name(String idc_name) {
        this.idc_name = idc_name;
    }

    public int getSer_id() {
        return ser_id;
    }

    public void setSer_id(int ser_id) {
        this.ser_id = ser_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPay_code() {
        return pay_code;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }

    /**
     * Leaves the ints at 0 and the strings null until setters run; Parcel writes a null string and
     * reads it back as null.
     */
    public LogoutServiceRes() {
    }

    /**
     * The read order must match writeToParcel step for step. A new field has to go in at the same
     * position in both, or every later value is read into the wrong field.
     */
    protected LogoutServiceRes(Parcel in) {
        idc_id = in.readInt();
        idc_name = in.readString();
        ser_id = in.readInt();
        start_time=in.readString();
        end_time=in.readString();
        pay_code=in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idc_id);
        dest.writeString(idc_name);
        dest.writeInt(ser_id);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeString(pay_code);
    }
}
