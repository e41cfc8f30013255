/*
 * Passes descriptors between a caller and a FilesModel. Load and clear both go through
 * setDescriptors, with clear using null to empty the table, and getDescriptors returns the model's
 * copy.
 */
package com.elrorio.inet.mft.subsystems.gui.vfs;

import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainModel;
import com.elrorio.inet.vfs.VirtualFileDescriptor;
import com.elrorio.util.gui.clipboard.ClipboardHandler;

import java.awt.Component;

/** Puts an account's resources into the resources tab and reads them back. */
public class FilesPanel {

    /**
     * The owner and clipboard arguments are not used; only the model is kept.
     */
    public static FilesPanel create(Component owner, ClipboardHandler clipboard, FilesModel model) {
        return new FilesPanel(model);
    }

    private final FilesModel model;

    private FilesPanel(FilesModel model) {
        this.model = model;
    }

    /**
     * The context and domain model are ignored, and the descriptors are filtered of nulls by
     * setDescriptors.
     */
    public void load(ServerContext context, DomainModel domainModel, VirtualFileDescriptor[] descriptors) {
        model.setDescriptors(descriptors);
    }

    public VirtualFileDescriptor[] getDescriptors() {
        return model.getDescriptors();
    }

    /**
     * Passing null leaves the model with an empty array and no rows.
     */
    public void clear() {
        model.setDescriptors(null);
    }
}
