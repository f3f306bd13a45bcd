/*
 * Holds a finished task's outcome as a success flag and a file path, written as an int followed by
 * a string.
 */
package ad.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/** How a finished task ended: completed (with its file) or failed. */
public class TaskResult implements Parcelable {

    public final boolean success;
    public final String filePath;

    public TaskResult(boolean success, String filePath) {
        this.success = success;
        this.filePath = filePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as an int, 1 for success and 0 otherwise; reading treats any
        // non-zero value as true.
        dest.writeInt(success ? 1 : 0);
        dest.writeString(filePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskResult> CREATOR = new Creator<TaskResult>() {
        @Override
        public TaskResult createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the flag is read before the path,
            // matching the order writeToParcel used.
            return new TaskResult(in.readInt() != 0, in.readString());
        }

        @Override
        public TaskResult[] newArray(int size) {
            return new TaskResult[size];
        }
    };
}
