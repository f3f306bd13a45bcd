/*
 * Parcelable request to download, holding a name, tag, url and target path written as four strings
 * in that order. It carries no id; ParcelConverter.fromAidl turns it into a DownloadInfo, which
 * derives one from url and path.
 */
package ad.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a caller asks to download, as it crosses the binder.
 */
public class TaskInfo implements Parcelable {

    public final String name;
    public final String tag;
    public final String url;
    public final String filePath;

    public TaskInfo(String name, String tag, String url, String filePath) {
        this.name = name;
        this.tag = tag;
        this.url = url;
        this.filePath = filePath;
    }

    protected TaskInfo(Parcel in) {
        // The four reads run left to right as constructor arguments, matching the write order of
        // name, tag, url and filePath.
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(url);
        dest.writeString(filePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskInfo> CREATOR = new Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel in) {
            return new TaskInfo(in);
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };
}
