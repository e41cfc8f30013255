/*
 * Runs one remote file operation, fixed at construction, over a protocol that the subclass either
 * fixes or leaves to the protocol property. getPropertyDescriptors picks the properties editors
 * show from both the protocol and the operation, and the setters fill the matching fields. execute
 * checks remotePath, builds a connection with createTransfer, connects, dispatches on the
 * operation in run and disconnects in a finally once connected. The sentence run returns becomes
 * the result message; it gives local paths as absolute paths and names the host beside remote
 * paths.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.filetransfer.FileTransferException;
import com.elrorio.filetransfer.FileTransfers;
import com.elrorio.filetransfer.SshFileTransfer;
import com.elrorio.util.TextUtil;
import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;
import com.elrorio.util.reflection.types.BooleanField;
import com.elrorio.util.reflection.types.PathField;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Base of the remote actions: one file operation or a synchronization, over the protocol the action names. */
public abstract class AbstractRemoteAction extends AbstractServerAction {

    private static final Logger LOG = Logger.getLogger(AbstractRemoteAction.class.getName());

    private static final PropertyDescriptor PROTOCOL = new PropertyDescriptor("protocol", new FieldType(), true, false);
    private static final PropertyDescriptor HOST = new PropertyDescriptor("host", new FieldType(), true, false);
    private static final PropertyDescriptor PORT = new PropertyDescriptor("port", new FieldType(), false, false);
    private static final PropertyDescriptor USERNAME = new PropertyDescriptor("username", new FieldType(), true, false);
    private static final PropertyDescriptor PASSWORD = new PropertyDescriptor("password", new FieldType(), false, false);
    private static final PropertyDescriptor IMPLICIT = new PropertyDescriptor("implicit", new BooleanField(false), false, false);
    private static final PropertyDescriptor PRIVATE_KEY = new PropertyDescriptor("privateKey", new FieldType(), false, true);
    private static final PropertyDescriptor REMOTE_PATH = new PropertyDescriptor("remotePath", new FieldType(), true, false);
    private static final PropertyDescriptor LOCAL_PATH = new PropertyDescriptor("localPath", new PathField(), true, false);
    /**
     * A separate regex descriptor, used only by the two regex operations.
     */
    private static final PropertyDescriptor REGEX = new PropertyDescriptor("regex", new FieldType(), true, false);
    private static final PropertyDescriptor NEW_NAME = new PropertyDescriptor("newName", new FieldType(), true, false);

    public static boolean flowFlag;

    /** The protocols the remote actions run over. */
    protected enum Protocol {
        /**
         * Each server text fills the %s of an operation's description in getDescription.
         */
        FTP("an FTP server"), FTPS("an FTPS server"), SFTP("an SFTP server"), SCP("an SCP server"), AFTP("an AFTP server");

        final String server;

        Protocol(String server) {
            this.server = server;
        }
    }

    /** The operations, each with its own properties. */
    protected enum Operation {
        /**
         * Each operation's descriptors come after the connection settings in
         * getPropertyDescriptors, in the order listed here.
         */
        CREATE_DIRECTORY("Creates a directory on %s.", REMOTE_PATH),
        DELETE_DIRECTORY("Deletes a directory with all it holds on %s.", REMOTE_PATH),
        DELETE_FILE("Deletes a file on %s.", REMOTE_PATH),
        RENAME("Renames a file or directory on %s; a new name without / stays in the same directory.", REMOTE_PATH, NEW_NAME),
        FILE_DOWNLOAD("Downloads a file from %s to a local file, or into a local directory keeping its name.", REMOTE_PATH, LOCAL_PATH),
        FILE_UPLOAD("Uploads a local file to %s, into the remote directory keeping its name when the path ends with /.", LOCAL_PATH, REMOTE_PATH),
        DIRECTORY_DOWNLOAD("Downloads what a directory on %s holds into a local directory.", REMOTE_PATH, LOCAL_PATH),
        DIRECTORY_UPLOAD("Uploads what a local directory holds into a directory on %s.", LOCAL_PATH, REMOTE_PATH),
        REGEX_DOWNLOAD("Downloads the files of a directory on %s whose whole names match a regular expression.", REMOTE_PATH, REGEX, LOCAL_PATH),
        REGEX_UPLOAD("Uploads to %s the files of a local directory whose whole names match a regular expression.", LOCAL_PATH, REGEX, REMOTE_PATH),
        SYNCHRONIZE_DOWNLOAD("Downloads from a directory on %s the files missing locally, newer or of another size.", REMOTE_PATH, LOCAL_PATH),
        SYNCHRONIZE_UPLOAD("Uploads to a directory on %s the local files missing there, newer or of another size.", LOCAL_PATH, REMOTE_PATH);

        final String description;
        final PropertyDescriptor[] descriptors;

        Operation(String description, PropertyDescriptor... descriptors) {
            this.description = description;
            this.descriptors = descriptors;
        }
    }

    /**
     * The protocol fixed by the subclass; null means the protocol property must choose one.
     */
    private final Protocol named;
    private final Operation operation;
    /**
     * Starts equal to named and only changes through setProtocol, which is allowed only when named
     * is null.
     */
    private Protocol protocol;

    private String privateKey;
    private boolean implicit;
    private String localPath;
    private String remotePath;
    private String regex;
    private String newName;

    /** An action over the named protocol, or over the one its protocol property gives when it names none. */
    protected AbstractRemoteAction(Protocol protocol, Operation operation) {
        this.named = protocol;
        this.protocol = protocol;
        this.operation = operation;
    }

    /** For an action that names no protocol: ftp, ftps or sftp. */
    public void setProtocol(String protocol) {
        // Input is trimmed and upper-cased, so " sftp" becomes SFTP; null becomes an empty name
        // and is refused. SCP and AFTP cannot be chosen this way, and any call fails on an action
        // whose protocol is fixed.
        String name = protocol == null ? "" : protocol.trim().toUpperCase(Locale.ROOT);
        if (named != null || !Arrays.asList("FTP", "FTPS", "SFTP").contains(name)) {
            throw new IllegalArgumentException(getName() + ": protocol must be ftp, ftps or sftp");
        }
        this.protocol = Protocol.valueOf(name);
    }

    /** An SFTP or SCP private key in PEM or OpenSSH text. */
    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public void setImplicit(boolean implicit) {
        this.implicit = implicit;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    @Override
    public String getDescription() {
        // An action with no fixed protocol describes its server as any of the three it can choose.
        return String.format(operation.description, named == null ? "an FTP, FTPS or SFTP server" : named.server);
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Example: with named FTPS the list is host, port, username, password, implicit, then the
        // operation's descriptors, then the three common ones; with named null, protocol comes
        // first and both implicit and privateKey are included.
        List<PropertyDescriptor> own = new ArrayList<PropertyDescriptor>();
        if (named == null) {
            own.add(PROTOCOL);
        }
        own.addAll(Arrays.asList(HOST, PORT, USERNAME, PASSWORD));
        if (named == null || named == Protocol.FTPS) {
            own.add(IMPLICIT);
        }
        if (named == null || named == Protocol.SFTP || named == Protocol.SCP) {
            own.add(PRIVATE_KEY);
        }
        own.addAll(Arrays.asList(operation.descriptors));
        return withCommonDescriptors(own.toArray(new PropertyDescriptor[own.size()]));
    }

    @Override
    protected void execute() throws Exception {
        // remotePath is checked before any connection is opened, so a missing value fails without
        // network work.
        String remote = required(remotePath, "remotePath");
        FileTransfer transfer = createTransfer();
        // connect stays outside the try, so disconnect runs only after a successful connect.
        transfer.connect();
        try {
            // The result message is set only when the operation completes; on a failure the
            // exception propagates after the disconnect.
            resultMessage = run(transfer, remote);
        } finally {
            // A failing disconnect is logged at FINE and swallowed, so it neither hides an
            // exception from run nor turns a finished operation into a failure.
            try {
                transfer.disconnect();
            } catch (FileTransferException e) {
                LOG.log(Level.FINE, "disconnecting from " + host, e);
            }
        }
    }

    /** The connection the action's protocol and settings describe, not yet connected. */
    protected FileTransfer createTransfer() {
        // Happens only when the subclass fixes no protocol and setProtocol was never called.
        if (protocol == null) {
            throw new IllegalArgumentException(getName() + ": property protocol is required");
        }
        // The protocol goes in as its lower-case enum name, for example "sftp"; port is passed as
        // set, with 0 meaning the protocol's default.
        FileTransfer transfer = FileTransfers.forProtocol(protocol.name().toLowerCase(Locale.ROOT), required(host, "host"), port, username, password,
                implicit);
        // The key is used only when the connection is an SshFileTransfer and the text is not
        // blank; it is trimmed and passed as UTF-8 bytes.
        if (transfer instanceof SshFileTransfer && TextUtil.hasText(privateKey)) {
            ((SshFileTransfer) transfer).setPrivateKey(privateKey.trim().getBytes(StandardCharsets.UTF_8));
        }
        return transfer;
    }

    private String run(FileTransfer transfer, String remote) throws Exception {
        String where = remote + " on " + host;
        switch (operation) {
            case CREATE_DIRECTORY:
                transfer.createDirectory(remote);
                return "Created directory " + where + ".";
            case DELETE_DIRECTORY:
                FileTransfers.deleteTree(transfer, remote);
                return "Deleted directory " + where + ".";
            case DELETE_FILE:
                transfer.deleteFile(remote);
                return "Deleted " + where + ".";
            case RENAME:
                String name = required(newName, "newName");
                // A new name containing '/' is used as the full target path; otherwise
                // FileTransfers joins it to the parent of remote.
                String renamed = name.contains("/") ? name : FileTransfers.child(FileTransfers.parent(remote), name);
                transfer.rename(remote, renamed);
                return "Renamed " + where + " to " + renamed + ".";
            case FILE_DOWNLOAD:
                File target = new File(required(localPath, "localPath"));
                // localPath counts as a directory if it exists as one or ends with '/' or the
                // platform separator; the file then takes the name FileTransfers.name gives from
                // remote.
                if (target.isDirectory() || localPath.endsWith("/") || localPath.endsWith(File.separator)) {
                    target = new File(target, FileTransfers.name(remote));
                }
                // The absolute form ensures a parent exists even for a bare relative name, and
                // missing local directories are created before downloading.
                created(target.getAbsoluteFile().getParentFile());
                transfer.download(remote, target);
                return "Downloaded " + where + " to " + target.getAbsolutePath() + ".";
            case FILE_UPLOAD:
                File source = local(false);
                // Example: remote "/in/" and source a.csv upload to "/in/a.csv"; without the
                // trailing '/' remote is used as the target name.
                String uploaded = remote.endsWith("/") ? remote + source.getName() : remote;
                transfer.upload(source, uploaded);
                return "Uploaded " + source.getAbsolutePath() + " to " + uploaded + " on " + host + ".";
            case DIRECTORY_DOWNLOAD:
            case SYNCHRONIZE_DOWNLOAD:
                File into = new File(required(localPath, "localPath"));
                // Both cases share the code; only SYNCHRONIZE_DOWNLOAD passes true. The count
                // FileTransfers returns goes into the message.
                int downloaded = FileTransfers.downloadTree(transfer, remote, into, operation == Operation.SYNCHRONIZE_DOWNLOAD);
                return "Downloaded " + files(downloaded) + " from " + where + " to " + into.getAbsolutePath() + ".";
            case DIRECTORY_UPLOAD:
            case SYNCHRONIZE_UPLOAD:
                // local(true) requires localPath to be an existing directory before anything is
                // sent.
                File tree = local(true);
                int sent = FileTransfers.uploadTree(transfer, tree, remote, operation == Operation.SYNCHRONIZE_UPLOAD);
                return "Uploaded " + files(sent) + " from " + tree.getAbsolutePath() + " to " + where + ".";
            case REGEX_DOWNLOAD:
                // The local directory is created up front, even when no remote name ends up
                // matching.
                File destination = created(new File(required(localPath, "localPath")));
                // Matched names from the remote listing are each downloaded under the same name
                // into the destination.
                List<String> found = FileTransfers.matching(transfer.list(remote), required(regex, "regex"));
                for (String file : found) {
                    transfer.download(FileTransfers.child(remote, file), new File(destination, file));
                }
                return "Downloaded " + files(found.size()) + " matching " + regex + " from " + where + " to " + destination.getAbsolutePath() + ".";
            // Every other operation has its own case, so only REGEX_UPLOAD reaches here.
            default:
                File directory = local(true);
                // FileTransfers.directory is called on remote before any file is uploaded.
                FileTransfers.directory(transfer, remote);
                // Names of the local directory's entries are matched, and each match is uploaded
                // under the same name below remote.
                List<String> matched = FileTransfers.matching(FileTransfers.names(directory), required(regex, "regex"));
                for (String file : matched) {
                    transfer.upload(new File(directory, file), FileTransfers.child(remote, file));
                }
                return "Uploaded " + files(matched.size()) + " matching " + regex + " from " + directory.getAbsolutePath() + " to " + where + ".";
        }
    }

    /**
     * Resolves localPath and requires it to exist and to be a directory exactly when folder is
     * true, naming the absolute path on failure.
     */
    private File local(boolean folder) throws IOException {
        File found = new File(required(localPath, "localPath"));
        if (!found.exists()) {
            throw new FileNotFoundException("localPath not found: " + found.getAbsolutePath());
        }
        if (found.isDirectory() != folder) {
            throw new IOException(found.getAbsolutePath() + (folder ? " is not a directory" : " is a directory, not a file"));
        }
        return found;
    }

    private static File created(File folder) throws IOException {
        // An existing directory is returned unchanged; otherwise mkdirs creates it with its
        // parents, and a false result fails.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create directory " + folder.getAbsolutePath());
        }
        return folder;
    }

    /**
     * Example: 1 gives "1 file"; 0 and 3 give "0 files" and "3 files".
     */
    private static String files(int count) {
        return count + (count == 1 ? " file" : " files");
    }
}
