/*
 * Shows a modal information box whose text is the bundle's "version" text, a space, and the
 * version string given at construction.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.about;

import com.elrorio.inet.mft.subsystems.gui.MainFrame;
import com.elrorio.util.Messages;

import javax.swing.JOptionPane;

/** Shows the version of the management client. */
public class AboutMenu {
    private static final Messages MESSAGES = new Messages("com.elrorio.inet.mft.subsystems.gui.menu.about.messages");

    private final String version;

    public AboutMenu(String version) {
        this.version = version;
    }

    /**
     * The frame is the box's parent, and the call blocks until the user closes the box.
     */
    public void show(MainFrame frame) {
        JOptionPane.showMessageDialog(frame, MESSAGES.getText("version") + " " + version, MESSAGES.getText("title"),
                JOptionPane.INFORMATION_MESSAGE);
    }
}
