/*
 * Builds a read-only text listing of the aliases in the server's key store, with one captioned
 * section for each kind of key. It shows that text in a scrollable plain message box over the
 * owner. The sections always appear in the fixed order of the calls below.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.keymanager;

import com.elrorio.inet.mft.Keys;
import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.util.Messages;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Lists the keys of the server's key store by kind. */
public class KeyManagerMenu {
    private static final Messages MESSAGES = new Messages("com.elrorio.inet.mft.subsystems.gui.menu.keymanager.messages");

    private final Component owner;

    public KeyManagerMenu(Component owner) {
        this.owner = owner;
    }

    public void show(ManagementService managementService, ServerContext context) {
        // Without a loaded context there is nothing to list, so no box appears.
        if (context == null) {
            return;
        }
        Keys keys = context.getKeys();
        JTextArea text = new JTextArea(20, 40);
        text.setEditable(false);
        append(text, "serverKeys", keys.getServerKeyPairs().getAliases());
        append(text, "hostCertificates", keys.getHostCertificates().getAliases());
        append(text, "clientCertificates", keys.getClientCertificates().getAliases());
        append(text, "hostKeys", keys.getHostPublicKeys().getAliases());
        append(text, "clientKeys", keys.getClientPublicKeys().getAliases());
        append(text, "pgpPublicKeys", keys.getPgpKeys().getPublicAliases());
        append(text, "pgpSecretKeys", keys.getPgpKeys().getSecretAliases());
        // Moves the caret to the start, so the scroll pane opens at the first section rather than
        // at the end of the appended text.
        text.setCaretPosition(0);
        JOptionPane.showMessageDialog(owner, new JScrollPane(text), MESSAGES.getText("title"), JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * Writes the caption line, then each alias on its own line indented by four spaces; an empty
     * alias array leaves just the caption. Example: aliases {"a", "b"} under caption C give "C\n
     * a\n    b\n".
     */
    private void append(JTextArea text, String captionKey, String[] aliases) {
        text.append(MESSAGES.getText(captionKey));
        text.append("\n");
        for (String alias : aliases) {
            text.append("    ");
            text.append(alias);
            text.append("\n");
        }
    }
}
