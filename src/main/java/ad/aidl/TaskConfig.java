/*
 * Wraps a task's settings Bundle so it can cross the binder: the whole bundle is written as one
 * parcel entry and read back as one, so every value it holds must be a type a parcel can carry.
 */
package ad.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** A task's settings, kept for it by the service. */
public class TaskConfig implements Parcelable {

    public final Bundle values;

    public TaskConfig(Bundle values) {
        this.values = values;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(values);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskConfig> CREATOR = new Creator<TaskConfig>() {
        @Override
        public TaskConfig createFromParcel(Parcel in) {
            // This class's class loader is handed to readBundle so that Parcelable values inside
            // the bundle can be rebuilt when it is unparcelled.
            return new TaskConfig(in.readBundle(TaskConfig.class.getClassLoader()));
        }

        @Override
        public TaskConfig[] newArray(int size) {
            return new TaskConfig[size];
        }
    };
}
