/*
 * Declares the in-process operations of the download service: submitting, pausing, resuming,
 * cancelling and removing tasks, looking them up by id, tag, url or package name, and keeping
 * their byte-range segments, request settings, configs, callback and notifications. It mirrors
 * ServiceInterface but takes a DownloadInfo where the binder takes a TaskInfo, and throws no
 * RemoteException. DownloadServiceHolder keeps the one instance the process shares.
 */
package ad.core;

import android.app.Notification;

import java.util.List;

import ad.aidl.TaskCallback;
import ad.aidl.TaskConfig;
import ad.aidl.TaskRequest;
import ad.aidl.TaskResult;
import ad.aidl.TaskState;
import ad.model.DownloadInfo;
import ad.model.DownloadSegment;

/**
 * The download service behind DownloadBinder: the tasks, their downloads and their counts.
 */
public interface DownloadService {

    /**
     * The info's id comes from its url and file path, so a second submit of the same pair carries
     * the same task id.
     */
    void submitTask(DownloadInfo info);

    boolean isTaskRunning(int taskId);

    void cancelTask(int downloadId);

    void resumeTask(int taskId);

    long getDownloadedBytes(int taskId);

    int getTaskStatus(int id);

    boolean isTaskFinished(int taskId);

    DownloadInfo getDownloadInfo(int taskId);

    List<DownloadSegment> getSegments(int taskId);

    void restartTask(int taskId);

    TaskState getTaskState(int taskId);

    void clearTaskData(int taskId);

    boolean isTaskPaused(int taskId);

    boolean isTaskCanceled(int taskId);

    void removeTask(int id);

    TaskConfig getTaskConfig(int taskId);

    int getTaskCount(int taskId);

    TaskResult getTaskResult(int taskId);

    boolean isTaskFailed(int taskId);

    void pauseTask(int id);

    DownloadInfo findDownloadInfo(String tag, String url);

    List<DownloadInfo> getCompletedTasks(String tag);

    List<DownloadInfo> getUnfinishedTasks(String packageName);

    boolean isServiceReady();

    void adjustTaskCount(int taskId, boolean increase);

    boolean updateDownloadInfo(DownloadInfo taskInfo);

    void setTaskEnabled(int taskId, boolean hasTask);

    List<DownloadInfo> getPausedTasks(String packageName);

    void deleteTask(int id, boolean remove);

    void pauseAll();

    List<DownloadInfo> getRunningTasks(String packageName);

    void cancelAll();

    /**
     * TaskRequest itself holds only the task id, so grade, thread count, priority and the serial
     * flag travel beside it.
     */
    void updateTaskRequest(int executorGrade, int threadSize, TaskRequest taskRequest, int priority, boolean isSerial);

    boolean hasActiveTasks();

    List<DownloadInfo> getTasksByTag(String tag);

    boolean isInitialized();

    int getTaskId(String tag, String url);

    void setForeground(boolean foreground, boolean enable);

    void addSegment(DownloadSegment segment);

    void addTaskRequest(int executorGrade, int threadSize, TaskRequest taskRequest, int priority, boolean isSerial);

    void setSegments(int downloadId, List<DownloadSegment> segments);

    /**
     * PriorityConverter clamps any int to the range 0 to 10.
     */
    void setPriority(int taskId, int priority);

    void updateSegmentProgress(int id, int index, long downloadedBytes);

    void updateChildSegmentProgress(int id, int taskIndex, int count, long totalBytes);

    /**
     * Positions are ints here while DownloadSegment holds longs, so this call only expresses
     * offsets up to 2,147,483,647.
     */
    void updateSegmentRange(int taskId, int index, int startPosition, int endPosition);

    boolean saveDownloadInfo(DownloadInfo taskInfo);

    void mergeSegments(int id, List<DownloadSegment> segments);

    void showNotification(int downloadId, Notification notification);

    void setTaskCallback(TaskCallback value);

    void clearTasks(List<String> uniqueTags);

    void setTaskConfig(int taskId, TaskConfig taskConfig);
}
