/*
 * Storage contract for download tasks and their segments, keyed by task id. The transition methods
 * (pause, cancel, resume, stop and the mark methods) each return a DownloadInfo. markCompleted,
 * markStopped, markError and markWaiting also take a downloaded byte count, and markRunning takes
 * the total size, etag and final file path. Segments are added, replaced, merged and updated per
 * task, with child progress addressed through a parent id and a sub-task id.
 */
package ad.core;

import java.util.List;

import ad.model.DownloadInfo;
import ad.model.DownloadSegment;

/**
 * Where download tasks and their segments are kept.
 */
public interface TaskStoreApi {

    DownloadInfo getTask(int taskId);

    boolean isAvailable();

    boolean isClosed();

    List<DownloadInfo> getCompletedTasksByName(String taskName);

    List<DownloadInfo> getRunningTasksByName(String taskName);

    boolean removeTask(int id);

    DownloadInfo pauseTask(int taskId);

    DownloadInfo cancelTask(int taskId);

    DownloadInfo resumeTask(int taskId);

    DownloadInfo stopTask(int taskId);

    List<DownloadInfo> getTasksByTag(String tag);

    boolean removeTaskEntry(int taskId);

    List<DownloadInfo> getPausedTasksByName(String taskName);

    void addSegment(DownloadSegment segment);

    void removeSegment(DownloadSegment segment);

    List<DownloadSegment> getSegmentsOf(int taskId);

    void removeSegments(int taskId);

    DownloadInfo markCompleted(int taskId, long downloaded);

    DownloadInfo markStopped(int taskId, long downloaded);

    DownloadInfo markError(int taskId, long downloaded);

    void saveTask(DownloadInfo taskInfo);

    DownloadInfo setPriority(int taskId, int priority);

    boolean putTask(DownloadInfo taskInfo);

    DownloadInfo markRunning(int taskId, long totalBytes, String etag, String finalFilePath);

    DownloadInfo markWaiting(int taskId, long downloaded);

    void setSegments(int taskId, List<DownloadSegment> segmentList);

    void updateSegmentProgress(int taskId, int index, long downloaded);

    /**
     * Its parameters differ from DownloadService.updateSegmentRange: a sub-task id and one start
     * position instead of a start and an end.
     */
    void updateSegmentRange(int taskId, int subTaskId, int index, int rangeStartPosition);

    void updateChildSegmentProgress(int parentId, int subTaskId, int index, long downloaded);

    void mergeSegments(int taskId, List<DownloadSegment> segmentList);

    void clearAll();
}
