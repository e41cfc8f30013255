/*
 * Asks the domain for the saved configuration file and checks that it is an existing regular file.
 * It then works out the target, creates the target's folder and copies the file over any existing
 * one. The checks come first, so nothing is created on disk when the source is missing.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.ConfigurationFileQuery;
import com.elrorio.inet.mft.workflow.AbstractAction;
import com.elrorio.util.TextUtil;
import com.elrorio.util.reflection.PropertyDescriptor;
import com.elrorio.util.reflection.types.PathField;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Workflow action: copies the server's saved configuration to a file or into a directory. */
public class SystemConfigurationBackupAction extends AbstractAction {

    private String destination;

    public SystemConfigurationBackupAction() {
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    @Override
    public String getDescription() {
        return "Copies the server's saved configuration to a file, or into a directory under a dated name.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(new PropertyDescriptor("destination", new PathField(), true, false));
    }

    @Override
    protected void execute() throws Exception {
        // Without text in destination the action fails before it queries the domain.
        if (!TextUtil.hasText(destination)) {
            throw new IllegalArgumentException("no destination for the configuration backup");
        }
        File configuration = domain.execute(new ConfigurationFileQuery()).getFile();
        if (configuration == null) {
            throw new FileNotFoundException("the server has no saved configuration file");
        }
        // A missing path and a directory both end as FileNotFoundException, the same exception as
        // a null file.
        if (!configuration.isFile()) {
            throw new FileNotFoundException("no saved configuration file " + configuration);
        }
        File target = new File(destination);
        // An existing directory gets a timestamped file inside it. Any other path, existing or
        // not, is taken as the file name itself. The stamp is local time to the second, so two
        // backups into one directory within the same second share a name, and the later one
        // replaces the earlier.
        if (target.isDirectory()) {
            String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
            target = new File(target, "configuration-" + stamp + ".ser");
        }
        File folder = target.getAbsoluteFile().getParentFile();
        // isDirectory is checked first because mkdirs answers false for a folder that already
        // exists, and that should not count as a failure.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create directory " + folder);
        }
        // REPLACE_EXISTING overwrites an earlier file at the same path instead of throwing
        // FileAlreadyExistsException.
        Files.copy(configuration.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        resultMessage = "Copied the configuration to " + target.getAbsolutePath() + ".";
    }
}
