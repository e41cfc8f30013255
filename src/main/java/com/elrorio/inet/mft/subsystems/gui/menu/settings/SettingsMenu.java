/*
 * Loads the client preferences file into a GuiContext, then builds the preferences window with its
 * single look-and-feel section. Both are handed to a SequentialDispatcher, which then initializes
 * them with the loaded context. If loading fails, an error is shown and no window opens.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.settings;

import com.elrorio.inet.mft.application.ServerDefaults;
import com.elrorio.inet.mft.subsystems.gui.GuiContext;
import com.elrorio.inet.mft.subsystems.gui.MainFrame;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/** Opens the client's preferences, read from and saved to the preferences file. */
public class SettingsMenu {

    public void show(MainFrame frame) {
        GuiContext context = new GuiContext(preferencesFile());
        try {
            context.load();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(frame, e.toString(), SettingsWindow.MESSAGES.getText("title"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        SettingsWindow window = new SettingsWindow(frame);
        LookAndFeelSection lookAndFeel = new LookAndFeelSection();
        window.addSection(lookAndFeel.getComponent());
        SequentialDispatcher dispatcher = new SequentialDispatcher(window, lookAndFeel);
        // The listener is set before initialization, so the window's buttons already report to the
        // dispatcher once the window can be seen.
        window.setListener(dispatcher);
        dispatcher.initialize(context);
    }

    static File preferencesFile() {
        File file = ServerDefaults.defaultPreferencesFile;
        // An empty default path means no file was configured, so the file .mft-client.properties
        // in the user's home directory is used instead.
        if (file.getPath().length() == 0) {
            return new File(System.getProperty("user.home"), ".mft-client.properties");
        }
        return file;
    }
}
