/*
 * Binder-facing mirror of DownloadService, with each method able to throw RemoteException.
 * submitTask takes the parcelable TaskInfo, and setForeground takes a single flag. Every argument
 * and result is a primitive, a String, a List, a Notification or one of the Parcelable types in
 * ad.aidl and ad.model, so each call can be marshalled.
 */
package ad.core;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import ad.aidl.TaskCallback;
import ad.aidl.TaskConfig;
import ad.aidl.TaskRequest;
import ad.aidl.TaskResult;
import ad.aidl.TaskState;
import ad.model.DownloadInfo;
import ad.model.DownloadSegment;
import ad.model.TaskInfo;

/**
 * The download service's binder interface. Its Stub serves callers in the same process.
 */
public interface ServiceInterface extends IInterface {

    /**
     * A TaskInfo carries no id or progress; ParcelConverter.fromAidl turns it into a DownloadInfo,
     * and returns null for a null info.
     */
    void submitTask(TaskInfo taskInfo) throws RemoteException;

    boolean isTaskRunning(int taskId) throws RemoteException;

    void cancelTask(int downloadId) throws RemoteException;

    void resumeTask(int taskId) throws RemoteException;

    /**
     * Returns the byte count as a long, the same width DownloadInfo and DownloadSegment use, so
     * large files fit.
     */
    long getDownloadedBytes(int taskId) throws RemoteException;

    int getTaskStatus(int id) throws RemoteException;

    boolean isTaskFinished(int taskId) throws RemoteException;

    DownloadInfo getDownloadInfo(int taskId) throws RemoteException;

    List<DownloadSegment> getSegments(int taskId) throws RemoteException;

    void restartTask(int taskId) throws RemoteException;

    /**
     * TaskState bundles status with downloaded and total bytes, so one call replaces three
     * separate queries.
     */
    TaskState getTaskState(int taskId) throws RemoteException;

    void clearTaskData(int taskId) throws RemoteException;

    boolean isTaskPaused(int taskId) throws RemoteException;

    boolean isTaskCanceled(int taskId) throws RemoteException;

    void removeTask(int id) throws RemoteException;

    /**
     * TaskConfig and TaskState pass through ParcelConverter unchanged, since nothing in them needs
     * turning into a service type.
     */
    TaskConfig getTaskConfig(int taskId) throws RemoteException;

    int getTaskCount(int taskId) throws RemoteException;

    TaskResult getTaskResult(int taskId) throws RemoteException;

    boolean isTaskFailed(int taskId) throws RemoteException;

    void pauseTask(int id) throws RemoteException;

    DownloadInfo findDownloadInfo(String tag, String url) throws RemoteException;

    List<DownloadInfo> getCompletedTasks(String tag) throws RemoteException;

    List<DownloadInfo> getUnfinishedTasks(String packageName) throws RemoteException;

    boolean isServiceReady() throws RemoteException;

    void adjustTaskCount(int taskId, boolean increase) throws RemoteException;

    boolean updateDownloadInfo(DownloadInfo taskInfo) throws RemoteException;

    void setTaskEnabled(int taskId, boolean hasTask) throws RemoteException;

    List<DownloadInfo> getPausedTasks(String packageName) throws RemoteException;

    void deleteTask(int id, boolean remove) throws RemoteException;

    void pauseAll() throws RemoteException;

    List<DownloadInfo> getRunningTasks(String packageName) throws RemoteException;

    void cancelAll() throws RemoteException;

    /**
     * Grade, thread count, priority and serial flag ride beside the request, because TaskRequest
     * only carries its task id.
     */
    void updateTaskRequest(int executorGrade, int threadSize, TaskRequest taskRequest, int priority, boolean isSerial) throws RemoteException;

    boolean hasActiveTasks() throws RemoteException;

    List<DownloadInfo> getTasksByTag(String tag) throws RemoteException;

    boolean isInitialized() throws RemoteException;

    int getTaskId(String tag, String url) throws RemoteException;

    /**
     * Takes one flag, where DownloadService.setForeground takes two.
     */
    void setForeground(boolean enable) throws RemoteException;

    void addSegment(DownloadSegment segment) throws RemoteException;

    void addTaskRequest(int executorGrade, int threadSize, TaskRequest taskRequest, int priority, boolean isSerial) throws RemoteException;

    void setSegments(int downloadId, List<DownloadSegment> segments) throws RemoteException;

    void setPriority(int taskId, int priority) throws RemoteException;

    void updateSegmentProgress(int id, int index, long downloadedBytes) throws RemoteException;

    void updateChildSegmentProgress(int id, int taskIndex, int count, long totalBytes) throws RemoteException;

    /**
     * The start and end positions are ints, unlike the long offsets a DownloadSegment holds.
     */
    void updateSegmentRange(int taskId, int index, int startPosition, int endPosition) throws RemoteException;

    boolean saveDownloadInfo(DownloadInfo taskInfo) throws RemoteException;

    void mergeSegments(int id, List<DownloadSegment> segments) throws RemoteException;

    /**
     * Notification is Parcelable, so it can be passed as an argument here.
     */
    void showNotification(int downloadId, Notification notification) throws RemoteException;

    /**
     * ParcelConverter.fromAidl returns the callback as it is, so the service holds the very object
     * passed in.
     */
    void setTaskCallback(TaskCallback value) throws RemoteException;

    void clearTasks(List<String> uniqueTags) throws RemoteException;

    void setTaskConfig(int taskId, TaskConfig taskConfig) throws RemoteException;

    abstract class Stub extends Binder implements ServiceInterface {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
