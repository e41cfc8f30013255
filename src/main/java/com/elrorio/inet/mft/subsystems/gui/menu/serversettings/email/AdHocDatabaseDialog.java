/*
 * Shows the ad hoc database connection time-to-live in a confirmation box and, on OK, hands the
 * configuration back to a listener.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

import com.elrorio.inet.mft.AdHocDbConfiguration;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.util.gui.clipboard.ClipboardSupport;

import java.awt.Component;

import javax.swing.JOptionPane;

/** Shows the database settings of ad hoc transfers. */
public class AdHocDatabaseDialog {
    private final Component parent;

    public static AdHocDatabaseDialog create(Component parent, ClipboardSupport clipboard) {
        return new AdHocDatabaseDialog(parent);
    }

    private AdHocDatabaseDialog(Component parent) {
        this.parent = parent;
    }

    public void edit(DbConfigListener listener, ManagementService managementService, AdHocDbConfiguration configuration) {
        // A null configuration shows an empty value instead of a number.
        String ttl = configuration == null ? "" : String.valueOf(configuration.getConnectionTtlMillis());
        int answer = JOptionPane.showConfirmDialog(parent, TextEntryDialog.RESOURCES.format("adHocDb.ttl", ttl),
                TextEntryDialog.RESOURCES.getString("adHocDb.title"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // Only OK reaches the listener, and the listener gets the same configuration object this
        // method was given; cancelling or closing the box does nothing.
        if (answer == JOptionPane.OK_OPTION) {
            listener.onAdHocConfigured(this, configuration);
        }
    }
}
