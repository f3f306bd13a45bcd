/*
 * Keeps download tasks in memory in a SparseArray keyed by task id, and keeps a second SparseArray
 * holding each task's list of download segments. The task map is guarded by synchronizing on the
 * map itself, and the segment map by synchronizing on the store instance. State changes look a
 * task up through getTask and then write a status code, progress and flags onto that same
 * DownloadInfo object in place. They return the object, or null when the id is unknown. Segment
 * operations find entries by index. setSegments also flattens child segments into the task's list,
 * next to their parents.
 */
package download.manager;

import ad.constants.TaskStatus;
import ad.core.TaskStoreApi;
import ad.model.DownloadInfo;
import ad.model.DownloadSegment;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskStore implements TaskStoreApi {

    /**
     * Guarded by synchronizing on this map. getTasks returns this same instance, so outside code
     * reads and writes the live map.
     */
    public final SparseArray<DownloadInfo> tasks = new SparseArray<>();
    /**
     * Per-task segment lists, guarded by synchronizing on the store itself, which is a different
     * lock from the one on tasks.
     */
    public final SparseArray<List<DownloadSegment>> segments = new SparseArray<>();

    public SparseArray<DownloadInfo> getTasks() {
        return tasks;
    }

    @Override
    public DownloadInfo getTask(int taskId) {
        // Null is returned both when the id is absent and when the lookup throws; the exception is
        // only printed.
        DownloadInfo downloadInfo = null;
        synchronized (tasks) {
            try {
                downloadInfo = tasks.get(taskId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return downloadInfo;
    }

    @Override
    public boolean isAvailable() {
        // Fixed answers: no code in this class changes either result.
        return false;
    }

    @Override
    public boolean isClosed() {
        return false;
    }

    @Override
    public List<DownloadInfo> getCompletedTasksByName(String taskName) {
        // Null comes back for an empty name or an empty store, but an empty list when tasks exist
        // and none match, so callers must handle both.
        if (TextUtils.isEmpty(taskName)) return null;
        synchronized (tasks) {
            if (tasks.size() == 0) return null;
            List<DownloadInfo> downloadTasks = new ArrayList<>();
            for (int i = 0; i < tasks.size(); i++) {
                int key = tasks.keyAt(i);
                DownloadInfo downloadTask = tasks.get(key);
                // -3 is the status that markCompleted writes, so this keeps tasks that reached
                // that step under the given name.
                if (downloadTask != null && !TextUtils.isEmpty(downloadTask.getName()) && downloadTask.getName().equals(taskName)
                        && downloadTask.getStatus() == -3) {
                    downloadTasks.add(downloadTask);
                }
            }
            return downloadTasks;
        }
    }

    @Override
    public List<DownloadInfo> getRunningTasksByName(String taskName) {
        if (TextUtils.isEmpty(taskName)) return null;
        synchronized (tasks) {
            if (tasks.size() == 0) return null;
            List<DownloadInfo> downloadTasks = new ArrayList<>();
            for (int i = 0; i < tasks.size(); i++) {
                int key = tasks.keyAt(i);
                DownloadInfo downloadTask = tasks.get(key);
                if (downloadTask != null && !TextUtils.isEmpty(downloadTask.getName()) && downloadTask.getName().equals(taskName)
                        && TaskStatus.isRunning(downloadTask.getStatus())) {
                    downloadTasks.add(downloadTask);
                }
            }
            return downloadTasks;
        }
    }

    public SparseArray<List<DownloadSegment>> getSegments() {
        return segments;
    }

    @Override
    public boolean removeTask(int id) {
        // The entry and the segments are removed under their two separate locks, one after the
        // other. The result is true whether or not the id existed.
        removeTaskEntry(id);
        removeSegments(id);
        return true;
    }

    @Override
    public DownloadInfo pauseTask(int taskId) {
        DownloadInfo downloadInfo = getTask(taskId);
        if (downloadInfo != null) {
            // The write goes onto the shared DownloadInfo after getTask has released the tasks
            // lock; the map itself is not changed.
            downloadInfo.setStatus(2);
        }
        return downloadInfo;
    }

    @Override
    public DownloadInfo cancelTask(int taskId) {
        DownloadInfo downloadInfo = getTask(taskId);
        if (downloadInfo != null) {
            // 5 is written together with resumable set to false. pauseTask's 2 and resumeTask's 1
            // leave that flag as it was.
            downloadInfo.setStatus(5);
            downloadInfo.setResumable(false);// 设置不可以断点下载
        }
        return downloadInfo;
    }

    @Override
    public DownloadInfo resumeTask(int taskId) {
        DownloadInfo downloadInfo = getTask(taskId);
        if (downloadInfo != null) {
            downloadInfo.setStatus(1);
        }
        return downloadInfo;
    }

    @Override
    public DownloadInfo stopTask(int taskId) {
        DownloadInfo downloadInfo = getTask(taskId);
        if (downloadInfo != null) {
            // Only the status changes to -7. markStopped, by contrast, writes -2 and also records
            // progress.
            downloadInfo.setStatus(-7);
        }
        return downloadInfo;
    }


    @Override
    public List<DownloadInfo> getTasksByTag(String tag) {
        // This never returns null. A null tag or no match gives an empty list, and an exception
        // part-way leaves whatever was collected before it.
        List<DownloadInfo> downloadingInfo = new ArrayList<>();
        synchronized (tasks) {
            try {
                int size = tasks.size();
                for (int i = 0; i < size; i++) {
                    DownloadInfo value = tasks.valueAt(i);
                    if (tag != null && tag.equals(value.getTag())) {
                        downloadingInfo.add(value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return downloadingInfo;
    }

    @Override
    public boolean removeTaskEntry(int taskId) {
        synchronized (tasks) {
            // SparseArray.remove ignores an absent key, so true is returned either way.
            tasks.remove(taskId);
            return true;
        }

    }

    @Override
    public List<DownloadInfo> getPausedTasksByName(String taskName) {
        // The same null-versus-empty-list rules as getCompletedTasksByName apply, with
        // TaskStatus.isPaused as the status filter.
        if (TextUtils.isEmpty(taskName)) return null;
        synchronized (tasks) {
            if (tasks.size() == 0) return null;
            List<DownloadInfo> downloadTasks = new ArrayList<>();
            for (int i = 0; i < tasks.size(); i++) {
                int key = tasks.keyAt(i);
                DownloadInfo downloadTask = tasks.get(key);
                if (downloadTask != null && !TextUtils.isEmpty(downloadTask.getName()) && downloadTask.getName().equals(taskName)
                        && TaskStatus.isPaused(downloadTask.getStatus())) {
                    downloadTasks.add(downloadTask);
                }
            }
            return downloadTasks;
        }
    }

    @Override
    public void addSegment(DownloadSegment segment) {
        // A task's list is created with its first segment. Segments are appended without checking
        // their index, so adding the same segment twice stores it twice.
        synchronized (this) {
            int taskId = segment.getTaskId();
            List<DownloadSegment> downloadSegments = segments.get(taskId);
            if (downloadSegments == null) {
                downloadSegments = new ArrayList<>();
                segments.put(taskId, downloadSegments);
            }
            downloadSegments.add(segment);
        }
    }

    @Override
    public void removeSegment(DownloadSegment segment) {
        // Removes the task's first segment with this segment's index.
        synchronized (this) {
            // Only the argument's task id and index are used, so a different object with the same
            // index is the one removed.
            List<DownloadSegment> list = segments.get(segment.getTaskId());
            if (list == null) return;
            for (Iterator<DownloadSegment> iterator = list.iterator(); iterator.hasNext(); ) {
                DownloadSegment stored = iterator.next();
                if (stored != null && stored.getIndex() == segment.getIndex()) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    @Override
    public List<DownloadSegment> getSegmentsOf(int taskId) {
        // Returns the stored list itself without taking the lock, or null when the task has no
        // segments.
        return segments.get(taskId);
    }

    @Override
    public void removeSegments(int taskId) {
        synchronized (this) {
            segments.remove(taskId);
        }
    }

    @Override
    public DownloadInfo markCompleted(int taskId, long downloaded) {
        DownloadInfo info = getTask(taskId);
        if (info != null) {
            // Progress is written with false as the second argument, as in markStopped, markError
            // and markWaiting. Completion clears both resumable and retryable, while markError
            // clears only resumable.
            info.setProgress(downloaded, false);
            info.setStatus(-3);
            info.setResumable(false);
            info.setRetryable(false);
        }
        return info;
    }

    @Override
    public DownloadInfo markStopped(int taskId, long downloaded) {
        DownloadInfo info = getTask(taskId);
        if (info != null) {
            info.setProgress(downloaded, false);
            // -2 leaves the resumable and retryable flags as they were.
            info.setStatus(-2);
        }
        return info;
    }

    @Override
    public DownloadInfo markError(int taskId, long downloaded) {
        DownloadInfo info = getTask(taskId);
        if (info != null) {
            info.setProgress(downloaded, false);
            info.setStatus(-1);
            info.setResumable(false);
        }
        return info;
    }

    @Override
    public void saveTask(DownloadInfo taskInfo) {
        // Delegates to putTask and drops its result.
        putTask(taskInfo);
    }

    @Override
    public DownloadInfo setPriority(int taskId, int priority) {
        DownloadInfo info = getTask(taskId);
        if (info != null) {
            info.setPriority(priority);
        }
        return info;
    }

    @Override
    public boolean putTask(DownloadInfo taskInfo) {
        // Returns true for a null argument, and otherwise whether the id was present before the
        // put; either way the new object replaces the old one. Example: putting id 7 into an empty
        // store returns false, and putting it again returns true.
        if (taskInfo == null) return true;
        synchronized (tasks) {
            boolean exists = tasks.get(taskInfo.getId()) != null;
            tasks.put(taskInfo.getId(), taskInfo);
            return exists;
        }
    }

    @Override
    public DownloadInfo markRunning(int taskId, long totalBytes,
                                    String etag, String finalFilePath) {
        DownloadInfo info = getTask(taskId);
        if (info != null) {
            // Total bytes and etag are overwritten whenever the task exists, even with 0 or null.
            info.setTotalBytes(totalBytes);
            info.setEtag(etag);
            // A path is filled in only when none is stored yet and a non-empty one is supplied.
            // For example, an empty stored path with finalFilePath x.tmp becomes x.tmp, but an
            // already stored y.tmp is kept.
            if (TextUtils.isEmpty(info.getFilePath())) {
                if (!TextUtils.isEmpty(finalFilePath)) {
                    info.setFilePath(finalFilePath);
                }
            }
            info.setStatus(3);
        }
        return info;
    }

    @Override
    public DownloadInfo markWaiting(int taskId, long downloaded) {
        DownloadInfo info = getTask(taskId);
        if (info != null) {
            info.setProgress(downloaded, false);
            // Progress is written whenever the task exists, but 4 is set only when the current
            // status is none of -3, -2 or -4 and not a paused code. For example, a task at -3
            // given 500 bytes keeps -3 but now shows progress 500.
            if (info.getStatus() != -3 && info.getStatus() != -2 && !TaskStatus.isPaused(info.getStatus()) && info.getStatus() != -4) {
                info.setStatus(4);
            }
        }
        return info;
    }

    @Override
    public void setSegments(int taskId, List<DownloadSegment> segmentList) {
        // A null list leaves the stored segments untouched, whereas an empty list clears them.
        if (segmentList == null) return;

        // 先清除旧的
        removeSegments(taskId);
        // 批量添加
        for (DownloadSegment segment : segmentList) {
            if (segment == null) continue;
            // Each segment is filed under its own getTaskId, not under taskId, so the list cleared
            // above and the lists filled here line up only when the segments belong to that task.
            addSegment(segment);
            // Children go into the same flat list right after their parent, so index lookups such
            // as updateSegmentProgress see parents and children side by side.
            if (segment.hasChildren()) {
                for (DownloadSegment child : segment.getChildren()) {
                    addSegment(child);
                }
            }
        }
    }

    @Override
    public void updateSegmentProgress(int taskId, int index, long downloaded) {
        // The scan runs without the store lock and stops at the first entry in list order whose
        // index matches. Nothing happens when the task has no list or no entry matches.
        List<DownloadSegment> list = getSegmentsOf(taskId);
        if (list == null) return;

        for (DownloadSegment segment : list) {
            if (segment != null && segment.getIndex() == index) {
                segment.setProgress(downloaded);
                break;
            }
        }
    }

    @Override
    public void updateSegmentRange(int taskId, int subTaskId, int index, int rangeStartPosition) {
        List<DownloadSegment> list = getSegmentsOf(taskId);
        if (list == null) return;

        // Matched as in updateChildSegmentProgress: the parent by index, its child by subTaskId.
        for (DownloadSegment segment : list) {
            if (segment != null && segment.getIndex() == index) {
                if (!segment.hasChildren()) continue;
                for (DownloadSegment child : segment.getChildren()) {
                    if (child != null && child.getIndex() == subTaskId) {
                        // Only the child's start is moved; its progress and anything else on it
                        // stay as they were.
                        child.setStart(rangeStartPosition);
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void updateChildSegmentProgress(int parentId, int subTaskId,
                                           int index, long downloaded) {
        List<DownloadSegment> list = getSegmentsOf(parentId);
        if (list == null) return;

        for (DownloadSegment segment : list) {
            if (segment != null && segment.getIndex() == index) {
                // A matching segment without children is skipped and the scan goes on, so a later
                // entry with the same index that has children can still be updated. The break
                // below ends the scan after the first one with children, whether or not a child
                // matched.
                if (!segment.hasChildren()) continue;

                // 更新某个子块进度
                List<DownloadSegment> children = segment.getChildren();
                if (children != null) {
                    Iterator<DownloadSegment> iterator = children.iterator();
                    while (iterator.hasNext()) {
                        DownloadSegment child = iterator.next();
                        if (child != null && child.getIndex() == subTaskId) {
                            child.setProgress(downloaded);
                            break;
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void mergeSegments(int taskId, List<DownloadSegment> segmentList) {
        // Unlike setSegments, entries with other indices are kept and children are not flattened.
        // For example, stored [0, 1] merged with [1', 2] gives [0, 1', 2].
        if (segmentList == null) return;
        // Each segment replaces the stored one with its index, or is added when none has it.
        synchronized (this) {
            List<DownloadSegment> list = segments.get(taskId);
            if (list == null) {
                list = new ArrayList<>();
                segments.put(taskId, list);
            }
            for (DownloadSegment segment : segmentList) {
                if (segment == null) continue;
                int at = -1;
                // The search stops at the first stored match. If segmentList holds two entries
                // with the same index, the later one replaces the earlier.
                for (int i = 0; i < list.size() && at < 0; i++) {
                    if (list.get(i) != null && list.get(i).getIndex() == segment.getIndex()) at = i;
                }
                if (at >= 0) {
                    list.set(at, segment);
                } else {
                    list.add(segment);
                }
            }
        }
    }

    @Override
    public void clearAll() {
        // Each map is cleared under the lock that its writers take, so getTask and putTask, and
        // the segment writers, cannot interleave with the clear.
        synchronized (tasks) {
            tasks.clear();
        }
        synchronized (this) {
            segments.clear();
        }

    }
}
