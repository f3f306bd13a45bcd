/*
 * Tests the SqlDownloadCache AIDL interface through a real Binder round trip. StoreStub backs the
 * Stub with an in-memory TaskStore. remote wraps that Stub in a plain Binder whose onTransact
 * forwards to it, so asInterface finds no local interface and returns a Proxy. Every call then
 * marshals its arguments and results through Parcels. The test saves a task, moves it to running
 * and then to completed, writes nested segments and progress, passes a listener across and clears
 * the store, checking each result as the proxy returns it.
 */
package app.download.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import ad.model.DownloadInfo;
import ad.model.DownloadSegment;
import download.manager.TaskStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SqlDownloadCacheTest {

    /** A caller's store: a TaskStore behind the Stub. */
    static class StoreStub extends SqlDownloadCache.Stub {
        final TaskStore store = new TaskStore();
        /**
         * Kept so the test can compare its binder with the listener the caller passed.
         */
        DownloadListener listener;

        @Override public void clear() { store.clearAll(); }
        @Override public boolean containsTask(int id) { return store.getTask(id) != null; }
        @Override public DownloadInfo getTask(int id) { return store.getTask(id); }
        @Override public List<DownloadInfo> queryTasksByUrl(String url) { return null; }
        @Override public List<DownloadInfo> queryTasksByName(String name) { return store.getCompletedTasksByName(name); }
        @Override public List<DownloadInfo> queryTasksByPath(String path) { return null; }
        @Override public List<DownloadInfo> queryTasksByKey(String key) { return store.getTasksByTag(key); }
        @Override public List<DownloadSegment> getSegments(int id) { return store.getSegmentsOf(id); }
        @Override public void removeTask(int id) { store.removeTask(id); }
        @Override public void insertSegment(DownloadSegment segment) { store.addSegment(segment); }
        @Override public DownloadInfo getNextTask(int id, long startOffset) { return null; }
        @Override public DownloadInfo getLastTask(int id, long startOffset) { return null; }
        @Override public void updateSegment(DownloadSegment segment) { }
        @Override public void updateProgress(int id, int index, long progress) { store.updateSegmentProgress(id, index, progress); }
        @Override public boolean isOpen() { return true; }
        @Override public boolean isEmpty() { return store.tasks.size() == 0; }
        @Override public void flush() { }
        @Override public void updateRange(int id, int a, int b, int c) { }
        @Override public void updateOffset(int id, int a, int b, long c) { }
        @Override public DownloadInfo getTaskAt(int offset, long startOffset) { return null; }
        @Override public DownloadInfo getPrevTask(int id, long startOffset) { return null; }
        @Override public void updateTask(DownloadInfo info) { store.saveTask(info); }
        @Override public DownloadInfo findTask(int offset, int index) { return null; }
        @Override public void updateSegments(int id, List<DownloadSegment> segments) { store.mergeSegments(id, segments); }
        @Override public boolean saveTask(DownloadInfo info) { return store.putTask(info); }
        /**
         * The two findTask overloads drive status changes: four arguments mark the task running
         * with its length, eTag and url, two mark it completed with its downloaded bytes.
         */
        @Override public DownloadInfo findTask(int id, long length, String url, String eTag) { return store.markRunning(id, length, eTag, url); }
        @Override public DownloadInfo findTask(int id, long downloaded) { return store.markCompleted(id, downloaded); }
        @Override public void insertSegments(int id, List<DownloadSegment> segments) { store.setSegments(id, segments); }
        @Override public boolean isDownloading(int id) { return false; }
        /**
         * -3 is the status the task has after the two-argument findTask in this test, so this
         * turns true only after that call.
         */
        @Override public boolean isCompleted(int id) { return store.getTask(id) != null && store.getTask(id).getStatus() == -3; }
        @Override public DownloadInfo getTaskByGroup(int group) { return null; }
        @Override public DownloadInfo getTaskByHost(int host) { return null; }
        @Override public DownloadInfo getTaskByStatus(int status) { return null; }
        @Override public DownloadInfo getTaskByTag(int tag) { return null; }
        @Override public void setDownloadListener(DownloadListener listener) { this.listener = listener; }
    }

    /** The stub as another process sees it: a binder with no local interface. */
    static IBinder remote(final SqlDownloadCache.Stub stub) {
        // This Binder never attaches an interface, so Stub.asInterface cannot return the Stub and
        // must build a Proxy.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.onTransact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void callsThroughTheProxyReachTheStubsStoreAndComeBackParcelled() throws Exception {
        StoreStub stub = new StoreStub();
        // Given the Stub itself, asInterface returns it unchanged and no parcelling happens.
        assertSame(stub, SqlDownloadCache.Stub.asInterface(stub));
        SqlDownloadCache cache = SqlDownloadCache.Stub.asInterface(remote(stub));
        assertTrue(cache instanceof SqlDownloadCache.Stub.Proxy);

        DownloadInfo info = new DownloadInfo("game", "center", "http://host/game.apk", "/sdcard/game.apk");
        // The call answers false here, yet the task is stored, as containsTask shows next.
        assertFalse(cache.saveTask(info));
        assertTrue(cache.containsTask(info.getId()));
        // A length of 4096 moves the task to status 3 and records 4096 as its total bytes.
        DownloadInfo running = cache.findTask(info.getId(), 4096L, "http://host/game.apk", "etag-1");
        assertEquals(3, running.getStatus());
        assertEquals(4096, running.getTotalBytes());
        DownloadInfo done = cache.findTask(info.getId(), 4096L);
        // The result is rebuilt from the reply Parcel, so it is a different object from the one in
        // the store.
        assertNotSame(stub.store.getTask(info.getId()), done);
        assertEquals(-3, done.getStatus());
        assertEquals(4096, done.getDownloadedBytes());
        // The file path given at construction survives both status changes and the trip through
        // the Parcel.
        assertEquals("/sdcard/game.apk", done.getFilePath());
        assertEquals(info.getId(), cache.queryTasksByName("game").get(0).getId());
        assertTrue(cache.isCompleted(info.getId()));

        // Segment 1 covers bytes 0 to 2047 and holds child 9 for 0 to 1023; segment 2 covers 2048
        // to 4095, so the two top-level segments span all 4096 bytes.
        DownloadSegment parent = new DownloadSegment(info.getId(), 1, 0, 2047);
        parent.addChild(new DownloadSegment(info.getId(), 9, 0, 1023));
        cache.insertSegments(info.getId(), Arrays.asList(parent, new DownloadSegment(info.getId(), 2, 2048, 4095)));
        cache.updateProgress(info.getId(), 2, 512);
        List<DownloadSegment> segments = cache.getSegments(info.getId());
        // Three entries come back from two inserted: the first still holds child 9 ending at 1023,
        // and the third carries the 512 bytes of progress set for index 2.
        assertEquals(3, segments.size());
        assertEquals(9, segments.get(0).getChildren().get(0).getIndex());
        assertEquals(1023, segments.get(0).getChildren().get(0).getEnd());
        assertEquals(512, segments.get(2).getProgress());

        DownloadListener listener = new DownloadListener.Stub() { };
        cache.setDownloadListener(listener);
        // The listener crosses as a binder, so the Stub's copy is compared through asBinder rather
        // than by identity.
        assertSame(listener.asBinder(), stub.listener.asBinder());

        cache.clear();
        // clear empties the store, and isEmpty then reads the store's task count through the
        // proxy.
        assertTrue(cache.isEmpty());
    }
}
