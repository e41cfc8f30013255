package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.web;

import com.elrorio.inet.as2.protocol.SignatureAlgorithm;
import com.elrorio.util.MessageBundle;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** The signature algorithms that AS2 messages to the web service can be signed with: a hash with a key algorithm each. */
public class SignatureAlgorithmsPanel extends JPanel {
    final MessageBundle messages;

    public SignatureAlgorithmsPanel(MessageBundle messages) {
        super(new BorderLayout());
        this.messages = messages;
        JList<SignatureAlgorithm> list = new JList<SignatureAlgorithm>(SignatureAlgorithm.values());
        list.setCellRenderer(new AlgorithmCellRenderer(this));
        add(new JScrollPane(list), BorderLayout.CENTER);
    }
}
