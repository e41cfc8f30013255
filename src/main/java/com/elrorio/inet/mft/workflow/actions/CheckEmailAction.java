/*
 * Reads a POP3 mailbox, plain or over implicit TLS, and walks its messages in order. Each whole
 * message is written as an .eml file, or only the named parts of its MIME tree are written, into a
 * destination folder, and each message can optionally be marked for deletion. execute() prepares
 * the folder, connects, loops, and disconnects in a finally once connected, then builds
 * resultMessage from its two counts. saveAttachments recurses through the parts, and unique keeps
 * files from overwriting one another.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mime.MimeMessage;
import com.elrorio.inet.pop.Pop;
import com.elrorio.inet.pop.PopException;
import com.elrorio.inet.popssl.PopSsl;
import com.elrorio.util.TextUtil;
import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;
import com.elrorio.util.reflection.types.BooleanField;
import com.elrorio.util.reflection.types.PathField;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Enumeration;

/** Workflow action: saves the messages, or only their attachments, waiting in a POP3 mailbox. */
public class CheckEmailAction extends AbstractServerAction {

    private boolean ssl;
    private String destination;
    private boolean attachmentsOnly;
    private boolean delete;

    public CheckEmailAction() {
    }

    public void setSsl(boolean ssl) {
        this.ssl = ssl;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setAttachmentsOnly(boolean attachmentsOnly) {
        this.attachmentsOnly = attachmentsOnly;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    @Override
    public String getDescription() {
        return "Saves the messages of a POP3 mailbox, or only their attachments, into a folder.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(new PropertyDescriptor("host", new FieldType(), true, false),
                new PropertyDescriptor("port", new FieldType(), false, false),
                new PropertyDescriptor("username", new FieldType(), true, false),
                new PropertyDescriptor("password", new FieldType(), false, false),
                new PropertyDescriptor("ssl", new BooleanField(false), false, false),
                new PropertyDescriptor("destination", new PathField(), true, false),
                new PropertyDescriptor("attachmentsOnly", new BooleanField(false), false, false),
                new PropertyDescriptor("delete", new BooleanField(false), false, false));
    }

    @Override
    protected void execute() throws Exception {
        File folder = new File(required(destination, "destination"));
        // An existing folder is reused; mkdirs also creates missing parents, and if it returns
        // false the failure becomes an IOException.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create folder " + folder.getAbsolutePath());
        }
        // With SSL, a port that is zero or negative falls back to PopSsl.DEFAULT_PORT and goes in
        // through the constructor. The plain Pop is built without a port, so a positive port is
        // set on it afterwards instead.
        Pop pop = ssl ? new QuittingPopSsl(required(host, "host"), port > 0 ? port : PopSsl.DEFAULT_PORT, username, password)
                : new Pop(required(host, "host"), username, password);
        if (!ssl && port > 0) {
            pop.setPort(port);
        }
        pop.connect();
        int messages = 0;
        int files = 0;
        try {
            int count = pop.getMessageCount();
            // POP3 numbers messages from 1, hence the range 1 to count inclusive.
            for (int i = 1; i <= count; i++) {
                byte[] data = pop.retrieveMessage(i);
                if (attachmentsOnly) {
                    files += saveAttachments(MimeMessage.parse(data), folder);
                } else {
                    // Files are named message-<millis>-<number>.eml, for example
                    // message-<millis>-3.eml; unique prefixes a counter if that name is already
                    // taken.
                    Files.write(unique(folder, "message-" + System.currentTimeMillis() + "-" + i + ".eml").toPath(), data);
                    files++;
                }
                // A message is marked only after it has been saved, so a failed write leaves it
                // unmarked; under POP3, marked messages are removed only when the session ends
                // with QUIT.
                if (delete) {
                    pop.deleteMessage(i);
                }
                messages++;
            }
        } finally {
            pop.disconnect();
        }
        // messages counts messages read and files counts files written; with attachmentsOnly, a
        // message without named parts adds 0 files.
        resultMessage = "Read " + messages + " message(s) from " + host + ", saved " + files + " file(s) to "
                + folder.getAbsolutePath() + ".";
    }

    private int saveAttachments(MimeMessage part, File folder) throws IOException {
        int saved = 0;
        // Only parts with a file name are saved. new File(name).getName() drops any path before
        // the last separator, so each file lands directly in the folder.
        String name = part.getFileName();
        if (TextUtil.hasText(name)) {
            Files.write(unique(folder, new File(name).getName()).toPath(), part.getBody());
            saved++;
        }
        // Recursion covers nested multiparts, including parts that were themselves saved, and the
        // returned count sums the whole subtree.
        for (Enumeration<MimeMessage> parts = part.getParts(); parts.hasMoreElements();) {
            saved += saveAttachments(parts.nextElement(), folder);
        }
        return saved;
    }

    /**
     * Picks the first free name: report.pdf, then 1-report.pdf, then 2-report.pdf, and so on.
     */
    private static File unique(File folder, String name) {
        File file = new File(folder, name);
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, i + "-" + name);
        }
        return file;
    }

    /** Implicit-TLS POP3 session that logs out with the protocol's QUIT and closes its streams. */
    private static class QuittingPopSsl extends PopSsl {

        QuittingPopSsl(String hostname, int port, String username, String password) {
            super(hostname, port, username, password);
        }

        @Override
        public void disconnect() throws PopException {
            // QUIT is sent first. If it fails, the finally still closes both streams and fires the
            // disconnected event. An IOException from closing the input is only passed to debug.
            try {
                issueCommand("QUIT");
            } finally {
                out.close();
                try {
                    in.close();
                } catch (IOException e) {
                    debug(e.getMessage());
                }
                firePopDisconnected();
            }
        }
    }
}
