/*
 * Carries a UserBean and an int expire between Android components as a Parcelable.
 */
package com.lanvivia.voicemodel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ForbiddenModel implements Parcelable {

    private UserBean user;
    private int expire;

    /**
     * Fields are read in the order writeToParcel writes them, user first and then expire.
     * UserBean's class loader is needed to rebuild the nested Parcelable.
     */
    protected ForbiddenModel(Parcel in) {
        user = in.readParcelable(UserBean.class.getClassLoader());
        expire = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeInt(expire);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances through the protected constructor,
     * and newArray supplies typed arrays.
     */
    public static final Creator<ForbiddenModel> CREATOR = new Creator<ForbiddenModel>() {
        @Override
        public ForbiddenModel createFromParcel(Parcel in) {
            return new ForbiddenModel(in);
        }

        @Override
        public ForbiddenModel[] newArray(int size) {
            return new ForbiddenModel[size];
        }
    };

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }
}
