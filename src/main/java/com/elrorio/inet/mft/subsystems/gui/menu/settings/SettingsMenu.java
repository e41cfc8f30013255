package com.elrorio.inet.mft.subsystems.gui.menu.settings;

import com.elrorio.inet.mft.subsystems.gui.MainFrame;
import com.elrorio.util.Messages;

import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** Lets the user choose the look and feel of the client among the installed ones. */
public class SettingsMenu {
    private static final Messages MESSAGES = new Messages("com.elrorio.inet.mft.subsystems.gui.menu.settings.messages");

    public void show(MainFrame frame) {
        UIManager.LookAndFeelInfo[] installed = UIManager.getInstalledLookAndFeels();
        String[] names = new String[installed.length];
        String current = null;
        for (int i = 0; i < installed.length; i++) {
            names[i] = installed[i].getName();
            if (installed[i].getClassName().equals(UIManager.getLookAndFeel().getClass().getName())) {
                current = names[i];
            }
        }
        Object chosen = JOptionPane.showInputDialog(frame, MESSAGES.getText("lookAndFeel"), MESSAGES.getText("title"),
                JOptionPane.QUESTION_MESSAGE, null, names, current);
        for (int i = 0; i < installed.length; i++) {
            if (names[i].equals(chosen)) {
                try {
                    UIManager.setLookAndFeel(installed[i].getClassName());
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(frame, e.toString(), MESSAGES.getText("title"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                for (Window window : Window.getWindows()) {
                    SwingUtilities.updateComponentTreeUI(window);
                }
            }
        }
    }
}
