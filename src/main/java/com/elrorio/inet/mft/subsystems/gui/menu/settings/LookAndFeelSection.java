/*
 * Lets the user choose one of the installed Swing looks and feels. initialize fills a combo box
 * with their names and selects the stored choice, or the current one if nothing is stored. save
 * stores the chosen class name, writes the preferences file and, if the choice differs from the
 * active look and feel, switches to it and redraws every open window. Each step reports to the
 * SectionCallback.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.settings;

import com.elrorio.inet.mft.subsystems.gui.GuiContext;

import java.awt.Window;
import java.io.IOException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** The look and feel of the client, among the installed ones, kept in the preferences. */
public class LookAndFeelSection implements SettingsSection {
    static final String KEY = "lookAndFeel";

    private final JPanel panel = new JPanel();
    private final JComboBox choice = new JComboBox();
    /**
     * Filled in the same order as the combo box items, so a selected index maps directly to its
     * entry here.
     */
    private UIManager.LookAndFeelInfo[] installed;
    private SectionCallback callback;
    private GuiContext context;

    public LookAndFeelSection() {
        panel.add(new JLabel(SettingsWindow.MESSAGES.getText(KEY)));
        panel.add(choice);
    }

    public JPanel getComponent() {
        return panel;
    }

    public void initialize(SectionCallback callback, GuiContext context) {
        this.callback = callback;
        this.context = context;
        installed = UIManager.getInstalledLookAndFeels();
        String current = context.get(KEY, UIManager.getLookAndFeel().getClass().getName());
        choice.removeAllItems();
        for (UIManager.LookAndFeelInfo info : installed) {
            choice.addItem(info.getName());
            // Matched by class name. If nothing matches, the first item added stays selected,
            // because the default combo box model selects its first element.
            if (info.getClassName().equals(current)) {
                choice.setSelectedItem(info.getName());
            }
        }
        callback.sectionInitialized(this);
    }

    public void validate() {
        // Only -1 fails, which happens when there are no items at all.
        if (choice.getSelectedIndex() < 0) {
            callback.sectionValidationFailed(this);
        } else {
            callback.sectionValidated(this);
        }
    }

    public void save() {
        // Depends on validate having passed, since an index of -1 would throw here.
        String className = installed[choice.getSelectedIndex()].getClassName();
        try {
            context.set(KEY, className);
            context.store();
            // The switch is skipped when the choice is unchanged, which avoids redrawing every
            // window.
            if (!className.equals(UIManager.getLookAndFeel().getClass().getName())) {
                UIManager.setLookAndFeel(className);
                // Without this, components that already exist would keep the old look.
                for (Window window : Window.getWindows()) {
                    SwingUtilities.updateComponentTreeUI(window);
                }
            }
        } catch (IOException e) {
            fail(e);
            return;
        } catch (Exception e) {
            fail(e);
            return;
        }
        // Reached only when storing and any switch both succeeded.
        callback.sectionSaved(this);
    }

    public void revert() {
        callback.sectionReverted(this);
    }

    private void fail(Exception e) {
        JOptionPane.showMessageDialog(panel, e.toString(), SettingsWindow.MESSAGES.getText("title"), JOptionPane.ERROR_MESSAGE);
        callback.sectionSaveFailed(this);
    }
}
