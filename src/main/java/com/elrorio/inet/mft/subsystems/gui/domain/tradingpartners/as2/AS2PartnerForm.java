/*
 * Builds a labelled two-column panel of AS2 fields and binds each field to a document or Swing
 * model of an AS2PartnerModel, so the form holds no values of its own. display swaps in a model's
 * documents and models. After that, typing edits that model directly, and its getters read back
 * what was typed. The client key button forwards to whichever model is shown.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners.as2;

import com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners.TradingPartnerView;
import com.elrorio.util.Messages;
import com.elrorio.util.gui.clipboard.ClipboardHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/** The AS2 settings of a trading partner, shown on the models of an {@link AS2PartnerModel}. */
public class AS2PartnerForm implements TradingPartnerView {

    private static final Messages MESSAGES = new Messages("com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners.as2.form");

    private final JPanel panel;
    private final JTextField url = new JTextField(30);
    private final JSpinner connectionTimeout = new JSpinner();
    private final JTextField username = new JTextField();
    private final JPasswordField password = new JPasswordField();
    private final JComboBox<String> hostKeyAlias = new JComboBox<String>();
    private final JTextField as2Sender = new JTextField();
    private final JTextField as2Recipient = new JTextField();
    private final JComboBox receiptType = new JComboBox();
    private final JSpinner receiptAwaitingTimeout = new JSpinner();
    private final JComboBox<String> encryptionKeyAlias = new JComboBox<String>();
    private final JComboBox encryptionAlgorithm = new JComboBox();
    private final JComboBox<String> signingKeyAlias = new JComboBox<String>();
    private final JComboBox signatureAlgorithm = new JComboBox();
    /**
     * The model last passed to display.
     */
    private AS2PartnerModel model;

    public AS2PartnerForm(AS2PartnerModel model, ClipboardHandler clipboard) {
        // The password field and the combo boxes get no clipboard support here.
        clipboard.install(url);
        clipboard.install(username);
        clipboard.install(as2Sender);
        clipboard.install(as2Recipient);
        JButton clientKey = new JButton(MESSAGES.getText("clientKey"));
        clientKey.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Reads the field rather than the constructor argument, so the button acts on the
                // model that display set most recently.
                AS2PartnerForm.this.model.chooseKeyProvider();
            }
        });
        // Column one holds the labels and column two grows to the panel width; each add call fills
        // one row.
        panel = new JPanel(new MigLayout("", "[][grow,fill]"));
        add("url", url);
        add("connectionTimeout", connectionTimeout);
        add("username", username);
        add("password", password);
        // skip leaves the label cell empty, so the button sits under the fields.
        panel.add(clientKey, "skip, growx 0, wrap");
        add("hostKey", hostKeyAlias);
        add("as2Sender", as2Sender);
        add("as2Recipient", as2Recipient);
        add("receiptType", receiptType);
        add("receiptTimeout", receiptAwaitingTimeout);
        add("encryptionKey", encryptionKeyAlias);
        add("encryptionAlgorithm", encryptionAlgorithm);
        add("signingKey", signingKeyAlias);
        add("signatureAlgorithm", signatureAlgorithm);
        // Binds the fields to the first model before the form is ever shown.
        display(model);
    }

    public JComponent getComponent() {
        return panel;
    }

    /**
     * Three combo boxes are raw types, so setting their typed models is unchecked.
     */
    @SuppressWarnings("unchecked")
    public void display(AS2PartnerModel model) {
        this.model = model;
        url.setDocument(model.url);
        connectionTimeout.setModel(model.connectionTimeout);
        username.setDocument(model.username);
        password.setDocument(model.password);
        hostKeyAlias.setModel(model.hostKeyAliases);
        as2Sender.setDocument(model.as2Sender);
        as2Recipient.setDocument(model.as2Recipient);
        receiptType.setModel(model.receiptTypes);
        receiptAwaitingTimeout.setModel(model.receiptAwaitingTimeout);
        encryptionKeyAlias.setModel(model.encryptionKeyAliases);
        encryptionAlgorithm.setModel(model.encryptionAlgorithms);
        signingKeyAlias.setModel(model.signingKeyAliases);
        signatureAlgorithm.setModel(model.signatureAlgorithms);
    }

    /**
     * Puts the label for the message key in the first column and the field in the second, then
     * starts a new row; the call order sets the row order.
     */
    private void add(String key, JComponent field) {
        panel.add(new JLabel(MESSAGES.getText(key)));
        panel.add(field, "wrap");
    }
}
