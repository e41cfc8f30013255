/*
 * Runs each FileTransfer operation as one FTP command on a commons-net FTPClient. connect builds
 * that client, logs it in and stores it only after every setup step has passed. Later calls go
 * through client(), which fails with "not connected" before connect or after disconnect. check
 * turns a command's false result into an exception that carries the server's last reply.
 * Subclasses swap in another client through createClient and add commands after login through
 * loggedIn.
 */
package com.elrorio.filetransfer;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** FTP handed on to commons-net: binary transfers, passive unless told otherwise. */
public class FtpFileTransfer extends AbstractFileTransfer {

    /**
     * Read only in connect, so setPassive must be called before connect to have any effect.
     */
    private boolean passive = true;

    private FTPClient client;

    public FtpFileTransfer(String host, int port, String user, String password) {
        this(host, port, FTP.DEFAULT_PORT, user, password);
    }

    protected FtpFileTransfer(String host, int port, int defaultPort, String user, String password) {
        super(host, port, defaultPort, user, password);
    }

    public void setPassive(boolean passive) {
        this.passive = passive;
    }

    protected FTPClient createClient() {
        return new FTPClient();
    }

    /** Runs once logged in, before the transfer type is set. */
    protected void loggedIn(FTPClient ftp) throws IOException {
    }

    public void connect() throws FileTransferException {
        FTPClient ftp = createClient();
        ftp.setConnectTimeout(TIMEOUT);
        ftp.setDefaultTimeout(TIMEOUT);
        try {
            ftp.connect(host, port);
            // The greeting's reply code is checked because a server that refuses the connection
            // does not make connect throw. These checks pass ftp explicitly because the client
            // field stays null until connect ends.
            check(ftp, FTPReply.isPositiveCompletion(ftp.getReplyCode()));
            // A null password is sent as an empty one.
            check(ftp, ftp.login(user, password == null ? "" : password));
            loggedIn(ftp);
            // Binary type keeps the file's bytes unchanged.
            check(ftp, ftp.setFileType(FTP.BINARY_FILE_TYPE));
            if (passive) {
                ftp.enterLocalPassiveMode();
            }
            // Stored only here, so a failed connect never leaves a half-ready client behind.
            client = ftp;
        } catch (Exception e) {
            // wrap keeps a FileTransferException thrown by check as it is.
            close(ftp);
            throw FileTransferException.wrap(e);
        }
    }

    public void disconnect() throws FileTransferException {
        // The field is cleared before logout, so the object counts as disconnected even if logout
        // throws. With no client the call does nothing.
        FTPClient ftp = client;
        client = null;
        if (ftp != null) {
            try {
                ftp.logout();
            } catch (IOException e) {
                throw FileTransferException.wrap(e);
            } finally {
                close(ftp);
            }
        }
    }

    public void upload(File local, String remotePath) throws FileTransferException {
        try {
            InputStream input = new FileInputStream(local);
            try {
                // storeFile answers false rather than throwing when the server refuses the file.
                check(client().storeFile(remotePath, input));
            } finally {
                input.close();
            }
        } catch (IOException e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void download(String remotePath, File local) throws FileTransferException {
        // Set only once the whole file has arrived; otherwise the local file is deleted so no
        // partial copy remains.
        boolean done = false;
        try {
            OutputStream output = new FileOutputStream(local);
            try {
                check(client().retrieveFile(remotePath, output));
                done = true;
            } finally {
                output.close();
            }
        } catch (IOException e) {
            throw FileTransferException.wrap(e);
        } finally {
            if (!done) {
                local.delete();
            }
        }
    }

    public void createDirectory(String remotePath) throws FileTransferException {
        try {
            check(client().makeDirectory(remotePath));
        } catch (IOException e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void deleteDirectory(String remotePath) throws FileTransferException {
        try {
            check(client().removeDirectory(remotePath));
        } catch (IOException e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void deleteFile(String remotePath) throws FileTransferException {
        try {
            check(client().deleteFile(remotePath));
        } catch (IOException e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void rename(String remotePath, String newRemotePath) throws FileTransferException {
        try {
            check(client().rename(remotePath, newRemotePath));
        } catch (IOException e) {
            throw FileTransferException.wrap(e);
        }
    }

    public List<String> list(String remotePath) throws FileTransferException {
        try {
            FTPFile[] files = client().listFiles(remotePath);
            // The reply code is checked as well, because the array alone does not show whether the
            // listing command succeeded.
            check(FTPReply.isPositiveCompletion(client.getReplyCode()));
            List<String> names = new ArrayList<String>();
            for (FTPFile file : files) {
                // Entries without a name are skipped and "." and ".." are left out. Directories
                // get a trailing "/", as FileTransfer.list requires.
                String name = file != null ? file.getName() : null;
                if (name != null && !name.equals(".") && !name.equals("..")) {
                    names.add(file.isDirectory() ? name + "/" : name);
                }
            }
            return names;
        } catch (IOException e) {
            throw FileTransferException.wrap(e);
        }
    }

    public FileInfo stat(String remotePath) throws FileTransferException {
        try {
            FTPFile file = client().mlistFile(remotePath);
            // A null result or a directory gives null. A missing time gives 0, which
            // FileTransfers.changed treats as older than any local file, so uploadTree with
            // changedOnly sends that file again.
            return file == null || !file.isFile() ? null : new FileInfo(file.getSize(), file.getTimestamp() == null ? 0 : file.getTimestamp().getTimeInMillis());
        } catch (IOException e) {
            throw FileTransferException.wrap(e);
        }
    }

    private FTPClient client() throws FileTransferException {
        if (client == null) {
            throw new FileTransferException("not connected to " + this);
        }
        return client;
    }

    /**
     * Reads the reply from the stored client, so it is only for use after connect.
     */
    private void check(boolean ok) throws FileTransferException {
        check(client, ok);
    }

    /** Fails with the server's last reply unless the command succeeded. */
    protected static void check(FTPClient ftp, boolean ok) throws FileTransferException {
        if (!ok) {
            String reply = ftp.getReplyString();
            // Trimmed to drop the line break that FTP replies end with.
            throw new FileTransferException(reply != null ? reply.trim() : "no reply from the server");
        }
    }

    /**
     * Errors from closing are dropped so they never replace an exception that is already being
     * thrown.
     */
    private static void close(FTPClient ftp) {
        try {
            if (ftp.isConnected()) {
                ftp.disconnect();
            }
        } catch (IOException ignored) {
        }
    }
}
