/*
 * Passes resources between a caller and a ResourcesPanel through its inherited FilesModel methods.
 * Start loads the given array, getResources returns the panel's copy, and reset empties it by
 * passing null.
 */
package com.elrorio.inet.mft.subsystems.gui.vfs;

import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainModel;
import com.elrorio.inet.vfs.VirtualFileDescriptor;
import com.elrorio.util.gui.clipboard.ClipboardManager;

import java.awt.Component;

/** The resources tab of a new account, seeded from its template. */
public class ResourcesPresenter {

    /**
     * The owner and clipboard are ignored.
     */
    public static ResourcesPresenter create(Component owner, ClipboardManager clipboard, ResourcesPanel panel) {
        return new ResourcesPresenter(panel);
    }

    private final ResourcesPanel panel;

    private ResourcesPresenter(ResourcesPanel panel) {
        this.panel = panel;
    }

    /**
     * The context and domain model are not used, and a null array gives an empty tab.
     */
    public void start(ServerContext context, DomainModel domainModel, VirtualFileDescriptor[] resources) {
        panel.setDescriptors(resources);
    }

    public VirtualFileDescriptor[] getResources() {
        return panel.getDescriptors();
    }

    /**
     * Null empties the panel, because setDescriptors treats it as an empty array.
     */
    public void reset() {
        panel.setDescriptors(null);
    }
}
