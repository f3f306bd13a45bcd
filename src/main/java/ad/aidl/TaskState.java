/*
 * Snapshot of a task's status code with its downloaded and total byte counts, written as one int
 * and two longs.
 */
package ad.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/** A task's status and bytes, as they cross the binder. */
public class TaskState implements Parcelable {

    public final int status;
    public final long downloadedBytes;
    public final long totalBytes;

    public TaskState(int status, long downloadedBytes, long totalBytes) {
        this.status = status;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeLong(downloadedBytes);
        dest.writeLong(totalBytes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskState> CREATOR = new Creator<TaskState>() {
        @Override
        public TaskState createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the reads follow the write order of
            // status, downloadedBytes, then totalBytes; swapping the two longs on either side
            // would silently swap the counts, since both are longs.
            return new TaskState(in.readInt(), in.readLong(), in.readLong());
        }

        @Override
        public TaskState[] newArray(int size) {
            return new TaskState[size];
        }
    };
}
