/*
 * Builds a modal dialog with three grouped radio buttons (no key, a key alias from a combo box, or
 * a key file with its password) and OK and Cancel. The Browse, OK and Cancel buttons and the
 * window close are all reported to the listener set by show. A caller fills the form through
 * reset, setKeyAliases and one of the select methods, calls show, and reads the choice through the
 * is and get methods, then hides the dialog with close. No query reports the no-key option: it is
 * what remains when neither isServerKeySelected nor isFileKeySelected is true.
 */
package com.elrorio.inet.mft.subsystems.gui.domain;

import com.elrorio.util.Messages;
import com.elrorio.util.gui.clipboard.ClipboardHandler;
import com.elrorio.util.gui.tools.ComponentLayouts;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/** The choice of a key: none, a key pair of the server's key store, or a key file with its password. */
public class KeyProviderView {

    private static final Messages MESSAGES = new Messages("com.elrorio.inet.mft.subsystems.gui.domain.keyprovider");

    private final JDialog dialog;
    private final JRadioButton noKey;
    private final JRadioButton serverKey;
    private final JRadioButton fileKey;
    private final DefaultComboBoxModel<String> aliases;
    private final JTextField keyFile;
    private final JPasswordField keyPassword;
    /**
     * Set by show and used by every button and by the window close.
     */
    private KeyProviderListener listener;

    public KeyProviderView(Component parent, ClipboardHandler clipboard) {
        dialog = ComponentLayouts.dialogFor(parent);
        dialog.setModal(true);
        dialog.setTitle(MESSAGES.getText("title"));
        // The window close does not hide the dialog; it is reported as onCancel, the same as the
        // Cancel button.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        noKey = new JRadioButton(MESSAGES.getText("none"));
        serverKey = new JRadioButton(MESSAGES.getText("server"));
        fileKey = new JRadioButton(MESSAGES.getText("file"));
        // Grouping keeps exactly one of the three options selected once any has been set.
        ComponentLayouts.groupButtons(noKey, serverKey, fileKey);
        aliases = new DefaultComboBoxModel<String>();
        keyFile = new JTextField(24);
        keyPassword = new JPasswordField(24);
        // The clipboard support is added to the key file field only, not to the password field.
        clipboard.install(keyFile);
        JButton browse = new JButton(MESSAGES.getText("browse"));
        JButton ok = new JButton(MESSAGES.getText("ok"));
        JButton cancel = new JButton(MESSAGES.getText("cancel"));
        browse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Browsing implies a key file, so the file option is selected before the
                // listener's onBack is called.
                fileKey.setSelected(true);
                listener.onBack(KeyProviderView.this);
            }
        });
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                listener.onOk(KeyProviderView.this);
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                listener.onCancel(KeyProviderView.this);
            }
        });
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                listener.onCancel(KeyProviderView.this);
            }
        });
        JPanel form = new JPanel(new MigLayout("", "[][grow,fill][]"));
        form.add(noKey, "span, wrap");
        form.add(serverKey);
        form.add(new JComboBox<String>(aliases), "span, wrap");
        form.add(fileKey);
        form.add(keyFile);
        form.add(browse, "wrap");
        form.add(new JLabel(MESSAGES.getText("password")), "gapleft 20");
        form.add(keyPassword, "wrap");
        JPanel content = new JPanel(new BorderLayout());
        content.add(form, BorderLayout.CENTER);
        content.add(ComponentLayouts.buttonRow(new JButton[]{ok, cancel}, FlowLayout.RIGHT), BorderLayout.SOUTH);
        content.setBorder(ComponentLayouts.standardBorder());
        dialog.setContentPane(content);
        // Enter in any field activates OK.
        dialog.getRootPane().setDefaultButton(ok);
        dialog.pack();
    }

    public JDialog getDialog() {
        return dialog;
    }

    /**
     * Clears the aliases, the file and the password and falls back to no key, so nothing from a
     * previous use carries over.
     */
    public void reset() {
        aliases.removeAllElements();
        keyFile.setText("");
        keyPassword.setText("");
        noKey.setSelected(true);
    }

    /**
     * Replaces the whole list; the combo box model selects the first alias added, so a non-empty
     * array always leaves an alias selected.
     */
    public void setKeyAliases(String[] keyAliases) {
        aliases.removeAllElements();
        for (String alias : keyAliases) {
            aliases.addElement(alias);
        }
    }

    public void selectServerKey(String alias) {
        serverKey.setSelected(true);
        aliases.setSelectedItem(alias);
    }

    public void selectFileKey(String file, String password) {
        fileKey.setSelected(true);
        keyFile.setText(file);
        keyPassword.setText(password);
    }

    public void selectNoKey() {
        noKey.setSelected(true);
    }

    /**
     * Unlike selectFileKey, this sets only the file and leaves the password as it was.
     */
    public void setSelectedKey(String file) {
        fileKey.setSelected(true);
        keyFile.setText(file);
    }

    public void show(KeyProviderListener listener) {
        this.listener = listener;
        ComponentLayouts.showOverOwner(dialog);
    }

    public void close() {
        dialog.setVisible(false);
    }

    public boolean isServerKeySelected() {
        // Choosing the server option with an empty alias list still counts as not selected.
        return serverKey.isSelected() && aliases.getSelectedItem() != null;
    }

    public boolean isFileKeySelected() {
        return fileKey.isSelected();
    }

    public String getServerKeyAlias() {
        return (String) aliases.getSelectedItem();
    }

    public String getKeyFile() {
        // Surrounding spaces are trimmed, so a field holding only spaces yields an empty path.
        return keyFile.getText().trim();
    }

    public String getKeyPassword() {
        // getPassword returns a char array, which is turned into a String here.
        return new String(keyPassword.getPassword());
    }
}
