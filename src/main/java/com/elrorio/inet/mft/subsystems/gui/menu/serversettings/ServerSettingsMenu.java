package com.elrorio.inet.mft.subsystems.gui.menu.serversettings;

import com.elrorio.inet.mft.ServerParameters;
import com.elrorio.inet.mft.subsystems.gui.MainFrame;
import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.ManagementService.ManagerException;
import com.elrorio.util.Messages;

import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Shows the server's parameters: version, installation, licence and the protocols and algorithms it offers. */
public class ServerSettingsMenu {
    private static final Messages MESSAGES = new Messages("com.elrorio.inet.mft.subsystems.gui.menu.serversettings.messages");

    public void show(ManagementService managementService, MainFrame frame, ServerContext context) {
        if (context == null) {
            return;
        }
        ServerParameters parameters;
        try {
            parameters = managementService.getServerParameters();
        } catch (ManagerException e) {
            JOptionPane.showMessageDialog(frame, e.getMessage(), MESSAGES.getText("title"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        JTextArea text = new JTextArea(20, 60);
        text.setEditable(false);
        text.setLineWrap(true);
        append(text, "version", parameters.getApplicationVersion());
        append(text, "installDir", parameters.getInstallDir());
        append(text, "license", parameters.getLicense().getName());
        append(text, "sslProtocols", Arrays.toString(parameters.getSslProtocols()));
        append(text, "sslCipherSuites", Arrays.toString(parameters.getSslCipherSuites()));
        append(text, "sshKexes", Arrays.toString(parameters.getSshKexes()));
        append(text, "sshCiphers", Arrays.toString(parameters.getSshCiphers()));
        append(text, "sshMacs", Arrays.toString(parameters.getSshMacs()));
        text.setCaretPosition(0);
        JOptionPane.showMessageDialog(frame, new JScrollPane(text), MESSAGES.getText("title"), JOptionPane.PLAIN_MESSAGE);
    }

    private void append(JTextArea text, String captionKey, String value) {
        text.append(MESSAGES.getText(captionKey) + " " + value + "\n");
    }
}
