/*
 * Reply to quitting a session. Its data holds one string, paycode, and implements Parcelable, so
 * it can travel in an Intent or Bundle and be rebuilt from a Parcel.
 */
package com.lornelia.gamestream.core.io.sessionapp;

import android.os.Parcel;
import android.os.Parcelable;

import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.io.ResponseBean;

/** Reply to quitting the session: the order it closed (handed on to the app's receiver in the quit broadcast). */
public class QuitSessionAppRes extends ResponseBean<QuitSessionAppRes.QuitSessionAppResponse> {

    public static class QuitSessionAppResponse implements INoProguard, Parcelable {
        private String paycode;

        /**
         * Leaves paycode null.
         */
        public QuitSessionAppResponse() {
        }

        protected QuitSessionAppResponse(Parcel in) {
            // Reads fields in the same order writeToParcel writes them; any added field must be
            // written and read in matching order.
            paycode = in.readString();
        }

        public String getPaycode() {
            return paycode;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(paycode);
        }

        @Override
        public int describeContents() {
            // 0 because the contents hold no file descriptors.
            return 0;
        }

        public static final Creator<QuitSessionAppResponse> CREATOR = new Creator<QuitSessionAppResponse>() {
            @Override
            public QuitSessionAppResponse createFromParcel(Parcel in) {
                return new QuitSessionAppResponse(in);
            }

            @Override
            public QuitSessionAppResponse[] newArray(int size) {
                return new QuitSessionAppResponse[size];
            }
        };
    }
}
