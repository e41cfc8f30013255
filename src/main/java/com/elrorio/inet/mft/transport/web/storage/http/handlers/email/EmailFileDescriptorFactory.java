/*
 * Builds email file descriptors for files an account wants to send, all sharing the recipient,
 * expiry date and scheme fixed when the factory is built. create resolves paths through the
 * VfsFileSystem and flattens directories into their files. For each file it checks readability and
 * download permission and publishes a DownloadRequestEvent before building a descriptor. A failing
 * check throws out of the whole call, so no partial list is returned. Each descriptor gets a hex
 * id digested from login, path, time and a random salt.
 */
package com.elrorio.inet.mft.transport.web.storage.http.handlers.email;

import com.elrorio.Digests;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.AccessPermissionsFilter;
import com.elrorio.inet.vfs.DirectoryAbbreviations;
import com.elrorio.inet.vfs.DownloadRequestEvent;
import com.elrorio.inet.vfs.VfsEntryException;
import com.elrorio.inet.vfs.VfsException;
import com.elrorio.inet.vfs.VfsFile;
import com.elrorio.inet.vfs.VfsFileSystem;
import com.elrorio.util.Guard;
import com.elrorio.util.Clock;
import com.elrorio.util.Filter;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.FileEntry;
import com.elrorio.util.HexUtil;
import com.elrorio.util.PermissionDeniedException;
import com.elrorio.util.TextUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EmailFileDescriptorFactory {
    /**
     * One shared generator supplies the 16-byte salt for every descriptor id.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Account account;
    private final String recipient;
    private final Date expirationDate;
    private final boolean secure;
    /**
     * Entries 0 and 1 are the scheme for non-secure and secure factories; entry 2 is the encoding
     * passed to TextUtil.getBytes when hashing the id payload.
     */
    private static final String[] constants = { "".intern(), "".intern(), "".intern() };

    /**
     * The expiry is computed once here, so every descriptor from this factory shares it however
     * late create runs: built with 7, descriptors expire 7 calendar days after construction.
     */
    public EmailFileDescriptorFactory(Account account, String recipient, int expirationPeriodInDays, boolean secure) {
        Guard.notNull(account);
        this.account = account;
        Guard.isValidString(recipient);
        this.recipient = recipient;
        this.expirationDate = this.getExpirationDate(expirationPeriodInDays);
        this.secure = secure;
    }

    /**
     * All paths are resolved before any checks, so a path that fails to resolve throws before any
     * event is published.
     */
    public List<EmailFileDescriptor> create(EventRegistry eventRegistry, VfsFileSystem vfs, String... paths) throws PermissionDeniedException, VfsException {
        List<VfsFile> files = new ArrayList<>();
        for (String path : paths) {
            files.add(vfs.resolveFile(path));
        }
        return this.create(eventRegistry, vfs, files);
    }

    /**
     * A null list yields an empty list. listFiles returns only files, so the recursive create call
     * takes the file branch for each of them.
     */
    public List<EmailFileDescriptor> create(EventRegistry eventRegistry, VfsFileSystem vfs, List<VfsFile> files) throws PermissionDeniedException, VfsException {
        List<EmailFileDescriptor> descriptors = new ArrayList<>();
        if (files == null) {
            return descriptors;
        }
        for (VfsFile file : files) {
            if (file.isDirectory()) {
                this.checkDirectoryBrowsingPermission(file);
                List<VfsFile> directoryFiles = this.listFiles(vfs, file);
                descriptors.addAll(this.create(eventRegistry, vfs, directoryFiles));
            } else {
                // Checks and event publishing come before the descriptor is built, so a rejected
                // file adds nothing and aborts the rest.
                this.checkOperationPermission(file, this.account, eventRegistry);
                this.checkSecurity(file, this.secure);
                descriptors.add(this.newDescriptor(file));
            }
        }
        return descriptors;
    }

    /**
     * Entries come through DirListingFilter; each one is resolved from its child path, and
     * subdirectories are recursed into, producing a flat list of files only.
     */
    private List<VfsFile> listFiles(VfsFileSystem vfs, VfsFile dir) throws VfsException {
        List<VfsFile> files = new ArrayList<>();
        for (FileEntry entry : vfs.listFilesMatching(dir.getPath(), new DirListingFilter(dir))) {
            if (DirectoryAbbreviations.current().equals(entry.getName())) {
                continue;
            }
            VfsFile file = vfs.resolveFile(dir.getChild(entry.getName()).getPath());
            if (file.isDirectory()) {
                files.addAll(this.listFiles(vfs, file));
            } else {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * The file password is not set here, so new descriptors start unprotected.
     */
    private EmailFileDescriptor newDescriptor(VfsFile file) {
        String id = this.createDescriptorId(this.account, file);
        EmailFileDescriptor downloadDescriptor = new EmailFileDescriptor(id);
        downloadDescriptor.setLogin(this.account.getLogin());
        downloadDescriptor.setPath(file.getPath());
        downloadDescriptor.setSize(file.getSize());
        downloadDescriptor.setExpirationDate(this.expirationDate);
        downloadDescriptor.setScheme(this.secure ? constants[1] : constants[0]);
        downloadDescriptor.setRecipient(this.recipient);
        return downloadDescriptor;
    }

    /**
     * A null directory passes; only a directory whose permissions forbid subdirectory browsing is
     * rejected.
     */
    private void checkDirectoryBrowsingPermission(VfsFile dir) throws PermissionDeniedException {
        if ((dir != null) && !dir.getPermissions().isSubdirectoriesBrowsingAllowed()) {
            throw new PermissionDeniedException();
        }
    }

    /**
     * Unreadable files raise VfsEntryException with the path, and a forbidden download raises
     * PermissionDeniedException. Any exception thrown while publishing the event is wrapped in
     * PermissionDeniedException, so a failure in event handling blocks the download.
     */
    private void checkOperationPermission(VfsFile file, Account account, EventRegistry eventRegistry) throws PermissionDeniedException, VfsEntryException {
        if (!file.isReadable()) {
            throw new VfsEntryException(file.getPath());
        }
        if (!file.getPermissions().isFileDownloadingAllowed()) {
            throw new PermissionDeniedException();
        }
        try {
            eventRegistry.publish(new DownloadRequestEvent(account, file));
        } catch (Exception e) {
            throw new PermissionDeniedException(e);
        }
    }

    /**
     * Throws SecurityException for a directory only when the factory is not secure.
     */
    private void checkSecurity(VfsFile file, boolean secure) {
        if (file.isDirectory() && !secure) {
            throw new SecurityException();
        }
    }

    private String createDescriptorId(Account account, VfsFile file) {
        // random part keeps the id from being guessed out of login, path and time
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        // For login "bob" and path "/a.txt", the payload is "bob/a.txt" followed by the
        // millisecond time and the 32 hex characters of the salt.
        String payload = account.getLogin() + file.getPath() + Clock.currentTimeMillis() + HexUtil.toHexString(salt, "");
        byte[] digest = Digests.getDigest().digest(TextUtil.getBytes(payload, com.elrorio.inet.mft.transport.web.storage.http.handlers.email.EmailFileDescriptorFactory.constants[2]));
        // The id is the digest as hex with no separator, so its length follows the algorithm
        // Digests.getDigest returns.
        return HexUtil.toHexString(digest, "");
    }

    /**
     * Adds whole calendar days in the default time zone; a period of 0 yields the current moment,
     * so descriptors expire right after creation.
     */
    private Date getExpirationDate(int expirationPeriod) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(Clock.currentTimeMillis()));
        calendar.add(Calendar.DATE, expirationPeriod);
        return calendar.getTime();
    }

    /**
     * A listed entry passes only when its name is neither the current nor the parent directory
     * abbreviation and the directory's AccessPermissionsFilter accepts it.
     */
    private static class DirListingFilter implements Filter {
        private final Filter accessFilter;

        private DirListingFilter(VfsFile dir) {
            this.accessFilter = new AccessPermissionsFilter(dir.getPermissions());
        }

        public boolean accepts(FileEntry entry) {
            return !this.isAbbreviation(entry) && this.accessFilter.accepts(entry);
        }

        private boolean isAbbreviation(FileEntry entry) {
            return (DirectoryAbbreviations.current().equals(entry.getName()) || DirectoryAbbreviations.parent().equals(entry.getName()));
        }
    }
}
