package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.TextUtil;
import com.elrorio.util.reflection.PropertyDescriptor;
import com.elrorio.util.reflection.types.BooleanField;
import com.elrorio.util.reflection.types.PathField;

import java.io.File;
import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Base of the actions that write a source to a destination, replacing an existing one and deleting the source only when asked. */
public abstract class AbstractTransferAction extends AbstractFileAction {

    protected static final PropertyDescriptor DESTINATION = new PropertyDescriptor("destination", new PathField(), true, false);
    protected static final PropertyDescriptor OPTIONAL_DESTINATION = new PropertyDescriptor("destination", new PathField(), false, false);
    protected static final PropertyDescriptor OVERWRITE = new PropertyDescriptor("overwrite", new BooleanField(false), false, false);
    protected static final PropertyDescriptor DELETE_SOURCE = new PropertyDescriptor("deleteSource", new BooleanField(false), false, false);

    protected String destination;

    protected boolean overwrite;

    protected boolean deleteSource;

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public void setDeleteSource(boolean deleteSource) {
        this.deleteSource = deleteSource;
    }

    @Override
    protected void execute() throws Exception {
        File source = source();
        File target = target(source, targetName(source));
        write(source, target);
        finish(verb() + " " + path(source) + " to " + path(target), Collections.singletonList(source));
    }

    /** The name of the target when none is given; null keeps the source's name and makes the destination required. */
    protected String targetName(File source) {
        return null;
    }

    /** Copies source to target, or moves it when deleteSource is set. */
    protected void write(File source, File target) throws Exception {
        if (deleteSource) {
            move(source, target);
        } else {
            copy(source, target);
        }
    }

    protected String verb() {
        return deleteSource ? "Moved" : "Copied";
    }

    /** Where the source goes, checked; fails if it exists and overwrite is not set. */
    protected File target(File source, String name) throws IOException {
        File target = checked(source, resolve(source, name));
        checkOverwrite(target);
        return target;
    }

    /** The destination, or the named file inside it if it is a directory or ends with a separator, or beside the source if none is given. */
    protected File resolve(File source, String name) {
        if (name == null) {
            required(destination, "destination");
            name = source.getName();
        }
        if (!TextUtil.hasText(destination)) {
            return new File(source.getAbsoluteFile().getParentFile(), name);
        }
        File given = new File(destination);
        boolean folder = given.isDirectory() || destination.endsWith("/") || destination.endsWith(File.separator);
        return folder ? new File(given, name) : given;
    }

    /** Refuses a target that is the source or lies inside it, and creates the target's directory. */
    protected File checked(File source, File target) throws IOException {
        Path from = normalized(source);
        Path to = normalized(target);
        if (to.startsWith(from) || target.exists() && Files.isSameFile(from, to)) {
            throw new IOException("destination " + to + " is the source " + from + " or lies inside it");
        }
        Files.createDirectories(to.getParent());
        return target;
    }

    protected void checkOverwrite(File target) throws IOException {
        if (target.exists() && !overwrite) {
            throw new FileAlreadyExistsException(path(target), null, "already exists and overwrite is not set");
        }
    }

    /** The given copy options, with replacing an existing target when overwrite is set. */
    protected CopyOption[] options(CopyOption... given) {
        if (!overwrite) {
            return given;
        }
        CopyOption[] all = Arrays.copyOf(given, given.length + 1);
        all[given.length] = StandardCopyOption.REPLACE_EXISTING;
        return all;
    }

    /** Copies a file, or a directory tree into target merging with what is there. */
    protected void copy(File source, File target) throws IOException {
        if (isDirectory(source)) {
            Files.createDirectories(target.toPath());
            for (File child : children(source)) {
                copy(child, new File(target, child.getName()));
            }
        } else {
            Files.copy(source.toPath(), target.toPath(), options(StandardCopyOption.COPY_ATTRIBUTES, LinkOption.NOFOLLOW_LINKS));
        }
    }

    /** Moves a file or a directory tree: renamed where the file system allows it, else copied and deleted. */
    protected void move(File source, File target) throws IOException {
        if (!isDirectory(source) || !target.exists()) {
            try {
                Files.move(source.toPath(), target.toPath(), options());
                return;
            } catch (IOException e) {
                if (!isDirectory(source)) {
                    throw e;
                }
            }
        }
        copy(source, target);
        deleteTree(source);
    }

    /** Deletes the sources still there when deleteSource is set, and sets the result message from a sentence without its full stop. */
    protected void finish(String message, List<File> sources) throws IOException {
        boolean deleted = false;
        if (deleteSource) {
            for (File source : sources) {
                if (source.exists()) {
                    deleteTree(source);
                    deleted = true;
                }
            }
        }
        resultMessage = message + (deleted ? ", then deleted the source." : ".");
    }
}
