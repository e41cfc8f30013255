package com.elrorio.filetransfer;

import com.elrorio.filetransfer.FileTransfer.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/** What every protocol shares above the FileTransfer primitives: paths, regex selection, trees and their synchronization. */
public final class FileTransfers {

    private FileTransfers() {
    }

    /** A transfer, not yet connected, over ftp, ftps (implicit TLS when asked), sftp, scp or aftp; null for another protocol. */
    public static FileTransfer forProtocol(String protocol, String host, int port, String user, String password, boolean implicit) {
        if ("ftp".equals(protocol)) {
            return new FtpFileTransfer(host, port, user, password);
        }
        if ("ftps".equals(protocol)) {
            return new FtpsFileTransfer(host, port, user, password, implicit);
        }
        if ("sftp".equals(protocol)) {
            return new SftpFileTransfer(host, port, user, password);
        }
        if ("scp".equals(protocol)) {
            return new ScpFileTransfer(host, port, user, password);
        }
        return "aftp".equals(protocol) ? new AftpFileTransfer(host, port, user, password) : null;
    }

    public static String child(String folder, String name) {
        if (folder == null || folder.isEmpty() || folder.equals(".")) {
            return name;
        }
        return folder.endsWith("/") ? folder + name : folder + "/" + name;
    }

    /** The last name of a remote path. */
    public static String name(String path) {
        String trimmed = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }

    /** The remote path's folder, "." for a bare name. */
    public static String parent(String path) {
        String trimmed = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
        int slash = trimmed.lastIndexOf('/');
        return slash < 0 ? "." : slash == 0 ? "/" : trimmed.substring(0, slash);
    }

    /** The names in a local directory as FileTransfer.list gives them, sorted, a directory's ending with "/". */
    public static List<String> names(File folder) throws FileTransferException {
        File[] entries = folder.listFiles();
        if (entries == null) {
            throw new FileTransferException("cannot list directory " + folder.getAbsolutePath());
        }
        Arrays.sort(entries);
        List<String> names = new ArrayList<String>();
        for (File entry : entries) {
            names.add(entry.isDirectory() ? entry.getName() + "/" : entry.getName());
        }
        return names;
    }

    /** The plain files among the listed names whose whole name matches the regular expression. */
    public static List<String> matching(List<String> names, String regex) {
        Pattern pattern = Pattern.compile(regex);
        List<String> files = new ArrayList<String>();
        for (String name : names) {
            if (!name.endsWith("/") && pattern.matcher(name).matches()) {
                files.add(name);
            }
        }
        return files;
    }

    /** Whether a file must go across: missing on the other side, of a different size, or newer by a second or more. */
    public static boolean changed(FileInfo source, FileInfo target) {
        return source == null || target == null || source.size != target.size || source.lastModified / 1000 > target.lastModified / 1000;
    }

    /** Uploads a local directory's tree into a remote directory, created with its subdirectories when missing; answers how many files went. */
    public static int uploadTree(FileTransfer transfer, File folder, String remotePath, boolean changedOnly) throws FileTransferException {
        return uploadTree(transfer, folder, remotePath, directory(transfer, remotePath), changedOnly);
    }

    /** Creates a remote directory when its folder does not hold it; answers what it holds. */
    public static List<String> directory(FileTransfer transfer, String remotePath) throws FileTransferException {
        String parent = parent(remotePath);
        if (remotePath.equals(parent) || transfer.list(parent).contains(name(remotePath) + "/")) {
            return transfer.list(remotePath);
        }
        transfer.createDirectory(remotePath);
        return new ArrayList<String>();
    }

    private static int uploadTree(FileTransfer transfer, File folder, String remotePath, List<String> existing, boolean changedOnly) throws FileTransferException {
        int count = 0;
        for (String name : names(folder)) {
            File local = new File(folder, name);
            String target = child(remotePath, local.getName());
            if (!name.endsWith("/")) {
                if (!changedOnly || !existing.contains(name) || changed(FileInfo.of(local), transfer.stat(target))) {
                    transfer.upload(local, target);
                    count++;
                }
            } else if (existing.contains(name)) {
                count += uploadTree(transfer, local, target, transfer.list(target), changedOnly);
            } else {
                transfer.createDirectory(target);
                count += uploadTree(transfer, local, target, new ArrayList<String>(), changedOnly);
            }
        }
        return count;
    }

    /** Downloads a remote directory's tree into a local directory, created when missing; answers how many files came. */
    public static int downloadTree(FileTransfer transfer, String remotePath, File folder, boolean changedOnly) throws FileTransferException {
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new FileTransferException("cannot create directory " + folder.getAbsolutePath());
        }
        int count = 0;
        for (String name : transfer.list(remotePath)) {
            String source = child(remotePath, name(name));
            File local = new File(folder, name(name));
            if (name.endsWith("/")) {
                count += downloadTree(transfer, source, local, changedOnly);
            } else if (!changedOnly || changed(transfer.stat(source), FileInfo.of(local))) {
                transfer.download(source, local);
                count++;
            }
        }
        return count;
    }

    /** Deletes a remote directory with all it holds. */
    public static void deleteTree(FileTransfer transfer, String remotePath) throws FileTransferException {
        for (String name : transfer.list(remotePath)) {
            String path = child(remotePath, name(name));
            if (name.endsWith("/")) {
                deleteTree(transfer, path);
            } else {
                transfer.deleteFile(path);
            }
        }
        transfer.deleteDirectory(remotePath);
    }
}
