/*
 * Maps each FileTransfer operation to one call on a jsch sftp channel. The channel is opened over
 * the SSH session from SshFileTransfer.openSession. Operations go through channel(), which fails
 * with "not connected" before connect or after disconnect. Each SftpException becomes a
 * FileTransferException that names the remote path.
 */
package com.elrorio.filetransfer;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** SFTP handed on to jsch. */
public class SftpFileTransfer extends SshFileTransfer {

    private ChannelSftp channel;

    public SftpFileTransfer(String host, int port, String user, String password) {
        super(host, port, user, password);
    }

    public void connect() throws FileTransferException {
        openSession();
        try {
            // openSession has just set session; the channel is stored only after it connects.
            ChannelSftp opened = (ChannelSftp) session.openChannel("sftp");
            opened.connect(TIMEOUT);
            channel = opened;
        } catch (JSchException e) {
            // Closes the SSH session opened above, so a failed channel leaves nothing open.
            disconnect();
            throw FileTransferException.wrap(e);
        }
    }

    @Override
    public void disconnect() {
        if (channel != null) {
            channel.disconnect();
            channel = null;
        }
        super.disconnect();
    }

    public void upload(File local, String remotePath) throws FileTransferException {
        try {
            channel().put(local.getPath(), remotePath);
        } catch (SftpException e) {
            throw failed(remotePath, e);
        }
    }

    public void download(String remotePath, File local) throws FileTransferException {
        try {
            channel().get(remotePath, local.getPath());
        } catch (SftpException e) {
            // A failed download deletes the local file so no partial copy stays behind.
            local.delete();
            throw failed(remotePath, e);
        }
    }

    public void createDirectory(String remotePath) throws FileTransferException {
        try {
            channel().mkdir(remotePath);
        } catch (SftpException e) {
            throw failed(remotePath, e);
        }
    }

    public void deleteDirectory(String remotePath) throws FileTransferException {
        try {
            channel().rmdir(remotePath);
        } catch (SftpException e) {
            throw failed(remotePath, e);
        }
    }

    public void deleteFile(String remotePath) throws FileTransferException {
        try {
            channel().rm(remotePath);
        } catch (SftpException e) {
            throw failed(remotePath, e);
        }
    }

    public void rename(String remotePath, String newRemotePath) throws FileTransferException {
        try {
            channel().rename(remotePath, newRemotePath);
        } catch (SftpException e) {
            throw failed(remotePath, e);
        }
    }

    public List<String> list(String remotePath) throws FileTransferException {
        try {
            List<String> names = new ArrayList<String>();
            for (Object found : channel().ls(remotePath)) {
                // ls returns an untyped collection whose elements are LsEntry objects.
                ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) found;
                String name = entry.getFilename();
                if (!name.equals(".") && !name.equals("..")) {
                    // "." and ".." are dropped, and directories get a trailing "/", the form that
                    // FileTransfer.list promises.
                    names.add(entry.getAttrs().isDir() ? name + "/" : name);
                }
            }
            return names;
        } catch (SftpException e) {
            throw failed(remotePath, e);
        }
    }

    public FileInfo stat(String remotePath) throws FileTransferException {
        try {
            SftpATTRS attributes = channel().stat(remotePath);
            // Directories give null, because FileInfo describes files. The modification time comes
            // in seconds and is scaled to milliseconds, so 1500 becomes 1500000.
            return attributes.isDir() ? null : new FileInfo(attributes.getSize(), attributes.getMTime() * 1000L);
        } catch (SftpException e) {
            // A missing file gives null rather than an error, as the stat contract asks; other
            // failures still throw.
            if (e.id == ChannelSftp.SSH_FX_NO_SUCH_FILE) {
                return null;
            }
            throw failed(remotePath, e);
        }
    }

    private ChannelSftp channel() throws FileTransferException {
        if (channel == null) {
            throw new FileTransferException("not connected to " + this);
        }
        return channel;
    }

    private static FileTransferException failed(String remotePath, SftpException e) {
        return new FileTransferException(remotePath + ": " + e.getMessage(), e);
    }
}
