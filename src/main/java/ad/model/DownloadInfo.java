/*
 * Records one download task: its identity (id, name, tag, url, file path) and its state (status
 * code, resumable and retryable flags, downloaded and total bytes, priority, etag). The parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so any new field must
 * go in at the same place in both. The id is fixed when the object is made and has no setter.
 */
package ad.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One download: what to fetch and where to, and how far it has come. The status codes are those
 * TaskStore writes (see ad.constants.TaskStatus).
 */
public class DownloadInfo implements Parcelable {

    private int id;
    private String name;
    private String tag;
    private String url;
    private String filePath;
    private int status;
    private boolean resumable;
    private boolean retryable;
    private long downloadedBytes;
    private long totalBytes;
    private int priority;
    private String etag;

    /** The id is worked out from the url and the file, so one file of one url is one task. */
    public DownloadInfo(String name, String tag, String url, String filePath) {
        // For example, url "u" and path "f" give the hash of "u|f". String.hashCode is the same in
        // every process, so both sides of the binder compute the same id. A null url or path
        // enters the text as "null". Since the id is a 32-bit hash, two different pairs can share
        // one id.
        this.id = (url + "|" + filePath).hashCode();
        this.name = name;
        this.tag = tag;
        this.url = url;
        this.filePath = filePath;
        // A new task starts retryable, with status, bytes, total and priority at 0 and resumable
        // false until set.
        this.retryable = true;
    }

    protected DownloadInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        tag = in.readString();
        url = in.readString();
        filePath = in.readString();
        status = in.readInt();
        // The flags are stored as ints, and any non-zero value reads back as true.
        resumable = in.readInt() != 0;
        retryable = in.readInt() != 0;
        downloadedBytes = in.readLong();
        totalBytes = in.readLong();
        priority = in.readInt();
        etag = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(url);
        dest.writeString(filePath);
        dest.writeInt(status);
        dest.writeInt(resumable ? 1 : 0);
        dest.writeInt(retryable ? 1 : 0);
        dest.writeLong(downloadedBytes);
        dest.writeLong(totalBytes);
        dest.writeInt(priority);
        dest.writeString(etag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Changing the path leaves the id as it is, still hashed from the path given at construction.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isResumable() {
        return resumable;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    /** Sets the bytes downloaded, or with add, adds to them. */
    public void setProgress(long bytes, boolean add) {
        // For example, with 100 bytes stored, setProgress(50, true) leaves 150 and setProgress(50,
        // false) leaves 50.
        downloadedBytes = add ? downloadedBytes + bytes : bytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }
}
