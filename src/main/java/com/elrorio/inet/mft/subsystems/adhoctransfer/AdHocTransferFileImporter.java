/*
 * Moves advices kept as files under per-account directories into an AdHocTransferAdviceStore.
 * migrate first imports each account's single data file through DataFileStore, then each account's
 * pending advice files, read one by one with a serialized-object codec. Before inserting into a
 * folder, each path sets that folder's advice active flag to false. Each file is deleted only
 * after its advices were added, and any failure stops the run and is rethrown as an
 * AdHocStorageException.
 */
package com.elrorio.inet.mft.subsystems.adhoctransfer;

import com.elrorio.inet.mft.AdHocTransferAdvice;
import com.elrorio.inet.mft.subsystems.DataFileStore;
import com.elrorio.util.FileFilters;
import com.elrorio.util.IoHelper;
import com.elrorio.util.io.ComponentCodec;
import com.elrorio.util.io.DataCodec;
import com.elrorio.util.io.SerializedReader;
import com.elrorio.util.io.SerializedWriter;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;

public class AdHocTransferFileImporter {

    /**
     * Backing array for the data file name and the data and pending directory names below.
     */
    private static final String[] strings = (new String[]{"", "", ""})
            .clone();
    private static final String fileName = strings[0];
    private static final String dataDirName = strings[1];
    private static final String pendingDirName = strings[2];
    private static final FileFilter pendingFileFilter = new AdviceFileFilter();
    /**
     * Reads pending advice files as Java-serialized objects, through the SerializedReader in this
     * codec.
     */
    private static final DataCodec<AdHocTransferAdvice> adviceCodec = new ComponentCodec<AdHocTransferAdvice, AdHocTransferAdvice>(new SerializedReader<AdHocTransferAdvice>(), new SerializedWriter<AdHocTransferAdvice>());

    private AdHocTransferFileImporter() {
    }

    /**
     * The serialized data files are imported before the pending advice files.
     */
    public static void migrate(File rootDir, DataFileStore fileStore, AdHocTransferAdviceStore adviceStore) throws Exception {
        importSerializedAdvices(rootDir, fileStore, adviceStore);
        importPendingAdvices(rootDir, adviceStore);
    }

    public static void importSerializedAdvices(File rootDir, DataFileStore fileStore, AdHocTransferAdviceStore adviceStore) throws Exception {
        File[] folders = rootDir.listFiles(FileFilters.DIRECTORIES);
        // listFiles returns null when rootDir is not a directory or cannot be read, and the import
        // is then skipped quietly.
        if (folders == null) {
            return;
        }
        try {
            for (File accountFolder : folders) {
                File file = new File(new File(accountFolder, dataDirName), fileName);
                // Accounts without the data file are skipped.
                if (file.isFile()) {
                    // The data file must hold an AdHocTransferAdvice array, or this cast throws
                    // ClassCastException, which the catch below wraps.
                    AdHocTransferAdvice[] advices = (AdHocTransferAdvice[]) fileStore.openDataFile(accountFolder.getName(), dataDirName, fileName)
                            .read();
                    adviceStore.setAdviceActive(accountFolder.getName(), false);
                    adviceStore.addAdviceArray(accountFolder.getName(), advices);
                    // Deleted only after the store accepted the advices, so a failure while
                    // reading or adding leaves the file in place.
                    file.delete();
                }
            }
        } catch (Exception ex) {
            // Any error stops the loop at once; files of accounts handled before it were already
            // deleted.
            throw AdHocStorageException.wrap(ex);
        }
    }

    public static void importPendingAdvices(File rootDir, AdHocTransferAdviceStore adviceStore) throws Exception {
        File[] folders = rootDir.listFiles(FileFilters.DIRECTORIES);
        if (folders == null) {
            return;
        }
        try {
            for (File account : folders) {
                // A missing pending directory makes listFiles return null, and that account is
                // skipped.
                File[] files = new File(account, pendingDirName).listFiles(pendingFileFilter);
                if (files != null) {
                    // Called whenever the pending directory can be listed, even when it holds no
                    // matching files.
                    adviceStore.setAdviceActive(account.getName(), false);
                    for (File file : files) {
                        AdHocTransferAdvice advice = readAdviceFile(file);
                        adviceStore.addAdvice(account.getName(), advice);
                        // Each file is deleted right after its single advice is added, so a later
                        // failure leaves only the unprocessed files.
                        file.delete();
                    }
                }
            }
        } catch (Exception ex) {
            throw AdHocStorageException.wrap(ex);
        }
    }

    /**
     * Opens the file, decodes one advice with the codec, and always closes the stream in finally,
     * whether decoding succeeds or fails.
     */
    private static AdHocTransferAdvice readAdviceFile(File file) throws Exception {
        FileInputStream inputStream = new FileInputStream(file);
        try {
            return adviceCodec.read(inputStream);
        } finally {
            IoHelper.closeQuietly(inputStream);
        }
    }
}
