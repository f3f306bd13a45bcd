/*
 * Exercises TaskStore on its own, with no network: status changes on the DownloadInfo records it
 * holds, and the tree of segments kept per task. The store changes the very objects the test
 * keeps, so assertions read them straight after each call.
 */
package download.manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ad.model.DownloadInfo;
import ad.model.DownloadSegment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskStoreTest {

    TaskStore store = new TaskStore();

    DownloadInfo task(String name) {
        DownloadInfo info = new DownloadInfo(name, "tag", "http://host/" + name, "/tmp/" + name);
        store.putTask(info);
        return info;
    }

    @Test
    public void progressTicksDoNotUndoPauseOrCompletion() {
        DownloadInfo info = task("a");
        assertTrue(store.putTask(info));
        // An unknown name gives null here, while the completed list for an unknown name below is
        // empty.
        assertNull(store.getRunningTasksByName(""));

        store.markRunning(info.getId(), 100, "e1", "/other");
        // markRunning keeps the path set at construction; the passed /other is not applied.
        assertEquals("/tmp/a", info.getFilePath());
        store.markWaiting(info.getId(), 10);
        assertEquals(4, info.getStatus());
        assertEquals(1, store.getRunningTasksByName("a").size());

        store.pauseTask(info.getId());
        store.markWaiting(info.getId(), 20);
        // A waiting tick while paused stores its bytes but leaves the paused status 2.
        assertEquals(2, info.getStatus());
        assertEquals(20, info.getDownloadedBytes());
        assertEquals(1, store.getPausedTasksByName("a").size());

        store.markCompleted(info.getId(), 100);
        store.markWaiting(info.getId(), 100);
        // Completion at -3 likewise survives a later waiting tick.
        assertEquals(-3, info.getStatus());
        assertEquals(1, store.getCompletedTasksByName("a").size());
        assertTrue(store.getCompletedTasksByName("b").isEmpty());

        DownloadInfo cancelled = task("c");
        cancelled.setResumable(true);
        store.cancelTask(cancelled.getId());
        assertEquals(5, cancelled.getStatus());
        assertFalse(cancelled.isResumable());
    }

    @Test
    public void segmentUpdatesReachParentsAndChildren() {
        int id = task("a").getId();
        DownloadSegment first = new DownloadSegment(id, 0, 0, 99);
        DownloadSegment second = new DownloadSegment(id, 1, 100, 199);
        DownloadSegment child = new DownloadSegment(id, 7, 100, 149);
        second.addChild(child);
        store.setSegments(id, Arrays.asList(first, second));
        // Children are counted too: two top-level segments plus one child make 3.
        assertEquals(3, store.getSegmentsOf(id).size());

        store.updateSegmentProgress(id, 0, 50);
        assertEquals(50, first.getProgress());
        // Arguments are task, child index, parent index and value: child 7 under segment 1 gets
        // 30.
        store.updateChildSegmentProgress(id, 7, 1, 30);
        assertEquals(30, child.getProgress());
        store.updateSegmentRange(id, 7, 1, 120);
        assertEquals(120, child.getStart());

        DownloadSegment newFirst = new DownloadSegment(id, 0, 0, 99);
        DownloadSegment third = new DownloadSegment(id, 2, 200, 299);
        store.mergeSegments(id, Arrays.asList(newFirst, third));
        List<DownloadSegment> merged = store.getSegmentsOf(id);
        // newFirst replaces the old index 0 and third is added, while second and its child stay: 4
        // in all.
        assertEquals(4, merged.size());
        assertTrue(merged.get(0) == newFirst);
        assertTrue(merged.contains(third));

        // Removal matches on task id and index alone, since this range of 0 to 0 still removes
        // third.
        store.removeSegment(new DownloadSegment(id, 2, 0, 0));
        assertFalse(store.getSegmentsOf(id).contains(third));
        store.setSegments(id, Collections.<DownloadSegment>emptyList());
        // An empty segment list leaves null, not an empty list.
        assertNull(store.getSegmentsOf(id));
    }
}
