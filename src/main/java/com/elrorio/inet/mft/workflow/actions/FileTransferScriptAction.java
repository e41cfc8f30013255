/*
 * Parses a script of put, get, mkdir, rmdir, delete and rename lines into Command objects, then
 * opens one connection in the chosen protocol and applies the commands in order. Parsing comes
 * before connecting, so a malformed line fails without touching the server. A failing command
 * stops the run, with its line number and text in the message. The connection is closed in every
 * case: a disconnect error is thrown only when every command succeeded, and is otherwise logged so
 * it does not hide the command's error.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.filetransfer.FileTransferException;
import com.elrorio.filetransfer.FileTransfers;
import com.elrorio.filetransfer.FileTransferOperation;
import com.elrorio.util.TextUtil;
import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Workflow action: connects to a remote server and runs the file transfer commands of a script, one a line. */
public class FileTransferScriptAction extends AbstractServerAction {

    private static final Logger LOG = Logger.getLogger(FileTransferScriptAction.class.getName());

    private String protocol;

    private String script;

    public FileTransferScriptAction() {
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setScript(String script) {
        this.script = script;
    }

    @Override
    public String getDescription() {
        return "Connects over ftp, ftps, ftps-implicit, sftp, scp or aftp and runs file transfer commands, one a line: put <local> <remote>, get <remote> <local>, "
                + "mkdir <remote>, rmdir <remote>, delete <remote>, rename <from> <to>; names with spaces in double quotes, # starts a comment line.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(
                new PropertyDescriptor("protocol", new FieldType(), true, false),
                new PropertyDescriptor("host", new FieldType(), true, false),
                new PropertyDescriptor("port", new FieldType(), false, false),
                new PropertyDescriptor("username", new FieldType(), false, false),
                new PropertyDescriptor("password", new FieldType(), false, false),
                new PropertyDescriptor("script", new FieldType(), true, false));
    }

    @Override
    protected void execute() throws Exception {
        // parse rejects bad lines with an IllegalArgumentException before any connection exists.
        List<Command> commands = parse(required(script, "script"));
        String server = required(host, "host").trim();
        // The protocol is trimmed and lowercased with Locale.ROOT, so " SFTP " becomes "sftp";
        // port, username and password are passed on unchanged.
        FileTransfer transfer = fileTransfer(required(protocol, "protocol").trim().toLowerCase(Locale.ROOT), server, port, username, password);
        transfer.connect();
        // done records that every command succeeded, and the finally uses it to decide whether a
        // disconnect failure is thrown or only logged.
        boolean done = false;
        try {
            for (Command command : commands) {
                try {
                    command.applyTo(transfer);
                } catch (FileTransferException e) {
                    throw new FileTransferException("script line " + command.line + " (" + command.text + "): " + e.getMessage(), e);
                }
            }
            done = true;
        } finally {
            try {
                transfer.disconnect();
            } catch (FileTransferException e) {
                if (done) {
                    throw e;
                }
                LOG.log(Level.WARNING, "disconnecting from " + server + " failed", e);
            }
        }
        // This counts parsed commands, not script lines, so comment and blank lines are left out.
        resultMessage = "Ran " + commands.size() + " file transfer commands on " + server + ".";
    }

    /** The connection to the server in a protocol; the port is 0 for the protocol's default. */
    protected FileTransfer fileTransfer(String protocol, String host, int port, String username, String password) throws FileTransferException {
        // ftps-implicit is the only name rewritten: it becomes ftps with the implicit flag true,
        // and every other name passes through with the flag false.
        boolean implicit = protocol.equals("ftps-implicit");
        FileTransfer transfer = FileTransfers.forProtocol(implicit ? "ftps" : protocol, host, port, username, password, implicit);
        // A null from the factory becomes a FileTransferException naming the protocol as it was
        // given.
        if (transfer == null) {
            throw new FileTransferException("no " + protocol + " transfer");
        }
        return transfer;
    }

    /** The commands of a script, checked before anything is transferred. */
    static List<Command> parse(String script) {
        List<Command> commands = new ArrayList<>();
        // Splits on \r\n, \n or a lone \r, so line numbers match the script whatever its line
        // endings.
        String[] lines = script.split("\r?\n|\r");
        for (int i = 0; i < lines.length; i++) {
            String text = lines[i].trim();
            // Blank lines and # lines are skipped but still counted, so i + 1 remains the line's
            // number in the script.
            if (!text.isEmpty() && !text.startsWith("#")) {
                // Words are split on spaces and tabs, with the double quote as both the opening
                // and closing quote, so a name with spaces can be quoted.
                commands.add(new Command(i + 1, text, TextUtil.splitQuoted(text, " \t", '"', '"', false)));
            }
        }
        return commands;
    }

    /** One command of a script: a verb and its names. */
    static final class Command implements FileTransferOperation {

        final int line;
        final String text;
        private final String verb;
        private final String[] names;

        Command(int line, String text, String[] words) {
            this.line = line;
            this.text = text;
            // The verb is matched without regard to case, so PUT and Put both work, while names
            // keep their case.
            this.verb = words[0].toLowerCase(Locale.ROOT);
            this.names = new String[words.length - 1];
            System.arraycopy(words, 1, names, 0, names.length);
            // An unknown verb gives -1, which is checked before the name count, so a misspelt verb
            // is reported as unknown and not as a count mismatch.
            int expected = expectedNames(verb);
            if (expected < 0) {
                throw new IllegalArgumentException("script line " + line + ": unknown command " + words[0]
                        + "; use put, get, mkdir, rmdir, delete or rename");
            }
            // For example, "rename a.txt" fails with "rename takes 2 names, not 1".
            if (names.length != expected) {
                throw new IllegalArgumentException("script line " + line + ": " + verb + " takes " + expected
                        + (expected == 1 ? " name" : " names") + ", not " + names.length);
            }
        }

        private static int expectedNames(String verb) {
            switch (verb) {
                case "put":
                case "get":
                case "rename":
                    return 2;
                case "mkdir":
                case "rmdir":
                case "delete":
                    return 1;
                default:
                    return -1;
            }
        }

        @Override
        public void applyTo(FileTransfer transfer) throws FileTransferException {
            switch (verb) {
                case "put":
                    File local = new File(names[0]);
                    // put checks the local path first, so a missing or non-regular file fails with
                    // its absolute path before any upload starts.
                    if (!local.isFile()) {
                        throw new FileTransferException("local file not found: " + local.getAbsolutePath());
                    }
                    transfer.upload(local, names[1]);
                    break;
                case "get":
                    transfer.download(names[0], new File(names[1]));
                    break;
                case "mkdir":
                    transfer.createDirectory(names[0]);
                    break;
                case "rmdir":
                    transfer.deleteDirectory(names[0]);
                    break;
                case "delete":
                    transfer.deleteFile(names[0]);
                    break;
                // Only rename reaches default, since the constructor rejected every other verb.
                default:
                    transfer.rename(names[0], names[1]);
                    break;
            }
        }
    }
}
