/*
 * Adds to the summary the message id, the encryption and signature algorithms and outcomes, the
 * stored file, the MIC and the disposition. The package-private constructor stamps the current
 * time and PENDING status. The setters for outcomes are package-private, so only code in this
 * package changes a record. The public no-argument constructor leaves every summary field unset.
 */
package com.elrorio.inet.mft.subsystems.as2;

import com.elrorio.inet.as2.protocol.messages.EncryptionStatus;
import com.elrorio.inet.as2.protocol.messages.SignatureStatus;

/** The full record of an AS2 message exchanged with a trading partner. */
public class AS2MessageRecord extends AS2MessageInfo {

    private static final long serialVersionUID = 1L;

    private String encryptionAlgorithm;
    private String signatureAlgorithm;
    private String messageId;
    private String file;
    /**
     * Starting at NONE rather than null, a record never processed reads as having no encryption or
     * signature, and callers need no null check.
     */
    private EncryptionStatus encryptionStatus = EncryptionStatus.NONE;
    private SignatureStatus signatureStatus = SignatureStatus.NONE;
    private String mic;
    private String disposition;

    public AS2MessageRecord() {
    }

    AS2MessageRecord(String id, Type type, String partnerName, String messageId) {
        this.id = id;
        this.type = type;
        this.partnerName = partnerName;
        this.messageId = messageId;
        this.date = System.currentTimeMillis();
        // Every new record starts pending; only setDisposition changes the status afterwards.
        this.status = MessageStatus.PENDING;
    }

    public String getEncryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    public void setEncryptionAlgorithm(String encryptionAlgorithm) {
        this.encryptionAlgorithm = encryptionAlgorithm;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public void setSignatureAlgorithm(String signatureAlgorithm) {
        this.signatureAlgorithm = signatureAlgorithm;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getFile() {
        return file;
    }

    /**
     * Sets the summary's file name and the stored file together, so both always come from the same
     * call.
     */
    void setFile(String fileName, String file) {
        this.fileName = fileName;
        this.file = file;
    }

    public EncryptionStatus getEncryptionStatus() {
        return encryptionStatus;
    }

    void setEncryptionStatus(EncryptionStatus encryptionStatus) {
        this.encryptionStatus = encryptionStatus;
    }

    public SignatureStatus getSignatureStatus() {
        return signatureStatus;
    }

    void setSignatureStatus(SignatureStatus signatureStatus) {
        this.signatureStatus = signatureStatus;
    }

    public String getMic() {
        return mic;
    }

    void setMic(String mic) {
        this.mic = mic;
    }

    public String getDisposition() {
        return disposition;
    }

    /**
     * Status and disposition change in one call, keeping the two in step.
     */
    void setDisposition(MessageStatus status, String disposition) {
        this.status = status;
        this.disposition = disposition;
    }
}
