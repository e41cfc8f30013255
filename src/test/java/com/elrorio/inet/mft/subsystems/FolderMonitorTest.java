/*
 * Drives a folder poller with explicit clock values, so each poll's events can be worked out in
 * advance. Files are written with chosen modification times, and poll(now) compares the folder
 * with what the previous poll saw and measures file age against now. The first poll only records
 * the starting state.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.events.DirectoryMonitorFileAgedEvent;
import com.elrorio.inet.mft.monitor.DirectoryMonitor;
import com.elrorio.inet.mft.monitor.DirectoryMonitorEvent;
import com.elrorio.inet.mft.monitor.DirectoryMonitorFileAddedEvent;
import com.elrorio.inet.mft.monitor.DirectoryMonitorFileChangedEvent;
import com.elrorio.inet.mft.monitor.DirectoryMonitorFileDeletedEvent;
import com.elrorio.inet.mft.monitor.DirectoryMonitorFileEvent;
import com.elrorio.inet.mft.monitor.DirectoryMonitorQuotaExceededEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A monitor's poll reports what changed in its folder since the previous poll. */
public class FolderMonitorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void reportsAddedChangedDeletedAgedFilesAndAPassedQuotaOnce() throws Exception {
        File root = folder.getRoot();
        // Two files totalling 6 bytes, both last modified at 1000 ms.
        write("kept.txt", "12345", 1000);
        write("old.txt", "1", 1000);
        DirectoryMonitor monitor = new DirectoryMonitor();
        monitor.setName("m");
        monitor.setPathname(root.getPath());
        monitor.setMonitorRecursively(true);
        monitor.setQuota(10L);
        monitor.setMaxFileAgeMillis(5000L);
        FolderMonitor poller = new FolderMonitor(new Domain("d", ""), monitor);
        // At 2000 ms the existing files are the baseline, and each is only 1000 ms old, below the
        // 5000 ms limit, so nothing is reported.
        assertTrue(poller.poll(2000).isEmpty());

        new File(root, "sub").mkdir();
        // The file sits in a subfolder, so it is seen only because monitoring is recursive.
        write("sub/new.txt", "123456", 3000);
        write("kept.txt", "54321", 4000);
        new File(root, "old.txt").delete();
        // At 5000 ms: new.txt was added, kept.txt changed (modified 1000 to 4000), and old.txt was
        // deleted. The total is 5 + 6 = 11 bytes, over the 10-byte quota, and the quota event
        // comes last.
        List<DirectoryMonitorEvent> events = poller.poll(5000);
        assertEquals(4, events.size());
        assertEvent(events, DirectoryMonitorFileAddedEvent.class, "sub/new.txt");
        assertEvent(events, DirectoryMonitorFileChangedEvent.class, "kept.txt");
        assertEvent(events, DirectoryMonitorFileDeletedEvent.class, "old.txt");
        assertEquals("d", events.get(3).getDomainName());
        assertEquals("m", events.get(3).getMonitorName());
        assertTrue(events.get(3) instanceof DirectoryMonitorQuotaExceededEvent);

        // At 8500 ms, new.txt (modified 3000) is 5500 ms old, over 5000, so it is aged, while
        // kept.txt is only 4500 ms old. The quota is still exceeded but is not reported again.
        events = poller.poll(8500);
        assertEquals(1, events.size());
        assertEvent(events, DirectoryMonitorFileAgedEvent.class, "sub/new.txt");
        // At 8900 ms, new.txt has already been reported as aged and kept.txt is 4900 ms old, so
        // nothing new is reported.
        assertTrue(poller.poll(8900).isEmpty());
    }

    /**
     * The modification time is set after writing, because the write itself updates it.
     */
    private void write(String name, String content, long modified) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        file.setLastModified(modified);
    }

    /**
     * Fails unless some event of the given type carries the full path of name under the root
     * folder. Paths are compared as strings.
     */
    private void assertEvent(List<DirectoryMonitorEvent> events, Class type, String name) {
        String path = new File(folder.getRoot(), name).getPath();
        for (DirectoryMonitorEvent event : events) {
            if (type.isInstance(event) && ((DirectoryMonitorFileEvent) event).getPath().equals(path))
                return;
        }
        throw new AssertionError(type.getSimpleName() + " " + name + " not in " + events);
    }
}
