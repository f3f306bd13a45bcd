/*
 * Carries the host user's id as a Parcelable so it can travel in an Intent. writeToParcel writes
 * the one string, and CREATOR reads it back into a new object with the same id.
 */
package com.lordara.readsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The host app's user, handed to the reading screen as the "user" extra.
 */
public class ReadUserBean implements Parcelable {

    private final String userId;

    public ReadUserBean(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
    }

    public static final Creator<ReadUserBean> CREATOR = new Creator<ReadUserBean>() {
        @Override
        public ReadUserBean createFromParcel(Parcel in) {
            // Must read the fields in the order writeToParcel wrote them; adding a field means
            // changing both methods together.
            return new ReadUserBean(in.readString());
        }

        @Override
        public ReadUserBean[] newArray(int size) {
            return new ReadUserBean[size];
        }
    };
}
