/*
 * Callback through which the ad hoc database dialog hands back the configuration the user finished
 * editing.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

import com.elrorio.inet.mft.AdHocDbConfiguration;

public interface DbConfigListener {
    void onAdHocConfigured(AdHocDatabaseDialog dialog, AdHocDbConfiguration config);
}
