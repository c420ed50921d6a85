/*
 * Holds somatosensory settings as string flags, plus left and right key-model values, and passes
 * them through Parcels as one JSON string. Three of the flags carry defaults, which the
 * no-argument constructor keeps. The five-argument constructor overwrites all five fields, nulls
 * included. isKeyModelOpen turns the key-model flag into a boolean.
 */
package com.lornelia.gamestream.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lornelia.base.util.GsonHelper;

public class SensorConfigBean implements INoProguard, Parcelable {
    /**
     * These defaults apply on the no-argument path. Gson uses that constructor, so keys absent
     * from the JSON keep "1", "0" and "1", while an explicit JSON null replaces them with null.
     */
    private String is_somatosensory = "1";
    private String is_somatosensory_model = "0";
    private String somatosensory_key_model = "1";
    private String key_model_left;
    private String key_model_right;

    public SensorConfigBean() {
    }

    public SensorConfigBean(String is_somatosensory, String is_somatosensory_model, String somatosensory_key_model,
                            String key_model_left, String key_model_right) {
        this.is_somatosensory = is_somatosensory;
        this.is_somatosensory_model = is_somatosensory_model;
        this.somatosensory_key_model = somatosensory_key_model;
        this.key_model_left = key_model_left;
        this.key_model_right = key_model_right;
    }

    /** Gravity keys: the somatosensory key model is on ("1"). */
    public boolean isKeyModelOpen() {
        // The constant comes first, so a null field yields false instead of throwing. The match is
        // exact: "1" gives true, while "0", " 1" or null give false.
        return "1".equals(somatosensory_key_model);
    }

    public String getIs_somatosensory() {
        return is_somatosensory;
    }

    public void setIs_somatosensory(String is_somatosensory) {
        this.is_somatosensory = is_somatosensory;
    }

    public String getIs_somatosensory_model() {
        return is_somatosensory_model;
    }

    public void setIs_somatosensory_model(String is_somatosensory_model) {
        this.is_somatosensory_model = is_somatosensory_model;
    }

    public String getSomatosensory_key_model() {
        return somatosensory_key_model;
    }

    public void setSomatosensory_key_model(String somatosensory_key_model) {
        this.somatosensory_key_model = somatosensory_key_model;
    }

    public String getKey_model_left() {
        return key_model_left;
    }

    public void setKey_model_left(String key_model_left) {
        this.key_model_left = key_model_left;
    }

    public String getKey_model_right() {
        return key_model_right;
    }

    public void setKey_model_right(String key_model_right) {
        this.key_model_right = key_model_right;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same one-string JSON layout as the other parcelable beans, and createFromParcel must
        // read exactly this string back.
        dest.writeString(GsonHelper.getGson().toJson(this));
    }

    public static final Creator<SensorConfigBean> CREATOR = new Creator<SensorConfigBean>() {
        @Override
        public SensorConfigBean createFromParcel(Parcel in) {
            return GsonHelper.getGson().fromJson(in.readString(), SensorConfigBean.class);
        }

        @Override
        public SensorConfigBean[] newArray(int size) {
            return new SensorConfigBean[size];
        }
    };

}
