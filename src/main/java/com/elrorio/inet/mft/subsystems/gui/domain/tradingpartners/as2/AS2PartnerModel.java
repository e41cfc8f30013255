/*
 * Holds a trading partner's AS2 settings in the Swing documents, spinner models and combo box
 * models that AS2PartnerForm shows, and gives typed getters and setters over them. Setters write
 * into those models, so the shown form follows, and getters read back what the user typed or
 * picked. A KeyProviderListener hears the client key button and changes of the signing key
 * selection. clear blanks every text, sets both timeouts to 0 and empties every list.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners.as2;

import com.elrorio.inet.as2.protocol.EncryptionAlgorithm;
import com.elrorio.inet.as2.protocol.SignatureAlgorithm;
import com.elrorio.inet.mft.subsystems.as2.ReceiptType;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * The AS2 settings of a trading partner as the form edits them: its text documents, number and list models are the ones the
 * form's fields show. The key alias lists start with an empty entry for "no key".
 */
public class AS2PartnerModel {

    final Document url = new PlainDocument();
    /**
     * Starts at 0, with step 1 and bounds from 0 to Integer.MAX_VALUE for the spinner's arrows.
     */
    final SpinnerNumberModel connectionTimeout = new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1);
    final Document username = new PlainDocument();
    final Document password = new PlainDocument();
    /**
     * Filled by setHostKeyAliases, with a leading null entry.
     */
    final DefaultComboBoxModel<String> hostKeyAliases = new DefaultComboBoxModel<String>();
    final Document as2Sender = new PlainDocument();
    final Document as2Recipient = new PlainDocument();
    final DefaultComboBoxModel<ReceiptType> receiptTypes = new DefaultComboBoxModel<ReceiptType>();
    final SpinnerNumberModel receiptAwaitingTimeout = new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1);
    final DefaultComboBoxModel<String> encryptionKeyAliases = new DefaultComboBoxModel<String>();
    final DefaultComboBoxModel<EncryptionAlgorithm> encryptionAlgorithms = new DefaultComboBoxModel<EncryptionAlgorithm>();
    /**
     * Subclass that tells the listener when its selection changes.
     */
    final DefaultComboBoxModel<String> signingKeyAliases = new SigningKeyAliases();
    final DefaultComboBoxModel<SignatureAlgorithm> signatureAlgorithms = new DefaultComboBoxModel<SignatureAlgorithm>();
    /**
     * Null until setListener; both places that use it check for null.
     */
    private KeyProviderListener listener;

    public void setListener(KeyProviderListener listener) {
        this.listener = listener;
    }

    /** Asks the listener for the client key. */
    void chooseKeyProvider() {
        // Without a listener, the button click does nothing.
        if (listener != null) {
            listener.onChooseKeyProvider();
        }
    }

    public void clear() {
        setUrl("");
        setConnectionTimeout(0);
        setUsername("");
        setPassword("");
        // Removing the elements also drops each list's selection, so the alias and algorithm
        // getters then return null.
        hostKeyAliases.removeAllElements();
        setAs2Sender("");
        setAs2Recipient("");
        receiptTypes.removeAllElements();
        setAs2ReceiptAwaitingTimeout(0);
        encryptionKeyAliases.removeAllElements();
        encryptionAlgorithms.removeAllElements();
        signingKeyAliases.removeAllElements();
        signatureAlgorithms.removeAllElements();
    }

    public String getUrl() {
        return textOf(url);
    }

    public void setUrl(String value) {
        setText(url, value);
    }

    public int getConnectionTimeout() {
        // getNumber gives the spinner value as a Number, and intValue narrows it to the int the
        // callers use.
        return connectionTimeout.getNumber().intValue();
    }

    public void setConnectionTimeout(int value) {
        connectionTimeout.setValue(value);
    }

    public String getUsername() {
        return textOf(username);
    }

    public void setUsername(String value) {
        setText(username, value);
    }

    public String getPassword() {
        return textOf(password);
    }

    public void setPassword(String value) {
        setText(password, value);
    }

    public void setHostKeyAliases(String[] aliases) {
        setAliases(hostKeyAliases, aliases);
    }

    public String getHostKeyAlias() {
        // Null when the leading empty entry is selected or nothing is.
        return (String) hostKeyAliases.getSelectedItem();
    }

    public void setHostKeyAlias(String alias) {
        hostKeyAliases.setSelectedItem(alias);
    }

    public String getAs2Sender() {
        return textOf(as2Sender);
    }

    public void setAs2Sender(String value) {
        setText(as2Sender, value);
    }

    public String getAs2Recipient() {
        return textOf(as2Recipient);
    }

    public void setAs2Recipient(String value) {
        setText(as2Recipient, value);
    }

    public void setReceiptTypes(ReceiptType[] types) {
        // Rebuilds the list from the array, in the array's order.
        receiptTypes.removeAllElements();
        for (ReceiptType type : types) {
            receiptTypes.addElement(type);
        }
    }

    public ReceiptType getAs2ReceiptType() {
        return (ReceiptType) receiptTypes.getSelectedItem();
    }

    public void setAs2ReceiptType(ReceiptType type) {
        receiptTypes.setSelectedItem(type);
    }

    public int getAs2ReceiptAwaitingTimeout() {
        return receiptAwaitingTimeout.getNumber().intValue();
    }

    public void setAs2ReceiptAwaitingTimeout(int value) {
        receiptAwaitingTimeout.setValue(value);
    }

    public void setEncryptionKeyAliases(String[] aliases) {
        setAliases(encryptionKeyAliases, aliases);
    }

    public String getEncryptionKeyAlias() {
        return (String) encryptionKeyAliases.getSelectedItem();
    }

    public void setEncryptionKeyAlias(String alias) {
        encryptionKeyAliases.setSelectedItem(alias);
    }

    public void setEncryptionAlgorithms(EncryptionAlgorithm[] algorithms) {
        encryptionAlgorithms.removeAllElements();
        for (EncryptionAlgorithm algorithm : algorithms) {
            encryptionAlgorithms.addElement(algorithm);
        }
    }

    public EncryptionAlgorithm getEncryptionAlgorithm() {
        return (EncryptionAlgorithm) encryptionAlgorithms.getSelectedItem();
    }

    public void setEncryptionAlgorithm(EncryptionAlgorithm algorithm) {
        encryptionAlgorithms.setSelectedItem(algorithm);
    }

    public void setSigningKeyAliases(String[] aliases) {
        setAliases(signingKeyAliases, aliases);
    }

    public String getSigningKeyAlias() {
        return (String) signingKeyAliases.getSelectedItem();
    }

    public void setSigningKeyAlias(String alias) {
        signingKeyAliases.setSelectedItem(alias);
    }

    public void setSignatureAlgorithms(SignatureAlgorithm[] algorithms) {
        signatureAlgorithms.removeAllElements();
        for (SignatureAlgorithm algorithm : algorithms) {
            signatureAlgorithms.addElement(algorithm);
        }
    }

    public SignatureAlgorithm getSignatureAlgorithm() {
        return (SignatureAlgorithm) signatureAlgorithms.getSelectedItem();
    }

    public void setSignatureAlgorithm(SignatureAlgorithm algorithm) {
        signatureAlgorithms.setSelectedItem(algorithm);
    }

    private static void setAliases(DefaultComboBoxModel<String> model, String[] aliases) {
        // Rebuilds the list as null followed by the aliases in order: aliases {"a", "b"} give
        // [null, "a", "b"], so three entries.
        model.removeAllElements();
        model.addElement(null);
        for (String alias : aliases) {
            model.addElement(alias);
        }
    }

    private static String textOf(Document document) {
        try {
            // Reads the whole document, from offset 0 for its full length.
            return document.getText(0, document.getLength());
        } catch (BadLocationException e) {
            // The range 0 to getLength lies within the document, so the checked exception is
            // rethrown unchecked rather than declared.
            throw new IllegalStateException(e);
        }
    }

    private static void setText(Document document, String value) {
        try {
            // Empties the document before inserting, so the new text replaces the old instead of
            // adding to it; null is written as an empty text.
            document.remove(0, document.getLength());
            document.insertString(0, value != null ? value : "", null);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Tells the listener when another signing key is chosen. */
    private class SigningKeyAliases extends DefaultComboBoxModel<String> {

        public void setSelectedItem(Object item) {
            // Taken before the change, so the old and the new selection can be compared.
            Object previous = getSelectedItem();
            super.setSelectedItem(item);
            // Notifies only on a real change. Going from "a" to an equal "a" stays silent, "a" to
            // null or null to "b" notifies, and null to null stays silent.
            if (listener != null && item != previous && (item == null || !item.equals(previous))) {
                listener.onKeyAliasChanged();
            }
        }
    }
}
