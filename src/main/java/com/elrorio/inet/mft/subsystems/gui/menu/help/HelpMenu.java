/*
 * Asks the desktop to open the help URL in a browser and shows any failure in an error box over
 * the main frame.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.help;

import com.elrorio.inet.mft.application.ServerDefaults;
import com.elrorio.inet.mft.subsystems.gui.MainFrame;
import com.elrorio.util.Messages;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.JOptionPane;

/** Opens the help pages in the desktop's browser. */
public class HelpMenu {
    private static final Messages MESSAGES = new Messages("com.elrorio.inet.mft.subsystems.gui.menu.help.messages");

    public void show(MainFrame frame) {
        // Any exception from getting the desktop, building the URI or browsing ends up in the
        // error box, shown with its message or, when it has none, its toString.
        try {
            Desktop.getDesktop().browse(new URI(ServerDefaults.defaultHelpUrl));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(frame, e.getMessage() != null ? e.getMessage() : e.toString(), MESSAGES.getText("title"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}
