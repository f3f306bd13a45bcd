/*
 * Exposes the download service across process boundaries by implementing the AIDL ServiceInterface
 * stub and forwarding each call to a DownloadServiceImpl held in a field. Every method other than
 * getTaskCount and adjustTaskCount checks that field for null first. On null, actions do nothing
 * and queries return false, 0, 0L or null. AIDL parcel types are converted at this boundary by
 * ParcelConverter: TaskInfo, TaskRequest, TaskCallback and TaskConfig on the way in, and
 * TaskState, TaskConfig and TaskResult on the way out. Integer priorities for task requests go
 * through PriorityConverter.
 */
package download.manager;

import ad.aidl.TaskCallback;
import ad.aidl.TaskConfig;
import ad.aidl.TaskRequest;
import ad.aidl.TaskResult;
import ad.aidl.TaskState;
import ad.core.DownloadService;
import ad.core.DownloadServiceHolder;
import ad.core.ServiceInterface;
import ad.model.DownloadInfo;
import ad.model.DownloadSegment;
import ad.model.TaskInfo;
import ad.util.ParcelConverter;
import ad.util.PriorityConverter;

import android.app.Notification;
import android.os.RemoteException;

import java.util.List;

public class DownloadBinder extends ServiceInterface.Stub {

    /**
     * Built once per binder with the argument true. All methods except getTaskCount and
     * adjustTaskCount read this field; those two go to the DownloadServiceHolder singleton
     * instead.
     */
    public final DownloadService service = new DownloadServiceImpl(true);


    @Override
    public void submitTask(TaskInfo taskInfo) throws RemoteException {
        // When the field is null the call is silently dropped. The query methods below return
        // false, 0, 0L or null in the same case, and a remote caller cannot tell those values from
        // a real answer.
        if (service == null) return;
        // The AIDL TaskInfo is turned into the service's own model before submission; the service
        // never receives the parcel type itself.
        service.submitTask(ParcelConverter.fromAidl(taskInfo));
    }

    @Override
    public boolean isTaskRunning(int taskId) throws RemoteException {
        if (service == null) return false;
        return service.isTaskRunning(taskId);
    }

    @Override
    public void cancelTask(int downloadId) throws RemoteException {
        if (service == null) return;
        service.cancelTask(downloadId);
    }

    @Override
    public void resumeTask(int taskId) throws RemoteException {
        if (service == null) return;
        service.resumeTask(taskId);
    }

    @Override
    public long getDownloadedBytes(int taskId) throws RemoteException {
        // 0L is both the guard default and a possible real result, so "no service" reads the same
        // as "nothing downloaded yet".
        if (service == null) return 0L;
        return service.getDownloadedBytes(taskId);
    }

    @Override
    public int getTaskStatus(int id) throws RemoteException {
        if (service == null) return 0;
        return service.getTaskStatus(id);
    }

    @Override
    public boolean isTaskFinished(int taskId) throws RemoteException {
        if (service == null) return false;
        return service.isTaskFinished(taskId);
    }

    @Override
    public DownloadInfo getDownloadInfo(int taskId) throws RemoteException {
        if (service == null) return null;
        // DownloadInfo and DownloadSegment cross the binder as they are, with no ParcelConverter
        // step, unlike TaskState, TaskConfig and TaskResult.
        return service.getDownloadInfo(taskId);
    }

    @Override
    public List<DownloadSegment> getSegments(int taskId) throws RemoteException {
        if (service == null) return null;
        return service.getSegments(taskId);
    }

    @Override
    public void restartTask(int taskId) throws RemoteException {
        if (service == null) return;
        service.restartTask(taskId);
    }

    @Override
    public TaskState getTaskState(int taskId) throws RemoteException {
        if (service == null) return null;
        // The service's state object is mapped to the AIDL TaskState here so the caller receives
        // the parcel form, not the internal model.
        return ParcelConverter.toAidl(service.getTaskState(taskId));
    }

    @Override
    public void clearTaskData(int taskId) throws RemoteException {
        if (service == null) return;
        service.clearTaskData(taskId);
    }

    @Override
    public boolean isTaskPaused(int taskId) throws RemoteException {
        if (service == null) return false;
        return service.isTaskPaused(taskId);
    }


    @Override
    public boolean isTaskCanceled(int taskId) throws RemoteException {
        if (service == null) return false;
        return service.isTaskCanceled(taskId);
    }

    @Override
    public void removeTask(int id) throws RemoteException {
        if (service == null) return;
        service.removeTask(id);
    }

    @Override
    public TaskConfig getTaskConfig(int taskId) throws RemoteException {
        if (service == null) return null;
        // Counterpart of setTaskConfig: toAidl on the way out here, fromAidl on the way in there.
        return ParcelConverter.toAidl(service.getTaskConfig(taskId));
    }

    @Override
    public int getTaskCount(int taskId) throws RemoteException {
        // No null guard: the count comes from the process-wide DownloadServiceHolder instance, so
        // it does not depend on the service field at all.
        return DownloadServiceHolder.getInstance().getTaskCount(taskId);
    }


    @Override
    public TaskResult getTaskResult(int taskId) throws RemoteException {
        if (service == null) return null;
        return ParcelConverter.toAidl(service.getTaskResult(taskId));
    }

    @Override
    public boolean isTaskFailed(int taskId) throws RemoteException {
        if (service == null) return false;
        return service.isTaskFailed(taskId);
    }

    @Override
    public void pauseTask(int id) throws RemoteException {
        if (service == null) return;
        service.pauseTask(id);
    }

    @Override
    public DownloadInfo findDownloadInfo(String tag, String url) throws RemoteException {
        if (service == null) return null;
        // Lookup by tag and URL pair, forwarded unchanged; getTaskId below takes the same pair and
        // returns only the id.
        return service.findDownloadInfo(tag, url);
    }

    @Override
    public List<DownloadInfo> getCompletedTasks(String tag) throws RemoteException {
        if (service == null) return null;
        return service.getCompletedTasks(tag);
    }

    @Override
    public List<DownloadInfo> getUnfinishedTasks(String packageName) throws RemoteException {
        if (service == null) return null;
        // The running, paused and unfinished list queries are keyed by a package name, while
        // getCompletedTasks and getTasksByTag are keyed by a tag; each key is passed through as
        // given.
        return service.getUnfinishedTasks(packageName);
    }


    @Override
    public boolean isServiceReady() throws RemoteException {
        if (service == null) return false;
        return service.isServiceReady();
    }


    @Override
    public void adjustTaskCount(int taskId, boolean increase) throws RemoteException {
        // Like getTaskCount, this goes to the DownloadServiceHolder singleton; increase chooses
        // the direction of the adjustment.
        DownloadServiceHolder.getInstance().adjustTaskCount(taskId, increase);
    }

    @Override
    public boolean updateDownloadInfo(DownloadInfo taskInfo) throws RemoteException {
        if (service == null) return false;
        // The boolean from the service is returned as is; false is also what a null service
        // yields, so false alone does not prove the update was tried.
        return service.updateDownloadInfo(taskInfo);
    }


    @Override
    public void setTaskEnabled(int taskId, boolean hasTask) throws RemoteException {
        if (service == null) return;
        service.setTaskEnabled(taskId, hasTask);
    }


    @Override
    public List<DownloadInfo> getPausedTasks(String packageName) throws RemoteException {
        if (service == null) return null;
        return service.getPausedTasks(packageName);
    }

    @Override
    public void deleteTask(int id, boolean remove) throws RemoteException {
        if (service == null) return;
        // The remove flag is forwarded unchanged, so whether the stored record is dropped as well
        // is decided by the service.
        service.deleteTask(id, remove);
    }

    @Override
    public void pauseAll() throws RemoteException {
        if (service == null) return;
        service.pauseAll();
    }

    @Override
    public List<DownloadInfo> getRunningTasks(String packageName) throws RemoteException {
        if (service == null) return null;
        return service.getRunningTasks(packageName);
    }

    @Override
    public void cancelAll() throws RemoteException {
        if (service == null) return;
        service.cancelAll();
    }

    @Override
    public void updateTaskRequest(int executorGrade, int threadSize, TaskRequest taskRequest, int priority, boolean isSerial) throws RemoteException {
        if (service == null) return;
        // The raw int priority is mapped by PriorityConverter.toPriority here and in
        // addTaskRequest. setPriority, by contrast, passes its int straight through to the
        // service.
        service.updateTaskRequest(executorGrade, threadSize, ParcelConverter.fromAidl(taskRequest), PriorityConverter.toPriority(priority), isSerial);
    }

    @Override
    public boolean hasActiveTasks() throws RemoteException {
        if (service == null) return false;
        return service.hasActiveTasks();
    }

    @Override
    public List<DownloadInfo> getTasksByTag(String tag) throws RemoteException {
        if (service == null) return null;
        return service.getTasksByTag(tag);
    }

    @Override
    public boolean isInitialized() throws RemoteException {
        if (service == null) return false;
        return service.isInitialized();
    }

    @Override
    public int getTaskId(String tag, String url) throws RemoteException {
        if (service == null) return 0;
        return service.getTaskId(tag, url);
    }

    @Override
    public void setForeground(boolean enable) throws RemoteException {
        if (service == null) return;
        // The first argument is fixed to true, and only the second carries the caller's flag, so a
        // remote caller has no way to pass false for the first.
        service.setForeground(true, enable);
    }

    @Override
    public void addSegment(DownloadSegment segment) throws RemoteException {
        if (service == null) return;
        // Segment calls forward the DownloadSegment objects exactly as received, with no
        // conversion.
        service.addSegment(segment);
    }


    @Override
    public void addTaskRequest(int executorGrade, int threadSize, TaskRequest taskRequest, int priority, boolean isSerial) throws RemoteException {
        if (service == null) return;
        service.addTaskRequest(executorGrade, threadSize, ParcelConverter.fromAidl(taskRequest), PriorityConverter.toPriority(priority), isSerial);
    }

    @Override
    public void setSegments(int downloadId, List<DownloadSegment> segments) throws RemoteException {
        if (service == null) return;
        service.setSegments(downloadId, segments);
    }

    @Override
    public void setPriority(int taskId, int priority) throws RemoteException {
        if (service == null) return;
        service.setPriority(taskId, priority);
    }

    @Override
    public void updateSegmentProgress(int id, int index, long downloadedBytes) throws RemoteException {
        if (service == null) return;
        service.updateSegmentProgress(id, index, downloadedBytes);
    }

    @Override
    public void updateChildSegmentProgress(int id, int taskIndex, int count, long totalBytes) throws RemoteException {
        if (service == null) return;
        service.updateChildSegmentProgress(id, taskIndex, count, totalBytes);
    }

    @Override
    public void updateSegmentRange(int taskId, int index, int startPosition, int endPosition) throws RemoteException {
        if (service == null) return;
        // The start and end positions are ints on this path, so ranges set here are bounded by the
        // int range even though progress elsewhere is a long.
        service.updateSegmentRange(taskId, index, startPosition, endPosition);
    }

    @Override
    public boolean saveDownloadInfo(DownloadInfo taskInfo) throws RemoteException {
        if (service == null) return false;
        return service.saveDownloadInfo(taskInfo);
    }

    @Override
    public void mergeSegments(int id, List<DownloadSegment> segments) throws RemoteException {
        if (service == null) return;
        service.mergeSegments(id, segments);
    }

    @Override
    public void showNotification(int downloadId, Notification notification) throws RemoteException {
        if (service == null) return;
        // The Notification arrives as a parcel and is passed along keyed by downloadId.
        service.showNotification(downloadId, notification);
    }

    @Override
    public void setTaskCallback(TaskCallback value) throws RemoteException {
        if (service == null) return;
        // The client's callback is wrapped by ParcelConverter.fromAidl before it is handed to the
        // service.
        service.setTaskCallback(ParcelConverter.fromAidl(value));
    }

    @Override
    public void clearTasks(List<String> uniqueTags) throws RemoteException {
        if (service == null) return;
        // uniqueTags is passed along exactly as given.
        service.clearTasks(uniqueTags);
    }

    @Override
    public void setTaskConfig(int taskId, TaskConfig taskConfig) throws RemoteException {
        if (service == null) return;
        service.setTaskConfig(taskId, ParcelConverter.fromAidl(taskConfig));
    }

}
