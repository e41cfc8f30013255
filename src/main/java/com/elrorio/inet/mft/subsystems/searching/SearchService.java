/*
 * Checks the searching settings fetched through the event registry and resolves each folder named
 * in the index path. It then walks those folders on a background daemon thread, collecting every
 * non-folder path into a sorted list. The finished list replaces the volatile index in a single
 * write, so find sees either the old list or the whole new one, never a partial walk. Before the
 * first walk ends, find sees an empty list.
 */
package com.elrorio.inet.mft.subsystems.searching;

import com.elrorio.inet.mft.SearchingConfigurationQuery;
import com.elrorio.inet.mft.StartFileIndexingRequest;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;
import com.elrorio.util.TextUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.logging.Logger;

/** Optional file searching service: indexes the files under the folders of its index path and finds them by name. */
public class SearchService {

    private static final Logger LOG = Logger.getLogger(SearchService.class.getName());

    private volatile List<String> index = Collections.emptyList();

    public boolean handleStartFileIndexingRequest(StartFileIndexingRequest request, EventRegistry source) throws ServiceException, IOException {
        // Indexing is refused with IllegalStateException when the service is disabled or the index
        // path is blank. Both checks run before any thread starts.
        SearchingServiceConfiguration configuration = source.process(new SearchingConfigurationQuery()).configuration();
        if (!configuration.isEnabled())
            throw new IllegalStateException("the searching service is not enabled");
        if (!TextUtil.hasText(configuration.getIndexPath()))
            throw new IllegalStateException("the searching service names no folder to index");
        final List<File> folders = new ArrayList<File>();
        // The index path is split on the platform path separator (';' on Windows, ':' elsewhere)
        // and each part is trimmed. One entry that is not a folder aborts the whole request with
        // IOException, and nothing is indexed.
        for (String path : configuration.getIndexPath().split(File.pathSeparator)) {
            File folder = new File(path.trim());
            if (!folder.isDirectory())
                throw new IOException("not a folder: " + folder);
            folders.add(folder);
        }
        Thread thread = new Thread(new Runnable() {
            public void run() {
                List<String> paths = new ArrayList<String>();
                for (File folder : folders)
                    walk(folder, paths);
                Collections.sort(paths);
                // Published only after sorting, and wrapped as unmodifiable so readers of index
                // cannot change it.
                index = Collections.unmodifiableList(paths);
                LOG.info(paths.size() + " files indexed");
            }
        }, "file indexing");
        // A daemon thread, so an unfinished walk does not keep the JVM from exiting.
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    /** The indexed paths of the files whose name holds the text, in any case. */
    public List<String> find(String text) {
        List<String> found = new ArrayList<String>();
        for (String path : index) {
            // Matching is a case-insensitive substring test on the last name part only, lowered
            // with the root locale so the default locale cannot change results. For example, 'rep'
            // matches /data/Report.pdf but not /rep/a.txt.
            if (new File(path).getName().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT)))
                found.add(path);
        }
        return found;
    }

    private static void walk(File folder, List<String> paths) {
        File[] files = folder.listFiles();
        // listFiles gives null for an unreadable folder or an I/O error, and such a folder is
        // skipped without notice.
        if (files == null)
            return;
        for (File file : files) {
            // Symbolic links to folders are not descended into; the link itself is added as a
            // path.
            if (file.isDirectory() && !Files.isSymbolicLink(file.toPath()))
                walk(file, paths);
            else
                paths.add(file.getPath());
        }
    }
}
