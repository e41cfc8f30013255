/*
 * Starts an operating system command built from one command string and, unless waitFor is off,
 * waits for it and fails on a non-zero exit code. The command's output and error streams go to the
 * server's own, and its standard input is closed at once.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;
import com.elrorio.util.TextUtil;
import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;
import com.elrorio.util.reflection.types.BooleanField;
import com.elrorio.util.reflection.types.PathField;

import java.io.File;
import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;

/** Workflow action: runs an operating system command, by default waiting for it to succeed. */
public class RunProcessAction extends AbstractAction {

    private String command;

    private String directory;

    private boolean waitFor = true;

    public RunProcessAction() {
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setWaitFor(boolean waitFor) {
        this.waitFor = waitFor;
    }

    @Override
    public String getDescription() {
        return "Runs a command; arguments are separated by spaces and may be enclosed in double quotes.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(
                new PropertyDescriptor("command", new FieldType(), true, false),
                new PropertyDescriptor("directory", new PathField(), false, false),
                new PropertyDescriptor("waitFor", new BooleanField(true), false, false));
    }

    @Override
    protected void execute() throws Exception {
        // Spaces and tabs separate arguments and double quotes group them, as the description
        // states; a null command is treated as empty.
        String[] arguments = TextUtil.splitQuoted(command != null ? command : "", " \t", '"', '"', false);
        // A blank command yields no arguments and fails here, before any process starts.
        if (arguments.length == 0) {
            throw new IllegalArgumentException("no command to run");
        }
        ProcessBuilder builder = new ProcessBuilder(arguments)
                .redirectOutput(Redirect.INHERIT)
                .redirectError(Redirect.INHERIT);
        if (TextUtil.hasText(directory)) {
            builder.directory(new File(directory));
        }
        Process process = builder.start();
        // Closing stdin right away lets a command that reads its input see end of stream instead
        // of waiting.
        process.getOutputStream().close();
        if (!waitFor) {
            resultMessage = "Started " + command.trim() + ".";
            return;
        }
        int exitCode;
        try {
            exitCode = process.waitFor();
        } catch (InterruptedException e) {
            // An interrupted wait stops the child process before the interruption is passed on.
            process.destroy();
            throw e;
        }
        if (exitCode != 0) {
            // Only the first argument names the process in the error, for example "cp exited with
            // code 1".
            throw new IOException(arguments[0] + " exited with code " + exitCode);
        }
        resultMessage = "Ran " + command.trim() + ".";
    }
}
