package ad.util;

import ad.aidl.TaskCallback;
import ad.aidl.TaskConfig;
import ad.aidl.TaskRequest;
import ad.aidl.TaskResult;
import ad.aidl.TaskState;
import ad.model.DownloadInfo;
import ad.model.TaskInfo;

/**
 * Between the binder's types and the service's. A TaskInfo becomes the task's DownloadInfo; the
 * others carry nothing that the service would hold otherwise, so they pass as they are.
 */
public final class ParcelConverter {

    public static DownloadInfo fromAidl(TaskInfo info) {
        // Null stays null. Each call builds a new DownloadInfo, with its id hashed from url and
        // file path and its status and bytes at 0.
        return info == null ? null : new DownloadInfo(info.name, info.tag, info.url, info.filePath);
    }

    public static TaskRequest fromAidl(TaskRequest request) {
        // These return their argument itself, not a copy.
        return request;
    }

    public static TaskCallback fromAidl(TaskCallback callback) {
        return callback;
    }

    public static TaskConfig fromAidl(TaskConfig config) {
        return config;
    }

    public static TaskState toAidl(TaskState state) {
        return state;
    }

    public static TaskConfig toAidl(TaskConfig config) {
        return config;
    }

    public static TaskResult toAidl(TaskResult result) {
        return result;
    }
}
