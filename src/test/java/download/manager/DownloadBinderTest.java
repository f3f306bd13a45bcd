/*
 * Drives DownloadBinder against a local HTTP server, built fresh for each test, that streams a 256
 * KiB patterned body in 16 KiB chunks 20 ms apart. A download therefore lasts about 16 × 20 = 320
 * ms and can be paused midway. The server logs every Range header into ranges, so tests can check
 * that a resume asks from the paused offset and that a disabled task never reaches the server.
 * Downloads run apart from the test thread, so tests poll with waitFor.
 */
package download.manager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ad.core.DownloadServiceHolder;
import ad.model.DownloadInfo;
import ad.model.TaskInfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadBinderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled in setUp with a byte pattern, so data written at a wrong offset after a resume fails
     * the final array comparison.
     */
    final byte[] body = new byte[256 * 1024];
    /**
     * Synchronized because the server's handler thread appends while the test thread reads.
     */
    final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    HttpServer server;
    String url;
    DownloadBinder binder;

    /** Serves the body slowly, 16 KiB each 20 ms, from the asked range when there is one. */
    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) {
            // The cast keeps the low 8 bits: i = 9 gives 279, stored as 23.
            body[i] = (byte) (i * 31);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // A request without Range is logged as the text null, so the first download is entry 0
            // and a resume is entry 1.
            ranges.add(String.valueOf(range));
            // Only the form bytes=N- is read, by dropping every non-digit: bytes=4096- gives 4096.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            // A ranged request gets 206 and only the rest, e.g. 262144 − 4096 = 258048 bytes.
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            // Errors while writing, such as the client closing the connection on pause or cancel,
            // end the handler silently.
            try (OutputStream out = exchange.getResponseBody()) {
                for (int at = from; at < body.length; at += 16384) {
                    out.write(body, at, Math.min(16384, body.length - at));
                    out.flush();
                    Thread.sleep(20);
                }
            } catch (Exception ignored) {
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
        binder = new DownloadBinder();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Polls up to 400 times 25 ms apart, about 10 seconds, then checks once more and fails with
     * timed out.
     */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Turns any exception from isTaskFinished into an AssertionError, so the check fits a
     * BooleanSupplier and still fails the test.
     */
    boolean finished(int id) {
        try {
            return binder.isTaskFinished(id);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aTaskDownloadsPausesResumesAndCancels() throws Exception {
        File file = new File(folder.getRoot(), "game.apk");
        binder.submitTask(new TaskInfo("game", "center", url, file.getPath()));
        int id = binder.getTaskId("center", url);
        // Waits on the service until some bytes have arrived, so the pause below lands
        // mid-transfer.
        waitFor(() -> binder.service.getDownloadedBytes(id) > 0);
        assertTrue(binder.isTaskRunning(id));

        binder.pauseTask(id);
        assertTrue(binder.isTaskPaused(id));
        long paused = binder.getDownloadedBytes(id);
        Thread.sleep(100);
        // The count must not move during the 100 ms pause, about five chunk intervals.
        assertEquals(paused, binder.getDownloadedBytes(id));
        assertEquals(1, binder.getPausedTasks("game").size());

        binder.resumeTask(id);
        waitFor(() -> finished(id));
        // Entry 1 is the resume request; it must start exactly at the paused byte count.
        assertEquals("bytes=" + paused + "-", ranges.get(1));
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        assertEquals(body.length, binder.getDownloadedBytes(id));
        assertEquals(body.length, binder.getDownloadInfo(id).getTotalBytes());
        assertTrue(binder.getTaskResult(id).success);
        assertEquals(Collections.singletonList(binder.getDownloadInfo(id)), binder.getCompletedTasks("game"));

        binder.restartTask(id);
        assertTrue(binder.isTaskRunning(id));
        binder.cancelTask(id);
        assertTrue(binder.isTaskCanceled(id));
        // Gives the download time to stop, then checks that the status is still 5, the cancelled
        // value TaskStoreTest also sees.
        Thread.sleep(100);
        assertEquals(5, binder.getTaskStatus(id));
        assertFalse(binder.getDownloadInfo(id).isResumable());

        // Passing true removes the file as well as the record.
        binder.deleteTask(id, true);
        assertNull(binder.getDownloadInfo(id));
        assertFalse(file.exists());
    }

    @Test
    public void anUnreachableUrlFailsAndTaskListsFollowTagAndName() throws Exception {
        File file = new File(folder.getRoot(), "a.apk");
        // Nothing is expected to listen on loopback port 1, so the connection fails.
        binder.submitTask(new TaskInfo("game", "center", "http://127.0.0.1:1/a.apk", file.getPath()));
        int failed = binder.getTaskId("center", "http://127.0.0.1:1/a.apk");
        waitFor(() -> binder.service.isTaskFailed(failed));
        assertFalse(binder.getTaskResult(failed).success);
        assertEquals(Collections.singletonList(binder.getDownloadInfo(failed)), binder.getUnfinishedTasks("game"));

        // Same tag but a different name and url, so getTaskId below finds this task and not the
        // failed one.
        binder.submitTask(new TaskInfo("other", "center", url, new File(folder.getRoot(), "b.apk").getPath()));
        int running = binder.getTaskId("center", url);
        assertEquals(2, binder.getTasksByTag("center").size());
        assertEquals(1, binder.getRunningTasks("other").size());
        assertTrue(binder.hasActiveTasks());
        binder.pauseAll();
        assertTrue(binder.isTaskPaused(running));
        // After pauseAll the only tasks are the paused one and the failed one, and neither counts
        // as active.
        assertFalse(binder.hasActiveTasks());
        binder.clearTasks(Arrays.asList("center"));
        assertTrue(binder.getTasksByTag("center").isEmpty());
    }

    @Test
    public void taskCountsAndTasksAreOneState() throws Exception {
        assertSame(binder.service, DownloadServiceHolder.getInstance());
        binder.adjustTaskCount(7, true);
        binder.adjustTaskCount(7, true);
        binder.adjustTaskCount(7, false);
        assertEquals(1, binder.getTaskCount(7));
        assertEquals(1, binder.service.getTaskCount(7));
    }

    @Test
    public void aDisabledTaskDoesNotStart() throws Exception {
        DownloadInfo info = new DownloadInfo("game", "center", url, new File(folder.getRoot(), "c.apk").getPath());
        // The id comes from a DownloadInfo built from the same four values, and it is disabled
        // before the task is submitted.
        binder.setTaskEnabled(info.getId(), false);
        binder.submitTask(new TaskInfo("game", "center", url, info.getFilePath()));
        Thread.sleep(100);
        assertEquals(0, binder.getTaskStatus(info.getId()));
        assertTrue(ranges.isEmpty());
    }
}
