/*
 * Defines a cross-process interface for a store of download tasks (DownloadInfo) and their
 * segments (DownloadSegment), together with the Binder code that carries each call between
 * processes. Callers get an implementation from Stub.asInterface. In the same process this is the
 * Stub subclass itself. Otherwise it is a Proxy that packs the arguments into a Parcel, sends them
 * under a numeric transaction code and unpacks the reply. Stub.onTransact matches that code, reads
 * the arguments in the order the Proxy wrote them, calls the abstract method and writes the
 * exception status followed by any result. The descriptor string, the code numbers and the
 * argument order form a contract that both sides must share exactly.
 */
package app.download.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import ad.model.DownloadInfo;
import ad.model.DownloadSegment;

import java.util.List;

/**
 * Every method throws RemoteException because a Proxy call can cross a process boundary; the order
 * of these declarations has no effect on the wire, where only the code numbers fixed in onTransact
 * and in each Proxy method matter.
 */
public interface SqlDownloadCache extends IInterface {

    /**
     * Transaction code 1; it takes no arguments and returns nothing, so the reply carries only the
     * exception status.
     */
    void clear() throws RemoteException;

    /**
     * Code 2; the id travels as an int and the boolean comes back as an int, 1 for true and 0 for
     * false.
     */
    boolean containsTask(int id) throws RemoteException;

    /**
     * Code 3; a null result is sent as a single 0 and any other result as a 1 followed by the
     * task's parcel data, so a Proxy caller gets null when the implementation returns null.
     */
    DownloadInfo getTask(int id) throws RemoteException;

    /**
     * Code 4; the url string is passed as is, null included, and the list returns as a typed list,
     * so a null list from the implementation arrives at a Proxy caller as null rather than as an
     * empty list.
     */
    List<DownloadInfo> queryTasksByUrl(String url) throws RemoteException;

    /**
     * Code 5; same wire shape as queryTasksByUrl, with the name as the only argument.
     */
    List<DownloadInfo> queryTasksByName(String name) throws RemoteException;

    /**
     * Code 6; same wire shape as queryTasksByUrl, with the path as the only argument.
     */
    List<DownloadInfo> queryTasksByPath(String path) throws RemoteException;

    /**
     * Code 7; same wire shape as queryTasksByUrl, with the key as the only argument.
     */
    List<DownloadInfo> queryTasksByKey(String key) throws RemoteException;

    /**
     * Code 8; across processes each returned DownloadSegment is rebuilt on the caller's side
     * through DownloadSegment.CREATOR, so the caller holds new objects rather than the
     * implementation's own.
     */
    List<DownloadSegment> getSegments(int id) throws RemoteException;

    /**
     * Code 9; takes only the id, and its reply holds nothing beyond the exception status.
     */
    void removeTask(int id) throws RemoteException;

    /**
     * Code 10; a null segment is allowed: it is sent as a 0 flag with no data and reaches the
     * implementation as null.
     */
    void insertSegment(DownloadSegment segment) throws RemoteException;

    /**
     * Code 26; the int and the long are written and read in that order, so changing the parameter
     * order on one side only would make the other side misread both values.
     */
    DownloadInfo getNextTask(int id, long startOffset) throws RemoteException;

    /**
     * Code 25; same int-then-long layout and nullable result as getNextTask.
     */
    DownloadInfo getLastTask(int id, long startOffset) throws RemoteException;

    /**
     * Code 11; like insertSegment, a null segment crosses as a 0 flag and reaches the
     * implementation as null.
     */
    void updateSegment(DownloadSegment segment) throws RemoteException;

    /**
     * Code 12; sent as int, int, long in parameter order, with no result.
     */
    void updateProgress(int id, int segmentId, long curPos) throws RemoteException;

    /**
     * Code 31; no arguments, and the boolean result is encoded as 1 or 0.
     */
    boolean isOpen() throws RemoteException;

    /**
     * Code 30; same shape as isOpen.
     */
    boolean isEmpty() throws RemoteException;

    /**
     * Code 19; no arguments and no result.
     */
    void flush() throws RemoteException;

    /**
     * Code 14; four ints, which the Stub reads back in the order they are written: id, segmentId,
     * rangeIndex, segmentRangeSize.
     */
    void updateRange(int id, int segmentId, int rangeIndex, int segmentRangeSize) throws RemoteException;

    /**
     * Code 13; three ints and then a long, so it uses a lower code than updateRange even though it
     * is declared after it.
     */
    void updateOffset(int id, int segmentId, int segmentOffsetSize, long lastRangeReadOffset) throws RemoteException;

    /**
     * Code 23; sent as an int and then a long, the same layout as findTask(int, long) but
     * dispatched under its own code.
     */
    DownloadInfo getTaskAt(int offset, long startOffset) throws RemoteException;

    /**
     * Code 27; same int-then-long layout as getNextTask and getLastTask.
     */
    DownloadInfo getPrevTask(int id, long startOffset) throws RemoteException;

    /**
     * Code 32; the task is sent behind a presence flag, so null reaches the implementation as
     * null, and nothing is returned.
     */
    void updateTask(DownloadInfo info) throws RemoteException;

    /**
     * Code 15; both parameters are ints, so findTask(5, 3) binds here while findTask(5, 3L) binds
     * to the int-and-long overload on code 22; passing an int variable where a start offset is
     * meant would therefore send code 15.
     */
    DownloadInfo findTask(int offset, int index) throws RemoteException;

    /**
     * Code 34; the id and then the list, written as a typed list, which the Stub rebuilds as an
     * ArrayList through DownloadSegment.CREATOR.
     */
    void updateSegments(int id, List<DownloadSegment> segments) throws RemoteException;

    /**
     * Code 16; a null info crosses as a 0 flag, and the boolean result returns as 1 or 0.
     */
    boolean saveTask(DownloadInfo info) throws RemoteException;

    /**
     * Code 21; written as int, long, string, string and read back in that order, so swapping the
     * two string arguments on one side only would exchange url and eTag without any error.
     */
    DownloadInfo findTask(int id, long length, String url, String eTag) throws RemoteException;

    /**
     * Code 22; an int and then a long, with a nullable DownloadInfo result.
     */
    DownloadInfo findTask(int id, long startOffset) throws RemoteException;

    /**
     * Code 33; same layout as updateSegments, told apart from it only by its code.
     */
    void insertSegments(int id, List<DownloadSegment> segments) throws RemoteException;

    /**
     * Code 17; an int argument and a boolean result encoded as an int.
     */
    boolean isDownloading(int id) throws RemoteException;

    /**
     * Code 18; same shape as isDownloading.
     */
    boolean isCompleted(int id) throws RemoteException;

    /**
     * Code 20; an int argument and a nullable DownloadInfo result behind a presence flag.
     */
    DownloadInfo getTaskByGroup(int group) throws RemoteException;

    /**
     * Code 35; the listener is sent as its binder, so the receiving side holds a live reference
     * that calls back into the caller's process rather than a copy; a null listener is written as
     * a null binder.
     */
    void setDownloadListener(DownloadListener listener) throws RemoteException;

    /**
     * Code 24; same shape as getTaskByGroup.
     */
    DownloadInfo getTaskByHost(int hostAddress) throws RemoteException;

    /**
     * Code 28; same shape as getTaskByGroup.
     */
    DownloadInfo getTaskByStatus(int status) throws RemoteException;

    /**
     * Code 29; same shape as getTaskByGroup.
     */
    DownloadInfo getTaskByTag(int tag) throws RemoteException;

    /**
     * 基础类，集成Binder
     */
    abstract class Stub extends Binder implements SqlDownloadCache {

        /**
         * Registering this object under the descriptor makes queryLocalInterface on this binder
         * return it, which is how asInterface avoids the Proxy inside one process; without this
         * call the Binder has no local interface to return.
         */
        public Stub() {
            this.attachInterface(this, "com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
        }

        /**
         * Returns null for a null binder, the local object when the binder has one registered
         * under this descriptor that also implements this interface, and a new Proxy otherwise.
         */
        public static SqlDownloadCache asInterface(IBinder binder) {
            SqlDownloadCache cache;
            if (binder == null) {
                cache = null;
            } else {
                // Non-null only for a binder in this process whose object called attachInterface
                // with the same descriptor string.
                IInterface local = binder.queryLocalInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                // On the local path calls go straight to the implementation with no parceling, so
                // argument and result objects are shared rather than copied; code that changes a
                // passed object therefore behaves differently in and out of process.
                if (local == null || (!(local instanceof SqlDownloadCache))) {
                    // A fresh Proxy on each call; it holds nothing but the binder, so two proxies
                    // for one binder behave the same.
                    cache = new Proxy(binder);
                } else {
                    cache = (SqlDownloadCache) local;
                }

            }

            return cache;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so the object sent to another process to reach this
            // store is this instance.
            return this;
        }

        /**
         * Runs in the receiving process for each incoming call. Each numbered case first checks
         * the interface token with enforceInterface, which throws SecurityException if the caller
         * wrote a different descriptor. It then reads the arguments, calls the method and writes
         * the exception status before any result, which is the order the Proxy's readException
         * followed by its reads expects. Returning true tells Binder that the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Shared by all cases; the boolean cases briefly reuse it to hold the method's answer
            // before setting it to true as the handled flag.
            boolean result = false;
            // Raw List locals let one variable hold either element type, since writeTypedList
            // needs only Parcelable elements.
            List segments;
            List tasks;
            DownloadSegment segment;
            DownloadInfo info;
            switch (code) {
                case 1: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    this.clear();
                    // The status goes first in every reply so that the Proxy can call
                    // readException before it reads any result.
                    reply.writeNoException();
                    result = true;
                    break;
                }
                case 2: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Encoded as 1 or 0; Proxy.containsTask treats 0 as false and any other value
                    // as true.
                    boolean contains = this.containsTask(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(contains ? 1 : 0);
                    result = true;
                    break;
                }
                case 3: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    info = this.getTask(data.readInt());
                    reply.writeNoException();
                    // The presence flag goes first: 1 means DownloadInfo data follows, 0 means
                    // null with nothing after it, so the Proxy reads the flag before deciding
                    // whether to unparcel.
                    if (info != null) {
                        reply.writeInt(1);
                        // The "write return value" flag is used because this object goes into a
                        // reply. The Proxy writes arguments with flag 0.
                        info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    result = true;
                    break;
                }
                case 4: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // readString returns null when the Proxy wrote null, and the query method
                    // receives that null as is.
                    tasks = this.queryTasksByUrl(data.readString());
                    reply.writeNoException();
                    // writeTypedList writes a count and then each element, or -1 for a null list,
                    // which createTypedArrayList on the Proxy side turns back into null.
                    reply.writeTypedList(tasks);
                    result = true;
                    break;
                }
                // Code 5; same decoding and encoding as code 4, applied to the name query.
                case 5: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    tasks = this.queryTasksByName(data.readString());
                    reply.writeNoException();
                    reply.writeTypedList(tasks);
                    result = true;
                    break;
                }
                // Code 6; same shape as code 4, applied to the path query.
                case 6: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    tasks = this.queryTasksByPath(data.readString());
                    reply.writeNoException();
                    reply.writeTypedList(tasks);
                    result = true;
                    break;
                }
                // Code 7; same shape as code 4, applied to the key query.
                case 7: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    tasks = this.queryTasksByKey(data.readString());
                    reply.writeNoException();
                    reply.writeTypedList(tasks);
                    result = true;
                    break;
                }
                case 8: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // The segments for the given id are written as a typed list in the order the
                    // implementation returns them.
                    segments = this.getSegments(data.readInt());
                    reply.writeNoException();
                    reply.writeTypedList(segments);
                    result = true;
                    break;
                }
                case 9: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 9; the only argument is the id, and the reply holds only the status.
                    this.removeTask(data.readInt());
                    reply.writeNoException();
                    result = true;
                    break;
                }
                case 10: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Reads the presence flag written by Proxy.insertSegment; only a nonzero flag
                    // means segment data follows, so CREATOR never reads past an absent object.
                    if (data.readInt() != 0) {
                        segment = DownloadSegment.CREATOR.createFromParcel(data);
                    } else {
                        segment = null;
                    }

                    this.insertSegment(segment);
                    reply.writeNoException();
                    result = true;
                    break;
                }
                case 11: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    if (data.readInt() != 0) {
                        // Same presence-flag decoding as code 10, for Proxy.updateSegment.
                        segment = DownloadSegment.CREATOR.createFromParcel(data);
                    } else {
                        segment = null;
                    }

                    this.updateSegment(segment);
                    reply.writeNoException();
                    result = true;
                    break;
                }
                case 12: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Java evaluates arguments left to right, so the two readInt calls yield id
                    // and then segmentId, and readLong yields the position, matching the Proxy's
                    // write order.
                    this.updateProgress(data.readInt(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    result = true;
                    break;
                }
                case 13: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Reads int, int, int, long in argument order, matching Proxy.updateOffset,
                    // which sends code 13.
                    this.updateOffset(data.readInt(), data.readInt(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    result = true;
                    break;
                }
                case 14: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Four ints read left to right into id, segmentId, rangeIndex and
                    // segmentRangeSize, matching Proxy.updateRange on code 14.
                    this.updateRange(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    result = true;
                    break;
                }
                case 15: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Reads two ints, unlike code 22, which reads an int and a long; method names
                    // are not sent, so the codes alone keep the findTask overloads apart on the
                    // wire.
                    info = this.findTask(data.readInt(), data.readInt());
                    reply.writeNoException();
                    if (info != null) {
                        reply.writeInt(1);
                        info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    result = true;
                    break;
                }
                case 16: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Presence flag from Proxy.saveTask; a zero flag leaves info null, and null is
                    // what saveTask receives.
                    if (data.readInt() != 0) {
                        info = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        info = null;
                    }

                    boolean saved = this.saveTask(info);
                    reply.writeNoException();
                    // The saved flag is encoded as 1 or 0, which Proxy.saveTask reads as true for
                    // any nonzero value.
                    reply.writeInt(saved ? 1 : 0);
                    result = true;
                    break;
                }
                case 17: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // result holds the method's answer only long enough to write it, then is reset
                    // to true to mark the code handled.
                    result = this.isDownloading(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    result = true;
                    break;
                }
                case 18: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Same reuse of result as in code 17.
                    result = this.isCompleted(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    result = true;
                    break;
                }
                case 19: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 19; nothing to read beyond the interface token.
                    this.flush();
                    reply.writeNoException();
                    result = true;
                    break;
                }
                case 20: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 20; the group arrives as one int, and the nullable result goes back
                    // behind a presence flag.
                    info = this.getTaskByGroup(data.readInt());
                    reply.writeNoException();
                    if (info != null) {
                        reply.writeInt(1);
                        info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    result = true;
                    break;
                }
                case 21: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Read as int, long, string, string; changing any read here without the
                    // matching write in Proxy.findTask(int, long, String, String) shifts every
                    // later value.
                    info = this.findTask(data.readInt(), data.readLong(), data.readString(), data.readString());
                    reply.writeNoException();
                    if (info != null) {
                        reply.writeInt(1);
                        info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    result = true;
                    break;
                }
                case 22: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 22; int then long, matching Proxy.findTask(int, long).
                    info = this.findTask(data.readInt(), data.readLong());
                    reply.writeNoException();
                    if (info != null) {
                        reply.writeInt(1);
                        info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    result = true;
                    break;
                }
                case 23: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 23; int then long, matching Proxy.getTaskAt.
                    info = this.getTaskAt(data.readInt(), data.readLong());
                    reply.writeNoException();
                    if (info != null) {
                        reply.writeInt(1);
                        info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    result = true;
                    break;
                }
                case 24: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 24; one int, and the nullable result goes back behind a presence flag.
                    info = this.getTaskByHost(data.readInt());
                    reply.writeNoException();
                    if (info != null) {
                        reply.writeInt(1);
                        info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    result = true;
                    break;
                }
                case 25: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 25 maps to getLastTask and code 26 to getNextTask, not in declaration
                    // order; the Proxy methods use the same numbers.
                    info = this.getLastTask(data.readInt(), data.readLong());
                    reply.writeNoException();
                    if (info != null) {
                        reply.writeInt(1);
                        info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    result = true;
                    break;
                }
                case 26: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 26; int then long, as written by Proxy.getNextTask.
                    info = this.getNextTask(data.readInt(), data.readLong());
                    reply.writeNoException();
                    if (info != null) {
                        reply.writeInt(1);
                        info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    result = true;
                    break;
                }
                case 27: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 27; int then long, as written by Proxy.getPrevTask.
                    info = this.getPrevTask(data.readInt(), data.readLong());
                    reply.writeNoException();
                    if (info != null) {
                        reply.writeInt(1);
                        info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    result = true;
                    break;
                }
                case 28: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 28; one int, and the nullable result goes back behind a presence flag.
                    info = this.getTaskByStatus(data.readInt());
                    reply.writeNoException();
                    if (info != null) {
                        reply.writeInt(1);
                        info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    result = true;
                    break;
                }
                case 29: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 29; one int, and the nullable result goes back behind a presence flag.
                    info = this.getTaskByTag(data.readInt());
                    reply.writeNoException();
                    if (info != null) {
                        reply.writeInt(1);
                        info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    result = true;
                    break;
                }
                case 30: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 30; there are no arguments, only the interface token.
                    result = this.isEmpty();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    result = true;
                    break;
                }
                case 31: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 31; no arguments, and the answer goes back as 1 or 0.
                    result = this.isOpen();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    result = true;
                    break;
                }
                case 32: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Presence flag from Proxy.updateTask; a zero flag passes null to updateTask.
                    if (data.readInt() != 0) {
                        info = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        info = null;
                    }

                    this.updateTask(info);
                    reply.writeNoException();
                    result = true;
                    break;
                }
                case 33: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // createTypedArrayList reads the count written by writeTypedList and builds
                    // each segment with DownloadSegment.CREATOR; a count of -1 yields null.
                    this.insertSegments(data.readInt(), data.createTypedArrayList(DownloadSegment.CREATOR));
                    reply.writeNoException();
                    result = true;
                    break;
                }
                case 34: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Same list decoding as code 33, passed to updateSegments instead.
                    this.updateSegments(data.readInt(), data.createTypedArrayList(DownloadSegment.CREATOR));
                    reply.writeNoException();
                    result = true;
                    break;
                }
                case 35: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // readStrongBinder returns the caller's listener binder, and
                    // DownloadListener.Stub.asInterface wraps it so the implementation can call
                    // back into the caller's process.
                    this.setDownloadListener(DownloadListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    result = true;
                    break;
                }
                case INTERFACE_TRANSACTION: {
                    // Asks only for the descriptor string, so there is no token to check and no
                    // method is called.
                    reply.writeString("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    result = true;
                    break;
                }
                default: {
                    // Other codes go to Binder's own handler, which deals with its reserved codes
                    // and returns false for the rest.
                    result = super.onTransact(code, data, reply, flags);
                    break;
                }
            }

            return result;
        }

        /**
         * Client side for a binder in another process: each method obtains a data Parcel and a
         * reply Parcel, writes the interface token and the arguments, calls transact and decodes
         * the reply in the order the Stub wrote it.
         */
        public static class Proxy implements SqlDownloadCache {
            /**
             * Every call goes through this binder, and asBinder returns it.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void clear() throws RemoteException {
                // Parcels come from a pool; the finally block recycles both even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Flag 0 makes the call blocking: transact returns only after the remote
                    // onTransact has filled in the reply.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side recorded in the reply, before any
                    // result is read.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return;
            }

            @Override
            public boolean containsTask(int id) throws RemoteException {
                // Starts true and is cleared only when the reply int is 0, which matches the
                // Stub's 1 or 0 encoding.
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(id);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than the proxy, so the result can be sent in
                // another transaction or wrapped again by asInterface.
                return this.remote;
            }

            @Override
            public DownloadInfo getTask(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Stays null when the reply's presence flag is 0.
                DownloadInfo result = null;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(id);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    // The flag must be read before unparceling; skipping it would make CREATOR
                    // take the flag as the task's first field.
                    if (reply.readInt() != 0) {
                        result = DownloadInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public List<DownloadInfo> queryTasksByUrl(String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeString(url);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    // Null when the remote list was null, since the count then reads -1; callers
                    // cannot assume a non-null list.
                    List<DownloadInfo> result = reply.createTypedArrayList(DownloadInfo.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> queryTasksByName(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeString(name);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    // Same decoding as queryTasksByUrl, including null for a null remote list.
                    List<DownloadInfo> result = reply.createTypedArrayList(DownloadInfo.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> queryTasksByPath(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeString(path);
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                    // Same decoding as queryTasksByUrl.
                    List<DownloadInfo> result = reply.createTypedArrayList(DownloadInfo.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> queryTasksByKey(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeString(key);
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                    // Same decoding as queryTasksByUrl.
                    List<DownloadInfo> result = reply.createTypedArrayList(DownloadInfo.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadSegment> getSegments(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(id);
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                    // Each segment is built fresh from the reply, so changes to these objects do
                    // not reach the remote store unless they are sent back with an update call.
                    List<DownloadSegment> result = reply.createTypedArrayList(DownloadSegment.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeTask(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(id);
                    // Code 9 is the removeTask case in onTransact.
                    this.remote.transact(9, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return;
            }

            @Override
            public void insertSegment(DownloadSegment segment) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Presence flag: 1 followed by the segment's data, or 0 alone for null, as the
                    // Stub's code 10 expects.
                    if (segment != null) {
                        data.writeInt(1);
                        // Flag 0 because this object is an argument rather than a return value.
                        segment.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.remote.transact(10, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return;
            }

            @Override
            public DownloadInfo getNextTask(int id, long startOffset) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo result = null;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(id);
                    data.writeLong(startOffset);
                    // Code 26 is the getNextTask case in onTransact.
                    this.remote.transact(26, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = DownloadInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public DownloadInfo getLastTask(int id, long startOffset) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo result = null;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(id);
                    data.writeLong(startOffset);
                    // Code 25 is the getLastTask case in onTransact.
                    this.remote.transact(25, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = DownloadInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public void updateSegment(DownloadSegment segment) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Same presence-flag encoding as insertSegment, sent under code 11.
                    if (segment != null) {
                        data.writeInt(1);
                        segment.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Code 11 is the updateSegment case in onTransact.
                    this.remote.transact(11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return;
            }

            @Override
            public void updateProgress(int id, int segmentId, long curPos) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(id);
                    // Written as id, segmentId, curPos, the order in which the Stub's code 12
                    // reads them.
                    data.writeInt(segmentId);
                    data.writeLong(curPos);
                    this.remote.transact(12, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return;
            }

            @Override
            public boolean isOpen() throws RemoteException {
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 31 is the isOpen case in onTransact.
                    this.remote.transact(31, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean isEmpty() throws RemoteException {
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 30 is the isEmpty case in onTransact.
                    this.remote.transact(30, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public void flush() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Code 19 is the flush case in onTransact.
                    this.remote.transact(19, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return;
            }

            @Override
            public void updateRange(int id, int segmentId, int rangeIndex, int segmentRangeSize)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(id);
                    data.writeInt(segmentId);
                    // Written as four ints in parameter order, matching the four reads in the
                    // Stub's code 14.
                    data.writeInt(rangeIndex);
                    data.writeInt(segmentRangeSize);
                    this.remote.transact(14, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return;
            }

            @Override
            public void updateOffset(int id, int segmentId, int segmentOffsetSize, long lastRangeReadOffset)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(id);
                    data.writeInt(segmentId);
                    data.writeInt(segmentOffsetSize);
                    data.writeLong(lastRangeReadOffset);
                    // Code 13 here while updateRange uses 14; both sides must keep this pairing.
                    this.remote.transact(13, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return;
            }

            @Override
            public DownloadInfo getTaskAt(int id, long startOffset) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo result = null;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(id);
                    data.writeLong(startOffset);
                    // Code 23 is the getTaskAt case in onTransact, whatever this side names the
                    // first parameter.
                    this.remote.transact(23, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = DownloadInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public DownloadInfo getPrevTask(int id, long startOffset) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo result = null;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(id);
                    data.writeLong(startOffset);
                    // Code 27 is the getPrevTask case in onTransact.
                    this.remote.transact(27, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = DownloadInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public void updateTask(DownloadInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // Presence flag: 1 followed by the task's data, or 0 alone for null, as the
                    // Stub's code 32 expects.
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.remote.transact(32, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return;
            }

            @Override
            public DownloadInfo findTask(int id, int url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo result = null;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(id);
                    data.writeInt(url);
                    this.remote.transact(15, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = DownloadInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public void updateSegments(int id, List<DownloadSegment> segments) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(id);
                    // A null segments list is written as count -1 and arrives at the Stub as null.
                    data.writeTypedList(segments);
                    this.remote.transact(34, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return;
            }

            @Override
            public boolean saveTask(DownloadInfo info) throws RemoteException {
                // Defaults to false and turns true only when the reply int is nonzero.
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.remote.transact(16, data, reply, 0);
                    reply.readException();
                    // Any nonzero value counts as saved, matching the 1 the Stub writes for true.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public DownloadInfo findTask(int id, long length, String url, String eTag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo result = null;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(id);
                    // The long, url and eTag follow the id in the order the Stub's code 21 reads
                    // them.
                    data.writeLong(length);
                    data.writeString(url);
                    data.writeString(eTag);
                    this.remote.transact(21, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = DownloadInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public DownloadInfo findTask(int id, long startOffset) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo result = null;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(id);
                    data.writeLong(startOffset);
                    // Code 22 separates this overload from the two-int findTask on code 15.
                    this.remote.transact(22, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = DownloadInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public void insertSegments(int id, List<DownloadSegment> segments) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(id);
                    // Code 33, while updateSegments uses 34 with the same layout.
                    data.writeTypedList(segments);
                    this.remote.transact(33, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return;
            }

            @Override
            public boolean isDownloading(int id) throws RemoteException {
                // Same true-unless-0 decoding as the other boolean calls.
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(id);
                    this.remote.transact(17, data, reply, 0);
                    reply.readException();
                    // Any value other than 0 leaves the result true.
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean isCompleted(int id) throws RemoteException {
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(id);
                    this.remote.transact(18, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                    // Returns from inside the try; the finally block still recycles both parcels
                    // before the value leaves the method.
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo getTaskByGroup(int group) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo result = null;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(group);
                    // Code 20 is the getTaskByGroup case in onTransact.
                    this.remote.transact(20, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = DownloadInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public void setDownloadListener(DownloadListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    // A null listener becomes a null binder; otherwise the listener's own binder
                    // is sent, whichever object backs it.
                    IBinder binder = listener != null ? listener.asBinder() : null;
                    // writeStrongBinder sends a reference, not data, so the remote side can call
                    // the listener back for as long as it keeps that reference.
                    data.writeStrongBinder(binder);
                    this.remote.transact(35, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return;
            }

            @Override
            public DownloadInfo getTaskByHost(int hostAddress) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo result = null;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(hostAddress);
                    // Code 24 is the getTaskByHost case in onTransact.
                    this.remote.transact(24, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = DownloadInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public DownloadInfo getTaskByStatus(int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo result = null;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(status);
                    // Code 28 is the getTaskByStatus case in onTransact.
                    this.remote.transact(28, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = DownloadInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public DownloadInfo getTaskByTag(int tag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo result = null;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.db.ISqlDownloadCacheAidl");
                    data.writeInt(tag);
                    // Code 29 is the getTaskByTag case in onTransact.
                    this.remote.transact(29, data, reply, 0);
                    reply.readException();
                    // A zero flag means the implementation returned null, and result stays null.
                    if (reply.readInt() != 0) {
                        result = DownloadInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
