/*
 * Holds a byte range of one task's file with its own progress, and may hold child segments.
 * Children are written with writeTypedList and read back through the same CREATOR, so a whole tree
 * of segments nests inside one parcel.
 */
package ad.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A byte range of a task's file, downloaded on its own; it may be split again into children, which
 * carry the same task id.
 */
public class DownloadSegment implements Parcelable {

    private final int taskId;
    private final int index;
    private long start;
    private long end;
    private long progress;
    /**
     * The list stays null until the first addChild, and a parcel read also yields null when null
     * was written, so callers of getChildren must allow for null; hasChildren treats null and
     * empty alike.
     */
    private List<DownloadSegment> children;

    public DownloadSegment(int taskId, int index, long start, long end) {
        this.taskId = taskId;
        this.index = index;
        this.start = start;
        this.end = end;
    }

    protected DownloadSegment(Parcel in) {
        taskId = in.readInt();
        index = in.readInt();
        start = in.readLong();
        end = in.readLong();
        progress = in.readLong();
        // Each child is rebuilt with this same CREATOR, so reading recurses one level per nesting
        // depth.
        children = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(taskId);
        dest.writeInt(index);
        dest.writeLong(start);
        dest.writeLong(end);
        dest.writeLong(progress);
        dest.writeTypedList(children);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadSegment> CREATOR = new Creator<DownloadSegment>() {
        @Override
        public DownloadSegment createFromParcel(Parcel in) {
            return new DownloadSegment(in);
        }

        @Override
        public DownloadSegment[] newArray(int size) {
            return new DownloadSegment[size];
        }
    };

    public int getTaskId() {
        return taskId;
    }

    public int getIndex() {
        return index;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public long getProgress() {
        return progress;
    }

    /**
     * The value is stored as given; nothing here checks it against start or end.
     */
    public void setProgress(long progress) {
        this.progress = progress;
    }

    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }

    public List<DownloadSegment> getChildren() {
        return children;
    }

    public void addChild(DownloadSegment child) {
        // The list is created lazily, so segments without children hold no list at all.
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(child);
    }
}
