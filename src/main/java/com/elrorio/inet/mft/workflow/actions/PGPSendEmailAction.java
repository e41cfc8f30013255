/*
 * Sends a mail through SendEmailAction.send with an encrypter for one PGP public key, armored and
 * unsigned, so the body and attachments go out encrypted. Its settings are the shared mail
 * settings plus the key, and execute fails before sending if the key cannot be found.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.PropertyDescriptor;

import java.util.Arrays;

import org.bouncycastle.openpgp.PGPPublicKey;

/** Workflow action: sends a mail whose body and attachments are PGP-encrypted, armored, for a public key. */
public class PGPSendEmailAction extends PGPEmailAction {

    private String to;
    private String subject;
    private String body;
    private String attachments;
    private String publicEncryptionKey;

    public PGPSendEmailAction() {
        super(PGPSendEmailAction.class.getSimpleName());
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public void setPublicEncryptionKey(String publicEncryptionKey) {
        this.publicEncryptionKey = publicEncryptionKey;
    }

    @Override
    public String getDescription() {
        return "Sends an e-mail, its body and attached files encrypted for a PGP public key.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Copies the shared mail descriptors into a longer array, leaving
        // SendEmailAction.MAIL_DESCRIPTORS itself unchanged, and puts the key descriptor in the
        // extra last slot.
        PropertyDescriptor[] own = Arrays.copyOf(SendEmailAction.MAIL_DESCRIPTORS, SendEmailAction.MAIL_DESCRIPTORS.length + 1);
        own[own.length - 1] = new PropertyDescriptor("publicEncryptionKey", new PgpPublicKeyField(), true, false);
        return withCommonDescriptors(own);
    }

    @Override
    protected void execute() throws Exception {
        PGPPublicKey key = findEncryptionKey(required(publicEncryptionKey, "publicEncryptionKey"));
        if (key == null) {
            throw new IllegalArgumentException("no PGP encryption key " + publicEncryptionKey);
        }
        // The null signing key means no signature, and the text returned by send becomes the
        // result message.
        resultMessage = SendEmailAction.send(domain, required(to, "to"), subject, body, attachments,
                FACTORY.createEncrypter(key, null, "SHA256", true, true, true));
    }
}
