/*
 * Runs each task's download on one of three worker threads, writing the HTTP body into the task's
 * file and recording bytes and status in the TaskStore. submitTask and start build a Call,
 * register it in calls under the task id and hand it to download. Pause, cancel, restart and
 * delete go through stop, which cancels that Call so the worker quits without setting a status of
 * its own. Status changes from start, download, pause and cancel pass through changed to reach the
 * TaskCallback. Beside the store, the service keeps per-id configs, requests, notifications,
 * enabled flags and counters in maps of its own.
 */
package download.manager;

import android.app.Notification;
import android.os.RemoteException;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ad.aidl.TaskCallback;
import ad.aidl.TaskConfig;
import ad.aidl.TaskRequest;
import ad.aidl.TaskResult;
import ad.aidl.TaskState;
import ad.constants.TaskStatus;
import ad.core.DownloadService;
import ad.core.DownloadServiceHolder;
import ad.model.DownloadInfo;
import ad.model.DownloadSegment;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads each task's url into its file over HTTP on a worker thread, keeping status, bytes and
 * segments in a TaskStore. A paused task resumes from its bytes when the server takes a range.
 */
public class DownloadServiceImpl implements DownloadService {

    public final TaskStore store = new TaskStore();
    public final OkHttpClient client = new OkHttpClient();
    /**
     * Three threads, so at most three downloads transfer at once; further tasks queue until a
     * thread frees.
     */
    public final ExecutorService workers = Executors.newFixedThreadPool(3);
    /**
     * The live Call of each task id; stop removes and cancels it, and download removes only its
     * own Call when it ends.
     */
    public final ConcurrentHashMap<Integer, Call> calls = new ConcurrentHashMap<>();
    public final SparseIntArray counts = new SparseIntArray();
    public final SparseArray<TaskConfig> configs = new SparseArray<>();
    public final SparseArray<TaskRequest> requests = new SparseArray<>();
    public final SparseArray<Notification> notifications = new SparseArray<>();
    /**
     * Holds the inverse of setTaskEnabled; a missing id reads false, so tasks start enabled.
     */
    public final SparseBooleanArray disabled = new SparseBooleanArray();
    /**
     * Volatile because workers read it while other threads may set it; changed clears it after a
     * RemoteException.
     */
    public volatile TaskCallback callback;
    public boolean foreground;

    /**
     * @param shared whether this becomes the process's service in DownloadServiceHolder
     */
    public DownloadServiceImpl(boolean shared) {
        if (shared) {
            DownloadServiceHolder.setInstance(this);
        }
    }

    // ---- downloading

    @Override
    public void submitTask(DownloadInfo info) {
        if (info == null) {
            return;
        }
        // Cancels any earlier download of this id before its info is replaced, so two workers
        // never write the same task.
        stop(info.getId());
        store.putTask(info);
        start(info.getId());
    }

    /** Sets the task going from its downloaded bytes, unless it is disabled. */
    void start(final int id) {
        // A disabled or unknown id does nothing; disabling does not stop a download already
        // running.
        if (disabled.get(id) || store.getTask(id) == null) {
            return;
        }
        DownloadInfo info = store.resumeTask(id);
        changed(info);
        // A resumable task restarts from its saved byte count: with 1000 bytes saved the request
        // asks for "bytes=1000-", otherwise it fetches from zero with no Range header.
        final long from = info.isResumable() ? info.getDownloadedBytes() : 0;
        Request.Builder request = new Request.Builder().url(info.getUrl());
        if (from > 0) {
            request.header("Range", "bytes=" + from + "-");
        }
        final Call call = client.newCall(request.build());
        calls.put(id, call);
        workers.execute(new Runnable() {
            @Override
            public void run() {
                download(id, call, from);
            }
        });
    }

    void download(int id, Call call, long from) {
        long done = from;
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // 206 means the server honoured the Range; any other success sends the whole body, so
            // done drops back to 0 and the file is rewritten from the start.
            boolean partial = response.code() == 206;
            if (!partial) {
                done = 0;
            }
            DownloadInfo info = store.getTask(id);
            long length = response.body().contentLength();
            // A Call cancelled by stop, or a task removed meanwhile, ends the worker without
            // touching the store.
            if (call.isCanceled() || info == null) {
                return;
            }
            info.setResumable(partial || "bytes".equals(response.header("Accept-Ranges")));
            // The total is the bytes already held plus this body's length, e.g. 1000 + 4000 =
            // 5000; an unknown length (-1) is stored as -1.
            changed(store.markRunning(id, length < 0 ? -1 : done + length, response.header("ETag"), info.getFilePath()));
            File file = new File(info.getFilePath());
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (RandomAccessFile out = new RandomAccessFile(file, "rw"); InputStream in = response.body().byteStream()) {
                // Truncates the file to the bytes kept, dropping anything written past them, then
                // writes from there.
                out.setLength(done);
                out.seek(done);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // After a cancel the loop stops with no status change; the caller of stop sets
                    // it.
                    if (call.isCanceled()) {
                        return;
                    }
                    // Records the byte count after each buffer so a later pause or error can
                    // resume from it.
                    store.markWaiting(id, done);
                }
            }
            if (!call.isCanceled()) {
                changed(store.markCompleted(id, done));
            }
        } catch (IOException e) {
            // A non-2xx reply arrives here as an IOException and marks the task failed with the
            // bytes so far, unless the failure came from a cancel.
            if (!call.isCanceled()) {
                changed(store.markError(id, done));
            }
        } finally {
            // The two-argument remove leaves a newer Call that start has already registered for
            // this id.
            calls.remove(id, call);
        }
    }

    /** Stops the task's download; its status is the caller's to set. */
    void stop(int id) {
        Call call = calls.remove(id);
        if (call != null) {
            call.cancel();
        }
    }

    void changed(DownloadInfo info) {
        TaskCallback taskCallback = callback;
        if (info != null && taskCallback != null) {
            try {
                // A RemoteException means the listener is gone, so the callback is dropped and
                // later changes are not sent.
                taskCallback.onStatusChanged(info.getId(), info.getStatus());
            } catch (RemoteException e) {
                callback = null;
            }
        }
    }

    @Override
    public void pauseTask(int id) {
        stop(id);
        changed(store.pauseTask(id));
    }

    @Override
    public void resumeTask(int id) {
        // Skips a task already running, so a second download of the same id is never started.
        if (!isTaskRunning(id)) {
            start(id);
        }
    }

    @Override
    public void cancelTask(int id) {
        stop(id);
        changed(store.cancelTask(id));
    }

    @Override
    public void restartTask(int id) {
        stop(id);
        DownloadInfo info = store.getTask(id);
        if (info != null) {
            // Zero progress and no resume make start fetch from byte 0 without a Range header.
            info.setProgress(0, false);
            info.setResumable(false);
            start(id);
        }
    }

    @Override
    public void deleteTask(int id, boolean deleteFile) {
        // The download is cancelled before the task leaves the store, so its worker finds no task
        // and stops.
        stop(id);
        DownloadInfo info = store.getTask(id);
        store.removeTask(id);
        if (deleteFile && info != null && info.getFilePath() != null) {
            new File(info.getFilePath()).delete();
        }
    }

    @Override
    public void removeTask(int id) {
        deleteTask(id, false);
    }

    @Override
    public void clearTaskData(int id) {
        deleteTask(id, true);
    }

    @Override
    public void pauseAll() {
        for (DownloadInfo info : allTasks()) {
            if (TaskStatus.isRunning(info.getStatus())) {
                pauseTask(info.getId());
            }
        }
    }

    @Override
    public void cancelAll() {
        for (DownloadInfo info : allTasks()) {
            // -3 is the status isTaskFinished checks, so finished tasks keep their status.
            if (info.getStatus() != -3) {
                cancelTask(info.getId());
            }
        }
    }

    @Override
    public void clearTasks(List<String> tags) {
        if (tags != null) {
            for (String tag : tags) {
                for (DownloadInfo info : store.getTasksByTag(tag)) {
                    deleteTask(info.getId(), true);
                }
            }
        }
    }

    // ---- reading the store

    List<DownloadInfo> allTasks() {
        List<DownloadInfo> all = new ArrayList<>();
        synchronized (store.tasks) {
            for (int i = 0; i < store.tasks.size(); i++) {
                all.add(store.tasks.valueAt(i));
            }
        }
        return all;
    }

    @Override
    public int getTaskStatus(int id) {
        DownloadInfo info = store.getTask(id);
        // An unknown id reads as status 0, so every is-status check on it is false except what
        // status 0 means to TaskStatus.
        return info == null ? 0 : info.getStatus();
    }

    @Override
    public boolean isTaskRunning(int id) {
        return TaskStatus.isRunning(getTaskStatus(id));
    }

    @Override
    public boolean isTaskPaused(int id) {
        return TaskStatus.isPaused(getTaskStatus(id));
    }

    @Override
    public boolean isTaskFinished(int id) {
        return getTaskStatus(id) == -3;
    }

    @Override
    public boolean isTaskFailed(int id) {
        return getTaskStatus(id) == -1;
    }

    @Override
    public boolean isTaskCanceled(int id) {
        return getTaskStatus(id) == 5;
    }

    @Override
    public long getDownloadedBytes(int id) {
        DownloadInfo info = store.getTask(id);
        return info == null ? 0 : info.getDownloadedBytes();
    }

    @Override
    public DownloadInfo getDownloadInfo(int id) {
        return store.getTask(id);
    }

    @Override
    public List<DownloadSegment> getSegments(int id) {
        return store.getSegmentsOf(id);
    }

    @Override
    public TaskState getTaskState(int id) {
        DownloadInfo info = store.getTask(id);
        return info == null ? null : new TaskState(info.getStatus(), info.getDownloadedBytes(), info.getTotalBytes());
    }

    @Override
    public TaskResult getTaskResult(int id) {
        int status = getTaskStatus(id);
        // Only a finished (-3) or failed (-1) task has a result, successful when finished; any
        // other status gives null.
        return status == -3 || status == -1 ? new TaskResult(status == -3, store.getTask(id).getFilePath()) : null;
    }

    @Override
    public DownloadInfo findDownloadInfo(String tag, String url) {
        // Returns the first task of the tag whose url equals the given one; getTaskId turns no
        // match into 0.
        for (DownloadInfo info : store.getTasksByTag(tag)) {
            if (info.getUrl() != null && info.getUrl().equals(url)) {
                return info;
            }
        }
        return null;
    }

    @Override
    public int getTaskId(String tag, String url) {
        DownloadInfo info = findDownloadInfo(tag, url);
        return info == null ? 0 : info.getId();
    }

    @Override
    public List<DownloadInfo> getCompletedTasks(String name) {
        return store.getCompletedTasksByName(name);
    }

    @Override
    public List<DownloadInfo> getRunningTasks(String name) {
        return store.getRunningTasksByName(name);
    }

    @Override
    public List<DownloadInfo> getPausedTasks(String name) {
        return store.getPausedTasksByName(name);
    }

    @Override
    public List<DownloadInfo> getUnfinishedTasks(String name) {
        List<DownloadInfo> unfinished = new ArrayList<>();
        for (DownloadInfo info : allTasks()) {
            // Tasks of any status except finished (-3) count; a null name matches nothing and
            // gives an empty list.
            if (info.getStatus() != -3 && name != null && name.equals(info.getName())) {
                unfinished.add(info);
            }
        }
        return unfinished;
    }

    @Override
    public List<DownloadInfo> getTasksByTag(String tag) {
        return store.getTasksByTag(tag);
    }

    @Override
    public boolean hasActiveTasks() {
        for (DownloadInfo info : allTasks()) {
            if (TaskStatus.isRunning(info.getStatus())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isServiceReady() {
        return !workers.isShutdown();
    }

    @Override
    public boolean isInitialized() {
        return isServiceReady();
    }

    // ---- writing the store

    @Override
    public boolean updateDownloadInfo(DownloadInfo info) {
        return store.putTask(info);
    }

    @Override
    public boolean saveDownloadInfo(DownloadInfo info) {
        store.saveTask(info);
        // Reports only whether info was non-null, not what the store did with it.
        return info != null;
    }

    @Override
    public void addSegment(DownloadSegment segment) {
        store.addSegment(segment);
    }

    @Override
    public void setSegments(int id, List<DownloadSegment> segments) {
        store.setSegments(id, segments);
    }

    @Override
    public void mergeSegments(int id, List<DownloadSegment> segments) {
        store.mergeSegments(id, segments);
    }

    @Override
    public void updateSegmentProgress(int id, int index, long downloaded) {
        store.updateSegmentProgress(id, index, downloaded);
    }

    @Override
    public void updateChildSegmentProgress(int id, int subTaskId, int index, long downloaded) {
        store.updateChildSegmentProgress(id, subTaskId, index, downloaded);
    }

    @Override
    public void updateSegmentRange(int id, int subTaskId, int index, int rangeStart) {
        store.updateSegmentRange(id, subTaskId, index, rangeStart);
    }

    @Override
    public void setPriority(int id, int priority) {
        store.setPriority(id, priority);
    }

    // ---- what the service keeps beside the store

    @Override
    public void addTaskRequest(int executorGrade, int threadSize, TaskRequest request, int priority, boolean isSerial) {
        if (request != null) {
            // A request for a task id already kept replaces it, which is all updateTaskRequest
            // does.
            requests.put(request.taskId, request);
            store.setPriority(request.taskId, priority);
        }
    }

    @Override
    public void updateTaskRequest(int executorGrade, int threadSize, TaskRequest request, int priority, boolean isSerial) {
        addTaskRequest(executorGrade, threadSize, request, priority, isSerial);
    }

    @Override
    public void setTaskCallback(TaskCallback taskCallback) {
        callback = taskCallback;
    }

    @Override
    public void setTaskConfig(int id, TaskConfig config) {
        configs.put(id, config);
    }

    @Override
    public TaskConfig getTaskConfig(int id) {
        return configs.get(id);
    }

    @Override
    public void setTaskEnabled(int id, boolean enabled) {
        disabled.put(id, !enabled);
    }

    @Override
    public void setForeground(boolean isForeground, boolean enable) {
        // True only when both flags are true.
        foreground = isForeground && enable;
    }

    @Override
    public void showNotification(int id, Notification notification) {
        notifications.put(id, notification);
    }

    @Override
    public synchronized int getTaskCount(int id) {
        return counts.get(id);
    }

    @Override
    public synchronized void adjustTaskCount(int id, boolean increase) {
        // The count never goes below zero: decreasing 0 stays 0, and an id not yet counted starts
        // from 0.
        counts.put(id, Math.max(0, counts.get(id) + (increase ? 1 : -1)));
    }
}
