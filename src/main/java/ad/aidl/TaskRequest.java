/*
 * Carries one task id across the binder as a single int; the priority, executor grade, thread size
 * and serial flag that go with a request travel as separate arguments of addTaskRequest and
 * updateTaskRequest.
 */
package ad.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/** A caller's request about one task, kept with its priority. */
public class TaskRequest implements Parcelable {

    public final int taskId;

    public TaskRequest(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(taskId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskRequest> CREATOR = new Creator<TaskRequest>() {
        @Override
        public TaskRequest createFromParcel(Parcel in) {
            return new TaskRequest(in.readInt());
        }

        @Override
        public TaskRequest[] newArray(int size) {
            return new TaskRequest[size];
        }
    };
}
