/*
 * Moves single files by running the remote scp program on a new jsch exec channel for each
 * transfer. The channels run over the session that connect opens. The exchange is scp's byte
 * protocol: one-line control records, a 0 byte as acknowledgement, then the raw file bytes. Every
 * operation other than connect, disconnect, upload and download throws, so the tree helpers in
 * FileTransfers, which start by listing, fail on this protocol.
 */
package com.elrorio.filetransfer;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSchException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** SCP over jsch's exec channel: uploads and downloads single files only. */
public class ScpFileTransfer extends SshFileTransfer {

    public ScpFileTransfer(String host, int port, String user, String password) {
        super(host, port, user, password);
    }

    /**
     * Opens only the SSH session; channels are opened per transfer, and disconnect is inherited
     * from SshFileTransfer.
     */
    public void connect() throws FileTransferException {
        openSession();
    }

    public void upload(File local, String remotePath) throws FileTransferException {
        ChannelExec exec = null;
        try {
            // "-t" makes the remote scp the receiving side.
            exec = open("scp -t " + quoted(remotePath));
            InputStream in = exec.getInputStream();
            OutputStream out = exec.getOutputStream();
            exec.connect(TIMEOUT);
            // The receiver first sends a 0 byte to show that it is ready.
            acknowledged(in);
            // Announces the file with mode 0644, its length and its local name, for example "C0644
            // 5 a.txt\n" for a five-byte file.
            send(out, "C0644 " + local.length() + " " + local.getName() + "\n");
            acknowledged(in);
            InputStream input = new FileInputStream(local);
            try {
                copy(input, out, local.length());
            } finally {
                input.close();
            }
            // A 0 byte after the data ends the file, and the last acknowledgement confirms that
            // the remote side took it.
            out.write(0);
            out.flush();
            acknowledged(in);
            out.close();
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        } finally {
            if (exec != null) {
                // The channel is closed on every path, whether the transfer succeeded or failed.
                exec.disconnect();
            }
        }
    }

    public void download(String remotePath, File local) throws FileTransferException {
        ChannelExec exec = null;
        boolean done = false;
        try {
            // "-f" makes the remote scp the sending side, which waits for a 0 byte before it
            // starts.
            exec = open("scp -f " + quoted(remotePath));
            InputStream in = exec.getInputStream();
            OutputStream out = exec.getOutputStream();
            exec.connect(TIMEOUT);
            out.write(0);
            out.flush();
            // A header such as "C0644 1234 a.txt" splits into mode, length 1234 and name; the
            // limit of 3 keeps any spaces in the name together. An error reply starts with byte 1
            // or 2 instead of C, and trim strips that control byte from the message.
            String header = line(in, in.read());
            String[] fields = header.split(" ", 3);
            if (!header.startsWith("C") || fields.length < 3) {
                throw new FileTransferException(header.trim());
            }
            // This 0 byte asks the sender for the file's data.
            out.write(0);
            out.flush();
            OutputStream output = new FileOutputStream(local);
            try {
                // Exactly the announced length is copied, because the sender's acknowledgement
                // follows on the same stream.
                copy(in, output, Long.parseLong(fields[1]));
            } finally {
                output.close();
            }
            // Reads the sender's 0 byte after the data; the 0 written next closes the exchange.
            acknowledged(in);
            out.write(0);
            out.flush();
            done = true;
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        } finally {
            if (exec != null) {
                exec.disconnect();
            }
            // Unless the whole exchange finished, the local file is deleted.
            if (!done) {
                local.delete();
            }
        }
    }

    public void createDirectory(String remotePath) throws FileTransferException {
        throw unsupported("creating directories");
    }

    public void deleteDirectory(String remotePath) throws FileTransferException {
        throw unsupported("deleting directories");
    }

    public void deleteFile(String remotePath) throws FileTransferException {
        throw unsupported("deleting files");
    }

    public void rename(String remotePath, String newRemotePath) throws FileTransferException {
        throw unsupported("renaming");
    }

    public List<String> list(String remotePath) throws FileTransferException {
        throw unsupported("listing");
    }

    public FileInfo stat(String remotePath) throws FileTransferException {
        throw unsupported("file status");
    }

    private ChannelExec open(String command) throws FileTransferException, JSchException {
        ChannelExec exec = (ChannelExec) session().openChannel("exec");
        exec.setCommand(command);
        return exec;
    }

    /**
     * Returned rather than thrown, so callers write "throw unsupported(...)", which the compiler
     * sees as ending the method.
     */
    private static FileTransferException unsupported(String what) {
        return new FileTransferException("SCP has no " + what + ": it uploads and downloads files only");
    }

    private static String quoted(String path) {
        // Wraps the path in single quotes for the remote shell. Each quote inside becomes '\''
        // (close quoting, escaped quote, reopen), so it's becomes 'it'\''s'.
        return "'" + path.replace("'", "'\\''") + "'";
    }

    private static void send(OutputStream out, String command) throws IOException {
        out.write(command.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Reads the peer's answer: 0 goes on, 1 (warning) or 2 (error) is followed by its message. */
    private static void acknowledged(InputStream in) throws IOException, FileTransferException {
        int code = in.read();
        if (code != 0) {
            // On 1 or 2 the code byte has already been read, so the message line starts at the
            // next byte.
            throw new FileTransferException(code < 0 ? "SCP connection closed" : line(in, in.read()).trim());
        }
    }

    /**
     * The caller passes the line's first byte because it may already have read it to tell what
     * kind of record follows. The newline is not included, and a stream end before it is an error.
     */
    private static String line(InputStream in, int first) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b = first; b != '\n'; b = in.read()) {
            if (b < 0) {
                throw new IOException("SCP connection closed");
            }
            bytes.write(b);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Reads at most the remaining length each pass, so the stream stops right after the file; for
     * example, 70000 bytes can go as 32768, 32768 and 4464. The int cast never exceeds 32768.
     */
    private static void copy(InputStream in, OutputStream out, long length) throws IOException {
        byte[] buffer = new byte[32768];
        for (long left = length; left > 0; ) {
            int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
            if (read < 0) {
                throw new IOException("SCP connection closed");
            }
            out.write(buffer, 0, read);
            left -= read;
        }
        out.flush();
    }
}
